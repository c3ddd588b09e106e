package app.components.event;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesListener;

/**
 * Listener que procesa cada uno de los componentes hijos de un componente.
 */
public interface ProcessChildrenListener extends FacesListener {

	/**
	 * Called once for each component in the walked tree, the starting component included.
	 */
	public void processChildren(FacesContext context, UIComponent componente); 

	
}
