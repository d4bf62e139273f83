package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.BootSettings;

import java.util.Vector;

/**
 * The boot images of a BootSettings in boot order: the order number, then the image location.
 * Changes made through the table go to the settings the table is attached to.
 */
public class BootOrderTableModel extends VectorTableModel<String> {
    private BootSettings settings;

    public BootOrderTableModel() {
        setColumnNames("Boot Order", "Boot Image Location");
    }

    /** Shows the boot images of these settings. */
    public void attachDevice(BootSettings bootSettings) {
        settings = bootSettings;
        reload();
    }

    /** Inserts the image at this position of the boot order. */
    public void addRow(int row, String path) {
        settings.insertBootSystem(path, row);
        reload();
    }

    /** Replaces the image at this position. */
    public void setValueAt(int row, String path) {
        settings.setBootSystem(path, row);
        reload();
    }

    @Override
    public void removeRow(int row) {
        settings.removeBootSystem(row);
        reload();
    }

    @Override
    public void moveRow2(int row, int seat) {
        String path = getRowAt(row);
        settings.removeBootSystem(row);
        settings.insertBootSystem(path, seat);
        reload();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return column == 0 ? Integer.valueOf(row + 1) : getRowAt(row);
    }

    private void reload() {
        setRows(new Vector<String>(settings.getBootSystems()));
    }
}
