package app.components.renderer;

import app.components.html.SelectOneMenuJSONComponent;
import app.utils.ComponentUtils;

import java.io.IOException;
import java.util.Map;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;
import javax.faces.render.Renderer;

import org.ajax4jsf.renderkit.RendererUtils;

/**
 * Renderer de lista de selección sencilla. Construye el componente HTML select
 * a partir de un Array u objeto JSON definido en el componente.<br>
 * 
 */
public class SelectOneMenuJSONRenderer extends Renderer {

	private static final RendererUtils utils = RendererUtils.getInstance();

	/**
	 * Realiza la conversión al tipo de dato deseado.
	 * 
	 * @param context
	 * @param component
	 * @param submittedValue
	 * @return
	 * @throws ConverterException
	 */
	public Object getConvertedValue(FacesContext context,
			UIComponent component, Object submittedValue)
			throws ConverterException {
		if (!"".equals(submittedValue) && !"-1".equals(submittedValue)) {
			ValueBinding valueBinding = component.getValueBinding("value");
			if (valueBinding == null) {
				return null;
			}
			Class valueType = valueBinding.getType(context);
			if (valueType == null) {
				return null;
			} else if (valueType.equals(submittedValue.getClass())
					|| Object.class.equals(valueType)) {
				return submittedValue;
			} else {
				Object objValue = ((SelectOneMenuJSONComponent) component)
						.getValueByKey((String) submittedValue);
				if (objValue != null
						&& valueType.isAssignableFrom(objValue.getClass())) {
					return objValue;
				}
				Converter converter = ((SelectOneMenuJSONComponent) component)
						.getAssociatedConverter();
				if (converter != null) {
					return converter.getAsObject(context, component,
							(String) submittedValue);
				}
				return submittedValue;
			}
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public void decode(FacesContext context, UIComponent comp) {
		SelectOneMenuJSONComponent component = (SelectOneMenuJSONComponent) comp;
		if (component.isDisabled()) {
			return;
		}
		Map requestMap = context.getExternalContext().getRequestParameterMap();
		String clientId = comp.getClientId(context);
		String value = (String) requestMap.get(clientId);
		if (value == null) {
			value = "";
		}
		// Si se selecciona el elemento vacío.
		component.setSubmittedValue(value != null && !"-1".equals(value) ? value
				: "");
	}

	public void encodeBegin(FacesContext context, UIComponent comp)
			throws IOException {
		SelectOneMenuJSONComponent component = (SelectOneMenuJSONComponent) comp;
		ResponseWriter writer = context.getResponseWriter();
		encodeSelect(context, writer, component);
		encodeScript(context, writer, component);
		writer.flush();
	}

	/**
	 * Escribe el código JS que complementa el proceso de carga dinámico. Si el
	 * componente no tiene datos propios, es necesario que tenga un componente
	 * padre asociado para que se establezcan los parámetros que permitan la
	 * carga dinamica de los elementos al componente select.<br>
	 * 
	 * @param context
	 * @param component
	 * @throws IOException
	 */
	public void encodeScript(FacesContext context, ResponseWriter writer,
			SelectOneMenuJSONComponent component) throws IOException {
		String data = component.getJSONData();
		StringBuffer script = new StringBuffer("");
		boolean hasData = data != null && !"".equals(data);
		if (!hasData && component.getAssociatedParent() == null) {
			return;
		}
		if (hasData && component.getAssociatedParent() == null) {
			ViewHandler handler = context.getApplication().getViewHandler();
			String resourceURL = handler.getResourceURL(context,
					"/faces/cicpc_lib/somJSON/json.js");
			writer.startElement("script", null);
			writer.writeAttribute("src", resourceURL, null);
			writer.endElement("script");
		}
		if (hasData) {
			script.append("var jsonList='"
					+ ComponentUtils.getInstance().prepareForScript(component.getJSONData())
					+ "'.evalJSON(true);");
			script.append("new _JSONToSelectItems({\"select\":$(\""
					+ component.getClientId(context)
					+ "\")}, null, jsonList);");
		} else {
			String parentId = component.getAssociatedParent()
					.getClientId(context);
			/*
			 * Se asocia el controlador del objeto JSON padre al componente
			 * actual de forma que en caso de carga dinámica de datos desde el
			 * servidor, el componente incluya dicho objeto JSON al realizar la
			 * petición.
			 */
			script.append("var jsonParentComp=$(\"".concat(parentId).concat(
					"\").jsonController;jsonParentComp.dest.select=$(\"").concat(
					component.getClientId(context)).concat("\");"));
			script.append("new _JSONToSelectItems({\"select\":$(\""
					+ component.getClientId(context)
					+ "\")}, null, null, jsonParentComp);");
		}
		if ("".equals(script)) {
			return;
		}
		writer.startElement("script", component);
		writer
				.writeAttribute("language", "javascript", null);
		writer.write(script.toString());
		writer.endElement("script");
	}

	/**
	 * Renderiza el elemento 'select' del componente.
	 * 
	 * @param context
	 * @param writer
	 * @param component
	 * @throws IOException
	 */
	public void encodeSelect(FacesContext context, ResponseWriter writer,
			SelectOneMenuJSONComponent component) throws IOException {
		writer.startElement("select", component);
		writer.writeAttribute("id", component.getClientId(context),
				null);
		writer.writeAttribute("name", component.getClientId(context),
				null);
		if (component.isDisabled()) {
			writer.writeAttribute("disabled",
					"disabled", null);
		}
		Object attributeValue = component.getStyle();
		if (attributeValue != null) {
			writer.writeAttribute("style", attributeValue, null);
		}
		attributeValue = component.getStyleClass();
		if (attributeValue != null) {
			writer.writeAttribute("class", attributeValue, null);
		}
		Object value = component.getValue();
		if (value != null) {
			String lastValue = value.toString();
			Converter converter = component.getAssociatedConverter();
			if (converter != null && component.isValid()) {
				lastValue = converter.getAsString(context, component, value);
			}
			writer.writeAttribute("lastvalue", lastValue, null);
		}
		getUtils().encodeAttributes(context, component, "onchange," +
				"onclick," +
				"ondblclick," +
				"onmousemove," +
				"onmouseout," +
				"onmouseover,");
		writer.endElement("select");
	}

	public RendererUtils getUtils() {
		return utils;
	}

}
