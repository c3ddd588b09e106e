// Stand-in for the RichFaces HTML tab: a label and a switchType ("client", "ajax" or "server").
package org.richfaces.component.html;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.richfaces.component.UITab;

public class HtmlTab extends UITab {

	private String label;
	private String switchType;

	public String getLabel() {
		return get("label", label);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A tab set to "ajax" switches by a full form submit here, where RichFaces sends an Ajax
	 * request.
	 */
	public String getSwitchType() {
		return get("switchType", switchType);
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	private String get(String name, String local) {
		if (local != null) {
			return local;
		}
		ValueBinding vb = getValueBinding(name);
		return vb == null ? null : (String) vb.getValue(getFacesContext());
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), label, switchType };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		label = (String) values[1];
		switchType = (String) values[2];
	}
}
