/*
 * Runs the IPv6 DHCP client statistics command with a timeout, splits its output into
 * protocol-exchange rows and error-and-failure rows, and shows each set in its own two-column
 * table. doWork fills the protocolRows and errorRows fields, and performAction copies them into
 * the tables, so performAction must follow doWork to show the newest data. Both tables hold
 * label-and-value rows read from lines split at colons. onComplete selects the first error row
 * once loading ends without a busy dialog.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

/**
 *  Shows the output of "show ipv6 dhcp client statistics" in two tables:
 *  the protocol exchange statistics on top and the error and failure
 *  statistics below.
 */
public class Ipv6DhcpClientStatsPanel extends TableCommand {

    /**
     * Run by doWork and returned by getTarget; doWork checks the output against the request object
     * it is given, not against this string.
     */
    static final String STATS_COMMAND = "show ipv6 dhcp client statistics";
    /**
     * Created once in the constructor and emptied near the start of each doWork, so a reload never
     * appends to the previous rows.
     */
    private Vector protocolRows;
    private Vector errorRows;
    private Ipv6DhcpClientStats view;

    public Ipv6DhcpClientStatsPanel() {
        super(new Ipv6DhcpClientStats());
        this.view = (Ipv6DhcpClientStats) super.getDialog();

        protocolRows = new Vector();
        errorRows = new Vector();

        // The getTable() table shows the protocol rows and the table field shows the error rows;
        // in both, only column 1, the value, is typed as a number.
        view.getTable().setModel(protocolModel);
        view.getTable().setShowGrid(true);
        protocolModel.setColumnNames(view.protocolHeaders);
        view.getTable().setColumnWidths(Ipv6DhcpClientStats.COLUMN_WIDTHS);
        protocolModel.setColumnType(1, EntryTableModel.TYPE_NUMBER);

        view.table.setModel(errorModel);
        view.table.setShowGrid(true);
        errorModel.setColumnNames(view.errorHeaders);
        view.table.setColumnWidths(Ipv6DhcpClientStats.ERROR_COLUMN_WIDTHS);
        errorModel.setColumnType(1, EntryTableModel.TYPE_NUMBER);
    }

    /**
     * Clears the error table, then resets the panel.
     */
    @Override
    public void execute()
    {
        // Only the error table is emptied here; the protocol table is emptied later, in
        // performAction.
        view.table.getEntryModel().clearRows();
        super.execute();
    }

    /**
     *	Load the model.
     */
    @Override
    public void doWork(Object request) throws Exception {
        String results = MainFrameController.getConfigHelper().handleWithTimeout(STATS_COMMAND);

        // The request is cast to String, so doWork expects command text as its request; on a
        // failed check nothing is parsed and both lists keep their earlier rows.
        if (!checkAuth((String) request, results)) {
            return;
        }

        if (results == null) {
            return;
        }

        StatusBar.updateProgress(3);

        protocolRows.removeAllElements();
        errorRows.removeAllElements();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(results));
            String line;
            
            String sep = " ";
            //
            // Ipv6 DHCP Protocol Exchange Stats
            //

            line = reader.readLine();

            //  Read in the data
            while (!isThreadInterrupted() && line != null) {

                // The error header ends this loop and is still held in line, so the second loop
                // starts on it and skips it by its own header check. If the header never appears,
                // line reaches null, the second loop never runs and errorRows stays empty.
                if (line.startsWith("Error and Failure Statistics")) {
                    break;
                }

                // The first trimmed token is the label, the second the value, and later tokens are
                // dropped: "Solicit Sent: 5" gives label "Solicit Sent" and value "5", while a
                // line with no colon gives only a label.
                if (line.length() > 0 && !line.startsWith("Protocol Exchange Statistics")) {
                    ProtocolExchangeRow row = new ProtocolExchangeRow();

                    int count = 0;
                    StringTokenizer columns = new StringTokenizer(line, ":");

                    while (!isThreadInterrupted() && columns.hasMoreElements()) {
                        String colStr = columns.nextToken().trim();

                        if (count == 0) {
                            row.label = colStr;
                        } else if (count == 1) {
                            row.value = colStr;
                        }
                        count++;
                    }

                    protocolRows.addElement(row);
                }

                line = reader.readLine();
            }

