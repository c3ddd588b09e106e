/*
 * Tests a chained select: a region menu whose data is a list of Region beans, and a city menu
 * whose parentId points at it. getJSONData builds nested objects with id, nombre and lista from
 * each item's toString, and takes the next level's list from the property named by methodNames.
 * The renderer's getConvertedValue then maps a submitted id back to the object of the matching
 * level. setUp puts both components in one form before every test.
 */
package app.components.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import app.components.html.SelectOneMenuJSONComponent;

import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.junit.Before;
import org.junit.Test;

public class SelectOneMenuJSONRendererTest {

	/**
	 * Two-level bean: toString supplies both id and nombre in the JSON, and getCiudades supplies
	 * the nested list.
	 */
	public static class Region {
		private final String nombre;
		private final List<String> ciudades;

		public Region(String nombre, String... ciudades) {
			this.nombre = nombre;
			this.ciudades = Arrays.asList(ciudades);
		}

		public List<String> getCiudades() {
			return ciudades;
		}

		public String toString() {
			return nombre;
		}
	}

	private final FacesContext context = mock(FacesContext.class);
	private final SelectOneMenuJSONComponent region = new SelectOneMenuJSONComponent();
	private final SelectOneMenuJSONComponent ciudad = new SelectOneMenuJSONComponent();
	/**
	 * The quote inside "C\"adiz" checks that ids and names are escaped in the JSON. sur is kept so
	 * a test can assert that the very same instance comes back.
	 */
	private final Region sur = new Region("Sur", "Sevilla", "C\"adiz");

	/**
	 * getValue gives value and getType gives type for any context; the raw cast lets a Class<?>
	 * stand where the mock's Class return type is expected.
	 */
	private static ValueBinding binding(Object value, Class<?> type) {
		ValueBinding vb = mock(ValueBinding.class);
		when(vb.getValue(any())).thenReturn(value);
		when(vb.getType(any())).thenReturn((Class) type);
		return vb;
	}

	@Before
	public void setUp() {
		UIForm form = new UIForm();
		region.setId("region");
		ciudad.setId("ciudad");
		form.getChildren().add(region);
		form.getChildren().add(ciudad);
		region.setMethodNames("ciudades");
		// The null between the two regions is expected to be dropped, since the JSON below lists
		// only Norte and Sur.
		region.setValueBinding("data", binding(Arrays.asList(new Region("Norte", "Bilbao"), null, sur), List.class));
		ciudad.setMethodNames("");
		// ciudad has no data binding. parentId names region as the menu whose JSON carries its
		// items, and its own getJSONData is expected to be null.
		ciudad.setParentId("region");
	}

	@Test
	public void jsonDataNestsEachLevelsList() {
		assertEquals("[{\"id\":\"Norte\",\"nombre\":\"Norte\",\"lista\":[{\"id\":\"Bilbao\",\"nombre\":\"Bilbao\",\"lista\":[]}]},"
				+ "{\"id\":\"Sur\",\"nombre\":\"Sur\",\"lista\":[{\"id\":\"Sevilla\",\"nombre\":\"Sevilla\",\"lista\":[]},"
				+ "{\"id\":\"C\\\"adiz\",\"nombre\":\"C\\\"adiz\",\"lista\":[]}]}]", region.getJSONData());
		assertNull(ciudad.getJSONData());
	}

	@Test
	public void submittedIdsConvertBackToTheItemsOfTheirLevel() {
		SelectOneMenuJSONRenderer renderer = new SelectOneMenuJSONRenderer();
		region.getJSONData();
		region.setValueBinding("value", binding(null, Region.class));
		ciudad.setValueBinding("value", binding(null, String.class));
		assertSame(sur, renderer.getConvertedValue(context, region, "Sur"));
		assertEquals("Sevilla", renderer.getConvertedValue(context, ciudad, "Sevilla"));
		// Lookup is per level: Bilbao is found through ciudad but not through region, whose keys
		// are region names.
		assertEquals("Bilbao", ciudad.getValueByKey("Bilbao"));
		assertNull(region.getValueByKey("Bilbao"));
		// Neither "-1" nor an empty id matches any item, so both are expected to convert to null.
		assertNull(renderer.getConvertedValue(context, region, "-1"));
		assertNull(renderer.getConvertedValue(context, region, ""));
	}

	@Test
	public void withoutCachingASubmittedIdStillConvertsToItsItem() {
		// Here getJSONData is never called first and caching is off, yet "Sur" must still resolve
		// to the same sur instance.
		region.setCacheData(false);
		region.setValueBinding("value", binding(null, Region.class));
		assertSame(sur, new SelectOneMenuJSONRenderer().getConvertedValue(context, region, "Sur"));
	}
}
