/*
 * A JSF component holding the settings for tying a client-side action to an event on a container:
 * the container id, the event name, the action, its type and an isEventValid string. Its getters
 * return only the stored fields, with no value-binding lookup. All five values are carried between
 * requests through saveState and restoreState.
 */
package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * Componente que asocia un evento de un contenedor a una acción en el cliente.
 */
public class HtmlContainerEventListener extends UIComponentBase implements Serializable {

	private static final long serialVersionUID = 2867452079616386052L;

	public static final String COMPONENT_FAMILY = "app.component.ContainerEventListener";

	private String containerId;
	private String action;
	/** JS o JSF_ID */
	private String actionType;
	private String event;
	private String isEventValid;

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getContainerId() {
		return containerId;
	}

	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getIsEventValid() {
		return isEventValid;
	}

	public void setIsEventValid(String isEventValid) {
		this.isEventValid = isEventValid;
	}

	@Override
	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state and slots 1 to 5 the fields; restoreState reads the
		// same positions, so a new field means growing both arrays together.
		Object[] values = new Object[6];
		values[0] = super.saveState(context);
		values[1] = containerId;
		values[2] = action;
		values[3] = actionType;
		values[4] = event;
		values[5] = isEventValid;
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// Expects the array that saveState built; any other state object fails the cast.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		containerId = (String) values[1];
		action = (String) values[2];
		actionType = (String) values[3];
		event = (String) values[4];
		isEventValid = (String) values[5];
	}
}
