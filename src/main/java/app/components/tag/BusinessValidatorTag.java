/*
 * Builds the validator registered as VALIDATOR_ID for a JSP tag and passes it the validatorMethod
 * attribute, which must be an EL expression.
 */
package app.components.tag;

import app.validator.BusinessValidator;

import javax.faces.validator.Validator;
import javax.faces.webapp.UIComponentTag;
import javax.faces.webapp.ValidatorTag;
import javax.servlet.jsp.JspException;

/**
 * Viene de ValidatorTag
 */
public class BusinessValidatorTag extends ValidatorTag {

    /** serialVersionUID */
    private static final long serialVersionUID = 8796079142013328508L;

    /** VALIDATOR_ID */
    public static final String VALIDATOR_ID = "app.validator.Business";

    /** validatorMethod */
    private String validatorMethod;

    /**
     * @see javax.faces.webapp.ValidatorTag#release()
     */
    public void release() {
        super.release();
        // Clears the attribute so that a reused tag instance does not carry it into its next use.
        validatorMethod = null;
    }

    /**
     * @see javax.faces.webapp.ValidatorTag#createValidator()
     */
    protected Validator createValidator() throws JspException {
        // The id must be set before super.createValidator(), which creates the validator from it;
        // the result is then cast to BusinessValidator.
        setValidatorId(VALIDATOR_ID);

        BusinessValidator validator = (BusinessValidator) super.createValidator();

        if (validatorMethod != null) {
            if (UIComponentTag.isValueReference(validatorMethod)) {
                validator.setValidatorMethod(validatorMethod);
            } else {
                // A literal value that is not an expression is rejected rather than ignored, while
                // an absent attribute is simply left unset.
                throw new JspException("validatorMethod is not a method binding reference");
            }
        }

        return validator;
    }

    /**
     * @param validatorMethod The validatorMethod to set.
     */
    public void setValidatorMethod(final String validatorMethod) {
        this.validatorMethod = validatorMethod;
    }
}
