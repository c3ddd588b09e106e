/*
 * Checks that WysiwygRenderer writes only the width, in pixels, into the style attribute when the
 * height binding yields null.
 */
package app.components.renderer;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import app.components.html.WysiwygComponent;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.junit.Test;

public class WysiwygRendererTest {

	@Test
	public void aHeightBoundToNullWritesNoHeight() throws Exception {
		// Deep stubs return the same mock writer on every getResponseWriter call, so verify sees
		// what encodeBegin wrote.
		FacesContext context = mock(FacesContext.class, RETURNS_DEEP_STUBS);
		WysiwygComponent texto = new WysiwygComponent();
		texto.setId("texto");
		texto.setRendererType(null);
		texto.setWidth("600");
		// An unstubbed ValueBinding mock returns null from getValue.
		texto.setValueBinding("height", mock(ValueBinding.class));

		new WysiwygRenderer().encodeBegin(context, texto);
		verify(context.getResponseWriter()).writeAttribute("style", "width:600px;", "style");
	}
}
