package app.components.tag;

import app.utils.DataTableSorter;

import java.util.List;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.ajax4jsf.component.html.HtmlActionParameter;
import org.ajax4jsf.component.html.HtmlAjaxCommandLink;

/**
 * El DataTableSorterTag es el componente principal para exonerar al desarrollador
 * a maneja las obligaciones a procesar una tabla de datos con ordenamiento
 * dinámico.
 * <p/>
 * Este usa AJAX para actualizar la tabla cada vez que se hace clic en el encabezado.
 * <p/>
 * Dentro del JSF
 * <p/>
 * <pre>
 *   <app: dataTable value="#{bean.data}" var="item"/>
 *     <app: dataTableSorter/>
 *     <app: column/>...
 *   </app: dataTable>
 * </pre>
 * <p/>
 * Si se deseea ordenar mas de una columna, agregar el parametro columns, recordar
 * defaultColumn determina la columna que va ser ordenada al momento de iniciar
 * el componente.
 * <pre>
 *   <app: dataTable value="#{bean.data}" var="item">
 *     <app: dataTableSorter defaultColumn="nombres" columns="nombre;apellido" defaultOrder="DESC"/>
 *     <app: column/>...
 *   </app: dataTable>
 * </pre>
 *
 * Los enlaces de ordenamiento usan el managed bean dataTableSorter
 * de tipo {@link DataTableSorter}.
 */
public class DataTableSorterTag extends TagSupport {

    /**
     * Id.
     */
    private static final long serialVersionUID = 5589958976545120818L;

    /** Atributo utilizado pan indicar que la columnas ya pasó por el proceso del sorter */
    private static String SORTER_PASSED_ATTRIBUTE = "SORTER_PASSED";
    /** Método para asignar el ordenamiento de columnas a la propiedad sortColumn del sorter */
    private static String LINK_ACTION_VB = "#{dataTableSorter.sortColumn}";
    /** Enlace a la propiedad column del sorter */
    private static String ACTION_PARAMETER_VB = "#{dataTableSorter.column}";
    /** El valor en el atributo defaultOrder para determinar el orden ascendente */
    private static String ORDER_ASC = "ASC";
    /** El valor en el atributo defaultOrder para determinar el orden descendiente */
    private static String ORDER_DESC = "DESC";

    /**
     * apply
     */
    private boolean apply = true;

    /**
     * Nombre del filtro por defecto
     */
    private String defaultColumn = null;

    /**
     * El tipo de orden por defecto, ASC o DESC
     */
    private String defaultOrder = ORDER_ASC;

    /**
     * Nombre de las columnas como aparecen en el sorter separadas por punto y coma
     */
    private String columns = null;

