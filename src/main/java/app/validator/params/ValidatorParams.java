/*
 * Holds the faces context, the component and the string value of one validation request in final
 * fields set once by the constructor and read through getters.
 */
package app.validator.params;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class ValidatorParams implements Serializable
{
	private static final long serialVersionUID = 886988672987952731L;
	private final FacesContext facesContext;
	private final UIComponent component;
	/**
	 * The value is kept as a String, so callers convert the submitted value before building this
	 * object.
	 */
	private final String value;

	public ValidatorParams(FacesContext facesContext, UIComponent component,String value)
	{
		this.facesContext = facesContext;
		this.component = component;
		this.value = value;
	}

	public FacesContext getFacesContext() {
		return facesContext;
	}

	public UIComponent getComponent() {
		return component;
	}

	public String getValue() {
		return value;
	}
}
