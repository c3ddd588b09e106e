package app.components.tag;

import app.components.html.HtmlContainerEventListener;

import javax.faces.component.UIComponent;

import org.ajax4jsf.renderkit.RendererUtils;
import org.ajax4jsf.webapp.taglib.UIComponentTagBase;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tag del componente ContainerEventListener.
 *
 */
public class ContainerEventListenerTag extends UIComponentTagBase {

    /** Definición de LOG */
    private static Log log = LogFactory.getLog(ContainerEventListenerTag.class);
    /** Utilidades de los renderizadores */
    private static final RendererUtils utils = RendererUtils.getInstance();
    /** Tipo de componente */
    private static final String COMPONENT_TYPE = "app.component.ContainerEventListener";
    /** Tipo de renderizador */
    private static final String RENDERER_TYPE = "app.component.ContainerEventListener";
    /** Identificador del contenedor */
    private String containerId = null;
    /** Acción a ejecutar */
    private String action = null;
    /**
     * Define al actionType de la siguiente forma: <br>
     * JS si la lógica está en JavaScript. <br>
     * JSF_ID si la lógica está en JSF indicando el identificador de la acción.
     */
    private String actionType = null;
    /** Evento a escuchar */
    private String event = null;
    /** Valida el evento */
    private String isEventValid = null;

    /**
     * Establece propiedades para este componente
     *
     * @param comp UI Component
     */
    public void setProperties(final UIComponent comp) {
        // The superclass applies the common attributes first.
        super.setProperties(comp);
        HtmlContainerEventListener component = (HtmlContainerEventListener) comp;

        // Only attributes set on the tag are copied. Unset ones leave the component's own
        // defaults.
        if (this.containerId != null) {
            component.setContainerId(this.containerId);
        }

        if (this.action != null) {
            component.setAction(this.action);
        }

        if (this.actionType != null) {
            component.setActionType(this.actionType);
        }

        if (this.event != null) {
            component.setEvent(this.event);
        }

        if (this.isEventValid != null) {
            component.setIsEventValid(this.isEventValid);
        }

        // Logged each time properties are applied.
        log.debug("ContainerEventListener component created");
    }

    /**
     * Obtiene el tipo de componente
     *
     * @return Tipo de componente
     */
    public String getComponentType() {
        return COMPONENT_TYPE;
    }

    /**
     * Obtiene el tipo de renderizador
     *
     * @return Render type
     */
    public String getRendererType() {
        return RENDERER_TYPE;
    }

    /**
     * Libera los valores
     */
    public void release() {
        // Reset so a reused tag instance starts with no attributes.
        super.release();
        this.containerId = null;
        this.action = null;
        this.actionType = null;
        this.event = null;
        this.isEventValid = null;
    }

    /**
     * Establece el contenedor
     *
     * @param container Contenedor
     */
    public void setContainerId(final String container) {
        this.containerId = container;
    }

    /**
     * Establece la acción a ejecutar
     *
     * @param action Acción
     */
    public void setAction(final String action) {
        this.action = action;
    }

    /**
     * Define al actionType de la siguiente forma: <br>
     * JS si la logica se encuentra en JavaScript <br>
     * JSF_ID si la lógica esta en JSF indicando el identificador de la accion.
     *
     * @param actionType Cadena de texto para el tipo de acción
     */
    public void setActionType(final String actionType) {
        // Only "JS" or "JSF_ID" are accepted, case-sensitive. Any other value, null included,
        // throws as soon as the attribute is set.
        if ("JS".equals(actionType) || "JSF_ID".equals(actionType)) {
            this.actionType = actionType;
        } else {
            throw new IllegalArgumentException(
                "Wrong attribute value for actionType. Possible values are: JS | JSF_ID");
        }
    }

    /**
     * Establce el evento
     *
     * @param value Event
     */
    public void setEvent(final String value) {
        this.event = value;
    }

    /**
     * Establece el evento válido
     *
     * @param value Is event valid
     */
    public void setIsEventValid(final String value) {
        this.isEventValid = value;
    }

    /**
     * Exposes the shared RendererUtils instance.
     */
    public RendererUtils getUtils() {
        return utils;
    }
}
