/*
 * Integration tests that drive the deployed example over HTTP with an HtmlUnit WebClient, one test
 * per library feature. Each test opens a page, fills inputs by client id, clicks a button and
 * asserts on the returned page's text, attributes or raw HTML. Some tests turn JavaScript off so
 * they can read server-generated script as plain text. JUnit builds a new instance per test, so
 * every test gets its own client without earlier cookies, and the @After method closes it.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.After;
import org.junit.Test;

/**
 * One test per feature of the library, driven through the running example application as a user
 * would: open the page, type, submit, read what comes back.
 */
public class EjemploIT {

	/**
	 * Overridable with -Dbase.url; page names and resource paths are appended directly, so the
	 * value must end with a slash.
	 */
	private static final String BASE = System.getProperty("base.url", "http://localhost:8080/faces/");
	/**
	 * Text the pages show when a field holds a malformed value.
	 */
	private static final String CAMPOS_MAL = "Existen campos escritos incorrectamente, por favor, rectifique estos datos.";

	private final WebClient client = new WebClient();

	public EjemploIT() {
		// Script errors on the pages do not abort a test, and CSS processing is skipped.
		client.getOptions().setThrowExceptionOnScriptError(false);
		client.getOptions().setCssEnabled(false);
	}

	@After
	public void cerrar() {
		client.close();
	}

	private HtmlPage abrir(String pagina) throws Exception {
		return client.getPage(BASE + pagina);
	}

	/**
	 * The element must be an input; any other tag makes the cast throw ClassCastException.
	 */
	private static void escribir(HtmlPage page, String id, String valor) {
		((HtmlInput) page.getHtmlElementById(id)).setValue(valor);
	}

	private static HtmlPage pulsar(HtmlPage page, String id) throws Exception {
		// Returns the page current after the click; callers continue with the returned page rather
		// than the one passed in.
		return page.getHtmlElementById(id).click();
	}

	private static String texto(HtmlPage page, String id) {
		return page.getHtmlElementById(id).asNormalizedText();
	}

	private static List<String> celdas(HtmlPage page, String tabla, int columna) {
		List<String> result = new ArrayList<String>();
		// Reads only the first tbody, and column is a zero-based td index, so every row must have
		// at least column+1 cells.
		for (HtmlElement fila : page.getHtmlElementById(tabla).getElementsByTagName("tbody").get(0).getElementsByTagName("tr")) {
			result.add(fila.getElementsByTagName("td").get(columna).asNormalizedText());
		}
		return result;
	}

	private static String[] campos(String... valores) {
		// Varargs packaging so a call site reads as one address's four octets.
		return valores;
	}

	private static HtmlPage enviarIps(HtmlPage page, String[] inicio, String[] fin) throws Exception {
		// Each array needs four entries or indexing throws; the inputs are named par1 to par4
		// inside each IP component.
		for (int i = 0; i < 4; i++) {
			escribir(page, "f:ipInicio:par" + (i + 1), inicio[i]);
			escribir(page, "f:ipFin:par" + (i + 1), fin[i]);
		}
		return pulsar(page, "f:enviar");
	}

	@Test
	public void tiempo() throws Exception {
		// A valid time is stored and echoed; an hour of 25 is reported as malformed; clearing both
		// fields is also refused and keeps the earlier 09:30.
		HtmlPage page = abrir("tiempo.jsp");
		escribir(page, "f:hora:hora", "09");
		escribir(page, "f:hora:minuto", "30");
		page = pulsar(page, "f:enviar");
		// The disabled copy of the same time posts nothing and leaves the saved time alone.
		assertEquals("09:30", texto(page, "f:resultado"));
		assertEquals("30", ((HtmlInput) page.getHtmlElementById("f:copia:minuto")).getValue());

		escribir(page, "f:hora:hora", "25");
		page = pulsar(page, "f:enviar");
		assertTrue(texto(page, "f:mensajes").contains(CAMPOS_MAL));

		escribir(page, "f:hora:hora", "");
		escribir(page, "f:hora:minuto", "");
		page = pulsar(page, "f:enviar");
		assertTrue(texto(page, "f:mensajes").contains(CAMPOS_MAL));
		assertEquals("09:30", texto(page, "f:resultado"));
	}

