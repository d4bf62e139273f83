/*
 * Lists the device's local AAA lockouts in a table and lets the user clear either one locked-out
 * user or all of them. doWork() sends the fixed lockout command, resends it while the device
 * reports another session, and turns each group of four tokens on a reply line into a LockoutRow
 * in the shared rows vector. performAction() appends the new rows to the table. Row selection
 * enables the clear buttons. actionPerformed routes their clicks to clearSelectedUser() or
 * clearAllUsers(), and both ask for confirmation before sending a clear command.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionListener;

/**
 * Controller for the AaaLockoutPanel monitoring panel, listing locally locked-out users.
 */
public class LocalLockoutPanel extends com.cisco.ui.help.TableCommand implements ListSelectionListener
{
    /**
     * The dialog from the superclass, cast so its buttons and table can be reached.
     */
    private AaaLockoutPanel form;

    private static final String CLEAR_USER_MESSAGE = "You are about to clear a locked out user.  Are you sure you want to do this?";

    private static final String CLEAR_ALL_MESSAGE = "You are about to clear all locked out users.  Are you sure you want to do this?";

    /**
     * Written by doWork and read by performAction and the table model.
     */
    private Vector rows = new Vector(); // vector of LockoutRow rows

    public LocalLockoutPanel()
    {
        super(new AaaLockoutPanel());

        form = (AaaLockoutPanel) super.getDialog();

        // The clear buttons get listeners only when the poll interval is 15 seconds and the
        // configuration is not read-only; otherwise they are hidden and get no listener here.
        if (((MainFrameController.pollIntervalSeconds == 15) && !MainFrameController.getInstance2().getConfigModel().isReadOnly()))
        {
            form.getClearSelectedButton().addActionListener(this);
            form.getClearAllButton().addActionListener(this);
        }
        else
        {   //hide the buttons.
            form.getClearSelectedButton().setVisible(false);
            form.getClearAllButton().setVisible(false);
        }


        //initialize table
        form.table.setModel(tableModel);
        // Cells are read from rows through the anonymous model declared below.
        form.table.setShowGrid(true);
        tableModel.setColumnNames(form.columnNames);
        form.table.setColumnWidths(AaaLockoutPanel.columnWidths);
        // Column 1, failed attempts, uses the number renderer.
        tableModel.setColumnClass(1, VectorTableModel.NUMBER_RENDERER);
        // Selection changes drive the enabled state of the clear buttons through valueChanged.
        form.table.getSelectionModel().addListSelectionListener(this);
    }

    public static final String LOCKOUT_COMMAND = "show aaa local user lockout";

    @Override
    public void doWork(final Object targString) throws Exception
    {
        final CommandExecutor config = MainFrameController.getConfigHelper();

        // The command is always LOCKOUT_COMMAND; targString is used only for the authorization
        // check.
        String reply = config.handleWithTimeout(LOCKOUT_COMMAND);
        int retries=0;
        if (reply.startsWith("https://")) return;

        // report authorization errors
        if (!checkAuth((String) targString, reply)) return;

        // move the progress bar
        StatusBar.updateProgress(3);

        //Lock-time  Failed-attempts      Locked        Username
        StringTokenizer lines = new StringTokenizer(reply, "\n");

        // Cleared once before parsing; a busy-reply resend below does not clear it again.
        rows.removeAllElements();

        // runOnEdt fires on every line until 30 rows exist, and after that only when the row count
        // is a multiple of 30.
        while (!isThreadInterrupted() && lines.hasMoreTokens())
        {
            // run on edt and update rows
            if (rows.size() % 30 == 0 || rows.size() < 30) runOnEdt();

            final String line = lines.nextToken();

            // ignore column header rows
            if (line.trim().startsWith("Lock-time")) continue;
            // On a busy reply the code waits three seconds and resends the command, up to three
            // times; the fourth busy reply shows a message and ends the run. Parsing then restarts
            // at the first line of the new reply.
            if (line.startsWith("Another session ")) 
            {
                if (retries >= 3) {
                    StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                    AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                }
                Thread.sleep(3000);
                retries++;
                reply = config.handleWithTimeout(LOCKOUT_COMMAND);
                lines = new StringTokenizer(reply, "\n");
                
                continue;
            }
            
            // Tokens on a line are taken four at a time, so a line of eight tokens yields two
            // rows. A token count that is not a multiple of four makes nextToken throw
            // NoSuchElementException out of doWork.
            final StringTokenizer items = new StringTokenizer(line);
            while (!isThreadInterrupted() && items.hasMoreElements())
            {
                final LockoutRow row = new LockoutRow();
                row.lockTime = items.nextToken();
                row.failedAttempts = items.nextToken();
                row.locked = items.nextToken();
                row.user = items.nextToken();
                rows.addElement(row);
            }
        }
    }

