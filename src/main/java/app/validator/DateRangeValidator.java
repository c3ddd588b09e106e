/*
 * Checks a date entered in a calendar component against a start date, using one of six named
 * comparison rules kept in a static registry keyed by type. validate resolves the start (the
 * current time, an EL value, or the value of a nearby calendar found by id), optionally truncates
 * both dates to midnight, and hands both to the rule that type selects. A rule reports failure
 * through throwMessage, which prefers the configured msg and also marks the start calendar
 * invalid. getStartDateValue writes startDateComp and validate then passes it on, so that field is
 * per-call state shared between them. saveState and restoreState carry the configuration but not
 * startDateComp.
 */
package app.validator;

import app.utils.ComponentUtils;
import app.utils.ELUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.richfaces.component.html.HtmlCalendar;

/**
 * DaterangeValidator checks if date in field match predefiend range.
 * The range determined by start date, type, and diff.
 * 
 */
@SuppressWarnings("serial")
public class DateRangeValidator implements Validator, StateHolder, Serializable {

	private static final long serialVersionUID = 8921610016026678032L;

	/**
	 * Each rule receives the validator itself so that it can read diff and msg.
	 */
	private interface DateRangeValidatorI extends Serializable {

		void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start,
				Date end) throws ValidatorException;
	}

	/**
	 * Static registry of possible validator types
	 */
	private static final Map<String, DateRangeValidatorI> validatorTypes = new HashMap<String, DateRangeValidator.DateRangeValidatorI>();
	static {
		// target date must be equal or less than today
		validatorTypes.put("belowToday", new DateRangeValidatorI() {
			private static final long serialVersionUID = 1204687441844815613L;

			public void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start, Date end)
					throws ValidatorException {

				// The check is the same as belowStart; the "today" meaning holds only when
				// startDate is null or "today", because start is whatever getStartDateValue
				// resolved. Equal dates pass.
				if (end.compareTo(start) > 0) {
					// startDateComponent is null when the start is the current time or an EL
					// value, so the message then travels only in the exception.
					throwMessage(validator, context, startDateComponent, "La fecha final debe ser menor o igual que la fecha actual del sistema.");
				}
			}

		});

		// target date must be equal or greater than today
		validatorTypes.put("aboveToday", new DateRangeValidatorI() {
			private static final long serialVersionUID = -938178732843525101L;

			public void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start, Date end)
					throws ValidatorException {
				// Only an end strictly before start fails, so equal dates pass.
				if (end.compareTo(start) < 0) {
					throwMessage(validator, context, startDateComponent, "La fecha final debe ser mayor o igual que la fecha actual del sistema.");
				}
			}
		});
		// target date must be equal or less than date in startDate component
		validatorTypes.put("belowStart", new DateRangeValidatorI() {
			private static final long serialVersionUID = -2256128983287153267L;

			public void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start, Date end)
					throws ValidatorException {
				if (end.compareTo(start) > 0) {
					throwMessage(validator, context, startDateComponent, "La fecha final debe ser menor o igual que la fecha inicial.");
				}
			}
		});
		// target date must be equal or greater than date in startDate component
		validatorTypes.put("aboveStart", new DateRangeValidatorI() {
			private static final long serialVersionUID = 2806723874354218954L;

			public void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start, Date end)
					throws ValidatorException {
				if (end.compareTo(start) < 0) {
					throwMessage(validator, context, startDateComponent, "La fecha final debe ser mayor o igual que la fecha inicial.");
				}
			}
		});
		validatorTypes.put("belowDiff", new DateRangeValidatorI() {
			private static final long serialVersionUID = -8353039595924919297L;

			public void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start, Date end)
					throws ValidatorException {
				// Counts whole days on the local clock, so a daylight-saving change in between
				// neither adds nor takes an hour; truncated toward zero. With both dates at
				// midnight, an end 31 days after start gives 31, which fails a diff of 30. Without
				// truncation, 30 days and 23 hours gives 30 and passes. An end before start gives a
				// negative count, which passes whenever diff is zero or more. diff must not be null
				// for the two diff types.
				long daysDiff = localDaysBetween(start, end);
				if (daysDiff > validator.getDiff()) {
					// diff is the argument for %d, which throwMessage fills into the summary only
					// when the text contains a percent sign.
					throwMessage(validator, context, startDateComponent, "La diferencia entre las fechas no puede ser mayor de %d d\u00edas.", validator.getDiff());
				}
			}
		});
		validatorTypes.put("aboveDiff", new DateRangeValidatorI() {
			private static final long serialVersionUID = 1075745772457647221L;

			public void validate(DateRangeValidator validator, FacesContext context, UIComponent startDateComponent, UIComponent endDateComponent, Date start, Date end)
					throws ValidatorException {
				// Same whole-day count as belowDiff. With the default diff of 0, an end two days
				// before start gives -2, which is less than 0 and fails.
				long daysDiff = localDaysBetween(start, end);
				if (daysDiff < validator.getDiff()) {
					throwMessage(validator, context, startDateComponent, "La diferencia entre las fechas no puede ser menor de %d d\u00edas.", validator.getDiff());
				}
			}
		});
	}

	private boolean _transient = false;
	/**
	 * Null or "today" means the current time. A string that ELUtils reports as a value reference
	 * is evaluated, and any other string is taken as a component id.
	 */
	private String startDate = null;
	private String type;
	private Integer diff = 0;
	/**
	 * When set, this text replaces every rule's built-in message and may itself be a value
	 * reference.
	 */
	private String msg = null;
	private boolean truncateDate = true; // normally truncate date to midnight
											// before compare
	private UIComponent startDateComp = null; // used to add message to startDate

	public void validate(FacesContext context, UIComponent component, Object dateValueObject) throws ValidatorException {
		// only non null dates are checked
		if (dateValueObject == null || !(dateValueObject instanceof Date))
			return;
		if (!(component instanceof HtmlCalendar))
			throw new IllegalArgumentException("Associated component is not HtmlCalendar");

		Date start = getStartDateValue(context, component);
		// The rules work on a copy, not on the Date object the component submitted.
		Date end = (Date)((Date)dateValueObject).clone();
		// A start with no value (an empty start calendar or a null EL result) skips the check
		// entirely.
		if (start == null)
			return;

		// setType accepts only registry keys, so this lookup misses only when type was never set,
		// and the value then passes.
		DateRangeValidatorI val = validatorTypes.get(type);
		if (val != null) {
			// After truncation, a start at 10:00 and an end at 09:00 on the same day compare
			// equal, so aboveStart passes and the day count is 0.
			if (isTruncateDate()) {
				start = truncateDate(start, true);
				end = truncateDate(end, true);
			}
			// The start calendar found by getStartDateValue goes in as the start component, and
			// the component being validated goes in as the end component.
			val.validate(this, context, startDateComp, component, start, end);
		}
	}

	private Date getStartDateValue(FacesContext context, UIComponent component) {
		Date start = new Date();

		// Cleared on each call so that a component found in an earlier validation never receives
		// this call's message.
		startDateComp = null;
		if (startDate != null && !"today".equals(startDate)) {
			if (ELUtils.isValueReference(startDate)) {
				// The expression must yield a Date or null, since the result is cast directly.
				start = (Date)context.getApplication().createValueBinding(startDate) //
						.getValue(context);
			} else {
				// Any other string is treated as a component id.
				startDateComp = ComponentUtils.getInstance().findNearestComponentById(context, component, startDate);
				if (!(startDateComp instanceof HtmlCalendar))
					throw new IllegalArgumentException("Associated start component is not HtmlCalendar");

				Object startDateValue = ((HtmlCalendar)startDateComp).getValue();
				if (startDateValue != null && !(startDateValue instanceof Date))
					throw new IllegalArgumentException("Associated start component value is not Date");

				start = (startDateValue != null) ? (Date)((Date)startDateValue).clone() : null;
			}
		}
		return start;
	}

	public static void throwMessage(DateRangeValidator validator, FacesContext context, UIComponent startDateComp, String msg, Object... args) {
		// A configured msg wins over the rule's default text, and a value reference is resolved
		// before use.
		String text = (validator.getMsg() != null) ? validator.getMsg() : msg;
		if (ELUtils.isValueReference(text)) {
			text = (String)context.getApplication().createValueBinding(text) //
					.getValue(context);
		}

		FacesMessage message = new FacesMessage(text);
		// For belowDiff with diff 30, the default text's %d becomes 30 in the summary. Text with
		// no percent sign is used as it stands.
		if (text.indexOf("%") >= 0) {
			message.setSummary(String.format(text, args));
		}

		// The start calendar also gets the message and is marked invalid, so both fields show the
		// error. The cast holds because getStartDateValue only keeps an HtmlCalendar here.
		if (startDateComp != null) {
			context.addMessage(startDateComp.getClientId(context), message);
			((EditableValueHolder)startDateComp).setValid(false);
		}
		throw new ValidatorException(message);
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[])state;
		// Slot order follows saveState: transient, startDate, type, diff, msg, truncateDate.
		_transient = ((Boolean)values[0]).booleanValue();
		startDate = (String)values[1];
		type = (String)values[2];
		diff = (Integer)values[3];
		msg = (String)values[4];
		truncateDate = ((Boolean)values[5]).booleanValue();
	}

	/**
	 * The array order must match restoreState.
	 */
	public Object saveState(FacesContext context) {
		Object values[] = new Object[6];
		values[0] = new Boolean(_transient);
		values[1] = startDate;
		values[2] = type;
		values[3] = diff;
		values[4] = msg;
		values[5] = Boolean.valueOf(truncateDate);
		return values;
	}

	/**
	 * Whole days from start to end in the default time zone, each instant shifted by its own
	 * offset.
	 */
	private static long localDaysBetween(Date start, Date end) {
		TimeZone zone = TimeZone.getDefault();
		// Adding each instant's own zone offset turns both into local wall-clock time. From local
		// midnight before a spring-forward change to local midnight after it is 23 real hours, but
		// the offsets add one hour, giving 24 hours, so the count is 1 day. Integer division
		// truncates toward zero.
		return (end.getTime() + zone.getOffset(end.getTime()) - start.getTime() - zone.getOffset(start.getTime())) / (24 * 3600 * 1000);
	}

	public static Date truncateDate(Date date, boolean toZero) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// With toZero the result is 00:00:00.000 in the default calendar's zone, and otherwise
		// 23:59:59.999. validate uses only the midnight form.
		cal.set(Calendar.HOUR_OF_DAY, toZero ? 0 : 23);
		cal.set(Calendar.MINUTE, toZero ? 0 : 59);
		cal.set(Calendar.SECOND, toZero ? 0 : 59);
		cal.set(Calendar.MILLISECOND, toZero ? 0 : 999);
		return cal.getTime();
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * The value may also be "today" or a value reference, as getStartDateValue shows.
	 */
	public void setStartDate(String startDateId) {
		this.startDate = startDateId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Rejecting unknown names here means validate's registry lookup can miss only when type is
		// unset.
		if (!validatorTypes.containsKey(type))
			throw new IllegalArgumentException("Value for attribute type is invalid");
		this.type = type;
	}

	public Integer getDiff() {
		return diff;
	}

	public void setDiff(Integer allowedDiff) {
		this.diff = allowedDiff;
	}

	public boolean isTransient() {
		return _transient;
	}

	public void setTransient(boolean _transient) {
		this._transient = _transient;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isTruncateDate() {
		return truncateDate;
	}

	public void setTruncateDate(boolean truncateDate) {
		this.truncateDate = truncateDate;
	}
}
