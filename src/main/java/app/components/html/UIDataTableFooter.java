package app.components.html;

import app.utils.ComponentUtils;

import java.io.Serializable;

import javax.faces.component.UIData;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

public class UIDataTableFooter extends UIOutput implements Serializable{

	
	private static final long serialVersionUID = 3727684254969538028L;
	public static String RENDERER_TYPE = "app.component.DataTableFooter";
	public static String COMPONENT_FAMILY = "app.component.DataTableFooter";
	
	private String forDT;
	private UIData uiData;
	
	
	public UIDataTableFooter(){
		setRendererType(RENDERER_TYPE);
	}
	
	
	@Override
	public Object saveState(FacesContext context) {
		// Only the for id is saved; the table itself is looked up again after restore.
		Object[] values = new Object[2];
        values[0] = super.saveState(context);
        values[1] = getFor();
       
        return values;
	}
	
	
	@Override
	public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        setFor((String)values[1]);
      
	}


	/**
	 * El family del Componente
	 * @return COMPONENT_FAMILY la familia del componente
	 */
	@Override
	public String getFamily(){
		return COMPONENT_FAMILY;
		
	}
	
	
	/**
	 * Obtiene el id del DataTable
	 * @return forDT: el id del DataTable.
	 */
	public String getFor() {
		return forDT;
	}
	

	/**
	 * Establece el id del DataTable. 
	 * @param forDT
	 */
	public void setFor(String forDT) {
		this.forDT = forDT;
	}
	
	/**
	 * Obtiene el componente UIData para que se pueda usar,
	 * la cual va a tener el RowCount actualizado y todos
	 * lo datos necesarios.
	 * @return uiData
	 */
	public UIData getUiData() {
		// Resolved once and kept; a blank or missing id yields null.
		if (uiData == null && getFor() != null && !"".equals(getFor())) {
			uiData = (UIData) ComponentUtils.getInstance().findNearestComponentById(FacesContext.getCurrentInstance(), this, getFor());
            }
            return uiData;
    }

	/**
	 * Establece el UIData
	 * @param uiData
	 */
	public void setUiData(UIData uiData) {
	       this.uiData = uiData;
	    }
	   

	/**
	 * Obtiene la cantidad de filas del UIData.
	 * @return rowCount: el tamaño del UIData.
	 */
	public int getRowCount(){
	      // Reports 0 when no table is found; otherwise passes UIData's count through, which is -1
	      // when the size is unknown.
	      if(getUiData() == null){
	            return 0;
	      }else{
	         return getUiData().getRowCount();
	      }
	}
	
	
	
}
