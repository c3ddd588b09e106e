/*
 * A JSF component tag for the wysiwyg component. The application creates the component from the
 * component type and renderer type, and then calls setProperties. That method copies each
 * attribute the page set onto the component. An EL expression becomes a value binding under the
 * attribute's name, and any other text is set directly as a literal. release clears every
 * attribute so the tag instance can be reused.
 */
package app.components.tag;

import app.components.html.WysiwygComponent;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

/**
 * Tag for the wysiwyg component
 */
public class WysiwygTag extends UIComponentTag {
	
	/**
	 * Component type and renderer type are the same string. The application uses it to create the
	 * component and to pick its renderer.
	 */
	private static final String COMPONENT_TYPE = "app.component.wysiwyg";
	
	private static final String RENDERER_TYPE = "app.component.wysiwyg";

	private String styleClass = null;
	private String style = null;
	private String height = null;
	private String width = null;
	private String value = null;
	private String required = null;
	
	public WysiwygTag() {
		
	}
	
	@Override
	public String getComponentType() {
		return COMPONENT_TYPE;
	}
	
	@Override
	public String getRendererType() {
		return RENDERER_TYPE;
	}
	
	@Override
	public void setProperties(UIComponent comp) {
	    super.setProperties(comp);
	    
	    // The cast throws ClassCastException if the component created for this type is not a
	    // WysiwygComponent.
	    WysiwygComponent component = (WysiwygComponent)comp;
	    
	    Application application = getFacesContext().getApplication();

		// A null field means the page did not set the attribute, so the component keeps its own
		// default.
		if (this.styleClass != null) {
		    // A value such as "#{bean.css}" is bound and re-evaluated on each render, while
		    // "editor" is stored once as fixed text.
		    if (isValueReference(this.styleClass)) {
		    	ValueBinding binding = application.createValueBinding(this.styleClass);
		    	component.setValueBinding("styleClass", binding);
		    } else {
		      component.setStyleClass(this.styleClass);
		    }
		}

		if (this.style != null) {
		    if (isValueReference(this.style)) {
		    	ValueBinding binding = application.createValueBinding(this.style);
		    	component.setValueBinding("style", binding);
		    } else {
		      component.setStyle(this.style);
		    }
		}
		
		if (this.height != null) {
		    if (isValueReference(this.height)) {
		    	ValueBinding binding = application.createValueBinding(this.height);
		    	component.setValueBinding("height", binding);
		    } else {
		      component.setHeight(this.height);
		    }
		}
		
		if (this.width != null) {
		    if (isValueReference(this.width)) {
		    	ValueBinding binding = application.createValueBinding(this.width);
		    	component.setValueBinding("width", binding);
		    } else {
		      component.setWidth(this.width);
		    }
		}
		
		if (this.value != null) {
		    if (isValueReference(this.value)) {
		    	ValueBinding binding = application.createValueBinding(this.value);
		    	component.setValueBinding("value", binding);
		    } else {
		      component.setValue(this.value);
		    }
		}
		
		if (this.required != null) {
		    if (isValueReference(this.required)) {
		    	ValueBinding binding = application.createValueBinding(this.required);
		    	component.setValueBinding("required", binding);
		    } else {
		      // Boolean's string constructor gives true only for "true" in any case. So "yes" or
		      // "1" makes the component not required.
		      component.setRequired(new Boolean(this.required));
		    }
		}		
	}
	
	@Override
	public void release() {
		super.release();
		
		// Resetting every field keeps a reused tag from carrying attributes from its previous use.
		this.value = null;
		this.style = null;
		this.styleClass = null;
		this.height = null;
		this.width = null;
		this.required = null;
	}
	
	/**
	  * Set the CSS class used for this component.
	  * @param styleClass CSS class
	  */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	/**
	  * Set the style used for this component.
	  * @param style
	  */
	public void setStyle(String style) {
		this.style = style;
	}
	
	/**
	  * Set the height of the component.
	  * @param height
	  */
	public void setHeight(String height) {
		this.height = height;
	}
	
	/**
	  * Set the width of the component.
	  * @param width
	  */
	public void setWidth(String width) {
		this.width = width;
	}
	
	/**
	   * Set the value of the component.
	   * @param value
	   */
	  public void setValue(String value) {
		  this.value = value;
	  }
	  
	  /**
	   * If the component has to be required.
	   * @param required
	   */
	  public void setRequired(String required) {
		  this.required = required;
	  }	
}
