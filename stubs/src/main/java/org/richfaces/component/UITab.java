// Stand-in for the RichFaces tab: has no renderer; the tab panel renderer encodes it.
package org.richfaces.component;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import org.ajax4jsf.renderkit.RendererUtils;

public class UITab extends UIComponentBase {

	public static final String COMPONENT_TYPE = "org.richfaces.Tab";
	public static final String COMPONENT_FAMILY = "org.richfaces.Tab";

	public UITab() {
		setRendererType(null);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/** The nearest enclosing tab panel, or null. */
	public UITabPanel getPane() {
		UIComponent parent = getParent();
		while (parent != null && !(parent instanceof UITabPanel)) {
			parent = parent.getParent();
		}
		return (UITabPanel) parent;
	}

	public boolean getRendersChildren() {
		return true;
	}

	public void encodeChildren(FacesContext context) throws IOException {
		for (Iterator it = getChildren().iterator(); it.hasNext();) {
			RendererUtils.getInstance().renderChild(context, (UIComponent) it.next());
		}
	}
}
