// Stand-in for the RichFaces rich:tabPanel JSP tag.
package org.richfaces.taglib;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;

import org.richfaces.component.UITabPanel;

/**
 * The RichFaces tabPanel tag also takes attributes such as selectedTab and contentClass, which
 * have no setter here.
 */
public class TabPanelTag extends RichTagBase {

	private String value;
	private String switchType;
	private String immediate;
	private String valueChangeListener;

	public String getComponentType() {
		return UITabPanel.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return "org.richfaces.TabPanelRenderer";
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		setStringProperty(component, "value", value);
		setStringProperty(component, "switchType", switchType);
		setBooleanProperty(component, "immediate", immediate);
		if (valueChangeListener != null) {
			((UIInput) component).setValueChangeListener(getFacesContext().getApplication()
					.createMethodBinding(valueChangeListener, new Class[] { ValueChangeEvent.class }));
		}
	}

	public void release() {
		super.release();
		value = null;
		switchType = null;
		immediate = null;
		valueChangeListener = null;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public void setImmediate(String immediate) {
		this.immediate = immediate;
	}

	public void setValueChangeListener(String valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}
}
