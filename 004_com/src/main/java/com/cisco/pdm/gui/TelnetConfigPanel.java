/*
 * Tab for telnet access settings: a timeout field and a three-column host table (interface,
 * address, mask), backed by the model returned from getInterfaces on the device's references.
 * prepare loads the field and table from that model. Add and Edit open a shared dialog, and
 * saveEntries writes its result to both the model and the table at a sorted position. Delete
 * removes the selected entry from both. Each change enables the primary button inherited from
 * ChangeApplier, which prepare disables again; isBusy checks the timeout text and reset writes it
 * to the model.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.StaticRoute;
import com.cisco.pdm.pdmdata.config.TelnetTimeout;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

public class TelnetConfigPanel extends ChangeApplier implements ActionListener, ItemListener {
    /**
     * Column indexes come from this counter in declaration order: interface 0, IP 1 and mask 2.
     */
    static int constantCounter = 0;
    public static final int COLUMN_INTERFACE = constantCounter++;
    public static final int COLUMN_IP = constantCounter++;
    public static final int COLUMN_MASK = constantCounter++;
    private TelnetAccessPanel panel = null;
    private InterfaceAddressPanel editor = null;
    /**
     * Created on first use by openEditDialog and reused afterwards; saveEntries reads its pending
     * entry and its mode.
     */
    private TelnetEntryValidator editDialog = null;

    public TelnetConfigPanel(BasePanel2 bi) {
        super(bi);
        panel = new TelnetAccessPanel();
        setupPanel();
    }

    protected void setupPanel() {
        panel.hostList.setHeaders(new String[]{"Interface","IP Address", "Mask"});
        try {
            panel.hostList.setColumnAlignments(new String[]{"Left","Left", "Left"});
        } catch (PropertyVetoException v) {
        };
        panel.timeoutField.setLinkedButton(getPrimaryButton());
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.hostList.addItemListener(this);
    }

    public Panel getView() {
        return panel;
    }

    public void prepare() {
        String m = "";
        int i = 0;
        int num = 0;
        TelnetTimeout timeout = AppContext.getDevice().getReferences().getInterfaces();
        panel.timeoutField.setText(Integer.toString(timeout.getTimeout()));
        // The table is emptied first so rows are rebuilt by index starting at 0.
        panel.hostList.setRowCount(0);
        for (Enumeration e = timeout.valueEnumerator();
            e.hasMoreElements(); i++) {
            StaticRoute st = (StaticRoute) e.nextElement();
            addRow(i, st);
        }
        panel.hostList.repaint();
        updateButtons();
        // Right after loading nothing is pending, so the primary button is disabled.
        getPrimaryButton().setEnabled(false);
        panel.addButton.requestFocus();
    }

    /**
     * The entry object itself is stored with the interface cell; deleteSelected, saveEntries and
     * openEditDialog read it back from there.
     */
    protected void addRow(int row, StaticRoute st) {
        panel.hostList.setCell(row, COLUMN_INTERFACE, st.getNextHop(), st);
        panel.hostList.setCell(row, COLUMN_IP, (Object) st.getAddress());
        panel.hostList.setCell(row, COLUMN_MASK, (Object) st.getMask());
    }

    public void deleteSelected() {
        StaticRoute active = null;
        int row = panel.hostList.getSelectedRow();
        if (row >= 0) {
          active = (StaticRoute) panel.hostList.cellValue(row, COLUMN_INTERFACE);
        }
        if (active == null) {
            return;
        }
        AppContext.getDevice().getReferences().getInterfaces().removeMember(active);
        panel.hostList.removeRow(row);
        if (panel.hostList.getRowCount() > 0) {
            // Keeps a selection at the same index, or on the new last row when the last row was
            // deleted. With three rows and row 2 deleted, 2 + 1 > 2, so row 1 is selected.
            if (row + 1 > panel.hostList.getRowCount()) {
                panel.hostList.selectRow(row - 1);
            } else {
                panel.hostList.selectRow(row);
            }
        }
        updateButtons();
    }

    /**
     * Adds the entry to the model, then inserts a selected row at the index and fills its cells.
     */
    protected void insertRow(int insertIndex, StaticRoute st) {
        AppContext.getDevice().getReferences().getInterfaces().addMember(st);
        panel.hostList.insertRowSelect(insertIndex, true);
        addRow(insertIndex, st);
    }

    public void saveEntries() {
        int j = 0;
        int sourceRow = panel.hostList.getSelectedRow();
        StaticRoute add = editDialog.takePending();
        TelnetTimeout timeout = AppContext.getDevice().getReferences().getInterfaces();
        // In edit mode the old entry is first removed from the model and the table, so the edited
        // entry is reinserted like a new one.
        if (editDialog.getMode() == 1) {
            timeout.removeMember((StaticRoute)panel.hostList.cellValue(sourceRow, COLUMN_INTERFACE));
            panel.hostList.removeRow(sourceRow);
        }
        String intfName = "";
        IpAddress mask = new IpAddress();
        // Keep rows grouped by interface and ordered by address
        for (int i = 0; i <= panel.hostList.getRowCount(); ++i) {
            // The loop runs one past the last row, so an entry that found no earlier place is
            // appended.
            if (i == panel.hostList.getRowCount()) {
                insertRow(i, add);
                return;
            }
            intfName = panel.hostList.cellText(i, COLUMN_INTERFACE);
            // A row without interface text takes the new entry in its place.
            if (intfName == null) {
                insertRow(i, add);
                return;
            }
            mask = new IpAddress(panel.hostList.cellText(i, COLUMN_IP));
            // Only rows of the new entry's interface are compared; rows of other interfaces are
            // passed over. Example: for rows inside A, inside B, outside C and a new inside entry
            // that neither A nor B isLess than, row 1 is followed by an outside row, so the entry
            // goes in at 2.
            if (intfName.equals(add.getNextHop())) {
                if (mask.isLess(new IpAddress(add.getAddress()))) {
                    insertRow(i, add);
                    return;
                } else if (i + 1 == panel.hostList.getRowCount()) {
                    insertRow(i + 1, add);
                    return;
                } else {
                    intfName = add.getNextHop();
                    if (intfName.equals(
                        panel.hostList.cellText(i + 1, COLUMN_INTERFACE)) == false) {
                        insertRow(i + 1, add);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Edit and Delete are enabled only while a row is selected; an empty table or no selection
     * disables both.
     */
    public void updateButtons() {
        if (panel.hostList.getRowCount() == 0) {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        } else if (panel.hostList.getSelectedRow() != -1) {
            panel.deleteButton.setEnabled(true);
            panel.editButton.setEnabled(true);
        } else {
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
        }
    }

    public boolean isBusy() {
        // Returns false after showing a message when the timeout text fails isValidTimeoutText,
        // and true otherwise.
        if (!TelnetTimeout.isValidTimeoutText(panel.timeoutField.getText())) {
            PromptDialog.displayMessage(panel, MessageStrings.telnetIdleTimeMessage,
                                2);
            return false;
        }
        return true;
    }

    public void reset() {
        // parseInt throws on non-numeric text, so the field must already have passed the isBusy
        // check.
        int timeout = Integer.parseInt(panel.timeoutField.getText());
        AppContext.getDevice().getReferences().getInterfaces().setTimeout(timeout);
        return;
    }

    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if (src == panel.addButton) {
            onAddClicked(ae);
        } else if (src == panel.editButton) {
            onEditClicked(ae);
        } else if (src == panel.deleteButton) {
            onDeleteClicked(ae);
        }
    }

    private void onAddClicked(ActionEvent ae) {
        openEditDialog(0);
    }

    private void onEditClicked(ActionEvent ae) {
        // Ignored unless the selected row has interface text.
        if (panel.hostList.getSelectedRow() < 0
            || (panel.hostList.cellText(panel.hostList.getSelectedRow(), 0) == null)) {
            return;
        }
        openEditDialog(1);
    }

    private void onDeleteClicked(ActionEvent ae) {
        if (panel.hostList.getSelectedRow() < 0
            || (panel.hostList.cellText(panel.hostList.getSelectedRow(), 0) == null)) {
            return;
        }
        deleteSelected();
        // A delete is a pending change, so the primary button is enabled.
        getPrimaryButton().setEnabled(true);
    }

    private void openEditDialog(int mode) {
        // The editor and its validator are built once and reused by later adds and edits.
        if (editDialog == null) {
            editor = new InterfaceAddressPanel();
            editDialog = new TelnetEntryValidator(editor);
        }
        StaticRoute st = null;
        String title;
        if (mode == 1) {
            title = "Edit Telnet Configuration";
            int row = panel.hostList.getSelectedRow();
            st = (StaticRoute) panel.hostList.cellValue(row, COLUMN_INTERFACE);
        } else {
            title = "Add Telnet Configuration";
        }
        // Add mode passes null and edit mode passes the selected row's entry; saving happens only
        // on OK with a changed entry.
        editDialog.loadEntry(st);
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, editor, editDialog) == FrameDialog.RESULT_OK) {
            if (editDialog.isChanged()) {
                saveEntries();
                getPrimaryButton().setEnabled(true);
            }
        }
    }

    public void itemStateChanged(ItemEvent ie) {
        Object src = ie.getSource();
        // Selection changes in the table only refresh the Edit and Delete buttons.
        if (src == panel.hostList) {
            updateButtons();
        }
    }
}
