package com.jidesoft.list;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * An implementation of ListModel which supports Undo.
 */
public abstract class AbstractUndoableListModel extends AbstractListModel implements ListUndoableSupport {
    private static final long serialVersionUID = 1963154415953823107L;

    private UndoManager _undoManager;
    private UndoableEditSupport _undoableEditSupport;
    private UndoableListDataEvent _event;
    private List<ListDataListener> _listeners;

    /**
     * {@inheritDoc}
     */
    public void undoableInsertElementAt(Object obj, int index) {
        // Edits are recorded only while a compound edit is open. The edit is added before the
        // actual operation, so a failed operation can drop it again with removeLastEdit.
        if (_event != null) {
            _event.addEdit(index, 1, null, obj);
        }

        // do actual operation
        if (!insertElementAtImpl(obj, index)) {
            // oh, it failed. we need to remove the last edit.
            if (_event != null) {
                _event.removeLastEdit();
            }
        }
    }

    /**
     * Do the actual operation to insert the element at the index.
     * 
     * @param obj the element to be inserted
     * @param index the index
     * @return true if succeed, false if not.
     */
    public abstract boolean insertElementAtImpl(Object obj, int index);

    /**
     * {@inheritDoc}
     */
    public void undoableRemoveElementAt(int index) {
        if (_event != null) {
            // The old element is read before removeElementAtImpl runs, because afterwards that
            // index holds another element or none.
            _event.addEdit(index, 2, getElementAt(index), null);
        }

        // do actual operation
        if (!removeElementAtImpl(index)) {
            // oh, it failed. we need to remove the last edit.
            if (_event != null) {
                _event.removeLastEdit();
            }
        }
    }

    /**
     * Do the actual operation to remove the element at the index.
     * 
     * @param index the index of the element to be removed.
     * @return true if succeed, false if not.
     */
    public abstract boolean removeElementAtImpl(int index);

    /**
     * {@inheritDoc}
     */
    public void undoableSetElementAt(Object obj, int index) {
        if (_event != null) {
            // The old element is captured before setElementAtImpl overwrites it.
            _event.addEdit(index, 0, getElementAt(index), obj);
        }
        if (!setElementAtImpl(obj, index)) {
            // oh, it failed. we need to remove the last edit.
            if (_event != null) {
                _event.removeLastEdit();
            }
        }
    }

    /**
     * Do the actual operation to set the element at the index.
     * 
     * @param obj the element.
     * @param index the index of the element to be set.
     * @return true if succeed, false if not.
     */
    public abstract boolean setElementAtImpl(Object obj, int index);

    /**
     * {@inheritDoc}
     */
    public UndoManager getUndoManager() {
        // Created on first request and reused afterwards, so every caller gets the same manager.
        if (_undoManager == null) {
            _undoManager = new UndoManager();
        }
        return _undoManager;
    }

    /**
     * {@inheritDoc}
     */
    public UndoableEditSupport getUndoableEditSupport() {
        if (_undoableEditSupport == null) {
            _undoableEditSupport = new UndoableEditSupport();
        }
        return _undoableEditSupport;
    }

    /**
     * {@inheritDoc}
     */
    public void beginCompoundEdit(boolean isUndoRedo) {
        // A begin while an edit is already open is ignored. Only the outermost begin detaches
        // listeners and opens the event.
        if (_event == null) {
            // Listeners are detached so the individual changes inside the compound edit do not
            // notify them. Removing them while iterating is fine because getListDataListeners
            // returns a separate array.
            _listeners = Arrays.asList(getListDataListeners());
            for (ListDataListener listener : _listeners) {
                removeListDataListener(listener);
            }

            // The range spans the whole list as it is at begin time. For an empty list it is 0 to
            // -1.
            _event = new UndoableListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize() - 1);
            _event.setUndoRedo(isUndoRedo);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void endCompoundEdit() {
        // Listeners are reattached before firing, so they receive the single combined event.
        if (_listeners != null) {
            for (ListDataListener listener : _listeners) {
                addListDataListener(listener);
            }
            _listeners = null;
        }
        if (_event != null) {
            UndoableListDataEvent.fireListDataEvent(this, _event);
            // Cleared so that the next beginCompoundEdit opens a fresh event and re-detaches
            // listeners.
            _event = null;
        }

    }

    /**
     * Fires the ListDataEvent.
     *
     * @param evt the ListDataEvent
     */
    public void fireListDataEvent(ListDataEvent evt) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ListDataListener.class) {
                // Any type other than added or removed goes to contentsChanged, including the
                // CONTENTS_CHANGED event built in beginCompoundEdit.
                if (evt.getType() == ListDataEvent.INTERVAL_ADDED) {
                    ((ListDataListener) listeners[i + 1]).intervalAdded(evt);
                }
                else if (evt.getType() == ListDataEvent.INTERVAL_REMOVED) {
                    ((ListDataListener) listeners[i + 1]).intervalRemoved(evt);
                }
                else {
                    ((ListDataListener) listeners[i + 1]).contentsChanged(evt);
                }
            }
        }
    }
}