	@Test
	public void ip() throws Exception {
		HtmlPage page = abrir("ip.jsp");
		// The end address uses the separator &nbsp;-&nbsp;, written just before its second octet
		// input.
		assertTrue(page.getWebResponse().getContentAsString().contains("&nbsp;-&nbsp;<input id=\"f:ipFin:par2\""));
		page = enviarIps(page, campos("10", "1", "1", "1"), campos("10", "1", "1", "5"));
		assertEquals("10.1.1.1", texto(page, "f:inicio"));
		assertEquals("10.1.1.5", texto(page, "f:fin"));

		// 300 is not a valid octet, so the form is refused as malformed.
		page = enviarIps(page, campos("10", "300", "1", "1"), campos("10", "1", "1", "5"));
		assertTrue(texto(page, "f:mensajes").contains(CAMPOS_MAL));

		page = enviarIps(page, campos("", "", "", ""), campos("", "", "", ""));
		// All-empty addresses produce some message, and the start address keeps its earlier value
		// 10.1.1.1.
		assertFalse(texto(page, "f:mensajes").isEmpty());
		assertEquals("10.1.1.1", texto(page, "f:inicio"));
	}

	@Test
	public void ipRangeValidator() throws Exception {
		// An end of .2 below a start of .9 is refused.
		HtmlPage page = enviarIps(abrir("ip.jsp"), campos("10", "1", "1", "9"), campos("10", "1", "1", "2"));
		assertTrue(texto(page, "f:mensajes").contains("La ip final debe ser mayor que la inicial."));

		// From .1 to .50 spans 49 steps, over the limit of ten.
		page = enviarIps(page, campos("10", "1", "1", "1"), campos("10", "1", "1", "50"));
		assertTrue(texto(page, "f:mensajes").contains("El rango no puede tener más de 10 direcciones."));

		// From .1 to .11 is a difference of exactly 10, which the limit still allows, so the end
		// is stored.
		page = enviarIps(page, campos("10", "1", "1", "1"), campos("10", "1", "1", "11"));
		assertEquals("10.1.1.11", texto(page, "f:fin"));
	}

	@Test
	public void dateRangeValidator() throws Exception {
		HtmlPage page = abrir("fechas.jsp");
		// Dates are typed as dd/MM/yyyy; an end before the start is rejected.
		escribir(page, "f:inicio", "10/05/2024");
		escribir(page, "f:fin", "01/05/2024");
		page = pulsar(page, "f:enviar");
		assertTrue(texto(page, "f:mensajes").contains("La fecha final debe ser mayor o igual que la fecha inicial."));

		// Only the end changes; the start 10/05/2024 is still in its field from the previous
		// response.
		escribir(page, "f:fin", "20/05/2024");
		page = pulsar(page, "f:enviar");
		assertEquals("20/05/2024", texto(page, "f:hasta"));
	}

	@Test
	public void businessValidator() throws Exception {
		HtmlPage page = abrir("fechas.jsp");
		// EjemploBean.validarCodigo rejects XX1 for lacking the ES prefix and then accepts ES1.
		escribir(page, "f:codigo", "XX1");
		page = pulsar(page, "f:enviar");
		assertTrue(texto(page, "f:mensajes").contains("El código XX1 debe empezar por ES."));

		escribir(page, "f:codigo", "ES1");
		page = pulsar(page, "f:enviar");
		assertEquals("ES1", texto(page, "f:resultado"));
	}

	@Test
	public void autoSuggest() throws Exception {
		HtmlPage page = abrir("autosuggest.jsp");
		HtmlInput input = page.getHtmlElementById("f:persona_Input");
		// type sends keystrokes one by one, so the page's suggestion script runs; lu matches only
		// Luis.
		input.type("lu");
		List<HtmlElement> sugerencias = page.getDocumentElement().getElementsByTagName("li");
		assertEquals(1, sugerencias.size());
		assertEquals("Luis", sugerencias.get(0).asNormalizedText());
		// Choosing the suggestion writes its item value into f:persona; Luis is third in the
		// bean's list, so the value is 3.
		sugerencias.get(0).mouseDown();
		assertEquals("3", ((HtmlInput) page.getHtmlElementById("f:persona")).getValue());

		page = pulsar(page, "f:enviar");
		// After the submit the bean holds 3, getPersonaNombre maps it back to Luis, and the text
		// field is refilled with that label.
		assertEquals("3", texto(page, "f:resultado"));
		assertEquals("Luis", texto(page, "f:nombre"));
		assertEquals("Luis", ((HtmlInput) page.getHtmlElementById("f:persona_Input")).getValue());
	}

