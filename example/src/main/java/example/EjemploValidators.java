/*
 * Builds four BasicValidator instances once, keyed by style class name, and serves as both the
 * resolver and the manager that the resolver returns. The LinkedHashMap keeps insertion order, so
 * the iterator yields requerido, numero, rango and longitud in that order. Looking up any other
 * name returns null.
 */
package example;

import app.validator.BasicValidator;
import app.validator.manager.ValidatorsManager;
import app.validator.manager.ValidatorsManagerResolver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.validator.Validator;

/**
 * The example's validators, named by the style classes that select them (context-param
 * app.validators.MANAGER_IMPL_CLASS).
 */
public class EjemploValidators implements ValidatorsManagerResolver, ValidatorsManager {

	private final Map<String, Validator> validators = new LinkedHashMap<String, Validator>();

	public EjemploValidators() {
		BasicValidator requerido = add("requerido", "El campo es obligatorio.");
		requerido.setMinLength(1);
		add("numero", "Solo se admiten dígitos.").setRegExp("^[0-9]+$");
		BasicValidator rango = add("rango", "La edad debe estar entre 18 y 99.");
		rango.setMin(18.0);
		rango.setMax(99.0);
		BasicValidator longitud = add("longitud", "La clave debe tener entre 4 y 8 caracteres.");
		longitud.setMinLength(4);
		longitud.setMaxLength(8);
	}

	/**
	 * Registers under its class name, replacing any earlier validator with that name, and returns
	 * it so the caller can set limits.
	 */
	private BasicValidator add(String className, String errorMsg) {
		BasicValidator validator = new BasicValidator();
		validator.setClassName(className);
		validator.setErrorMsg(errorMsg);
		validators.put(className, validator);
		return validator;
	}

	public ValidatorsManager getValidatorsManager() {
		return this;
	}

	public Iterator<Validator> getValidatorsIterator() {
		return validators.values().iterator();
	}

	public Validator getValidatorByName(String nombre) {
		return validators.get(nombre);
	}
}
