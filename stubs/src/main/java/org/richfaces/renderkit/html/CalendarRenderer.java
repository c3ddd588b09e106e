// Stand-in for the RichFaces calendar renderer: a plain text input with a date pattern.
package org.richfaces.renderkit.html;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.render.Renderer;

import org.richfaces.component.html.HtmlCalendar;

public class CalendarRenderer extends Renderer {

	public void decode(FacesContext context, UIComponent component) {
		Object value = context.getExternalContext().getRequestParameterMap().get(component.getClientId(context));
		if (value != null) {
			((HtmlCalendar) component).setSubmittedValue(value);
		}
	}

	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		HtmlCalendar calendar = (HtmlCalendar) component;
		String clientId = calendar.getClientId(context);
		Object value = calendar.getSubmittedValue();
		if (value == null) {
			value = calendar.getValue();
			Converter converter = calendar.getConverter();
			if (value != null && converter != null) {
				value = converter.getAsString(context, calendar, value);
			} else if (value instanceof Date) {
				// The RichFaces calendar has a locale attribute, but this stub has none, so it
				// formats here and parses in getConvertedValue with the JVM's default locale.
				value = new SimpleDateFormat(calendar.getDatePattern()).format((Date) value);
			}
		}
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("input", calendar);
		writer.writeAttribute("type", "text", null);
		writer.writeAttribute("id", clientId, "id");
		writer.writeAttribute("name", clientId, null);
		if (calendar.getInputClass() != null) {
			writer.writeAttribute("class", calendar.getInputClass(), "inputClass");
		}
		writer.writeAttribute("value", value == null ? "" : value.toString(), "value");
		writer.endElement("input");
	}

	public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue) {
		HtmlCalendar calendar = (HtmlCalendar) component;
		String text = submittedValue == null ? "" : submittedValue.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		if (calendar.getConverter() != null) {
			return calendar.getConverter().getAsObject(context, calendar, text);
		}
		SimpleDateFormat format = new SimpleDateFormat(calendar.getDatePattern());
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		if (date == null || position.getIndex() != text.length()) {
			String message = "Fecha no válida: " + text + " (formato " + calendar.getDatePattern() + ")";
			throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
		}
		return date;
	}
}
