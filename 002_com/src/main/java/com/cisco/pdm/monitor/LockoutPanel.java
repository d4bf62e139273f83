package com.cisco.pdm.monitor;

import com.cisco.gui.framework.panel.TableMonitorPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel displays AAA local users, their failed attempts, and lockout status.
 *
 * CLI Commands issued:
 *  - show aaa local user lockout, to fill in lockout table
 */
public class LockoutPanel extends TableMonitorPanel implements ListSelectionListener {

    // private member variables
    private AaaLockoutPanel view;

    private static final String CLEAR_ONE_MESSAGE =
        "You are about to clear a locked out user.  Are you sure you want to do this?";
    private static final String CLEAR_ALL_MESSAGE =
        "You are about to clear all locked out users.  Are you sure you want to do this?";
    /**
     * Parsed lockout rows. refreshRows writes only those past the table's current row count.
     */
    private Vector rows = new Vector();
    public static final String LOCKOUT_COMMAND = "show aaa local user lockout";

    public LockoutPanel() {
        super(new AaaLockoutPanel());
        view = (AaaLockoutPanel) super.getView();

		// Clear buttons are wired only at privilege level 15 with a writable model. Otherwise they
		// are hidden.
		if (MainFrameController.privilegeLevel == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
			// add action listeners for buttons
			view.getClearSelectedButton().addActionListener(this);
			view.getClearAllButton().addActionListener(this);
		} else {
			view.getClearSelectedButton().setVisible(false);
			view.getClearAllButton().setVisible(false);
		} // end if

        // connect the composite view objects to the models
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);

        // configure the table model with the proper column headings and
        // tell column listener at what index to sort numerically
        tableModel.setColumnNames(view.columnNames);

        // set table column widths
        view.table.setColumnWidths(AaaLockoutPanel.columnWidths);
        // The failed-attempts column sorts as numbers, not as text.
        tableModel.setColumnSortType(1, EntryTableModel.NUMERIC_SORT);
        view.table.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Implemented to parse/load data from the device
     */
    @Override
    public void doWork(Object obj) throws Exception {

        CommandExecutor runner = MainFrameController.getConfigHelper();
        String data = runner.handleWithTimeout(LOCKOUT_COMMAND);

		if (data.startsWith("https://")) {
			return;
		}

        // check for and handle unexpected response form device
        if (!checkAuth((String)obj, data)) {
            return;
        }

        int retries = 0;
        StatusBar.updateProgress(3);
        StringTokenizer lines = new StringTokenizer(data, "\n");
        // rows is cleared only after the checks above, so an early return keeps the earlier rows.
        rows.removeAllElements();
        LockoutRow row;

        while (!this.isThreadInterrupted() && lines.hasMoreTokens()) {

            // Progress updates on every line until 30 rows exist, then whenever the row count is a
            // multiple of 30.
            if ((rows.size() % 30 == 0) || (rows.size() < 30)) {  // 1st 30 rows and every 30 after
                runOnEdt();
            }

            String nextLine = lines.nextToken();

            // The header must match exactly, including the tab characters.
            if (nextLine.equals("Lock-time  Failed-attempts\tLocked\tUser")) {
                // ignore
            } else if (nextLine.startsWith("Another session ")) {
                // Retries up to 3 times, 3 s apart, restarting the line scan on each new response.
                // After that it shows a message and stops.
                if (retries < 3) {
                    Thread.sleep(3000); // wait before retry

                    // retry command
                    data = runner.handleWithTimeout(LOCKOUT_COMMAND);
                    retries++;

                    // re-init lines
                    lines = new StringTokenizer(data, "\n");
                } else {
                    MessageDialog.showMessageDialog(Log.getMainFrame(),
                        AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                        3);
                    return;
                }  // end if
            } else {
                // Each line is read as groups of four tokens: lock time, failed attempts, locked,
                // user. A token count that is not a multiple of four throws NoSuchElementException
                // out of loadData.
                StringTokenizer elements = new StringTokenizer(nextLine);

                 while (!this.isThreadInterrupted() && elements.hasMoreElements()) {
                    row = new LockoutRow();
                    row.lockTime = elements.nextToken();
                    row.failedAttempts = elements.nextToken();
                    row.locked = elements.nextToken();
                    row.username = elements.nextToken();
                    rows.addElement(row);
                 } // end while
            } // end if
        } // end while
    } // end loadData


