/*
 * Renders a footer for a data table: a stylesheet link, then a div with either an empty-data
 * message or an optional row total and a RichFaces datascroller. The datascroller is created in
 * code on each render, made the component's only child, and encoded directly from encodeBegin.
 * getRendersChildren returns true and encodeChildren does nothing, so the framework never renders
 * that child a second time. Decode does nothing, since the footer submits nothing of its own.
 */
package app.components.renderer;

import app.components.html.UIDataTableFooter;

import java.io.IOException;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.richfaces.component.html.HtmlDatascroller;

public class DataTableFooterRenderer extends Renderer {

	/**
	 * Used both as the attribute key for storing the scroller and as the suffix of its id.
	 */
	private final String DATA_SCROLLER_ID = "_DS";
	/**
	 * Entity-escaped link text, emitted unescaped by getFacetContent; the disabled variants use
	 * the same text as the enabled ones.
	 */
	private final String FACET_CONTENT_FIRST = "|&lt;";
	private final String FACET_CONTENT_LAST = "&gt;|";
	private final String FACET_CONTENT_NEXT = "&gt;";
	private final String FACET_CONTENT_PREVIOUS = "&lt;";
	private final String FACET_CONTENT_FIRST_DISABLED ="|&lt;";
	private final String FACET_CONTENT_LAST_DISABLED = "&gt;|";	
	private final String FACET_CONTENT_NEXT_DISABLED = "&gt;";
	private final String FACET_CONTENT_PREVIOUS_DISABLED = "&lt;";
	
	public DataTableFooterRenderer(){}

	@Override
	public void decode(FacesContext context, UIComponent comp) {}

	@Override
	public boolean getRendersChildren(){
		return true;
	}
	
	@Override
	public void encodeChildren(FacesContext context, UIComponent component)
			throws IOException {}

	@Override
	public void encodeBegin(FacesContext context, UIComponent comp) throws IOException{ 
		 
		UIDataTableFooter component = (UIDataTableFooter)comp;
		
		// Si no esta renderizado, no lo pongo.
		if (!component.isRendered()){
			return;
		}
			
		ResponseWriter writer = context.getResponseWriter();
	
		ViewHandler viewHandler = context.getApplication().getViewHandler();
		
		String CSS_RESOURCE = viewHandler.getResourceURL(context,"/faces/cicpc_lib/dataScroller/css/datascroller.css");
		
		// Agrego el estilo
		writer.startElement("link", null);
		writer.writeAttribute("rel", "stylesheet", null);
		writer.writeAttribute("type", "text/css", null);
		writer.writeAttribute("href", CSS_RESOURCE, null);
		writer.endElement("link");
		
		// Abro un div con el Id de este componente
		writer.startElement("div", null);
		writer.writeAttribute("id",component.getClientId(context),"id");
		writer.writeAttribute("class","cicpc-dtscroller ud-cicpc-dtscroller","class");
			
		boolean renderScroller = true;

		// showEmptyMessage
		boolean isShowEmpty = component.getRowCount() <= 0 && (Boolean) component.getAttributes().get("showEmptyMessage");
		
		// Muestro el emptyMessage
		if(isShowEmpty){		
			Object emptyMsg = component.getAttributes().get("emptyMessage");

			// Without an emptyMessage nothing is written here, and the footer falls through to the
			// total and scroller path.
			isShowEmpty = emptyMsg != null;

			if (isShowEmpty){				
				writer.startElement("span", null);
				writer.writeAttribute("class","cicpc-dtscroller-empty ud-cicpc-dtscroller-empty","class");
				writer.write(emptyMsg.toString());
				writer.endElement("span");
			}
		}
		
		// Si no se mostro el EmptyMessage
		if (!isShowEmpty){
			UIData uiData = component.getUiData();  
			// The total and scroller appear when renderIfSinglePage is set or rows exceed a page;
			// for example, 25 rows with 10 per page gives true, while 8 rows gives true only with
			// renderIfSinglePage. The "renderIfSinglePage", "showTotal" and "showDataScroller"
			// attributes must also be present.
			renderScroller = (Boolean) component.getAttributes().get("renderIfSinglePage") || component.getRowCount() > uiData.getRows();
			
			if (renderScroller){
				// Muestro el Total
				if ((Boolean) component.getAttributes().get("showTotal")){					
					writer.startElement("span", null);
					writer.writeAttribute("class","cicpc-dtscroller-total ud-cicpc-dtscroller-total","class");
					writer.write("Total: ".concat(String.valueOf(component.getRowCount())));
					writer.endElement("span");
				}
								
				// The scroller shows only if enabled and rows exist, and then either there is more
				// than one page or the table's first index is at or past the row count, as with
				// first 20 and 15 rows.
				boolean isDataScrollerVisible = (Boolean) component.getAttributes().get("showDataScroller") && component.getRowCount() > 0 && (component.getRowCount() > uiData.getRows() || uiData.getFirst() >= component.getRowCount()); 
				
				if (isDataScrollerVisible){
					encodeDataScroller(context, component);
				}
			}
		}
		
		writer.endElement("div");
				
		writer.flush();		
	}
	