	@Test
	public void selectOneMenuJSON() throws Exception {
		HtmlPage page = abrir("selectjson.jsp");
		HtmlSelect region = page.getHtmlElementById("f:region");
		// Three options is one more than the bean's two regions, and the select starts with class
		// vacia.
		assertEquals(3, region.getOptionSize());
		assertEquals("vacia", region.getAttribute("class"));
		// Choosing a region makes the page script fill f:ciudad; option index 3 is the third city
		// because one option comes before the cities.
		region.setSelectedAttribute("Norte", true);
		assertEquals("L'Hospitalet", ((HtmlSelect) page.getHtmlElementById("f:ciudad")).getOption(3).getText());
		region.setSelectedAttribute("Sur", true);
		HtmlSelect ciudad = page.getHtmlElementById("f:ciudad");
		// Sur's three cities plus the leading option make four.
		assertEquals("Sevilla", ciudad.getOption(1).getText());
		assertEquals(4, ciudad.getOptionSize());
		ciudad.setSelectedAttribute("Cadiz", true);

		page = pulsar(page, "f:enviar");
		// The submitted region and city come back, the city stays selected, and the region
		// select's class switches to elegida.
		assertEquals("Sur", texto(page, "f:resultado"));
		assertEquals("Cadiz", texto(page, "f:resultadoCiudad"));
		assertEquals("Cadiz", ((HtmlSelect) page.getHtmlElementById("f:ciudad")).getSelectedOptions().get(0).getValueAttribute());
		assertEquals("elegida", page.getHtmlElementById("f:region").getAttribute("class"));
	}

	@Test
	public void wysiwyg() throws Exception {
		HtmlPage page = abrir("texto.jsp");
		// The editor bootstrap script is checked as raw text, including the BasePath it is given.
		assertTrue(page.getWebResponse().getContentAsString().contains("var fck=new FCKeditor(\"f:texto:edit\");fck.BasePath=\"/js/fckeditor/\";"));
		HtmlTextArea editor = page.getHtmlElementById("f:texto:edit");
		// Markup holding only whitespace counts as empty for the required check.
		editor.setText("<p> </p>");
		page = pulsar(page, "f:enviar");
		assertTrue(texto(page, "f:mensajes").contains("Existen campos vacíos que son obligatorios."));

		((HtmlTextArea) page.getHtmlElementById("f:texto:edit")).setText("<b>Hola</b>");
		page = pulsar(page, "f:enviar");
		assertEquals("<b>Hola</b>", texto(page, "f:resultado"));

		((HtmlTextArea) page.getHtmlElementById("f:texto:edit")).setText("<p>1 &lt; 2</p>");
		page = pulsar(page, "f:enviar");
		// An escaped entity comes back unchanged inside the textarea.
		assertEquals("<p>1 &lt; 2</p>", ((HtmlTextArea) page.getHtmlElementById("f:texto:edit")).getText());
	}

	@Test
	public void converterTextarea() throws Exception {
		HtmlPage page = abrir("texto.jsp");
		// Only the generated call that attaches the editor to f:notas is checked.
		assertTrue(page.getWebResponse().getContentAsString().contains("tinyMCE.execCommand(\"mceAddControl\", true,\"f:notas\");"));
	}

	@Test
	public void dataTableFooter() throws Exception {
		HtmlPage page = abrir("tabla.jsp");
		String html = page.getWebResponse().getContentAsString();
		// The scroller's stylesheet is linked under the /faces/cicpc_lib path.
		assertTrue(html.contains("href=\"/faces/cicpc_lib/dataScroller/css/datascroller.css\""));
		// The footer counts all five people while the first page shows three rows; the empty list
		// gets its own footer text.
		assertEquals("Total: 5", page.getHtmlElementById("f:pie").getElementsByTagName("span").get(0).asNormalizedText());
		assertEquals("No hay personas", texto(page, "f:pieVacia"));
		assertEquals(3, celdas(page, "f:tabla", 0).size());

		// The scroller button with value 2 opens the second page, which holds the remaining two
		// people.
		page = ((DomElement) page.getFirstByXPath("//button[@name='f:pie_DS' and @value='2']")).click();
		assertEquals(2, celdas(page, "f:tabla", 0).size());
	}

