/*
 * Gives each editable component it is handed a GenericStyleClassValidator, adding one only when no
 * validator of that type is already registered, so running it again over the same tree adds no
 * duplicates.
 */
package app.components.event;

import app.validator.GenericStyleClassValidator;

import java.io.Serializable;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;

/**
 * Listener para agregar el validador de Estilo para el generador de validacion.
 */
public class ValidationGeneratorProcessChildrenListener implements ProcessChildrenListener, Serializable {


	private static final long serialVersionUID = -2214659543370839653L;

	@Override
	public void processChildren(FacesContext fc, UIComponent component) {
		if (component instanceof EditableValueHolder){
			
		
			/*Busco a ver si tengo el validador*/
			int i = 0;
			Validator[] validators = ((EditableValueHolder)component).getValidators();
			if (validators != null){
				// The loop stops i at the first matching validator, so reaching validators.length
				// means there was no match; an empty array also leads to adding one.
				while (i < validators.length){
					if (validators[i] instanceof GenericStyleClassValidator) break;
					i++;
				}
				if (i >= validators.length) ((EditableValueHolder)component).addValidator(new GenericStyleClassValidator());
			}
			else{
				((EditableValueHolder)component).addValidator(new GenericStyleClassValidator());
				
			}
		}
	}
	
	

}
