package app.utils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.event.ActionEvent;

import org.ajax4jsf.component.html.HtmlActionParameter;
import org.richfaces.component.html.HtmlColumnGroup;

/**
 * Clase para uso con componentes de RichFaces.
 * La ordenación, por defecto, es ascendente
 * Para invertir el orden debe llamarse al método setColumn con el mismo nombre de columna
 */
public class DataTableSorter implements Serializable{
    private static final long serialVersionUID = 5957339908578634205L;
    /**
     * HTML character references, written unescaped into the column header by crearIndicador.
     */
    private static final String ASC="&#x25B2;";
    private static final String DES="&#x25BC;";
	private List<?> list;

	//Interfaz de ordenación
	public interface Sorter extends Serializable{
		public <T> void sort(List<? extends T> lista, String column, boolean ascendent);
	}

	/**
	 * Default sorter. It orders by one or more comma-separated properties read through
	 * ReflectionUtils, which also accepts dotted paths.
	 */
	public static class DefaultSorterImpl implements DataTableSorter.Sorter{
		private static final long serialVersionUID = 4215393176682495707L;

		@Override
		public <T> void sort(List<? extends T> lista, final String column, final boolean ascendent) {
			Comparator<T> c=new Comparator<T>(){
			private int compareProps(Object property0, Object property1){
				// Nulls order before any non-null value, and two nulls count as equal.
				if(property0==null || property1==null){
					if(property0==null && property1==null)return 0;
					else return property0==null?-1:1;
				} else {
					Method mCompareTo = ReflectionUtils.getInstance().getMethod(property0, "compareTo",new Class<?>[]{property1.getClass()});
					// Strings, and values with no public compareTo accepting the other value's
					// class, are compared by toString through the collator at primary strength.
					if (mCompareTo==null ||
						property0.getClass().equals(String.class)||
						property1.getClass().equals(String.class)){

						if(property0.toString() == null || property1.toString() == null){
							return 0;
						} else{
							return StringUtils.compare(property0.toString(),property1.toString());
						}

					} else {
						// A compareTo that throws, or does not return an Integer, makes the pair
						// equal.
						try{
							return ((Integer)mCompareTo.invoke(property0, property1));
						}catch (Exception e){
							return 0;
						}
					}
				}
			}

			public int compare(Object obj0,Object obj1){
				String col=column==null?"":column;
				// Comma-separated properties act as tie-breakers, each used only when the earlier
				// ones are equal. An empty entry compares whole elements by toString. Only a
				// column made solely of commas, such as ",", splits into no entries and reaches
				// the else branch.
				String[] props=col.split(",");
				Object v1;
				Object v2;
				int result=0;
				if(props.length>0){
					for(String prop:props){
						v1=!"".equals(prop)?ReflectionUtils.getInstance().getPropertyValue(obj0,prop):obj0.toString();
						v2=!"".equals(prop)?ReflectionUtils.getInstance().getPropertyValue(obj1,prop):obj1.toString();
						// Descending swaps the arguments, so nulls, which come first when
						// ascending, go last.
						result=ascendent?compareProps(v1,v2):compareProps(v2,v1);
						if(result!=0)return result;
					}
				}else {
					result=ascendent?compareProps(obj0.toString(),obj1.toString()):compareProps(obj1.toString(),obj0.toString());
				}
				return result;
			};

			};

			// The caller's list is sorted in place, so it must be modifiable. Collections.sort is
			// stable, so equal rows keep their relative order.
			Collections.sort(lista, c);
		}
	}
	//Atributos
	private String column="";
    private boolean ascendent=true;
    /**
     * Public and replaceable. sortColumn and setList use it, and every instance starts with a
     * DefaultSorterImpl.
     */
    public Sorter sorter;//Para poder sustituirlo por otro el usuario

    {
    	sorter=new DefaultSorterImpl();
    }
    //Constructores
	public DataTableSorter(){};

    /**
     * Unlike setList, this constructor does not sort the list.
     */
    public DataTableSorter(List<?> l) {
        list=l;
    }

