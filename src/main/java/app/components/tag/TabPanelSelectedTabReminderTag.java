/*
 * Nested inside a tab panel tag, this tag makes the panel remember its selected tab. On the
 * request that creates the panel, it binds the panel's value, which holds the selected tab, to an
 * entry in tabPanelSelectedTabReminderBean.tabs keyed by the panel's client id. The tag body is
 * always skipped.
 */
package app.components.tag;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.richfaces.component.UITabPanel;

public class TabPanelSelectedTabReminderTag extends TagSupport {

	private static final long serialVersionUID = -3844243311221362917L;

  private static final String EL_EXPR =
			"#{tabPanelSelectedTabReminderBean.tabs['%s']}";
	
	private static final String SELECTED_TAB_ATTRIBUTE = "value";
	private boolean apply = true;
	
	@Override
	public int doStartTag() throws JspException {
		
		UIComponentTag componentTag = UIComponentTag.getParentUIComponentTag(pageContext);
		if (componentTag == null) {
			throw new JspException("No parent UIComponentTag found");
		}
		
		// The binding is set only when the panel has just been created by its tag.
		if (!componentTag.getCreated()) {
			return SKIP_BODY;
		}
		
		UIComponent component = componentTag.getComponentInstance();
		if (component == null) {
			throw new JspException("Parent UIComponentTag has no UIComponent");
		}
		
		if (!(component instanceof UITabPanel)) {
			throw new JspException("Parent component is no HtmlTabPanel");
		}
		
		if (apply) {
			configTabPanel((UITabPanel)component);						
		}
		
		return SKIP_BODY; 
	}
	
	private void configTabPanel(UITabPanel tabPanel) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		
		// For a panel whose client id is form:panel, the expression becomes
		// #{tabPanelSelectedTabReminderBean.tabs['form:panel']}, so each panel on a page uses its
		// own entry.
		String expr = String.format(EL_EXPR, tabPanel.getClientId(facesContext));
		ValueBinding vb = facesContext.getApplication().createValueBinding(expr);
		tabPanel.setValueBinding(SELECTED_TAB_ATTRIBUTE, vb);
	}
	
	@Override
	public void release() {
		super.release();
	}
	
	public void setApply(boolean apply) {
		this.apply = apply;
	}	
}
