package app.components.renderer;

import app.components.html.MessagesComponent;
import app.utils.ComponentUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.ajax4jsf.renderkit.RendererUtils;

/**
 * Renderer de mensajes de validación de la aplicación. Renderiza los mensajes
 * de error acumulados por los componentes validadores del framework. <br>
 * 
 */
public class MessagesRenderer extends Renderer {

	protected static final RendererUtils utils = RendererUtils.getInstance();
	protected static final String PREVIOUS_ERROR_COMPONENTS_KEY = "previous_error_components";
	protected static final String LIST_ELEMENT_ERROR = "cicpc-messages-error";
	protected static final String LIST_ELEMENT_INFO = "cicpc-messages-info";
	protected static final String LIST_ELEMENT_WARN = "cicpc-messages-warn";
	public static final String RENDER_AS_JS = "JS";
	public static final String RENDER_AS_UL = "UL";
	public static final String RENDER_AS_DEFAULT = RENDER_AS_UL;

	/**
	 * Comparador de severidades. El orden resultante es descendente. <br>
	 * 
	 */
	private static final Comparator<FacesMessage> SEVERITY_COMPARATOR = new Comparator<FacesMessage>() {

		@Override
		public int compare(FacesMessage o1, FacesMessage o2) {
			return o2.getSeverity().compareTo(o1.getSeverity());
		}

	};

	/**
	 * One queue per request thread, since a single renderer instance serves every request.
	 */
	protected final ThreadLocal<Queue<FacesMessage>> messages = new ThreadLocal<Queue<FacesMessage>>();

	public void encodeBegin(FacesContext context, UIComponent comp)
			throws IOException {
		if (!comp.isRendered()) {
			return;
		}
		MessagesComponent component = (MessagesComponent) comp;
		init(context, component);
		encodeMessages(context, context.getResponseWriter(), component);
	}

	public void encodeEnd(FacesContext context, UIComponent comp)
			throws IOException {
		MessagesComponent component = (MessagesComponent) comp;
		List<String> errorComponents = getErrorComponents(component);
		if (errorComponents != null) {
			UIViewRoot root = context.getViewRoot();
			String[] styleClasses = new String[] {
					ComponentUtils.getInstance().getStringProperty(context,
							component, "errorStyleClass"),
					ComponentUtils.getInstance().getStringProperty(context,
							component, "informStyleClass"),
					ComponentUtils.getInstance().getStringProperty(context,
							component, "requiredStyleClass"),
					ComponentUtils.getInstance().getStringProperty(context,
							component, "warnStyleClass") };
			for (String componentId : errorComponents) {
				if (componentId != null && !"".equals(componentId)) {
					if (!componentId.startsWith("--")) {
						if (!context.getMessages(componentId).hasNext()) {
	                        ComponentUtils.getInstance().removeStyleClass(
	                                root.findComponent(componentId),
	                                styleClasses);
						}
					}
				}
			}
			setErrorComponents(component, context.getClientIdsWithMessages());
		} else {
			setErrorComponents(component, null);
		}
	}

