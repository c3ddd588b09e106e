/*
 * Nested inside a RichFaces tab panel tag, this tag switches the panel to Ajax tab loading, with
 * chosen tabs left on client switching. On the request that creates the panel, doStartTag splits
 * the comma-separated clientTabs ids. configTabPanel then makes the panel switch by immediate
 * Ajax, with a value-change listener bound to tabPanelOnDemandSwitchBean.tabChanged, and gives
 * each tab that has an id either client or ajax switching. The body is always skipped.
 */
package app.components.tag;

import app.utils.ComponentUtils;

import java.util.List;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.ValueChangeEvent;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.richfaces.component.html.HtmlTab;
import org.richfaces.component.html.HtmlTabPanel;
import org.springframework.util.StringUtils;

public class TabPanelOnDemandSwitchTag extends TagSupport {

	private static final long serialVersionUID = 5589958976545120818L;
	
	private String clientTabs;
	private boolean apply = true;
	
	@Override
	public int doStartTag() throws JspException {
		
		UIComponentTag componentTag = UIComponentTag.getParentUIComponentTag(pageContext);
		if (componentTag == null) {
			throw new JspException("No parent UIComponentTag found");
		}
		
		if (!componentTag.getCreated()) {
			return SKIP_BODY;
		}
		
		UIComponent component = componentTag.getComponentInstance();
		if (component == null) {
			throw new JspException("Parent UIComponentTag has no UIComponent");
		}
		
		if (!(component instanceof HtmlTabPanel)) {
			throw new JspException("Parent component is no HtmlTabPanel");
		}
		
		if (apply) {
			// Spring's commaDelimitedListToSet returns an empty set for null, so an unset
			// clientTabs falls through to the first-tab rule below.
			configTabPanel((HtmlTabPanel)component, StringUtils.commaDelimitedListToSet(clientTabs));
		}
		
		return SKIP_BODY; 
	}
	
	private void configTabPanel(HtmlTabPanel tabPanel, Set<String> clientTabsId) {
		if (tabPanel.getChildCount() == 0) {
			return;
		}
		
		List<HtmlTab> tabs = ComponentUtils.getInstance().getChildrensOfClass(tabPanel, HtmlTab.class);
		// A panel whose children include no HtmlTab is left entirely unchanged, including its
		// switch type.
		if (tabs == null || tabs.size() == 0) {
			return;
		}
		
		tabPanel.setSwitchType("ajax");
		tabPanel.setImmediate(true);
		
		MethodBinding valueChangeListener =
			FacesContext
			.getCurrentInstance()
			.getApplication()
			.createMethodBinding("#{tabPanelOnDemandSwitchBean.tabChanged}",
								new Class[] { ValueChangeEvent.class });

		tabPanel.setValueChangeListener(valueChangeListener);
		
		// For example, clientTabs "t2,t3" over tabs t1, t2, t3 gives t1 ajax and t2, t3 client;
		// with no list, t1 is client and the rest are ajax.
		for (int i = 0; i < tabs.size(); i++ ) {
			HtmlTab tab = tabs.get(i);
			
			// Tabs without an id are skipped. Because i counts positions in the tab list, an
			// id-less first tab means that no tab gets client switching by default.
			if (tab.getId() == null) {
				continue;
			}
			
			// Listed tabs switch on the client; with no list, only the first one does
			tab.setSwitchType(clientTabsId.contains(tab.getId()) || (i == 0 && clientTabsId.isEmpty()) ? "client" : "ajax");
		}
	}
	
	@Override
	public void release() {
		super.release();
		this.clientTabs = null;
	}
	
	public void setApply(boolean apply) {
		this.apply = apply;
	}

	public void setClientTabs(String clientTabs) {
		this.clientTabs = clientTabs;
	}
}
