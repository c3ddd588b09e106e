package app.bean;

import app.exceptions.StopEventPropagationException;
import app.utils.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

/**
 * Bean utilizado para interceptar el actionListener de las acciones y ejecutar acciones
 * antes y después de él.
 */
public class ListenerInterceptorBean implements Serializable {

	private static final long serialVersionUID = 8536698219726286159L;

	/**
	 * processAction only acts when a MethodBindingInterceptorInfo is stored under this key in the
	 * component's attributes.
	 */
	public final static String METHOD_BINDING_INTERCEPTOR_ATTR_KEY = "METHOD_BINDING_INTERCEPTOR";

	public static class MethodBindingInterceptorInfo implements Serializable {

		private static final long serialVersionUID = -4486443825489265687L;

		private MethodBinding actionListener;

		private Set<ActionListener> beforeActions, afterActions;

		public MethodBindingInterceptorInfo() {
			super();
		}

		public MethodBindingInterceptorInfo(MethodBinding actionListener) {
			super();
			this.actionListener = actionListener;
		}

		public MethodBindingInterceptorInfo(MethodBinding actionListener,
				Set<ActionListener> beforeActions, Set<ActionListener> afterActions) {
			super();
			this.actionListener = actionListener;
			this.beforeActions = beforeActions;
			this.afterActions = afterActions;
		}

		public MethodBinding getActionListener() {
			return actionListener;
		}

		public Set<ActionListener> getBeforeActions() {
			// Created on first access so callers can add to the returned set. A HashSet gives no
			// defined order, so listeners in one set run in no fixed sequence.
			if (beforeActions == null) {
				beforeActions = new HashSet<ActionListener>();
			}
			return beforeActions;
		}

		public Set<ActionListener> getAfterActions() {
			if (afterActions == null) {
				afterActions = new HashSet<ActionListener>();
			}
			return afterActions;
		}

	}

	/**
	 * Interceptamos el evento antes de que sea gestionado por el método que lo recibirá.
	 * Comprobamos si se ha indicado un valor en el atributo
	 * METHOD_BINDING_INTERCEPTOR del componente. Si es así, ejecutamos las acciones
	 * antes o después y el actionListener si lo hay
	 */
	public void processAction(ActionEvent event) {
		// With no value under the key, the event passes through without anything run here. A value
		// of any other type throws ClassCastException.
		MethodBindingInterceptorInfo interceptorInfo = (MethodBindingInterceptorInfo) event
				.getComponent().getAttributes()
				.get(ListenerInterceptorBean.METHOD_BINDING_INTERCEPTOR_ATTR_KEY);
		if (interceptorInfo != null) {
			try {
				// Runs the before listeners, then the wrapped listener, then the after listeners.
				// A StopEventPropagationException from any step skips the rest and is swallowed
				// here.
				processActions(interceptorInfo.getBeforeActions(), event);
				processActionListener(interceptorInfo, event);
				processActions(interceptorInfo.getAfterActions(), event);
			} catch (StopEventPropagationException ex) {

			}
		}
	}

	private void processActionListener(MethodBindingInterceptorInfo interceptorInfo,
			ActionEvent event) {
		if (interceptorInfo.getActionListener() != null) {
			FacesContext context = FacesContext.getCurrentInstance();

			String expr = interceptorInfo.getActionListener().getExpressionString();
			// se obtiene la base a partir de la cual se localizará al método
			String baseExpr = expr.substring(0, expr.lastIndexOf('.')).concat("}");

			ValueBinding vb = context.getApplication().createValueBinding(baseExpr);

			String methodName = expr.substring(expr.lastIndexOf('.') + 1);
			methodName = methodName.substring(0, methodName.length() - 1);

			Object baseObj = vb.getValue(context);
			// The target must declare a method with exactly one ActionEvent parameter.
			Method method = ReflectionUtils.getInstance().getMethod(baseObj, methodName,
					new Class[] { ActionEvent.class });
			try {
				method.invoke(baseObj, event);
			} catch (PropertyNotFoundException pnf) {
				// nothing
			} catch (EvaluationException ex) {
				// nothing
			} catch (IllegalArgumentException e) {
				// nunca debería pasarnos
			} catch (IllegalAccessException e) {
				// nunca deberia suceder
			} catch (InvocationTargetException e) {
				// Reflection wraps whatever the target throws. The stop signal is unwrapped so
				// processAction can catch it; any other cause becomes an EvaluationException.
				if (e.getCause() instanceof StopEventPropagationException) {
					throw (StopEventPropagationException) e.getCause();
				}
				throw new EvaluationException("Cannot get type for expression "
						+ interceptorInfo.getActionListener().getExpressionString(), e);
			}
		}
	}

	private void processActions(Set<ActionListener> actions, ActionEvent event) {
		for (ActionListener action : actions) {
			action.processAction(event);
		}
	}

}
