/*
 * Contract for obtaining a ValidatorsManager without naming its implementation.
 */
package app.validator.manager;

public interface ValidatorsManagerResolver
{
	public ValidatorsManager getValidatorsManager();
}
