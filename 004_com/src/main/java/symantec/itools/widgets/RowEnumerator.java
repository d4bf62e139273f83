package symantec.itools.widgets;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * An enumeration class for use with Matrix.
 * Enumerates along rows first, then columns. See Matrix.
 */

public final class RowEnumerator implements Enumeration {

    /**
     * Holds the error messages for seekRow, looked up by key.
     */
    protected transient ResourceBundle resources = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

    private boolean started;
    private Matrix current;

    /**
     * Construct a RowEnumerator for a Matrix.
     * @param m an existing Matrix.
     */
    public RowEnumerator(Matrix m) {
	current = m;
	started = false;
    }
    
    /** 
     * Return true if there are more elements to Enumerate.
     */
    public boolean hasMoreElements() {
	if (current == null) return false;
	// The starting node's own value is returned once, before the enumerator moves right or down.
	if (!started && current.value != null) return true;
	if (current.right != null) return true;
	return(hasNextRow());
    }

    /**
     * Return true if there are more rows.
     */
    public boolean hasNextRow() {
	if (current.down == null) return false;
	Matrix temp = current.down;
	// Row heads that have neither a value nor a right neighbour are skipped as empty rows.
	while (temp.value == null && temp.right == null) {
	    if ((temp = temp.down) == null) return false;
	}
	return true;
    }
	

    /**
     * Return the next element of this Matrix. Required by Enumeration interface.
     */
    public Object nextElement() {
	// The first call returns the start node's value if it has one. Otherwise it falls through and
	// moves.
	if (!started) {
	    started = true;
	    if (current.value != null) return(current.value);
	}
	if (current == null) {
	    return null;
	} else if (current.right != null) {
	    current = current.right;
	} else if ((current = nextNode()) == null) {
	    return null;
	}
	return(current.value);
    }

    /**
     * Return the row we are currently at.
     */
    public int getRow() { return(current.row); }

    /**
     * Return the column we are currently at.
     */
    public int getIndex() { return(current.col); }
    

    /**
     * Advance to next node in the following rows.
     * Returns the element at new node.
     */
    public Object advance() {
	// Jumps to the next non-empty row and skips whatever is left of the current row.
	Matrix next = nextNode();
	if (next == null) return null;
	current = next;
	return(current.value);
    }
       

    /**
     * Advance the enumerator to a particular row. 
     * Requires an argument specifying the row.
     * @param  row Int row to advance to. Return the element at first
     * entry in that row.
     */
    public Object seekRow(int row) throws IllegalArgumentException {
	started = true;

	// The target row must be strictly greater than the current row. Seeking backwards or staying
	// put throws.
	if (row < current.row || row == current.row) {
	    Object[] args = {new Integer(row), new Integer(current.row)};
	    throw new IllegalArgumentException(MessageFormat.format(resources.getString("MustBeGreaterThanCurrentRow"), args));
	}
	// If the row does not exist, the position is restored to where it was before the seek.
	Matrix temp = current;
	while (current.row < row) {
	    if ((current = nextNode()) == null) {
		current = temp;
		Object[] args = {new Integer(row)};
		throw new IllegalArgumentException(MessageFormat.format(resources.getString("RowTooLarge"), args));
	    }
	}
	return(current.value);
    }

    //
    // Private methods
    //

    private Matrix nextNode() {
	started = true;
	Matrix node = current.down;
	if (node == null) {
	    return null;
	} 
	while (node.value == null && node.right == null) {
	    if ((node = node.down) == null) return null;
	}
	// When a row head has no value, the first node is its right neighbour.
	if (node.value != null) {
	    return(node);
	} else {
	    return(node.right);
	}
    }
}
