// Stand-in for the RichFaces JSP tag support: what the rich:tabPanel/tab/calendar tags share.
package org.richfaces.taglib;

import javax.faces.component.UIComponent;

import org.ajax4jsf.webapp.taglib.UIComponentTagBase;

abstract class RichTagBase extends UIComponentTagBase {

	/** A #{...} value becomes a value binding, any other value is parsed as a boolean. */
	protected void setBooleanProperty(UIComponent component, String name, String value) {
		if (value != null && !isValueReference(value)) {
			component.getAttributes().put(name, Boolean.valueOf(value));
		} else {
			setStringProperty(component, name, value);
		}
	}
}