	/**
	 * Método de inicialización.<br>
	 */
	@SuppressWarnings("unchecked")
	protected void init(FacesContext context, MessagesComponent component) {
		messages.set(new PriorityQueue<FacesMessage>(10, SEVERITY_COMPARATOR));
		UIViewRoot viewRoot = context.getViewRoot();
		Iterator errorComponentsIds = context.getClientIdsWithMessages();
		int i = 0;
		for (; errorComponentsIds.hasNext(); i++) {
			try {
				String clientId = (String) errorComponentsIds.next();
				Iterator componentMessages = context.getMessages(clientId);
				Severity maximumComponentSeverity = FacesMessage.SEVERITY_INFO;
				while (componentMessages.hasNext()) {
					FacesMessage message = (FacesMessage) componentMessages.next();
					if (message.getSeverity().compareTo(
							maximumComponentSeverity) > 0) {
						maximumComponentSeverity = message.getSeverity();
					}
					boolean exists = false;
					for (FacesMessage item : messages.get()) {
						if (item.getSeverity().equals(message.getSeverity())
								&& item.getSummary().equals(
										message.getSummary())) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						messages.get().add(message);
					}
				}
				if (clientId != null && !"".equals(clientId)) {
					if (!clientId.startsWith("--")) {
						processComponent(context, component, viewRoot
								.findComponent(clientId),
								maximumComponentSeverity, i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void encodeMessages(FacesContext context, ResponseWriter writer,
			MessagesComponent component) throws IOException {
		writer.startElement("span", component);
		getUtils().encodeCustomId(context, component);
		getUtils().writeAttribute(writer, "class",
				"cicpc-messages d_MsgPanel");
		if (RENDER_AS_UL.equals(ComponentUtils.getInstance().getStringProperty(
				context, component, "renderAs"))) {
			writer.startElement("div", null);
			getUtils().writeAttribute(writer, "id",
					"desc");
			getUtils().writeAttribute(
					writer,
					"class",
					getStyleClassBySeverity(context, context.getMaximumSeverity(), component) + 
							(messages.get().size() > 1 ? " mensaje_noimg" : "") +
							" cicpc-messages-content desc");
			getUtils().writeAttribute(
					writer,
					"style",
					"display:" + (!messages.get().isEmpty() ? "block"
									: "none") + ";");
			encodeHeader(context, writer, component);
			writer.startElement("ul", null);
			getUtils().writeAttribute(writer, "id",
					"d_MsgList");
			getUtils().writeAttribute(writer, "class",
					"cicpc-messages-list d_MsgList");
			encodeMessagesList(context, writer, component);
			writer.endElement("ul");
			writer.endElement("div");
		} else {
			writer.startElement("script", component);
			writer.writeAttribute("type",
					"text/javascript", null);
			writer.write("<!-- ");
			encodeMessagesList(context, writer, component);
			writer.write(" -->");
			writer.endElement("script");
		}
		writer.endElement("span");
		writer.flush();
	}

	/**
	 * Encoding para la cabecera del panel de mensajes.
	 */
	protected void encodeHeader(FacesContext context, ResponseWriter writer,
			MessagesComponent component) throws IOException {
		writer.startElement("span", null);
		getUtils().writeAttribute(writer, "class",
				"header");
		writer.write(getTitleBySeverity(context, context.getMaximumSeverity(),
				component));
		writer.endElement("span");
	}

	/**
	 * Encoding de la lista de mensajes acumulados.
	 */
	protected void encodeMessagesList(FacesContext context,
			ResponseWriter writer, MessagesComponent component)
			throws IOException {
		while (!messages.get().isEmpty()) {
			encodeMessage(context, writer, component, messages.get().poll());
		}
	}

	protected void encodeMessage(FacesContext context, ResponseWriter writer,
			MessagesComponent component, FacesMessage message)
			throws IOException {
		if (RENDER_AS_UL.equals(ComponentUtils.getInstance()
				.getStringProperty(context, component, "renderAs"))) {
			writer.startElement("li", null);
			getUtils().writeAttribute(writer, "class",
					getListElementStyleClassBySeverity(message.getSeverity()));
			if (message.getDetail() != null) {
				writer.writeText(message.getDetail(), null);
			}
			writer.endElement("li");
		} else if (message.getDetail() != null) {
			// Written inside the script's one-line comment: no line break or closing tag may end it.
			writer.write(message.getDetail().replace("\r", "\\r").replace("\n", "\\n")
					.replace("</", "<\\/"));
		}
	}

	/**
	 * Procesa aquellos componentes a los cuales se asociaron mensajes en
	 * validación. Añade la clase css según la severidad y activa los
	 * contenedores de tipo pestaña en los que esté contenido el componente (si
	 * lo hay).
	 * 
	 * @param context
	 * @param component
	 */
	protected void processComponent(FacesContext context,
			MessagesComponent messagesComponent, UIComponent component,
			Severity severity, int index) {
		ComponentUtils.getInstance().addStyleClass(
				component,
				getComponentStyleClassBySeverity(context, severity,
						messagesComponent));
		if (index == 0) {
			ComponentUtils.getInstance().activateParentTabs(component);
		}
	}

	/**
	 * Recupera la lista de componentes almacenada en la validación anterior.
	 * 
	 * @param component
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected List<String> getErrorComponents(MessagesComponent component) {
		return (List<String>) component.getAttributes().get(
				MessagesRenderer.PREVIOUS_ERROR_COMPONENTS_KEY);
	}

	/**
	 * Almacena la lista actual de componentes en los que ocurrió error de
	 * validación. Esta información será consultada en validaciones futuras, con
	 * el objetivo de remover clases de estilo CSS.
	 * 
	 * @param component
	 * @param value
	 */
	protected void setErrorComponents(MessagesComponent component,
			Iterator value) {
		List<String> list = new ArrayList<String>();
		if (value != null) {
			while (value.hasNext()) {
				list.add((String) value.next());
			}
		}
		component.getAttributes().put(
				MessagesRenderer.PREVIOUS_ERROR_COMPONENTS_KEY, list);
	}

	/**
	 * Recupera el mensaje para la cabecera según su severidad.
	 * 
	 * @param context
	 * @param component
	 * @param severity
	 * @return
	 */
	protected String getTitleBySeverity(FacesContext context,
			Severity severity, MessagesComponent component) {
		if (severity == null) {
			return "";
		} else if (severity.equals(FacesMessage.SEVERITY_INFO)) {
			return "Informaci\u00f3n:";
		} else if (severity.equals(FacesMessage.SEVERITY_WARN)) {
			return "Advertencia:";
		} else {
			return "Error:";
		}
	}

	/**
	 * Recupera la clase de estilo CSS según la severidad.
	 * 
	 * @param context
	 * @param component
	 * @param severity
	 * @return
	 */
	protected String getStyleClassBySeverity(FacesContext context,
			Severity severity, MessagesComponent component) {
		if (severity == null) {
			return "";
		} else if (severity.equals(FacesMessage.SEVERITY_INFO)) {
			return "mensaje_informacion";
		} else if (severity.equals(FacesMessage.SEVERITY_WARN)) {
			return "mensaje_advertencia";
		} else {
			return "mensaje_error";
		}
	}

	/**
	 * Recupera la clase de estilo (especificada por el usuario) según la
	 * severidad.
	 * 
	 * @param context
	 * @param component
	 * @param severity
	 * @return
	 */
	protected String getComponentStyleClassBySeverity(FacesContext context,
			Severity severity, MessagesComponent component) {
		if (severity == null) {
			return "";
		} else if (severity.equals(FacesMessage.SEVERITY_INFO)) {
			return ComponentUtils.getInstance().getStringProperty(context,
					component, "informStyleClass");
		} else if (severity.equals(FacesMessage.SEVERITY_WARN)) {
			return ComponentUtils.getInstance().getStringProperty(context,
					component, "warnStyleClass");
		} else {
			return ComponentUtils.getInstance().getStringProperty(context,
					component, "errorStyleClass");
		}
	}

	/**
	 * Recupera la clase css del elemento LI según la severidad.
	 * <br>
	 * 
	 * @param severity
	 * @return
	 */
	protected String getListElementStyleClassBySeverity(Severity severity) {
		if (severity == null) {
			return "";
		} else if (severity.equals(FacesMessage.SEVERITY_INFO)) {
			return LIST_ELEMENT_INFO;
		} else if (severity.equals(FacesMessage.SEVERITY_WARN)) {
			return LIST_ELEMENT_WARN;
		} else {
			return LIST_ELEMENT_ERROR;
		}
	}

	public RendererUtils getUtils() {
		return utils;
	}

}
