/*
 * Runs every validator whose name appears as a space-separated token in the component's styleClass
 * property, looking each one up through the ValidatorsManager that LibraryConfig provides. A null
 * value or an empty styleClass skips validation, and the first included validator that throws
 * stops the rest.
 */
package app.validator;

import app.utils.LibraryConfig;
import app.utils.ReflectionUtils;
import app.validator.manager.ValidatorsManager;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * Applies the validators named by the space separated entries
 * of the component's styleClass.
 */
public class GenericStyleClassValidator implements Validator, Serializable {

	private static final long serialVersionUID = 5253211501372462372L;

    public void validate(FacesContext context, UIComponent component,
            Object conVal) throws ValidatorException {
        if (conVal == null || conVal != null && conVal.toString() == null) {
            return;
        }

        // The property is read reflectively, so any component with a styleClass property can use
        // this validator.
        String styleClass = (String) ReflectionUtils.getInstance().getPropertyValue(component, "styleClass");
        if (styleClass == null || styleClass != null && "".equals(styleClass)) {
            return;
        }
        
        ValidatorsManager validatorsManager = LibraryConfig.getInstance().getValidatorsManager(context);
        // A missing manager fails validation with a fatal message instead of letting the value
        // pass.
        if (validatorsManager == null) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_FATAL,
                    "No se ha encontrado el ValidatorsManager",
                    "no se ha encontrado el ValidatorsManager"));
        }

        // The split is on single spaces, so "required  email" gives "required", "", "email", and
        // the empty token is skipped below.
        String[] includes = styleClass.split(" ");
        
        if (validatorsManager != null && includes.length>0){
	        for (String includeName: includes) {
	        	if(!"".equals(includeName)) {
		            Validator validator = validatorsManager.getValidatorByName(includeName);
		            // Tokens with no registered validator, such as purely visual CSS classes, are
		            // skipped.
		            if ( validator != null) {
		                validator.validate(context, component, conVal);
		            }
	          }
	        }
        }
	}
}
