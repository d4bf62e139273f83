/*
 * Stand-in for JIDE's com.jidesoft.list.DualListModel (commercial, not served by any registry):
 * the model of a dual list: its elements and which of them are chosen (selected) or frozen in place.
 */
package com.jidesoft.list;

import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("rawtypes")
public interface DualListModel extends ListModel {
	boolean isSelectedIndex(int index);

	int[] getSelectedIndices();

	void addSelectionInterval(int index0, int index1);

	void removeSelectionInterval(int index0, int index1);

	void clearSelection();

	boolean isSelectionEmpty();

	void selectAll();

	void setValueIsAdjusting(boolean adjusting);

	boolean getValueIsAdjusting();

	void setSelectionMode(int mode);

	int getSelectionMode();

	void addFreezeIndex(int index);

	void removeFreezeIndex(int index);

	int[] getFrozenIndices();

	boolean isFreezeIndex(int index);

	void addListSelectionListener(ListSelectionListener listener);

	void removeListSelectionListener(ListSelectionListener listener);
}
