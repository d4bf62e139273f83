/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.MixedTableSelectionModelGroup (commercial, not served by any registry):
 * keeps one selection among cell, row and column selection models: selecting in one clears the others, except the model that stays.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MixedTableSelectionModelGroup {
	private final List<Object> models = new ArrayList<Object>();
	private Object stayModel;
	private boolean adjusting;
	private final ChangeListener cellListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			if (!((TableSelectionModel) e.getSource()).isSelectionEmpty()) {
				clearOthers(e.getSource());
			}
		}
	};
	private final ListSelectionListener listListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			if (!((ListSelectionModel) e.getSource()).isSelectionEmpty()) {
				clearOthers(e.getSource());
			}
		}
	};

	/** Adds a TableSelectionModel or a ListSelectionModel. */
	public void add(Object model) {
		if (models.contains(model)) {
			return;
		}
		models.add(model);
		if (model instanceof TableSelectionModel) {
			((TableSelectionModel) model).addChangeListener(cellListener);
		} else if (model instanceof ListSelectionModel) {
			((ListSelectionModel) model).addListSelectionListener(listListener);
		}
	}

	public void remove(Object model) {
		if (models.remove(model)) {
			if (model instanceof TableSelectionModel) {
				((TableSelectionModel) model).removeChangeListener(cellListener);
			} else if (model instanceof ListSelectionModel) {
				((ListSelectionModel) model).removeListSelectionListener(listListener);
			}
		}
	}

	/** A model whose selection is never cleared by the group. */
	public void setStayModel(Object model) {
		stayModel = model;
	}

	private void clearOthers(Object source) {
		if (adjusting) {
			return;
		}
		adjusting = true;
		try {
			for (Object m : models) {
				if (m == source || m == stayModel) {
					continue;
				}
				if (m instanceof TableSelectionModel) {
					((TableSelectionModel) m).clearSelection();
				} else if (m instanceof ListSelectionModel) {
					((ListSelectionModel) m).clearSelection();
				}
			}
		} finally {
			adjusting = false;
		}
	}
}
