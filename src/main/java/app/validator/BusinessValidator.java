/*
 * Hands validation to a method expression stored as a string, resolved on each call into a
 * MethodBinding that takes one ValidatorParams built from the context, the component and the
 * value. A ValidatorException thrown by that method reaches the caller with its own message, and
 * any other failure becomes a fatal-severity ValidatorException with a generic message. saveState
 * and restoreState carry the transient flag and the expression string, so the validator keeps its
 * setup across requests.
 */
package app.validator;

import app.validator.params.ValidatorParams;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class BusinessValidator implements Validator, StateHolder, Serializable {
	private static final long serialVersionUID = 7502832821987223849L;

	public final static String VALIDATOR_ID = "app.validator.Business";

	private boolean _transient = false;
	private String validatorMethod;

	public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
		// The binding is built anew on every call, so a changed validatorMethod takes effect on
		// the next validation. The expression must name a method with a single ValidatorParams
		// parameter.
		MethodBinding mb = context.getApplication().createMethodBinding(validatorMethod, new Class[] { ValidatorParams.class });
		ValidatorParams params = new ValidatorParams(context, component, (String)value);

		try {
			// MethodBinding.invoke wraps whatever the bound method throws in an
			// EvaluationException, so a validation failure arrives here as that exception's cause.
			mb.invoke(context, new Object[]{params});
		} catch (EvaluationException e) {
			if (!(e.getCause() instanceof ValidatorException)) {
				String msg = "Ha ocurrido un error.";
				FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_FATAL, msg, msg);
				throw new ValidatorException(message, e);
			} else {
				// Rethrowing the cause itself keeps the FacesMessage that the business method
				// built.
				throw (ValidatorException)e.getCause();
			}
		}
	}

	public void restoreState(FacesContext context, Object state) {
		// Slot order matches saveState: 0 holds the transient flag and 1 holds the expression.
		Object values[] = (Object[])state;
		_transient = ((Boolean)values[0]).booleanValue();
		validatorMethod = (String)values[1];
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[2];
		values[0] = new Boolean(_transient);
		values[1] = validatorMethod;
		return values;
	}

	public boolean isTransient() {
		return this._transient;
	}

	public void setTransient(boolean _transient) {
		this._transient = _transient;
	}

	public String getValidatorMethod() {
		return validatorMethod;
	}

	public void setValidatorMethod(String validatorMethod) {
		this.validatorMethod = validatorMethod;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BusinessValidator))
			return false;

		BusinessValidator businessValidator = (BusinessValidator)o;

		// Equality depends only on the expression string; the transient flag is ignored, and two
		// validators with a null expression are equal.
		if (validatorMethod != null ? !validatorMethod.equals(businessValidator.validatorMethod)
				: businessValidator.validatorMethod != null)
			return false;

		return true;
	}
}
