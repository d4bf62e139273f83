/*
 * Lists LISP EIDs with their sites and can send a clear command through a button. doWork runs the
 * show command and parses the output into entries, calling runOnEdt from time to time while it
 * parses. performAction then hands a copy of entries to the table model. A click on the clear
 * button runs clearEidTable before the inherited action handling.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs "show lisp eid" and lists each EID with its site. its Clear button sends "clear lisp eid".
 */
public class LispEidController extends AuthorizedCommand 
{
    private String SHOW_EID_COMMAND = "show lisp eid";
    /**
     * This initializer runs right after the super call in the constructor, so getDialog already
     * returns the LispEidTablePanel passed there.
     */
    LispEidTablePanel panel = (LispEidTablePanel) super.getDialog();
    private LispEidTableModel tableModel = new LispEidTableModel();
    private Vector<LispEidEntry> entries = new Vector<>();

    public LispEidController() {
        super(new LispEidTablePanel()); // create the Panel 

        // The clear action is wired only when polling every 15 seconds on a writable
        // configuration; otherwise the button is hidden.
        if((MainFrameController.pollIntervalSeconds ==15) && !MainFrameController.getInstance().getConfigModel().isReadOnly()) {
            panel.clearButton.addActionListener(this);
        } else {
            panel.clearButton.setVisible(false);
        }
        panel.table.setModel(tableModel);
        panel.table.setShowGrid(true);
        tableModel.setColumnNames(panel.columnNames);
        panel.table.setColumnWidths(LispEidTablePanel.COLUMN_WIDTHS);

        tableModel.setColumnClass(0, String.class);
        tableModel.setColumnClass(1, String.class);
    }


    @Override
    public void doWork(Object target) throws Exception {
        CommandExecutor c = MainFrameController.getConfigHelper();
        String result = c.handleWithTimeout(SHOW_EID_COMMAND);
        if (!result.startsWith("https://")) {
            if (checkAuth(SHOW_EID_COMMAND, result)) {
                StatusBar.updateProgress(3);
                StringTokenizer st = new StringTokenizer(result, "\n");
                entries.clear();
                while (!isThreadInterrupted() && st.hasMoreTokens()) {
                    // True for every line until 30 entries exist, then only while the count is
                    // exactly 30, 60 and so on; the check runs per line, so non-entry lines read
                    // at those counts trigger it too.
                    if (entries.size() % 30 == 0 || entries.size() < 30) {
                        runOnEdt();
                    }
                    String s = st.nextToken();
                    if (s.startsWith("Another session ")) {
                        // the device is busy; retry a few times before giving up
                        if (attempts >= 3) {
                            StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                                    AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the "
                                    + "firewall.",
                                    3);
                            return;
                        }
                        // Waits 3 seconds, re-runs the target command and restarts parsing on the
                        // new output; once attempts reaches 3, the next busy reply shows the
                        // message and stops the run.
                        Thread.sleep(3000);
                        attempts++;
                        result = c.handleWithTimeout((String) target);
                        st = new StringTokenizer(result, "\n");
                        continue;
                    }
                    // A line that echoes the command ends parsing and keeps any entries read
                    // before it.
                    if (s.startsWith(SHOW_EID_COMMAND)) {
                        DeviceContext.debug("CLI not available in current ASA image.");
                        return;
                    }
                    
                    s = s.trim();
                    // Blank lines and lines that start with LISP or PDM are skipped without adding
                    // an entry.
                    if (s.length() == 0 || s.startsWith("LISP") || s.startsWith("PDM")) {
                        continue;
                    }

                    // Every other line needs at least two whitespace-separated tokens, the EID and
                    // then the site; extra tokens are ignored, and a line with a single token
                    // throws NoSuchElementException out of doWork.
                    StringTokenizer split = new StringTokenizer(s);
                    LispEidEntry entry = new LispEidEntry();
                    entry.eid = split.nextToken();
                    entry.site = split.nextToken();
                    entries.add(entry);
                }
            }
        }
    }

    @Override
    public void performAction() {
        // The model receives a new Vector rather than entries itself, so the clear() at the start
        // of the next doWork does not touch that list.
        Vector<LispEidEntry> eids = new Vector<LispEidEntry>();
        for (LispEidEntry eid : entries) {
            eids.add(eid);
        }
        tableModel.setRows(eids);
    }

    class LispEidEntry {

        public String eid = "";
        public String site = "";
    }

    @Override
    public Object getTarget() {
        return SHOW_EID_COMMAND;
    }
    class LispEidTableModel extends VectorTableModel<LispEidEntry> {

        @Override
        public Object getValueAt(int row, int col) {
            LispEidEntry eid = rows.get(row);
            switch (col) {
                case 0:
                    return (eid.eid);
                case 1:
                    return (eid.site);
            }
            return ("");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The clear command runs before the inherited handling of the same event.
        if (e.getSource() == panel.clearButton) {
            clearEidTable();
        }
        super.actionPerformed(e);
    }
    
    void clearEidTable() {
        String s = "clear lisp eid";
        CommandExecutor c = MainFrameController.getConfigHelper();
        // Runs without the timeout that doWork uses; the result goes only through the
        // authorization check.
        String result = c.handle(s);
        checkAuth(s, result);
    }
}
