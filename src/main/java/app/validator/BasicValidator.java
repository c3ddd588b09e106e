package app.validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.ajax4jsf.javascript.JSFunctionDefinition;
import org.ajax4jsf.javascript.ScriptString;
import org.ajax4jsf.javascript.ScriptUtils;

/**
 * Basic validator that allow specify length, min ,max and regular expression.
 * It also renders itself as a client side Validation.add call, with an inner
 * function when a regExp is set or in sub-classes, and with inner options
 * when length, range or included validators are set.
 * 
 */
@SuppressWarnings("serial")
public class BasicValidator implements Validator, ScriptString, Serializable {

    private static final long serialVersionUID = 731895688340729864L;

    private String className;
    private String errorMsg;
    
    // RegExp
    private String regExp;
    
    // StringLength
    private Integer minLength = null;
    private Integer maxLength = null;
    
    // Numeric range
    private Double min  = null;
    private Double max  = null;
    
    // Aggregate 
    private Set<Validator> include;
    
    /**
     * A null value passes without any check. Included validators run first, in the set's iteration
     * order. The first one that throws stops everything, so this instance's own checks only run on
     * values the included ones accept.
     */
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        if (value == null) return;
        
        // Check included validators
        if ( getInclude() != null) {
            for(Validator validator: getInclude()) {
                if (validator != null) {
                    validator.validate(context, component, value);
                }
            }
        }
        
