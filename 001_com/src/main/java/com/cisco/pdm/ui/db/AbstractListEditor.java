package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A single-selection list edited with an add and a remove button.
 */
public abstract class AbstractListEditor implements ListSelectionListener {

    protected JList list;
    protected UniqueListModel model;
    protected Action addAction;
    protected Action removeAction;

    // for call to checkAddable
    protected static final int DUPLICATE = 1;
    protected static final int LIMIT_REACHED = 2;

    /**
     * @param addButton Must already have icon (and possibly name) set.
     * @param removeButton Must already have icon (and possibly name) set.
     */
    public AbstractListEditor(JButton addButton, JButton removeButton, JList list) {
        this.list = list;

        // create add and remove actions
        addAction = new AbstractAction(addButton.getText(), addButton.getIcon()) {
            public void actionPerformed(ActionEvent evt){
                addItem();
            }
        };

        removeAction = new AbstractAction(removeButton.getText(), removeButton.getIcon()) {
            public void actionPerformed(ActionEvent evt) {
                removeItem();
            }
        };

        // disable initially
        addAction.setEnabled(false);
        removeAction.setEnabled(false);

        // attach actions to buttons
        addButton.setAction(addAction);
        removeButton.setAction(removeAction);

        // listen for selection changes
        list.getSelectionModel().addListSelectionListener(this);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }    

    /**
     * attach data to component
     */
    public void setItems(LimitedStringSet interfaceNames) {
        // The model is null until this is called, so adding or removing before setItems fails.
        model = new UniqueListModel(interfaceNames);
        list.setModel(model);
    }

    //==========================================================================

    /**
     * ListSelectionListener implementation. Enable remove if anything selected
     */
    public void valueChanged(ListSelectionEvent evt) {
        removeAction.setEnabled(list.getSelectedValue() != null);
    }

    //===========================================================================

    protected void addItem() {
        Object itemName = createItem();

        if (itemName == null) {
                return;
        }

        /* check for duplicate item or full list */
        if (checkAddable(itemName) != 0) {
            return;
        }

        model.addElement(itemName);
        // This selects and scrolls to the last row, where the new element is expected to be after
        // addElement.
        int index = model.getSize() - 1;
        list.ensureIndexIsVisible(index);
        list.setSelectedIndex(index);
        onChanged(null);
    }

    /**
     * Returns 0 if the value may be added, DUPLICATE if it is already listed, or LIMIT_REACHED
     * when the size equals the backing set's capacity. Duplicates are checked first.
     */
    protected int checkAddable(Object value) {
         // Check for duplicate object
        if (model.contains(value)) {
            return DUPLICATE;
        }

        if (model.getBacking().getCapacity() == model.getSize()) {
            return LIMIT_REACHED;
        }

        return 0;
    }

    protected void removeItem() {
        int index = list.getSelectedIndex();
        String object  = (String) model.elementAt(index);
        model.removeElement(object);
        // The selection stays at the same index, which now holds the next item. If the last row
        // was removed, it steps back one. Removing the only item gives -1, so nothing is selected.
        if (index == model.getSize()) {
            index--;
        }

        if (index >= 0) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }

        onChanged(object);
    }

    //==========================================================================

    /**
     * Returns the item to add, or null to add nothing.
     */
    protected abstract Object createItem();

    /**
     * Receives null after an add and the removed item after a remove.
     */
    protected abstract void onChanged(Object item);

}
