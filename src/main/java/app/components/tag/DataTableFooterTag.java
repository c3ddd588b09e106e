package app.components.tag;

import app.components.html.UIDataTableFooter;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

/**
 * Define la representación JSP del footer del componente DataTable para insertarlo
 * en una vista para posteriormente ser procesado. Esta clase es el mediador
 * entre de los atributos del componente y sus renderizadores.
 *
 */
public class DataTableFooterTag extends UIComponentTag {

    /**
     * Render type
     */
    public static String RENDERER_TYPE = "app.component.DataTableFooter";
    /**
     * Component family
     */
    public static String COMPONENT_FAMILY = "app.component.DataTableFooter";
    /**
     * JSF Id del componente asociado
     */
    private String forDT = "";
    /**
     * Mensaje vacío
     */
    private String emptyMessage = "No existen registros";
    /**
     * Render if single page
     */
    private boolean renderIfSinglePage = true;
    /**
     * Indica si se muetra el control de paginado
     */
    private boolean showDataScroller = true;
    /**
     * Mostrar el mensaje vacío
     */
    private boolean showEmptyMessage = false;
    /**
     * Muestra el total del scroller
     */
    private boolean showTotal = true;
    /**
     * Muestra el ajax single
     */
    private Boolean _ajaxSingle = null;
    /**
     * reRender
     */
    private String _reRender = null;

    /**
     * Establece las propiedades para el objeto UIComponent
     *
     * @param obj UI Component
     */
    protected void setProperties(final UIComponent obj) {
        super.setProperties(obj);

        UIDataTableFooter component = (UIDataTableFooter) obj;
        // Always set. Without a for attribute it is "".
        component.setFor(this.forDT);
        // These are always written, taking the field defaults when the tag omits them. The
        // booleans are stored boxed.
        component.getAttributes().put("emptyMessage", this.emptyMessage);
        component.getAttributes().put("renderIfSinglePage", this.renderIfSinglePage);
        component.getAttributes().put("showDataScroller", this.showDataScroller);
        component.getAttributes().put("showEmptyMessage", this.showEmptyMessage);
        component.getAttributes().put("showTotal", this.showTotal);

        // Stored only when set. The keys keep the leading underscore, so readers must use
        // "_ajaxSingle" and "_reRender".
        if (this._ajaxSingle != null) {
            component.getAttributes().put("_ajaxSingle", _ajaxSingle);
        }

        if (this._reRender != null) {
            component.getAttributes().put("_reRender", this._reRender);
        }
    }

    /**
     * Obtiene el tipo de componente
     *
     * @return Familia del componente
     */
    public String getComponentType() {
        // The component type is the same string as the renderer type.
        return COMPONENT_FAMILY;
    }

    /**
     * Obtiene el tipo del renderizador
     *
     * @return Render type
     */
    public String getRendererType() {
        return RENDERER_TYPE;
    }

    /**
     * Establece el for
     *
     * @param value Por
     */
    public void setFor(final String value) {
        this.forDT = value;
    }

    /**
     * Establece si renderiza el paginado
     *
     * @param value Render single page
     */
    public void setRenderIfSinglePage(final boolean value) {
        this.renderIfSinglePage = value;
    }

    /**
     * Establece si muestra el número total
     *
     * @param value Muestra el número total
     */
    public void setShowTotal(final boolean value) {
        this.showTotal = value;
    }

    /**
     * Establece si muestra el paginado
     *
     * @param value Muestra el paginado
     */
    public void setShowDataScroller(final boolean value) {
        this.showDataScroller = value;
    }

    /**
     * Establece el mensaje vacío
     *
     * @param value Mensaje vacío
     */
    public void setEmptyMessage(final String value) {
        this.emptyMessage = value;
    }

    /**
     * Establece si muestra el mensaje vacío
     *
     * @param value Muestra el mensaje vacío
     */
    public void setShowEmptyMessage(final boolean value) {
        this.showEmptyMessage = value;
    }

    /**
     * Establece si realiza el procesamiento ajax
     *
     * @param value Realiza el procesamiento AJAX
     */
    public void setAjaxSingle(final Boolean value) {
        this._ajaxSingle = value;
    }

    /**
     * Establece los componentes a re-renderizar
     *
     * @param value Identificadores de los componentes
     */
    public void setReRender(final String value) {
        this._reRender = value;
    }
}
