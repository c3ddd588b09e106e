// Stand-in for the RichFaces tab panel renderer: plain HTML buttons, no script library.
package org.richfaces.renderkit.html;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.ajax4jsf.javascript.ScriptUtils;
import org.richfaces.component.html.HtmlTab;
import org.richfaces.component.html.HtmlTabPanel;

/**
 * A hidden field {panelClientId}={tabId} carries the tab on screen. A client tab's button shows its
 * content, hides the other rendered contents and updates that field. Any other tab's button submits
 * the form under the same name; decode turns the last value into the panel's submitted value.
 */
public class TabPanelRenderer extends Renderer {

	public void decode(FacesContext context, UIComponent component) {
		// The hidden field comes before the buttons, so a clicked button's tab is the last value.
		String[] values = (String[]) context.getExternalContext().getRequestParameterValuesMap().get(component.getClientId(context));
		if (values != null) {
			((UIInput) component).setSubmittedValue(values[values.length - 1]);
		}
	}

	public boolean getRendersChildren() {
		return true;
	}

	public void encodeChildren(FacesContext context, UIComponent component) {
		// everything is written by encodeEnd, once the tabs exist
	}

	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		UIInput panel = (UIInput) component;
		String clientId = panel.getClientId(context);
		Object value = panel.getValue();

		List tabs = new ArrayList();
		HtmlTab selected = null;
		for (Iterator it = panel.getChildren().iterator(); it.hasNext();) {
			Object child = it.next();
			if (child instanceof HtmlTab && ((HtmlTab) child).isRendered()) {
				HtmlTab tab = (HtmlTab) child;
				tab.getClientId(context); // makes sure the tab has an id
				tabs.add(tab);
				if (value != null && value.toString().equals(tab.getId())) {
					selected = tab;
				}
			}
		}
		if (selected == null && !tabs.isEmpty()) {
			selected = (HtmlTab) tabs.get(0);
		}

		// Contents on the page: the selected tab's and every client tab's.
		List shown = new ArrayList();
		StringBuffer ids = new StringBuffer("var ids=[");
		for (Iterator it = tabs.iterator(); it.hasNext();) {
			HtmlTab tab = (HtmlTab) it.next();
			if (tab == selected || isClient(panel, tab)) {
				if (!shown.isEmpty()) {
					ids.append(',');
				}
				shown.add(tab);
				ScriptUtils.addEncodedString(ids, tab.getClientId(context));
			}
		}
		ids.append("];");

		String field = clientId + ":selectedTab";
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("div", panel);
		writer.writeAttribute("id", clientId, "id");
		if (selected != null) {
			writer.startElement("input", null);
			writer.writeAttribute("type", "hidden", null);
			writer.writeAttribute("id", field, null);
			writer.writeAttribute("name", clientId, null);
			writer.writeAttribute("value", selected.getId(), null);
			writer.endElement("input");
		}
		writer.startElement("div", null);
		for (Iterator it = tabs.iterator(); it.hasNext();) {
			HtmlTab tab = (HtmlTab) it.next();
			writer.startElement("button", tab);
			if (isClient(panel, tab)) {
				StringBuffer script = new StringBuffer(ids);
				script.append("for(var i=0;i<ids.length;i++){document.getElementById(ids[i]).style.display=(ids[i]==");
				ScriptUtils.addEncodedString(script, tab.getClientId(context));
				script.append(")?'':'none';}document.getElementById(");
				ScriptUtils.addEncodedString(script, field);
				script.append(").value=");
				ScriptUtils.addEncodedString(script, tab.getId());
				script.append(';');
				writer.writeAttribute("type", "button", null);
				writer.writeAttribute("onclick", script.toString(), null);
			} else {
				writer.writeAttribute("type", "submit", null);
				writer.writeAttribute("name", clientId, null);
				writer.writeAttribute("value", tab.getId(), null);
			}
			if (tab.getLabel() != null) {
				writer.writeText(tab.getLabel(), "label");
			}
			writer.endElement("button");
		}
		writer.endElement("div");

		for (Iterator it = shown.iterator(); it.hasNext();) {
			HtmlTab tab = (HtmlTab) it.next();
			writer.startElement("div", tab);
			writer.writeAttribute("id", tab.getClientId(context), null);
			if (tab != selected) {
				writer.writeAttribute("style", "display:none", null);
			}
			tab.encodeBegin(context);
			tab.encodeChildren(context);
			tab.encodeEnd(context);
			writer.endElement("div");
		}
		writer.endElement("div");
	}

	/** A tab without a switchType takes the panel's. */
	private boolean isClient(UIInput panel, HtmlTab tab) {
		String type = tab.getSwitchType();
		if (type == null && panel instanceof HtmlTabPanel) {
			type = ((HtmlTabPanel) panel).getSwitchType();
		}
		return "client".equals(type);
	}
}
