/*
 * Table model listing firewall interfaces with their ASR group IDs, where only the group column
 * can be edited. Rows are the FirewallInterface objects themselves, so an edit writes straight
 * into the interface and enables the Apply button passed to the constructor. A group of 0 is shown
 * as "-- None --", and any text that does not parse as an integer is stored as 0.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

import javax.swing.JButton;

class InterfaceAsrTableModel extends VectorTableModel {

    static final int INTERFACE_COLUMN = 0;
    static final int ASR_GROUP_COLUMN = 1;
    private JButton applyButton;
    private EditorContext editorContext =
            new EditorContext("IPAuditBindingTableModel");

    InterfaceAsrTableModel(JButton btn) {
        setColumnNames("Interface", "ASR Group ID");
        applyButton = btn;
    }

    /**
     * A null array leaves the current rows in place; otherwise the rows are replaced by the given
     * interfaces in order.
     */
    void setDevices(FirewallInterface[] devArr) {
        if (devArr == null) {
            return;
        }
        Vector ifs = new Vector();

        for (int i = 0; i < devArr.length; i++) {
            ifs.addElement(devArr[i]);
        }
        setRows(ifs);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == ASR_GROUP_COLUMN;
    }

    @Override
    public Object getValueAt(int row, int col) {
        FirewallInterface fi = (FirewallInterface) getRowAt(row);

        switch (col) {
            case INTERFACE_COLUMN:
                return fi.getNameIf();
            case ASR_GROUP_COLUMN:
                // Group 0 is shown as the none label and any other group as its number in text.
                return fi.getAsrGroup() == 0 ? "-- None --" : "" + fi.getAsrGroup();
            default:
                return "";
        }
    }

    /**
     * Writes an edited group into the row's interface and enables Apply only when the value
     * changes.
     */
    @Override
    public void setValueAt(Object obj, int row, int col) {
        FirewallInterface fi = (FirewallInterface) getRowAt(row);
        int grp = 0;

        // Text that is not a number, such as the none label or a null value, leaves grp at 0 and
        // so clears the group.
        try {
            grp = Integer.parseInt((String) obj);
        } catch (java.lang.NumberFormatException nfe) {
        }

        // For example, entering "5" on an interface in group 0 sets group 5 and enables Apply,
        // while entering its current group changes nothing.
        if (grp != fi.getAsrGroup()) {
            fi.setAsrGroup(grp);
            applyButton.setEnabled(true);
        }
    }

    /**
     * Every column after the interface column gets the shared editor context; the interface column
     * gets none.
     */
    @Override
    public EditorContext getEditorContextAt(int row, int col) {
        return col > INTERFACE_COLUMN ? editorContext : null;
    }
}
