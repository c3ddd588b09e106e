/*
 * Renders and decodes a rich-text field. encodeBegin writes a styled div that wraps a hidden
 * textarea, plus an inline script that has FCKeditor replace that textarea. decode reads the
 * posted editor content back under the same clientId + ":edit" name. getConvertedValue judges
 * emptiness on the text left after stripping markup, but keeps the original markup as the
 * converted value. The ":edit" suffix links encoding and decoding, so both places must change
 * together.
 */
package app.components.renderer;

import app.components.html.WysiwygComponent;

import java.io.IOException;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.ConverterException;
import javax.faces.render.Renderer;

public class WysiwygRenderer extends Renderer {

    /**
     * Mensaje de error por defecto en el renderer
     */
    private static final String ERROR_MESSAGE = "Existen campos vacíos que son obligatorios. Por favor complete estos datos.";

    /**
     * Emptiness is judged on the text left after stripTags, but the returned value is the raw
     * submission with its markup. For example "<p> </p>" strips to "", which becomes null on an
     * optional field and a conversion error on a required one.
     */
    public Object getConvertedValue(final FacesContext context, final UIComponent comp, final Object submittedValue)
        throws ConverterException {
        String value = stripTags((String) submittedValue);
        WysiwygComponent component = (WysiwygComponent) comp;

        if (!component.isRequired()) {

            if ((value == null) || "".equals(value)) {
                return null;
            }
        }

        // This point is reached with an empty value only when the component is required, because
        // the optional case has already returned null. The same message serves as both summary and
        // detail.
        if ((value == null) || "".equals(value)) {
            throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, ERROR_MESSAGE, ERROR_MESSAGE));
        }

        return submittedValue;
    }

    public void decode(final FacesContext context, final UIComponent component) {
        EditableValueHolder holder = (EditableValueHolder) component;
        Map<?, ?> map = context.getExternalContext().getRequestParameterMap();
        // This reads the same name that encodeTextarea gives the textarea, so clientId "form:body"
        // posts as "form:body:edit". A missing parameter becomes "", so stripTags never receives
        // null from this path.
        String value = (String) map.get(component.getClientId(context) + ":edit");

        if (value == null) {
            value = "";
        }

        holder.setSubmittedValue(value);
    }

    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        // An unrendered component writes nothing, not even the wrapper div.
        if (!component.isRendered()) {
            return;
        }

        WysiwygComponent wysiwygComponent = (WysiwygComponent) component;
        String clientId = wysiwygComponent.getClientId(context);

        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", component);
        writer.writeAttribute("id", clientId, "id");

        StringBuffer sb = new StringBuffer();
        // The fixed class always comes first, so a styleClass of "big" gives class "cicpc_wysiwyg
        // big".
        sb.append("cicpc_wysiwyg");

        String attribValue = wysiwygComponent.getStyleClass();

        if ((attribValue != null) && !"".equals(attribValue)) {
            sb.append(" " + attribValue);
        }

        writer.writeAttribute("class", sb.toString(), "styleClass");
        sb = new StringBuffer();

        attribValue = wysiwygComponent.getStyle();

        if (attribValue != null) {
            sb.append(attribValue.concat(";"));
        }

        attribValue = wysiwygComponent.getHeight();

        if ((attribValue != null) && !"".equals(attribValue)) {
            sb.append("height:" + attribValue + ";");
        }

        attribValue = wysiwygComponent.getWidth();
        // The style is built in the order style, height, width. With style "color:red", height
        // "200px" and width "100%" it becomes "color:red;height:200px;width:100%;".
        sb.append("width:" + attribValue + ";");

        writer.writeAttribute("style", sb.toString(), "style");

        encodeTextarea(context, wysiwygComponent);
        writer.endElement("div");
    }

    private void encodeTextarea(FacesContext context, WysiwygComponent component) throws IOException {
        ResponseWriter writer = context.getResponseWriter();

        String editId = component.getClientId(context) + ":edit";

        writer.startElement("textarea", component);
        writer.writeAttribute("id", editId, "id");
        writer.writeAttribute("name", editId, "id");
        StringBuffer buffer = new StringBuffer();
        // This hides the plain textarea, and the editor created by the script below takes its
        // place.
        buffer.append("visibility: hidden;");

        String attribValue = component.getHeight();

        if ((attribValue != null) && !"".equals(attribValue)) {
            buffer.append("height:" + attribValue + ";");
        }

        attribValue = component.getWidth();
        buffer.append("width:" + attribValue + ";");
        writer.writeAttribute("style", buffer.toString(), null);

        // After a failed validation isValid() is false, so the user's submitted text is shown
        // again instead of the model value.
        Object value = (component.isValid()) ? component.getValue() : component.getSubmittedValue();

        if ((value != null) && !"".equals(value)) {
            String cadenaString = value.toString();
            // writer.write emits raw text, so ampersands and angle brackets are escaped here to
            // keep markup and entities as text inside the textarea. For example <b class="x">
            // becomes &lt;b class='x'&gt; and &lt; becomes &amp;lt;.
            cadenaString = cadenaString.replaceAll("\n", "");
            cadenaString = cadenaString.replaceAll("\r", "");
            cadenaString = cadenaString.replaceAll("\t", "");
            cadenaString = cadenaString.replaceAll("\"", "'");
            // Ampersands are escaped before > and <, otherwise the & in each new &gt; and &lt;
            // would itself turn into &amp;.
            cadenaString = cadenaString.replaceAll("&", "&amp;");
            cadenaString = cadenaString.replaceAll(">", "&gt;");
            cadenaString = cadenaString.replaceAll("<", "&lt;");
            cadenaString = cadenaString.trim();
            writer.write(cadenaString);
        } else {
            writer.write("");
        }

        writer.endElement("textarea");
        
        // The view handler turns the editor's script folder into a URL for the current
        // application, which is then used as the editor's BasePath.
        String contextPath = context.getApplication().getViewHandler().getResourceURL(context, "/js/fckeditor/");
        
        writer.startElement("script", component);
        writer.writeAttribute("language", "javascript", null);
        writer.writeAttribute("type", "text/javascript", null);
        // The script is written after the textarea has been closed, so ReplaceTextarea can find it
        // by editId.
        writer.write("var fck=new FCKeditor(\"" + editId + "\");");
        writer.write("fck.BasePath=\"" + contextPath + "\";");
        writer.write("fck.ReplaceTextarea();");
        writer.endElement("script");
    }

    /**
     * Metodo que remueve el html
     *
     * @param valor Cadena a remover los tag html
     * @return Cadena con los tag html removidos
     */
    private String stripTags(final String valor) {
        String value = valor;
        // This removes every run from < to the next >, so "<b>hi</b>\n" ends as "hi" once the
        // whitespace steps run.
        value = value.replaceAll("<\\/?[^>]+>", "");
        value = value.replaceAll("\n", "");
        value = value.replaceAll("\r", "");
        value = value.replaceAll("\t", "");

        return value.trim();
    }
}
