/*
 * Makes a JList undoable by listening to its model's data events and recording the undoable ones
 * in the undo manager of the underlying model that implements UndoableSupport, which
 * ListModelWrapperUtils locates. The constructor registers as a data listener and follows model
 * replacement through the "model" property. It also binds "undo" and "redo" actions in the list's
 * action map to that manager. When an event replays an undo or redo, the selection is rebuilt from
 * its recorded edits instead of being recorded again. The undo manager and edit support are looked
 * up afresh on each call.
 */
package com.jidesoft.list;

import com.jidesoft.swing.UndoableSupport;
import com.jidesoft.utils.PortingUtils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * The UndoInstaller which can be used to make any JList undoable.
 */
public class UndoableListInstaller implements ListDataListener, PropertyChangeListener {

    /**
     * The list being made undoable; its current model is read on every lookup rather than stored.
     */
    private JList _list;

    public UndoableListInstaller(JList list) {
        _list = list;
        // Listens to the current model; the "model" property listener added below moves this
        // registration when the model is replaced.
        list.getModel().addListDataListener(this);

        // undo action
        AbstractAction undoAction = new AbstractAction() {
            private static final long serialVersionUID = -3366051410376533946L;

            public void actionPerformed(ActionEvent e) {
                UndoManager undoManager = getUndoManager();
                // When no UndoableSupport model can be reached, or there is nothing to undo, the
                // user is notified instead.
                if (undoManager != null && undoManager.canUndo()) {
                    undoManager.undo();
                } else {
                    PortingUtils.notifyUser(_list);
                }
            }
        };

        // redo action
        AbstractAction redoAction = new AbstractAction() {
            private static final long serialVersionUID = 7162675928851447532L;

            public void actionPerformed(ActionEvent e) {
                UndoManager undoManager = getUndoManager();
                if (undoManager != null && undoManager.canRedo()) {
                    undoManager.redo();
                } else {
                    PortingUtils.notifyUser(_list);
                }
            }
        };

        list.addPropertyChangeListener("model", this);
        list.getActionMap().put("undo", undoAction);
        list.getActionMap().put("redo", redoAction);

        // Replaces the list's transfer handler; subclasses supply another one by overriding
        // createDefaultTransferHandler.
        list.setTransferHandler(createDefaultTransferHandler());
    }

    /**
     * Creates the default transfer handler for the list.
     *
     * @return a new <code>ListTransferHandler</code>.
     */
    protected ListTransferHandler createDefaultTransferHandler() {
        return new ListTransferHandler();
    }

    public void intervalAdded(ListDataEvent e) {
        addUndoIfNecessary(e);
    }

    public void intervalRemoved(ListDataEvent e) {
        addUndoIfNecessary(e);
    }

    public void contentsChanged(ListDataEvent e) {
        addUndoIfNecessary(e);
    }

