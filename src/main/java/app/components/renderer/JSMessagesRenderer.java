/*
 * Renders the queued validation messages as one script block, with one addErrorMsg call on the
 * client Validation object per message. encodeMessages wraps the script in a span, then
 * encodeMessagesList drains the queue and calls encodeMessage for each message. Each call is built
 * from the jsPreffix property, the escaped detail and a severity constant name.
 */
package app.components.renderer;

import app.components.html.MessagesComponent;
import app.utils.ComponentUtils;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Renderer de Javascript de mensajes de validación de la aplicación. Renderiza
 * los mensajes de error acumulados por los componentes validadores del
 * framework. <br>
 * 
 */
public class JSMessagesRenderer extends MessagesRenderer {

	/**
	 * With jsPreffix "app" and an error detail "x", this yields
	 * appValidation.addErrorMsg("x",null,null,appValidation.MSG_ERROR);.
	 */
	protected static final String MESSAGE_CODE = "%sValidation.addErrorMsg(\"%s\",null,null,%s);";

	@Override
	protected void encodeMessages(FacesContext context, ResponseWriter writer, MessagesComponent component)
			throws IOException {
		writer.startElement("span", component);
		getUtils().encodeCustomId(context, component);
		getUtils().writeAttribute(writer, "class",
				"cicpc-messages d_MsgPanel");
		writer.startElement("script", component);
		writer.writeAttribute("type", "text/javascript",
				null);
		// No HTML comment wraps this script, so escapeJs alone keeps each detail inside its string
		// literal.
		encodeMessagesList(context, writer, component);
		writer.endElement("script");
		writer.endElement("span");
		writer.flush();
	}

	@Override
	protected void encodeMessage(FacesContext context, ResponseWriter writer,
			MessagesComponent component, FacesMessage message)
			throws IOException {
		writer.write(String.format(MESSAGE_CODE,
				getJsPreffix(context, component), escapeJs(message.getDetail()),
				getStyleClassBySeverity(context, message.getSeverity(),
						component)));
	}

	/**
	 * Escapa el texto para incluirlo dentro de una cadena Javascript entre
	 * comillas dobles.
	 */
	private static String escapeJs(String text) {
		// A null detail gives null, which String.format writes as the text null between the
		// quotes.
		if (text == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added by later replacements stay
		// single; splitting "</" keeps a detail from closing the script element.
		return text.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
	}

	@Override
	protected String getStyleClassBySeverity(FacesContext context,
			Severity severity, MessagesComponent component) {
		// A null severity leaves the last addErrorMsg argument empty.
		if (severity == null) {
			return "";
		} else if (severity.equals(FacesMessage.SEVERITY_INFO)) {
			return getJsPreffix(context, component).concat(
					"Validation.MSG_INFORMACION");
		} else if (severity.equals(FacesMessage.SEVERITY_WARN)) {
			return getJsPreffix(context, component).concat(
					"Validation.MSG_ADVERTENCIA");
		} else {
			// FATAL and any other severity that is neither INFO nor WARN map to MSG_ERROR.
			return getJsPreffix(context, component).concat(
					"Validation.MSG_ERROR");
		}
	}

	protected String getJsPreffix(FacesContext context,
			MessagesComponent component) {
		return ComponentUtils.getInstance().getStringProperty(context,
				component, "jsPreffix");
	}

}
