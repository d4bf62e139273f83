package com.cisco.pdm.gui.widgets;

import com.cisco.pdm.pdmdata.collection.BoundedSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wires an add and a delete button to a single-selection list, with subclasses supplying
 * createItem and onItemAdded. setSource must be called before any add or delete, since model
 * starts null.
 */
public abstract class ListEditor
implements ActionListener, ListSelectionListener, CaretListener
{
    /*
     * The buttons
     */
    protected JButton addButton, deleteButton;

    /*
     * The list and its model
     */
    protected JList list;
    protected BackedListModel model;

    /*
     * The source of the items to display
     */
    protected BoundedSet itemSource;

    /*
     * Constants
     */
    protected static final String addCommand = "add";
    protected static final String deleteCommand = "delete";

    /*
     * Base class for record editors.
     */

    public ListEditor(JButton addButton, JButton deleteButton, JList list) {
        this.addButton = addButton;
        this.deleteButton = deleteButton;
        this.list = list;

        /*
         * Set up listeners, etc.
         */
        addButton.addActionListener(this);
        addButton.setActionCommand(addCommand);
        deleteButton.addActionListener(this);
        deleteButton.setActionCommand(deleteCommand);
        list.getSelectionModel().addListSelectionListener(this);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /*
     * Create a new item for the list.
     * Return null to add nothing.
     */
    protected abstract Object createItem();

    /*
     * Called after the list changed, with the removed item
     * or null after an add.
     */
    protected abstract void onItemAdded(Object o);

    public void setSource(BoundedSet source) {
        /*
         * Wrap the list around the source
         */
        model = new BackedListModel(source);
        list.setModel(model);
    }

    /*
     * Handle the event and delegate
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // Commands are compared by identity, which matches only because the buttons were given
        // these same constant strings.
        if (command == addCommand) {
            if (addButton.isEnabled())
                addItem();
        }
        else if (command == deleteCommand) {
            removeItem();
        }
    }

    /*
     * Delegate and handle the event
     */
    public void valueChanged(ListSelectionEvent e) {
        // Delete is enabled only while an item is selected.
        deleteButton.setEnabled(list.getSelectedValue() != null);
    }


    /*
     * Add a newly created item to the model and select it
     */
    protected void addItem() {
        Object theItem = createItem();
        if (theItem == null)
            return;

        model.addElement(theItem);
        int index = model.getSize() - 1;
        list.ensureIndexIsVisible(index);
        /*
         * Set the selection to the newly added item
         */
        list.setSelectedIndex(index);

        onItemAdded(null);
    }

    /*
     * Remove the selected item and select its neighbour
     */
    protected void removeItem() {
        // Expects a selected item whose element is a String.
        int index = list.getSelectedIndex();
        String toDrop = (String) model.elementAt(index);

        /*
         * Remove it from the model
         */
        model.removeElement(toDrop);
        // Example: removing index 2 of three leaves two items, so index 1 is selected. Removing
        // the only item gives -1 and selects nothing.
        if (index == model.getSize()) {
           index--;
        }

        if (index >= 0) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }

        onItemAdded(toDrop);
    }
}