    @Override
    public void performAction() {

        // Rows below the current table count are taken as already shown and are not rewritten.
        int insertIndex = view.table.getRowCount();
        int size = rows.size();
        LockoutRow row;

        // Based on the number of existing rows we can guess at
        // which rows are the new ones.

        for (int rowIndex = insertIndex; rowIndex < size; rowIndex++) {

            row = (LockoutRow)rows.elementAt(rowIndex);
            view.table.getEntryModel().setEntryAt(rowIndex, row);
        } // end for

        // The buttons are disabled here when there are no rows. They are enabled again only
        // through valueChanged.
        if (size <= 0) {
            view.getClearSelectedButton().setEnabled(false);
            view.getClearAllButton().setEnabled(false);
        } // end if
    } // end refreshRows

    /**
     * Holds one parsed lockout entry.
     */
    class LockoutRow {
        public String lockTime = "";
        public String failedAttempts = "";
        public String locked = "";
        public String username = "";

    } // end LockoutRow

    /**
     * The local model used for displaying lists of lockout rows.
     */
    EntryTableModel tableModel = new EntryTableModel() {
        @Override
        public Object getValueAt(int row,int col) {
            // The locked field is parsed but never displayed. Column 2 shows the username.
            LockoutRow mRow = (LockoutRow)entries.get(row);
            switch (col) {
                case 0:
                    return mRow.lockTime;
                case 1:
                    return mRow.failedAttempts;
                case 2:
                    return mRow.username;
            }
            return "";
        } // end getValueAt
    }; // end tableModel


    @Override
    public void valueChanged(ListSelectionEvent lse) {

        // If value is changing...
        if (lse.getValueIsAdjusting()) {
            return;
        } // end if

        // Both buttons follow whether a row is selected.
        view.getClearSelectedButton().setEnabled(view.table.getSelectedRow() >= 0);
        view.getClearAllButton().setEnabled(view.table.getSelectedRow() >= 0);
    } // end valueChanged



    /**
     * Clears the selected locked out user from the device.
     */
    public void clearSelectedLockout() {

        int row = view.table.getSelectedRow();
        if (row < 0) {
            return;
        } // end if

        int answer = DialogHelper.showConfirmDialog(view,
            "Clear AAA Local Lockout",
            CLEAR_ONE_MESSAGE, 1);


        if (answer != 1) {  // not confirmed
            return;
        } // end if

        // The username comes from the entry at the selected table row.
        String username = ((LockoutRow)view.table.getEntryModel().getEntryAt(row)).username;
        String command = "clear aaa local user lockout username " + username;
        String response = MainFrameController.getConfigHelper().handle(command);

        // check for and handle unexpected response
        checkAuth(command, response);
    } // end clearSelectedLockout


    /**
     * Clears all locked out users from the device.
     */
    public void clearAllLockouts() {

        // The privilege check runs only when a connection exists.
        if ((Log.getConnection() != null) && !InputValidator.checkPrivilegeFifteen()) {
            return;
        } // end if

        int answer = DialogHelper.showConfirmDialog(view,
            "Clear All AAA Local Lockouts",
            CLEAR_ALL_MESSAGE, 1);


        if (answer != 1) { // not confirmed
            return;
        } // end if

        String command = "clear aaa local user lockout all";
        // the response is not checked
        MainFrameController.getConfigHelper().handle(command);
    } // end clearAllLockouts



    /**
     * Listen for action events from the various components in this panel.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        Object src = ae.getSource();

        if (src == view.getClearSelectedButton()) {
            clearSelectedLockout();
        } else if (src == view.getClearAllButton()) {
            clearAllLockouts();
        } // end if

        // The superclass still handles the event after the clear actions.
        super.actionPerformed(ae);
    }  // end actionPerformed


    @Override
    public Object getCommand() {
        return LOCKOUT_COMMAND;
    } // end getCommand
}  // end LockoutPanel
