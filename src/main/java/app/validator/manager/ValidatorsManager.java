/*
 * Contract for reaching JSF validators, either all by iteration or one by name.
 */
package app.validator.manager;

import java.util.Iterator;

import javax.faces.validator.Validator;

public interface ValidatorsManager {
	
	public Iterator<Validator> getValidatorsIterator();
	
	public Validator getValidatorByName(String nombre);
}
