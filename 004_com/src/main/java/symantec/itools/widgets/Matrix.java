/*
 * Stores values sparsely by row and column as linked nodes: each row is a chain ordered by column
 * from a column-0 head, and every node in a row points down to the head of the next stored row.
 * The root node is the row-0 head and stays the caller's handle, so operations that change the top
 * row copy contents into it instead of replacing it. Lookups go through find; put, insertRow and
 * removeRow splice nodes and renumber rows, and resolveMatches orders rows by one column's values.
 */
package symantec.itools.widgets;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**

  A sparse array, where the addressing is row, column.
  Each row is a chain of elements linked to the right from its column 0
  head, and the rows are linked downwards.
  <p>
  Requests for a location that holds no value throw an
  ArrayIndexOutOfBoundsException.

*/

public final class Matrix implements Serializable {

/** Protected and local member variables declarations */

    protected transient ResourceBundle bundle;         // The matrix error resource bundle

	/**
	 * Head of this node's row; a head's left is itself.
	 */
	Matrix left;
    /**
     * Head of the next stored row; every node in a row holds the same down, which linkDowns keeps
     * true.
     */
    Matrix down;
    Matrix right;
    /**
     * Rows may have gaps; row numbers rise going down and columns rise going right.
     */
    int row, col;
    Object value;

/** Constructors */

    public Matrix()
    {
        this.left = this;

	// Get the reference to the error resource bundle.

        bundle = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");
    }

    private Matrix(int row, int col, Object value) {
		this(row, col, value, null);
	}

    private Matrix(int row, int col, Object value, Matrix left, Matrix down, Matrix right) {

	bundle = ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

 		// Left element must always be filled for consistency
 		// and easier addressing.

  		if(left == null) {
  			// A node past column 0 gets a new empty head whose right is this node and whose down
  			// is the same, so put can link the row through that head.
  			if(col != 0) {
  				this.left = new Matrix(row, 0, null, null, down, this);
  			} else {
  				this.left = this;
  			}
		} else {
			this.left = left;
		}
        this.row = row;
        this.col = col;
        this.value = value;
        this.down = down;
        this.right = right;
    }

    private Matrix(int row, int col, Object value, Matrix down, Matrix right) {
     	this(row, col, value, null, down, right);
    }

    private Matrix(int row, int col, Object value, Matrix down) {
     	this(row, col, value, null, down, null);
    }

/** Public methods */

    public synchronized void put(int row, int col, Object value) throws IllegalArgumentException {
        Matrix elem = find(row, col);
        if(elem.row != row) {
            // Row absent: elem is the previous row's head, so the new row goes below it; with rows
            // 0 and 4, put(2,3,x) adds head (2,0) then (2,3) between them.
            elem.linkDowns(new Matrix(row, col, value, elem.down).left);
        } else if(col != elem.col) {
            // With row 2 holding columns 0, 3 and 7, put(2,5,x) lands between 3 and 7.
            elem.right = new Matrix(row, col, value, elem.left, elem.down, elem.right);
        } else {
			// Only an empty slot, such as a head emptied by remove or made by insertRow, may be
			// filled here.
			if (elem.value != null) throw new IllegalArgumentException(bundle.getString("ElementAlreadyInMatrix"));
			elem.value = value;
		}
    }

    /**
     * Overwrites in place, even with null; otherwise it adds through put starting from the nearest
     * node, and put's exception is printed, not thrown.
     */
    public synchronized void replace(int row, int col, Object value) {
        Matrix elem = find(row, col);
			try {
				if (elem == null) {
					// Just put it in
					this.put(row, col, value);
				} else if	(elem.row == row && elem.col == col) {
					elem.value = value;
				} else {
					elem.put(row, col, value);
				}
			} catch (IllegalArgumentException e) {e.printStackTrace();}
    }

    public synchronized void clearEntry() {
		down = null;
		right = null;
		value = null;
	}

    /**
     * A stored null counts as absent, so get throws for it as for a missing cell.
     */
    public synchronized Object get(int row, int col) throws ArrayIndexOutOfBoundsException {
        Matrix elem = find(row, col);
        if(elem != null && elem.row == row && elem.col == col && elem.value != null)
            return elem.value;
		else {
			Object args[] = {new Integer(row), new Integer(col)};
			throw new ArrayIndexOutOfBoundsException(MessageFormat.format(bundle.getString("ElementNotInMatrix"), args));
		}
    }

