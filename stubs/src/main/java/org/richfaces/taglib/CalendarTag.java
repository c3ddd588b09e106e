// Stand-in for the RichFaces rich:calendar JSP tag.
package org.richfaces.taglib;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;

import org.richfaces.component.html.HtmlCalendar;

/**
 * The RichFaces calendar tag also takes attributes such as popup and locale, which have no setter
 * here.
 */
public class CalendarTag extends RichTagBase {

	private String value;
	private String required;
	private String inputClass;
	private String datePattern;
	private String converter;

	public String getComponentType() {
		return HtmlCalendar.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return "org.richfaces.CalendarRenderer";
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		setStringProperty(component, "value", value);
		setBooleanProperty(component, "required", required);
		setStringProperty(component, "inputClass", inputClass);
		setStringProperty(component, "datePattern", datePattern);
		if (converter != null) {
			if (isValueReference(converter)) {
				setStringProperty(component, "converter", converter);
			} else {
				((UIInput) component).setConverter(getFacesContext().getApplication().createConverter(converter));
			}
		}
	}

	public void release() {
		super.release();
		value = null;
		required = null;
		inputClass = null;
		datePattern = null;
		converter = null;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public void setInputClass(String inputClass) {
		this.inputClass = inputClass;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public void setConverter(String converter) {
		this.converter = converter;
	}
}
