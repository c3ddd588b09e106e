// Stand-in for the RichFaces rich:tab JSP tag.
package org.richfaces.taglib;

import javax.faces.component.UIComponent;

import org.richfaces.component.UITab;

/**
 * The RichFaces tab tag also takes name and disabled, which have no setter here.
 */
public class TabTag extends RichTagBase {

	private String label;
	private String switchType;

	public String getComponentType() {
		return UITab.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		setStringProperty(component, "label", label);
		setStringProperty(component, "switchType", switchType);
	}

	public void release() {
		super.release();
		label = null;
		switchType = null;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}
}
