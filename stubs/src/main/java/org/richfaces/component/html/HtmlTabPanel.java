// Stand-in for the RichFaces HTML tab panel: adds switchType.
package org.richfaces.component.html;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.richfaces.component.UITabPanel;

public class HtmlTabPanel extends UITabPanel {

	private String switchType;

	/**
	 * Unset and unbound, this gives null, unlike RichFaces, whose default switchType is "server".
	 */
	public String getSwitchType() {
		if (switchType != null) {
			return switchType;
		}
		ValueBinding vb = getValueBinding("switchType");
		return vb == null ? null : (String) vb.getValue(getFacesContext());
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), switchType };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		switchType = (String) values[1];
	}
}