	/**
	 * Drives the scroller by hand in begin, children, end order, as the framework would for a
	 * normal child.
	 */
	private void encodeDataScroller(FacesContext context, UIDataTableFooter component) throws IOException{
		HtmlDatascroller dataScroller = getDataScroller(context, component);
		if (dataScroller.isRendered()){
			dataScroller.encodeBegin(context);
			// encodeo sus hijos
			if (dataScroller.getRendersChildren()){
				dataScroller.encodeChildren(context);
			}				
			dataScroller.encodeEnd(context);							
		}
	}
	
	private HtmlDatascroller getDataScroller(FacesContext context, UIDataTableFooter component){
		// The scroller is built fresh on each call, replacing all of the footer's children and
		// overwriting the stored attribute; its settings are recomputed from the footer's
		// attributes on every render.
		HtmlDatascroller dataScroller = null;
		
		if (dataScroller == null){
			dataScroller = new HtmlDatascroller();
			// Guardo el Data Scroller en el componente
			component.getAttributes().put(DATA_SCROLLER_ID, dataScroller);
			// String.valueOf turns a null id into "null", so the scroller id then becomes
			// "null_DS".
			dataScroller.setId(String.valueOf(component.getId()).concat(DATA_SCROLLER_ID));
			component.getChildren().clear();
			component.getChildren().add(dataScroller);
			dataScroller.setParent(component);		
			dataScroller.setFor(component.getFor());
			dataScroller.setMaxPages(3);						
			// "_ajaxSingle" and "_reRender" are forwarded to the scroller only when set, leaving
			// its defaults otherwise.
			Object value = component.getAttributes().get("_ajaxSingle");
			if (value != null){
				dataScroller.setAjaxSingle((Boolean)value);
			}
			value = component.getAttributes().get("_reRender");
			if (value != null){
				dataScroller.setReRender(value);			
			}
			dataScroller.setFastControls("hide");
			dataScroller.setAlign("left");			
					
			dataScroller.getFacets().put("first",getFacetContent(context,dataScroller,FACET_CONTENT_FIRST));
			dataScroller.getFacets().put("last",getFacetContent(context,dataScroller,FACET_CONTENT_LAST));
			dataScroller.getFacets().put("next",getFacetContent(context,dataScroller,FACET_CONTENT_NEXT));
			dataScroller.getFacets().put("previous",getFacetContent(context,dataScroller,FACET_CONTENT_PREVIOUS));
			dataScroller.getFacets().put("first_disabled",getFacetContent(context,dataScroller,FACET_CONTENT_FIRST_DISABLED));
			dataScroller.getFacets().put("last_disabled",getFacetContent(context,dataScroller,FACET_CONTENT_LAST_DISABLED));
			dataScroller.getFacets().put("next_disabled",getFacetContent(context,dataScroller,FACET_CONTENT_NEXT_DISABLED));
			dataScroller.getFacets().put("previous_disabled",getFacetContent(context,dataScroller,FACET_CONTENT_PREVIOUS_DISABLED));
		}
		
		return dataScroller;
	}
	
	private  UIComponent getFacetContent(FacesContext context, UIComponent parent, String value){
		HtmlOutputText comp = new HtmlOutputText();
		// Each facet gets a view-unique id, so the eight facets never collide.
		comp.setId(context.getViewRoot().createUniqueId());
		comp.setParent(parent);
		comp.setValue(value);
		// Escaping is turned off so the entities reach the page as written and the browser shows
		// them as characters.
		comp.setEscape(false);
		return comp;
	}
}
