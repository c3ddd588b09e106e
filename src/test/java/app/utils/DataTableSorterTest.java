/*
 * Tests DataTableSorter, which sorts lists of beans by comma-separated property names in three
 * ways: directly through the static sort, through a sorter bean holding its own list, or on a
 * UIData whose value list ends up sorted. For a table, the current direction is kept in the
 * sort_asc attribute. A header link gets an HtmlOutputText arrow child showing the direction, and
 * the arrow is removed from the header sorted before.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIColumn;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.event.ActionEvent;

import org.junit.Test;

public class DataTableSorterTest {

	public static class Fila {
		private final String nombre;
		private final Integer edad;

		public Fila(String nombre, Integer edad) {
			this.nombre = nombre;
			this.edad = edad;
		}

		public String getNombre() {
			return nombre;
		}

		public Integer getEdad() {
			return edad;
		}

		public String toString() {
			return nombre + edad;
		}
	}

	/**
	 * Each call returns a new mutable list, since sort works in place. Two rows share age 34 and
	 * Berta has no age, to exercise tie-breaking and null ordering.
	 */
	private static List<Fila> filas() {
		return new ArrayList<Fila>(Arrays.asList(new Fila("marta", 34), new Fila("Ana", 51),
				new Fila("luis", 34), new Fila("Berta", null)));
	}

	@Test
	public void sortOrdersByColumnsWithTieBreakersAndNullsFirst() {
		List<Fila> lista = filas();
		DataTableSorter.sort(lista, "nombre", true);
		assertEquals("[Ana51, Bertanull, luis34, marta34]", lista.toString());
		// Sorting by edad then nombre puts the null age first, then the two 34s split by name
		// (luis before marta), then 51.
		DataTableSorter.sort(lista, "edad,nombre", true);
		assertEquals("[Bertanull, luis34, marta34, Ana51]", lista.toString());
		// Descending reverses every key: 51 first, marta before luis, and the null age last.
		DataTableSorter.sort(lista, "edad,nombre", false);
		assertEquals("[Ana51, marta34, luis34, Bertanull]", lista.toString());
	}

	@Test
	public void setColumnFlipsTheOrderOnlyForTheSameColumn() {
		DataTableSorter sorter = new DataTableSorter(filas());
		sorter.setColumn("edad");
		assertTrue(sorter.isAscendent());
		sorter.setColumn("edad");
		assertFalse(sorter.isAscendent());
		// A new column starts ascending again, so sortColumn(null) sorts by nombre ascending and
		// puts Ana first.
		sorter.setColumn("nombre");
		assertTrue(sorter.isAscendent());
		sorter.sortColumn(null);
		assertEquals("Ana51", sorter.getList().get(0).toString());
	}

	@Test
	public void sortColumnOutsideATableSortsTheBeansList() {
		DataTableSorter sorter = new DataTableSorter(filas());
		sorter.setColumn("nombre");
		// The link is in no table, so sortColumn sorts the sorter's own list.
		sorter.sortColumn(new ActionEvent(new HtmlCommandLink()));
		assertEquals("[Ana51, Bertanull, luis34, marta34]", sorter.getList().toString());
	}

	@Test
	public void tableStartsWithTheDefaultColumnAndFlipsOnTheSameOne() {
		UIData tabla = new UIData();
		tabla.setValue(filas());
		tabla.getChildren().add(new UIColumn());
		// The second initialization does not override the first: the sort that follows uses nombre
		// descending, giving marta, luis, Berta, Ana.
		DataTableSorter.initializeDataTable(tabla, "nombre", false);
		DataTableSorter.initializeDataTable(tabla, "edad", true);
		DataTableSorter.sortDataTable(tabla);
		assertEquals("[marta34, luis34, Bertanull, Ana51]", tabla.getValue().toString());
		DataTableSorter.sortDataTable(tabla, "nombre");
		assertEquals("[Ana51, Bertanull, luis34, marta34]", tabla.getValue().toString());
		// edad differs from the last column, so it sorts ascending: sort_asc becomes TRUE and
		// Berta's null age comes first.
		DataTableSorter.sortDataTable(tabla, "edad");
		assertEquals(Boolean.TRUE, tabla.getAttributes().get("sort_asc"));
		assertEquals("Bertanull", ((List<?>) tabla.getValue()).get(0).toString());
	}

	@Test
	public void sortColumnFromAHeaderLinkMovesTheIndicator() {
		UIData tabla = new UIData();
		tabla.setValue(filas());
		UIColumn nombre = new UIColumn();
		UIColumn edad = new UIColumn();
		HtmlCommandLink enlace = new HtmlCommandLink();
		nombre.getFacets().put("header", new HtmlOutputText());
		edad.getFacets().put("header", enlace);
		tabla.getChildren().add(nombre);
		tabla.getChildren().add(edad);
		// Sorting by nombre adds the arrow child to nombre's header facet.
		DataTableSorter.sortDataTable(tabla, "nombre", nombre);
		assertEquals(1, nombre.getFacet("header").getChildCount());

		DataTableSorter sorter = new DataTableSorter();
		sorter.setColumn("edad");
		// The event's link sits in edad's header. sortColumn removes the arrow from nombre's
		// header and gives the link an ascending arrow.
		sorter.sortColumn(new ActionEvent(enlace));
		assertEquals(0, nombre.getFacet("header").getChildCount());
		assertEquals("  &#x25B2;", ((HtmlOutputText) enlace.getChildren().get(0)).getValue());
		// A second click on the same link flips to descending and replaces the arrow instead of
		// adding a second child. Age descending puts Ana's 51 first.
		sorter.sortColumn(new ActionEvent(enlace));
		assertEquals(1, enlace.getChildCount());
		assertEquals("  &#x25BC;", ((HtmlOutputText) enlace.getChildren().get(0)).getValue());
		assertEquals("Ana51", ((List<?>) tabla.getValue()).get(0).toString());
	}
}
