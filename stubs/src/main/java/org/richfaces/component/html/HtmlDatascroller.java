// Stand-in for the RichFaces datascroller: page buttons for the UIData named by "for".
package org.richfaces.component.html;

import javax.faces.component.UIComponentBase;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class HtmlDatascroller extends UIComponentBase {

	public static final String COMPONENT_TYPE = "org.richfaces.Datascroller";
	public static final String COMPONENT_FAMILY = "org.richfaces.Datascroller";

	private String _for;
	private int maxPages = 10;
	/**
	 * ajaxSingle, reRender and fastControls are only stored and saved in this stub, and the
	 * datascroller renderer here reads none of them, while the RichFaces datascroller uses them
	 * for its Ajax request and its fast-step buttons.
	 */
	private boolean ajaxSingle;
	private Object reRender;
	private String fastControls;
	private String align;

	public HtmlDatascroller() {
		setRendererType("org.richfaces.DataScrollerRenderer");
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getFor() {
		return _for;
	}

	public void setFor(String _for) {
		this._for = _for;
	}

	public int getMaxPages() {
		return maxPages;
	}

	public void setMaxPages(int maxPages) {
		this.maxPages = maxPages;
	}

	public boolean isAjaxSingle() {
		return ajaxSingle;
	}

	public void setAjaxSingle(boolean ajaxSingle) {
		this.ajaxSingle = ajaxSingle;
	}

	public Object getReRender() {
		return reRender;
	}

	public void setReRender(Object reRender) {
		this.reRender = reRender;
	}

	public String getFastControls() {
		return fastControls;
	}

	public void setFastControls(String fastControls) {
		this.fastControls = fastControls;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), _for, Integer.valueOf(maxPages),
				Boolean.valueOf(ajaxSingle), saveAttachedState(context, reRender), fastControls, align };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		_for = (String) values[1];
		maxPages = ((Integer) values[2]).intValue();
		ajaxSingle = ((Boolean) values[3]).booleanValue();
		reRender = restoreAttachedState(context, values[4]);
		fastControls = (String) values[5];
		align = (String) values[6];
	}

	public void broadcast(FacesEvent event) throws AbortProcessingException {
		super.broadcast(event);
		if (event instanceof ScrollEvent) {
			ScrollEvent scroll = (ScrollEvent) event;
			scroll.data.setFirst(scroll.first);
		}
	}

	/**
	 * Queued by the renderer's decode; moves the table's first row in the invoke application
	 * phase, so the table's rows are decoded, validated and updated on the page that was shown.
	 */
	public static class ScrollEvent extends FacesEvent {

		private static final long serialVersionUID = 1L;

		private final transient UIData data;
		private final int first;

		public ScrollEvent(HtmlDatascroller source, UIData data, int first) {
			super(source);
			this.data = data;
			this.first = first;
			setPhaseId(PhaseId.INVOKE_APPLICATION);
		}

		public boolean isAppropriateListener(FacesListener listener) {
			return false;
		}

		public void processListener(FacesListener listener) {
		}
	}
}
