/*
 * Table model that mirrors every row change into a ChildList. loadStore binds the list and copies
 * its items in as rows. Each later change is applied to the list first and then to the table rows,
 * so both keep the same order.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

public abstract class TableStoreModel extends VectorTableModel
{
    protected ChildList dataStore;

    /**
     * Must run before any mutator below, since they all use dataStore, which is null until this
     * sets it.
     */
    public void loadStore(ChildList list)
    {
        dataStore = list;
        Vector data = new Vector();
        for(int i = 0; i < list.size(); i++)
        {
            data.addElement(list.get(i));
        }
        setRows(data);
    }

    public void setRow(int row, Object data)
    {
        dataStore.set((ConfigObject)data, row);
        super.setRow(row, data);
    }

    public void insertRow(int row, Object data)
    {
        dataStore.insertAt((ConfigObject)data, row);
        super.insertRow(row, data);
    }

    public void removeRow(int row)
    {
        dataStore.removeAt(row);
        super.removeRow(row);
    }

    public void clearRows()
    {
        dataStore.clear();
        super.clearRows();
    }

    /**
     * Moves the list item one step at a time; from 1 to 3 calls moveDownAt(1) then moveDownAt(2),
     * carrying the item to index 3 before the table makes the same move.
     */
    public void moveRow(int from, int to)
    {
        if(from < to)
        {
            for(int i = from; i < to; i++) dataStore.moveDownAt(i);
        }
        else
        {
            for(int i = from; i > to; i--) dataStore.moveUpAt(i);
        }

        super.moveRow(from, to);
    }
}
