package app.components.tag;

import app.validator.DateRangeValidator;

import javax.faces.validator.Validator;
import javax.faces.webapp.ValidatorTag;
import javax.servlet.jsp.JspException;

/**
 * Rango de fechas
 *
 */
public class DateRangeValidatorTag extends ValidatorTag {

    /** serialVersionUID */
    private static final long serialVersionUID = -4082665359450933146L;
    /** VALIDATOR_ID */
    public static final String VALIDATOR_ID = "app.validator.DateRange";
    /** startDate */
    private String startDate = null;
    /** type */
    private String type = null;
    /** msg */
    private String msg = null;
    /** diff */
    private int diff = 0;

    /**
     * Libera los valores
     */
    public void release() {
        super.release();
        startDate = null;
        type = null;
        msg = null;
    }

    /**
     * createValidator
     *
     * @return Validator
     * @throws JspException Jsp Exception
     */
    protected Validator createValidator() throws JspException {
        // The id must be set before super.createValidator, which creates the validator by it.
        setValidatorId(VALIDATOR_ID);

        DateRangeValidator validator = (DateRangeValidator) super.createValidator();

        // Only "" is skipped. A null startDate is still passed to the validator.
        if (!"".equals(startDate)) {
            validator.setStartDate(startDate);
        }

        // type, diff and msg are always passed. When unset they are null, 0 and null.
        validator.setType(type);

        validator.setDiff(diff);

        validator.setMsg(msg);

        return validator;
    }

    /**
     * Establece el String Id
     *
     * @param startDateId Start date id
     * @deprecated Utilizar setStartDate
     */
    @Deprecated
    public void setStartDateId(final String startDateId) {
        // Alias writing the same field as setStartDate. Whichever setter runs last wins.
        startDate = startDateId;
    }

    /**
     * Establece la fecha de inicio
     *
     * @param startDate Start date
     */
    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    /**
     * Establece el tipo de representación
     *
     * @param type Type
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Establece la diferencia
     *
     * @param diff Diferencia
     */
    public void setDiff(final int diff) {
        this.diff = diff;
    }

    /**
     * Establece el mensaje a mostrar
     *
     * @param msg Mensaje
     */
    public void setMsg(final String msg) {
        this.msg = msg;
    }
}
