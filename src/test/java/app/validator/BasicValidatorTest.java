/*
 * Tests BasicValidator, which checks a value against an optional regular expression, numeric min
 * and max, length bounds and included validators. A failure throws a ValidatorException whose
 * detail is errorMsg, or a fixed default text when errorMsg is null. toScript turns the same
 * settings into a Validation.add call.
 */
package app.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.junit.Test;

public class BasicValidatorTest {

	private static BasicValidator validador(String className, String errorMsg) {
		BasicValidator validator = new BasicValidator();
		validator.setClassName(className);
		validator.setErrorMsg(errorMsg);
		return validator;
	}

	/**
	 * Returns null when the value passes and the message detail otherwise. Context and component
	 * are passed as null.
	 */
	private static String validar(BasicValidator validator, Object value) {
		try {
			validator.validate(null, null, value);
			return null;
		} catch (ValidatorException e) {
			return e.getFacesMessage().getDetail();
		}
	}

	@Test
	public void regExpMustMatchTheWholeValue() {
		BasicValidator numero = validador("numero", "digitos");
		// The pattern has no anchors, yet it must match the whole value, so "12a" fails. Empty and
		// null values are not checked.
		numero.setRegExp("[0-9]+");
		assertNull(validar(numero, "123"));
		assertEquals("digitos", validar(numero, "12a"));
		assertNull(validar(numero, ""));
		assertNull(validar(numero, null));
	}

	@Test
	public void minAndMaxAreInclusiveAndNeedANumber() {
		BasicValidator rango = validador("rango", "rango");
		rango.setMin(18.0);
		rango.setMax(99.0);
		assertNull(validar(rango, "18"));
		assertNull(validar(rango, "99"));
		// Both bounds pass, 17.5 and 100 fall outside 18 to 99, and text that is not a number
		// fails instead of being skipped.
		assertEquals("rango", validar(rango, "17.5"));
		assertEquals("rango", validar(rango, "100"));
		assertEquals("rango", validar(rango, "abc"));
	}

	@Test
	public void lengthsBoundTheText() {
		BasicValidator longitud = validador("longitud", null);
		longitud.setMinLength(4);
		longitud.setMaxLength(8);
		assertNull(validar(longitud, "abcd"));
		// A null errorMsg gives this default detail.
		assertEquals("Existen campos escritos incorrectamente, por favor, rectifique estos datos.", validar(longitud, "abc"));
		assertEquals("Existen campos escritos incorrectamente, por favor, rectifique estos datos.", validar(longitud, "abcdefghi"));
	}

	@Test
	public void includedValidatorsRunFirst() {
		BasicValidator numero = validador("numero", "digitos");
		numero.setRegExp("[0-9]+");
		BasicValidator corto = validador("corto", "corto");
		corto.setMaxLength(2);
		corto.setInclude(Collections.<Validator>singleton(numero));
		// The included numero runs first, so "abc" fails with numero's message; "123" passes
		// numero and then fails corto's limit of two characters.
		assertEquals("digitos", validar(corto, "abc"));
		assertEquals("corto", validar(corto, "123"));
		assertNull(validar(corto, "12"));
	}

	@Test
	public void toScriptWritesTheValidationAddCall() {
		BasicValidator numero = validador("numero", "Solo \"d\u00edgitos\"");
		numero.setRegExp("^[0-9]+$");
		// The message is escaped as a JavaScript string, the expression is written as a
		// case-insensitive literal, and the IsEmpty test lets an empty value pass.
		assertEquals("Validation.add(\"numero\",\"Solo \\\"d\u00edgitos\\\"\",function(value,control){"
				+ "var result=(Validation.get('IsEmpty').test(value) || /^[0-9]+$/i.test(value));"
				+ "if (!result) return false;return result;});", numero.toScript());

		BasicValidator rango = validador("rango", "r");
		rango.setMin(2.5);
		rango.setMaxLength(3);
		rango.setInclude(Collections.<Validator>singleton(numero));
		// Without a regular expression the settings become an options object: min is printed with
		// six decimals and include lists the names of the included validators.
		assertEquals("Validation.add(\"rango\",\"r\",{maxLength:3,min:2.500000,include:[\"numero\"]});", rango.toScript());

		// With no message and no checks, the second argument is an empty single-quoted string.
		assertEquals("Validation.add(\"vacio\",'');", validador("vacio", null).toScript());
	}
}
