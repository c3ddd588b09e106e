/*
 * Checks that an IP address typed in one IpComponent and the address in a partner IpComponent,
 * found by id, form an ordered range of limited size. validate parses both values with
 * IPAddress.parseIp, puts them in order according to tipo, and requires the first to compare lower
 * than the second and their rangeCount not to exceed cantidad. Each failure adds a message under
 * the partner's client id and throws ValidatorException; order and size failures also mark the
 * partner invalid. cantidad and both messages come from a ValueBinding when one is set, otherwise
 * from the plain field. saveState and restoreState carry six settings in a fixed array order.
 */
package app.validator;

import app.bean.IPAddress;
import app.components.html.IpComponent;
import app.utils.ComponentUtils;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * Validates an Ip value with another IpComponent component.
 */
public class IpRangeValidator implements Validator, StateHolder, Serializable
{
	private static final long serialVersionUID = -2299184149456198068L;
	/**
	 * Generic text used when either value cannot be parsed, both in the partner's message and in
	 * the thrown exception.
	 */
	private static final String ERROR_MESSAGE = "Existen campos escritos incorrectamente, por favor, rectifique estos datos.";
	/**
	 * Id of the partner IpComponent, located from the validated component through
	 * findNearestComponentById.
	 */
	private String idIpComparar = null;
	/**
	 * True means the partner holds the range start and the validated value holds the end; false
	 * swaps these roles before comparing.
	 */
	private Boolean tipo = true;
    private Boolean _transient = false;
    /**
     * Largest rangeCount accepted, used only while bindingCantidad is null.
     */
    private int cantidad = 100;
    private String mensajeCantidad = null;
    private String mensajeError = null;
              
    /**
     * When set, each binding is evaluated on every getter call and overrides the matching plain
     * field.
     */
    private ValueBinding bindingCantidad = null;
    private ValueBinding bindingMensajeCantidad = null;
    private ValueBinding bindingMensajeError = null;
                
	public IpRangeValidator ()
	{        
	}
	
	public void validate(FacesContext context, UIComponent comp, Object value) throws ValidatorException
	{        
	    // A null value skips every check, so an empty field passes.
	    if (value == null)
		{
		    return;
		}

		if (!(comp instanceof IpComponent))
		{
		    throw new IllegalArgumentException(
					    "Associated component is not IpComponent");
		}
		                                
		UIComponent startComp = ComponentUtils.getInstance().findNearestComponentById(context, comp,getIdIpComparar());
                
		// The partner must exist and be an IpComponent; otherwise this is treated as a page setup
		// error rather than a validation failure.
		if (startComp == null || ! (startComp instanceof IpComponent))
		{
		    throw new IllegalArgumentException(
					    "Associated component is not IpComponent");
		}
                        
		IPAddress valor1 = null;
		IPAddress valor2 = null;
                                
		// The String casts sit inside the try, so a non-String value fails the same way as a
		// malformed address.
		try 
		{
		    valor1 = IPAddress.parseIp((String)(((IpComponent)startComp).getValue()));
		    valor2 = IPAddress.parseIp((String)value);
		}
		catch (Exception e)
		{
		    context.addMessage(startComp.getClientId(context),
						    new FacesMessage(FacesMessage.SEVERITY_ERROR, ERROR_MESSAGE,ERROR_MESSAGE));
		    throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, ERROR_MESSAGE, ERROR_MESSAGE));
		}
                                                                
		// With tipo false, the validated value becomes valor1 (the start) and the partner's value
		// becomes valor2 (the end).
		if (!getTipo())
		{
		    IPAddress temp = valor1;
		    valor1 = valor2;
		    valor2 = temp;
		}
                                        
		// Only a compareTo result of exactly -1 passes, so equal addresses are rejected as well as
		// reversed ones.
		if (valor1.compareTo(valor2) != -1)
		{
		    context.addMessage(startComp.getClientId(context),new FacesMessage(FacesMessage.SEVERITY_ERROR, this.getMensajeError(),this.getMensajeError()));
		    ((IpComponent)startComp).setValid(false);
		    throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, this.getMensajeError(), this.getMensajeError()));
		}
                                        
		// The end address is passed first; with cantidad 100, a count of 101 fails and a count of
		// 100 passes.
		if (IPAddress.rangeCount(valor2,valor1) > this.getCantidad())
		{
		    context.addMessage(startComp.getClientId(context),new FacesMessage(FacesMessage.SEVERITY_ERROR, this.getMensajeCantidad(),this.getMensajeCantidad()));
		    ((IpComponent)startComp).setValid(false);
		    throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, this.getMensajeCantidad(), this.getMensajeCantidad()));
		}
	}
        
	//Implements interface StateHolder
	public void restoreState(FacesContext context, Object state)
	{            
	    // Indexes must match those written by saveState.
	    Object[] estado = (Object[]) state;
	    this.setIdIpComparar((String)estado[0]);
	    this.setTipo((Boolean)estado[1]);
	    this.setTransient((Boolean)estado[2]);
	    // The Integer is unboxed here, so a null in slot 3 would throw.
	    this.setCantidad((Integer)estado[3]);
	    this.setMensajeCantidad((String)estado[4]);
	    this.setMensajeError((String)estado[5]);
	}
                
	public Object saveState(FacesContext context)
	{
	    Object[]  estado = new Object[6];
	    estado[0] = this.getIdIpComparar();
	    estado[1] = this.getTipo();
	    estado[2] = this.isTransient();
	    estado[3] = this.getCantidad();
	    estado[4] = this.getMensajeCantidad();
	    estado[5] = this.getMensajeError();
	    return estado;
	}
	
	public boolean isTransient() {
		return _transient;
	}

	public void setTransient(boolean _transient) {
		this._transient = _transient; 
	}

	public String getIdIpComparar() {
		return idIpComparar;
	}

	public void setIdIpComparar(String idIpComparar) {
		this.idIpComparar = idIpComparar;
	}

	public Boolean getTipo() {
		return tipo;
	}

	public void setTipo(Boolean tipo) {
		this.tipo = tipo;
	}
	
	public int getCantidad() {
        // The bound value is converted through toString and parsed as an integer, so a non-numeric
        // value throws NumberFormatException.
        if (bindingCantidad!=null)
            return new Integer(bindingCantidad.getValue(FacesContext.getCurrentInstance()).toString());
        else
            return this.cantidad;
	}

	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}		

	public String getMensajeCantidad() {
        if (bindingMensajeCantidad!=null)
            return bindingMensajeCantidad.getValue(FacesContext.getCurrentInstance()).toString();
        else
            return mensajeCantidad;
	}

	public void setMensajeCantidad(String mensajeCantidad) {
		this.mensajeCantidad = mensajeCantidad;
	}

	public String getMensajeError() {
	    if (bindingMensajeError!=null)
            return bindingMensajeError.getValue(FacesContext.getCurrentInstance()).toString();
        else
            return mensajeError;
	}

	public void setMensajeError(String mensajeError) {
		this.mensajeError = mensajeError;
	}


	public void setBindingCantidad(ValueBinding bindingCantidad) {
		this.bindingCantidad = bindingCantidad;
	}


	public void setBindingMensajeCantidad(
			ValueBinding bindingMensajeCantidad) {
		this.bindingMensajeCantidad = bindingMensajeCantidad;
	}


	public void setBindingMensajeError(
			ValueBinding bindingMensajeError) {
		this.bindingMensajeError = bindingMensajeError;
	}
}
