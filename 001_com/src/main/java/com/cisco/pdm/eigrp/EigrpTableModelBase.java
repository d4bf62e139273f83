/*
 * Base for read-only EIGRP table models that keep row changes and the EigrpManager data in step.
 * Each row operation first calls the subclass's removeEntry or addEntry on the process data, then
 * lets BoundTableModel update its own rows. setData keeps the same collection both as the generic
 * entries and as the typed manager that subclasses read through process.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

abstract class EigrpTableModelBase extends BoundTableModel
{
    /**
     * The same object as entries, held under its EigrpManager type for subclasses.
     */
    protected EigrpManager process;
    
    EigrpTableModelBase() {
        super();
        readOnly = true;
    }
    
    @Override
    public void setData(KeyedCollection data) {
        entries = data;
        // data must be an EigrpManager, or this cast throws ClassCastException.
        process = (EigrpManager)data;
    }
    
    abstract public void addEntry(Object entry);
    abstract public void removeEntry(Object entry);
    
    @Override
    public void setRow(int row, Object entry) {
        // setRow is a remove then an add: the row's current object leaves the process data before
        // the replacement goes in, and only then does the table row change.
        removeEntry(getRowAt(row));
        addEntry(entry);
        super.setRow(row, entry);
    }
    
    @Override
    public void insertRow(int row, Object entry) {
        addEntry(entry);
        super.insertRow(row, entry);
    }
    
    @Override
    public void removeRow(int row) {
        removeEntry(getRowAt(row));
        super.removeRow(row);
    }
    
}
