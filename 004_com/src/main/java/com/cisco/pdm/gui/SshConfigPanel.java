/*
 * Manages SSH settings kept in the device's SshConfig: an idle timeout, a protocol version and a
 * table of entries, each an interface, an IP address and a mask. prepare fills the fields and
 * table from the config. Add, Edit and Delete either open a shared editor dialog or remove the
 * selected row, and each change updates the config and the table together so they hold the same
 * entries. Each entry is a StaticRoute stored as the cell value of the interface column. The
 * timeout and version reach the config only when reset runs, and every change enables the primary
 * button inherited from ChangeApplier.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.SshConfig;
import com.cisco.pdm.pdmdata.config.StaticRoute;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

public class SshConfigPanel extends ChangeApplier implements ActionListener, ItemListener
{
    private SshAccessPanel tablePanel = null;
    private InterfaceAddressPanel2 editorPanel = null;
    private SshEntryPanel editorDialog = null;

    /**
     * Column indices come from this counter in declaration order, giving 0, 1 and 2; inserting a
     * new constant shifts every later column.
     */
    static int constantCounter = 0;
    public static final int COL_INTERFACE = constantCounter++;
    public static final int COL_IP_ADDRESS = constantCounter++;
    public static final int COL_MASK = constantCounter++;

    protected void initTable() {
        // set data and events for list widget
        String[] headers = {"Interface", "IP Address", "Mask"};
        tablePanel.addressList.setHeaders(headers);
        try {
            // A veto of the alignment change is ignored, and table setup continues.
            tablePanel.addressList.setColumnAlignments(new String[] {
                "Left", "Left", "Left"
            });
        } catch (PropertyVetoException e)
        { }
        tablePanel.addressList.sortByDefault(COL_IP_ADDRESS);
        tablePanel.addressList.sortByDefault(COL_MASK);
        tablePanel.addressList.forwardButtonEvents(tablePanel.editButton);

        tablePanel.timeoutField.setLinkedButton (getPrimaryButton());

        // The choice is cleared before being filled, so its items mirror SshConfig.VERSIONS in
        // order even if initTable ran before.
        tablePanel.sshVersionChoice.removeAll();
        for (int i = 0; i < SshConfig.VERSIONS.length; i++)
            tablePanel.sshVersionChoice.addItem(SshConfig.VERSIONS[i]);

        tablePanel.addButton.addActionListener (this);
        tablePanel.editButton.addActionListener (this);
        tablePanel.deleteButton.addActionListener (this);
        tablePanel.addressList.addItemListener (this);
        tablePanel.sshVersionChoice.addItemListener (this);
    }

    /** Constructor
     */
    public SshConfigPanel (BasePanel2 baseTab) {
        // super must run first, and tablePanel must exist before initTable runs, since initTable
        // dereferences its widgets and the primary button.
        super(baseTab);
        tablePanel = new SshAccessPanel();
        initTable ();
    }

    /** Get the table panel
     */
    public Panel getView() { return tablePanel; }

    /** Display data
     */
    public void prepare() {
        SshConfig sc = AppContext.getDevice().getConfigSet().getSshConfig();

        String tmp = "";
        int rows = 0, loop_index = 0;

        tablePanel.timeoutField.setText (Integer.toString (sc.getTimeout()));

        tablePanel.addressList.resetIfFirst (0);

        tablePanel.sshVersionChoice.select (sc.getVersion());

        // Rows are written at indices 0, 1, 2 and so on, in enumeration order, and each element is
        // cast to StaticRoute.
        Enumeration en = sc.valueEnumerator ();
        while (en.hasMoreElements()) {
            setRowValues (loop_index++, (StaticRoute)en.nextElement());
        }

        // select first item in list
        tablePanel.addressList.selectFirstIfNone();
        updateButtons();
        // Freshly loaded data has nothing to apply, so the primary button is disabled after
        // filling, while updateButtons sets Delete and Edit from the new selection.
        getPrimaryButton().setEnabled(false);
        tablePanel.addButton.requestFocus();

    }


    protected void setRowValues (int index, StaticRoute item) {
        // The entry object itself is the interface cell's value, and its displayed text comes from
        // getNextHop. deleteSelected, saveEntry and showEditor recover the object with cellValue
        // on COL_INTERFACE.
        tablePanel.addressList.setCell (index, COL_INTERFACE, item.getNextHop(), item);
        tablePanel.addressList.setCell (index, COL_IP_ADDRESS, (Object) item.getAddress());
        tablePanel.addressList.setCell (index, COL_MASK, (Object) item.getMask());
    }

    /**
     * Removes the selected entry from SshConfig and the table, then selects a neighbour. With
     * three rows, deleting row 2 leaves two rows and 2+1 > 2, so row 1 is selected. Deleting row 0
     * leaves two rows and 0+1 <= 2, so row 0 (formerly row 1) is selected. An emptied table gets
     * no selection.
     */
    public void deleteSelected() {
		StaticRoute oldStaticRoute = null;
        int itemIndex = tablePanel.addressList.getSelectedRow();
        if ( itemIndex >= 0 ) {
            oldStaticRoute = (StaticRoute)tablePanel.addressList.cellValue(itemIndex, COL_INTERFACE);
        }
        if (oldStaticRoute == null) {
            return;
        }
        SshConfig sc = AppContext.getDevice().getConfigSet().getSshConfig();

        sc.removeMember (oldStaticRoute);

        tablePanel.addressList.removeRow(itemIndex);

        if (tablePanel.addressList.rowCount() > 0) {
            if ((itemIndex + 1) > tablePanel.addressList.rowCount()) {
                tablePanel.addressList.addRowToSelection(itemIndex - 1);
            } else {
                tablePanel.addressList.addRowToSelection(itemIndex);
            }
        }
        updateButtons();
    }

    protected void insertRow (int row, StaticRoute item) {
        // The config is updated first and then the table, so the two hold the same entries.
        AppContext.getDevice().getConfigSet().getSshConfig().addMember (item);
        // insert new item at the given row
        tablePanel.addressList.insertRowSelect (row, true);
        setRowValues (row, item);
    }

    /**
     * Stores the dialog's pending entry while keeping rows grouped by interface. In edit mode (1),
     * the old entry is removed from both config and table first, so an edit is a delete followed
     * by an insert.
     */
    public void saveEntry() {
		int row = 0;
        int itemIndex = tablePanel.addressList.getSelectedRow();
        StaticRoute oldAddress;
        StaticRoute address = editorDialog.takePendingEntry();
		SshConfig sc = AppContext.getDevice().getConfigSet().getSshConfig();

        if (editorDialog.getMode() == 1 ) {
            oldAddress = (StaticRoute)tablePanel.addressList.cellValue(itemIndex, COL_INTERFACE);
            sc.removeMember (oldAddress);
            tablePanel.addressList.removeRow(itemIndex);
        }

        String prevHost = "";
		IpAddress thisAddress = new IpAddress();

        // The bound is <=, so the loop reaches index == rowCount and appends there when no earlier
        // rule fired; every path inserts exactly once and returns.
        for  (int index = 0; index <= tablePanel.addressList.rowCount(); index++) {
            if (index == tablePanel.addressList.rowCount()) {
                insertRow (index, address);
                return;
            }
            String currentHost = tablePanel.addressList.cellText(index, COL_INTERFACE);
            // A row whose interface text is null receives the new entry at its position.
            if (currentHost == null) {
                insertRow(index, address);
                return;
            }

            thisAddress = new IpAddress(tablePanel.addressList.cellText(index, COL_IP_ADDRESS));
            // Only rows with the new entry's interface are considered. The entry goes before the
            // first such row whose address isLess than the new address; otherwise it goes right
            // after the last row of that group. Example: with rows [inside A, outside B], a new
            // inside entry for which A is not less moves on, sees that row 1 is "outside", and is
            // inserted at 1, keeping the inside rows together.
            if (currentHost.equals(address.getNextHop()) ) {
              	IpAddress compareAddress = new IpAddress(address.getAddress());
                if (thisAddress.isLess(compareAddress) ) {
                    insertRow (index, address);
                    return;
                } else {
                    if ((index + 1) == tablePanel.addressList.rowCount()) {
                        insertRow (index+1, address);
                        return;
                    } else {
                    	if (!address.getNextHop().equals(tablePanel.addressList.cellText(index + 1, COL_INTERFACE))) {
                    		insertRow (index+1, address);
                    		return;
                    	}
                    }
                }
            }
        }
	}

    /**
     * Delete and Edit are enabled only when the table has rows and one of them is selected.
     */
    public void updateButtons() {
        if (tablePanel.addressList.rowCount() == 0) {
            tablePanel.deleteButton.setEnabled(false);
            tablePanel.editButton.setEnabled(false);
        } else if (tablePanel.addressList.getSelectedRow() != -1) {
            tablePanel.deleteButton.setEnabled(true);
            tablePanel.editButton.setEnabled(true);
        } else {
            tablePanel.deleteButton.setEnabled(false);
            tablePanel.editButton.setEnabled(false);
        }
    }

    /** Validate data from input fields.
     */
    public boolean isBusy() {
        // Shows a message and returns false when the timeout text fails
        // SshConfig.isValidTimeoutString; true means the field may be saved.
        String timeout = tablePanel.timeoutField.getText();
        if (! SshConfig.isValidTimeoutString(timeout))
        {
            PromptDialog.displayMessage (tablePanel, "The SSH idle time must be between 1 and 60 minutes.", 2);
            return false;
        }

        return true;
    }

    /** Save changes to SSHConfig object
     */
    public void reset() {
        SshConfig sc = AppContext.getDevice().getConfigSet().getSshConfig();
        // Integer.parseInt throws NumberFormatException on non-numeric text, so the timeout should
        // have passed isBusy before this runs.
        sc.setTimeout (Integer.parseInt (tablePanel.timeoutField.getText()));
        sc.setVersion (tablePanel.sshVersionChoice.getSelectedItem());
    }

    /** Add,Edit,Delete buttons handler
     */
    public void actionPerformed (ActionEvent ae) {
        Object source = ae.getSource();
        // Buttons are told apart by identity against the table panel's own widgets.
        if (source == tablePanel.addButton ) {
            onAddClicked (ae);
        } else if (source == tablePanel.editButton ) {
            onEditClicked (ae);
        } else if (source == (tablePanel.deleteButton)) {
            onDeleteClicked (ae);
        }
    }

    private void onAddClicked (ActionEvent ae) {
        showEditor (0);
    }

    private void onEditClicked (ActionEvent ae) {
        // Column 0 is COL_INTERFACE; a selected row whose interface text is null is ignored.
        if (tablePanel.addressList.getSelectedRow() >= 0 &&
            tablePanel.addressList.cellText(tablePanel.addressList.getSelectedRow(),0) != null) {
            showEditor (1);
        }
    }

    private void onDeleteClicked (ActionEvent ae) {
        if (tablePanel.addressList.getSelectedRow() >= 0 &&
            tablePanel.addressList.cellText(tablePanel.addressList.getSelectedRow(),0) != null) {
            deleteSelected();
            // A deletion is a pending change, so the primary button is enabled for applying it.
            getPrimaryButton().setEnabled(true);
        }
    }

    private void showEditor (int editMode) {
        // The editor panel and dialog are built on first use and then reused for every later add
        // or edit.
        if (editorDialog == null) {
            editorPanel = new InterfaceAddressPanel2();
            editorDialog = new SshEntryPanel(editorPanel);
        }
        String title;
		StaticRoute staticRoute = null;
        // Mode 1 loads the selected row's entry and mode 0 passes null. saveEntry later branches
        // on editorDialog.getMode() rather than on this argument, so the two must agree.
        if (editMode == 1) {
            title = "Edit SSH Configuration";
			int selectedRow = tablePanel.addressList.getSelectedRow();
		    staticRoute = (StaticRoute)tablePanel.addressList.cellValue(selectedRow, COL_INTERFACE);
        } else {
            title = "Add SSH Configuration";
        }
        editorDialog.setEntry (staticRoute);

        // Show editor dialog box
        int result = FrameDialog.showDefaultDialogNoParentNoHelp (title, editorPanel, editorDialog);

        // if OK was clicked
        if (result == 1 && editorDialog.isModified()) {
            // add or update a row
			saveEntry();
            // This runs only after an OK result of 1 with a modified entry has been saved, and it
            // marks a pending change.
            getPrimaryButton().setEnabled(true);
        }

    }

    public void itemStateChanged (ItemEvent e) {
        Object source = e.getSource();
        if (source == tablePanel.addressList) {
            updateButtons();
        } else if (source == tablePanel.sshVersionChoice) {
            SshConfig sc = AppContext.getDevice().getConfigSet().getSshConfig();
            // The primary button is enabled only when the trimmed selection differs from the
            // stored version; re-picking the current version leaves the button as it was.
            if (sc.getVersion().compareTo (tablePanel.sshVersionChoice.getSelectedItem ().trim())  !=  0)
              getPrimaryButton().setEnabled(true);
        }
    }
}
