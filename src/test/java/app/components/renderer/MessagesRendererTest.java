/*
 * Checks that MessagesRenderer, when the component's renderAs attribute is "JS", writes a message
 * detail containing a newline as the escaped two-character sequence, so each message stays on one
 * line of script. The context reports a single message under the null client id, which JSF uses
 * for messages tied to no component.
 */
package app.components.renderer;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import app.components.html.MessagesComponent;

import java.util.Collections;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.junit.Test;

public class MessagesRendererTest {

	@Test
	public void scriptModeKeepsEachMessageInsideItsComment() throws Exception {
		FacesContext context = mock(FacesContext.class);
		ResponseWriter writer = mock(ResponseWriter.class);
		FacesMessage mensaje = new FacesMessage(FacesMessage.SEVERITY_ERROR, "Dato", "Primera línea\nsegunda línea");
		when(context.getResponseWriter()).thenReturn(writer);
		when(context.getViewRoot()).thenReturn(new UIViewRoot());
		when(context.getClientIdsWithMessages()).thenReturn(Collections.singletonList((String) null).iterator());
		when(context.getMessages(null)).thenReturn(Collections.singletonList(mensaje).iterator());
		MessagesComponent component = new MessagesComponent();
		component.getAttributes().put("renderAs", "JS");

		new MessagesRenderer().encodeBegin(context, component);
		// The detail holds a real newline; the writer must receive backslash followed by n in its
		// place.
		verify(writer).write("Primera línea\\nsegunda línea");
	}
}
