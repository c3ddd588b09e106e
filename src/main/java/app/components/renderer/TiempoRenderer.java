package app.components.renderer;

import app.components.html.TiempoComponent;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.DateTimeConverter;
import javax.faces.el.ValueBinding;
import javax.faces.render.Renderer;

/**
* Render que utiliza {@link TiempoComponent}
* 
 */
public class TiempoRenderer extends Renderer{

	/**
	 * The same text serves as both the summary and the detail of the conversion error.
	 */
	private final static String ERROR_MESSAGE="Existen campos escritos incorrectamente, por favor, rectifique estos datos.";
	/**
	 * The hour field is named client id plus this suffix, and decode reads the request parameter
	 * under the same name, so the two sides must stay in step.
	 */
	private final static String HORA_SUFFIX=":hora";
	/**
	 * The minute field is named client id plus this suffix, and decode reads the request parameter
	 * under the same name.
	 */
	private final static String MINUTO_SUFFIX=":minuto";
	private final static int INPUT_SIZE=2;
	/**
	 * Marker for a blank field inside the "hora_minuto" submitted value, so that split("_") always
	 * yields an hour part and a minute part.
	 */
	private final static String VACIO="vacio";
	
	/**
	 * getConvertedValue
	 * 
	 * realiza las validaciones de que el dato introducido por el usuario es valido.
	 * Las validaciones que realiza son que la hora este entre 00 y 23 y que el minuto se encuentre entre 0 y 59
	 * 
	 * @param context {@link FacesContext} contexto actual JSF
	 * @param component {@link UIComponent} Componente a validar (en este caso el componente sera del tipo TiempoComponent}
	 * @param submittedValue {@link Object} Object con el valor a validar
	 * @throws {@link ConverterException} Error cuando los datos introducidos son incorrectos
	 */
	public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue) throws ConverterException {
		// submittedValue is the string built by decode, for example "09_30", or "vacio_vacio" when
		// both fields were left blank.
		String resultado=(String)submittedValue;
		String[] valores=resultado.split("_",-1);
		Boolean error=false;
    	Boolean requerido=((TiempoComponent)component).isRequired();
    	
    	// An optional component with both fields blank converts to null. A required one falls
    	// through and raises the error below.
    	if(!requerido && VACIO.equals(valores[0]) && VACIO.equals(valores[1])){
    		return null;
    	}
    	
    	// A blank half or an out-of-range part raises one common message, so the user is not told
    	// which field failed.
    	if(VACIO.equals(valores[0]) && VACIO.equals(valores[1])){
    		error=true;
    	}else if(VACIO.equals(valores[0])){
    		error=true;
    	}else if(VACIO.equals(valores[1])){
    		error=true;
    	}else if(!valores[0].matches("^[0-1][0-9]|2[0-3]$")){
    		error=true;
    	}else if(!valores[1].matches("^[0-5][0-9]$")){
    		error=true;
    	}else if(valores.length!=2){
    		// An underscore typed into a field gives more than two parts.
    		error=true;
    	}
    	
    	if(error){
    		throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, ERROR_MESSAGE, ERROR_MESSAGE));
    	}
    	
		// The result is a Date holding only the time of day, parsed from "HH:mm". For example,
		// "09" and "30" become "09:30".
		DateTimeConverter converter = new DateTimeConverter();
    	converter.setPattern("HH:mm");
    	// Uses the default zone. The encode methods do the same, so formatting the stored Date
    	// gives back the hour and minute that were entered.
    	converter.setTimeZone(TimeZone.getDefault());
    	StringBuffer sb=new StringBuffer();
    	
    	sb.append(valores[0]);
    	sb.append(":");
    	sb.append(valores[1]);
		return converter.getAsObject(context, component, sb.toString());
	}
	
	/**
	 * decode
	 * Metodo encargado de leer el correspondiente POST enviado por la petición HTML.
	 * El metodo determina si el POST contiene los datos relativos al componente TiempoComponent y en caso de
	 * ser así lo trata y le otorga al componente el valor obtenido
	 * 
	 * @param context {@link FacesContext} contexto actual JSF
	 * @param componente {@link UIComponent} Componente a validar (en este caso el componente sera del tipo TiempoComponent}
	 */
	@Override
	public void decode(FacesContext context, UIComponent componente) {
		EditableValueHolder holder = (EditableValueHolder) componente;

		// Each field is read on its own. A missing parameter stays VACIO. When neither is posted,
		// as from disabled inputs, which browsers do not post, nothing is submitted and the
		// value is kept.
		Map<?,?> map=context.getExternalContext().getRequestParameterMap();
		String clienteId=componente.getClientId(context);
		if(!map.containsKey(clienteId+HORA_SUFFIX) && !map.containsKey(clienteId+MINUTO_SUFFIX)){
			return;
		}
		String hora=VACIO;
		String minutos=VACIO;
		
		if(map.containsKey(clienteId+HORA_SUFFIX)){
			String enviado=map.get(clienteId+HORA_SUFFIX).toString();
			// Whitespace-only text counts as blank, but non-blank text is kept untrimmed.
			if(!enviado.trim().equals("")){
				hora=enviado;
			}
		}
		if(map.containsKey(clienteId+MINUTO_SUFFIX)){
			String enviado=map.get(clienteId+MINUTO_SUFFIX).toString();
			if(!enviado.trim().equals("")){
				minutos=enviado;
			}
		}
		
		// Builds "hora_minuto", for example "7_5" or "vacio_30", which getConvertedValue splits on
		// the underscore.
		StringBuilder sb=new StringBuilder();
		sb.append(hora);
		sb.append("_");
		sb.append(minutos);
		holder.setSubmittedValue(sb.toString());
	}
	
	/**
	 * encodeBegin
	 * METODO encargado de generar el HTML que implementa el componente
	 * 
	 * @param context {@link FacesContext} contexto actual JSF
	 * @param component {@link UIComponent} Componente a validar (en este caso el componente sera del tipo TiempoComponent}
	 */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException{
	        // Nothing at all is written for a component that is not rendered.
	        if (!component.isRendered()) {
	        	return;
	        }
	        
	        TiempoComponent tiempoComponent=(TiempoComponent)component;
	        
	        String clientId = tiempoComponent.getClientId(context);
	        ResponseWriter responseWriter = context.getResponseWriter();
	        
	        responseWriter.startElement("div", tiempoComponent);
	        // The div carries the bare client id. The inner fields add a suffix, so their names
	        // never clash with it.
	        responseWriter.writeAttribute("id", clientId, "id");
	        responseWriter.writeAttribute("name", clientId, "id");

	        // Dropdowns and text inputs post under the same parameter names, so decode handles
	        // either mode.
	        if(tiempoComponent.isSelect()){
	        	encodeHoursSelect(context,tiempoComponent,clientId);
	        	responseWriter.write("&nbsp;<b>:</b>&nbsp;");
	        	encodeMinutesSelect(context,tiempoComponent,clientId);
	        }else{
	        	encodeInput(context,tiempoComponent,clientId);
	        }
	        
	        responseWriter.endElement("div");
	        responseWriter.flush();
	    }
	    
	 /**
	  * encodeHoursSelect
	  * 
	  * imprime las opciones correspondientes a las horas
	  * 
	  * @param context {@link FacesContext} contexto actual JSF
	  * @param tiempoComponent {@link TiempoComponent} Componente a pintar
	  * @param clienteId {@link String} id del componente
	  */
	 private void encodeHoursSelect(FacesContext context, TiempoComponent tiempoComponent, String clienteId) throws IOException{
		 String style=tiempoComponent.getStyle();
		 String styleClass=null;
		 
		 // A "disabled" value binding takes precedence over the plain attribute. A null result
		 // writes no disabled attribute.
		 Boolean disabled=tiempoComponent.getDisabled();
		 ValueBinding vb=tiempoComponent.getValueBinding("disabled");
			
		 if(vb!=null){
				disabled=(Boolean)vb.getValue(context);
		 }
		 
		 ResponseWriter responseWriter = context.getResponseWriter();
		 
		 // The class is styleClass followed by styleClassHora, separated by a space. Either one
		 // may be absent.
		 if(tiempoComponent.getStyleClass()!=null){
			 styleClass=tiempoComponent.getStyleClass();
		 }
		 if(tiempoComponent.getStyleClassHora()!=null){
			 if(styleClass!=null){
				 styleClass+=" "+tiempoComponent.getStyleClassHora();
			 }else{
				 styleClass=tiempoComponent.getStyleClassHora();
			 }
		 }

	        Object value=null;
	        
	        // After a failed conversion the raw submitted string is shown again, so the user keeps
	        // their choice. Otherwise the model value is used.
	        if(tiempoComponent.isValid()){
	        	value=tiempoComponent.getValue();
	        }else{
	        	value=tiempoComponent.getSubmittedValue();
	        }
	        
	        // This sentinel lies outside 0..23, so no hour option is preselected and the empty
	        // first option shows.
	        int hora=-1000;
	        
	        if(value!=null){
	        	// The Date is formatted as "HH:mm" and the hour part is taken. For example,
	        	// "09:30" gives 9.
	        	if(value instanceof Date){
	        		Date tiempo=(Date)value;
	        		DateTimeConverter converter = new DateTimeConverter();
	            	converter.setPattern("HH:mm");
	            	converter.setTimeZone(TimeZone.getDefault());
	            	hora=new Integer((converter.getAsString(context, tiempoComponent, tiempo)).split(":")[0]);
	        	}else{
	        		String submit=value.toString();
	        		// Only a real hour is parsed from the submitted "hora_minuto" string. "vacio"
	        		// leaves nothing selected.
	        		if(submit.split("_")[0]!=null && !"".equals(submit.split("_")[0]) && !VACIO.equals(submit.split("_")[0])){
	        			hora=new Integer(submit.split("_")[0]);
	        		}
	        	}
	        }
	       
	        responseWriter.startElement("select", tiempoComponent);
	        responseWriter.writeAttribute("id", clienteId+HORA_SUFFIX, "id");
	        responseWriter.writeAttribute("name", clienteId+HORA_SUFFIX, "name");
	        if(disabled!=null){
	        	responseWriter.writeAttribute("disabled", disabled, "disabled");
	        }
	        if(style!=null){
	        	responseWriter.writeAttribute("style", style, "style");
	        }
	        if(styleClass!=null){
	        	responseWriter.writeAttribute("class", styleClass, "styleClass");
	        }
	        
	        // The empty first option posts "", which decode turns into VACIO.
	        responseWriter.startElement("option", tiempoComponent);
	        
	        responseWriter.writeAttribute("value", "", null);
            responseWriter.writeText("", null);
            responseWriter.endElement("option");
	        
	        String texto="";
	        // The options run from 00 to 23, zero-padded so each value matches the two-digit form
	        // that getConvertedValue checks.
	        for(Integer i=0;i <24;i++){
	            texto=i.toString();
	            if(i <10){
	            	texto="0"+texto;
	            }
	            boolean selected=hora==i;
	            mostrarOpcion(texto,texto,selected,responseWriter,tiempoComponent);
	        }
	        responseWriter.endElement("select");
	 }
	 
	 /**
	  * encodeMinutesSelect
	  * 
	  * imprime las opciones correspondientes a los minutos
	  * 
	  * @param context {@link FacesContext} contexto actual JSF
	  * @param tiempoComponent {@link TiempoComponent} Componente a pintar
	  * @param clienteId {@link String} id del componente
	  */
	 private void encodeMinutesSelect(FacesContext context, TiempoComponent tiempoComponent, String clienteId) throws IOException{
		 String style=tiempoComponent.getStyle();
		 String styleClass=null;
		 
		 Boolean disabled=tiempoComponent.getDisabled();
		 ValueBinding vb=tiempoComponent.getValueBinding("disabled");
			
		 if(vb!=null){
				disabled=(Boolean)vb.getValue(context);
		 }
		 
		 ResponseWriter responseWriter = context.getResponseWriter();
		 
		 if(tiempoComponent.getStyleClass()!=null){
			 styleClass=tiempoComponent.getStyleClass();
		 }
		 if(tiempoComponent.getStyleClassMinuto()!=null){
			 if(styleClass!=null){
				 styleClass+=" "+tiempoComponent.getStyleClassMinuto();
			 }else{
				 styleClass=tiempoComponent.getStyleClassMinuto();
			 }
		 }

	        Object value=null;
	        
	        if(tiempoComponent.isValid()){
	        	value=tiempoComponent.getValue();
	        }else{
	        	value=tiempoComponent.getSubmittedValue();
	        }
	        
	        // This sentinel lies outside 0..59, so no minute option is preselected when there is
	        // no value.
	        int minuto=-1000;
	        
	        if(value!=null){
	        	if(value instanceof Date){
	        		Date tiempo=(Date)value;
	        		DateTimeConverter converter = new DateTimeConverter();
	            	converter.setPattern("HH:mm");
	            	converter.setTimeZone(TimeZone.getDefault());
	            	// The minute is the part after the colon. For example, "09:30" gives 30.
	            	minuto=new Integer((converter.getAsString(context, tiempoComponent, tiempo)).split(":")[1]);
	        	}else{
	        		String submit=value.toString();
	        		// The minute is the second half of "hora_minuto". "vacio" leaves nothing
	        		// selected.
	        		if(submit.split("_")[1]!=null && !"".equals(submit.split("_")[1]) && !VACIO.equals(submit.split("_")[1])){
	        			minuto=new Integer(submit.split("_")[1]);
	        		}
	        	}
	        }
	       
	        responseWriter.startElement("select", tiempoComponent);
	        responseWriter.writeAttribute("id", clienteId+MINUTO_SUFFIX, "id");
	        responseWriter.writeAttribute("name", clienteId+MINUTO_SUFFIX, "name");
	        if(disabled!=null){
	        	responseWriter.writeAttribute("disabled", disabled, "disabled");
	        }
	        if(style!=null){
	        	responseWriter.writeAttribute("style", style, "style");
	        }
	        if(styleClass!=null){
	        	responseWriter.writeAttribute("class", styleClass, "styleClass");
	        }
	        
	        responseWriter.startElement("option", tiempoComponent);
	        
	        responseWriter.writeAttribute("value", "", null);
            responseWriter.writeText("", null);
            responseWriter.endElement("option");
	        
	        String texto="";
	        // The options run from 00 to 59, zero-padded like the hour options.
	        for(Integer i=0;i <60;i++){
	            texto=i.toString();
	            if(i <10){
	            	texto="0"+texto;
	            }
	            boolean selected=minuto==i;
	            mostrarOpcion(texto,texto,selected,responseWriter,tiempoComponent);
	        }
	        responseWriter.endElement("select");
	 }
	 
	 /**
	  * metodo encargado de imprimir cada una de las opciones del select
	  * 
	  * @param text
	  * @param value
	  * @param selected
	  * @param responseWriter
	  * @param tiempoComponent
	  */
	 private void mostrarOpcion(String text,String value,boolean selected,ResponseWriter responseWriter,TiempoComponent tiempoComponent) throws IOException{
        
		 responseWriter.startElement("option", tiempoComponent);
        
		 responseWriter.writeAttribute("value", value, null);
	        
         if(selected){
        	 // Only the option that matches the current value gets the selected attribute.
        	 responseWriter.writeAttribute("selected", "true", null);
         }
         
         responseWriter.writeText(text, null);
         responseWriter.endElement("option");
	}
	 
	/**
	 * Metodo que genera el input de texto para introducir el tiempo
	 * 
	 * @param context
	 * @param tiempoComponent
	 * @param clienteId
	 * @throws IOException 
	 */	 
	private void encodeInput(FacesContext context, TiempoComponent tiempoComponent, String clienteId) throws IOException{
		 String minuto="";
		 String hora="";
		 
		 String style=tiempoComponent.getStyle();
		 String styleClassHora=null;
		 String styleClassMinuto=null;
		 
		 Boolean disabled=tiempoComponent.getDisabled();
		 ValueBinding vb=tiempoComponent.getValueBinding("disabled");
			
		 if(vb!=null){
				disabled=(Boolean)vb.getValue(context);
		 }
		 
		 ResponseWriter responseWriter = context.getResponseWriter();
		 
		 // The hour input gets styleClass plus styleClassHora, and the minute input gets
		 // styleClass plus styleClassMinuto.
		 if(tiempoComponent.getStyleClass()!=null){
			 styleClassHora=tiempoComponent.getStyleClass();
		 }
		 if(tiempoComponent.getStyleClassHora()!=null){
			 if(styleClassHora!=null){
				 styleClassHora+=" "+tiempoComponent.getStyleClassHora();
			 }else{
				 styleClassHora=tiempoComponent.getStyleClassHora();
			 }
		 }

		if(tiempoComponent.getStyleClass()!=null){
			styleClassMinuto=tiempoComponent.getStyleClass();
		 }
		if(tiempoComponent.getStyleClassMinuto()!=null){
			 if(styleClassMinuto!=null){
				 styleClassMinuto+=" "+tiempoComponent.getStyleClassMinuto();
			 }else{
				 styleClassMinuto=tiempoComponent.getStyleClassMinuto();
			 }
		 }
        
	     Object value=null;
	        
	     if(tiempoComponent.isValid()){
	       	value=tiempoComponent.getValue();
	     }else{
	       	value=tiempoComponent.getSubmittedValue();
	     }
	        
	     if(value!=null){
	    	 	if(value instanceof Date){
	        		Date tiempo=(Date)value;
	        		DateTimeConverter converter = new DateTimeConverter();
	            	converter.setPattern("HH:mm");
	            	converter.setTimeZone(TimeZone.getDefault());
	            	Integer hr=new Integer((converter.getAsString(context, tiempoComponent, tiempo)).split(":")[0]);
	            	// The time is formatted twice and split, once for the hour and once for the
	            	// minute.
	            	Integer mn=new Integer((converter.getAsString(context, tiempoComponent, tiempo)).split(":")[1]);
	            	
	            	// Parsing to Integer drops the leading zero, so it is added back here. For
	            	// example, 7 becomes "07".
	            	if(hr >=0 && hr <=9){
	            		hora="0"+hr.toString();
	            	}else{
	            		hora=hr.toString();
	            	}
	            	
	            	if(mn >=0 && mn <=9){
	            		minuto="0"+mn.toString();
	            	}else{
	            		minuto=mn.toString();
	            	}
	        	}else{
	        		// The submitted text is shown exactly as typed, including invalid entries, so
	        		// the user can correct it. "vacio" shows as an empty field.
	        		String[] submit=value.toString().split("_",-1);
	        		if(!VACIO.equals(submit[0])){
	        			hora=submit[0];
	        		}
	        		if(!VACIO.equals(submit[1])){
	        			minuto=submit[1];
	        		}
	        	}
	        }
	       
	        responseWriter.startElement("input", tiempoComponent);
	        responseWriter.writeAttribute("id", clienteId+HORA_SUFFIX, "id");
	        responseWriter.writeAttribute("name", clienteId+HORA_SUFFIX, "name");
	        responseWriter.writeAttribute("type", "text", null);
	        // INPUT_SIZE is the visible width of each input in characters.
	        responseWriter.writeAttribute("size", INPUT_SIZE, null);
	        if(disabled!=null){
	        	responseWriter.writeAttribute("disabled", disabled, "disabled");
	        }
	        
	        if(style!=null){
	        	responseWriter.writeAttribute("style", style, "style");
	        }
	        if(styleClassHora!=null){
	        	responseWriter.writeAttribute("class", styleClassHora, "styleClass");
	        }
	        
	        responseWriter.writeAttribute("value", hora, null);
            responseWriter.endElement("input");
            
            responseWriter.write("&nbsp;<b>:</b>&nbsp;");
	       
	        responseWriter.startElement("input", tiempoComponent);
	        responseWriter.writeAttribute("id", clienteId+MINUTO_SUFFIX, "id");
	        responseWriter.writeAttribute("name", clienteId+MINUTO_SUFFIX, "name");
	        responseWriter.writeAttribute("type", "text", null);
	        responseWriter.writeAttribute("size", INPUT_SIZE, null);
	        if(disabled!=null){
	        	responseWriter.writeAttribute("disabled", disabled, "disabled");
	        }
	        if(style!=null){
	        	responseWriter.writeAttribute("style", style, "style");
	        }
	        if(styleClassMinuto!=null){
	        	responseWriter.writeAttribute("class", styleClassMinuto, "styleClass");
	        }
	        
	        responseWriter.writeAttribute("value", minuto, null);
            responseWriter.endElement("input");
	}
}