    public synchronized void remove(int row, int col) throws ArrayIndexOutOfBoundsException {
        Matrix elem = find(row, col);
        if(elem != null && elem.row == row && elem.col == col) {
            // The column-0 node anchors the row and its left links, so it is emptied, not
            // unlinked.
            if(col == 0)
                elem.value = null;
            else {
                // elem trails e as the predecessor; with columns 0, 3, 7, removing 3 sets
                // head.right to 7.
                Matrix e = elem = elem.left;
                while(e.col != col) {
                    elem = e;
                    e = e.right;
                }
                elem.right = e.right;
            }
		} else {
			Object args[] = {new Integer(row), new Integer(col)};
			throw new ArrayIndexOutOfBoundsException(MessageFormat.format(bundle.getString("ElementNotInMatrix"), args));
		}
    }

    public synchronized void removeRow(int row) {
        // The next row's head is copied into the root, its nodes' left re-pointed, and every row
        // renumbered one lower.
        if(row == 0) {
            value = null;
            right = null;
            if(down != null) {
                Matrix temp = down;
                down = temp.down;
                right = temp.right;
                this.row = temp.row;
                this.col = temp.col;
                value = temp.value;
                Matrix t;
                for(t = right; t != null; t = t.right) t.left = this;
                for(t = this; t != null; t = t.down) t.setRow(t.row - 1);
            }
        } else {
            Matrix parent = this;
            Matrix child = down;
            while(child != null && child.row < row) {
                parent = child;
                child = child.down;
            }
            if(child != null) {
                if(child.row == row) {
                    parent.linkDowns(child.down);
                    child.value = null;
                    child.right = null;
                    child = child.down;
                }
                // Later rows shift up even when the row was absent: rows 0, 2, 5 after
                // removeRow(3) become 0, 2, 4.
                while(child != null) {
                    child.setRow(child.row - 1);
                    child = child.down;
                }
            }
        }
    }

    public synchronized void insertRow(int row) {
        Matrix head;
        // Root's contents move into a new head below it, leaving the root an empty row 0.
        if(row == 0) {
            head = new Matrix();
            head.left = head;
            head.down = down;
            head.right = right;
            head.linkLefts();
            head.value = value;
            down = head;
            right = null;
            value = null;
            head = this;
        } else {
            Matrix addTo = find(row - 1, 0);
            Matrix newRow = new Matrix(row, 0, null, addTo.down);
            addTo.linkDowns(newRow);
            head = newRow;
        }
        // Only consecutive clashing rows shift: rows 0, 2, 3, 5 after insertRow(2) become 0, 2, 3,
        // 4, 5.
        if(head.down != null && head.down.row == row) {
            head = head.down;
            while(head != null) {
                head.setRow(++row);
                head = head.down;
                if(head == null || head.row != row) break;
            }
        }
    }

    /**
     * Selection-orders rows by their col values: findMatch returns the head above the best row
     * below the current one, and that row is brought up.
     */
    public synchronized void resolveMatches(ValueMatcher matcher, int col) {
        Matrix each = this;
        Matrix match;
        Object value = null;
        boolean isTop = true;
        while(each != null) {
            match = findMatch(matcher, each, col, isTop);
            if(match != null) {
                // The root is never swapped out, so moveToHead fills it; the loop restarts at the
                // root with isTop false to fill row 1.
                if(each.row == 0 && isTop) {
                    isTop = false;
                    if(matcher instanceof ValueChangeListener)
                        ((ValueChangeListener)matcher).valueChanged(each, match.down);
                    moveToHead(match);
                    each = this;
                    continue;
                } else {
                    if(matcher instanceof ValueChangeListener)
                        ((ValueChangeListener)matcher).valueChanged(each.down, match.down);
                    swap(each, match);
                }
            }
            // each stays on the root once so the next findMatch looks at row 1.
            if(isTop) isTop = false;
            else each = each.down;
        }
    }

    public synchronized void printRow(int row) {
        Matrix elem = find(row, 0);
        if(elem.row != row) {
            elem = elem.down;
            if(elem == null || elem.row != row) {
				Object args[] = {new Integer(row)};
				System.out.println(MessageFormat.format(bundle.getString("RowNotInMatrix"), args));
                return;
            }
        }
        System.out.println("-------- Printing row " + row + " ----------");
        while(elem != null) {
            System.out.println("Row=" + elem.row + "  Col=" + elem.col + "  value=" + elem.value);
            elem = elem.right;
        }
    }

