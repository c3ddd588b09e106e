/*
 * Tests IpRangeValidator on two IpComponents in one form. The validated address is compared with
 * the one in the component named by idIpComparar: it must lie above that address and at most
 * cantidad addresses away. A failure marks the partner invalid, adds a message under its client
 * id, and throws with mensajeError or mensajeCantidad as the summary.
 */
package app.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import app.components.html.IpComponent;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIForm;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

public class IpRangeValidatorTest {

	private final FacesContext context = mock(FacesContext.class);
	private final IpComponent inicio = new IpComponent();
	private final IpComponent fin = new IpComponent();
	private final IpRangeValidator validator = new IpRangeValidator();

	@Before
	public void setUp() {
		RenderKit renderKit = mock(RenderKit.class);
		when(renderKit.getRenderer(anyString(), anyString())).thenReturn(new Renderer() {
		});
		when(context.getRenderKit()).thenReturn(renderKit);
		UIForm form = new UIForm();
		form.setId("f");
		inicio.setId("inicio");
		fin.setId("fin");
		form.getChildren().add(inicio);
		form.getChildren().add(fin);
		validator.setIdIpComparar("inicio");
		validator.setCantidad(10);
		validator.setMensajeError("orden");
		validator.setMensajeCantidad("cantidad");
	}

	private String validar(String desde, String hasta) {
		inicio.setValue(desde);
		try {
			validator.validate(context, fin, hasta);
			return null;
		} catch (ValidatorException e) {
			return e.getFacesMessage().getSummary();
		}
	}

	@Test
	public void rangeMustGoUpAndStayWithinCantidad() {
		assertNull(validar("10.1.1.1", "10.1.1.11"));
		assertNull(validar("10.1.1.250", "10.1.2.3"));
		assertEquals("orden", validar("10.1.1.9", "10.1.1.2"));
		// An equal end fails too; the end must be strictly greater.
		assertEquals("orden", validar("10.1.1.9", "10.1.1.9"));
		// A gap of 11 exceeds cantidad.
		assertEquals("cantidad", validar("10.1.1.1", "10.1.1.12"));
		assertFalse(inicio.isValid());
		// Each of the three failures above adds one message under the start component's client id,
		// f:inicio.
		verify(context, times(3)).addMessage(eq("f:inicio"), any(FacesMessage.class));
	}

	@Test
	public void tipoFalseMakesThePartnerTheEnd() {
		// With tipo false the partner is treated as the end, so the order check reverses.
		validator.setTipo(false);
		assertNull(validar("10.1.1.9", "10.1.1.2"));
		assertEquals("orden", validar("10.1.1.2", "10.1.1.9"));
	}

	@Test
	public void unreadableAddressGivesTheGenericMessage() {
		// An address with only two parts cannot be read and gives the default text. A null value
		// is not validated.
		assertEquals("Existen campos escritos incorrectamente, por favor, rectifique estos datos.", validar("10.1", "10.1.1.2"));
		assertNull(validar("10.1.1.1", null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void partnerMustBeAnIpComponent() {
		UIInput otro = new UIInput();
		otro.setId("otro");
		// The partner is found by its id but is a plain UIInput, which the validator refuses.
		inicio.getParent().getChildren().add(otro);
		validator.setIdIpComparar("otro");
		validar("10.1.1.1", "10.1.1.2");
	}
}
