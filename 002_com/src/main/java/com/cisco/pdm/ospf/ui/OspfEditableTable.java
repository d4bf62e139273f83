/*
 * Base for editable OSPF table models that keep a NamedProcessList in step with the visible rows.
 * Each insert, replace or delete first updates the list through the subclass's addEntry or
 * removeEntry, then changes the row set in the superclass.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf2.NamedProcessList;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

abstract class OspfEditableTable extends AbstractTableModel {

    static public final Class<OspfTableEntry> ENTRY_CLASS = OspfTableEntry.class;
    protected NamedProcessList pdmTable;


    OspfEditableTable(String... columnNames) {
        super(columnNames);
        editable = true;
    }

    @Override
    public void loadData(KeyedCollection m) {
        container = m;
        // m must be a NamedProcessList or this cast throws; rows are not filled here.
        pdmTable = (NamedProcessList)m;
    }


    public abstract void addEntry(Object obj);
    public abstract void removeEntry(Object obj);

    @Override
    public void replaceRow(int row, Object obj) {
        // The old row's entry leaves the list before the new one is added, so the list never holds
        // both.
        removeEntry(getRowObject(row));
        addEntry(obj);
        super.replaceRow(row, obj);
    }

    @Override
    public void insertRow(int row, Object obj) {
        addEntry(obj);
        super.insertRow(row, obj);
    }

    @Override
    public void deleteRow(int row) {
        removeEntry(getRowObject(row));
        super.deleteRow(row);
    }
}