    private void addUndoIfNecessary(ListDataEvent e) {
        // Only events that carry undo information are recorded: a plain UndoableListDataEvent, or
        // a CompoundListDataEvent whose original event is one. Any other event is ignored.
        if (e instanceof UndoableListDataEvent) {
            addUndo((UndoableListDataEvent) e);
        }
        else if (e instanceof CompoundListDataEvent &&
                ((CompoundListDataEvent) e).getOriginalEvent() instanceof UndoableListDataEvent) {
            addUndo((UndoableListDataEvent) ((CompoundListDataEvent) e).getOriginalEvent());
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("model".equals(evt.getPropertyName())) {
            if (evt.getOldValue() instanceof ListModel) {
                ((ListModel) evt.getOldValue()).removeListDataListener(this);
            }
            // Removing before adding keeps the listener from being registered twice if the new
            // model already has it.
            if (evt.getNewValue() instanceof ListModel) {
                ((ListModel) evt.getNewValue()).removeListDataListener(this);
                ((ListModel) evt.getNewValue()).addListDataListener(this);
            }
        }
    }

    /**
     * Adds the given undoable edit to the undo manager of the list model.
     *
     * @param edit the given undoable edit
     */
    public void addUndo(UndoableEdit edit) {
        UndoableEditSupport undoableEditSupport = getUndoableEditSupport();
        if (undoableEditSupport == null) {
            return;
        }

        UndoManager undoManager = getUndoManager();
        if (undoManager == null) {
            return;
        }

        // An event produced while undoing or redoing must not be recorded again, or the history
        // would grow with its own replays; it only restores the selection.
        if (edit instanceof UndoableListDataEvent && ((UndoableListDataEvent) edit).isUndoRedo()) {
            updateSelectionFromUndoableEdit((UndoableListDataEvent) edit);
        }
        else if (undoManager.getLimit() > 0) {
            undoManager.addEdit(edit);
            undoableEditSupport.postEdit(edit);
        }
    }

    /**
     * Collects the rows an edit touched, in the source model's indices, then maps them to the
     * list's model and selects them. If none survive, the selection is cleared.
     */
    void updateSelectionFromUndoableEdit(UndoableListDataEvent edit) {
        if (!(edit.getSource() instanceof ListModel)) {
            return;
        }
        List<Integer> selectedIndices = new ArrayList<Integer>();
        UndoableListDataEvent.ListModelEdit[] undoEdits = edit.getEdits();
        ListModel model = (ListModel) edit.getSource();
        for (UndoableListDataEvent.ListModelEdit ledit : undoEdits) {
            // type 2 is a removed row: drop it and shift the following indices up
            if (ledit.getType() == 2) {
                // Walking backwards lets entries be removed by position without skipping any. For
                // example, edits adding rows 3 and 5, then removing row 3, give [3,5] and then
                // [4].
                for (int i = selectedIndices.size() - 1; i >= 0; i--) {
                    int index = selectedIndices.get(i);
                    if (index > ledit.getRowIndex()) {
                        selectedIndices.remove(i);
                        selectedIndices.add(i, index - 1);
                    }
                    else if (index == ledit.getRowIndex()) {
                        selectedIndices.remove(i);
                    }
                }
            }
            else {
                selectedIndices.add(ledit.getRowIndex());
            }
        }

        Set<Integer> indices = new HashSet<Integer>();
        for (int index : selectedIndices) {
            // The source model may lie beneath wrappers, so each row is translated to the list's
            // model. A negative result means the row has no place there and is dropped; the set
            // merges duplicates.
            int actualIndex = ListModelWrapperUtils.getIndexAt(_list.getModel(), model, index);
            if (actualIndex >= 0) {
                indices.add(actualIndex);
            }
        }
        if (indices.size() > 0) { // make sure there is something selected
            Integer[] selected = indices.toArray(new Integer[indices.size()]);
            int[] selectedIndex = new int[selected.length];
            for (int i = 0; i < selected.length; i++) {
                selectedIndex[i] = selected[i];
            }
            // Sorting is needed because the HashSet returns indices in no fixed order.
            Arrays.sort(selectedIndex);
            _list.setSelectedIndices(selectedIndex);
        }
        else {
            _list.clearSelection();
        }
    }

    /**
     * Gets UndoManager of this list model.
     *
     * @return UndoManager
     */
    public UndoManager getUndoManager() {
        // Unwraps the list's model down to the one that implements UndoableSupport. Null means
        // none was found, and the undo actions then only notify the user.
        ListModel model = ListModelWrapperUtils.getActualListModel(_list.getModel(), UndoableSupport.class);
        if (model instanceof UndoableSupport) {
            return ((UndoableSupport) model).getUndoManager();
        }
        return null;
    }

    private UndoableEditSupport getUndoableEditSupport() {
        ListModel model = ListModelWrapperUtils.getActualListModel(_list.getModel(), UndoableSupport.class);
        if (model instanceof UndoableSupport) {
            return ((UndoableSupport) model).getUndoableEditSupport();
        }
        return null;
    }

    /**
     * Adds a {@link javax.swing.event.UndoableEditListener} that's notified each time
     * a change to the data model occurs.
     *
     * @param l the UndoableEditListener
     */
    public void addUndoableEditListener(UndoableEditListener l) {
        // The listener attaches to the edit support of the model reached now, so it is not moved
        // if the list later gets a model with different edit support.
        UndoableEditSupport undoableEditSupport = getUndoableEditSupport();
        if (undoableEditSupport == null) {
            return;
        }

        undoableEditSupport.addUndoableEditListener(l);
    }

    /**
     * Removes an {@link javax.swing.event.UndoableEditListener}.
     *
     * @param l the UndoableEditListener
     */
    public void removeUndoableEditListener(UndoableEditListener l) {
        UndoableEditSupport undoableEditSupport = getUndoableEditSupport();
        if (undoableEditSupport == null) {
            return;
        }

        undoableEditSupport.removeUndoableEditListener(l);
    }

}