    /**
     * <p>Se mapea al tag jsp:
     * <dataTableSorter apply="" defaultColumn="" defaultOrder=""/>
     * </p>
     * <p>Se utiliza el metodo {@link DataTableSorter#initializeDataTable}
     * para establecer el ordenamiento al datatable.</p>
     * <p>
     * Este inicia la inicialización sólo si el componente padre es de tipo UIData.
     * Provee los enlaces AJAX para re-procesar el datatable.
     * </p>
     *
     * @throws JspException            Jsp Exeption
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    public int doStartTag() throws JspException {
        // The tag must sit inside a component tag whose component is a UIData.
        UIComponentTag parent = UIComponentTag.getParentUIComponentTag(pageContext);
        if (parent == null) {
            throw new JspException("No parent UIComponentTag found");
        }
        // When the table already existed, nothing is done here. No links are added and no sort
        // runs.
        if (!parent.getCreated()) {
            return SKIP_BODY;
        }
        UIComponent parentComponent = parent.getComponentInstance();
        if (parentComponent == null) {
            throw new JspException("Parent UIComponentTag has no UIComponent");
        }
        if (!(parentComponent instanceof UIData)) {
            throw new JspException("Parent component is no UIData");
        }

        // Needs apply true and at least one of defaultColumn or columns. The table is then
        // initialized and sorted ascending unless defaultOrder is DESC.
        if (apply && (defaultColumn != null || columns != null)) {
            configurateComponent((UIData) parentComponent);
        }
        return SKIP_BODY;
    }

    /**
     * configurateComponent
     *
     * @param dataTable UI Data
     */
    private void configurateComponent(final UIData dataTable) {

        //Agregar los enlace AJAX a las columnas pasadas como parametros
        if (columns != null && dataTable.getChildCount() > 0) {

            // Entries map in order to the UIColumn children not yet marked. "-" skips a column.
            // For example "nombre;-;apellido" links the first column to nombre, leaves the second
            // plain and links the third to apellido.
            String[] columnNames = columns.split(";");

            int i = 0;

            // Non-column children use no entry. Marked columns are skipped, so a column gets at
            // most one link even if this runs again on the same tree.
            for (UIComponent child : (List<UIComponent>) dataTable.getChildren()) {

                //Si es un columna y no ha pasado por el sorter, agregar el enlace
                if (child instanceof UIColumn && child.getAttributes().get(SORTER_PASSED_ATTRIBUTE) == null) {
                    if (!"-".equals(columnNames[i])) {
                        //Construir el componente
                        HtmlAjaxCommandLink sortLink =
                            (HtmlAjaxCommandLink) getFacesContext().getApplication().createComponent("org.ajax4jsf.CommandLink");
                        // Ids come from the view root so the generated link and parameter do not
                        // clash with other components.
                        sortLink.setId(getFacesContext().getViewRoot().createUniqueId());
                        sortLink.setParent(child);
                        // Uses the table's local id, not its client id.
                        sortLink.setReRender(dataTable.getId());
                        sortLink.setActionListener(
                            getFacesContext().getApplication().createMethodBinding(LINK_ACTION_VB, new Class[]{ActionEvent.class})
                        );
                        HtmlActionParameter actionParameter =
                            (HtmlActionParameter) getFacesContext().getApplication().createComponent("org.ajax4jsf.ActionParameter");
                        actionParameter.setId(getFacesContext().getViewRoot().createUniqueId());
                        // The parameter writes the column name into dataTableSorter.column. It is
                        // registered as a listener, and JSF runs registered listeners before the
                        // actionListener binding, so sortColumn sees the clicked column.
                        actionParameter.setValue(columnNames[i]);
                        actionParameter.setAssignToBinding(
                            getFacesContext().getApplication().createValueBinding(ACTION_PARAMETER_VB)
                        );
                        sortLink.getChildren().add(actionParameter);
                        sortLink.addActionListener(actionParameter);
                        //Agregar el titulo de la columna a new header
                        UIComponent header = child.getFacet("header");
                        // The original header moves inside the link so the title becomes
                        // clickable. A column without a header gets a link with no content.
                        if (header != null) {
                            header.setParent(sortLink);
                            sortLink.getChildren().add(header);
                        }
                        //Reemplazar el header con ele nlace
                        child.getFacets().put("header", sortLink);

                    }
                    //Indicar que ya se agregó el link
                    child.getAttributes().put(SORTER_PASSED_ATTRIBUTE, true);
                    // The index advances for every unmarked column, "-" included. Once entries run
                    // out, the remaining columns get no link. Extra entries are ignored.
                    i++;
                    if (i >= columnNames.length) {
                        break;
                    }
                }
            }
        }
        //Inicializar el datatable
        DataTableSorter.initializeDataTable(dataTable, defaultColumn, ORDER_ASC.equalsIgnoreCase(defaultOrder));
        //Procesar el ordenamiento
        DataTableSorter.sortDataTable(dataTable);
    }

    /**
     * release
     */
    public void release() {
        super.release();
    }

    /**
     * Devuelve el contexto actual
     *
     * @return FacesContext
     */
    protected FacesContext getFacesContext() {
        // TagSupport has no faces context of its own, so the current one is used.
        return FacesContext.getCurrentInstance();
    }

    /**
     * Aplicar el componente
     *
     * @param apply Aplicar
     */
    public void setApply(final boolean apply) {
        this.apply = apply;
    }

    /**
     * Establecer valor predeterminado de la columna
     *
     * @param filterColumn Filter column
     */
    public void setDefaultColumn(final String filterColumn) {
        this.defaultColumn = filterColumn;
    }

    /**
     * Establecer el tipo de orden de defecto
     *
     * @param sortOrder Sort order
     */
    public void setDefaultOrder(final String sortOrder) {
        // Accepts ASC or DESC in any case. Null also throws.
        if ((!ORDER_ASC.equalsIgnoreCase(sortOrder)) && (!ORDER_DESC.equalsIgnoreCase(sortOrder))) {
            throw new IllegalArgumentException("Value for atribute defaultOrder is not valid!");
        }
        this.defaultOrder = sortOrder;
    }

    /**
     * Los nombres de las columnas como aparecen en el sorter, separadas por ';'
     * ejemplo Nombre;Apellido;Profesion ...
     *
     * @param sorterColumns Las columnas del datatable
     */
    public void setColumns(final String sorterColumns) {
        this.columns = sorterColumns;
    }
}
