// Stand-in for the Ajax4jsf tag base class: only the members the app library calls.
package org.ajax4jsf.webapp.taglib;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentTag;

public abstract class UIComponentTagBase extends UIComponentTag {

	/**
	 * A #{...} value becomes a value binding, any other value a plain attribute; null does nothing.
	 */
	protected void setStringProperty(UIComponent component, String name, String value) {
		if (value == null) {
			return;
		}
		if (isValueReference(value)) {
			component.setValueBinding(name,
					FacesContext.getCurrentInstance().getApplication().createValueBinding(value));
		} else {
			component.getAttributes().put(name, value);
		}
	}
}
