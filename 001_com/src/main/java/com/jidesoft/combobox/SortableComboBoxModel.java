package com.jidesoft.combobox;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.list.ListModelWrapper;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductVerifier;

import java.util.Comparator;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A sortable list model wrapper.
 */
public class SortableComboBoxModel extends DefaultComboBoxModelWrapper implements ListDataListener {

    /**
     * Comparison results are multiplied in sign by the sort order: positive keeps them, negative
     * flips them.
     */
    public static final int SORT_ASCENDING = 1;

    public static final int SORT_DESCENDING = -1;

    public static final int UNSORTED = 0;

    /**
     * A new model starts sorted ascending, so the first setActualModel already produces a sorted
     * view.
     */
    private int _sortOrder = SORT_ASCENDING;

    private boolean _autoResort = true;

    private boolean _optimized = true;

    private ComparatorContext _comparatorContext;

    private boolean _alwaysUseComparators = false;

    private Comparator _comparator;

    protected EventListenerList listenerList = new EventListenerList();

    // verifies the license classes before the model is used
    static {
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        if (!ProductVerifier.isProductValid(4)) {
            Lm.showInvalidProductMessage(SortableComboBoxModel.class.getName(), 4);
        }
    }

    /**
     * Without a model nothing is sorted until setActualModel is called.
     */
    public SortableComboBoxModel() {
    }

    public SortableComboBoxModel(ComboBoxModel model) {
        setActualModel(model);
    }