    //Estáticos
    public static <T> void sort(List<? extends T> lista, String column, boolean ascendent){
    	sort(lista,column,ascendent,new DefaultSorterImpl());
    }
    public static <T> void sort(List<? extends T> lista, String column, boolean ascendent,Sorter sorter){
    	sorter.sort(lista,column,ascendent);
    }
    /**
     * Inicializa la ordenación para el UIData especificado. El componente deberá tener un
     * UICommand para que, una vez desencadenado el evento, se llame al sortDataTable.
     * @param dataTable El UIData que se inicializará
     * @param propertyName La columna inicial por la que ordenar
     * @param ascendent Indica si el orden será ascendente o descendente.
     */
    public static void initializeDataTable(UIData dataTable,String propertyName,Boolean ascendent){
        // Only the first call takes effect. Once sort_column exists, later calls leave both column
        // and order alone.
        if(dataTable.getAttributes().get("sort_column")!= null)return;
        dataTable.getAttributes().put("sort_column", propertyName);
        dataTable.getAttributes().put("sort_asc", ascendent);
    }

    /**
     * Informa si el UIData está inicializado o no.
     * @param uiData El UIData a evaluar
     * @return true si el UIData está inicializado
     */
    public static boolean isInitialized(UIData uiData){
        if(uiData.getAttributes().get("sort_column")!= null)return true;
        return false;
    }
    

    public static void sortDataTable(UIData dataTable){
        sortDataTable(dataTable,null,null);
    }
    
    public static void sortDataTable(UIData dataTable,String propertyName){
        sortDataTable(dataTable,propertyName,null);
    }
    
    
    public static void sortDataTable(UIData dataTable,String propertyName,UIColumn columnObj){
    	sortDataTable(dataTable,propertyName,columnObj,new DefaultSorterImpl());
    }
    /**
     * Ordena el dataTable usando el propertyName ascendente. Si el dataTable estaba previamente 
     * ordenado por la misma propiedad, invierte el orden. Si además se le proporciona un columnObj
     * representando qué columna debe tener el indicador de orden, también lo muestra.
     * @param dataTable El UIData que se va ordenar. El componente debe representarse con un bind
     * @param propertyName Si se pasa no nulo, se ordena por ese campo. Si se pasa null, ordena por el que está guardado.
     * @param columnObj La columna a la que debe ir el indicador de orden. Con null se busca la columna guardada o la que tenga un parámetro con el nombre de la propiedad
     */
    public static void sortDataTable(UIData dataTable,String propertyName,UIColumn columnObj, Sorter sorter){
    	// The old indicator must be removed first. It is found through the sort_column_index left
    	// by the previous call, and crearIndicador overwrites that index below.
    	if(dataTable==null)return;
        eliminarIndicador(dataTable);

        //Buscamos el attrib de propertyName en el dataTable
        String columnName = (String)dataTable.getAttributes().get("sort_column");
        Boolean columnOrder = (Boolean)dataTable.getAttributes().get("sort_asc");
        // A missing sort_asc counts as ascending. Passing the stored column flips the order,
        // another column starts ascending, and null keeps both. With "name" stored ascending,
        // "name" gives descending and "date" ascending. With no stored column, the order is never
        // flipped.
        if(columnOrder==null)columnOrder=true;

        //Seteamos y sanitizamos el nuevo nombre de columna
        if(columnName==null)columnName="";
        else if(propertyName!=null)columnOrder=columnName.equals(propertyName)?!columnOrder:true;//Invertimos el orden o ascendente
        columnName=propertyName!=null?propertyName:columnName;//Cambiamos el nombre de columna

        dataTable.getAttributes().put("sort_column", columnName);
        dataTable.getAttributes().put("sort_asc", columnOrder);

        // The new column and order are stored even when the table has no columns yet.
        if(dataTable.getChildCount()==0)return;

        //Llamamos a la ordenación. Usanos las propiedades define antes
        if(dataTable.getValue()!=null && dataTable.getValue() instanceof List){
        	sort((List<?>)dataTable.getValue(),columnName,columnOrder,sorter);
        }

        //Buscamos el parámetro que tenga sortByField=columnName
        if(columnObj==null) {
	        // Without a new property, the indicator returns to the column recorded by the previous
	        // sort.
	        if(propertyName==null){
	            Integer columnIndex = (Integer)dataTable.getAttributes().get("sort_column_index");
	            if(columnIndex!=null)columnObj=getColumnByIndex(dataTable, columnIndex);
	        }

	        Iterator<?> iter = dataTable.getChildren().iterator();
	        UIColumn col=null;
	        UIComponent header;
	        List<?> listaParams;
	        // Every child of the table is taken to be a UIColumn. A column matches when a direct
	        // child of its header facet is an HtmlActionParameter whose value equals the sort
	        // column.
	        while(iter.hasNext() && columnObj==null){//Mientras no hayamos encontrado la columna (con break lo forzariamos)
	            col=(UIColumn)iter.next();//La columna
	            header=col.getFacet("header");//El título
	            if(header==null)continue;
	            listaParams=getChildrenByClass(header, HtmlActionParameter.class);
	            for(Object param:listaParams)//Para todos los params
	                if((((HtmlActionParameter)param).getValue()).equals(columnName)){//Si el param tiene sortByField==column
	                    columnObj=col;//Guardamos la posición
	                    break;
	                }
	        }
        }

        //Creamos el indicador de orden asc/des en la columna
        crearIndicador(dataTable, columnObj, columnOrder);
    }

