package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * CompoundTableModelEvent allows putting multiple TableModelEvents into one event so that when these changes are fired,
 * the listeners will be updated once for all these events.
 */
public class CompoundTableModelEvent extends TableModelEvent {

    private static final long serialVersionUID = -5215107260235160375L;

    /**
     * Created on the first addEvent call; while null, getEvents returns an empty array and
     * removeEvent does nothing.
     */
    private List<TableModelEvent> _events;
    /**
     * Copied onto every merged event built by fireTableModelEvent, so listeners can still reach
     * the change that started the batch.
     */
    private TableModelEvent _originalEvent;

    private boolean _consumed;

    private boolean _debug;
    /**
     * Holds one stack per event and is filled only while debug is on. It is indexed the same way
     * as _events, and printDebugInfo pairs entry i with event i.
     */
    private List<StackTraceElement[]> _eventAddedStack;

    /**
     * Creates a new compound table change event indicating that everything in the table
     * has possibly changed.
     *
     * @param source the table model with the new data
     */
    public CompoundTableModelEvent(TableModel source) {
        super(source);
    }

    /**
     * Creates a new compound table change event indicating
     * that only the values of the given row have changed.
     *
     * @param source   the table model being changed
     * @param firstRow the row where the data has changed
     */
    public CompoundTableModelEvent(TableModel source, int firstRow) {
        super(source, firstRow);
    }

