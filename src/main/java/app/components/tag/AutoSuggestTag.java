package app.components.tag;

import app.components.html.UIAutoSuggest;
import app.utils.ComponentUtils;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

/**
 * Define la representación JSP de un componente autosuggest para insertarlo
 * en una vista para posteriormente ser procesado. Esta clase es el mediador
 * entre de los atributos del componente y se crea mediante el estado mismo.
 */
public class AutoSuggestTag extends UIComponentTag {

    /**
     * Render type
     */
    public static String RENDERER_TYPE = "app.component.AutoSuggest";
    /**
     * Component family
     */
    public static String COMPONENT_FAMILY = "app.component.AutoSuggest";
    /**
     * Value
     */
    private String value = "";
    /**
     * Disabled
     */
    private String disabled;
    /**
     * Style
     */
    private String style = "";
    /**
     * Style class
     */
    private String styleClass = "";
    /**
     * Converter
     */
    private String converter = "";
    /**
     * Is required
     */
    private boolean required;

    /**
     * Mediador entre los atributos del componente y se crea mediante el estado
     * mismo.
     *
     * @param obj UI Component
     */
    protected void setProperties(final UIComponent obj) {
        // The superclass applies the id, rendered and binding first.
        super.setProperties(obj);

        UIAutoSuggest component = (UIAutoSuggest) obj;
        // Always set. It stays false when the tag omits it.
        component.setRequired(this.required);

        // A converter is created by id only when one is named.
        if ((this.converter != null) && !"".equals(this.converter)) {
            component.setConverter(getFacesContext().getApplication().createConverter(this.converter));
        }

        // Both are always stored, as "" when the tag does not set them.
        component.getAttributes().put("styleClass", this.styleClass);
        component.getAttributes().put("style", this.style);

        // Se inserta la referencia al EL para el atributo <value>
        if ((this.value != null) && isValueReference(this.value)) {
            // Only an EL expression is bound. A literal value is not applied to the component.
            component.setValueBinding("value", ComponentUtils.getInstance().createValueBinding(getFacesContext(), this.value));
        }

        // Se verifica el valor para setear el atributo disabled
        if ((this.disabled != null) && !"".equals(this.disabled)) {
            // disabled may be EL or a literal. A literal is read with Boolean.parseBoolean, so
            // anything but "true" in any case gives false.
            if (isValueReference(this.disabled)) {
                component.setValueBinding("disabled", ComponentUtils.getInstance().createValueBinding(getFacesContext(), this.disabled));
            } else {
                component.setDisabled(Boolean.parseBoolean(this.disabled));
            }
        }
    }

    /**
     * Obtiene la familia del componente
     *
     * @return Componente
     */
    public String getComponentType() {
        // Returns the family constant as the component type. Both constants hold the same string.
        return COMPONENT_FAMILY;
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
     * Establece el convertidor
     *
     * @param converter Convertidor
     */
    public void setConverter(final String converter) {
        this.converter = converter;
    }

    /**
     * Establece el estado disabled
     *
     * @param disabled Disabled
     */
    public void setDisabled(final String disabled) {
        this.disabled = disabled;
    }

    /**
     * Establece el estado requerido
     *
     * @param required Is required
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Establece el estilo
     *
     * @param style Style
     */
    public void setStyle(final String style) {
        this.style = style;
    }

    /**
     * Establece la clase de estilo
     *
     * @param styleClass Style class
     */
    public void setStyleClass(final String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * Establece el valor
     *
     * @param value Value
     */
    public void setValue(final String value) {
        this.value = value;
    }
}
