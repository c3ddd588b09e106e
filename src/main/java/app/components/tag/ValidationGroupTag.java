/*
 * A JSP tag nested in a component tag whose component is a
 * ValidationConfigurationGeneratorComponent. On start it checks the parent tag and its component,
 * builds a ValidationGroup from this tag's attributes, and adds that group to the component. It
 * adds the group only when the parent tag created its component during this request. The setters
 * only store values, except setType, which rejects any value not in the allowed list.
 */
package app.components.tag;

import app.bean.ValidationGroup;
import app.components.html.ValidationConfigurationGeneratorComponent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * configures a group within a {@link ValidationConfigurationGeneratorComponent}
 */
public class ValidationGroupTag extends TagSupport{

	private static final long serialVersionUID = 2736938600240344567L;
		
	/**
	 * The accepted values for the type attribute, filled once by the static block below. setType
	 * matches them exactly, so case must match.
	 */
	private static final List<String> GROUP_TYPES = new ArrayList<String>();
	
	private static final String GROUP_TYPE_GROUP_AT_LEAST_ONE = "GROUP_AT_LEAST_ONE";
	private static final String GROUP_TYPE_GROUP_IF_ONE_ALL = "GROUP_IF_ONE_ALL";
	private static final String GROUP_TYPE_GROUP_ALL_REQUIRED = "GROUP_ALL_REQUIRED";
	private static final String GROUP_TYPE_GROUP_AT_LEAST_NCOUNT = "GROUP_AT_LEAST_NCOUNT";
	
	

	static{
		GROUP_TYPES.add(GROUP_TYPE_GROUP_AT_LEAST_ONE);
		GROUP_TYPES.add(GROUP_TYPE_GROUP_IF_ONE_ALL);
		GROUP_TYPES.add(GROUP_TYPE_GROUP_ALL_REQUIRED);
		GROUP_TYPES.add(GROUP_TYPE_GROUP_AT_LEAST_NCOUNT);
	}
	
	private ValidationConfigurationGeneratorComponent generator;
	
	private String className;
	private String type;
	private String errorMsg;
	/**
	 * Stays null when the page gives no count, and is passed on to the group as null.
	 */
	private Integer count;
	private String ifNotEmpty;
	
	

	@Override
	public int doStartTag() throws JspException {
		//get parent uicomponent-tag
		UIComponentTag componentTag = UIComponentTag.getParentUIComponentTag(pageContext);
		
		if (componentTag == null){
			throw new JspException("No parent UIComponentTag found");
		}
		
		// When the component was not created by this request (for example, it was restored with
		// the view), no group is added. This stops the same group from being added again on each
		// request.
		if (!componentTag.getCreated()){
			return Tag.SKIP_BODY;
		}
		
		UIComponent component = componentTag.getComponentInstance();
		if (component == null){
			throw new JspException("Parent UIComponentTag has no UIComponent");
		}
		
		if (!(component instanceof ValidationConfigurationGeneratorComponent)){
			throw new JspException("Parent component is no ValidationConfigurationGeneratorComponent");
		}
		
		this.generator = (ValidationConfigurationGeneratorComponent)component;
		// generator must be assigned first, because createGroup passes that field to the new
		// group.
		this.generator.addGroup(this.createGroup());
		
		return Tag.SKIP_BODY;
	}
	
	@Override
	public void release() {
		super.release();

		this.className = null;
		this.type = null;
		this.errorMsg = null;
		this.count = null;
		this.ifNotEmpty = null;
	}
	
	/**
	 * Uses the generator field, so it is only meaningful after doStartTag has assigned it. Called
	 * earlier, the group gets a null generator.
	 */
	public ValidationGroup createGroup() {
		
		return new ValidationGroup(this.generator,this.className,this.type,this.errorMsg,this.count,this.ifNotEmpty);
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	public void setType(String type) throws IllegalArgumentException {
		// A null value also fails here, because the list holds no null.
		if (!GROUP_TYPES.contains(type)){
			throw new IllegalArgumentException("Value for atribute type is not valid!");
		}
		
		this.type = type;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setIfNotEmpty(String target) {
		this.ifNotEmpty = target;
	}
}