	@Test
	public void dataTableSorter() throws Exception {
		HtmlPage page = abrir("tabla.jsp");
		// The first page starts sorted by name descending, marked with ▼.
		assertEquals("[Pedro, Marta, Luis]", celdas(page, "f:tabla", 0).toString());
		assertTrue(texto(page, "f:tabla").contains("Nombre ▼"));

		// The first click on Edad sorts ascending, so 19, 27 and 34 are the three youngest, and
		// the arrow leaves the name column.
		page = ((DomElement) page.getFirstByXPath("//thead//a[contains(., 'Edad')]")).click();
		assertEquals("[19, 27, 34]", celdas(page, "f:tabla", 1).toString());
		assertTrue(texto(page, "f:tabla").contains("Edad ▲"));
		assertFalse(texto(page, "f:tabla").contains("Nombre ▼"));

		// A second click reverses the order: 51, 45 and 34 are the three oldest.
		page = ((DomElement) page.getFirstByXPath("//thead//a[contains(., 'Edad')]")).click();
		assertEquals("[51, 45, 34]", celdas(page, "f:tabla", 1).toString());
		assertTrue(texto(page, "f:tabla").contains("Edad ▼"));
	}

	@Test
	public void messages() throws Exception {
		// Leaving tab Dos for Tres yields exactly one message in d_MsgList and puts an error class
		// on f:nombre.
		HtmlPage page = ((DomElement) abrir("pestanas.jsp").getFirstByXPath("//button[.='Dos']")).click();
		page = ((DomElement) page.getFirstByXPath("//button[.='Tres']")).click();
		HtmlElement lista = page.getHtmlElementById("d_MsgList");
		assertEquals(1, lista.getElementsByTagName("li").size());
		assertTrue(page.getHtmlElementById("f:nombre").getAttribute("class").contains("error"));

		escribir(page, "f:nombre", "Pepe");
		// A valid name clears both the message list and the error class.
		page = pulsar(page, "f:enviar");
		assertEquals(0, page.getHtmlElementById("d_MsgList").getElementsByTagName("li").size());
		assertFalse(page.getHtmlElementById("f:nombre").getAttribute("class").contains("error"));
	}

	@Test
	public void jsMessages() throws Exception {
		// With JavaScript off, the script the server writes back is read as text instead of being
		// run.
		client.getOptions().setJavaScriptEnabled(false);
		HtmlPage page = abrir("validacion.jsp");
		// 12a fails the numero validator, whose message appears in that generated script.
		escribir(page, "f:numero", "12a");
		page = pulsar(page, "f:validar");
		assertTrue(page.getWebResponse().getContentAsString().contains(
				"parent.Validation.addErrorMsg(\"Solo se admiten dígitos.\",null,null,parent.Validation.MSG_ERROR);"));
	}

	@Test
	public void containerEventListener() throws Exception {
		HtmlPage page = abrir("validacion.jsp");
		// Only the generated listener registration for f:datos is checked.
		assertTrue(page.getWebResponse().getContentAsString().contains(
				"new ContainerEventListener('f:datos',function(e){alert('cambio');},'change');"));
	}

	@Test
	public void validationConfigurationGenerator() throws Exception {
		client.getOptions().setJavaScriptEnabled(false);
		HtmlPage page = abrir("validacion.jsp");
		String html = page.getWebResponse().getContentAsString();
		assertTrue(html.contains("src=\"/faces/cicpc_val/validators.js\""));
		assertTrue(html.contains("var validatef_validar=function(){"));
		// The group configuration is checked verbatim, including the escaped quotes in its
		// message.
		assertTrue(html.contains("var groups=[{className:'numero',type:Validation.GROUP_AT_LEAST_ONE,msg:'Rellene el \\'numero\\' o la edad',ifNotEmpty:'f:edad'}];"));
		assertTrue(html.contains("new Validation($('f:datos'),{prefix:'val_'},groups)"));
		String onclick = page.getHtmlElementById("f:validar").getAttribute("onclick");
		// The button's onclick first runs the generated validation function and returns false when
		// it fails.
		assertTrue(onclick.startsWith("if(!validatef_validar()){return false;}"));
		// The view rendered again after a submit keeps a single guard.
		assertEquals(onclick, pulsar(page, "f:validar").getHtmlElementById("f:validar").getAttribute("onclick"));
	}

	@Test
	public void styleClassValidators() throws Exception {
		client.getOptions().setJavaScriptEnabled(false);
		HtmlPage page = abrir("validacion.jsp");
		// 15 is below the rango minimum of 18 and ab is shorter than the longitud minimum of 4, so
		// both messages appear.
		escribir(page, "f:edad", "15");
		escribir(page, "f:clave", "ab");
		page = pulsar(page, "f:validar");
		String html = page.getWebResponse().getContentAsString();
		assertTrue(html.contains("La edad debe estar entre 18 y 99."));
		assertTrue(html.contains("La clave debe tener entre 4 y 8 caracteres."));

		// Values inside every limit are all stored and echoed back.
		escribir(page, "f:numero", "123");
		escribir(page, "f:edad", "30");
		escribir(page, "f:clave", "abcd");
		page = pulsar(page, "f:validar");
		assertEquals("123", texto(page, "f:numeroGuardado"));
		assertEquals("30", texto(page, "f:edadGuardada"));
		assertEquals("abcd", texto(page, "f:claveGuardada"));
	}

