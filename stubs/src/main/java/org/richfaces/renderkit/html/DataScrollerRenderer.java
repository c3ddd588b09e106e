// Stand-in for the RichFaces datascroller renderer: plain submit buttons, no script library.
package org.richfaces.renderkit.html;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.ajax4jsf.renderkit.RendererUtils;
import org.richfaces.component.html.HtmlDatascroller;

/**
 * Every button submits the request parameter {scrollerClientId}=first|previous|next|last|N (N is
 * the 1-based page number). The new first row is applied in the invoke application phase.
 */
public class DataScrollerRenderer extends Renderer {

	public void decode(FacesContext context, UIComponent component) {
		HtmlDatascroller scroller = (HtmlDatascroller) component;
		String command = (String) context.getExternalContext().getRequestParameterMap().get(scroller.getClientId(context));
		UIData data = findData(context, scroller);
		if (command == null || data == null || data.getRows() <= 0) {
			return;
		}
		int page = data.getFirst() / data.getRows();
		if ("first".equals(command)) {
			page = 0;
		} else if ("previous".equals(command)) {
			page--;
		} else if ("next".equals(command)) {
			page++;
		} else if ("last".equals(command)) {
			page = lastPage(data);
		} else {
			// The RichFaces datascroller also has fastforward and fastrewind commands and facets;
			// here such a value fails parseInt and is ignored.
			try {
				page = Integer.parseInt(command) - 1;
			} catch (NumberFormatException e) {
				return;
			}
		}
		page = Math.max(0, Math.min(page, lastPage(data)));
		scroller.queueEvent(new HtmlDatascroller.ScrollEvent(scroller, data, page * data.getRows()));
	}

	public boolean getRendersChildren() {
		return true;
	}

	public void encodeChildren(FacesContext context, UIComponent component) {
		// the facets are written by encodeEnd
	}

	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		HtmlDatascroller scroller = (HtmlDatascroller) component;
		UIData data = findData(context, scroller);
		if (data == null || data.getRows() <= 0) {
			return;
		}
		int page = data.getFirst() / data.getRows();
		int last = lastPage(data);
		int maxPages = Math.max(scroller.getMaxPages(), 1);
		int start = Math.max(0, Math.min(page - maxPages / 2, last - maxPages + 1));
		int end = Math.min(last, start + maxPages - 1);

		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("div", scroller);
		writer.writeAttribute("id", scroller.getClientId(context), "id");
		writer.writeAttribute("class", "rich-datascr", null);
		if (scroller.getAlign() != null) {
			writer.writeAttribute("style", "text-align:" + scroller.getAlign(), "align");
		}
		control(context, scroller, "first", page <= 0);
		control(context, scroller, "previous", page <= 0);
		for (int p = start; p <= end; p++) {
			String number = String.valueOf(p + 1);
			if (p == page) {
				writer.startElement("span", null);
				writer.writeAttribute("class", "rich-datascr-act", null);
				writer.writeText(number, null);
				writer.endElement("span");
			} else {
				button(writer, scroller.getClientId(context), number, false);
				writer.writeText(number, null);
				writer.endElement("button");
			}
		}
		control(context, scroller, "next", page >= last);
		control(context, scroller, "last", page >= last);
		writer.endElement("div");
	}

	private void control(FacesContext context, HtmlDatascroller scroller, String name, boolean disabled)
			throws IOException {
		ResponseWriter writer = context.getResponseWriter();
		button(writer, scroller.getClientId(context), name, disabled);
		UIComponent facet = scroller.getFacet(disabled ? name + "_disabled" : name);
		if (facet == null) {
			facet = scroller.getFacet(name);
		}
		if (facet != null) {
			RendererUtils.getInstance().renderChild(context, facet);
		} else {
			writer.writeText(name, null);
		}
		writer.endElement("button");
	}

	private void button(ResponseWriter writer, String name, String value, boolean disabled) throws IOException {
		writer.startElement("button", null);
		writer.writeAttribute("type", "submit", null);
		writer.writeAttribute("name", name, null);
		writer.writeAttribute("value", value, null);
		writer.writeAttribute("class", disabled ? "rich-datascr-button-dsbld" : "rich-datascr-button", null);
		if (disabled) {
			writer.writeAttribute("disabled", "disabled", null);
		}
	}

	private int lastPage(UIData data) {
		int rowCount = data.getRowCount();
		return rowCount <= 0 ? 0 : (rowCount - 1) / data.getRows();
	}

	/** The UIData named by "for", else the nearest enclosing one. */
	private UIData findData(FacesContext context, HtmlDatascroller scroller) {
		UIComponent found = RendererUtils.getInstance().findComponentFor(context, scroller, scroller.getFor());
		if (found == null) {
			found = scroller.getParent();
			while (found != null && !(found instanceof UIData)) {
				found = found.getParent();
			}
		}
		return found instanceof UIData ? (UIData) found : null;
	}
}
