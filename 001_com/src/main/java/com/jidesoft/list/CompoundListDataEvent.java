/*
 * Carries a batch of list-data events as one event, and collapses such a batch into the fewest
 * notifications before handing it to the model to fire. Sub-events are gathered with addEvent and
 * removeEvent. When debug is on, a parallel list stores the stack trace of each addition at the
 * same position, so printDebugInfo can show where each sub-event came from. The static
 * fireListDataEvent drops events whose source is not the given model and rewraps a lone sub-event.
 * It merges a uniform run of additions or removals into one interval, and otherwise fires one
 * contents-changed event over the whole model with every sub-event attached.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;

/**
 * CompoundListDataEvent will be fired by EventFireListModel when it needs to fire multiple events all together.
 */
public class CompoundListDataEvent extends ListDataEvent {
    private static final long serialVersionUID = -7745660047707291321L;

    /**
     * Created on the first addEvent, so null means no sub-events have been added; getEvents turns
     * that into an empty array.
     */
    private List<ListDataEvent> _events;

    private ListDataEvent _originalEvent;  // the event this one was derived from, if any

    private boolean _debug = false;
    /**
     * Kept in step with _events while debug is on: entry i holds the stack captured when sub-event
     * i was added.
     */
    private List<StackTraceElement[]> _eventAddedStack;

    /**
     * The type and indices given here describe the event as a whole; sub-events are stored apart
     * in _events and do not change them.
     */
    public CompoundListDataEvent(Object source, int type, int index0, int index1) {
        super(source, type, index0, index1);
    }

    public void addEvent(ListDataEvent event) {
        addEvent(-1, event);
    }

    /**
     * Any index outside 0..size-1 appends at the end, including the -1 used by
     * addEvent(ListDataEvent). For example, with two events held, index 1 inserts between them and
     * index 5 appends.
     */
    public void addEvent(int index, ListDataEvent event) {
        if (_events == null) {
            _events = new ArrayList<ListDataEvent>();
        }

        if (index < 0 || index >= _events.size()) {
            _events.add(event);
        }
        else {
            _events.add(index, event);
        }

        if (_debug) {
            if (_eventAddedStack == null) {
                _eventAddedStack = new ArrayList<StackTraceElement[]>();
            }
            // The stack goes to the same position as its event, so removeEvent and printDebugInfo
            // can pair the two lists by index.
            if (index < 0 || index >= _eventAddedStack.size()) {
                _eventAddedStack.add(Thread.getAllStackTraces().get(Thread.currentThread()));
            }
            else {
                _eventAddedStack.add(index, Thread.getAllStackTraces().get(Thread.currentThread()));
            }
        }
    }

    public void removeEvent(int index) {
        // Out-of-range indices are ignored rather than thrown. The stack entry is removed only
        // when debug is on and an entry exists at that index.
        if (_events == null || index < 0 || index >= _events.size()) {
            return;
        }
        _events.remove(index);
        if (_debug && _eventAddedStack != null && index >= 0 && index < _eventAddedStack.size()) {
            _eventAddedStack.remove(index);
        }
    }

    public ListDataEvent[] getEvents() {
        if (_events == null) {
            return new ListDataEvent[0];
        }
        // Returns a new array on each call, so callers may change it without touching the held
        // list.
        return _events.toArray(new ListDataEvent[_events.size()]);
    }

