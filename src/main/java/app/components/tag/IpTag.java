/*
 * Configures an IP input component from JSP tag attributes. The container calls the setters,
 * setProperties then copies each attribute onto the component, and release clears the fields so a
 * reused handler starts fresh. Attributes written as #{...} become value bindings that are
 * evaluated later, while other text is applied once as a literal. The separator attribute is
 * always taken literally.
 */
package app.components.tag;

import app.components.html.IpComponent;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

public class IpTag extends UIComponentTag {
  public static final String COMPONENT_TYPE = "app.component.ip";
  public static final String RENDERER_TYPE = "app.component.ip";

  private String style = null;
  private String styleClass = null;
  private String required = null;
  private String value = null;
  private String separador = null;

  protected void setProperties(UIComponent component) {
    super.setProperties(component);
    IpComponent ipComponent = (IpComponent) component;

    Application application = getFacesContext().getApplication();

    // A null field means the attribute was left off the page, so the component keeps its own
    // default.
    if (value != null) {
      if (isValueReference(value)) {
        ValueBinding valueBinding = application.createValueBinding(value);
        ipComponent.setValueBinding("value", valueBinding);
      } else {
        ipComponent.setValue(value);
      }
    }

    if (required != null) {
      if (isValueReference(required)) {
        ValueBinding valueBinding = application.createValueBinding(required);
        ipComponent.setValueBinding("required", valueBinding);
      } else {
        // Literal text is parsed by Boolean: "true" in any case gives true, and anything else,
        // such as "yes", gives false.
        ipComponent.setRequired(new Boolean(required).booleanValue());
      }
    }

    if (style != null) {
      if (isValueReference(style)) {
        ValueBinding valueBinding = application.createValueBinding(style);
        ipComponent.setValueBinding("style", valueBinding);
      } else {
        ipComponent.setStyle(style);
      }
    }

    if (styleClass != null) {
      if (isValueReference(styleClass)) {
        ValueBinding valueBinding = application.createValueBinding(styleClass);
        ipComponent.setValueBinding("styleClass", valueBinding);
      } else {
        ipComponent.setStyleClass(styleClass);
      }
    }

    // Unlike the other attributes, an expression here is not turned into a binding; the raw #{...}
    // text would be stored as the separator.
    if (separador != null) {
      ipComponent.setSeparador(separador);
    }
  }

  @Override
  public void release() {
    super.release();
    this.style = null;
    this.styleClass = null;
    this.required = null;
    this.value = null;
    this.separador = null;
  }

  public String getComponentType() {
    return COMPONENT_TYPE;
  }

  public String getRendererType() {
    return RENDERER_TYPE;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

  public void setRequired(String required) {
    this.required = required;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setSeparador(String separador) {
    this.separador = separador;
  }
}
