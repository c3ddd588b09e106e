// Stand-in for the Ajax4jsf command link: a standard JSF link (full form submit) that keeps reRender.
package org.ajax4jsf.component.html;

import javax.faces.component.html.HtmlCommandLink;
import javax.faces.context.FacesContext;

public class HtmlAjaxCommandLink extends HtmlCommandLink {

	public static final String COMPONENT_TYPE = "org.ajax4jsf.CommandLink";

	private Object reRender;

	public Object getReRender() {
		return reRender;
	}

	public void setReRender(Object reRender) {
		this.reRender = reRender;
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), saveAttachedState(context, reRender) };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		reRender = restoreAttachedState(context, values[1]);
	}
}
