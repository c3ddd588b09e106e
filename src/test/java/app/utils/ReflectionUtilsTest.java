/*
 * Checks ReflectionUtils property access on plain JSF components: boolean "is" getters, dotted
 * paths through parent, and setters whose parameter is a primitive receiving a Boolean.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.faces.component.UIForm;
import javax.faces.component.UIInput;

import org.junit.Test;

public class ReflectionUtilsTest {

	private final ReflectionUtils utils = ReflectionUtils.getInstance();

	@Test
	public void booleanPropertiesAreReadThroughTheirIsGetter() {
		assertEquals(Boolean.TRUE, utils.getPropertyValue(new UIInput(), "valid"));
	}

	@Test
	public void aNullLastSegmentMakesThePathNull() {
		UIForm form = new UIForm();
		UIInput input = new UIInput();
		form.getChildren().add(input);
		// The form has no id yet, so the path gives null; after setId the same path reads "f".
		assertNull(utils.getPropertyValue(input, "parent.id"));
		form.setId("f");
		assertEquals("f", utils.getPropertyValue(input, "parent.id"));
	}

	@Test
	public void settersTakingAPrimitiveAreFound() {
		UIInput input = new UIInput();
		// setRendered takes a primitive boolean, so the setter lookup has to match it with a
		// Boolean argument.
		utils.setPropertyValue(input, "rendered", Boolean.FALSE);
		assertFalse(input.isRendered());
	}
}
