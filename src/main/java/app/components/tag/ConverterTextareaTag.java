package app.components.tag;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

/**
 * Tag para indicar el uso del converter de un textarea en transcalición,
 * o para sólo verificar tags html.
 *
 */
public class ConverterTextareaTag extends UIComponentTag {

    /** renderizador del componente */
    private static final String RENDERER_TYPE = "cicpc.html.convertertextarea";
    /**
     * Valor que determina el uso del converter.
     * Su valor puede ser: tranlit lo decode del renderer llama al converter,
     * strip solo se revisan tags html, none el valor es aceptado completamente.
     */
    private String trasn = null;

    /**
     * getRendererType
     *
     * @return String
     */
    public String getRendererType() {
        return RENDERER_TYPE;
    }

    /**
     * setProperties
     *
     * @param component UI Component
     */
    public void setProperties(final UIComponent component) {
        super.setProperties(component);

        // trasn may be an EL expression, which is bound, or a literal, which is stored as an
        // attribute. When unset, the component is left as is.
        if (this.trasn != null) {
            if (isValueReference(this.trasn)) {
                component.setValueBinding("trasn", getFacesContext().getApplication().createValueBinding(this.trasn));
            } else {
                component.getAttributes().put("trasn", this.trasn);
            }
        }
    }

    /**
     * Libera los valores
     */
    public void release() {
        super.release();
        // Cleared so a reused tag instance does not carry the value.
        this.trasn = null;
    }

    /**
     * Obtiene la transacción
     *
     * @return Transacción
     */
    public String getTrasn() {
        return this.trasn;
    }

    /**
     * Establece la transacción
     *
     * @param trasn transacción
     */
    public void setTrasn(final String trasn) {
        this.trasn = trasn;
    }

    /**
     * Obtiene el tipo del componente
     *
     * @return Tipo del componente
     */
    public String getComponentType() {
        // Component type and renderer type are the same string.
        return RENDERER_TYPE;
    }
}