    /**
     * Returns the last row's number plus one, not a count; rows 0 and 4 give 5 if row 4 holds
     * data, 4 if it is empty.
     */
    public synchronized int rowCount() {
        Matrix elem = this;
        while(elem.down != null) elem = elem.down;
        if(elem.right == null && elem.value == null)
            return elem.row;
        else
            return elem.row + 1;
    }

    private synchronized void setRow(int row) {
        Matrix elem = this;
        while(elem != null) {
            elem.row = row;
            elem = elem.right;
        }
    }

    public synchronized RowEnumerator iterator() {
        return new RowEnumerator(this);
    }
    public synchronized String toString() {
        return "Matrix: row=" + row + " col=" + col + " o=" + value;
    }

/** Private methods */

    // Returns the element at row, col, or the nearest element before it.
    // When the row is missing, the head of the preceding row is returned.
    private synchronized Matrix find(int row, int col) {
        Matrix elem = this;
        // Down links always reach heads, so the column walk starts at the row start; with rows 0
        // and 3, find(2,5) returns row 0's head.
        while(row > elem.row) {
            if(elem.down == null || elem.down.row > row) return elem;
            else elem = elem.down;
        }
        while(elem.right != null) {
            if(col >= elem.right.col) elem = elem.right;
            else break;
        }
        return elem;
    }

    private synchronized void linkLefts() {
        Matrix elem = this.right;
        Matrix head = this;
        while(elem != null) {
            elem.left = head;
            elem = elem.right;
        }
    }

    private synchronized void linkDowns(Matrix elem) {
        Matrix head = this;
        while(head != null) {
            head.down = elem;
            head = head.right;
        }
    }

    /**
     * e1 and e2 are the rows just above h1 and h2, with h2 lower; row numbers are traded so
     * positions stay numbered.
     */
    private synchronized void swap(Matrix e1, Matrix e2) {
        Matrix h1 = e1.down;
        Matrix n1 = h1.down;
        Matrix h2 = e2.down;
        Matrix n2 = h2.down;
        e1.linkDowns(h2);
        e2.linkDowns(h1);
        // If h2 lies right below h1, e2 is h1, so h2 must point to h1; the self-link
        // e2.linkDowns(h1) leaves is repaired by h1.linkDowns(n2), which must come last.
        if(e2 == h1)
            h2.linkDowns(h1);
        else
            h2.linkDowns(n1);

        h1.linkDowns(n2);
        int t = h1.row;
        h1.setRow(h2.row);
        h2.setRow(t);
    }

    /**
     * A new head takes the root's nodes and the winner's place and number; the root takes the
     * winner's nodes and stays row 0.
     */
    private synchronized void moveToHead(Matrix elem) {
        Matrix down = elem.down;
        Matrix newElem = new Matrix(-1, down.col, value, null, right);
        elem.left.linkDowns(newElem);
        newElem.linkDowns(down.down);
        newElem.setRow(down.row);
        newElem.linkLefts();
        right = down.right;
        value = down.value;
        linkDowns(this.down);
        setRow(0);
        linkLefts();
    }

    /**
     * Returns null when e1's row stays best; rows lacking col are skipped and comparisons with a
     * null value change nothing.
     */
    private synchronized Matrix findMatch(ValueMatcher matcher, Matrix e1, int col, boolean isTop) {
        Matrix e2, l1, l2;
        if(!isTop) e1 = e1.down;
        if(e1 == null || e1.down == null) return null;

        e2 = e1.find(e1.row, col);
        l1 = e1.down.left;
        l2 = e1.left;
        Matrix em = null;
        while(l1 != null) {
            l1 = l1.find(l1.row, col);
            if(l1.col != col) {
                l2 = l1.left;
                l1 = l1.down;
                continue;
            }
            if(e2.col != col) {
                e2 = l1;
                em = l2;
                continue;
            } else
                if(e2.value == null || l1.value == null) {
                    // Do Nothing.  One or the other is NULL.
                } else if(matcher.matches2(l1.value, e2.value)) {
                    e2 = l1;
                    em = l2;
                }
            l2 = l1.left;
            l1 = l1.down;
        }
        return em;
    }
}
