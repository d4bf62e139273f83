/*
 * Builds one row for each named interface of the current device, in the device's order, and
 * renders each column from the row's EigrpInterface getters. Zero numbers and disabled
 * authentication are shown as blank cells.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * EIGRP settings of each named interface: the interface's entry in the bound collection, or a
 * default entry (not yet in the collection) for an interface that has none. An edited row is
 * written to the collection.
 */
class InterfaceTableModel extends BoundTableModel
{
    /**
     * These indexes must follow the order of the names given to setColumnNames.
     */
    static final int INTERFACE_COLUMN = 0;
    static final int AS_COLUMN = 1;
    static final int HELLO_COLUMN = 2;
    static final int HOLD_COLUMN = 3;
    static final int SPLIT_HORIZON_COLUMN = 4;
    static final int DELAY_COLUMN = 5;
    static final int AUTH_COLUMN = 6;
    static final int KEY_ID_COLUMN = 7;

    InterfaceTableModel() {
        setColumnNames("Interface", "EIGRP AS", "Hello Interval", "Hold Time", "Split Horizon",
                       "Delay", "Authentication", "Key ID");
        // Only the AS column returns an Integer; the other columns return strings.
        setColumnClass(AS_COLUMN, this.numericClass);
    }

    @Override
    public void setData(KeyedCollection collection) {
        entries = collection;
        Vector rows = new Vector();
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getNamedInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            String name = interfaces[i].getNameIf();
            // Rows are looked up by interface name. An interface "inside" with no entry gets new
            // EigrpInterface("inside"), which is not added to the collection here.
            Object settings = collection.getObject(name);
            rows.addElement(settings != null ? settings : new EigrpInterface(name));
        }
        super.setRows(rows);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EigrpInterface row = (EigrpInterface)getRowAt(rowIndex);
        switch (columnIndex) {
        case INTERFACE_COLUMN:
            return row.getObjectKey();
        case AS_COLUMN:
            // An AS of 0 shows as an empty string; 100 is returned as Integer 100 to match the
            // numeric column class.
            return row.getAsNumber() == 0 ? "" : (Object)new Integer(row.getAsNumber());
        case HELLO_COLUMN:
            return row.getHelloInterval() == 0 ? "" : "" + row.getHelloInterval();
        case HOLD_COLUMN:
            return row.getHoldTime() == 0 ? "" : "" + row.getHoldTime();
        case SPLIT_HORIZON_COLUMN:
            return row.isSplitHorizon() ? "Enabled" : "Disabled";
        case DELAY_COLUMN:
            return row.getDelay() == 0 ? "" : "" + row.getDelay();
        case AUTH_COLUMN:
            return row.isAuthEnabled() ? "MD5" : "";
        case KEY_ID_COLUMN:
            // The key ID is shown only while authentication is enabled, so a stored ID stays
            // hidden otherwise.
            return row.isAuthEnabled() ? "" + row.getKeyIdValue() : "";
        default:
            return "";
        }
    }
}