    @Override
    public void performAction()
    { // running on swing thread

        // Appends only the rows beyond the table's current count; when there are no rows at all,
        // both clear buttons are disabled.
        final int row1 = form.table.getRowCount();
        final int row2 = rows.size();
        for (int i = row1; i < row2; i++)
        {
            final LockoutRow l = (LockoutRow) rows.elementAt(i);
            form.table.getTableModel().setRow(i, l);
        }
        if (row2 <= 0)
        {
            form.getClearSelectedButton().setEnabled(false);
            form.getClearAllButton().setEnabled(false);
        }
    } // performAction


    /**
     * Columns map to lock time, failed attempts and user; any other index reads as an empty
     * string.
     */
    VectorTableModel tableModel = new VectorTableModel()
    {
        @Override
        public Object getValueAt(int r, int c)
        {
            final LockoutRow row = (LockoutRow) rows.get(r);
            switch (c)
            {
                case 0:
                    return row.lockTime;
                case 1:
                    return row.failedAttempts;
                case 2:
                    return row.user;
            }
            return "";
        }
    };

    @Override
    public void valueChanged(final javax.swing.event.ListSelectionEvent e)
    {
        // Events fired while a selection is still changing are ignored. Both buttons, Clear All
        // included, are enabled only while some row is selected.
        if (e.getValueIsAdjusting()) return;
        form.getClearSelectedButton().setEnabled(form.table.getSelectedRow() >= 0);
        form.getClearAllButton().setEnabled(form.table.getSelectedRow() >= 0);
    } // valueChanged


    public void clearSelectedUser()
    {
        // Nothing is sent when no row is selected or when the confirmation result is not OK.
        final int row = form.table.getSelectedRow();
        if (row < 0) return;
        final int res = FrameDialog.showOptionResult(form, "Clear AAA Local Lockout", CLEAR_USER_MESSAGE,
                1);
        if (res != FrameDialog.RESULT_OK) return;
        // The username comes from the LockoutRow the table model holds at the selected index. The
        // table is not reloaded here.
        final String username = ((LockoutRow) form.table.getTableModel().getRow(row)).user;
        final String command = "clear aaa local user lockout username " + username;
        final CommandExecutor config = MainFrameController.getConfigHelper();
        final String reply = config.handle(command);
        // The reply goes through the same authorization check that doWork uses.
        checkAuth(command, reply);
    }

    public void clearAllUsers()
    {
        // The privilege check runs only when a user context exists; without one, the confirmation
        // dialog is the only step before the command.
        if(DeviceContext.getUserContext() != null)
        { // check privilege
            if(!MessageDialogs.checkPrivilege())
            {
                return;
            }
        }
        
        final int res = FrameDialog.showOptionResult(form, "Clear All AAA Local Lockouts", CLEAR_ALL_MESSAGE, 1);
        if (res != FrameDialog.RESULT_OK) return;
        final CommandExecutor config = MainFrameController.getConfigHelper();
        config.handle("clear aaa local user lockout all");
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent e)
    {
        final Object src = e.getSource();

        if (src == form.getClearSelectedButton())
        {
            clearSelectedUser();
        }
        else if (src == form.getClearAllButton())
        {
            clearAllUsers();
        }
        // The superclass handler runs for every event, after any clear action.
        super.actionPerformed(e);
    }

    @Override
    public Object getTarget()
    {
        // doWork sends LOCKOUT_COMMAND directly and passes its target only to checkAuth.
        return LOCKOUT_COMMAND;
    }

    /**
     * Fields start as empty strings; doWork fills all four from one group of four tokens.
     */
    class LockoutRow
    {
        public String lockTime = "";

        public String failedAttempts = "";

        public String locked = "";

        public String user = "";

        public LockoutRow() {}
    }
}
