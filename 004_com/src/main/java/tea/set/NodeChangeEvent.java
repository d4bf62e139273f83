package tea.set;

import java.awt.event.ActionEvent;

/**
 * This event is for notification whenever node modified.
 */ 
public class NodeChangeEvent extends ActionEvent { 
	private TreeNode2 node;
	private Object value, originalValue;
	
	/**
	 * Constructor for NodeChangeEvent.
	 * @param source Object which represents the modified node.
	 * @param name Name of modification that indicates nature of modification.
	 * @param node Node object where the operation applied.
	 * @param original Original object value before modified.
	 * @param modified New object value.
	 */
	public NodeChangeEvent(Object source, String name, TreeNode2 node,
			Object original, Object modified) {
		// The name becomes the action command, so listeners read it with getActionCommand().
		super(source, 1001, name); // ActionEvent.ACTION_PERFORMED(id)
		this.node = node;
		this.value = modified;
		this.originalValue = original;
	}
	/**
	 * Get Node or node object where operation applied.
	 */ 
	public TreeNode2 getNode() { return node; }
	/**
	 * Get modified value newly assigned if any.
	 */ 
	public Object getValue() { return value; }
	/**
	 * Get original value before replacement.
	 */ 
	public Object getOriginalValue() { return originalValue; }
	/**
	 * Null values print as the text "null".
	 */
	public String paramString() { 
		return super.paramString()+",value="+value+",original value="+originalValue;
	}
}
