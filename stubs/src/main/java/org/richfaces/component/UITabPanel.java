// Stand-in for the RichFaces tab panel: an input whose value is the selected tab's id.
package org.richfaces.component;

import javax.faces.component.UIInput;

public class UITabPanel extends UIInput {

	public static final String COMPONENT_TYPE = "org.richfaces.TabPanel";
	public static final String COMPONENT_FAMILY = "org.richfaces.TabPanel";

	public UITabPanel() {
		setRendererType("org.richfaces.TabPanelRenderer");
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public Object getSelectedTab() {
		return getValue();
	}

	public void setSelectedTab(Object tabId) {
		setValue(tabId);
	}
}
