package tea.set;

/**
 * An exception carrying an error message.
 */
public class ValueException extends Exception
{
	/**
	 * Create a ValueException with an errror message.
	 * 
	 * @param pm error message
	 */
	public ValueException(String pm)
	{
		// Carries only a message.
		super(pm);
	}
}
