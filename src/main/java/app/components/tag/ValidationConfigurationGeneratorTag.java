/*
 * Configures a component that sets up validation for the target named by the for attribute. In
 * auto mode, the default, setProperties attaches a ValidationGeneratorProcessChildrenListener.
 * doEndTag, which runs once the nested tags have been processed, then calls processChildrens on
 * the component and logs how long that took when the library's debug flag is on. In manual mode
 * neither step happens.
 */
package app.components.tag;

import app.components.event.ValidationGeneratorProcessChildrenListener;
import app.components.html.ValidationConfigurationGeneratorComponent;
import app.utils.LibraryConfig;

import java.util.Date;

import javax.faces.component.UIComponent;
import javax.servlet.jsp.JspException;

import org.ajax4jsf.renderkit.RendererUtils;
import org.ajax4jsf.webapp.taglib.UIComponentTagBase;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidationConfigurationGeneratorTag extends UIComponentTagBase {
	private static Log log = LogFactory.getLog(ValidationConfigurationGeneratorTag.class);
	private static final RendererUtils utils = RendererUtils.getInstance();
	private static final String COMPONENT_TYPE = "app.component.ValidationConfigurationGenerator";
	private static final String RENDERER_TYPE = "app.component.ValidationConfigurationGenerator";

	private String _for = null;
	private String event = null;
	private String prefix = null;
	private String validatorSetMode = "auto";

	public void setProperties(UIComponent comp) {
		super.setProperties(comp);
		ValidationConfigurationGeneratorComponent component = (ValidationConfigurationGeneratorComponent) comp;
		component.setFor(_for);
		setStringProperty(component, "event", event);
		setStringProperty(component, "prefix", prefix);
		// Compared ignoring case, although the setter only ever stores the lower-case values.
		if ("auto".equalsIgnoreCase(validatorSetMode)) {
			component.addChildrenControlsListener(new ValidationGeneratorProcessChildrenListener());
		}
		
	}

	public String getComponentType() {
		return COMPONENT_TYPE;
	}

	public String getRendererType() {
		return RENDERER_TYPE;
	}

	public void release() {
		super.release();
		_for = null;
		event = null;
		prefix = null;
	}

	public void setFor(String _for) {
		this._for = _for;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public void setValidatorSetMode(String validatorSetMode) {
		// Only exactly "auto" or "manual" is accepted; "AUTO" or null throws.
		if ("auto".equals(validatorSetMode) || "manual".equals(validatorSetMode)) {
			this.validatorSetMode = validatorSetMode;
		} else {
			throw new IllegalArgumentException("Wrong attribute value for validatorSetMode. Possible values are: auto | manual");
		}
	}

	public RendererUtils getUtils() {
		return utils;
	}
	
	public int doEndTag() throws JspException {
		// Runs on every pass through the tag, not only when the component is created, and before
		// the base class ends the component's tag.
		if ("auto".equals(validatorSetMode)) {
			Date startTime = new Date();
			((ValidationConfigurationGeneratorComponent)getComponentInstance()).processChildrens();
			if (LibraryConfig.getInstance().isDebug(getFacesContext())) {
				// For example, start and end times 20 ms apart log "Validator setter took 20
				// milliseconds".
				log.debug("Validator setter took " + (new Date().getTime() - startTime.getTime()) + " milliseconds");
			}
		}
				
		return super.doEndTag();
	}
}
