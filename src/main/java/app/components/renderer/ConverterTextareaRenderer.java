/*
 * Emits a tinyMCE "mceAddControl" script for the input component whose id equals this component's
 * "trasn" attribute. The target is found by a depth-first search over the whole view tree,
 * starting from the root. Nothing is written when this component isn't rendered, the attribute is
 * missing, no component has that id, or the match is not in the "javax.faces.Input" family.
 */
package app.components.renderer;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ConverterTextareaRenderer extends Renderer{

	@Override
	public void encodeBegin(FacesContext context, UIComponent converterTextarea) throws IOException{
	
		if (!converterTextarea.isRendered())
			return;	
		
		Object trasnValue = converterTextarea.getAttributes().get("trasn");		
		
		if(trasnValue == null)
			return;
		
		String trasn = trasnValue.toString();
	
		UIViewRoot viewRoot = context.getViewRoot();    

		// Searching from the view root ignores naming containers, so the first component in tree
		// order with that plain id wins, even in another form.
		UIComponent component = findComp(viewRoot,trasn);
		
		if(component != null){
			if(component.getFamily().equals("javax.faces.Input")){					
				// The client id, which includes the enclosing form prefix, is what the editor must
				// be given, because it is the id of the rendered element.
				String idcliente = component.getClientId(context);
				
			    ResponseWriter writer = context.getResponseWriter();
			    
				writer.startElement("script", converterTextarea);
				writer.writeAttribute("language", "javascript", null);
				writer.writeAttribute("type", "text/javascript", null);
				
				// tinyMCE.execCommand("mceAddControl", true, "id_cliente") -> id_cliente = form + text area concatenado
				writer.writeText("tinyMCE.execCommand(\"mceAddControl\", true,\"".concat(idcliente).concat("\");"), null);
				writer.endElement("script");
			}
			else{
				return;
			}
			
		}
		else{
			return;
		}
			

	}
	
	/**
	 * Pre-order search: the node itself first, then its children in list order, recursing into
	 * each; facets are not visited, and a node with a null id is only searched through.
	 */
	private UIComponent findComp(UIComponent componente, String valor){
	
		if(componente.getId()!= null)
			if(componente.getId().equals(valor))
				return componente;
		
		List<?> list = componente.getChildren();
		int cantidad = list.size();
		UIComponent hijo;
		
		for(int i = 0; i < cantidad; i++){
			hijo = findComp((UIComponent)list.get(i),valor);
			
			if(hijo != null)
				return hijo;
		}
				
		return null;
	}
	
	
}
