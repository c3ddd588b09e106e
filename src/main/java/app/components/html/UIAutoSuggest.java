/*
 * Decides whether a text input is disabled, and keeps that flag across requests. isDisabled uses
 * the "disabled" value binding when one is set, and otherwise the field that setDisabled writes.
 * saveState and restoreState carry that field next to the parent state.
 */
package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Componente autosuggest: un campo de texto que sugiere las etiquetas de sus
 * f:selectItems y envía el valor del elemento elegido.
 */
public class UIAutoSuggest extends UIInput implements Serializable {

	private static final long serialVersionUID = -2609466407640317752L;

	public static final String COMPONENT_FAMILY = "app.component.AutoSuggest";

	/**
	 * Read only when no "disabled" value binding exists; only this field is saved with the state.
	 */
	private boolean disabled = false;

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public boolean isDisabled() {
		ValueBinding valueBinding = getValueBinding("disabled");
		if (valueBinding != null) {
			// Only a result equal to Boolean.TRUE disables, so null or a non-Boolean gives false.
			return Boolean.TRUE.equals(valueBinding.getValue(getFacesContext()));
		}
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	public Object saveState(FacesContext context) {
		// Slot 0 holds the parent state and slot 1 the field; restoreState reads the same slots,
		// so the two methods must change together.
		Object[] values = new Object[2];
		values[0] = super.saveState(context);
		values[1] = Boolean.valueOf(disabled);
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		disabled = ((Boolean) values[1]).booleanValue();
	}
}
