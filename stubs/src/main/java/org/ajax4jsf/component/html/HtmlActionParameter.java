// Stand-in for the Ajax4jsf action parameter: on action, writes its value into a value binding.
package org.ajax4jsf.component.html;

import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

public class HtmlActionParameter extends UIParameter implements ActionListener {

	public static final String COMPONENT_TYPE = "org.ajax4jsf.ActionParameter";

	private ValueBinding assignToBinding;

	public ValueBinding getAssignToBinding() {
		return assignToBinding;
	}

	public void setAssignToBinding(ValueBinding assignToBinding) {
		this.assignToBinding = assignToBinding;
	}

	/**
	 * Without an explicit name the client id is used, so a link renderer always has a field name.
	 */
	public String getName() {
		String name = super.getName();
		FacesContext context = FacesContext.getCurrentInstance();
		if (name == null && context != null) {
			name = getClientId(context);
		}
		return name;
	}

	public void processAction(ActionEvent event) {
		if (assignToBinding != null) {
			assignToBinding.setValue(FacesContext.getCurrentInstance(), getValue());
		}
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), saveAttachedState(context, assignToBinding) };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		assignToBinding = (ValueBinding) restoreAttachedState(context, values[1]);
	}
}
