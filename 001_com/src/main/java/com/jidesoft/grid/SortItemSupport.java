package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class SortItemSupport {

    protected List<ISortableTableModel.SortItem> _sortingColumns = new ArrayList<ISortableTableModel.SortItem>();
    /**
     * -1 means there is no limit on remembered sort items.
     */
    private int _maximumSortColumns = -1;
    /**
     * Priority 0 appends new sort items and 1 inserts them first. setSortPriority rejects any
     * other value.
     */
    private int _sortPriority = 0;
    private boolean _multiColumnSortable = true;
    private boolean _sortable = true;
    private int[] _masterSortColumns;

    public int[] getMasterSortColumns() {
        return _masterSortColumns;
    }

    public void setMasterSortColumns(int[] masterSortColumns) {
        _masterSortColumns = masterSortColumns;
    }

    /**
     * Gets the position of the given column inside the master sort columns.
     *
     * @param masterSortColumn the index of the master sort column
     * @return the position of the column in the master sort columns. This index starts from 0 and follows the order of
     *         the master sort columns array.
     *         -1 if the column is not a master sort column.
     */
    public int getMasterSortColumnIndex(int masterSortColumn) {
        // A null array gives -1. If a column repeats, its first position is returned.
        int[] masterSortColumns = getMasterSortColumns();
        if (masterSortColumns != null) {
            for (int i = 0; i < masterSortColumns.length; i++) {
                if (masterSortColumns[i] == masterSortColumn) {
                    return i;
                }
            }
        }
        return -1;
    }

    ISortableTableModel.SortItem getSortItemForColumn(int columnIndex) {
        // The first match wins, and its list position is the column's sort rank.
        for (ISortableTableModel.SortItem sortColumnId : _sortingColumns) {
            if (sortColumnId.getColumn() == columnIndex) {
                return sortColumnId;
            }
        }

        return null;
    }

    protected void addSortItem(ISortableTableModel.SortItem sortItem) {
        /*
         * if we have reached the limit, replace the last one and return
         */
        if (getMaximumSortColumns() != -1 && _sortingColumns.size() >= getMaximumSortColumns()) {
            if (getSortPriority() == 1) /*
                                                                                 * new
                                                                                 * clicks
                                                                                 * replace
                                                                                 * the
                                                                                 * last
                                                                                 * one
                                                                                 * if
                                                                                 * it
                                                                                 * really
                                                                                 * becomes
                                                                                 * too
                                                                                 * many
                                                                                 */ {
                _sortingColumns.add(0, sortItem);
                // Adding first makes index getMaximumSortColumns() point at the old last item, so
                // that item is dropped. With a limit of 2, [A, B] plus C becomes [C, A, B], then
                // [C, A]. With a limit of 0 the new item itself is removed again. Only one item is
                // removed, so a list already above the limit stays above it.
                _sortingColumns.remove(getMaximumSortColumns());
            } else if (getSortPriority() == 0 && getMaximumSortColumns() > 0) {
                // the new item takes the place of the last one
                _sortingColumns.set(_sortingColumns.size() - 1, sortItem);
            }
        } else {
            if (getSortPriority() == 1) /*
                                                                                 * if
                                                                                 * you
                                                                                 * are
                                                                                 * not
                                                                                 * under
                                                                                 * limit,
                                                                                 * insert
                                                                                 * at
                                                                                 * the
                                                                                 * first
                                                                                 */ {
                _sortingColumns.add(0, sortItem);
            } else if (getSortPriority() == 0) /*
                                                                                        * insert
                                                                                        * at
                                                                                        * the
                                                                                        * end
                                                                                        */ {
                _sortingColumns.add(sortItem);
            }
        }
    }

    public boolean sortColumn(int columnIndex) {
        return sortColumn(columnIndex, false, true);
    }

    public boolean sortColumn(int columnIndex, boolean clearExistingSortColumn) {
        return sortColumn(columnIndex, clearExistingSortColumn, true);
    }

    public boolean unsortColumn(int columnIndex) {
        ISortableTableModel.SortItem sortItem = getSortItemForColumn(columnIndex);
        if (sortItem != null) {
            _sortingColumns.remove(sortItem);
            return true;
        }

        return false;
    }

    /**
     * This flips the direction in place and keeps the column's rank.
     */
    public boolean reverseColumnSortOrder(int columnIndex) {
        ISortableTableModel.SortItem item = getSortItemForColumn(columnIndex);
        if (item != null) {
            item.reverse();
            return true;
        }

        return false;
    }

    /**
     * The list is cleared before the lookup, so with clearExistingSortColumn the column is always
     * added as a new item. This returns false only when the column is already sorted in the
     * requested direction. An existing item keeps its rank and only changes direction.
     */
    public boolean sortColumn(int columnIndex, boolean clearExistingSortColumn, boolean sortIncreasing) {
        if (clearExistingSortColumn) {
            _sortingColumns.clear();
        }

        ISortableTableModel.SortItem sortItem = getSortItemForColumn(columnIndex);
        boolean changed = false;
        if (sortItem == null) {
            sortItem = new ISortableTableModel.SortItem(columnIndex);
            sortItem.ascending = sortIncreasing;
            addSortItem(sortItem);
            changed = true;
        } else if (sortItem.ascending != sortIncreasing) {
            changed = true;
            sortItem.ascending = sortIncreasing;
        }

        return changed;
    }

    public boolean isColumnSorted(int columnIndex) {
        return getSortItemForColumn(columnIndex) != null;
    }

    /**
     * Tells a column's sorting order.
     *
     * @param modelIndex real index in model (not view index, because without sorting these indices might be different)
     * @return true if column is sorted ascending, false if it is sorted descending or not sorted at all.
     * @use {@link #isColumnSorted(int)} to know if column is sorted or not.
     */
    public boolean isColumnAscending(int modelIndex) {
        ISortableTableModel.SortItem columnSortItem = getSortItemForColumn(modelIndex);
        // Unsorted columns also report false, so isColumnSorted is needed to tell them apart.
        return columnSortItem != null && columnSortItem.isAscending();
    }


    public boolean reset() {
        // Returns true only when there were sort items to clear.
        if (!isEmpty()) {
            _sortingColumns.clear();
            return true;
        }

        return false;
    }

    protected boolean isEmpty() {
        // A null list counts as empty.
        return _sortingColumns == null || _sortingColumns.size() == 0;
    }

    public List<ISortableTableModel.SortItem> getSortingColumns() {
        return new ArrayList<ISortableTableModel.SortItem>(_sortingColumns);
    }

    public void setSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
        // This stores the caller's list itself, so later changes through either reference are
        // shared. getSortingColumns hands out a copy instead.
        _sortingColumns = sortingColumns;
    }


    /**
     * Gets the rank of column inside sorted column list. Rank 0 means column is first sorted column.
     *
     * @param column the column index
     * @return order of column in sort list or else -1 if column is not in sort list at all.
     */
    public int getColumnSortRank(int column) {
        for (int i = 0; i < _sortingColumns.size(); i++) {
            ISortableTableModel.SortItem sortItem = _sortingColumns.get(i);
            if (sortItem.getColumn() == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns whether the sorting should be done by allowing multiple columns sorted cooperatively.
     */
    public boolean isMultiColumnSortable() {
        return _multiColumnSortable;
    }

    /**
     * Sets the multi sort property.
     */
    public void setMultiColumnSortable(boolean multi) {
        if (_multiColumnSortable == multi)
            return;

        _multiColumnSortable = multi;

    }

    /**
     * Returns whether the table model support sorting.
     *
     * @return true if it is sortable. Otherwise, false.
     */
    public boolean isSortable() {
        return _sortable;
    }

    /**
     * Sets the sortable state.
     *
     * @param sortable the state. true means sortable. Otherwise, no sort is allowed.
     */
    public void setSortable(boolean sortable) {
        _sortable = sortable;
    }

    /**
     * Gets the priority for this sort item when the number of maximum sort columns is reached. FIFO means first in first
     * out, and FILO means first in last out.
     *
     * @return FILO or FIFO.
     */
    public int getSortPriority() {
        return _sortPriority;
    }

    public void setSortPriority(int sortPriority) {
        if (sortPriority != 1 && sortPriority != 0)
            throw new IllegalArgumentException("sortPriority must be one the following value: " + "SORT_PRIORITY_FILO (the default), or SORT_PRIORITY_FIFO");
        _sortPriority = sortPriority;
    }

    /**
     * Gets the maximum number of sort items to be remembered. If the number of sort items exceeds this maximum, the
     * last one will be removed to add the new sort item.
     *
     * @return the maximum number of sort items to be remembered.
     */
    public int getMaximumSortColumns() {
        return _maximumSortColumns;
    }

    /**
     * Sets the maximum number of sort columns which gets a chance to be involved in this sorting. The default is
     * unlimited (or -1).
     *
     * @param maxColumns the maximum number of columns that involved in a sort. If the number is -1, there is no limit
     */
    public void setMaximumSortColumns(int maxColumns) {
        // The value is stored unchecked, and only -1 turns the limit off.
        _maximumSortColumns = maxColumns;
    }

    public interface SortOrderHandler {
        void toggleSortOrder(int viewColumn, boolean addToCurrentSort);
    }

    private SortOrderHandler _sortOrderHandler;

    public SortOrderHandler getSortOrderHandler() {
        return _sortOrderHandler;
    }

    public void setSortOrderHandler(SortOrderHandler sortOrderHandler) {
        this._sortOrderHandler = sortOrderHandler;
    }

    /**
     * Toggle sort order of table column. If column is not sorted, it will be sorted by this column. If column is already
     * sorted, we reverse the order or unsort it if already descending.
     *
     * @param viewColumn       the column to toggle
     * @param addToCurrentSort whether to keep the other sorted columns when multi-column sorting is allowed
     */
    public void toggleSortOrder(int viewColumn, boolean addToCurrentSort) {
        // A handler replaces the built-in toggle logic completely.
        SortOrderHandler sortOrderHandler = getSortOrderHandler();
        if (sortOrderHandler != null) {
            sortOrderHandler.toggleSortOrder(viewColumn, addToCurrentSort);
            return;
        }
        // Each call moves a column from unsorted to ascending to descending and back to unsorted.
        // viewColumn is used unconverted as the sort item column. Adding to the current sort
        // changes only this column. Otherwise a newly sorted column replaces all others, and the
        // third call clears every column.
        if (isMultiColumnSortable() && addToCurrentSort) {
            if (!isColumnSorted(viewColumn)) {
                sortColumn(viewColumn, false, true);
            } else if (isColumnAscending(viewColumn)) {
                reverseColumnSortOrder(viewColumn);
            } else {
                unsortColumn(viewColumn);
            }
        } else {
            if (!isColumnSorted(viewColumn)) {
                sortColumn(viewColumn, true, true);
            } else if (isColumnAscending(viewColumn)) {
                reverseColumnSortOrder(viewColumn);
            } else {
                reset();
            }
        }
    }
}
