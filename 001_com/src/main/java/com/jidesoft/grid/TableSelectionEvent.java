package com.jidesoft.grid;

import javax.swing.event.ListSelectionEvent;

/**
 * An event that describes the selection in JTable or TreeTable.
 * <p/>
 * The selection represented by this event is the range of rows between
 * <code>firstRowIndex</code> and <code>lastRowIndex</code> and the range of columns between
 * <code>firstColumnIndex</code> and <code>lastColumnIndex</code>.
 */
public class TableSelectionEvent extends ListSelectionEvent {

    /**
     * The column range complements the row range held by ListSelectionEvent.
     */
    private int _firstColumnIndex;
    private int _lastColumnIndex;

    /**
     * Represents a change in selection of whole rows. The column range starts at 0 and ends at
     * <code>columnCount</code>.
     *
     * @param source the object that originated the event
     */
    public TableSelectionEvent(Object source, int firstRowIndex, int lastRowIndex, int columnCount, boolean isAdjusting) {
        super(source, firstRowIndex, lastRowIndex, isAdjusting);

        // only rows are selected, so the column range is always 0 to columnCount
        _firstColumnIndex = 0;
        _lastColumnIndex = columnCount;
    }

    /**
     * Column bounds are stored as given, without ordering or range checks.
     */
    public TableSelectionEvent(Object source, int firstRowIndex, int lastRowIndex, int firstColumnIndex, int lastColumnIndex, boolean isAdjusting) {
        super(source, firstRowIndex, lastRowIndex, isAdjusting);
        _firstColumnIndex = firstColumnIndex;
        _lastColumnIndex = lastColumnIndex;
    }

    /**
     * Returns the row index of first row changed in this event.
     *
     * @see ListSelectionEvent#getFirstIndex()
     */
    public int getFirstRowIndex() {
        // Row bounds are ListSelectionEvent's first and last index, so the two pairs of getters
        // stay consistent.
        return super.getFirstIndex();
    }

    /**
     * Returns the row index of last row changed in this event.
     *
     * @see ListSelectionEvent#getLastIndex()
     */
    public int getLastRowIndex() {
        return super.getLastIndex();
    }

    /**
     * Returns the column index of first column changed in this event.
     */
    public int getFirstColumnIndex() {
        return _firstColumnIndex;
    }

    /**
     * Returns the column index of last column changed in this event.
     */
    public int getLastColumnIndex() {
        return _lastColumnIndex;
    }

    @Override
    public String toString() {
        String buffer = " source=" + getSource() +
                " firsRowIndex = " + getFirstIndex() +
                " lastRowIndex = " + getLastIndex() +
                " firsColumntIndex = " + getFirstColumnIndex() +
                " lastColumnIndex = " + getLastColumnIndex() +
                " isAdjusting = " + getValueIsAdjusting() +
                " ";
        return getClass().getName() + "[" + buffer + "]";
    }
}
