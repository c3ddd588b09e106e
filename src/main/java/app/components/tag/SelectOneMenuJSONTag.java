/*
 * Configures a select-menu component, rendered by app.component.SelectOneMenuJSON, from JSP
 * attributes. setProperties first resets the parent id, then applies required, an optional
 * converter, the method names and the caching flag. It then binds or sets style, styleClass,
 * value, data and disabled, depending on whether each is a #{...} expression, and finally copies
 * any non-empty client event handlers. Several string fields start as empty text: style and
 * styleClass are set to that empty text, while the checks on converter and data skip it.
 */
package app.components.tag;

import app.components.html.SelectOneMenuJSONComponent;
import app.utils.ComponentUtils;

import javax.faces.component.UIComponent;

import org.ajax4jsf.webapp.taglib.UIComponentTagBase;

public class SelectOneMenuJSONTag extends UIComponentTagBase {

  private String value = "";
  private String data = "";
  private String methodNames = "";
  /**
   * Caching is on unless the page turns it off.
   */
  private boolean cacheData = true;
  /**
   * A primitive with no initializer, so required is false unless the page sets it.
   */
  private boolean required;
  private String disabled;
  private String styleClass = "";
  private String style = "";
  private String converter = "";

  private String _onchange = null;
  private String _onclick = null;
  private String _ondblclick = null;
  private String _onmouseout = null;
  private String _onmousemove = null;
  private String _onmouseover = null;

  @Override
  protected void setProperties(UIComponent component) {
    super.setProperties(component);

    // Recupero el componente
    SelectOneMenuJSONComponent select = (SelectOneMenuJSONComponent) component;

    // Cleared first, so the component gets a parent id only when a literal data attribute sets one
    // further down.
    select.setParentId(null);
    select.setRequired(required);
    if (converter != null && !converter.equals("")) {
      // The attribute text is used as a converter id registered with the application.
      select.setConverter(getFacesContext().getApplication().createConverter(
          this.converter));
    }
    select.setMethodNames(methodNames);
    select.setCacheData(cacheData);

    // Actualizo las propiedades
    if (styleClass != null && isValueReference(styleClass)) {
      select.setValueBinding("styleClass",
          ComponentUtils.getInstance().createValueBinding(getFacesContext(),
              styleClass));
    } else {
      select.setStyleClass(styleClass);
    }
    if (style != null && isValueReference(style)) {
      select.setValueBinding("style", ComponentUtils.getInstance()
          .createValueBinding(getFacesContext(), style));
    } else {
      select.setStyle(style);
    }
    // Only an expression is applied; a literal value attribute is ignored.
    if (value != null && isValueReference(value)) {
      select.setValueBinding("value", ComponentUtils.getInstance()
          .createValueBinding(getFacesContext(), value));
    }
    // A data expression becomes a value binding named data, while literal text is stored as the
    // parent id; empty text leaves the parent id null.
    if (data != null && !"".equals(data)) {
      if (isValueReference(data)) {
        select.setValueBinding("data", ComponentUtils.getInstance()
            .createValueBinding(getFacesContext(), data));
      } else {
        select.setParentId(data);
      }
    }
    if (disabled != null && !"".equals(disabled)) {
      if (isValueReference(disabled)) {
        select.setValueBinding("disabled", ComponentUtils.getInstance()
            .createValueBinding(getFacesContext(), disabled));
      } else {
        // Boolean.parseBoolean gives true only for "true" in any case, so "yes" leaves the menu
        // enabled.
        select.setDisabled(Boolean.parseBoolean(disabled));
      }
    }

    // Asocio los eventos
    if (_onchange != null && !"".equals(_onchange)) {
      // Handlers are copied only when they are non-empty, so an empty attribute does not set the
      // property at all.
      setStringProperty(component, "onchange", _onchange);
    }
    if (_onclick != null && !"".equals(_onclick)) {
      setStringProperty(component, "onclick", _onclick);
    }
    if (_ondblclick != null && !"".equals(_ondblclick)) {
      setStringProperty(component, "ondblclick", _ondblclick);
    }
    if (_onmouseout != null && !"".equals(_onmouseout)) {
      setStringProperty(component, "onmouseout", _onmouseout);
    }
    if (_onmousemove != null && !"".equals(_onmousemove)) {
      setStringProperty(component, "onmousemove", _onmousemove);
    }
    if (_onmouseover != null && !"".equals(_onmouseover)) {
      setStringProperty(component, "onmouseover", _onmouseover);
    }

  }

  public String getComponentType() {
    return "app.component.SelectOneMenuJSON";
  }

  public String getRendererType() {
    return "app.component.SelectOneMenuJSON";
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public void setDisabled(String disabled) {
    this.disabled = disabled;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setMethodNames(String hierarchy) {
    methodNames = hierarchy;
  }

  public void setCacheData(boolean cacheData) {
    this.cacheData = cacheData;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setConverter(String converter) {
    this.converter = converter;
  }

  public void setOnchange(String _onchange) {
    this._onchange = _onchange;
  }

  public void setOnclick(String _onclick) {
    this._onclick = _onclick;
  }

  public void setOndblclick(String _ondblclick) {
    this._ondblclick = _ondblclick;
  }

  public void setOnmouseout(String _onmouseout) {
    this._onmouseout = _onmouseout;
  }

  public void setOnmousemove(String _onmousemove) {
    this._onmousemove = _onmousemove;
  }

  public void setOnmouseover(String _onmouseover) {
    this._onmouseover = _onmouseover;
  }
}
