/*
 * Writes a script element that defines a JavaScript validation function for a target component,
 * and puts a call to that function in front of the parent component's event handler. Nothing is
 * written in encodeBegin; encodeEnd does all the work through encodeScript. The function name
 * comes from the parent's client id, the handler attribute is the "event" property or onclick, and
 * the target is found from the "for" property. The "prefix" property is the only option passed to
 * the script's Validation object.
 */
package app.components.renderer;

import app.components.html.ValidationConfigurationGeneratorComponent;
import app.utils.ComponentUtils;
import app.utils.ReflectionUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.ajax4jsf.renderkit.RendererUtils;

public class ValidationConfigurationGeneratorRenderer extends Renderer{

    private final static RendererUtils utils = RendererUtils.getInstance();

    private final static String DEFAULT_EVENT_NAME = "onclick";
    private final static String FUNCTION_NAME_FORMAT = "validate%s";
    /**
     * The first %s is the function name and the second the parent's handler code; with
     * "validateform_save" and "doIt()" this gives "if(!validateform_save()){return false;}doIt()",
     * so a failed validation stops the handler and the event.
     */
    private final static String FUNCTION_CALL_FORMAT =
        "if(!%s()){return false;}%s";

    /**
     * Built once in the static block; encodeScript replaces each %NAME% placeholder on a copy per
     * render.
     */
    private static String FUNCTION_CONTENT;

    static {
        FUNCTION_CONTENT = "var %FUNC_NAME%=function(){\n";
        FUNCTION_CONTENT += "var groups=%GROUPS%;\n";
        FUNCTION_CONTENT += "return ((new Validation($('%FOR_ID%'),{%OPTIONS%},groups)).validate());\n";
        FUNCTION_CONTENT += "}";
    }
    
    /*
     * (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent comp)
        throws IOException {
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent comp)
        throws IOException {
        if (!comp.isRendered()) {
            return;
        }
       
        ValidationConfigurationGeneratorComponent component = (ValidationConfigurationGeneratorComponent) comp;
        ResponseWriter writer = context.getResponseWriter();
        encodeScript(context, writer, component);
    }
    
    public void encodeScript(FacesContext context, ResponseWriter writer, ValidationConfigurationGeneratorComponent component)
        throws IOException {
        
        UIComponent parent = component.getParent();
        // Colons are not allowed in a JavaScript identifier, so a parent client id of "form:save"
        // becomes the name "validateform_save".
        String funcName = String.format(FUNCTION_NAME_FORMAT,
             getUtils().clientId(context, parent).replace(':', '_'));
        
        // The parent's existing handler code is kept after the guard. A null handler is treated as
        // empty, and a handler that already starts with the guard, from an earlier render, keeps
        // just that one.
        String eventCode = (String)ReflectionUtils.getInstance().
            getPropertyValue(parent, getEventName(context, component));
        if (eventCode == null) {eventCode = "";}
        // Formatting with an empty second argument gives the bare guard prefix that is checked
        // for.
        if (!eventCode.startsWith(String.format(FUNCTION_CALL_FORMAT, funcName, ""))) {
            eventCode = String.format(FUNCTION_CALL_FORMAT, funcName, eventCode);
        }
        ReflectionUtils.getInstance().
            setPropertyValue(parent, getEventName(context, component), eventCode);
        
        writer.startElement("script", component);
        String funcContent = FUNCTION_CONTENT;
        funcContent = funcContent.replace("%FUNC_NAME%", funcName);
        // The "for" property is resolved relative to this component, and the target's client id is
        // handed to $() in the script.
        funcContent = funcContent.replace(
            "%FOR_ID%", getUtils().clientId(context, getForComponent(context, component)));
        funcContent = funcContent.replace("%OPTIONS%", getOptions(context, component));
        String groups = component.getGroups();
        // Groups are inserted as raw JavaScript, taken literally by replace. When groups is not
        // set, the script receives null.
        if (groups != null) {
            funcContent = funcContent.replace("%GROUPS%", groups);
        } else {
            funcContent = funcContent.replace("%GROUPS%", "null");
        }
        writer.write(funcContent);
        writer.endElement("script");
    }
    
    private UIComponent getForComponent(FacesContext context,
        ValidationConfigurationGeneratorComponent component) {
        
        return getUtils().findComponentFor(
            context, component, component.getFor());
    }
    
    /**
     * Gives the name of the parent property that holds the handler code, read and written through
     * reflection in encodeScript.
     */
    private String getEventName(FacesContext context,
        ValidationConfigurationGeneratorComponent component) {
        
        String event = ComponentUtils.getInstance().getStringProperty(
            context, component, "event");
        if (event == null || event.equals("")) {
            return DEFAULT_EVENT_NAME;
        } else {
            return event;
        }
    }
    
    private String getOptions(FacesContext context,
        ValidationConfigurationGeneratorComponent component){
        // Returns the object literal body without braces; a prefix of "f_" gives "prefix:'f_'",
        // and with no prefix the script receives an empty {}. The comma check adds nothing while
        // prefix is the only option.
        String opts = "";
        String prefix = ComponentUtils.getInstance().getStringProperty(
            context, component, "prefix");
        if(prefix != null){
        	opts = opts +(!"".equals(opts) ? "," : "");
        	opts = opts + String.format("prefix:'%s'", prefix);
        }
        return opts;
    }
    
    public RendererUtils getUtils() {
        return utils;
    }

}
