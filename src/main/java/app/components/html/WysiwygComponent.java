/*
 * Editable text component whose renderer draws a rich-text editor, carrying a style, a style class
 * and a size given by height and width. Each getter prefers a value binding over the stored field,
 * and height and width append px to plain numbers. saveState and restoreState exchange a five-slot
 * array whose order must stay the same in both.
 */
package app.components.html;

import java.io.Serializable;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * WysiwygComponent soporta todas las funcionalidades del componente de 
 * html TextArea, pero dibuja un componente WYSIWYG para el editor.
 *
 */
public class WysiwygComponent extends UIInput implements Serializable {

private static final long serialVersionUID = -8692654385332144612L;

	/**
	 * Identifica al Componente
	 */
	private static final String RENDERER_TYPE = "app.component.wysiwyg";
	
	/**
	 * Clase estilo
	 */
	private String styleClass = null;
	
	/**
	 * Estilo
	 */
	private String style = null;

	/**
	 * Defaults are 300 pixels high and full width, which getHeight and getWidth return as 300px
	 * and 100%.
	 */
	private String height = "300";
	private String width = "100%";
	
	
	/**
	 * Default constructor
	 */
	public WysiwygComponent() {
		setRendererType(RENDERER_TYPE);
	}

	
	/**
	 * styleClass Stylo del component
	 * @return String
	 */
	public String getStyleClass() {

        ValueBinding valueBinding = getValueBinding("styleClass");
        if ( valueBinding != null ) {
            return (String) valueBinding.getValue(getFacesContext());
        }
        return styleClass;
    }

	
	/**
	 * styleClass
	 * @param styleClass
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	
	/**
	 * style
	 * @return String
	 */
	public String getStyle() {

        ValueBinding valueBinding = getValueBinding("style");
        if ( valueBinding != null ) {
            return (String) valueBinding.getValue(getFacesContext());
        }
        return style;
    }

	
	/**
	 * style
	 * @param style
	 */
	public void setStyle(String style) {
		this.style = style;
	}


	public String getHeight() {
		ValueBinding vb = getValueBinding("height");
		
		if (vb != null) {
			// The bound value replaces the field, so a later saveState records it instead of any
			// literal set earlier.
			this.height = (String)vb.getValue(getFacesContext());
		}
		
		// "300" gives "300px"; "100%", or null from a binding, is returned unchanged.
		if (height != null && !height.endsWith("%")) {
			return this.height + "px";
		}
		return this.height;
	}


	public void setHeight(String height) {
		this.height = height;
	}


	public String getWidth() {
		ValueBinding vb = getValueBinding("width");
		
		if (vb != null) {
			this.width = (String)vb.getValue(getFacesContext());
		}
		
		// Same rule as height: 640 becomes 640px, while 50% or a null value is returned unchanged.
		if (width != null && !width.endsWith("%")) {
			return this.width + "px";
		}
		return this.width;
	}


	public void setWidth(String width) {
		this.width = width;
	}


	@Override
	public void restoreState(FacesContext context, Object state) {

        Object[] estado = (Object[])state;

        super.restoreState(context, estado[0]);
        setStyleClass((String) estado[1]);
        setStyle((String) estado[2]);
        // The setters store the raw strings, and the px suffix is added again when the values are
        // read.
        setHeight((String) estado[3]);
        setWidth((String) estado[4]);
		
	}


	@Override
	public Object saveState(FacesContext context) {

        Object[] estado = new Object[5];

        estado[0] = super.saveState(context);
        // Raw fields are saved, not the getter results, so neither the px suffix nor a binding
        // evaluation enters the state.
        estado[1] = this.styleClass;
        estado[2] = this.style;
        estado[3] = this.height;
        estado[4] = this.width;
        
        return estado;
		
	}



}
