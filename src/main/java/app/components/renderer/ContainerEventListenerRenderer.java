/*
 * Writes one inline script that creates a client-side ContainerEventListener, given the
 * container's client id, an action, an event name and optional extra arguments. The container is
 * looked up relative to this component by its containerId attribute. When actionType is "JSF_ID",
 * the action is itself a component id and is replaced by that component's quoted client id;
 * otherwise it is inserted unquoted. A lookup that finds nothing is logged as fatal and throws
 * IllegalArgumentException, so the page fails to render.
 */
package app.components.renderer;

import app.components.html.HtmlContainerEventListener;
import app.components.tag.ContainerEventListenerTag;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.ajax4jsf.renderkit.RendererUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContainerEventListenerRenderer extends Renderer{

    /**
     * The logger is keyed on the tag class, so messages appear under that category rather than
     * this renderer's.
     */
    private static Log log = LogFactory
	    .getLog(ContainerEventListenerTag.class);

    private static final RendererUtils utils = RendererUtils.getInstance();

    // parametros: id del contenedor, accion, evento y parametros opcionales
    private static final String FUNCTION_BODY = "new ContainerEventListener('%s',%s,'%s'%s);";

    @Override
    public void encodeBegin(FacesContext context, UIComponent comp) throws IOException{
		ResponseWriter writer = context.getResponseWriter();
		encodeScript(context, writer, (HtmlContainerEventListener)comp);
	}
	
    public void encodeScript(FacesContext context, ResponseWriter writer, HtmlContainerEventListener component)
    throws IOException{
		
		UIComponent container = getUtils().findComponentFor(context, component, component.getContainerId());
		if (container == null){
			String msg = String.format("No container with id '%s' found", component.getContainerId());
			log.fatal(msg);
		    throw new IllegalArgumentException(msg);
		}
		String action = component.getAction();
		if ("JSF_ID".equals(component.getActionType())){
			UIComponent assocObj = getUtils().findComponentFor(context, component, action);
			if (assocObj == null){
				String msg = String.format("No associated object for action with id '%s' found", action);
				log.fatal(msg);
			    throw new IllegalArgumentException(msg);
			}
			// The client id is wrapped in single quotes so the script receives a string; actions
			// of other types stay raw script expressions.
			action = String.format("'%s'", assocObj.getClientId(context));
		}
		
		String optParams = "";
		// An isEventValid value that is null or empty adds nothing after the event argument.
		if (	component.getIsEventValid() != null &&
				!"".equals(component.getIsEventValid()))
			optParams = component.getIsEventValid();
		
		// creo un objeto script
		writer.startElement("script", component);
		writer.write(String.format(FUNCTION_BODY, container.getClientId(context),action, component.getEvent(),optParams));

		writer.endElement("script");
	}


	public RendererUtils getUtils() {
		return utils;
	}
}
