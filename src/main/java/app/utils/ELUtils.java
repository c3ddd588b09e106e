/*
 * Passes an expression string to the JSF tag helper's value-reference check.
 */
package app.utils;

import javax.faces.webapp.UIComponentTag;

public abstract class ELUtils {
    
    public static boolean isValueReference(String expressionString){
        return UIComponentTag.isValueReference(expressionString);
    }

}
