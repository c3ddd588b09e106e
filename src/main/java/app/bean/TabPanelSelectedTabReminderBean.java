package app.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean utilizado para recordar el tab seleccionado por el usuario en cada tabPanel de la
 * aplicación. No almacenamos todos los tabs, de hecho solos almacenamos los tabs que se
 * han seleccionado en esa sesión.
 */
public class TabPanelSelectedTabReminderBean implements Serializable {

	private static final long serialVersionUID = -3644381464622389286L;

	/**
	 * Mapa que almacena en cada clave el nombre o id del tabPanel y el valor de cada
	 * clave el nombre o id del tab seleccionado en tab.
	 */
	private Map<String, String> tabs;

	public void clearTabs() {
		if (tabs != null) {
			tabs.clear();
		}
	}

	/**
	 * Created on first use and returned directly, so callers put panel-to-tab entries straight
	 * into it. clearTabs empties this same map rather than replacing it.
	 */
	public Map<String, String> getTabs() {
		if (tabs == null) {
			tabs = new HashMap<String, String>();
		}
		return tabs;
	}
}
