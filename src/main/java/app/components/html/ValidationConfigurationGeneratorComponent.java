/*
 * Walks a component subtree breadth-first and hands every node to each registered
 * ProcessChildrenListener. The root is the component named by the for attribute, resolved relative
 * to this component through the ajax4jsf RendererUtils. Listeners are kept in the standard
 * faces-listener list, and saveState keeps the for id and the list of ValidationGroup objects.
 */
package app.components.html;

import app.bean.ValidationGroup;
import app.components.event.ProcessChildrenListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

import org.ajax4jsf.renderkit.RendererUtils;

/**
 * Recorre los componentes hijos del componente indicado en "for" y
 * los procesa con los listeners registrados.
 */
public class ValidationConfigurationGeneratorComponent extends UIOutput implements Serializable{

	
	private static final long serialVersionUID = -1921727498387173370L;
	private static final String RENDERER_TYPE = "app.component.ValidationConfigurationGenerator";		
	private static final String COMPONENT_FAMILY = "app.component.ValidationConfigurationGenerator";
	
	private static final RendererUtils utils = RendererUtils.getInstance();

	
	/**
	 * Id of the root component; processChildrens resolves it on every run instead of caching the
	 * result.
	 */
	private String _for = null;
	private List<ValidationGroup> groups;
	
	
	public ValidationConfigurationGeneratorComponent() {
		setRendererType(RENDERER_TYPE);
	}
	
	
	public void processChildrens(){
		ProcessChildrenListener[] listeners = getChildrenControlsListeners();
		// With no listeners the walk is skipped, since it would have no effect.
		if (listeners == null || listeners.length == 0) return; 

		//Encuentro el componente padre. 
		UIComponent forComp = getUtils().findComponentFor(getFacesContext(), this, _for); 
		
		Queue<UIComponent> colaComponentes = new LinkedList<UIComponent>();
		// The root is queued first, so listeners see it as well as its descendants; if the id
		// resolves to nothing, the null entry is skipped and the walk ends at once.
		colaComponentes.add(forComp);
		
		while (!colaComponentes.isEmpty()){
		
			UIComponent component = colaComponentes.poll(); 
			if (component == null) continue; 
			
			//Call the listeners. 
			for (ProcessChildrenListener listener: listeners){
				listener.processChildren(getFacesContext(), component);
			}
			
			if (component.getChildren() != null){
				for (UIComponent childComponent: (List<UIComponent>) component.getChildren()){
					// Children are queued after their parent is processed, so nodes are visited
					// level by level, in child order within each parent.
					colaComponentes.add(childComponent);
				}
			}
			
		}
		
	}
	
	public void addChildrenControlsListener(ProcessChildrenListener listener){
		addFacesListener(listener);
	}
	
	public ProcessChildrenListener[] getChildrenControlsListeners(){
		// getFacesListeners returns an array typed to the requested class, which makes this cast
		// valid; an empty array means none are registered.
		return (ProcessChildrenListener[]) getFacesListeners(ProcessChildrenListener.class);
	}
	
	public void removeChildrenControlsListener(ProcessChildrenListener listener){
		removeFacesListener(listener);
	}

	
	
	@Override
	public Object saveState(FacesContext context) {
		Object[] state = new Object[3];
		state[0] = super.saveState(context);
		state[1] = groups;
		state[2] = _for;
		
		return state;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] objects = (Object[]) state;
		super.restoreState(context, objects[0]);
		groups = (List<ValidationGroup>) objects[1];
		_for = (String) objects[2];
	}
	
	
	
	@Override
	public String getFamily(){
		return COMPONENT_FAMILY;
	}
		
	
	
	protected List<ValidationGroup> getGroupsList() {
		if (groups == null) groups = new ArrayList<ValidationGroup>();
		return groups;
	}
	/**
	 * Returns the list's toString text, or null rather than the text of an empty list when no
	 * group was added.
	 */
	public String getGroups() {
		if (!getGroupsList().isEmpty()){
			return getGroupsList().toString();
		}
		return null;
	}
	public void addGroup(ValidationGroup group) {
		getGroupsList().add(group);
	}
	public String getFor() {
		return _for;
	}
	public void setFor(String _for) {
		this._for = _for;
	}

	public RendererUtils getUtils() {
		return utils;
	}


	

	
	
}
