package com.jidesoft.combobox;

import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The default wrapper on a ComboBoxModel. The design of this wrapper is to reuse as much as possible the actual model growing in this model.
 * <p/>
 * Suppose we have a discounted model that is a subset of the actual model. Here is how this class works.<br> We create an array called <b>_indexes</b> of integers, where the index is the index
 * in the discounted model and the value is its index in the actual model. E.g., _indexes = {1, 4, ...}. It means the first element in the discounted model is the one in the actual model
 * indexed 1; the second element in the discounted model is the one in the actual model indexed 4 and so on.
 *
 * @see com.jidesoft.combobox.ComboBoxModelWrapper
 */
public class DefaultComboBoxModelWrapper extends AbstractListModel implements ComboBoxModel, ComboBoxModelWrapper, ListDataListener {

    private static final long serialVersionUID = 8382850360356348056L;

    protected ComboBoxModel _model;

    /**
     * Maps a wrapper index to an actual-model index. For example, {1, 4} shows actual items 1 and
     * 4. When null, the index lookups pass values through unchanged, but getSize reports 0.
     */
    protected int[] _indexes;

    private Object _selectedObject;

    public DefaultComboBoxModelWrapper() {
    }

    /**
     * Creates a wrapper with a model passed in.
     *
     * @param model the model which is wrapped. It cannot be null.
     */
    public DefaultComboBoxModelWrapper(ComboBoxModel model) {
        if (model == null) {
            throw new IllegalArgumentException("model passed to DefaultComboBoxModelWrapper cannot be null");
        }
        setActualModel(model);
    }

    /**
     * Sets the actual model to this wrapper.
     *
     * @param model the actual model.
     */
    public void setActualModel(ComboBoxModel model) {
        _model = model;
    }

    /**
     * Get actual model of this wrapper. If there are more than one wrapper used in a chain fashion, this actual model may be not the end point of the model. It may be a model that is wrapped
     * by another wrapper. It depends on which tier in the chainning is you at.
     *
     * @return the actual model.
     */
    public ComboBoxModel getActualModel() {
        return _model;
    }

    /**
     * Gets the actual index in actual model for an index in wrapper model. "Actual index" is a concept we used in this framework. For example, if this wrapper model only shows one third items
     * of the actual model, the first item in this wrappers model starts from the fourth item in the actual model.
     *
     * @param index index in wrapper model.
     * @return actual index in actual model
     */
    public int getActualIndexAt(int index) {
        if (_indexes == null) {
            return index;
        }
        // An out-of-range index yields -1 instead of an exception.
        if (index < 0 || index >= _indexes.length) {
            return -1;
        }
        return _indexes[index];
    }

    /**
     * Gets the index in this model for the actual index in actual model.
     *
     * @param actualIndex the actual index in the actual model. "Actual index" is a concept we used in this framework. For example, if this wrapper model only shows one third items of the actual
     *                    model, the first item in this wrappers model starts from the fourth item in the actual model. In this case, the actual index 4 yields index 1 in wrapper model.
     * @return index in this wrapper model. If -1 returned, it means there is no corresponding index in wrapper model.
     */
    public int getIndexAt(int actualIndex) {
        if (_indexes == null) {
            return actualIndex;
        }
        // Linear search, so the cost grows with the number of visible items. If _indexes holds
        // duplicates, the lowest wrapper index wins. With {1, 4}, actual index 4 gives 1 and
        // actual index 2 gives -1.
        for (int i = 0; i < _indexes.length; i++) {
            if (_indexes[i] == actualIndex) {
                return i;
            }
        }
        return -1;
    }

    public Object getElementAt(int index) {
        if (index < 0 || index >= _indexes.length) {
            return null;
        }
        return _model.getElementAt(_indexes[index]);
    }

    public int getSize() {
        if (_indexes == null) {
            return 0;
        }
        return _indexes.length;
    }

    /**
     * Resets to an identity mapping over the current actual size. A size of 3 gives {0, 1, 2}, and
     * an empty model gives an empty array.
     */
    protected void reallocateIndexes() {
        int size = _model.getSize();
        _indexes = new int[size];
        for (int i = 0; i < size; i++) {
            _indexes[i] = i;
        }
    }

    /**
     * Returns the array itself, so a caller that changes it changes the mapping.
     */
    public int[] getIndexes() {
        return _indexes;
    }

    /**
     * Stores the caller's array without copying it, and fires no event.
     */
    public void setIndexes(int[] indexes) {
        _indexes = indexes;
    }

    public void setSelectedItem(Object anItem) {
        // Fires only when the selection differs by equals. Setting null over null, or an equal
        // item, is silent. The -1, -1 range marks a selection change rather than an element
        // change.
        if ((_selectedObject != null && !_selectedObject.equals(anItem)) || _selectedObject == null && anItem != null) {
            _selectedObject = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return _selectedObject;
    }

    // implements javax.swing.event.ListDataListener
    public void intervalAdded(ListDataEvent e) {
    }

    void reselectItem() {
        Object oldSelection = getSelectedItem();
        boolean selectionVisible = false;
        // Keeps the old selection if it is still among the visible elements. Otherwise the first
        // element is selected, or null when the wrapper is empty.
        for (int i = getSize() - 1; i >= 0; i--) {
            if (JideSwingUtilities.equals(getElementAt(i), oldSelection)) {
                selectionVisible = true;
                break;
            }
        }

        if (!selectionVisible) {
            setSelectedItem(getSize() > 0 ? getElementAt(0) : null);
        }
    }

    /**
     * Implements javax.swing.event.ListDataListener which is the event we listened to in order to redo the filtering.
     */
    public void intervalRemoved(ListDataEvent e) {
        // Events with a negative index, such as the -1, -1 selection-change events, do not trigger
        // reselection.
        if (e.getIndex0() >= 0 && e.getIndex1() >= 0) {
            reselectItem();
        }
    }

    /**
     * Implements javax.swing.event.ListDataListener which is the event we listened to in order to redo the filtering.
     */
    public void contentsChanged(ListDataEvent e) {
        if (e.getIndex0() >= 0 && e.getIndex1() >= 0) {
            reselectItem();
        }
    }
}
