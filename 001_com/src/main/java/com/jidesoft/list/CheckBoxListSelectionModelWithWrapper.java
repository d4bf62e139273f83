/*
 * Presents a list's selection in view indices while the inner CheckBoxListSelectionModel stores it
 * in the indices of the underlying model. Writes map each view index to an actual index with
 * ListModelWrapperUtils.getActualIndexAt before delegating to the inner model. Reads map actual
 * indices back with getIndexAt. Selection events from the inner model come back through
 * valueChanged, which converts their range to view rows and fires them again from this model.
 * _filterableListModelOnly picks one of two strategies: map only the two ends of a range, or map
 * every index in it one by one.
 */
package com.jidesoft.list;

import com.jidesoft.swing.CheckBoxListSelectionModel;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * CheckBoxListSelectionModel for FilterableListModel. When the base model is a FilterableListModel, you should use this
 * class instead of CheckBoxListSelectionModel.
 * <p/>
 * For example,
 * <pre><code>
 * CheckBoxList list = new CheckBoxList();
 * list.setModel(new FilterableListModel(new String[]{&quot;abc&quot;}));
 * list.setSelectionModel(new CheckBoxListSelectionModelWithWrapper(list.getModel()));
 * </code></pre>
 */
public class CheckBoxListSelectionModelWithWrapper extends CheckBoxListSelectionModel implements ListDataListener,
        ListSelectionListener {
    private static final long serialVersionUID = 882976179331582167L;
    /**
     * Holds the real selection, keyed by actual indices; every selection query and change below is
     * delegated here after index conversion.
     */
    private CheckBoxListSelectionModel _originalModel;
    /**
     * True when the model is a plain model or a chain of FilterableListModels ending in a model
     * that is not a ListModelWrapper; false when any other ListModelWrapper is involved. It stays
     * false until a non-null model is given, as in the no-arg constructor.
     */
    private boolean _filterableListModelOnly = false;

    /**
     * Constructs a CheckBoxListSelectionModelWithWrapper.
     */
    public CheckBoxListSelectionModelWithWrapper() {
        // Listening to the inner model is required: its changes reach this model's listeners only
        // through valueChanged.
        _originalModel = createOriginalSelectionModel();
        _originalModel.addListSelectionListener(this);
    }

    public CheckBoxListSelectionModelWithWrapper(ListModel listModel) {
        super(listModel);
        _originalModel = createOriginalSelectionModel(listModel);
        _originalModel.addListSelectionListener(this);
        if (getModel() != null) {
            getModel().addListDataListener(this);
            ListModel model = listModel;
            // Walks down the FilterableListModel chain. For example, FilterableListModel over
            // DefaultListModel gives true; FilterableListModel over another kind of
            // ListModelWrapper ends the loop with false.
            _filterableListModelOnly = model instanceof FilterableListModel || !(model instanceof ListModelWrapper);
            while (_filterableListModelOnly && model instanceof FilterableListModel) {
                model = ((FilterableListModel) model).getActualModel();
                _filterableListModelOnly = model instanceof FilterableListModel || !(model instanceof ListModelWrapper);
            }
        }
    }

    /**
     * You can override this method to return a different CheckBoxListSelectionModel as original model.
     *
     * @return a CheckBoxListSelectionModel.
     */
    protected CheckBoxListSelectionModel createOriginalSelectionModel() {
        return new CheckBoxListSelectionModel();
    }

    /**
     * You can override this method to return a different CheckBoxListSelectionModel as original model.
     *
     * @return a CheckBoxListSelectionModel.
     */
    protected CheckBoxListSelectionModel createOriginalSelectionModel(ListModel model) {
        return new CheckBoxListSelectionModel(model);
    }

    /**
     * Get the original selection model which actually does the selection.
     *
     * @return the original selection model.
     */
    public CheckBoxListSelectionModel getOriginalSelectionModel() {
        return _originalModel;
    }

    /**
     * The listener is detached from the old model before replacing it. The inner model gets the
     * same model so both resolve indices against one list. With a null model the flag keeps its
     * previous value.
     */
    public void setModel(ListModel model) {
        if (getModel() != null) {
            getModel().removeListDataListener(this);
        }
        super.setModel(model);
        _originalModel.setModel(model);
        if (getModel() != null) {
            getModel().addListDataListener(this);
            ListModel actualModel = model;
            _filterableListModelOnly = actualModel instanceof FilterableListModel ||
                    !(actualModel instanceof ListModelWrapper);
            while (_filterableListModelOnly && actualModel instanceof FilterableListModel) {
                actualModel = ((FilterableListModel) actualModel).getActualModel();
                _filterableListModelOnly = actualModel instanceof FilterableListModel ||
                        !(actualModel instanceof ListModelWrapper);
            }
        }
    }

    /**
     * The event's indices are actual indices from the inner model. They are translated into view
     * indices before being fired again.
     */
    public void valueChanged(ListSelectionEvent e) {
        int firstIndex = e.getFirstIndex();
        int lastIndex = e.getLastIndex();
        boolean isAdjusting = e.getValueIsAdjusting();
        // The adjusting flag is turned on before firing but turned off only after firing, so
        // listeners see a consistent adjusting state during the event.
        if (isAdjusting) {
            setValueIsAdjusting(isAdjusting);
        }

        if (_filterableListModelOnly) {
            int first = ListModelWrapperUtils.getIndexAt(getModel(), firstIndex);
            int last = ListModelWrapperUtils.getIndexAt(getModel(), lastIndex);
            // A negative result means the actual row has no view row. The range is then widened to
            // the first or last view row so the repaint still covers it.
            if (first < 0) {
                first = 0;
            }
            if (last < 0) {
                last = getModel().getSize() - 1;
            }
            fireValueChanged(first, last, isAdjusting);

            if (!isAdjusting) {
                setValueIsAdjusting(isAdjusting);
            }
        }
        else {
            // Wrappers may reorder rows, so each actual row in the range is mapped and the
            // smallest and largest visible view rows are kept. For example, actual rows 2..4
            // mapping to view 5, -1 and 1 give first 1 and last 5.
            int first = Integer.MAX_VALUE;
            int last = -1;
            for (int i = firstIndex; i <= lastIndex; i++) {
                int actualRow = ListModelWrapperUtils.getIndexAt(getModel(), i);
                if (actualRow >= 0 && actualRow < first) {
                    first = actualRow;
                }
                if (actualRow > last) {
                    last = actualRow;
                }
            }
            // Integer.MAX_VALUE means no row in the range was visible.
            if (first < 0 || first == Integer.MAX_VALUE) {
                first = 0;
            }
            if (last < 0) {
                last = getModel().getSize() - 1;
            }
            fireValueChanged(first, last, isAdjusting);

            if (!isAdjusting) {
                setValueIsAdjusting(isAdjusting);
            }
        }
    }

    public void intervalAdded(ListDataEvent e) {
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    public void contentsChanged(ListDataEvent e) {
    }

    /**
     * Inserts index intervals into the original selection model, one index at a time, mapping each index to the
     * actual index of the underlying model.
     *
     * @param index  the index where the interval ends.
     * @param length the length of the interval.
     * @param before whether to insert before the index.
     */
    public void insertIndexInterval(int index, int length, boolean before) {
        // Walks from the last index of the interval down to index, inserting a single mapped
        // actual index for each. For example, index 3 and length 2 insert for view rows 4 and then
        // 3.
        for (int i = index + length - 1; i >= index; i--) {
            _originalModel.insertIndexInterval(ListModelWrapperUtils.getActualIndexAt(getModel(), i), 1, before);
        }
    }

    public boolean isSelectedIndex(int index) {
        int actualRow = ListModelWrapperUtils.getActualIndexAt(getModel(), index);
        return _originalModel.isSelectedIndex(actualRow);
    }

    public void setSelectionInterval(int index0, int index1) {
        // Only the endpoints are mapped. If either endpoint has no actual index, the call does
        // nothing.
        if (_filterableListModelOnly) {
            int i0 = ListModelWrapperUtils.getActualIndexAt(getModel(), index0);
            int i1 = ListModelWrapperUtils.getActualIndexAt(getModel(), index1);
            if (i0 >= 0 && i1 >= 0) {
                _originalModel.setSelectionInterval(i0, i1);
            }
        }
        else {
            // A contiguous view range may map to scattered actual rows, so the selection is
            // cleared and then rebuilt one actual index at a time.
            _originalModel.clearSelection();

            int min = Math.min(index0, index1);
            int max = Math.max(index0, index1);
            for (int i = min; i <= max; i++) {
                int actualIndexAt = ListModelWrapperUtils.getActualIndexAt(getModel(), i);
                _originalModel.addSelectionInterval(actualIndexAt, actualIndexAt);
            }
        }
    }

    public void addSelectionInterval(int index0, int index1) {
        if (_filterableListModelOnly) {
            int i0 = ListModelWrapperUtils.getActualIndexAt(getModel(), index0);
            int i1 = ListModelWrapperUtils.getActualIndexAt(getModel(), index1);
            if (i0 >= 0 && i1 >= 0) {
                _originalModel.addSelectionInterval(i0, i1);
            }
        }
        else {
            // Same per-index mapping as setSelectionInterval, but the existing selection is kept.
            int min = Math.min(index0, index1);
            int max = Math.max(index0, index1);
            for (int i = min; i <= max; i++) {
                int actualIndexAt = ListModelWrapperUtils.getActualIndexAt(getModel(), i);
                _originalModel.addSelectionInterval(actualIndexAt, actualIndexAt);
            }
        }
    }

    public void removeSelectionInterval(int index0, int index1) {
        if (_filterableListModelOnly) {
            int i0 = ListModelWrapperUtils.getActualIndexAt(getModel(), index0);
            int i1 = ListModelWrapperUtils.getActualIndexAt(getModel(), index1);
            if (i0 >= 0 && i1 >= 0) {
                _originalModel.removeSelectionInterval(i0, i1);
            }
        }
        else {
            // Each view row is deselected on its own mapped actual row; only those rows change.
            int min = Math.min(index0, index1);
            int max = Math.max(index0, index1);
            for (int i = min; i <= max; i++) {
                int actualIndexAt = ListModelWrapperUtils.getActualIndexAt(getModel(), i);
                _originalModel.removeSelectionInterval(actualIndexAt, actualIndexAt);
            }
        }
    }


    /**
     * Both this model's own state and the inner model are cleared, since the superclass keeps its
     * own selection fields.
     */
    public void clearSelection() {
        super.clearSelection();
        _originalModel.clearSelection();
    }

    public void removeIndexInterval(int index0, int index1) {
        // Endpoint mapping as in setSelectionInterval; an unmapped endpoint skips the removal.
        if (_filterableListModelOnly) {
            int i0 = ListModelWrapperUtils.getActualIndexAt(getModel(), index0);
            int i1 = ListModelWrapperUtils.getActualIndexAt(getModel(), index1);
            if (i0 >= 0 && i1 >= 0) {
                _originalModel.removeIndexInterval(i0, i1);
            }
        }
        else {
            int min = Math.min(index0, index1);
            int max = Math.max(index0, index1);
            for (int i = min; i <= max; i++) {
                int actualIndexAt = ListModelWrapperUtils.getActualIndexAt(getModel(), i);
                _originalModel.removeIndexInterval(actualIndexAt, actualIndexAt);
            }
        }
    }

    /**
     * Anchor and lead are stored in the inner model as actual indices.
     */
    public void setAnchorSelectionIndex(int anchorIndex) {
        int actualRow = ListModelWrapperUtils.getActualIndexAt(getModel(), anchorIndex);
        _originalModel.setAnchorSelectionIndex(actualRow);
    }

    public void moveLeadSelectionIndex(int leadIndex) {
        int actualRow = ListModelWrapperUtils.getActualIndexAt(getModel(), leadIndex);
        _originalModel.moveLeadSelectionIndex(actualRow);
    }

    public void setLeadSelectionIndex(int leadIndex) {
        int actualRow = ListModelWrapperUtils.getActualIndexAt(getModel(), leadIndex);
        _originalModel.setLeadSelectionIndex(actualRow);
    }

    public int getMinSelectionIndex() {
        // The smallest selected actual row may be filtered out. In that case the scan moves up to
        // the largest selected actual row, returning the first one that has a view row. If none
        // do, the negative index is returned.
        if (_filterableListModelOnly) {
            int actualIndex = _originalModel.getMinSelectionIndex();
            int index = ListModelWrapperUtils.getIndexAt(getModel(), actualIndex);
            if (index < 0) {
                int maxActualIndex = _originalModel.getMaxSelectionIndex();
                for (int i = actualIndex + 1; i <= maxActualIndex; i++) {
                    index = ListModelWrapperUtils.getIndexAt(getModel(), i);
                    if (index >= 0) {
                        return index;
                    }
                }
            }
            return index;
        }
        else {
            // Every selected actual row between the inner minimum and maximum is mapped, and the
            // smallest visible view row wins. For example, selected actual rows 1 and 6 mapping to
            // view 4 and 0 give 0. The result is -1 if none are visible.
            int minActualRow = _originalModel.getMinSelectionIndex();
            int maxActualRow = _originalModel.getMaxSelectionIndex();
            int minRow = Integer.MAX_VALUE;
            for (int i = minActualRow; i <= maxActualRow; i++) {
                if (_originalModel.isSelectedIndex(i)) {
                    int row = ListModelWrapperUtils.getIndexAt(getModel(), i);
                    if (row >= 0 && row < minRow) {
                        minRow = row;
                    }
                }
            }
            return minRow == Integer.MAX_VALUE ? -1 : minRow;
        }
    }

    public int getMaxSelectionIndex() {
        // Mirror of getMinSelectionIndex: when the largest selected actual row has no view row,
        // the scan moves down toward the smallest.
        if (_filterableListModelOnly) {
            int actualIndex = _originalModel.getMaxSelectionIndex();
            int index = ListModelWrapperUtils.getIndexAt(getModel(), actualIndex);
            if (index < 0) {
                int minActualIndex = _originalModel.getMinSelectionIndex();
                for (int i = actualIndex - 1; i >= minActualIndex; i--) {
                    index = ListModelWrapperUtils.getIndexAt(getModel(), i);
                    if (index >= 0) {
                        return index;
                    }
                }
            }
            return index;
        }
        else {
            // Scans selected actual rows from the top and keeps the largest view row. Rows with no
            // view row map to negative values, so they never raise maxRow above -1.
            int maxActualRow = _originalModel.getMaxSelectionIndex();
            int maxRow = -1;
            int minActualRow = _originalModel.getMinSelectionIndex();
            for (int i = maxActualRow; i >= minActualRow; i--) {
                if (_originalModel.isSelectedIndex(i)) {
                    int row = ListModelWrapperUtils.getIndexAt(getModel(), i);
                    if (row > maxRow) {
                        maxRow = row;
                    }
                }
            }
            return maxRow;
        }
    }

    /**
     * The result is negative when the anchor's actual row has no view row; the same holds for the
     * lead.
     */
    public int getAnchorSelectionIndex() {
        int actualRow = _originalModel.getAnchorSelectionIndex();
        return ListModelWrapperUtils.getIndexAt(getModel(), actualRow);
    }

    public int getLeadSelectionIndex() {
        int actualRow = _originalModel.getLeadSelectionIndex();
        return ListModelWrapperUtils.getIndexAt(getModel(), actualRow);
    }
}
