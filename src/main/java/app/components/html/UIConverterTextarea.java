/*
 * Declares a component with no state of its own, identified by a family string and by a component
 * type constant that getType returns.
 */
package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIComponentBase;

public class UIConverterTextarea extends UIComponentBase implements Serializable {

	private static final long serialVersionUID = -1525778579948231180L;

	/**
     * Standard family for this component.
     */
    public static final String COMPONENT_FAMILY = "custom.html.UIConverterTextarea";
    
    /**
     * Standard component type 
     */
    public static final String COMPONENT_TYPE = "cicpc.html.convertertextarea";

    
    public String getFamily() {
        return COMPONENT_FAMILY;
    }
    
    public String getType() {
        return COMPONENT_TYPE;
    }
}
