/*
 * Runs "show lisp eid" through the CLI runner, turns each output line into an EID and site-ID
 * pair, and shows the pairs in the view's table. runCommand refills the shared entries vector.
 * updateView then hands the rows to EidTableModel, whose getValueAt reads cell values straight
 * from that same vector by row index. The Clear button sends "clear lisp eid" and is wired up only
 * for privilege level 15 users on a writable model; for everyone else it is hidden.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.gui.mvc.ViewController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * MVC controller class for the Lisp EID view
 */
public class LispEidController extends ViewController {

    private String EID_COMMAND = "show lisp eid";
    /**
     * Instance field initializers run after super(new LispEidView()) returns, so this cast already
     * holds the view built in the constructor before the constructor body uses it.
     */
    LispEidView view = (LispEidView) super.getView();
    private EidTableModel tableModel = new EidTableModel();
    /**
     * Written by runCommand and read by both updateView and EidTableModel.getValueAt, so its order
     * is the row order shown in the table.
     */
    private Vector<EidEntry> entries = new Vector<EidEntry>();

    public LispEidController() {
        super(new LispEidView());
        // Both conditions must hold for the button to act; otherwise it is hidden, so this view
        // never issues the clear command.
        if ((AsdmMainWindow.privilegeLevel == 15) &&
                ((!AsdmMainWindow.getMainWindow().getModel().isReadOnly()))) {
            view.clearButton.addActionListener(this);
        } else {
            view.clearButton.setVisible(false);
        }
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(LispEidView.columnWidths);
        tableModel.setColumnClass(LispEidView.COL_EID, String.class);
        tableModel.setColumnClass(LispEidView.COL_SITE_ID, String.class);
    }

    @Override
    public void runCommand(Object opArg) throws Exception {

        EidEntry entry;


        CommandExecutor cli = AsdmMainWindow.getCliRunner();

        String result = cli.execute(this.EID_COMMAND);

        // Returning here, before entries.clear(), keeps the rows from the previous run in place.
        if (result.startsWith("https://")) {
            return;
        }

        if (!checkResponse(this.EID_COMMAND, result)) {
            return;
        }



        StatusPanel.setStatus(3);

        // Parse one EID entry per output line
        StringTokenizer tokens = new StringTokenizer(result, "\n");

        // Cleared only after the response has passed its checks, so a refresh replaces the old
        // rows instead of appending to them.
        entries.clear();

        while ( true ) {
            if ( isCancelled() || !tokens.hasMoreTokens()) {
                break;
            }

            // True for each of the first 30 lines and then whenever the count is a multiple of 30,
            // e.g. sizes 0 to 29, 30 and 60, so the table fills early and then redraws in steps.
            if (entries.size() % 30 == 0 || entries.size() < 30) {
                requestUpdate();
            }

            String token = tokens.nextToken();
            // On a busy-session reply this waits 3 seconds, runs the command again and restarts
            // parsing from an empty list; after three retries it shows a message and stops.
            if (token.startsWith("Another session ")) {

                // Retry at most three times
                if (retryCount < 3) {
                    Thread.sleep(3000L);
                    retryCount++;
                    result = cli.execute((String) opArg);
                    tokens = new StringTokenizer(result, "\n");
                    entries.clear();
                } else {

                    MessageDialogs.showMessage(Log.getFrame(),
                            AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                            3);

                    return;
                }
            } else if (token.startsWith(this.EID_COMMAND)) {
                Log.log((("CLI not available in current ASA image.")));
                return;
            } else {

                token = token.trim();

                // necessary to handle case where output just has carriage returns
                if ((token.length() == 0) || token.startsWith("LISP") ||
                    token.startsWith("PDM")) {
                    continue;
                }


                // Splits on whitespace: the first token is the EID and the second the site ID, and
                // any further tokens are ignored; a one-token line makes the second nextToken
                // throw NoSuchElementException out of runCommand.
                StringTokenizer in = new StringTokenizer(token);

                entry = new EidEntry();
                entry.eid = in.nextToken();
                entry.siteId = in.nextToken();
                entries.add(entry);
            }
        }
    }

    @Override
    public void updateView() {
        // The model receives this copy for its row list, while getValueAt still reads cell values
        // from entries.
        Vector vec = new Vector();

        for (EidEntry entry : entries) {
            vec.add(entry);
        }
        tableModel.setEntries(vec);
    }

    @Override
    public Object getCommand() {
        return EID_COMMAND;
    }

    class EidTableModel extends EntryTableModel<EidEntry> {

        @Override
        public Object getValueAt(int rowIndex, int colIndex) {
            Object ret;
            // Indexes the enclosing controller's entries vector, not the model's own list, so
            // rowIndex must be within entries.size().
            EidEntry entry = entries.get(rowIndex);

            switch (colIndex) {
                case LispEidView.COL_EID:
                    ret = entry.eid;
                    break;
                case LispEidView.COL_SITE_ID:
                    ret = entry.siteId;
                    break;
                default:
                    ret = "";
                    break;
            }
            return ret;
        }
    }

    class EidEntry {

        public String eid = "";
        public String siteId = "";
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Clears first and then still passes the event to the base controller, so other event
        // sources are handled there.
        if (ev.getSource() == view.clearButton) {
            clearLispEids();
        }
        super.actionPerformed(ev);

    }

    void clearLispEids()
    {
        String clearCmd = "clear lisp eid";
        CommandExecutor cli = AsdmMainWindow.getCliRunner();
        // The boolean from checkResponse is not used, and the table is not re-read here.
        String result = cli.executeUnchecked(clearCmd);
        checkResponse(clearCmd, result);
    }

}
