package tea.set;

/**
 * Holder of a value, its original value and its node object.
 */ 
public interface ValueHolder {
	Object getValue();
	/**
	 * Holds the value from before the change, next to getValue().
	 */
	Object getOriginalValue();

	/**
	 * Get value node object
	 */ 
	Object getNode();
}