        String strValue = value.toString();
        if (strValue != null) {
            // Minimal length
            if (minLength != null) {
                if (strValue.length() < minLength)
                    throwMessage();
            }
            // Max length
            if (maxLength != null) {
                if (strValue.length() > maxLength)
                    throwMessage();
            }
            // Lower and upper border
            try {
                // Once min or max is set, any value that does not parse as a number fails through
                // the catch below, and that includes the empty string. Bounds are inclusive: with
                // min 1.0, "1" passes and "0.5" fails.
                if (min != null && Double.parseDouble(strValue) < min)
                    throwMessage();
                if (max != null && Double.parseDouble(strValue) > max)
                    throwMessage();
            } catch (NumberFormatException e) {
                throwMessage(e);
            }
            // RegExp
            if (! "".equals(strValue) && regExp != null && !validateRegExp(strValue, regExp)) {
                throwMessage();
            }
        }
    }

    /**
     * Compiles the pattern on every call. An invalid pattern surfaces as PatternSyntaxException
     * rather than as a validation message. CASE_INSENSITIVE together with UNICODE_CASE also folds
     * non-ASCII letters.
     */
    public static boolean validateRegExp(String value, String regExp){
        Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE );
        return pattern.matcher(value).matches();
    }
    
    /**
     * Summary and detail carry the same text. When no errorMsg is set, both use the default text.
     */
    protected FacesMessage getMessage() {
        FacesMessage message = new FacesMessage();
        message.setDetail(getErrorMsg());
        message.setSummary(getErrorMsg());
        message.setSeverity(FacesMessage.SEVERITY_ERROR);
        return message;
    }

    protected void throwMessage() throws ValidatorException {
        throw new ValidatorException(getMessage());
    }
    protected void throwMessage(Throwable cause) throws ValidatorException {
        throw new ValidatorException(getMessage(), cause);
    }

    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
    public String getErrorMsg() {
        // Stores the default on first read. After any failed validation, errorMsg is therefore no
        // longer null, and appendScript then emits this text instead of an empty message.
        if (errorMsg == null)
            errorMsg = "Existen campos escritos incorrectamente, por favor, rectifique estos datos.";
        return errorMsg;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    public Set<Validator> getInclude() {
        return include;
    }
    public void setInclude(Set<Validator> include) {
        this.include = include;
    }
    public Integer getMaxLength() {
        return maxLength;
    }
    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }
    public Integer getMinLength() {
        return minLength;
    }
    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }
    public Double getMin() {
        return min;
    }
    public void setMin(Double min) {
        this.min = min;
    }
    public Double getMax() {
        return max;
    }
    public void setMax(Double max) {
        this.max = max;
    }
    public String getRegExp() {
        return regExp;
    }
    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }
    
    /**
     * Any non-empty include set counts, even when none of its members is a BasicValidator. In that
     * case the script carries include:[].
     */
    public boolean hasOptions() {
            
        if ( minLength != null || maxLength != null) 
            return true;
        else if ( min != null || max != null) 
            return true;
        else if ( include != null && include.size() > 0 )
            return true;
            
        return false;
    }
    
    /**
     * A plain BasicValidator needs a function only when it has a regExp. Subclasses always get
     * one, so their getValidationJS body is emitted.
     */
    protected boolean isRendersFunction() {
        if (this.getClass().equals(BasicValidator.class) && (regExp == null || "".equals(regExp))) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Null values are omitted entirely. An Integer renders bare, a Double with six decimals, and
     * anything else is wrapped in single quotes as is. Example: min 2.5 gives min:2.500000; under
     * a comma-decimal locale the formatted min:2,500000 is turned back into the same text. A
     * leading comma is added only when the buffer already holds an option.
     */
    protected void appendOptionsAttribute(StringBuffer buf, String optName, Object value) {
        if (value == null) return;
        
        String formatType = "'%s'";
            if(value instanceof Integer) {
                formatType = "%d";
            }
            if(value instanceof Double) {
                formatType = "%f";
            }
        if(buf.length() > 0) {
            buf.append(",");
        }
        
        String propStr = String.format(optName+":"+formatType, value);
        if (value instanceof Double) {
            // the default locale may use a comma as decimal separator
            propStr = propStr.replace(',', '.');
        }
        
        buf.append(propStr);
    }

    /**
     * This method return a validation routine in JavaScript code
     * which access to value via "value" variable and set the flag of
     * validity via "result" variable. If result is true then input consider
     * as valid. 
     * Be assure that empty values like null and empty string already checked.
     * @return JavaScript code that check input string
     */
    public String getValidationJS() {
        return "";
    }
    
	/**
	 * Emits Validation.add(className, message[, function(value,control){...}][, {options}]); the
	 * two optional parts always appear in that order.
	 */
	public final void appendScript(StringBuffer functionString){
		// RichFaces Validation.add method call
		functionString.append("Validation.add(");
		ScriptUtils.addEncodedString(functionString, className);
		functionString.append(",");
		
		if (errorMsg != null) {
			ScriptUtils.addEncodedString(functionString, errorMsg);
		} else {
			functionString.append("''");
		}
		
		// Append exec function if any and not default
		if (isRendersFunction()) {
			functionString.append(",");
			
			List<String> params = new ArrayList<String>(2);
			params.add( "value");
			params.add( "control" );
			JSFunctionDefinition jsFuncion = new JSFunctionDefinition(params);
			
			if ( regExp != null && ! "".equals(regExp) ) {
				// The pattern is pasted into a /.../i literal. JavaScript test() accepts a match
				// anywhere in the value, while validateRegExp needs the whole value to match, so
				// only anchored patterns behave the same on both sides. A failing non-empty value
				// returns false before the subclass code runs.
				jsFuncion.addToBody(String.format("var result=(Validation.get('IsEmpty').test(value) || "
						+ "/%s/i.test(value));", regExp));

				// Not empty and regExp false then return false
				jsFuncion.addToBody("if (!result) return false;");
				
			} else {
				// Return true if empty
				jsFuncion.addToBody("if(Validation.get('IsEmpty').test(value))return true;");
                
				// initialize result variable with true value
				jsFuncion.addToBody("var result=true;");
			}
			
			// Sub-class code
			jsFuncion.addToBody(getValidationJS());
			
			// end of function
			jsFuncion.addToBody("return result;");

			jsFuncion.appendScript(functionString);
		}

		// The JavaScript options passing in 'param object' pattern
		if (hasOptions()) {
			functionString.append(",");
			StringBuffer options = new StringBuffer("");
			appendOptionsAttribute(options, "minLength", minLength);
			appendOptionsAttribute(options, "maxLength", maxLength);
			appendOptionsAttribute(options, "min", min);
			appendOptionsAttribute(options, "max", max);
            
			// Only BasicValidator members contribute, by class name, and other validators are left
			// out. The first flag keeps commas only between the names actually written.
			if ( include != null && include.size() > 0 ) {
				if(options.length() > 0) {
					options.append(",");
				}
				options.append("include:[");
				boolean first = true;
				for(Validator val: include) {
					if (val instanceof BasicValidator) {
						if (!first) {
							options.append(",");
						}
						ScriptUtils.addEncodedString(options, ((BasicValidator)val).getClassName());
						first = false;
					}
				}
				options.append("]");
			}
			functionString.append(String.format("{%s}", options));
		}
		functionString.append(");");
	}
	
	/**
	 * Produces the same text as appendScript, built in a fresh buffer.
	 */
	public final String toScript() {
		StringBuffer functionString = new StringBuffer();
		
		appendScript(functionString);
		return functionString.toString();
	}
}
