/*
 * Runs "show ospf database" and turns each data line of its Net Link States sections into a
 * seven-column row tagged with the process ID and area from the headers above it. doWork splits
 * the output at newlines and hands each line to parseLine, which keeps processId, areaId and
 * inNetLinkSection in fields across calls, so lines must arrive in output order. Parsed rows build
 * up in pendingRows, and performAction appends to the table only those past its current row count.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.Dialogs;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Shows the net link states of "show ospf database".
 */
public final class OspfDatabasePanel3 extends TableCommand {

    /**
     * Cleared and refilled by doWork; performAction copies only the part not yet in the table.
     */
    private Vector pendingRows = new Vector();
    private static final String OSPF_COMMAND = "show ospf database";
    public static final String NET_LINK_STATES_HEADER = "Net Link States";

    public OspfDatabasePanel3() {
        super(new OspfLsaType2Page());
        this.view = (OspfLsaType2Page) super.getDialog();
        view.table.setModel(model);
        view.table.setShowGrid(true);
        model.setColumnNames(view.columnNames);
        view.table.setColumnWidths(OspfLsaType2Page.columnWidths);

        // turn off auto resize
        view.table.setAutoResizeMode(0);

        // Types follow getValueAt: 0 process ID and 4 age are numbers, 2 link ID and 3 advertising
        // router are addresses, 5 sequence and 6 checksum are hex.
        model.setColumnType(2, EntryTableModel.TYPE_ADDRESS);
        model.setColumnType(3, EntryTableModel.TYPE_ADDRESS);

        model.setColumnType(0, EntryTableModel.TYPE_NUMBER);
        model.setColumnType(4, EntryTableModel.TYPE_NUMBER);

        model.setColumnType(5, EntryTableModel.TYPE_HEX);
        model.setColumnType(6, EntryTableModel.TYPE_HEX);
    }
    OspfLsaType2Page view;

    EntryTableModel model = new EntryTableModel() {

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
        	LinkStateRow row = (LinkStateRow) rows.get(rowIndex);
        	
            switch (columnIndex) {
                case 0:
                    return row.processId;
                case 1:
                    return row.areaId;
                case 2:
                    return row.linkId;
                case 3:
                    return row.advertisingRouter;
                case 4:
                    return row.age;
                case 5:
                    return row.sequence;
                case 6:
                    return row.checkSum;
                default:
                    return "";
            }
        }
    };

    @Override
    public void performAction() {
        // Starting at the current row count inserts only rows the table lacks; with 30 rows shown
        // and 45 pending, indexes 30 to 44 are added.
        int size = view.table.getRowCount();
        int pendingSize = pendingRows.size();

        for (int i = size; i < pendingSize; i++) {
            LinkStateRow row = (LinkStateRow) pendingRows.elementAt(i);
            view.table.getEntryModel().insertRow(i, row);
        }
    }

    private String processId = "";
    private String areaId = "";
    private boolean inNetLinkSection = false;

    /**
     * Returns a row only for a data line inside a Net Link States section; blank lines, headers
     * and lines that end a section return null, the last two after updating state.
     */
    public LinkStateRow parseLine(String inputStr) {

    	LinkStateRow row = null;

        String lineStr = inputStr.trim();

        if (lineStr.trim().length() == 0) {
            return null;
        }

        // For a line ending "(Process ID 1)", temp is "Process ID 1)" and characters 10 up to the
        // ")" give " 1", trimmed to "1". A new process always closes any open section.
        if (lineStr.indexOf("Process ID") != -1) {
            String temp = lineStr.substring(lineStr.indexOf("Process ID"));
            processId = temp.substring(10, temp.indexOf(")"));
            processId = processId.trim();
            inNetLinkSection = false;
            return null;
        }
        if (lineStr.startsWith(NET_LINK_STATES_HEADER)) {
            // For "Net Link States (Area 0)", temp is "Area 0)" and characters 4 up to the ")"
            // give "0"; a header lacking "Area" or ")" makes substring throw.
            String temp = lineStr.substring(lineStr.indexOf("Area"));
            areaId = temp.substring(4, temp.indexOf(")")).trim();
            inNetLinkSection = true;
            return null;
        } else if (lineStr.startsWith("Link ID")) {
            return null;
        } else if (inNetLinkSection && !Character.isDigit(lineStr.charAt(0))) {
            inNetLinkSection = false;
            return null;
        } else if (inNetLinkSection && (lineStr.indexOf("Link ID") == -1)) {
            // Tokens come in the order link ID, advertising router, age, sequence, checksum; a
            // bare "0x" checksum token takes the next token as its digits, so "0x 1A2B" becomes
            // "0x1A2B".
            StringTokenizer col = new StringTokenizer(lineStr);
            row = new LinkStateRow();
            row.processId = processId;
            row.areaId = areaId;
            row.linkId = col.nextToken();
            row.advertisingRouter = col.nextToken();
            row.age = col.nextToken();
            row.sequence = col.nextToken();
            row.checkSum = col.nextToken();
            if (row.checkSum.equals("0x")) {
                row.checkSum += col.nextToken();
            }
        }
        return row;
    }

    @Override
    public void doWork(Object request)
            throws Exception {
    	CommandExecutor cliRunner;
    	String results;
    	StringTokenizer cliRows;
    	String lineStr;
    	LinkStateRow row;
    	int busycount;
    	
        cliRunner = MainFrameController.getConfigHelper();

        results = cliRunner.handleWithTimeout(OSPF_COMMAND);

        // return from the command thread if the result starts with "https://"
        if (results.startsWith("https://")) {
            return;
        }

        if (!checkAuth((String) request, results)) {
            return;
        }

        StatusBar.updateProgress(3);

        // StringTokenizer drops empty tokens, so blank lines never reach parseLine.
        cliRows = new StringTokenizer(results, "\n");
        pendingRows.removeAllElements();

        busycount = 0;
        while (!isThreadInterrupted() && cliRows.hasMoreTokens()) {
            // While fewer than 30 rows are pending this runs for every line; after that, only
            // while the count is a multiple of 30.
            if (pendingRows.size() % 30 == 0 || pendingRows.size() < 30) {
                runOnEdt();
            }
            lineStr = cliRows.nextToken();

            // We may get an "Another session" message; retry up to three times
            if (lineStr.startsWith("Another session ")) {

                if (busycount >= 3) {
                    Dialogs.showMessage(Log.getParentFrame(),
                            AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                } else {
                    Thread.sleep(3000);
                    busycount++;
                    results = cliRunner.handleWithTimeout(OSPF_COMMAND);
                    cliRows = new StringTokenizer(results, "\n");
                    continue;
                }

            } else if (lineStr.trim().startsWith("PDM")) {
                continue;
            }

            row = parseLine(lineStr.trim());
            if (row != null) {
                pendingRows.addElement(row);
            }
        }
    }

    //	class to display link state data
    static class LinkStateRow {

        /**
         * All fields start empty, so any value a parse doesn't set shows as "" in the table.
         */
        public String processId = "";
        public String areaId = "";
        public String linkId = "";
        public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checkSum = "";

        @Override
        public String toString() {
            return processId + " " + areaId + " " + 
            	"link id " + linkId + " " +
            	"advertising router " + advertisingRouter + " " + 
            	"age " + age + " " + 
            	"sequence " + sequence + " " + 
            	"check sum " + checkSum;
        }
    }

    @Override
    public Object getTarget() {
        return OSPF_COMMAND;
    }
}
