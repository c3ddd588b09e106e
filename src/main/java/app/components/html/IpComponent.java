/*
 * A UIInput whose value is an IP address string, drawn by the renderer registered as
 * app.component.ip. Its separator, style and styleClass each come from a value binding when one is
 * set, and from the plain field otherwise. The three fields are carried across requests in a
 * four-slot state array.
 */
package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Componente UIInput para ingresar una dirección ip en cuatro campos.
 * El valor es la cadena "a.b.c.d".
 */
public class IpComponent extends UIInput implements Serializable {

	private static final long serialVersionUID = 4127093325541804415L;

	public static final String COMPONENT_FAMILY = "app.component.ip";

	/**
	 * The same string as the family, assigned in the constructor so every instance starts with it.
	 */
	private static final String RENDERER_TYPE = "app.component.ip";

	/**
	 * Texto escrito entre los campos de la ip.
	 */
	private String separador = ".";
	private String style = null;
	private String styleClass = null;

	public IpComponent() {
		setRendererType(RENDERER_TYPE);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getSeparador() {
		return (String) getBoundValue("separador", separador);
	}

	public void setSeparador(String separador) {
		this.separador = separador;
	}

	public String getStyle() {
		return (String) getBoundValue("style", style);
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return (String) getBoundValue("styleClass", styleClass);
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * A bound value takes precedence over the field.
	 */
	private Object getBoundValue(String name, Object field) {
		ValueBinding valueBinding = getValueBinding(name);
		if (valueBinding != null) {
			// The binding's result is returned even when it is null; the field is used only when
			// no binding exists at all.
			return valueBinding.getValue(getFacesContext());
		}
		return field;
	}

	@Override
	public Object saveState(FacesContext context) {
		// Slot 0 is the UIInput state and slots 1 to 3 the fields, in the order restoreState reads
		// them; values that come from bindings are not stored here.
		Object[] values = new Object[4];
		values[0] = super.saveState(context);
		values[1] = separador;
		values[2] = style;
		values[3] = styleClass;
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		separador = (String) values[1];
		style = (String) values[2];
		styleClass = (String) values[3];
	}
}
