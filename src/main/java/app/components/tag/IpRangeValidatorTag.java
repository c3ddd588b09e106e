/*
 * Creates the validator registered under ID_VALIDADOR from a JSP tag and copies the tag's string
 * attributes onto it. ipcomparar is passed as it is, and tipo is parsed as a boolean. cantidad and
 * the two messages are each bound as a ValueBinding when they are EL expressions, or set as
 * literal values otherwise, so the validator receives one form or the other for each attribute.
 * Attributes left null are not passed on.
 */
package app.components.tag;

import app.utils.ELUtils;
import app.validator.IpRangeValidator;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.validator.Validator;
import javax.faces.webapp.ValidatorTag;
import javax.servlet.jsp.JspException;

public class IpRangeValidatorTag extends ValidatorTag {

    /** serialVersionUID */
    private static final long serialVersionUID = -5594826581666404362L;
    /** ID_VALIDADOR */
    private static final String ID_VALIDADOR = "app.validator.IpRange";
    /** ipcomparar */
    private String ipcomparar = null;
    /** tipo */
    private String tipo = null;
    /** cantidad */
    private String cantidad = null;
    /** mensajeC */
    private String mensajeC = null;
    /** mensajeE */
    private String mensajeE = null;

    /**
     * @see javax.faces.webapp.ValidatorTag#createValidator()
     */
    protected Validator createValidator() throws JspException {
        // Setting the id before super.createValidator() makes the superclass create an
        // IpRangeValidator.
        setValidatorId(ID_VALIDADOR);
        IpRangeValidator validator = (IpRangeValidator) super.createValidator();
        if (ipcomparar != null) {
            validator.setIdIpComparar(ipcomparar);
        }

        if (tipo != null) {
            // Boolean(String) yields true only for "true" in any letter case, so "yes" or "1" give
            // false.
            validator.setTipo(new Boolean(tipo));
        }

        FacesContext context = FacesContext.getCurrentInstance();
        Application application = context.getApplication();
        if (cantidad != null) {
            // An expression such as "#{bean.max}" is stored as a binding to be evaluated later,
            // while a literal like "5" is parsed at once.
            if (ELUtils.isValueReference(cantidad)) {
                ValueBinding vb = application.createValueBinding(cantidad);
                validator.setBindingCantidad(vb);
            } else {
                // A non-numeric literal makes new Integer throw NumberFormatException while the
                // tag is being processed.
                validator.setCantidad(new Integer(cantidad));
            }
        }

        // The message for the quantity check gets the same choice between binding and literal as
        // cantidad.
        if (mensajeC != null) {
            if (ELUtils.isValueReference(mensajeC)) {
                ValueBinding vb = application.createValueBinding(mensajeC);
                validator.setBindingMensajeCantidad(vb);
            } else {
                validator.setMensajeCantidad(mensajeC);
            }
        }

        if (mensajeE != null) {
            if (ELUtils.isValueReference(mensajeE)) {
                ValueBinding vb = application.createValueBinding(mensajeE);
                validator.setBindingMensajeError(vb);
            } else {
                validator.setMensajeError(mensajeE);
            }
        }

        return validator;
    }

    /**
     * @see javax.faces.webapp.ValidatorTag#release()
     */
    public void release() {
        // Resets tipo, ipcomparar and cantidad before the tag instance is reused.
        super.release();
        tipo = null;
        ipcomparar = null;
        cantidad = null;
    }

    /**
     * Establece ipcomparar
     *
     * @param ipcomparar The ipcomparar to set.
     */
    public void setIpcomparar(final String ipcomparar) {
        this.ipcomparar = ipcomparar;
    }

    /**
     * Establece tipo
     *
     * @param tipo Tipo - The tipo to set.
     */
    public void setTipo(final String tipo) {
        this.tipo = tipo;
    }

    /**
     * Establece cantida
     *
     * @param cantidad Cantidad
     */
    public void setCantidad(final String cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * Establece mensaje de cantida
     *
     * @param mensajeC Mensaje cantidad
     */
    public void setMensajeC(final String mensajeC) {
        this.mensajeC = mensajeC;
    }

    /**
     * Establece mensaje de error
     *
     * @param mensajeE Mensaje de error
     */
    public void setMensajeE(final String mensajeE) {
        this.mensajeE = mensajeE;
    }
}
