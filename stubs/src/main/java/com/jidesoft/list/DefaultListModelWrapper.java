/*
 * Stand-in for JIDE's com.jidesoft.list.DefaultListModelWrapper (commercial, not served by any registry):
 * a list model showing another list model's elements through an index array, following its changes.
 */
package com.jidesoft.list;

import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DefaultListModelWrapper extends AbstractListModel<Object> implements ListModelWrapper, ListDataListener {
	protected ListModel<?> _model;
	protected int[] _indexes;
	private final List<IndexChangeListener> indexListeners = new ArrayList<IndexChangeListener>();
	private int serial;

	public DefaultListModelWrapper(ListModel<?> model) {
		_model = model;
		_model.addListDataListener(this);
	}

	@SuppressWarnings({ "rawtypes" })
	public ListModel getActualModel() {
		return _model;
	}

	/** Rebuilds the index array; the default shows every inner element in order. */
	protected void reindex() {
		_indexes = null;
	}

	/** Reindexes, telling the index listeners before and after. */
	public void refresh() {
		fireIndexChange(IndexChangeEvent.INDEX_CHANGING);
		reindex();
		fireIndexChange(IndexChangeEvent.INDEX_CHANGED);
		fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
	}

	public int getActualIndexAt(int index) {
		if (_indexes == null) {
			return index < 0 || index >= _model.getSize() ? -1 : index;
		}
		return index < 0 || index >= _indexes.length ? -1 : _indexes[index];
	}

	public int getIndexAt(int actualIndex) {
		if (_indexes == null) {
			return actualIndex < 0 || actualIndex >= _model.getSize() ? -1 : actualIndex;
		}
		for (int i = 0; i < _indexes.length; i++) {
			if (_indexes[i] == actualIndex) {
				return i;
			}
		}
		return -1;
	}

	public int getSize() {
		return _indexes == null ? _model.getSize() : _indexes.length;
	}

	public Object getElementAt(int index) {
		int i = getActualIndexAt(index);
		return i < 0 ? null : _model.getElementAt(i);
	}

	public void intervalAdded(ListDataEvent e) {
		refresh();
	}

	public void intervalRemoved(ListDataEvent e) {
		refresh();
	}

	public void contentsChanged(ListDataEvent e) {
		refresh();
	}

	public void addIndexChangeListener(IndexChangeListener listener) {
		indexListeners.add(listener);
	}

	public void removeIndexChangeListener(IndexChangeListener listener) {
		indexListeners.remove(listener);
	}

	protected void fireIndexChange(int type) {
		IndexChangeEvent e = new IndexChangeEvent(this, type, type == IndexChangeEvent.INDEX_CHANGING ? ++serial : serial);
		for (IndexChangeListener l : new ArrayList<IndexChangeListener>(indexListeners)) {
			l.indexChanged(e);
		}
	}
}
