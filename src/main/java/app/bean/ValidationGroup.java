/*
 * Holds one validation group's settings and renders them with toString as a script object literal
 * such as {className:'x',type:Validation.y,msg:'...',count:2,ifNotEmpty:'a,b'}, writing only the
 * fields that are not null. The parent component is the starting point for resolving the
 * ifNotEmpty ids into client ids. A value-reference errorMsg is resolved too, so toString needs a
 * current FacesContext.
 */
package app.bean;

import app.components.html.ValidationConfigurationGeneratorComponent;
import app.utils.ComponentUtils;
import app.utils.ELUtils;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Representa un grupo de validación. Mediante el atributo "ifNotEmpty" de los grupos de
 * validación indicamos una lista de campos que si están rellenos activará la validación
 * de ese grupo.
 */
public class ValidationGroup implements Serializable {

	private static final long serialVersionUID = 1509378076661655328L;

	private ValidationConfigurationGeneratorComponent parent;

	private String className, type, errorMsg, ifNotEmpty;

	private Integer count;

	public ValidationGroup() {
		super();
	}

	public ValidationGroup(ValidationConfigurationGeneratorComponent parent) {
		super();
		this.parent = parent;
	}

	public ValidationGroup(ValidationConfigurationGeneratorComponent parent,
			String className, String type, String errorMsg, Integer count,
			String ifNotEmpty) {
		super();
		setParent(parent);
		setClassName(className);
		setType(type);
		setErrorMsg(errorMsg);
		setCount(count);
		setIfNotEmpty(ifNotEmpty);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getIfNotEmpty() {
		return ifNotEmpty;
	}

	public void setIfNotEmpty(String ifNotEmpty) {

		// Spaces are stripped so "a, b" becomes "a,b"; a null, empty or all-space input is stored
		// as null, which toString reads as having no ifNotEmpty entry.
		if (ifNotEmpty != null) {
			ifNotEmpty = ifNotEmpty.replaceAll(" ", "");
		}

		this.ifNotEmpty = (!"".equals(ifNotEmpty)) ? ifNotEmpty : null;
	}

	public ValidationConfigurationGeneratorComponent getParent() {
		return parent;
	}

	public void setParent(ValidationConfigurationGeneratorComponent parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {

		FacesContext facesContext = FacesContext.getCurrentInstance();

		StringBuffer group = new StringBuffer("{");

		if (className != null) {
			group.append(String.format("className:'%s'", className));
		}
		if (type != null) {
			// A length above 1 means something already follows the opening brace, so a separating
			// comma is needed.
			if (group.length() > 1) {
				group.append(",");
			}
			group.append(String.format("type:Validation.%s", type));
		}
		if (errorMsg != null) {
			if (group.length() > 1) {
				group.append(",");
			}

			// si es una referencia hacia un valor lo resolvemos
			if (ELUtils.isValueReference(errorMsg)) {

				ValueBinding vb = ComponentUtils.getInstance().createValueBinding(
						facesContext, errorMsg);

				// The resolved text replaces the errorMsg field itself, so later calls see the
				// literal message rather than the expression.
				errorMsg = (String) vb.getValue(facesContext);
			}

			group.append(String.format("msg:'%s'", ComponentUtils.getInstance().prepareForScript(errorMsg)));
		}
		if (count != null) {
			if (group.length() > 1) {
				group.append(",");
			}
			group.append(String.format("count:%d", count));
		}
		if (ifNotEmpty != null) {

			String targetIds = "";
			// Empty ids from stray commas are skipped, and ids with no nearest component found are
			// dropped, so targetIds holds only resolved client ids.
			for (String id : ifNotEmpty.split(",")) {

				if (!"".equals(id)) {

					// buscamos el componente más cercano con ese id
					UIComponent forComp = ComponentUtils.getInstance()
							.findNearestComponentById(facesContext, parent, id);

					// si lo hemos localizado lo obtenemos
					if (forComp != null) {
						if (targetIds.length() > 0) {
							targetIds = targetIds.concat(",");
						}
						targetIds = targetIds.concat(forComp.getClientId(facesContext));
					}
				}

			}

			// If no id resolved, the ifNotEmpty key is left out entirely.
			if (!"".equals(targetIds)) {
				if (group.length() > 1) {
					group.append(",");
				}
				group.append(String.format("ifNotEmpty:'%s'", targetIds));
			}

		}
		// The closing brace is always appended, so a group with every field null yields {}.
		group.append("}");

		return group.toString();
	}

}
