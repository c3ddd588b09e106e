/*
 * Checks AutoSuggestRenderer against a mocked FacesContext and a real UIAutoSuggest whose items
 * come from a label-to-value map and whose value binding reports Integer. The JSON is expected to
 * carry each value as id and each label as value, in map order. A submitted string is expected to
 * convert to the bound type.
 */
package app.components.renderer;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import app.components.html.UIAutoSuggest;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.junit.Before;
import org.junit.Test;

public class AutoSuggestRendererTest {

	/**
	 * Only getApplication is stubbed; every other call on the mock returns the Mockito default.
	 */
	private final FacesContext context = mock(FacesContext.class);
	private final UIAutoSuggest persona = new UIAutoSuggest();
	private final AutoSuggestRenderer renderer = new AutoSuggestRenderer();

	/** Items from a label-to-value map, as f:selectItems takes it; no converter. */
	@Before
	public void setUp() {
		when(context.getApplication()).thenReturn(mock(Application.class));
		Map<String, Object> items = new LinkedHashMap<String, Object>();
		items.put("Ana", Integer.valueOf(2));
		items.put("Luis", Integer.valueOf(3));
		UISelectItems hijos = new UISelectItems();
		hijos.setValue(items);
		persona.getChildren().add(hijos);
		ValueBinding vb = mock(ValueBinding.class);
		when(vb.getType(any())).thenReturn((Class) Integer.class);
		persona.setValueBinding("value", vb);
	}

	@Test
	public void mapItemsTakeLabelsFromKeysAndValuesFromValues() {
		assertEquals("{\"results\":[{\"id\":\"2\",\"value\":\"Ana\"},{\"id\":\"3\",\"value\":\"Luis\"}]}",
				renderer.getJSONData(context, persona));
		// With no converter set, the text 3 becomes the Integer 3, which is the binding's type.
		assertEquals(Integer.valueOf(3), renderer.getConvertedValue(context, persona, "3"));
	}
}
