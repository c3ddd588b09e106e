/*
 * Configures a messages component from JSP attributes and picks its renderer from the renderAs
 * attribute: "UL" selects the app.component.Messages renderer and "JS" the JSMessages one.
 * setProperties copies the four style-class attributes, renderAs and the JS prefix onto the
 * component through the base class's string-property helper.
 */
package app.components.tag;

import app.components.html.MessagesComponent;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;

import org.ajax4jsf.webapp.taglib.UIComponentTagBase;

public class MessagesTag extends UIComponentTagBase {

  /**
   * Keys are the upper-case renderAs values that setRenderAs accepts; getRendererType looks up the
   * current value here.
   */
  public static final Map<String, String> RENDERER_TYPES =
      new HashMap<String, String>();
  static {
    RENDERER_TYPES.put("UL", "app.component.Messages");
    RENDERER_TYPES.put("JS", "app.component.JSMessages");
  }

  private String requiredStyleClass = null;
  private String errorStyleClass = null;
  private String informStyleClass = null;
  private String warnStyleClass = null;
  /**
   * Defaults to UL, so a tag without renderAs renders as a list.
   */
  private String renderAs = "UL";
  private String jsPreffix = null;

  @Override
  public void setProperties(UIComponent mensajes) {
    super.setProperties(mensajes);
    MessagesComponent component = (MessagesComponent) mensajes;
    setStringProperty(component, "requiredStyleClass", requiredStyleClass);
    setStringProperty(component, "errorStyleClass", errorStyleClass);
    setStringProperty(component, "informStyleClass", informStyleClass);
    setStringProperty(component, "warnStyleClass", warnStyleClass);

    setStringProperty(component, "renderAs", renderAs);
    setStringProperty(component, "jsPreffix", jsPreffix);
  }

  public String getComponentType() {
    return "app.component.Messages";
  }

  public String getRendererType() {
    return RENDERER_TYPES.get(renderAs);
  }

  @Override
  public void release() {
    super.release();
    this.requiredStyleClass = null;
    this.errorStyleClass = null;
    this.informStyleClass = null;
    this.warnStyleClass = null;
    this.renderAs = null;
    this.jsPreffix = null;
  }

  public void setErrorStyleClass(String styleClassError) {
    this.errorStyleClass = styleClassError;
  }

  public void setInformStyleClass(String styleClassInform) {
    this.informStyleClass = styleClassInform;
  }

  public void setRequiredStyleClass(String styleClassRequired) {
    this.requiredStyleClass = styleClassRequired;
  }

  public void setWarnStyleClass(String styleClassWarn) {
    this.warnStyleClass = styleClassWarn;
  }

  public void setRenderAs(final String renderAs) {
    // The check ignores case, and null fails it, so null or a value such as "html" throws.
    // Accepted values are upper-cased: "js" becomes "JS" and maps to the JSMessages renderer.
    if (!("UL".equalsIgnoreCase(renderAs) || "JS".equalsIgnoreCase(renderAs))) {
      throw new IllegalArgumentException(
          "Value for atribute renderAs is not valid!");
    }
    this.renderAs = renderAs != null ? renderAs.toUpperCase() : "UL";
  }

  public void setJsPreffix(final String jsPreffix) {
    this.jsPreffix = jsPreffix;
  }

}
