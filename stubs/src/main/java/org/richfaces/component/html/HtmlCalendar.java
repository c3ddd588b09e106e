// Stand-in for the RichFaces calendar: a text input holding a java.util.Date.
package org.richfaces.component.html;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class HtmlCalendar extends UIInput {

	public static final String COMPONENT_TYPE = "org.richfaces.Calendar";
	public static final String COMPONENT_FAMILY = "org.richfaces.Calendar";

	private String inputClass;
	private String datePattern;

	public HtmlCalendar() {
		setRendererType("org.richfaces.CalendarRenderer");
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getInputClass() {
		return get("inputClass", inputClass);
	}

	public void setInputClass(String inputClass) {
		this.inputClass = inputClass;
	}

	/** Defaults to dd/MM/yyyy. */
	public String getDatePattern() {
		String pattern = get("datePattern", datePattern);
		// The RichFaces calendar's own default pattern is MMM d, yyyy, so a page that sets none
		// shows its dates in another format here.
		return pattern == null ? "dd/MM/yyyy" : pattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	private String get(String name, String local) {
		if (local != null) {
			return local;
		}
		ValueBinding vb = getValueBinding(name);
		return vb == null ? null : (String) vb.getValue(getFacesContext());
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), inputClass, datePattern };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		inputClass = (String) values[1];
		datePattern = (String) values[2];
	}
}