            //
            // Error and Failure Stats
            //

            //  Read in the data
            while (!isThreadInterrupted() && line != null) {

                // A second protocol header ends the error section, so anything after it is
                // ignored.
                if (line.startsWith("Protocol Exchange Statistics")) {
                    break;
                }

                if (line.length() > 0 && !line.startsWith("Error and Failure Statistics")) {
                    ErrorRow row = new ErrorRow();

                    int count = 0;
                    StringTokenizer columns = new StringTokenizer(line, ":");

                    while (!isThreadInterrupted() && columns.hasMoreElements()) {
                        String colStr = columns.nextToken().trim();

                        if (count == 0) {
                            row.label = colStr;
                        } else if (count == 1) {
                            row.value = colStr;
                        }
                        count++;
                    }

                    errorRows.addElement(row);
                }

                line = reader.readLine();
            }

        } catch (Exception exc) {
            // A parsing failure is only printed; rows added before it stay in the lists and
            // performAction still shows them.
            exc.printStackTrace();
        }
        finally
        {
        	reader.close();
        }
    }

    /** 
     * Populate the table with the data.
     */
    @Override
    public void performAction() {
        // Each table is emptied and refilled in list order, so row i of a table is element i of
        // its list.
        int count = protocolRows.size();
        view.getTable().getEntryModel().clearRows();
        for (int i = 0; i < count; i++) {
            ProtocolExchangeRow row = (ProtocolExchangeRow) protocolRows.elementAt(i);
            view.getTable().getEntryModel().insertRow(i, row);
        }
        view.table.getEntryModel().clearRows();
        count = errorRows.size();
        for (int i = 0; i < count; i++) {
            ErrorRow row = (ErrorRow) errorRows.elementAt(i);
            view.table.getEntryModel().insertRow(i, row);
        }
    }
    /**
     * Column 0 gives the label and column 1 the value; any other column index yields an empty
     * string.
     */
    EntryTableModel errorModel = new EntryTableModel() {

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ErrorRow row = (ErrorRow) rows.get(rowIndex);

            switch (columnIndex) {

                case 0:
                    return row.label;
                case 1:
                    return row.value;
                default:
                    return "";
            }
        }
    };

    //  ListTable model
    EntryTableModel protocolModel = new EntryTableModel() {

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ProtocolExchangeRow row = (ProtocolExchangeRow) rows.get(rowIndex);

            switch (columnIndex) {

                case 0:
                    return row.label;
                case 1:
                    return row.value;
                default:
                    return "";
            }
        }
    };

    public void onSelectionChanged(ListSelectionEvent e) {

        if (e.getValueIsAdjusting()) {
            return;
        }
    }

    /**
     * Refreshes the panel and, unless useBusyDialog is set, selects the
     * first row of the error table.
     */
    @Override
    public void onComplete(boolean doLoad, boolean useBusyDialog) {
        super.onComplete(doLoad, useBusyDialog);

        // No row is selected when a busy dialog was used or when the error table is empty.
        if (!useBusyDialog && view.table.getRowCount() > 0) {
            view.table.selectRow(0);
        }
    }

    @Override
    public Object getTarget() {
        return STATS_COMMAND;
    }

    //  Row of the protocol exchange table.
    static class ProtocolExchangeRow {

        /**
         * Both fields start empty, so a line without a colon shows an empty value rather than
         * null.
         */
        String label = "";
        String value = "";
    }

    //  Row of the error and failure table.
    static class ErrorRow {

        String label = "";
        String value = "";
    }
}
