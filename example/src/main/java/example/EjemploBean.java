/*
 * Session-scoped data for the example pages: it holds each submitted field, supplies the fixed
 * lists of people and regions, and carries the action listener and business validator the pages
 * call. In the select items, each person's item value is its list position plus one.
 * getPersonaNombre maps a stored value back to a label through those same items. Each region
 * carries its own fixed list of cities, and its text form is just its name.
 */
package example;

import app.validator.params.ValidatorParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

/**
 * Backing bean of the example pages (session scope).
 */
public class EjemploBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Immutable name and age pair; nothing changes after construction.
	 */
	public static class Persona implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String nombre;
		private final Integer edad;

		public Persona(String nombre, Integer edad) {
			this.nombre = nombre;
			this.edad = edad;
		}

		public String getNombre() {
			return nombre;
		}

		public Integer getEdad() {
			return edad;
		}
	}

	/**
	 * A named region with its cities; toString returns only the name, so any code that turns a
	 * Region into text shows just that.
	 */
	public static class Region implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String nombre;
		private final List<String> ciudades;

		public Region(String nombre, String... ciudades) {
			this.nombre = nombre;
			// Arrays.asList wraps the varargs array, so the city list keeps the given order and
			// cannot grow or shrink.
			this.ciudades = Arrays.asList(ciudades);
		}

		public String getNombre() {
			return nombre;
		}

		public List<String> getCiudades() {
			return ciudades;
		}

		public String toString() {
			return nombre;
		}
	}

	private Date hora;
	private String ipInicio, ipFin;
	private Date fechaInicio, fechaFin;
	private String codigo;
	private Integer persona;
	private Region region;
	private String ciudad;
	private String texto, notas;
	private String nombre, numero, edad, clave;
	private String registro;
	private String campoClientId;
	/**
	 * A modifiable ArrayList copy of a fixed list; the order here sets each person's item value,
	 * so Marta is 1 and Luis is 3.
	 */
	private final List<Persona> personas = new ArrayList<Persona>(Arrays.asList(new Persona("Marta", 34),
			new Persona("Ana", 51), new Persona("Luis", 27), new Persona("Pedro", 45), new Persona("Berta", 19)));
	/**
	 * Fixed-size list; Norte and Sur are the only regions, in that order.
	 */
	private final List<Region> regiones = Arrays.asList(new Region("Norte", "Bilbao", "Santander", "L'Hospitalet"),
			new Region("Sur", "Sevilla", "Cadiz", "Malaga"));

	/** Business rule of the businessValidator example. */
	public void validarCodigo(ValidatorParams params) {
		// Anything not starting with the exact uppercase prefix ES fails; for example XX1 yields
		// the message El código XX1 debe empezar por ES.
		if (!params.getValue().startsWith("ES")) {
			String msg = "El código " + params.getValue() + " debe empezar por ES.";
			// The same text serves as both summary and detail of the error message.
			throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg));
		}
	}

	/** The command's own actionListener in the listenerInterceptor example. */
	public void registrar(ActionEvent event) {
		// A relative id like this is resolved starting from the nearest naming container that
		// encloses the clicked component.
		UIComponent salida = event.getComponent().findComponent("salida");
		// Records nombre as it stands when the listener runs, plus the output's current
		// styleClass; EjemploIT expects nombre=null; estilo=inicial here.
		registro = "nombre=" + nombre + "; estilo=" + salida.getAttributes().get("styleClass");
	}

	public List<SelectItem> getPersonasItems() {
		// Built anew on every call, so it always reflects the current contents of personas.
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (int i = 0; i < personas.size(); i++) {
			// Values are one-based Integers: index 2 (Luis) becomes item 3.
			items.add(new SelectItem(Integer.valueOf(i + 1), personas.get(i).getNombre()));
		}
		return items;
	}

	/** The label of the chosen item, found only when the bean holds the item's own Integer. */
	public String getPersonaNombre() {
		for (SelectItem item : getPersonasItems()) {
			// Integer.equals is false against a null persona, so with nothing chosen the loop
			// falls through to the empty string.
			if (item.getValue().equals(persona)) {
				return item.getLabel();
			}
		}
		return "";
	}

	public String getHoraTexto() {
		// HH is a 24-hour clock, so half past nine in the evening prints 21:30. The formatter uses
		// the JVM default time zone, the same one getZona returns.
		return hora == null ? "" : new SimpleDateFormat("HH:mm").format(hora);
	}

	/** The calendars read dates in the server's time zone; the page shows them in the same. */
	public TimeZone getZona() {
		return TimeZone.getDefault();
	}

	public List<Persona> getPersonas() {
		return personas;
	}

	public List<Persona> getVacia() {
		// A new empty list on every call, so whoever reads it always gets no rows.
		return new ArrayList<Persona>();
	}

	public List<Region> getRegiones() {
		return regiones;
	}

	public Date getHora() { return hora; }
	public void setHora(Date hora) { this.hora = hora; }
	public String getIpInicio() { return ipInicio; }
	public void setIpInicio(String ipInicio) { this.ipInicio = ipInicio; }
	public String getIpFin() { return ipFin; }
	public void setIpFin(String ipFin) { this.ipFin = ipFin; }
	public Date getFechaInicio() { return fechaInicio; }
	public void setFechaInicio(Date fechaInicio) { this.fechaInicio = fechaInicio; }
	public Date getFechaFin() { return fechaFin; }
	public void setFechaFin(Date fechaFin) { this.fechaFin = fechaFin; }
	public String getCodigo() { return codigo; }
	public void setCodigo(String codigo) { this.codigo = codigo; }
	public Integer getPersona() { return persona; }
	public void setPersona(Integer persona) { this.persona = persona; }
	public Region getRegion() { return region; }
	public void setRegion(Region region) { this.region = region; }
	public String getCiudad() { return ciudad; }
	public void setCiudad(String ciudad) { this.ciudad = ciudad; }
	public String getTexto() { return texto; }
	public void setTexto(String texto) { this.texto = texto; }
	public String getNotas() { return notas; }
	public void setNotas(String notas) { this.notas = notas; }
	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }
	public String getNumero() { return numero; }
	public void setNumero(String numero) { this.numero = numero; }
	public String getEdad() { return edad; }
	public void setEdad(String edad) { this.edad = edad; }
	public String getClave() { return clave; }
	public void setClave(String clave) { this.clave = clave; }
	/**
	 * Read-only: only registrar sets this value.
	 */
	public String getRegistro() { return registro; }
	public String getCampoClientId() { return campoClientId; }
	public void setCampoClientId(String campoClientId) { this.campoClientId = campoClientId; }
}
