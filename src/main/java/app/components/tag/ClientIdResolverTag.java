package app.components.tag;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Clase de soporte que permite asignar el valor de la propiedad clientid
 * a una propiedad del backing bean.
 */
public class ClientIdResolverTag extends TagSupport {

    /** Serial Version UID */
    private static final long serialVersionUID = 7843561672477661201L;
    /** Propiedad ID */
    private String property = null;

    /**
     * Asigna el clientId del componente padre a la expresión indicada en property
     *
     * @return SKIP_BODY
     * @throws JspException Excepción de Jsp
     */
    public int doStartTag() throws JspException {
        // Must be nested inside a JSF component tag.
        UIComponentTag componentTag = UIComponentTag.getParentUIComponentTag(pageContext);
        if (componentTag == null) {
            throw new JspException("No se encontró el componente asociado");
        }

        // Runs only when the parent created its component in this request. Otherwise the property
        // is not assigned again.
        if (!componentTag.getCreated()) {
            return SKIP_BODY;
        }

        UIComponent component = componentTag.getComponentInstance();
        if (component == null) {
            throw new JspException("No se ha creado el componente asociado al tag padre");
        }

        // property must be an EL expression. This is checked after the component is known to
        // exist.
        if (!UIComponentTag.isValueReference(property)) {
            throw new JspException("El atributo property debe ser una expresión EL");
        }

        FacesContext context = FacesContext.getCurrentInstance();
        String clientId = component.getClientId(context);

        // Writes the parent's full client id into the bean property named by the expression.
        ValueBinding binding = context.getApplication().createValueBinding(property);
        if (binding != null) {
            binding.setValue(context, clientId);
        } else {
            throw new JspException("No se puede asignar el valor a la expresión");
        }
        // The tag has no body to process.
        return SKIP_BODY;
    }

    /**
     * Este método libera las propiedades
     */
    public void release() {
        super.release();
        this.property = null;
    }

    /**
     * Establece la propiedad identificador
     *
     * @param property ID
     */
    public void setProperty(final String property) {
        this.property = property;
    }
}
