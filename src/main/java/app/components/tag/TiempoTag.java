/*
 * Configures a time input component from JSP attributes, with separate style classes for the hour
 * and minute parts. setProperties applies only the attributes that were given. value and disabled
 * accept #{...} expressions as bindings, while the style attributes, select and requerido are
 * applied as literal text, with the last two parsed as booleans. release clears every field so a
 * reused handler does not carry attributes into its next use.
 */
package app.components.tag;

import app.components.html.TiempoComponent;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

public class TiempoTag extends UIComponentTag {

  private static final String COMPONENT_TYPE = "app.component.tiempo";

  private static final String RENDERER_TYPE = "app.component.tiempo";

  private String value = null;
  private String disabled = null;
  private String style = null;
  private String styleClass = null;
  private String styleClassHora;
  private String styleClassMinuto;
  private String select = null;
  private String requerido = null;

  @Override
  public String getComponentType() {
    return COMPONENT_TYPE;
  }

  @Override
  public String getRendererType() {
    return RENDERER_TYPE;
  }

  @Override
  public void setProperties(final UIComponent componente) {
    super.setProperties(componente);
    final TiempoComponent tiempoComponent = (TiempoComponent) componente;
    final Application application = getFacesContext().getApplication();

    // A null field means the attribute was left off the page, leaving the component's default in
    // place.
    if (value != null) {
      if (isValueReference(value)) {
        final ValueBinding valueBinding = application.createValueBinding(value);
        tiempoComponent.setValueBinding("value", valueBinding);
      } else {
        tiempoComponent.setValue(this.value);
      }
    }

    if (disabled != null) {
      if (isValueReference(disabled)) {
        tiempoComponent.setValueBinding("disabled", getFacesContext()
            .getApplication().createValueBinding(disabled));
      } else {
        // new Boolean yields true only for "true" in any case, so "si" or "1" gives false.
        tiempoComponent.setDisabled(new Boolean(disabled));
      }
    }

    // Style values are set literally even when they are written as #{...}.
    if (style != null) {
      tiempoComponent.setStyle(style);
    }
    if (styleClass != null) {
      tiempoComponent.setStyleClass(styleClass);
    }

    if (styleClassHora != null) {
      tiempoComponent.setStyleClassHora(styleClassHora);
    }

    if (styleClassMinuto != null) {
      tiempoComponent.setStyleClassMinuto(styleClassMinuto);
    }

    // An expression here is not bound; its text is parsed as a boolean and, not being "true",
    // gives false.
    if (select != null) {
      tiempoComponent.setSelect(new Boolean(select));
    }

    // The requerido attribute feeds the component's required flag, parsed the same way as select.
    if (requerido != null) {
      tiempoComponent.setRequired(new Boolean(requerido));
    }

  }


  @Override
  public void release() {
    super.release();
    value = null;
    disabled = null;
    style = null;
    styleClass = null;
    styleClassHora = null;
    styleClassMinuto = null;
    select = null;
    requerido = null;
  }

  /**
   * @param style the style to set
   */
  public void setStyle(String style) {
    this.style = style;
  }

  /**
   * @param styleClass the styleClass to set
   */
  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

  /**
   * @param styleClassHora the styleClassHora to set
   */
  public void setStyleClassHora(String styleClassHora) {
    this.styleClassHora = styleClassHora;
  }


  /**
   * @param styleClassMinuto the styleClassMinuto to set
   */
  public void setStyleClassMinuto(String styleClassMinuto) {
    this.styleClassMinuto = styleClassMinuto;
  }

  public void setValue(String value) {
    this.value = value;
  }


  public void setSelect(String select) {
    this.select = select;
  }


  public void setRequerido(String requerido) {
    this.requerido = requerido;
  }


  public void setDisabled(String disabled) {
    this.disabled = disabled;
  }
}