    //Para comandos de ordenación
    public void sortColumn(ActionEvent e){
        //Comprobamos que e no sea nulo, columnObj sea distinto de nulo y dataTable también
        if(e!=null){
            // The table is reached from the clicked component through its column, each looked for
            // within five ancestor levels. sortDataTable compares this bean's column against the
            // stored one to decide whether to flip the order.
            UIComponent obj=e.getComponent();
            UIColumn columnObj=(UIColumn)getParentOfClass(obj, UIColumn.class,5);
            UIData dataTable=(columnObj!=null)?(UIData)getParentOfClass(columnObj, UIData.class,5):null;
            if(dataTable!=null && dataTable.getValue()!=null && dataTable.getValue() instanceof List){
                DataTableSorter.sortDataTable(dataTable,column,columnObj,sorter);
                return;
            }
        }
        // Without a usable event or table, this bean's own list is sorted, but only when it is
        // non-empty and column is not empty.
        if(list!=null && (list==null || !list.isEmpty()))
	        if(column!=null && (column==null || !column.equals(""))){
	        	sort(list,column,ascendent,sorter);
	        }
    }
    
    //Crea el indicador de orden en la cabecera de la columna y guarda
    //la posición de la columna en el datatable.
    private static void crearIndicador(UIData dataTable, UIColumn column, Boolean ascendent) {
        if(column == null)return;

        if(dataTable==null)dataTable=(UIData)getParentOfClass(column, UIData.class,3);
        //Crea el indicador ordenaciónAsc
        UIComponent parent=column.getFacet("header");
        // A column without a header facet carries the indicator in its first child.
        if(parent == null && column.getChildCount() > 0)parent=(UIComponent)column.getChildren().get(0);
        //Asegurarnos que no hay aún indicador
        if(parent!=null && parent.findComponent("indicadorOrdenacion")==null){
            HtmlOutputText indicador = new HtmlOutputText();
            indicador.setId("indicadorOrdenacion");
            indicador.setParent(parent);
            indicador.setValue("  ".concat(ascendent?ASC:DES));
            // Escaping is off so that ASC and DES reach the page as markup.
            indicador.setEscape(false);
            parent.getChildren().add(indicador);
        }
        
        //La posición de la columna respecto de las columnas del data table
        Integer i = getColumnIndex(dataTable, column);
        // The index is stored so that the next sort can find and remove this indicator. A column
        // outside the table's columns clears it.
        if(new Integer(-1).equals(i))
            dataTable.getAttributes().remove("sort_column_index");
        else
            dataTable.getAttributes().put("sort_column_index", i);
    }