    @Override
    public void setActualModel(ComboBoxModel model) {
        if (getActualModel() != null) {
            getActualModel().removeListDataListener(this);
        }
        super.setActualModel(model);
        // This model must hear the wrapped model's changes so it can keep _indexes in step; a null
        // model fails here.
        model.addListDataListener(this);
        reallocateIndexes();
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        super.intervalAdded(e);
        if (_sortOrder == UNSORTED) {
            reallocateIndexes();
            fireIntervalAdded(e.getSource(), e.getIndex0(), e.getIndex1());
            return;
        }

        // When not optimized, every change re-sorts the whole list and reports all rows as
        // changed.
        if (!isOptimized()) {
            doSort();
            fireContentsChanged(this, 0, getSize() - 1);
        }
        else {
            // Rows are taken in ascending order, because each insert or append shifts the stored
            // row numbers at or above the new row up by one.
            for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
                if (isAutoResort()) {
                    int index = insert(i);
                    fireIntervalAdded(e.getSource(), index, index);
                }
                else {
                    int index = append(i);
                    fireIntervalAdded(e.getSource(), index, index);
                }
            }
        }
    }

    /**
     * Row numbers in the event refer to the wrapped model, while the fired events report positions
     * in this sorted view.
     */
    @Override
    public void intervalRemoved(ListDataEvent e) {
        super.intervalRemoved(e);
        if (_sortOrder == UNSORTED) {
            reallocateIndexes();
            fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
            return;
        }

        if (!isOptimized()) {
            doSort();
            fireContentsChanged(this, 0, getSize() - 1);
        }
        else {
            // A removal that spans the whole range rebuilds the indexes at once instead of
            // removing rows one by one.
            if (e.getIndex0() == 0 && e.getIndex1() == getSize() - 1) {
                reallocateIndexes();
                fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
            }
            else {
                // Rows go from last to first so that removing row i only shifts rows above it,
                // never rows still to be removed.
                for (int i = e.getIndex1(); i >= e.getIndex0(); i--) {
                    int index = getIndexAt(i);
                    if (index != -1) {
                        remove(i);
                        fireIntervalRemoved(this, index, index);
                    }
                }
            }
        }
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        super.contentsChanged(e);
        if (_sortOrder == UNSORTED) {
            reallocateIndexes();
            fireContentsChanged(this, e.getIndex0(), e.getIndex1());
            return;
        }

        if (!isOptimized()) {
            doSort();
            fireContentsChanged(this, 0, getSize() - 1);
        }
        else {
            if (isAutoResort()) {
                // A changed row is taken out and put back by binary search; remove(i) then
                // insert(i) leaves the other row numbers unchanged.
                for (int i = e.getIndex1(); i >= e.getIndex0(); i--) {
                    int index = getIndexAt(i);
                    // A row that is not in the view is left out.
                    if (index != -1) {
                        remove(i);
                        insert(i);
                        fireContentsChanged(this, index, index);
                    }
                }
            }
            else {
                // Without autoResort the rows keep their positions and only a full repaint is
                // signalled.
                fireContentsChanged(this, 0, getSize() - 1);
            }
        }
    }

    /**
     * Do the actual sort
     */
    private void doSort() {
        reallocateIndexes();
        // The merge sort shuttles between two arrays and needs both to start with the same
        // contents; the result ends up in _indexes.
        sort(_indexes.clone(), _indexes, 0, _indexes.length);
    }

    protected int search(final int[] a, int row) {
        return binarySearch(a, row);
    }

    /**
     * Returns the position of a row that compares equal, or else the insertion point. For rows
     * with values 1, 3, 5 and a new row with value 4, it returns 2. Among equal rows, any one of
     * them may be found.
     */
    private int binarySearch(int[] a, int row) {
        int low = 0;
        int high = a.length - 1;
        int mid = high;
        boolean found = false;

        while (low <= high) {
            mid = (low + high) >> 1;
            // a holds row numbers in sorted order, so rows are compared by their values in the
            // model.
            int cmp = compare(a[mid], row);

            if (cmp < 0) {
                low = mid + 1;
            }
            else if (cmp > 0) {
                high = mid - 1;
            }
            else {
                found = true;
                break;
            }
        }

        return found ? mid : low;
    }

    protected void sort(final int[] src, int[] des, int start, int end) {
        shuttlesort(src, des, start, end);
    }

    /**
     * Compare two rows.
     *
     * @param row1 first row
     * @param row2 second row
     * @return int The result (negative, zero or positive), reversed when the sort order is descending.
     */
    protected int compare(int row1, int row2) {
        int compare = compareRows(row1, row2);
        if (compare != 0) {
            // Descending order only flips non-zero results, so rows that tie stay tied.
            return _sortOrder > 0 ? compare : -compare;
        }
        return 0;
    }

    /**
     * A stable merge sort. It requires twice the space of an in-place algorithm and shuttles the values between the
     * two arrays.
     */
    private void shuttlesort(final int[] from, final int[] to, final int low, final int high) {
        // Ranges of zero or one element are already sorted; this relies on from and to holding the
        // same values there.
        if (high - low < 2) {
            return;
        }
        int middle = (low + high) / 2;
        // The roles of the arrays swap at each level, so both halves end up sorted in from before
        // they are merged into to.
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

        /* Short-cut: if the two halves of this subset are already
         * ordered, no further comparisons are needed and the sub-array
         * is just copied. The array must be copied rather than assigned
         * so that sister calls in the recursion stay in sync. The
         * short-cut is skipped when there are three elements or less. */

        if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
            for (int i = low; i < high; i++) {
                to[i] = from[i];
            }
            return;
        }

        // A normal merge.

        for (int i = low; i < high; i++) {
            // Taking from the left half on ties keeps the sort stable.
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            }
            else {
                to[i] = from[q++];
            }
        }
    }

    /**
     * Null values sort before all others, or after them when the order is descending.
     */
    private int compareRows(int row1, int row2) {
        Object value1 = _model.getElementAt(row1);
        Object value2 = _model.getElementAt(row2);
        if (value1 == null && value2 == null) {
            return 0;
        }
        else if (value1 == null) {
            return -1;
        }
        else if (value2 == null) {
            return 1;
        }

        return compare(value1, value2);
    }

    /**
     * Compare two objects.
     *
     * @param value1 the value1
     * @param value2 the value2
     * @return int The result (negative, zero or positive). This method will catch all exception. If there
     *         is any error, it will assume the two values are the same and thus return 0.
     */
    protected int compare(Object value1, Object value2) {
        Comparator comparator;
        try {
            // If a comparator or a context is set, or alwaysUseComparators is on, the built-in
            // String and Comparable handling is skipped.
            if (isAlwaysUseComparators() || getComparator() != null || getComparatorContext() != null) {
                comparator = getComparator();

                if (comparator == null) {
                    // The comparator is looked up by the class of the first value only.
                    comparator = ObjectComparatorManager.getComparator(value1.getClass(), getComparatorContext());
                }
                return comparator.compare(value1, value2);
            }
            else {
                if ((value1 == null) && (value2 == null)) {
                    return 0;
                }
                else if (value1 == null) {
                    return -1;
                }
                else if (value2 == null) {
                    return 1;
                }
                else if ((value1 instanceof String) && (value2 instanceof String)) {
                    // Strings compare without regard to case, so "apple" sorts before "Banana".
                    return ((String) value1).compareToIgnoreCase((String) value2);
                }
                else if ((value1 instanceof Comparable) && (value2 instanceof Comparable) && value1.getClass().isAssignableFrom(value2.getClass())) {
                    return ((Comparable) value1).compareTo(value2);
                }
                else if ((value1 instanceof Comparable) && (value2 instanceof Comparable) && value2.getClass().isAssignableFrom(value1.getClass())) {
                    return -((Comparable) value2).compareTo(value1);
                }
                else {
                    comparator = getComparator();

                    if (comparator == null) {
                        comparator = ObjectComparatorManager.getComparator(value1.getClass(), getComparatorContext());
                    }
                    return comparator.compare(value1, value2);
                }
            }
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Gets the comparator of the model.
     *
     * @return the comparator.
     */
    public Comparator getComparator() {
        return _comparator;
    }

    /**
     * Sets the comparator of the model.
     *
     * @param comparator a new comparator
     */
    public void setComparator(Comparator comparator) {
        _comparator = comparator;
    }

    /**
     * Gets the ComparatorContext of the model.
     *
     * @return the comparatorContext.
     */
    public ComparatorContext getComparatorContext() {
        return _comparatorContext;
    }

    /**
     * Sets the ComparatorContext of the model.
     *
     * @param comparatorContext a new comparatorContext
     */
    public void setComparatorContext(ComparatorContext comparatorContext) {
        _comparatorContext = comparatorContext;
    }

    /**
     * Gets the sort order.
     *
     * @return the sort order. It will be UNSORTED, SORT_ASCENDING or SORT_DESCENDING.
     */
    public int getSortOrder() {
        return _sortOrder;
    }

    /**
     * Sets the sort order.
     *
     * @param sortOrder the sort order. It must be UNSORTED, SORT_ASCENDING or SORT_DESCENDING.
     */
    public void setSortOrder(int sortOrder) {
        // Only -1, 0 and 1 are accepted.
        if (sortOrder != UNSORTED && sortOrder != SORT_ASCENDING && sortOrder != SORT_DESCENDING) {
            throw new IllegalArgumentException("Sort order must be one of the three values: UNSORTED, SORT_DESCENDING or SORT_ASCENDING");
        }
        _sortOrder = sortOrder;
        if (_sortOrder == UNSORTED) {
            // reset goes through unsort, which also fires the sort event.
            reset();
        }
        else {
            doSort();
            fireContentsChanged(this, 0, getSize() - 1);
            fireSortEvent();
        }
    }

    /**
     * Sorts the ListModel in ascending order.
     */
    public void sort() {
        setSortOrder(SORT_ASCENDING);
    }

    /**
     * Sorts the ListModel with a specific order.
     *
     * @param sortOrder the sort order. It must be UNSORTED, SORT_ASCENDING or SORT_DESCENDING.
     */
    public void sort(int sortOrder) {
        setSortOrder(sortOrder);
    }

    /**
     * Unsorts the ListModel, change sortOrder to be UNSORTED. It will reallocate the indexes internally. It will also
     * call fireContentsChanged() and fireSortEvent().
     */
    public void unsort() {
        _sortOrder = UNSORTED;
        reallocateIndexes();
        fireContentsChanged(this, 0, getSize() - 1);
        fireSortEvent();
    }

    /**
     * Resets the model to unsorted state.
     */
    public void reset() {
        unsort();
    }

    @Override
    public void setIndexes(int[] indexes) {
        // Set sort order to unsorted before calling super.setIndexes
        _sortOrder = UNSORTED;
        super.setIndexes(indexes);
    }

    /**
     * Unwraps nested ListModelWrappers until a sortable model is found. Returns null if there is
     * none, or if model is null.
     */
    public static SortableComboBoxModel getSortableListModel(ListModel model) {
        while (true) {
            if (model instanceof SortableComboBoxModel) {
                return (SortableComboBoxModel) model;
            }
            else if (model instanceof ListModelWrapper) {
                model = ((ListModelWrapper) model).getActualModel();
            }
            else {
                return null;
            }
        }
    }

    /**
     * Checks if it is optimized.
     *
     * @return true if it is optimized; otherwise false.
     */
    public boolean isOptimized() {
        return _optimized;
    }

    /**
     * Sets the optimized state. Optimized means whenever a add/remove/change event comes, only the specific row is
     * re-inserted instead of re-sorting the whole list.
     *
     * @param optimized the flag.
     */
    public void setOptimized(boolean optimized) {
        _optimized = optimized;
    }

    /**
     * Checks if it is autoResort.
     *
     * @return true if it is autoResort; otherwise false.
     */
    public boolean isAutoResort() {
        return _autoResort;
    }

    /**
     * Sets the autoResort state. AutoResort means whenever a add/remove/change event comes, the list is kept sorted.
     * Otherwise, the new row will be at the end of the list and the list is unsorted.
     *
     * @param autoResort the flag.
     */
    public void setAutoResort(boolean autoResort) {
        _autoResort = autoResort;
    }

    /**
     * Sorts the list, using the current sorting method (SORT_ASCENDING or SORT_DESCENDING). No extra calls to
     * fireSortEvent().
     * <p/>
     * See {@link #unsort()} to remove sorting from the list.
     */
    public void resort() {
        // Unlike setSortOrder, this fires no SortEvent, and it does nothing while unsorted.
        if (_sortOrder != UNSORTED) {
            doSort();
            fireContentsChanged(this, 0, getSize() - 1);
        }
    }

    /**
     * Adds a listener to get notified when a SortEvent occurs.
     *
     * @param listener the SortListener
     */
    public void addSortListener(SortListener listener) {
        listenerList.add(SortListener.class, listener);
    }

    /**
     * Removes a listener.
     *
     * @param listener the SortListener
     */
    public void removeSortListener(SortListener listener) {
        listenerList.remove(SortListener.class, listener);
    }

    /**
     * Gets all the SortListeners.
     */
    public SortListener[] getSortListeners() {
        return listenerList.getListeners(SortListener.class);
    }

    /**
     * Notifies all listeners of the SortEvent.
     */
    public void fireSortEvent() {
        Object[] listeners = listenerList.getListenerList();
        SortEvent sortEvent = null;
        // The listener list holds pairs of class and listener, so the loop steps back by two. One
        // event is created lazily and shared by all listeners.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SortListener.class) {
                if (sortEvent == null) {
                    sortEvent = new SortEvent(this);
                }
                ((SortListener) listeners[i + 1]).sortChanged(sortEvent);
            }
        }
    }

    /**
     * Drops the row's position from _indexes, then shifts higher row numbers down. For example,
     * with [2, 0, 1] and row 0 removed, the result is [2, 1], which becomes [1, 0].
     */
    private void remove(int rowIndex) {
        int index = getIndexAt(rowIndex);
        int[] old = _indexes.clone();
        _indexes = new int[old.length - 1];
        // copy [0, index-1]
        System.arraycopy(old, 0, _indexes, 0, index);
        // copy [index, length-1]
        System.arraycopy(old, index + 1, _indexes, index, _indexes.length - index);

        for (int i = 0; i < _indexes.length; i++) {
            int j = _indexes[i];
            if (j > rowIndex) {
                _indexes[i] = j - 1;
            }
        }
    }

    /**
     * Insert a new row. By doing so, we don't need to run the expensive sorting method. Instead, we only need to find
     * the place to insert the new row.
     *
     * @param rowIndex the row index.
     * @return the new row index.
     */
    private int insert(int rowIndex) {
        // first adjust the index from the user model. all the indices after this new row will need to be incremented as the new row will need to be inserted
        for (int i = 0; i < _indexes.length; i++) {
            // This frees rowIndex, so the new row can take that number without clashing with an
            // existing entry.
            int j = _indexes[i];
            if (j >= rowIndex) {
                _indexes[i] = j + 1;
            }
        }

        // second get the new row index in sorted model using binary search
        int searchIndex = search(_indexes, rowIndex);

        // third insert the new row into the right position
        int[] old = _indexes.clone();
        _indexes = new int[old.length + 1];
        // copy [0, index-1]
        System.arraycopy(old, 0, _indexes, 0, searchIndex);
        // insert the row
        _indexes[searchIndex] = rowIndex;
        // copy [index, length-1]
        System.arraycopy(old, searchIndex, _indexes, searchIndex + 1, _indexes.length - searchIndex - 1);

        return searchIndex;
    }

    /**
     * Adds the row at the end without a search, so after this the view is no longer fully sorted.
     */
    private int append(int rowIndex) {
        for (int i = 0; i < _indexes.length; i++) {
            int j = _indexes[i];
            if (j >= rowIndex) {
                _indexes[i] = j + 1;
            }
        }

        int[] old = _indexes.clone();
        _indexes = new int[old.length + 1];
        // copy [0, length-1]
        System.arraycopy(old, 0, _indexes, 0, old.length);
        // append the row at the end
        _indexes[old.length] = rowIndex;

        return old.length;
    }

    /**
     * Returns true if it's always use comparator.
     *
     * @return the check result
     */
    public boolean isAlwaysUseComparators() {
        return _alwaysUseComparators;
    }

    /**
     * Sets the always use comparator flag
     *
     * @param alwaysUseComparators true or false
     */
    public void setAlwaysUseComparators(boolean alwaysUseComparators) {
        _alwaysUseComparators = alwaysUseComparators;
    }
}