	@Test
	public void resources() throws Exception {
		// Library resources are served through the faces mapping with their content types.
		Page script = client.getPage(BASE + "cicpc_lib/somJSON/json.js");
		assertEquals("text/javascript", script.getWebResponse().getContentType());
		assertTrue(script.getWebResponse().getContentAsString().contains("function _JSONToSelectItems("));

		Page css = client.getPage(BASE + "cicpc_lib/dataScroller/css/datascroller.css");
		assertEquals("text/css", css.getWebResponse().getContentType());

		String validators = client.getPage(BASE + "cicpc_val/validators.js").getWebResponse().getContentAsString();
		// The rango limits, set as 18.0 and 99.0, appear with six decimals, and the numero pattern
		// becomes a case-insensitive regex test.
		assertTrue(validators.contains("Validation.add(\"rango\",\"La edad debe estar entre 18 y 99.\",{min:18.000000,max:99.000000});"));
		assertTrue(validators.contains("/^[0-9]+$/i.test(value)"));
	}

	@Test
	public void listenerInterceptor() throws Exception {
		HtmlPage page = abrir("interceptor.jsp");
		escribir(page, "f:nombre", "Pepe");
		page = pulsar(page, "f:ejecutar");
		// before: the container was cleared; then the command's listener; after: the attributes.
		assertEquals("nombre=null; estilo=inicial", texto(page, "f:salida"));
		assertEquals("hecho", page.getHtmlElementById("f:salida").getAttribute("class"));
		// The input comes back empty, f:aviso is no longer rendered and the table holds only
		// Berta.
		assertEquals("", ((HtmlInput) page.getHtmlElementById("f:nombre")).getValue());
		assertNull(page.getElementById("f:aviso"));
		assertEquals("[Berta]", celdas(page, "f:tabla", 0).toString());
	}

	@Test
	public void tabPanelOnDemandSwitch() throws Exception {
		HtmlPage page = abrir("pestanas.jsp");
		DomElement dos = page.getFirstByXPath("//button[.='Dos']");
		// The selected tab's button is a plain button while the others submit, and an unselected
		// tab's content, such as f:nombre, is absent from the page.
		assertEquals("button", ((DomElement) page.getFirstByXPath("//button[.='Uno']")).getAttribute("type"));
		assertEquals("submit", dos.getAttribute("type"));
		assertNull(page.getElementById("f:nombre"));

		// Clicking Dos returns a page with Dos selected and its content rendered.
		page = dos.click();
		assertEquals("button", ((DomElement) page.getFirstByXPath("//button[.='Dos']")).getAttribute("type"));
		assertEquals("submit", ((DomElement) page.getFirstByXPath("//button[.='Tres']")).getAttribute("type"));
		assertTrue(page.getHtmlElementById("f:nombre").isDisplayed());
	}

	@Test
	public void tabPanelSelectedTabReminder() throws Exception {
		HtmlPage page = ((DomElement) abrir("pestanas.jsp").getFirstByXPath("//button[.='Tres']")).click();
		assertEquals("tres", texto(page, "f:recordada"));

		// The choice is kept on the server: a new request from the same client, holding the same
		// session cookie, still shows tab Tres.
		page = abrir("pestanas.jsp");
		assertTrue(page.getHtmlElementById("f:textoTres").isDisplayed());
		assertEquals("tres", texto(page, "f:recordada"));

		// A tab chosen on the client is the one a later submit reports.
		((DomElement) page.getFirstByXPath("//button[.='Uno']")).click();
		page = pulsar(page, "f:enviar");
		// The submit reports uno, and a later new request opens on Uno as well.
		assertTrue(page.getHtmlElementById("f:textoUno").isDisplayed());
		assertEquals("uno", texto(page, "f:recordada"));
		assertTrue(abrir("pestanas.jsp").getHtmlElementById("f:textoUno").isDisplayed());
	}

	@Test
	public void clientIdResolver() throws Exception {
		// The page shows the client id resolved for the nombre input.
		assertEquals("f:nombre", texto(abrir("interceptor.jsp"), "f:clientId"));
	}
}
