/*
 * An entry controller whose table model is a BoundTableModel built by the subclass; setModel shows
 * a keyed collection, and editItem opens an item in edit mode, or with no mode when the item is
 * null.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.dnd.VectorTableModel;

public abstract class TableEditPane extends AbstractEntryController
{
    protected abstract BoundTableModel createBoundModel();

    public TableEditPane(ActionButtonSet actionbuttonset, ManagerApplet managerapplet)
    {
        // Passes false as the flag; BaseTablePane's controller uses the three-argument form with
        // true.
        this(actionbuttonset, managerapplet, false);
    }

    public TableEditPane(ActionButtonSet actionbuttonset, ManagerApplet managerapplet, boolean flag)
    {
        super(actionbuttonset, managerapplet, flag);
    }

    protected VectorTableModel createTableModel()
    {
        return createBoundModel();
    }

    /**
     * The cast holds when tableModel is the model returned by createTableModel.
     */
    protected void bindEntry(Object obj)
    {
        ((BoundTableModel)tableModel).setData((KeyedCollection)obj);
    }

    public void setModel(KeyedCollection keyedcollection)
    {
        showEntry(keyedcollection);
    }

    public void editItem(Object modelObject)
    {
        int mode = EditableItem.MODE_EDIT;

        // A null item, as addEntry passes, selects MODE_NONE rather than MODE_EDIT.
        if (modelObject == null)
            mode = EditableItem.MODE_NONE;

        executeEntryAction(modelObject, mode);
    }

}
