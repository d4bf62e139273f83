/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ListSelectionModelGroup (commercial, not served
 * by any registry): keeps one selection among several list selection models.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionModelGroup {
	private final List<ListSelectionModel> models = new ArrayList<ListSelectionModel>();
	private boolean adjusting;
	private final ListSelectionListener listener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel source = (ListSelectionModel) e.getSource();
			if (adjusting || source.isSelectionEmpty()) {
				return;
			}
			adjusting = true;
			try {
				for (ListSelectionModel m : models) {
					if (m != source) {
						m.clearSelection();
					}
				}
			} finally {
				adjusting = false;
			}
		}
	};

	/** Adds a model; selecting in it clears the selection of the others. */
	public void add(ListSelectionModel model) {
		if (!models.contains(model)) {
			models.add(model);
			model.addListSelectionListener(listener);
		}
	}

	public void remove(ListSelectionModel model) {
		if (models.remove(model)) {
			model.removeListSelectionListener(listener);
		}
	}
}
