package app.components.tag.action;

import app.components.tag.ListenerInterceptorTag;

import javax.faces.event.ActionListener;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * interceptor baseclass for using with the {@link ListenerInterceptorTag}, phase "before" and "after"
 */
public abstract class ListenerInterceptorActionTag  extends TagSupport {
	
	public static final String PHASE_BEFORE = "BEFORE";
	public static final String PHASE_AFTER = "AFTER";
	
	private boolean apply = true;
	/**
	 * Without a phase attribute, the listener runs after the parent's action.
	 */
	private String phase = PHASE_AFTER;
	
	
	@Override
	public int doStartTag() throws JspException {
		if (this.getParent() == null)
	    	throw new JspException("No parent Tag found");
	    
		if (!(this.getParent() instanceof ListenerInterceptorTag))
			throw new JspException("Parent tag is not ListenerInterceptorTag");
	    
	    //conditionally add actionlistener
	    if (this.apply){
	    	ListenerInterceptorTag parentTag = (ListenerInterceptorTag)this.getParent();
		    // Subclasses may return null, and then nothing is attached.
		    ActionListener actionListener = this.getActionListener();
		    if (actionListener != null){
		    	// Any phase other than BEFORE goes to the after list, including a null phase left
		    	// by release.
		    	if (PHASE_BEFORE.equalsIgnoreCase(this.phase)){
		    		parentTag.addInterceptorBeforeAction(actionListener);
		    	} else {
		    		parentTag.addInterceptorAfterAction(actionListener);
		    	}
		    }
	    }
	    
	    // The body is never evaluated; this tag only registers a listener.
	    return Tag.SKIP_BODY;
	}
	
	@Override
	public void release() {
		super.release();
		this.phase = null;
	}
	

	/**
	 * Sets if the actionlistener should be attached to the inerceptor tag.
	 * @param apply
	 */
	public void setApply(boolean apply) {
		this.apply = apply;
	}
	
	/**
	 * Set the phase when the action listener should be applied. Can be before or after the
	 * parent interceptor tag.
	 * @param phase before or after
	 */
	public void setPhase(String phase) {
		// Either value is accepted in any case and stored as given. Anything else fails when the
		// attribute is set.
		if (PHASE_BEFORE.equalsIgnoreCase(phase) || PHASE_AFTER.equalsIgnoreCase(phase)){
			this.phase = phase;
		} else {
			throw new IllegalArgumentException("Value for atribute phase is not valid!");
		}
	}
	/**
	 * subclasses override and return the actionlistener that should be attached
	 * @return
	 */
	protected abstract ActionListener getActionListener();
}
