/*
 * Nested inside a command component's tag, this tag wraps that command's listener method so other
 * actions can run around it. On the request that first creates the component, doStartTag checks
 * the parent. Then config saves the command's current method binding in a
 * MethodBindingInterceptorInfo in the component's attribute map, and points the property at
 * listenerInterceptorBean.processAction instead. The body is evaluated next, and the add methods
 * append listeners to the before and after lists of that same info object.
 */
package app.components.tag;

import app.bean.ListenerInterceptorBean;
import app.bean.ListenerInterceptorBean.MethodBindingInterceptorInfo;
import app.utils.ReflectionUtils;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that control the interceptor for method bindings.
 * 
 * The original method binding of the parent command is stored in the
 * component attributes and replaced by a binding to
 * {@link ListenerInterceptorBean}.
 */
public class ListenerInterceptorTag extends TagSupport {

  private static final long serialVersionUID = -3158880860697997095L;
  private static final String PROCESS_ACTION_EXPR = "#{listenerInterceptorBean.processAction}";
  private boolean apply = true;
  private String attribute = "actionListener";
  /**
   * Holds the info built by config; it is null until config runs and after release, so the add
   * methods work only while the body of a tag that applied is being processed.
   */
  private MethodBindingInterceptorInfo interceptorInfo;

  @Override
  public int doStartTag() throws JspException {

    UIComponentTag componentTag =
        UIComponentTag.getParentUIComponentTag(pageContext);
    if (componentTag == null) {
      throw new JspException("No parent UIComponentTag found");
    }

    // Configuration happens only on the request in which the parent tag created its component;
    // otherwise the body is skipped.
    if (!componentTag.getCreated()) {
      return SKIP_BODY;
    }

    UIComponent component = componentTag.getComponentInstance();
    if (component == null) {
      throw new JspException("Parent UIComponentTag has no UIComponent");
    }

    if (!(component instanceof UICommand)) {
      throw new JspException("Parent component is no UICommand");
    }

    return apply ? execute(component) : SKIP_BODY;
  }

  private int execute(UIComponent component) {
    config(component);
    return EVAL_BODY_INCLUDE;
  }

  private void config(UIComponent component) {

    // The original binding must be read before it is overwritten below; swapping these steps would
    // wrap processAction itself.
    interceptorInfo =
        new MethodBindingInterceptorInfo(
            (MethodBinding) ReflectionUtils.getInstance().getPropertyValue(
                component, attribute));

    FacesContext facesContext = FacesContext.getCurrentInstance();

    component.getAttributes()
        .put(ListenerInterceptorBean.METHOD_BINDING_INTERCEPTOR_ATTR_KEY,
            interceptorInfo);

    MethodBinding mb =
        facesContext.getApplication().createMethodBinding(PROCESS_ACTION_EXPR,
            new Class[] { ActionEvent.class });

    ReflectionUtils.getInstance().setPropertyValue(component, attribute, mb);

  }

  public void addInterceptorBeforeAction(ActionListener action) {
    interceptorInfo.getBeforeActions().add(action);
  }

  public void addInterceptorAfterAction(ActionListener action) {
    interceptorInfo.getAfterActions().add(action);
  }

  @Override
  public void release() {
    super.release();
    this.attribute = null;
    this.interceptorInfo = null;
  }

  public void setApply(boolean apply) {
    this.apply = apply;
  }

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }

}
