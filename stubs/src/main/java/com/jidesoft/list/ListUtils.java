/*
 * Stand-in for JIDE's com.jidesoft.list.ListUtils (commercial, not served by any registry):
 * saves and restores the selection of a list.
 */
package com.jidesoft.list;

import javax.swing.JList;

public class ListUtils {
	/** The selected indexes, as indexes of the innermost model. */
	public static int[] saveSelection(JList<?> list) {
		int[] selected = list.getSelectedIndices();
		int[] saved = new int[selected.length];
		for (int i = 0; i < selected.length; i++) {
			saved[i] = ListModelWrapperUtils.getActualIndexAt(list.getModel(), selected[i]);
		}
		return saved;
	}

	/** Selects the saved elements again where they show now. */
	public static void loadSelection(JList<?> list, int[] saved) {
		if (saved == null) {
			return;
		}
		list.clearSelection();
		for (int actual : saved) {
			int index = ListModelWrapperUtils.getIndexAt(list.getModel(), actual);
			if (index >= 0) {
				list.addSelectionInterval(index, index);
			}
		}
	}
}