    //Elimina la imagen indicativa del orden de todas las columnas del datatable.
    //Esto permite poner indicadores en otras columnas. Si no se desea simplemente
    //se debe ordenar por una columna que tenga ya inicializado el indicador.
    public static void eliminarIndicador(UIData dataTable){
        // The column is looked up through the stored index, so this must run before that index is
        // replaced.
        UIColumn column = getColumnByIndex(dataTable, (Integer)dataTable.getAttributes().get("sort_column_index"));
        if(column == null)return;

        UIComponent indParent = column.getFacet("header");
        if(indParent == null && column.getChildCount() > 0)indParent=(UIComponent)column.getChildren().get(0);
        if(indParent == null)return;
        UIComponent indicador = indParent.findComponent("indicadorOrdenacion");
        if(indicador != null)indParent.getChildren().remove(indicador);
    }
    /**
     * Devuelve la columna que está en la posición index
     * @param dataTable La tabla donde buscar la columna
     * @param index La posición de la columna
     * @return La columna en esa posición, o null si no existe.
     */
    private static UIColumn getColumnByIndex(UIData dataTable, Integer index){
        if(index == null)return null;
        UIComponent dataTableHeader = dataTable.getFacet("header");
        UIComponent headerHolder = dataTable;
        // When the table header is an HtmlColumnGroup, indexes count that group's children.
        // getColumnIndex follows the same rule, so a stored index finds the same column again.
        if(dataTableHeader != null && dataTableHeader instanceof HtmlColumnGroup)headerHolder=dataTableHeader;
        
        // An index beyond the last child gives null.
        if(headerHolder.getChildren().size() > index.intValue())return (UIColumn)headerHolder.getChildren().get(index);
        return null;
    }

    /**
     * Dice, según el data table, en qué posición tienen las columnas
     * @param dataTable La tabla donde buscar la columna
     * @param column La columna a buscar
     * @return El número de columna que ocupa la columna, si pertence a la tabla.
     */
    private static Integer getColumnIndex(UIData dataTable, UIColumn column){
        if(column == null)return null;
        UIComponent dataTableHeader = dataTable.getFacet("header");
        UIComponent headerHolder = dataTable;
        if(dataTableHeader != null && dataTableHeader instanceof HtmlColumnGroup)headerHolder=dataTableHeader;
            //Buscamos la columna localmente
        return headerHolder.getChildren().indexOf(column);
    }

    /**
     * Retorna el componente padre de tipo indicado.
     * @param obj El objeto origen
     * @param aClass La clase a buscar
     * @param maxLevels El número de niveles que se quiere subir en la jerarquía
     * @return El componente o null si no se encuentra
     */
    public static UIComponent getParentOfClass(UIComponent obj,Class<? extends UIComponent> aClass,int maxLevels){
        // The search begins at the parent, so obj itself never matches. At most maxLevels
        // ancestors are tested.
        UIComponent result=obj.getParent();
        for(int i=0;i<maxLevels && result!=null;i++)
            if(aClass.isInstance(result))return result;
            else result=result.getParent();
        return null;
    }

    private static<T> List<? extends T> getChildrenByClass(UIComponent obj,Class<T> aClass){
        //Lista de componentes resultante
        List<T> result=new ArrayList<T>();
        List<T> temp=(List<T>)obj.getChildren();
        // Only direct children are checked.
        for(T item:temp)if(aClass.isInstance(item))result.add(item);
        return result;
    }

    /*
     * @return the column
     */
    public String getColumn() {
        return column;
    }

    /**
     * @param column the column to set
     */
    public void setColumn(String column) {
        // Setting the current column again flips the order, and any other column resets it to
        // ascending. With "a" ascending, setColumn("a") makes it descending and setColumn("b")
        // ascending again. Nothing is sorted here.
        ascendent=this.column.equals(column)?!ascendent:true;//Invertimos el orden o ascendente
        this.column = column;
    }

    /**
     * @return the ascendent
     */
    public boolean isAscendent() {
        return ascendent;
    }

    /**
     * @param ascendent the ascendent to set
     */
    public void setAscendent(boolean ascendent) {
        this.ascendent = ascendent;
    }

	/**
	 * @return the sorter
	 */
	public Sorter getSorter() {
		return sorter;
	}

	/**
	 * @param sorter the sorter to set
	 */
	public void setSorter(Sorter sorter) {
		this.sorter = sorter;
	}

	/**
	 * @return the list
	 */
	public List<?> getList() {
		return list;
	}

	/**
	 * Asigna la lista y ordena con los valores de column y ascendent actuales.
	 * @param list the list to set
	 */
	public void setList(List<?> list) {
		this.list = list;
		// Assigning the list sorts it at once with the current column and order.
		sortColumn(null);
	}


}
