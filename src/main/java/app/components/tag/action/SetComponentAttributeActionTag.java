/*
 * An interceptor tag that, when the action fires, finds a component by id near the event source
 * and changes one of its attributes. getActionListener copies the tag's attributes into a
 * serializable listener, and processAction works only from those copies. In EXPR mode an EL value
 * is evaluated at action time and anything else is used as text. SIMPLE always uses the text, and
 * BINDING installs a value binding under the attribute name. Plain values go through asignar,
 * which looks for a public one-argument setter and falls back to ReflectionUtils.
 */
package app.components.tag.action;

import app.utils.ComponentUtils;
import app.utils.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.webapp.UIComponentTag;

/**
 * sets an attribute of a component
 * examines the setter an transforms to required signature
 */
public class SetComponentAttributeActionTag  extends ListenerInterceptorActionTag {

	private static final long serialVersionUID = 2593884942001555655L;
	
	/**
	 * These mode names are compared ignoring case, and EXPR is the default when the page sets
	 * none.
	 */
	public static final String VALUE_TYPE_EXPR = "EXPR";
	public static final String VALUE_TYPE_SIMPLE = "SIMPLE";
	public static final String VALUE_TYPE_BINDING = "BINDING";
	
	private String _for = "";
	private String attribute = null;
	private String newValue = null;
	private String valueType = VALUE_TYPE_EXPR;
	
	
	@Override
	public void release() {
		super.release();
		this._for = null;
		this.attribute = null;
		this.newValue = null;
		this.valueType = null;
	}
	
	/**
	 * Sets the id of the component to affect. Also look at {@link ComponentUtils#findNearestComponentById(javax.faces.context.FacesContext, UIComponent, String)}.
	 * @param _for
	 */
	public void setFor(String _for) {
		this._for = _for;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}
	
	public void setValueType(String valueTargetType) {
		if (VALUE_TYPE_EXPR.equalsIgnoreCase(valueTargetType) || VALUE_TYPE_SIMPLE.equalsIgnoreCase(valueTargetType) 
				|| VALUE_TYPE_BINDING.equalsIgnoreCase(valueTargetType)){
			// The value is stored as given, for example "simple", because every later comparison
			// ignores case.
			this.valueType = valueTargetType;
		} else {
			throw new IllegalArgumentException("Value for atribute valueType is not valid!");
		}
	}

	@Override
	protected ActionListener getActionListener() {
		// This check runs while the tag is processed, not when the action fires. So a BINDING tag
		// without an EL value fails during page building.
		if (VALUE_TYPE_BINDING.equalsIgnoreCase(this.valueType) && !UIComponentTag.isValueReference(this.newValue)){
			throw new IllegalArgumentException("Value of atribute newValue is not an EL Expression!");
		}
		// The values are copied into the listener's final fields because release later nulls the
		// tag's fields and the tag may be reused.
		return new DelegateActionListener(this._for, this.attribute, this.newValue, this.valueType);
	}
	
	
	private static class DelegateActionListener implements ActionListener, Serializable{
		private static final long serialVersionUID = -5560973166394429876L;
		private final String _for;
		private final String attribute;
		private final String newValue;
		private final String valueType;
		
		public DelegateActionListener(String _for, String attribute, String newValue, String valueType) {
			this._for = _for;
			this.attribute = attribute;
			this.newValue = newValue;
			this.valueType = valueType;
		}
		
		@Override
		public void processAction(ActionEvent actionEvent)
				throws AbortProcessingException {
			FacesContext context = FacesContext.getCurrentInstance();
			UIComponent component = ComponentUtils.getInstance()
				.findNearestComponentById(context, actionEvent.getComponent(), this._for);
			
			if (VALUE_TYPE_EXPR.equalsIgnoreCase(this.valueType)){
				if (UIComponentTag.isValueReference(this.newValue)){
					// The expression is evaluated each time the action fires, so the component
					// gets the current value. That value may be of any type, not just a String.
					asignar(context, component, context.getApplication().createValueBinding(this.newValue).getValue(context));
				} else {
					asignar(context, component, this.newValue);
				}
			} else if (VALUE_TYPE_SIMPLE.equalsIgnoreCase(this.valueType)){
				asignar(context, component, this.newValue);
			} else if (VALUE_TYPE_BINDING.equalsIgnoreCase(this.valueType)){
				// In BINDING mode nothing is evaluated now. The component itself resolves the
				// binding whenever it reads the attribute.
				ValueBinding binding = context.getApplication().createValueBinding(this.newValue);
				component.setValueBinding(this.attribute, binding);
			}
		}

		/**
		 * Calls the attribute's one-argument setter. Text is first converted to the type the
		 * setter takes by the application's converter for that type, so "false" reaches
		 * setRendered(boolean) as false.
		 */
		private void asignar(FacesContext context, UIComponent component, Object value) {
			// For example, "rendered" becomes "setRendered". The attribute must be non-empty: an
			// empty one makes substring throw, and a null one throws NullPointerException.
			String setter = "set".concat(this.attribute.substring(0, 1).toUpperCase()).concat(this.attribute.substring(1));
			// getMethods includes inherited public methods in no fixed order. If the setter has
			// several one-argument overloads, the first one found is used.
			for (Method method : component.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (setter.equals(method.getName()) && types.length == 1) {
					// A converter is used only for text the setter cannot take as it is. If
					// createConverter finds none for the parameter type, the raw string is passed
					// and invoke fails.
					Converter converter = (value instanceof String && !types[0].isInstance(value))
						? context.getApplication().createConverter(types[0]) : null;
					try {
						method.invoke(component, converter != null ? converter.getAsObject(context, component, (String)value) : value);
						return;
					} catch (Exception e) {
						// Any failure, from conversion or from the setter itself, is rethrown
						// wrapped in FacesException.
						throw new FacesException(e);
					}
				}
			}
			// Reached only when the component has no public one-argument setter with that name.
			ReflectionUtils.getInstance().setPropertyValue(component, this.attribute, value);
		}
	}

}
