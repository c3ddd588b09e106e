/*
 * Tests DateRangeValidator on two RichFaces calendars in one form. The validated end calendar is
 * compared with the start calendar named by startDate, under the type aboveStart, belowStart or
 * belowDiff. A failure comes as a ValidatorException whose summary is a default text, or the msg
 * set on the validator.
 */
package app.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Calendar;
import java.util.Date;

import javax.faces.component.UIForm;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;
import org.richfaces.component.html.HtmlCalendar;

public class DateRangeValidatorTest {

	private final FacesContext context = mock(FacesContext.class);
	private final HtmlCalendar inicio = new HtmlCalendar();
	private final HtmlCalendar fin = new HtmlCalendar();
	private final DateRangeValidator validator = new DateRangeValidator();

	@Before
	public void setUp() {
		RenderKit renderKit = mock(RenderKit.class);
		// Every renderer lookup gets a Renderer with only its base-class behavior, so calendar
		// calls that consult a renderer work under the mock context.
		when(renderKit.getRenderer(anyString(), anyString())).thenReturn(new Renderer() {
		});
		when(context.getRenderKit()).thenReturn(renderKit);
		UIForm form = new UIForm();
		form.setId("f");
		inicio.setId("inicio");
		fin.setId("fin");
		form.getChildren().add(inicio);
		form.getChildren().add(fin);
		validator.setStartDate("inicio");
	}

	/**
	 * Builds a date on the given day and hour of one fixed month; clear() zeroes minutes, seconds
	 * and milliseconds.
	 */
	private static Date fecha(int dia, int hora) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2024, Calendar.MAY, dia, hora, 0);
		return cal.getTime();
	}

	/**
	 * Sets the start calendar's value, validates hasta as the end, and returns the summary, or
	 * null when it passes.
	 */
	private String validar(Date desde, Date hasta) {
		inicio.setValue(desde);
		try {
			validator.validate(context, fin, hasta);
			return null;
		} catch (ValidatorException e) {
			return e.getFacesMessage().getSummary();
		}
	}

	@Test
	public void aboveStartRefusesAnEarlierEndDay() {
		validator.setType("aboveStart");
		assertEquals("La fecha final debe ser mayor o igual que la fecha inicial.", validar(fecha(10, 0), fecha(9, 23)));
		// Day 10 at 18:00 to day 10 at 08:00 passes, since by default only the day is compared and
		// not the time.
		assertNull(validar(fecha(10, 18), fecha(10, 8)));
		assertNull(validar(fecha(10, 0), fecha(20, 0)));
		// With no start date there is nothing to compare, so any end passes.
		assertNull(validar(null, fecha(1, 0)));
	}

	@Test
	public void belowStartRefusesALaterEndDay() {
		validator.setType("belowStart");
		assertEquals("La fecha final debe ser menor o igual que la fecha inicial.", validar(fecha(10, 0), fecha(11, 0)));
		assertNull(validar(fecha(10, 0), fecha(2, 0)));
	}

	@Test
	public void belowDiffCountsWholeDays() {
		validator.setType("belowDiff");
		validator.setDiff(10);
		// Day 1 to day 12 is 11 days and exceeds 10; day 1 to day 11 is exactly 10 and passes.
		assertEquals("La diferencia entre las fechas no puede ser mayor de 10 d\u00edas.", validar(fecha(1, 0), fecha(12, 0)));
		assertNull(validar(fecha(1, 0), fecha(11, 0)));
	}

	@Test
	public void msgReplacesTheDefaultText() {
		validator.setType("aboveStart");
		validator.setMsg("Fechas al rev\u00e9s");
		assertEquals("Fechas al rev\u00e9s", validar(fecha(10, 0), fecha(9, 0)));
	}

	@Test(expected = ValidatorException.class)
	public void truncateDateOffOutlivesASavedState() {
		validator.setType("aboveStart");
		// With truncation off the hours count, so 08:00 before 18:00 on the same day fails. This
		// setting must survive saveState and restoreState into a new validator.
		validator.setTruncateDate(false);
		DateRangeValidator restaurado = new DateRangeValidator();
		restaurado.restoreState(context, validator.saveState(context));
		inicio.setValue(fecha(10, 18));
		restaurado.validate(context, fin, fecha(10, 8));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownTypeIsRefused() {
		// The setter refuses any type name other than the three known ones.
		validator.setType("otro");
	}

	@Test(expected = IllegalArgumentException.class)
	public void onlyCalendarsAreValidated() {
		validator.setType("aboveStart");
		// A plain UIInput as the validated component is refused.
		validator.validate(context, new UIInput(), fecha(1, 0));
	}
}
