/*
 * Checks the action listener of ResetUIDataPageActionTag in "current" mode: when the table's first
 * row lies past its data, the listener moves first to the start of the last page.
 */
package app.components.tag.action;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import java.util.Collections;

import javax.faces.component.UICommand;
import javax.faces.component.UIData;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

public class ResetUIDataPageActionTagTest {

	/** Makes a context current, as the faces servlet does for each request. */
	private abstract static class Contexto extends FacesContext {
		/**
		 * setCurrentInstance is protected in FacesContext, so this abstract subclass reaches it;
		 * it is never instantiated.
		 */
		static void actual(FacesContext context) {
			setCurrentInstance(context);
		}
	}

	@After
	public void limpiar() {
		// Clearing the current instance keeps the mock from leaking into later tests on the same
		// thread.
		Contexto.actual(null);
	}

	@Test
	public void currentModePastTheEndGoesToTheLastPage() {
		Contexto.actual(mock(FacesContext.class));
		UIForm form = new UIForm();
		UIData tabla = new UIData();
		UICommand boton = new UICommand();
		form.setId("f");
		form.setRendererType(null);
		tabla.setId("tabla");
		tabla.setRendererType(null);
		tabla.setValue(Collections.nCopies(42, "fila"));
		tabla.setRows(10);
		// 42 rows at 10 per page give pages starting at 0, 10, 20, 30 and 40. first 50 lies past
		// the end, so the expected result is 40, the start of the last page.
		tabla.setFirst(50);
		form.getChildren().add(tabla);
		form.getChildren().add(boton);

		ResetUIDataPageActionTag tag = new ResetUIDataPageActionTag();
		tag.setFor("tabla");
		tag.setMode("current");
		// The event comes from boton, which sits in the same form as the table named by setFor.
		tag.getActionListener().processAction(new ActionEvent(boton));
		assertEquals(40, tabla.getFirst());
	}
}