    protected String printDebugInfo() {
        StringBuffer sb = new StringBuffer();
        ListDataEvent[] events = getEvents();
        for (int i = 0; i < events.length; i++) {
            ListDataEvent event = events[i];
            sb.append("ListDataEvent [type=").append(event.getType()).append(",index0=").append(event.getIndex0()).append(",index1=").append(event.getIndex1());
            sb.append("] at: \r\n");
            if (_eventAddedStack != null && i < _eventAddedStack.size()) {
                StackTraceElement[] stackTrace = _eventAddedStack.get(i);
                // Skips the first two frames of each trace and any frame that mentions this class,
                // leaving the callers that added the event.
                for (int j = 2; j < stackTrace.length; j++) {
                    StackTraceElement stackTraceElement = stackTrace[j];
                    if (!stackTraceElement.toString().contains("CompoundListDataEvent")) {
                        sb.append(stackTraceElement).append("\r\n");
                    }
                }
            }
            else {
                sb.append("Not Recorded. \r\n");
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }

    public static void fireListDataEvent(EventFireListModel eventFireListModel, ListDataEvent listDataEvent) {
        // Events from any other source are dropped without being fired.
        if (listDataEvent.getSource() != eventFireListModel) {
            return;
        }

        if (listDataEvent instanceof CompoundListDataEvent) {
            ListDataEvent[] events = ((CompoundListDataEvent) listDataEvent).getEvents();
            if (events != null) {
                // An empty batch fires nothing at all.
                if (events.length <= 0) {
                    return;
                }
                else if (events.length == 1) {
                    ListDataEvent event = events[0];
                    // A single sub-event is fired on its own, with the model as source and the
                    // batch's original event carried over.
                    CompoundListDataEvent compoundListDataEvent = new CompoundListDataEvent(eventFireListModel, event.getType(), event.getIndex0(), event.getIndex1());
                    compoundListDataEvent.setOriginalEvent(((CompoundListDataEvent) listDataEvent).getOriginalEvent());
                    eventFireListModel.fireListDataEvent(compoundListDataEvent);
                    return;
                }
                else {
                    // MIN_VALUE marks "no type seen yet" and MAX_VALUE marks "types differ", so
                    // only a batch of one uniform type reaches the merge branches below.
                    int type = Integer.MIN_VALUE;
                    for (ListDataEvent event : events) {
                        int eventType = event.getType();
                        if (type == Integer.MIN_VALUE) {
                            type = eventType;
                        }
                        else if (type != eventType) {
                            type = Integer.MAX_VALUE;
                        }
                    }
                    if (type == ListDataEvent.INTERVAL_ADDED) {
                        int min = -1;
                        int max = -1;
                        for (ListDataEvent event : events) {
                            if (event.getType() == type && event.getIndex0() >= 0 && event.getIndex1() >= 0) {
                                if (min == -1 && max == -1) {
                                    min = event.getIndex0();
                                    max = event.getIndex1();
                                }
                                else {
                                    // A later addition merges when it starts inside the current
                                    // block or right after it, and the block grows by its length.
                                    // For example, [2,3] then [4,4] gives max 3+1=4, so one
                                    // INTERVAL_ADDED 2..4 is fired. A gap or a negative index sets
                                    // min to -1 and abandons the merge.
                                    if (event.getIndex0() >= min && event.getIndex0() <= max + 1) {
                                        max += event.getIndex1() - event.getIndex0() + 1;
                                    }
                                    else {
                                        min = -1;
                                        break;
                                    }
                                }
                            }
                            else {
                                min = -1;
                                break;
                            }
                        }

                        if (min >= 0 && max >= min) {
                            CompoundListDataEvent compoundListDataEvent = new CompoundListDataEvent(eventFireListModel, ListDataEvent.INTERVAL_ADDED, min, max);
                            compoundListDataEvent.setOriginalEvent(((CompoundListDataEvent) listDataEvent).getOriginalEvent());
                            eventFireListModel.fireListDataEvent(compoundListDataEvent);
                            return;
                        }
                    }
                    else if (type == ListDataEvent.INTERVAL_REMOVED) {
                        int min = -1;
                        int max = -1;
                        // Removals are walked from last to first, so each earlier event is checked
                        // against the block built from the later ones. For example, [4,4] then
                        // [4,4] gives min 4 and then max 4+1=5, firing INTERVAL_REMOVED 4..5.
                        for (int i = events.length - 1; i >= 0; i--) {
                            ListDataEvent event = events[i];
                            if (event.getType() == type && event.getIndex0() >= 0 && event.getIndex1() >= 0) {
                                if (min == -1 && max == -1) {
                                    min = event.getIndex0();
                                    max = event.getIndex1();
                                }
                                else {
                                    if (event.getIndex0() >= min && event.getIndex0() <= max + 1) {
                                        max += event.getIndex1() - event.getIndex0() + 1;
                                    }
                                    else {
                                        min = -1;
                                        break;
                                    }
                                }
                            }
                            else {
                                min = -1;
                                break;
                            }
                        }

                        if (min >= 0 && max >= min) {
                            CompoundListDataEvent compoundListDataEvent = new CompoundListDataEvent(eventFireListModel, ListDataEvent.INTERVAL_REMOVED, min, max);
                            compoundListDataEvent.setOriginalEvent(((CompoundListDataEvent) listDataEvent).getOriginalEvent());
                            eventFireListModel.fireListDataEvent(compoundListDataEvent);
                            return;
                        }
                    }

                    // Mixed types, or a uniform batch that cannot be merged, fall back to one
                    // CONTENTS_CHANGED over 0..size-1 of the model. Every sub-event is copied in
                    // so listeners can still read them.
                    CompoundListDataEvent compoundListDataEvent = new CompoundListDataEvent(eventFireListModel, ListDataEvent.CONTENTS_CHANGED, 0, ((ListModel) eventFireListModel).getSize() - 1);
                    compoundListDataEvent.setOriginalEvent(((CompoundListDataEvent) listDataEvent).getOriginalEvent());
                    for (ListDataEvent event : ((CompoundListDataEvent) listDataEvent).getEvents()) {
                        compoundListDataEvent.addEvent(event);
                    }

                    eventFireListModel.fireListDataEvent(compoundListDataEvent);
                    return;
                }
            }

            if (((CompoundListDataEvent) listDataEvent).isDebug()) {
                System.err.println(((CompoundListDataEvent) listDataEvent).printDebugInfo());
            }
        }

        // Plain events, and compound events that reach this point, are passed to the model
        // unchanged.
        eventFireListModel.fireListDataEvent(listDataEvent);

    }

    /**
     * Checks whether an original event has been set.
     *
     * @return true if the original event is not null.
     */
    public boolean isOriginalChanged() {
        return _originalEvent != null;
    }

    /**
     * Gets the original event.
     *
     * @return the original event, or null if none was set.
     */

    public ListDataEvent getOriginalEvent() {
        return _originalEvent;
    }

    /**
     * Sets the original event.
     *
     * @param originalEvent the original event
     */
    public void setOriginalEvent(ListDataEvent originalEvent) {
        this._originalEvent = originalEvent;
    }

    public boolean isDebug() {
        return _debug;
    }

    /**
     * Only controls whether addEvent records stacks. Events added while it was off have no trace
     * and print as "Not Recorded.".
     */
    public void setDebug(boolean debug) {
        _debug = debug;
    }
}
