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
     * @param sdi Start date id
     * @deprecated Utilizar setStartDate
     */
    @Deprecated
    public void setStartDateId(final String sdi) {
        // Alias writing the same field as setStartDate. Whichever setter runs last wins.
        startDate = sdi;
    }

    /**
     * Establece la fecha de inicio
     *
     * @param sd Start date
     */
    public void setStartDate(final String sd) {
        startDate = sd;
    }

    /**
     * Establece el tipo de representación
     *
     * @param t Type
     */
    public void setType(final String t) {
        this.type = t;
    }

    /**
     * Establece la diferencia
     *
     * @param d Diferencia
     */
    public void setDiff(final int d) {
        this.diff = d;
    }

    /**
     * Establece el mensaje a mostrar
     *
     * @param m Mensaje
     */
    public void setMsg(final String m) {
        this.msg = m;
    }
}
