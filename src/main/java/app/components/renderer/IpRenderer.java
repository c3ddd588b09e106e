/*
 * Renders an IP address as four text inputs named clientId:par1 to clientId:par4 inside a div,
 * with a separator between them. On postback, decode joins the four parts into one dotted string.
 * getConvertedValue validates that string with IPAddress.isValidIp and returns it or throws
 * ConverterException. When encoding, a valid model value (or a valid submitted value after a
 * failed validation) is split back into fields through IPAddress.parseIp. An invalid submission is
 * shown again from the raw request parts.
 */
package app.components.renderer;

import app.bean.IPAddress;
import app.components.html.IpComponent;

import java.io.IOException;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.ConverterException;
import javax.faces.render.Renderer;

public class IpRenderer extends Renderer{

	// mensaje de error a mostrar en las alerts
	private static final String ERROR_MESSAGE =
		"Existen campos escritos incorrectamente, por favor, rectifique estos datos.";
	
	// identificador de los campos input que conforman la ip
	// no debe tener espacios en blanco, ya que por cuestiones de manejo
	// del id del input, estos deben tener caracteres pegados
	private static final String ID_IP_PAR = "par";
	
	@Override
	public void decode(FacesContext context, UIComponent component) {
		
		EditableValueHolder editableValueHolder = (EditableValueHolder) component;
		Map<?, ?> map = context.getExternalContext().getRequestParameterMap();
		String clientId = component.getClientId(context);
		
		/*
		 * se hace el recorrido para todos los parametros de la ip
		 * (en este caso son 4), y si ninguno de los parametros tiene
		 * algun problema se realiza submittedValue de la ip
		 */
		String par1 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("1"));
		String par2 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("2"));
		String par3 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("3"));
		String par4 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("4"));
		
		String value = "";
		
		// If any part is empty, only the non-empty parts are joined, each followed by a dot. For
		// example, "192","","1","" gives "192.1.", which fails validation later, and four empty
		// parts give "", so the required check applies.
		if(isNullPar(par1) || isNullPar(par2) ||
				isNullPar(par3) || isNullPar(par4)){
			
			if(!isNullPar(par1)) value += par1.concat(".");
			if(!isNullPar(par2)) value += par2.concat(".");
			if(!isNullPar(par3)) value += par3.concat(".");
			if(!isNullPar(par4)) value += par4.concat(".");
			
		}else{
			
			value = par1 + "." + par2 + "." + par3 + "." + par4;
			
		}
		
		editableValueHolder.setSubmittedValue(value);
		
	}

	private static Boolean isNullPar(String string) {
		if(string == null || "".equals(string)) return true;
		return false;
	}
	
	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		
		if(!component.isRendered())
			return;
		
		// instancio el component para usar sus setteres y getters
		IpComponent ip = (IpComponent) component;
		
		ResponseWriter writer = context.getResponseWriter();
		
		String clientId = ip.getClientId(context);
		
		// se inicia el objeto div
		writer.startElement("div", component);
		
		writer.writeAttribute("id", clientId, "id");
		// The div gets both id and name set to the client id, and the inputs' ids extend it with
		// ":par1" through ":par4".
		writer.writeAttribute("name", clientId, "id");
		
		encodeIp(context, ip);
		
		writer.endElement("div");		
		
 	}

	private void encodeIp(FacesContext context, IpComponent ipComponent)
			throws IOException {		
		
		ResponseWriter writer = context.getResponseWriter();		
		
		String idCliente = ipComponent.getClientId(context);
		
		String separador = ipComponent.getSeparador();
		String style = ipComponent.getStyle();
		String styleClass = ipComponent.getStyleClass();
		
		IPAddress address = null;
		
		String[] submit = null;
		
		// A valid component shows its model value; an invalid one (after conversion or validation
		// failed) shows what was submitted, so the user's input is not lost.
		if(ipComponent.isValid()){
			
			String valorValido = (String) ipComponent.getValue();
			
			if (!IPAddress.isValidIp(valorValido)){
				// A model value that isn't a valid IP, including an empty one, shows four blank
				// fields.
				submit = new String[] {"" , "", "", ""};
			}else{
				address = IPAddress.parseIp(valorValido);
			}
			
		}else{
			
			String valorSubmit = (String) ipComponent.getSubmittedValue();
			
			if (!IPAddress.isValidIp(valorSubmit)){
				// The joined submitted string can't be split back reliably, for example "192.1.",
				// so the raw request parts are read again and missing ones become blank.
				Map<?, ?> map = context.getExternalContext().getRequestParameterMap();
				String clientId = ipComponent.getClientId(context);
				submit = new String[4];
				String par1 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("1"));
				String par2 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("2"));
				String par3 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("3"));
				String par4 = (String) map.get(clientId + ":" + ID_IP_PAR.concat("4"));
				submit[0] = par1 != null ? par1 : "";
				submit[1] = par2 != null ? par2 : "";
				submit[2] = par3 != null ? par3 : "";
				submit[3] = par4 != null ? par4 : "";
			}else{
				address = IPAddress.parseIp(valorSubmit);
			}	
			
		}
		
		// Fields are numbered 1 to 4; address.get uses the same number, while the submit array is
		// indexed from zero, hence i - 1.
		for(int i = 1; i < 5; i++){
			
			writer.startElement("input", ipComponent);
			
			writer.writeAttribute("id",
					idCliente + ":" + ID_IP_PAR.concat(String.valueOf(i)), "id");
			writer.writeAttribute("name",
					idCliente + ":" + ID_IP_PAR.concat(String.valueOf(i)), "id");
			
			writer.writeAttribute("size", 1, null);
			
			writer.writeAttribute("value", address != null && address.get(i) != null ? 
					address.get(i) : submit[i - 1], "value");
			
			if(style != null && !"".equals(style)) writer.writeAttribute("style", style, "style");
			if(styleClass != null && !"".equals(styleClass)) writer.writeAttribute("class", styleClass, "styleClass");
			
			writer.endElement("input");
			
			// separador entre los campos de la ip, salvo despues del ultimo
			if(i < 4){
				// The separator is written raw with write, so any markup in it is not escaped; the
				// non-breaking spaces pad both sides.
				writer.write("&nbsp;");
				writer.write(separador);
				writer.write("&nbsp;");
			}
			
		}
		
	}
	
	@Override
	public Object getConvertedValue(FacesContext context,	UIComponent component, Object submittedValue) throws ConverterException {
		
		// primero controlo los required, luego el formato de la ip
		if(submittedValue.equals("") && !((IpComponent) component).isRequired())
			return null;
		if(submittedValue.equals("") || submittedValue == null)
			return null;
		
		// Any joined string that isValidIp rejects, such as "192.1.", raises the same error
		// message.
		if (!IPAddress.isValidIp((String) submittedValue)){
			throw new ConverterException(
				new FacesMessage(FacesMessage.SEVERITY_ERROR,
						ERROR_MESSAGE, ERROR_MESSAGE));
		}
		
		// The valid string itself is returned, not an IPAddress object.
		return submittedValue;
	}

}
