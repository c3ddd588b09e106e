/*
 * Renders an autosuggest field as a visible text input, followed by a hidden div that holds a
 * hidden input and the scripts that start the client-side suggestion widget. The widget's data is
 * the component's select items, written as JSON with the converter's string form as "id" and the
 * label as "value". The visible input is named clientId plus "_Input" and shows the selected
 * item's label. The hidden input is named by the bare client id and carries the value's string
 * form. On postback, decode reads only the hidden input, and getConvertedValue turns that string
 * back into the bound type, either through the component's converter or by matching select item
 * values.
 */
package app.components.renderer;

import app.components.html.UIAutoSuggest;
import app.utils.ComponentUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;
import javax.faces.render.Renderer;

public class AutoSuggestRenderer extends Renderer {

	/**
	 * Suffix for the visible text input's id and name; the hidden input uses the bare client id,
	 * so the two never clash and decode can find the hidden one.
	 */
	private final String inputName = "_Input";
	/**
	 * Set to true by the only constructor, so every render writes the script library tag.
	 */
	private final boolean includeScript;

	public AutoSuggestRenderer() {
		this.includeScript = true;
	}

	@SuppressWarnings("unchecked")
	// voy a sacar el object y se lo voy a pasar al converter del componente,
	// con esto voy a obtener el id que se envió anteriormente.
	@Override
	public Object getConvertedValue(final FacesContext context,
			final UIComponent component, final Object submittedValue)
			throws ConverterException {

		// A null or empty submission converts to null, which lets required validation report the
		// missing value.
		if (submittedValue == null
				|| (submittedValue != null && submittedValue.equals(""))) {
			return null;
		}

		// The conversion target is the type of the "value" binding; without a binding, or when its
		// type can't be resolved, the submission is dropped as null.
		ValueBinding expresion = component.getValueBinding("value");

		if (expresion == null) {
			return null;
		}

		Class clase = expresion.getType(context);

		if (clase == null) {
			return null;
		}

		// Nothing needs converting when the submitted object already has the bound type or the
		// target is Object; for example, a String-bound property gets the raw id string.
		if (submittedValue.getClass().equals(clase)
				|| Object.class.equals(clase)) {
			return submittedValue;
		}

		Converter converter = ComponentUtils.getInstance().getConverter(context, component);
		
		// Without a converter, each item value's toString is compared with the submission: an item
		// valued Integer 7 matches "7" and the Integer itself is returned; if no item matches, the
		// string is returned as is.
		if (converter == null){			
			List<SelectItem> selectItems = ComponentUtils.getInstance().getSelectItems(component);
			
			for (SelectItem item : selectItems) {
				String value = (item.getValue() != null) ? item.getValue().toString() : null;
				if (value != null && value.equals(submittedValue)){
					return item.getValue();
				}					
			}
			
			return submittedValue;
		}else{			
			// The cast holds because decode always stores a String as the submitted value.
			return converter.getAsObject(context, component, (String)submittedValue);
		}
	}

	@Override
	public void decode(FacesContext context, UIComponent comp) {
		// A disabled field sets no submitted value, so validation and model update leave its value
		// untouched.
		UIAutoSuggest component = (UIAutoSuggest) comp;
		if (component.isDisabled()) {
			return;
		}

		@SuppressWarnings("unchecked")
		Map<String, String> requestParamMap = context.getExternalContext()
				.getRequestParameterMap();

		// ClientId del componente padre
		String clientId = comp.getClientId(context);
		// Reads the hidden input (named by the bare client id), not the visible text, so the label
		// the user typed is never what gets converted.
		String fieldInputText = requestParamMap.get(clientId);

		// si al valor obtenido le paso un value con un String vacio, luego no me
		// salta el required. Entonces voy a hacer que si es null lo convierta a "". Para eso lo utilizo y si es "" entonces
		// salta el required.
		if (fieldInputText == null) {
			fieldInputText = "";
		}

		component.setSubmittedValue(fieldInputText);

	}
	
	@Override
	public boolean getRendersChildren(){
		// Claims child rendering and then writes nothing in encodeChildren, so the select item
		// children serve only as data for getSelectItems and produce no markup.
		return true;
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent comp)
			throws IOException {
		return;
	}

	@Override
	public void encodeBegin(FacesContext context, UIComponent comp)
			throws IOException {
		// The visible input comes first, then a hidden div with the hidden input and the scripts;
		// the inline script therefore runs after both inputs it refers to are already in the page.
		UIAutoSuggest component = (UIAutoSuggest) comp;
		ResponseWriter writer = context.getResponseWriter();
				
		encodeInput(context, writer, component);
		
		writer.startElement("div",null);
		writer.writeAttribute("style","display:none;",null);
		encodeInputHidden(context, writer, component);				
		encodeScript(context, writer, component);
		writer.endElement("div");
		writer.flush();		
	}