    /**
     * Creates a new compound table change event indicating
     * that only the values of a range of consecutive rows affected
     * by the change have chahged.
     *
     * @param source   the table model being changed
     * @param firstRow the first row in the range of rows where the data
     *                 has changed
     * @param lastRow  the last row in the range of rows where the data
     *                 has changed
     */
    public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow) {
        super(source, firstRow, lastRow);
    }

    /**
     * Creates a new compound table change event indicating
     * that the indicated range of consecutive rows was updated
     * in the given column.
     *
     * @param source   the table model being changed
     * @param firstRow the first row in the range of rows where the data
     *                 has changed
     * @param lastRow  the last row in the range of rows where the data
     *                 has changed
     * @param column   the column where the modifications took place
     *                 or <code>ALL_COLUMNS</code> if all columns in the range of
     *                 affected rows should be considered changed.
     */
    public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow, int column) {
        super(source, firstRow, lastRow, column);
    }

    /**
     * Creates a new compound table change event for the given range of rows, column
     * and type of change (insert, update or delete).
     *
     * @param source   the table model that was modified
     * @param firstRow the first row modified
     * @param lastRow  the last row modified
     * @param column   the column modified or ALL_COLUMNS
     * @param type     the type of change (INSERT, UPDATE or DELETE)
     */
    public CompoundTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type) {
        super(source, firstRow, lastRow, column, type);
    }

    /**
     * Appends a new table change event to this compound event.
     * If the event list we use for event storage is <code>null</code>,
     * we will create a new <code>ArrayList</code>.
     * <p/>
     * <b>Note:</b> If debug is on, the stack trace of the current thread is recorded as well.
     *
     * @param event the new table change event to be appended to event list
     */
    public void addEvent(TableModelEvent event) {
        // -1 is never a valid position, so the event always goes to the end.
        addEvent(-1, event);
    }

    /**
     * Inserts a new table change event into this compound event at the given index.
     * If the event list we use for event storage is <code>null</code>,
     * we will create a new <code>ArrayList</code>.
     * <p/>
     * <b>Note:</b> If debug is on, the stack trace of the current thread is recorded as well.
     *
     * @param index the index where the event is inserted. An index outside the event list
     *              appends the event at the end.
     * @param event the new table change event to be added to event list
     */
    public void addEvent(int index, TableModelEvent event) {
        if (_events == null) {
            _events = new ArrayList<TableModelEvent>();
        }
        // An out-of-range index appends instead of throwing. For example, index 5 on a list of 2
        // events adds the event as the third entry.
        if (index >= 0 && index < _events.size()) {
            _events.add(index, event);
        }
        else {
            _events.add(event);
        }

        if (_debug) {
            if (_eventAddedStack == null) {
                _eventAddedStack = new ArrayList<StackTraceElement[]>();
            }
            // The same index rule is applied here so that each stack stays at the position of the
            // event it belongs to.
            if (index >= 0 && index < _eventAddedStack.size()) {
                // Records the current thread's stack at the time of the call, which printDebugInfo
                // later reports as the place the event was added.
                _eventAddedStack.add(index, Thread.getAllStackTraces().get(Thread.currentThread()));
            }
            else {
                _eventAddedStack.add(Thread.getAllStackTraces().get(Thread.currentThread()));
            }
        }
    }

    /**
     * Removes a table event located at a specific index.
     *
     * @param index the index of the event to remove
     */
    public void removeEvent(int index) {
        // Invalid indexes and an empty event store are ignored silently.
        if (_events == null || index < 0 || index >= _events.size()) {
            return;
        }
        else {
            _events.remove(index);
            if (_debug) {
                // The stack list may be shorter than the event list, so its bounds are checked
                // separately before removing the matching entry.
                if (_eventAddedStack != null && index >= 0 && index < _eventAddedStack.size()) {
                    _eventAddedStack.remove(index);
                }
            }
        }
    }

    /**
     * Returns a list of events stored in this compound event.
     * If there are no events, an empty array is returned.
     *
     * @return the list of events stored in this compound event
     */
    public TableModelEvent[] getEvents() {
        if (_events == null) {
            return new TableModelEvent[0];
        }
        // Returns a snapshot array, so later additions or removals do not change an array already
        // handed out.
        return _events.toArray(new TableModelEvent[_events.size()]);
    }

    /**
     * Builds debug information listing each event and, if recorded, where it was added.
     *
     * @return the debug information
     */
    protected String printDebugInfo() {
        // Writes one block per event, separated by CRLF line breaks. Events without a recorded
        // stack are marked "Not Recorded."
        StringBuffer buf = new StringBuffer();
        TableModelEvent[] eventArray = getEvents();
        for (int i = 0; i < eventArray.length; i++) {
            TableModelEvent event = eventArray[i];
            buf.append("TableModelEvent [type=").append(event.getType());
            buf.append(",first row=").append(event.getFirstRow()).append(",last row=").append(event.getLastRow()).append
                    (",column=").append(event.getColumn());
            buf.append("] at: \r\n");

            if (_eventAddedStack != null && i < _eventAddedStack.size()) {
                StackTraceElement[] stackTraceElements = _eventAddedStack.get(i);
                // Skips the first two frames and any frame that mentions this class, so the output
                // shows only the callers that added the event.
                for (int j = 2; j < stackTraceElements.length; j++) {
                    StackTraceElement stackTraceElement = stackTraceElements[j];
                    if (!stackTraceElement.toString().contains("CompoundTableModelEvent")) {
                        buf.append(stackTraceElements[j]).append("\r\n");
                    }
                }
            }
            else {
                buf.append("Not Recorded. \r\n");
            }
            buf.append("\r\n");
        }
        return buf.toString();
    }

    /**
     * Fires the event on the given table model. If the event is a <code>CompoundTableModelEvent</code>, its
     * events are merged into a single event where possible: an event for all data, an update of all rows (also
     * used for 100 or more events), or one contiguous insert or delete. Otherwise the event is fired as it is.
     *
     * @param source The <code>AbstractTableModel</code> that has changed data
     * @param event  the event to fire
     */
    public static void fireTableModelEvent(AbstractTableModel source, TableModelEvent event) {
        // An event from a different model is dropped without firing anything.
        if (event.getSource() != source) {
            return;
        }

        TableModelEvent e = null;
        if (event instanceof CompoundTableModelEvent) {
            TableModelEvent[] events = ((CompoundTableModelEvent) event).getEvents();

            // The two flags pick the coarsest merged event needed. updateAllData wins over
            // updateRowsOnly, because the loop stops as soon as updateAllData is found.
            boolean updateRowsOnly = false;
            boolean updateAllData = false;
            // MIN_VALUE means no insert or delete has been seen yet. MAX_VALUE means the types are
            // mixed or an update is present, which rules out a range merge.
            int type = Integer.MIN_VALUE; // INSERT or DELETE if all events share it, MAX_VALUE if mixed

            if (events != null) {
                if (events.length <= 0) {
                    // no events to fire
                    return;
                }
                else if (events.length == 1) {
                    // a single event is fired as a plain compound event
                    TableModelEvent event1 = events[0];
                    // A single event is re-fired as a new compound event with the same rows,
                    // column and type, rather than firing the wrapper.
                    CompoundTableModelEvent event3 = new CompoundTableModelEvent(source, event1.getFirstRow(),
                            event1.getLastRow(), event1.getColumn(), event1.getType());
                    event3.setOriginalEvent(((CompoundTableModelEvent) event).getOriginalEvent());
                    source.fireTableChanged(event3);
                    return;
                }

                for (TableModelEvent ev : events) {
                    // A null entry is treated the same as a header-row update and forces a full
                    // data refresh.
                    if (ev == null
                            || (ev.getFirstRow() == TableModelEvent.HEADER_ROW
                            && ev.getColumn() == TableModelEvent.ALL_COLUMNS
                            && ev.getType() ==
                            TableModelEvent.UPDATE)) {
                        updateAllData = true;
                        break;
                    }
                    else if (ev.getType() == TableModelEvent.UPDATE &&
                            ev.getFirstRow() == 0
                            && ev.getLastRow() == Integer.MAX_VALUE
                            && ev.getColumn() == TableModelEvent.ALL_COLUMNS) {
                        updateRowsOnly = true;
                    }

                    // Only a batch made entirely of inserts, or entirely of deletes, keeps type
                    // set to that value.
                    if (ev.getType() == TableModelEvent.INSERT ||
                            ev.getType() == TableModelEvent.DELETE) {
                        if (type == Integer.MIN_VALUE) {
                            type = ev.getType();
                        }
                        else if (type != ev.getType()) {
                            type = Integer.MAX_VALUE;
                        }
                    }
                    else {
                        type = Integer.MAX_VALUE;
                    }
                }

                if (!updateAllData && !updateRowsOnly) {
                    // with 100 or more events, update all rows instead
                    if (events.length >= 100) {
                        updateRowsOnly = true;
                    }
                }
            }

            if (updateAllData) {
                e = new CompoundTableModelEvent(source, TableModelEvent.HEADER_ROW,
                        TableModelEvent.ALL_COLUMNS,
                        TableModelEvent.ALL_COLUMNS,
                        TableModelEvent.UPDATE);
                ((CompoundTableModelEvent) e).setOriginalEvent(((CompoundTableModelEvent) event).getOriginalEvent());
                source.fireTableChanged(e);
                return;
            }
            else if (updateRowsOnly) {
                e = new CompoundTableModelEvent(source, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS,
                        TableModelEvent.UPDATE);
                ((CompoundTableModelEvent) e).setOriginalEvent(((CompoundTableModelEvent) event).getOriginalEvent());
                source.fireTableChanged(e);
                return;
            }
            else if (type == TableModelEvent.INSERT) {
                // check whether the inserts form one contiguous range
                int minFirstRow = -1;
                int maxLastRow = -1;
                // Merges only when every insert covers all columns with non-negative rows and each
                // insert starts inside the current block or right after it. Any other event
                // cancels the merge.
                for (TableModelEvent ev : events) {
                    if ((ev.getType() != TableModelEvent.INSERT) ||
                            ev.getColumn() != TableModelEvent.ALL_COLUMNS ||
                            ev.getFirstRow() < 0 ||
                            ev.getLastRow() < 0
                            ) {
                        minFirstRow = -1;
                        maxLastRow = -1;
                        break;
                    }
                    else if (minFirstRow == -1 && maxLastRow == -1) {
                        minFirstRow = ev.getFirstRow();
                        maxLastRow = ev.getLastRow();
                    }
                    else if (ev.getFirstRow() < minFirstRow || ev.getFirstRow() > maxLastRow + 1) {
                        minFirstRow = -1;
                        maxLastRow = -1;
                        break;
                    }
                    else {
                        // Each insert grows the block by its own row count. For example, [2..3]
                        // followed by [4..5] gives 2..5, and [2..3] followed by [3..3] gives 2..4.
                        final int sum = maxLastRow + 1 + (ev.getLastRow() - ev.getFirstRow());
                        maxLastRow = sum;
                    }
                }

                // If this check fails, the compound event is fired unchanged at the end of the
                // method.
                if (minFirstRow >= 0 && maxLastRow >= minFirstRow) {
                    // it is a contiguous event so we can simply send one event from min to max
                    e = new CompoundTableModelEvent(source, minFirstRow, maxLastRow, TableModelEvent.ALL_COLUMNS,
                            TableModelEvent.INSERT);
                    ((CompoundTableModelEvent) e).setOriginalEvent(((CompoundTableModelEvent) event).getOriginalEvent());
                    source.fireTableChanged(e);
                    return;
                }
            }
            else if (type == TableModelEvent.DELETE) {
                // check whether the deletes form one contiguous range
                int minFirstRow = -1;
                int maxLastRow = -1;
                // Checks the same rules as the insert merge, but walks the events from the end.
                for (int i = events.length - 1; i >= 0; i--) { // go from end to start so we can check incrementally
                    TableModelEvent ev = events[i];
                    if ((ev.getType() != TableModelEvent.DELETE) ||
                            ev.getColumn() != TableModelEvent.ALL_COLUMNS ||
                            ev.getFirstRow() < 0 ||
                            ev.getLastRow() < 0
                            ) {
                        minFirstRow = -1;
                        maxLastRow = -1;
                        break;
                    }
                    else if (minFirstRow == -1 && maxLastRow == -1) {
                        minFirstRow = ev.getFirstRow();
                        maxLastRow = ev.getLastRow();
                    }
                    else if (ev.getFirstRow() < minFirstRow || ev.getFirstRow() > maxLastRow + 1) {
                        minFirstRow = -1;
                        maxLastRow = -1;
                        break;
                    }
                    else {
                        // For example, the events delete [3..4] followed by delete [3..4] are read
                        // in reverse and merge into delete 3..6, because rows shift up after the
                        // first delete.
                        final int sum = maxLastRow + 1 + (ev.getLastRow() - ev.getFirstRow());
                        maxLastRow = sum;
                    }
                }

                if (minFirstRow >= 0 && maxLastRow >= minFirstRow) {
                    // it is a contiguous event so we can simply send one event from min to max
                    e = new CompoundTableModelEvent(source, minFirstRow, maxLastRow, TableModelEvent.ALL_COLUMNS,
                            TableModelEvent.DELETE);
                    ((CompoundTableModelEvent) e).setOriginalEvent(((CompoundTableModelEvent) event).getOriginalEvent());
                    source.fireTableChanged(e);
                    return;
                }
            }

            // The debug dump is printed only when no merged event was fired.
            if (((CompoundTableModelEvent) event).isDebug()) {
                System.err.println(((CompoundTableModelEvent) event).printDebugInfo());
            }
        }

        // if the events could not be merged just pass on what we received
        source.fireTableChanged(event);
    }

    /**
     * Returns true if an original event is set.
     *
     * @return true if the original event is not <code>null</code>
     */
    public boolean isOriginalChanged() {
        return (_originalEvent != null);
    }

    /**
     * Returns the original event causing the modification.
     *
     * @return the original event causing the modification or <code>null</code>
     *         if there is no original event
     */
    public TableModelEvent getOriginalEvent() {
        return _originalEvent;
    }

    /**
     * Sets the original event.
     *
     * @param originalEvent the value of the original event or
     *                      <code>null</code> of there is no original event.
     */
    public void setOriginalEvent(TableModelEvent originalEvent) {
        _originalEvent = originalEvent;
    }

    /**
     * Checks if debug information is recorded. If this is <code>true</code>, the stack trace is recorded
     * for each added event and the debug information is printed to System.err when the events
     * cannot be merged.
     *
     * @return <code>true</code> if debug is on.
     */
    public boolean isDebug() {
        return _debug;
    }

    /**
     * Sets whether debug information is recorded.
     *
     * @param debug true to record debug information.
     */
    public void setDebug(boolean debug) {
        _debug = debug;
    }

    /**
     * Marks this event as consumed.
     */
    void consume() {
        _consumed = true;
    }

    /**
     * Returns whether this event was consumed.
     *
     * @return <code>true</code> if the event was consumed.
     */
    boolean isConsumed() {
        return _consumed;
    }
}
