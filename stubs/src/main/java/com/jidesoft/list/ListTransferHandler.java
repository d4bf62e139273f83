/*
 * Stand-in for JIDE's com.jidesoft.list.ListTransferHandler (commercial, not served by any registry):
 * copies the selected elements of a list as text, one per line.
 */
package com.jidesoft.list;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

public class ListTransferHandler extends TransferHandler {
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof JList)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : ((JList<?>) c).getSelectedValuesList()) {
			sb.append(o).append(System.lineSeparator());
		}
		return sb.length() == 0 ? null : new StringSelection(sb.toString());
	}
}