	public void encodeInput(FacesContext context,
			ResponseWriter writer,
			UIAutoSuggest component)
	throws IOException{
		writer.startElement("input",component);
		writer.writeAttribute("type", "text", null);
		writer.writeAttribute("id", component.getClientId(context).concat(inputName), null);
		writer.writeAttribute("name",component.getClientId(context).concat(inputName), null);
		if(component.isDisabled()){
			writer.writeAttribute("disabled", "disabled",null);	
		}
		
		// Agrego el style y el styleClass
		Object value = component.getAttributes().get("style");
		if (value != null) {
			writer.writeAttribute("style", value, null);
		}

		value = component.getAttributes().get("styleClass");
		if (value != null) {
			writer.writeAttribute("class", value, null);
		}
		
		// The visible field shows the matching item's label rather than the raw value; for
		// example, value 7 with item (7, "Red") shows "Red". If no item matches, the value's
		// converted string is shown.
		value = component.getValue();
				
		if (value != null){
			String strValue = value.toString();
			Converter converter = ComponentUtils.getInstance().getConverter(context, component);			
			
			if (converter != null){			
				strValue = converter.getAsString(context,component,value);
			}	
			
			List<SelectItem> selectItems = ComponentUtils.getInstance().getSelectItems(component);
			
			for (SelectItem item : selectItems) {

				// With a converter, items are matched by their converted strings; items whose
				// string is null or different are skipped.
				if (converter != null){
					String strKey = converter.getAsString(context, component, item.getValue());
					if (strKey == null || (strKey != null && !strKey.equals(strValue))){
						continue;
					}						
				}else{				
					// Without a converter, an item matches when its value equals the bound value
					// or has the same toString.
					if (item.getValue()== null)
						continue;
					else if (item.getValue().equals(value))
						;
					else if (!item.getValue().toString().equals(strValue))
						continue;	
				}				
				strValue = item.getLabel();
				break;								
			}				
			writer.writeAttribute("value", strValue, null);		
		}
			
		
		writer.endElement("input");	
	}
	
	public void encodeInputHidden(FacesContext context,
			ResponseWriter writer,
			UIAutoSuggest component)
	throws IOException{
		writer.startElement("input",component);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", component.getClientId(context),null);
		writer.writeAttribute("name", component.getClientId(context),null);
		
		// The hidden input carries the converter's string, the same form getJSONData writes as
		// "id", so whatever the widget puts there can be read back by getConvertedValue.
		Object value = component.getValue();
		
		if (value != null){
			String strValue = value.toString();
			Converter converter = ComponentUtils.getInstance().getConverter(context, component);
			
			if (converter != null){						
				strValue = converter.getAsString(context,component,value);
			}
			
			
			writer.writeAttribute("value", strValue, null);
		}
		
		writer.endElement("input");	
	}
	public void encodeScript(FacesContext context,
			ResponseWriter writer,
			UIAutoSuggest component)
			throws IOException{
		
		ViewHandler viewHandler = context.getApplication().getViewHandler();
		// Resource paths go through the ViewHandler so the application's context path is prefixed.
		String JS_RESOURCE = viewHandler.getResourceURL(context,"/faces/cicpc_lib/autosuggest/bsn.AutoSuggest.js");
		String CSS_RESOURCE = viewHandler.getResourceURL(context,"/faces/cicpc_lib/autosuggest/css/autosuggest.css");
		
			// The stylesheet link is written on every render, whatever includeScript holds.
			writer.startElement("link", null);
			writer.writeAttribute("rel", "stylesheet", null);
			writer.writeAttribute("type", "text/css", null);
			writer.writeAttribute("href", CSS_RESOURCE, null);
			writer.endElement("link");
		
		if (includeScript){
			writer.startElement("script", null);
			writer.writeAttribute("src", JS_RESOURCE, null);
			writer.endElement("script");
		}
		
		// creo un objeto script de tipo JS
		writer.startElement("script", component);
		// The script declares the global jsonList from the JSON text and then builds the widget on
		// the visible input, passing the hidden input's client id as callbackIdObj. Each field on
		// a page redeclares the same jsonList, and each constructor reads the value current at its
		// call.
		writer.writeAttribute("language", "javascript", null);
		
		// Cargo los datos de JSON a una variable
		String varJSON = "jsonList";
		// The JSON text is written, quoted, inside a single-quoted string literal and parsed on the
		// client by evalJSON.
		writer.write("var ".concat(varJSON).concat("='")
				.concat(ComponentUtils.getInstance().prepareForScript(getJSONData(context,component)))
				.concat("'.evalJSON(true);"));
				
		// Paso el componente creado a una variable que sea entendible por el objeto JS que cree
		writer.write("new bsn.AutoSuggest('".concat(component.getClientId(context).concat(inputName))
					.concat("',{script:'object',").concat("content:").concat(varJSON).concat(",")
					.concat("callbackIdObj:").concat("'").concat(component.getClientId(context).concat("'"))					
					.concat("});"));
		writer.endElement("script");
	}
	
	
	public String getJSONData(FacesContext context,UIAutoSuggest component){
		// With no children the method returns "[]" at once, without querying the select items.
		if(component.getChildCount() == 0){
			return "[]";
		}		
		
		Converter converter = ComponentUtils.getInstance().getConverter(context, component);
		
		StringBuffer buffer = new StringBuffer("");
		
		List<SelectItem> selectItems = ComponentUtils.getInstance().getSelectItems(component);
		Iterator<SelectItem> iterator = selectItems.iterator();
		
		while (iterator.hasNext()){
			SelectItem item = iterator.next();
			
			// Null items are skipped, and a comma goes before every entry except the first. For
			// example, items (7,"Red") and (8,"Blue") yield
			// {"results":[{"id":"7","value":"Red"},{"id":"8","value":"Blue"}]}.
			if (item == null){
				continue;
			}
			
			if (buffer.length() > 0){
				buffer.append(",");
			}
			String strValue = null;
			
			if (converter != null){
				strValue = converter.getAsString(context, component, item.getValue());
			}else{
				strValue = (item.getValue() != null) ? item.getValue().toString() : null;
			}
			
			String strLabel = item.getLabel();
			
			buffer.append(String.format("{\"id\":\"%s\",\"value\":\"%s\"}",
						ComponentUtils.getInstance().prepareForJSON(strValue),ComponentUtils.getInstance().prepareForJSON(strLabel)));
		}
		return "{\"results\":[".concat(buffer.toString()).concat("]}");
	}

}
