package app.components.tag.action;

import app.utils.ComponentUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

/**
 * resets values from controls of the given container-components
 * values are searched the the given containers and all child-components are visited
 */
public class ResetContainerControlsActionTag  extends ListenerInterceptorActionTag {

	private static final long serialVersionUID = 218970820785902170L;
	
	/**
	 * With the empty default, the listener is still created, but "".split(",") yields one empty
	 * name, so processAction returns without resetting anything.
	 */
	private String _for = "";
	
	
	@Override
	public void release() {
		super.release();
		this._for = null;
	}
	
	/**
	 * Sets the id(s) of the component(s) to search through. Can be more than one.
	 * The ids must be separated by commas. Also look at {@link ComponentUtils#findNearestComponentById(javax.faces.context.FacesContext, UIComponent, String)}.
	 * @param _for
	 */
	public void setFor(String _for) {
		this._for = _for;
	}
	
	@Override
	protected ActionListener getActionListener() {
		if (this._for == null){
			return null;
		} else {
			return new DelegateActionListener(this._for);
		}
	}
	
	
	/**
	 * The listener is Serializable and holds only the id string, so it can be saved with the
	 * component state.
	 */
	private static class DelegateActionListener implements ActionListener, Serializable{
		private static final long serialVersionUID = 5958147167791445941L;
		private final String _for;
		
		public DelegateActionListener(String _for) {
			this._for = _for;
		}
		
		@Override
		public void processAction(ActionEvent actionEvent)
				throws AbortProcessingException {
			if (this._for == null)
				return;
			
			final FacesContext facesContext = FacesContext.getCurrentInstance();
			for (String containerName : this._for.split(",")){
				// An empty entry is skipped. For "a,,b", both "a" and "b" are reset.
				if (containerName == null || "".equals(containerName))
					continue;
				
				UIComponent container = ComponentUtils.getInstance()
					.findNearestComponentById(facesContext, actionEvent.getComponent(), containerName.trim());
				
				// This walks the container and all its descendants breadth-first. A container that
				// was not found arrives as null and is skipped below.
				Queue<UIComponent> childs = new LinkedList<UIComponent>();
				childs.add(container);
				
				while (!childs.isEmpty()) {
					UIComponent component = childs.poll();
					if (component == null)
						continue;
					ValueBinding vb = null;
					// reset EditableValueHolder and ValueHolder
					if (component instanceof EditableValueHolder){
						((EditableValueHolder)component).setSubmittedValue(null);
						if (((EditableValueHolder)component).getValue() instanceof ValueBinding) {
							((ValueBinding) ((EditableValueHolder)component).getValue()).setValue(facesContext, null);
						} else {
							((EditableValueHolder)component).setValue(null);
						}
						// The "value" binding is also set to null, so the bound model property is
						// cleared, not just the local value.
						vb = component.getValueBinding("value");
					}
					// reset UIData
					else if (component instanceof UIData) {
						// A UIData's rows are not cleared one by one. Its bound value is set to
						// null, and its children are still visited.
						vb = component.getValueBinding("value");
					} 
                    
					if (vb != null)
						vb.setValue(facesContext, null);
					
					if (component.getChildCount() == 0)
						continue;
					
					for (UIComponent childComponent : (List<UIComponent>) component.getChildren())
						childs.add(childComponent);
				}
			}
		}
	}

}
