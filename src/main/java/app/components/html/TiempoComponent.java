/*
 * Holds the state of an hour-and-minute input for its renderer: style and class attributes,
 * separate classes for the hour and minute parts, a select flag and a nullable disabled flag.
 * saveState writes these into a seven-slot array in a fixed order, and restoreState reads the same
 * slots back, so the two methods must change together.
 */
package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

/**
 * Componente UIInput para ingresar un tiempo (hora y minuto).
 */

public class TiempoComponent extends UIInput implements Serializable{

	private static final long serialVersionUID = -5933792712107626151L;

	private static final String RENDERER_TYPE = "app.component.tiempo";		

	/**
	 * Boxed and left null until set, so getDisabled can return null.
	 */
	private Boolean disabled;
	private String style;
	private String styleClass;
	private String styleClassHora;
	private String styleClassMinuto;
	private boolean select;
	
	
	
	
	public TiempoComponent() {
		setRendererType(RENDERER_TYPE);
		disabled = null;
		style=null;
		styleClass=null;
		styleClassHora=null;
		styleClassMinuto=null;
		// select starts true, and restoreState also falls back to true when its slot is null.
		select=true;
		
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
		
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
		
	}

	public String getStyleClassHora() {
		return styleClassHora;
	}

	public void setStyleClassHora(String styleClassHora) {
		this.styleClassHora = styleClassHora;
		
	}

	public String getStyleClassMinuto() {
		return styleClassMinuto;
	}

	public void setStyleClassMinuto(String styleClassMinuto) {
		this.styleClassMinuto = styleClassMinuto;
		
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public Object saveState(FacesContext context) {

		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = getStyle();
		values[2] = getStyleClass();
		values[3] = getStyleClassHora();
		values[4] = getStyleClassMinuto();
		// Autoboxed to Boolean; this slot order is what restoreState expects.
		values[5] = isSelect();
		values[6] = getDisabled();
		
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		String stylevalor = null;
		String styleClassvalor = null;
		String styleClassHoravalor = null;
		String styleClassMinutovalor = null;
		// These are the values used when a slot is null: the string attributes become null and
		// select becomes true.
		boolean selectvalor = true;
		if (values[1] != null) {
			stylevalor = (String) values[1];
		}
		if (values[2] != null) {
			styleClassvalor = (String) values[2];
		}
		if (values[3] != null) {
			styleClassHoravalor = (String) values[3];
		}
		if (values[4] != null) {
			styleClassMinutovalor = (String) values[4];
		}
		if (values[5] != null) {
			selectvalor = (Boolean) values[5];
		}
		// Unlike the other slots, a null disabled slot leaves the current field untouched instead
		// of resetting it.
		if (values[6] != null) {
			disabled = (Boolean) values[6];
		}
		setStyle(stylevalor);
		setStyleClass(styleClassvalor);
		setStyleClassHora(styleClassHoravalor);
		setStyleClassMinuto(styleClassMinutovalor);
		setSelect(selectvalor);
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}
	
}
