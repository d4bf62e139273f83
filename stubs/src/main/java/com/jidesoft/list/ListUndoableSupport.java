/*
 * Stand-in for JIDE's com.jidesoft.list.ListUndoableSupport (commercial, not served by any registry):
 * a list model whose edits can be undone.
 */
package com.jidesoft.list;

import com.jidesoft.swing.UndoableSupport;

public interface ListUndoableSupport extends UndoableSupport {
	void undoableInsertElementAt(Object element, int index);

	void undoableRemoveElementAt(int index);

	void undoableSetElementAt(Object element, int index);
}
