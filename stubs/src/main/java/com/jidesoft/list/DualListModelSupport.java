/*
 * Stand-in for JIDE's com.jidesoft.list.DualListModelSupport (commercial, not served by any registry):
 * holds the chosen and frozen indexes of a dual list model and tells selection listeners of changes.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DualListModelSupport {
	private final ListModel<?> model;
	private final DefaultListSelectionModel selection = new DefaultListSelectionModel();
	private final Set<Integer> frozen = new TreeSet<Integer>();

	public DualListModelSupport(ListModel<?> model) {
		this.model = model;
		selection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public boolean isSelectedIndex(int index) {
		return selection.isSelectedIndex(index);
	}

	public int[] getSelectedIndices() {
		return selection.getSelectedIndices();
	}

	/** The chosen indexes as held, frozen ones included. */
	public int[] internalGetSelectedIndices() {
		return selection.getSelectedIndices();
	}

	/** Chooses the elements between the indexes, frozen ones excepted. */
	public void addSelectionInterval(int index0, int index1) {
		for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
			if (!frozen.contains(i)) {
				selection.addSelectionInterval(i, i);
			}
		}
	}

	public void removeSelectionInterval(int index0, int index1) {
		for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
			if (!frozen.contains(i)) {
				selection.removeSelectionInterval(i, i);
			}
		}
	}

	/**
	 * Moves the chosen elements between the indexes to before the gap index (a reordering the
	 * model has done), so the choice follows them.
	 */
	public void moveSelection(int startIndex, int endIndex, int gapBeforeIndex, boolean isContiguous) {
		int count = endIndex - startIndex + 1;
		List<Integer> chosen = new ArrayList<Integer>();
		for (int i : getSelectedIndices()) {
			chosen.add(i);
		}
		selection.setValueIsAdjusting(true);
		selection.clearSelection();
		for (int i : chosen) {
			int moved = i;
			if (i >= startIndex && i <= endIndex) {
				moved = gapBeforeIndex > endIndex ? gapBeforeIndex - count + (i - startIndex) : gapBeforeIndex + (i - startIndex);
			} else if (gapBeforeIndex > endIndex && i > endIndex && i < gapBeforeIndex) {
				moved = i - count;
			} else if (gapBeforeIndex <= startIndex && i >= gapBeforeIndex && i < startIndex) {
				moved = i + count;
			}
			selection.addSelectionInterval(moved, moved);
		}
		selection.setValueIsAdjusting(false);
	}

	public void clearSelection() {
		for (int i : getSelectedIndices()) {
			if (!frozen.contains(i)) {
				selection.removeSelectionInterval(i, i);
			}
		}
	}

	public boolean isSelectionEmpty() {
		return selection.isSelectionEmpty();
	}

	public void selectAll() {
		if (model.getSize() > 0) {
			addSelectionInterval(0, model.getSize() - 1);
		}
	}

	public void setValueIsAdjusting(boolean adjusting) {
		selection.setValueIsAdjusting(adjusting);
	}

	public boolean getValueIsAdjusting() {
		return selection.getValueIsAdjusting();
	}

	public void setSelectionMode(int mode) {
		selection.setSelectionMode(mode);
	}

	public int getSelectionMode() {
		return selection.getSelectionMode();
	}

	/** A frozen element keeps its chosen state. */
	public void addFreezeIndex(int index) {
		frozen.add(index);
	}

	public void removeFreezeIndex(int index) {
		frozen.remove(index);
	}

	public int[] getFrozenIndices() {
		int[] result = new int[frozen.size()];
		int n = 0;
		for (int i : frozen) {
			result[n++] = i;
		}
		return result;
	}

	public boolean isFreezeIndex(int index) {
		return frozen.contains(index);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		selection.addListSelectionListener(listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		selection.removeListSelectionListener(listener);
	}

	public ListSelectionListener[] getListSelectionListeners() {
		return selection.getListSelectionListeners();
	}

	public void fireValueChanged(int firstIndex, int lastIndex) {
		fireValueChanged(firstIndex, lastIndex, getValueIsAdjusting());
	}

	public void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
		ListSelectionEvent e = new ListSelectionEvent(model, firstIndex, lastIndex, isAdjusting);
		for (ListSelectionListener l : getListSelectionListeners()) {
			l.valueChanged(e);
		}
	}
}
