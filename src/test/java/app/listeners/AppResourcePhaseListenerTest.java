/*
 * Exercises AppResourcePhaseListener after the restore-view phase. View ids under /cicpc_lib are
 * served from the classpath package cicpc/custom/components/resources, with a content type taken
 * from the extension. /cicpc_val/validators.js is generated from the validators of the manager
 * class named in an init parameter, and any other id is left alone. Each request is simulated by
 * setting the view id on a real UIViewRoot and capturing the bytes written to a mocked servlet
 * response. A served request must call responseComplete, which tells JSF to skip rendering the
 * view.
 */
package app.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import app.validator.BasicValidator;
import app.validator.manager.ValidatorsManager;
import app.validator.manager.ValidatorsManagerResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.validator.Validator;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;
import org.springframework.util.FileCopyUtils;

public class AppResourcePhaseListenerTest {

	/** The manager named in app.validators.MANAGER_IMPL_CLASS for these tests. */
	public static class Manager implements ValidatorsManagerResolver, ValidatorsManager {
		public ValidatorsManager getValidatorsManager() {
			return this;
		}

		public Iterator<Validator> getValidatorsIterator() {
			BasicValidator numero = new BasicValidator();
			numero.setClassName("numero");
			numero.setErrorMsg("digitos");
			numero.setRegExp("^[0-9]+$");
			return Collections.<Validator>singleton(numero).iterator();
		}

		public Validator getValidatorByName(String nombre) {
			return null;
		}
	}

	private final FacesContext context = mock(FacesContext.class);
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final UIViewRoot root = new UIViewRoot();

	@Before
	public void setUp() throws Exception {
		ExternalContext external = mock(ExternalContext.class);
		when(context.getViewRoot()).thenReturn(root);
		when(context.getExternalContext()).thenReturn(external);
		when(external.getResponse()).thenReturn(response);
		when(external.getRequestMap()).thenReturn(new HashMap<Object, Object>());
		when(external.getInitParameter("app.validators.MANAGER_IMPL_CLASS")).thenReturn(Manager.class.getName());
		// Every byte written goes into body, so tests read exactly what the listener wrote.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		});
	}

	/**
	 * Sets the view id, runs afterPhase for RESTORE_VIEW and returns everything written to body so
	 * far.
	 */
	private String pedir(String viewId) {
		root.setViewId(viewId);
		new AppResourcePhaseListener().afterPhase(new PhaseEvent(context, PhaseId.RESTORE_VIEW, mock(Lifecycle.class)));
		return body.toString();
	}

	@Test
	public void libraryFileIsServedWithItsContentType() {
		// Checks for one function the library file contains rather than comparing the whole file.
		assertTrue(pedir("/cicpc_lib/somJSON/json.js").contains("function _JSONToSelectItems("));
		verify(response).setContentType("text/javascript");
		verify(context).responseComplete();
	}

	@Test
	public void cssGetsItsContentType() {
		pedir("/cicpc_lib/dataScroller/css/datascroller.css");
		verify(response).setContentType("text/css");
	}

	@Test
	public void imagesAreServedByteForByte() throws Exception {
		pedir("/cicpc_lib/test/punto.gif");
		byte[] gif = FileCopyUtils.copyToByteArray(getClass().getResourceAsStream("/cicpc/custom/components/resources/test/punto.gif"));
		assertArrayEquals(gif, body.toByteArray());
		verify(response).setContentType("image/gif");
	}

	@Test
	public void aFailedCopyStillClosesTheResponse() throws Exception {
		// A one-element array lets the anonymous stream record, from inside its close method, that
		// close was called.
		final boolean[] cerrado = {false};
		// Every write throws, so the copy fails on its first byte, and the listener is still
		// expected to close the stream.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("conexión cortada");
			}

			public void close() {
				cerrado[0] = true;
			}
		});
		pedir("/cicpc_lib/somJSON/json.js");
		assertTrue(cerrado[0]);
	}

	@Test
	public void parentPathsAreRefused() {
		// A ".." segment is refused even when the path resolves back inside cicpc_lib, and also
		// when it is written with backslashes. Nothing is written and responseComplete is never
		// called.
		assertEquals("", pedir("/cicpc_lib/../cicpc_lib/somJSON/json.js"));
		assertEquals("", pedir("/cicpc_lib/somJSON\\..\\somJSON/json.js"));
		verify(context, never()).responseComplete();
	}

	@Test
	public void validatorsScriptHoldsTheManagersValidators() {
		String script = pedir("/cicpc_val/validators.js");
		assertTrue(script.startsWith("Validation.add(\"numero\",\"digitos\",function(value,control){"));
		// The script ends with a call to fileLoaded, guarded by a typeof check, that names the
		// script's own path.
		assertTrue(script.endsWith("if(\"function\"==typeof(fileLoaded))fileLoaded(\"faces/cicpc_val/validators.js\");"));
		verify(response).setContentType("text/javascript");
	}

	@Test
	public void otherNamesAreLeftToTheView() {
		// An unknown name under cicpc_val, a missing library file and an ordinary page all fall
		// through, with no output and no responseComplete.
		assertEquals("", pedir("/cicpc_val/otros.js"));
		assertEquals("", pedir("/cicpc_lib/no/existe.js"));
		assertEquals("", pedir("/pagina.jsp"));
		verify(context, never()).responseComplete();
	}
}
