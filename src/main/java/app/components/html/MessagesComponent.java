package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIComponentBase;

/**
 * Componente de mensajes de la aplicación. Sus propiedades (renderAs, jsPreffix y
 * las clases de estilo) se guardan como atributos o value bindings y se
 * dibuja con MessagesRenderer o JSMessagesRenderer.
 */
public class MessagesComponent extends UIComponentBase implements Serializable {

	private static final long serialVersionUID = -6310402398845160271L;

	public static final String COMPONENT_FAMILY = "app.component.Messages";

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}
}
