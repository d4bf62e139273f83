/*
 * Runs the CTS SXP connections show command, parses its text into a summary block and a list of
 * per-connection records, and shows them in an HTML description label and a filterable table.
 * loadData does the parsing and fills the summary and connections fields; refreshView later reads
 * those fields to set the label and load a copy of the list into the table model, so loadData must
 * run before refreshView. A filter listener on the peer table swaps the active ConditionFilter,
 * switches column filtering on or off and rewrites the shown-connections count from the visible
 * row count. Both loadData and the action button are disabled in restricted offline mode.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.ConditionFilter;
import com.cisco.gui.common.panels.MonitorController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JTable;

public class CtsSxpConnections extends MonitorController {
    static final String SHOW_COMMAND = "show cts sxp connections";
    /**
     * Set in the constructor from the controller's panel; its label, action button and tables are
     * used throughout.
     */
    private SxpConnectionsPanel view;
    /**
     * Raw CLI text from the last loadData call; it is only read within that call.
     */
    private String showOutput = "";
    /**
     * Replaced with a new object on each parse that gets past validation; stays null until then,
     * and every reader checks for null first.
     */
    private SxpSummary summary;
    /**
     * Filled by loadData and copied into the table model by refreshView; cleared only once parsing
     * reaches the connection section.
     */
    private Vector<SxpConnection> connections = new Vector<SxpConnection>();

    private final ListTable table;
    private final SxpConnectionTableModel tableModel;

    /**
     * Stays null until the peer table's filter listener fires; filtering is switched on only while
     * it is non-null.
     */
    private ConditionFilter rowFilter;
    private final FilterableTableModel filteredModel;

    public CtsSxpConnections(ManagerApplet config) {
        super(new SxpConnectionsPanel(config));
        this.view = (SxpConnectionsPanel)super.getPanel();

        // Restricted offline mode hides the action button; loadData also returns at once in that
        // mode, so nothing is loaded.
        if (AppState.isRestrictedMode() && AppState.isOfflineMode()) {
            this.view.getActionButton().setVisible(false);
        }


        table = view.statusTable;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setListSelectionMode(2);
        table.setColumnAutoResizable(true);
        // The unfiltered model; refreshView writes entries here, while the table itself ends up
        // showing the filtered wrapper.
        tableModel = new SxpConnectionTableModel();
        table.setModel(tableModel);

        // Static filtering
        filteredModel = new FilterableTableModel(table.getModel());
        filteredModel.addFilter(SxpConnectionTableModel.PEER_COLUMN,
                new AbstractTableRowFilter<Object>() {
                @Override
                public boolean isValueFiltered(Object value) {
                    return rowFilter.acceptsPeerAddress(value);
                }
            });
        filteredModel.addFilter(SxpConnectionTableModel.SOURCE_COLUMN,
                new AbstractTableRowFilter<Object>() {
                @Override
                public boolean isValueFiltered(Object value) {
                    return rowFilter.acceptsSourceAddress(value);
                }
            });
        filteredModel.addFilter(SxpConnectionTableModel.STATUS_COLUMN,
                new AbstractTableRowFilter<Object>() {
                @Override
                public boolean isValueFiltered(Object value) {
                    return rowFilter.acceptsHoldDownState(value);
                }
            });
        filteredModel.addFilter(SxpConnectionTableModel.ROLE_COLUMN,
                new AbstractTableRowFilter<Object>() {
                @Override
                public boolean isValueFiltered(Object value) {
                    return rowFilter.acceptsSpeakerRole(value);
                }
            });
        filteredModel.addFilter(SxpConnectionTableModel.PASSWORD_COLUMN,
                new AbstractTableRowFilter<Object>() {
                @Override
                public boolean isValueFiltered(Object value) {
                    return rowFilter.acceptsMode(value);
                }
            });
        // The table now displays the filtered view; row counts and selection refer to filtered
        // rows.
        table.setModel(filteredModel);


        view.peerTable.addFilterListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The filter is re-read from the peer table on every change; a null filter turns
                // all column filters off.
                rowFilter = view.peerTable.getFilter();
                filteredModel.setFiltersApplied(rowFilter != null);
                TableUtils.ensureRowSelectionVisible(table);
                if (summary != null) {
                    // The shown count follows the visible row count after filtering, e.g. 4 of 10
                    // rows left gives "Total number of SXP connections shown:4"; unlike the parsed
                    // value it has no space after the colon.
                    summary.shownConnections = "Total number of SXP connections shown:" + table.getRowCount();
                }
                updateSummaryText();
            }
        } );
    }
    /**
     * Clears the summary label in addition to whatever the superclass clears.
     */
    @Override
    public void clearContents() {
        view.descriptionLabel.setText("");
        super.clearContents();
    }

    @Override
    public void loadData(Object data) throws Exception {

        if (AppState.isRestrictedMode() && AppState.isOfflineMode()) {
            return;
        }

        // Returns without running the command when the main window is not in the monitoring view.
        if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
            Log.debug("CTSSXPConnCtrl:doWork:!view");
            return;
        }

        showOutput = AsdmMainWindow.getCliRunner().execute(SHOW_COMMAND);
        if (showOutput != null) {
            if (showOutput.startsWith("https://")) {
                return;
            }
            // Output that fails the inherited validation is dropped the same way, before any state
            // is changed.
            if (!validateOutput(SHOW_COMMAND, showOutput)) {
              return;
            }

            StatusPanel.updateStatus(3);

           

            BufferedReader br = null;
            try {
                br = new BufferedReader(new StringReader(showOutput));

                String line = "";
                int pos = 0;
                String val = "";

                // A new summary is created for each accepted output, so fields not found in this
                // output keep SxpSummary's own initial values.
                summary = new SxpSummary();

                // Start scan
                line = br.readLine();
                // First pass over the global summary lines. Labels are matched with their exact
                // padding, and the value is everything after the first colon, leading space kept;
                // e.g. "Reconcile period  : 120 secs" gives "Reconcile period:    120 secs".
                while (line != null) {
                    // An ERROR line is stored as the summary error and ends the summary pass;
                    // updateSummaryText then shows only that line.
                    if (line.startsWith("ERROR")) {
                        summary.error = line;
                        break;
                    }

                    if (line.length() <= 0) {
                        line = br.readLine();
                        continue;
                    }

                    if (line.startsWith("SXP               :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                        summary.sxp = "SXP:                " + val;
                    }
                    else
                    if (line.startsWith("Highest version   :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                    summary.highestVersion = "Highest version:    " + val;
                    }
                    else
                    if (line.startsWith("Default password  :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                        summary.defaultPassword = "Default password:   " + val;
                    }
                    else
                    if (line.startsWith("Default local  IP :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                        summary.defaultLocalIp = "Default local  IP:  " + val;
                    }
                    else
                    if (line.startsWith("Reconcile period  :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                        summary.reconcilePeriod = "Reconcile period:   " + val;
                    }
                    else
                    if (line.startsWith("Retry open period :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                        summary.retryOpenPeriod = "Retry open period:  " + val;
                    }
                    else
                    if (line.startsWith("Retry open timer  :")) {
                        pos = line.indexOf(":");
                        val = line.substring(pos + 1, line.length());
                        summary.retryOpenTimer = "Retry open timer:   " + val;
                    }
                    else {
                    if (line.startsWith("Total number of SXP connections shown:")) {
                            pos = line.indexOf(":");
                            val = line.substring(pos + 1, line.length());
                            summary.shownConnections = "Total number of SXP connections shown:" + val;
                    }
                    else 
                    if (line.startsWith("Total number of SXP connections:")) {
                            pos = line.indexOf(":");
                            val = line.substring(pos + 1, line.length());
                            summary.totalConnections = "Total number of SXP connections:" + val;
                    }
                    else {
                    // A dashed line ends the summary section. The break skips the readLine at the
                    // bottom, so the second loop starts on this separator and opens the first
                    // connection.
                    if (line.startsWith("----------------")) {
                            break;
                        }
                    }
                    }
                    line = br.readLine();
                }

                SxpConnection conn = null;
                // Previous connections are dropped only here, after the summary pass has run.
                connections.clear();

                while (line != null) {
                    if (line.startsWith("----------------")) {
                        conn = new SxpConnection();
                    }
                    else
                    if (line.startsWith("Peer IP           :")) {
                        conn.peer = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else
                    if (line.startsWith("Source IP         :")) {
                        conn.source = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Conn status       :")) {
                        conn.status = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Conn version      :")) {
                        conn.version = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Local mode        :")) {
                        conn.role = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Ins number        :")) {
                        conn.instance = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("TCP conn password :")) {
                        conn.password = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Reconciliation timer   :")) {
                        conn.reconcileTimer = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Delete hold down timer :")) {
                        conn.deleteHoldDownTimer = line.substring(line.indexOf(":") + 2, line.length());
                    }
                    else 
                    if (line.startsWith("Duration since last state change:")) {
                        // Values here can contain colons, e.g. "0:00:05:12 (dd:hr:mm:sec)".
                        // indexOf finds the label's own colon first, so the whole value is kept.
                        conn.lastChanged = line.substring(line.indexOf(":") + 2, line.length());
                        // A record is added only when its "Duration since last state change" line
                        // is reached, so a block without that line is never listed.
                        connections.addElement(conn);
                    }


                    line = br.readLine();
                }
            }
            catch (Exception e) {
                // Parse errors are printed and stop parsing, leaving whatever summary and
                // connections were built so far.
                e.printStackTrace();
            }
            finally {
               br.close();
            }
        }
    }

    /**
     * Renders the summary into the description label. A non-empty error replaces the whole block;
     * otherwise the nine summary fields appear one per line inside a preformatted HTML block so
     * their padding stays aligned.
     */
    public void updateSummaryText() {

        if (summary != null) {
            if (summary.error.length() > 0) {
                view.descriptionLabel.setText(summary.error);
            }
            else {
                view.descriptionLabel.setText("<html><body><pre>  "
                        + summary.sxp + "<br>  "
                        + summary.highestVersion + "<br>  "
                        + summary.defaultPassword + "<br>  "
                        + summary.defaultLocalIp + "<br>  "
                        + summary.reconcilePeriod + "<br>  "
                        + summary.retryOpenPeriod + "<br>  "
                        + summary.retryOpenTimer + "<br>  "
                        + summary.totalConnections + "<br>  "
                        + summary.shownConnections + "<br></pre></body></html>");
            }
        }
    }

    /**
     * Sets the same label text as updateSummaryText, then loads the parsed connections into the
     * base model and resizes the columns to fit.
     */
    @Override
    public void refreshView()  {

        if (summary != null) {
            if (summary.error.length() > 0) {
                view.descriptionLabel.setText(summary.error);
            }
            else {
                view.descriptionLabel.setText("<html><body><pre>  "
                        + summary.sxp + "<br>  "
                        + summary.highestVersion + "<br>  "
                        + summary.defaultPassword + "<br>  "
                        + summary.defaultLocalIp + "<br>  "
                        + summary.reconcilePeriod + "<br>  "
                        + summary.retryOpenPeriod + "<br>  "
                        + summary.retryOpenTimer + "<br>  "
                        + summary.totalConnections + "<br>  "
                        + summary.shownConnections + "<br></pre></body></html>");
            }
        }

        // Hands the model its own copy of the list, so clearing connections on the next load does
        // not touch the vector the model received.
        tableModel.setEntries(new Vector<SxpConnection>(connections));
        TableUtils.autoResizeAllColumns(table);
    }

    /**
     * Exposes the single show command this controller runs.
     */
    @Override
    public Object getCommand() {
        return new String[] {SHOW_COMMAND};
    }

    /**
     * One parsed connection. Every field starts as an empty string, so fields missing from the
     * output stay empty rather than null, and getValueAt can call equals on them.
     */
    private static final class SxpConnection {

        private String peer = "";
        private String source = "";
        private String status = "";
        private String version = "";
        private String role = "";
        private String instance = "";
        private String password = "";
        private String reconcileTimer = "";
        private String deleteHoldDownTimer = "";
        private String lastChanged = "";

        public SxpConnection() {
        }

        public String getPeer() {
            return this.peer;
        }
        public String getSource() {
            return this.source;
        }
        public String getStatus() {
            return this.status;
        }
        public String getVersion() {
            return this.version;
        }
        public String getRole() {
            return this.role;
        }
        public String getInstance() {
            return this.instance;
        }
        public String getPassword() {
            return this.password;
        }
        public String getReconcileTimer() {
            return this.reconcileTimer;
        }
        public String getDeleteHoldDownTimer() {
            return this.deleteHoldDownTimer;
        }
        public String getLastChanged() {
            return this.lastChanged;
        }
    }

    /**
     * Table model over SxpConnection entries; the column constants follow the header order given
     * to the superclass.
     */
    private static final class SxpConnectionTableModel extends EntryTableModel<SxpConnection> {

        private static final int PEER_COLUMN = 0;
        private static final int SOURCE_COLUMN = 1;
        private static final int STATUS_COLUMN = 2;
        private static final int VERSION_COLUMN = 3;
        private static final int ROLE_COLUMN = 4;
        private static final int INSTANCE_COLUMN = 5;
        private static final int PASSWORD_COLUMN = 6;
        private static final int RECONCILE_TIMER_COLUMN = 7;
        private static final int DELETE_HOLD_DOWN_TIMER_COLUMN = 8;
        private static final int LAST_CHANGED_COLUMN = 9;

        public SxpConnectionTableModel() {
            super(
                    "Peer", "Source", "Status", "Version", "Role", "Instance #", "Password",
                    "Reconcile Timer", "Delete Hold-down Timer", "Last Changed"
            );
        }

        /**
         * The peer, status, role and password columns report typed classes (IpAddress and
         * ConditionFilter enums), matching the objects getValueAt builds for them; the other
         * columns are plain strings.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
                case PEER_COLUMN: return IpAddress.class;
                case SOURCE_COLUMN: return String.class;
                case STATUS_COLUMN: return ConditionFilter.HoldDownState.class;
                case VERSION_COLUMN:
                case INSTANCE_COLUMN:
                case RECONCILE_TIMER_COLUMN:
                case DELETE_HOLD_DOWN_TIMER_COLUMN:
                case LAST_CHANGED_COLUMN: return String.class;
                case ROLE_COLUMN: return ConditionFilter.SpeakerRole.class;
                case PASSWORD_COLUMN: return ConditionFilter.DefaultOption.class;
                default: return super.getColumnClass(column);
            }
        }

        /**
         * Turns one parsed connection into a cell value. Raw strings are compared with each enum
         * constant's toString, and any text that matches none of them falls back to a default
         * constant.
         */
        @Override
        public Object getValueAt(int row, int column) {
            SxpConnection entry = getEntryAt(row);

            switch (column) {
                case PEER_COLUMN: {
                    // A new IpAddress is built from the peer string on every call; nothing is
                    // cached.
                    return new IpAddress(entry.getPeer());
                }

                case SOURCE_COLUMN: {
                    return entry.getSource();
                }

                case STATUS_COLUMN: {
                    String status = entry.getStatus();
                    if (status.equals(ConditionFilter.HoldDownState.ON.toString()))
                        return ConditionFilter.HoldDownState.ON;
                    if (status.equals(ConditionFilter.HoldDownState.OFF.toString()))
                        return ConditionFilter.HoldDownState.OFF;
                    if (status.equals(ConditionFilter.HoldDownState.DELETE.toString()))
                        return ConditionFilter.HoldDownState.DELETE;
                    // Any status other than the ON, OFF and DELETE texts, including an empty one,
                    // is shown as PENDING.
                    return ConditionFilter.HoldDownState.PENDING;
                }

                case VERSION_COLUMN: {
                    return entry.getVersion();
                }

                case ROLE_COLUMN: {
                    String role = entry.getRole();
                    if (role.equals(ConditionFilter.SpeakerRole.SPEAKER.toString())) {
                        return ConditionFilter.SpeakerRole.SPEAKER;
                    }
                    // Every role that is not exactly the SPEAKER text, including an empty one, is
                    // shown as LISTENER.
                    return ConditionFilter.SpeakerRole.LISTENER;
                }

                case INSTANCE_COLUMN: {
                    return entry.getInstance();
                }

                case PASSWORD_COLUMN: {
                    if (entry.getPassword().equals(ConditionFilter.DefaultOption.DEFAULT.toString())) {
                        return ConditionFilter.DefaultOption.DEFAULT;
                    }
                    // Only a password field equal to the DEFAULT text maps to DEFAULT; everything
                    // else maps to NONE.
                    return ConditionFilter.DefaultOption.NONE;
                }

                case RECONCILE_TIMER_COLUMN: {
                    return entry.getReconcileTimer();
                }

                case DELETE_HOLD_DOWN_TIMER_COLUMN: {
                    return entry.getDeleteHoldDownTimer();
                }

                case LAST_CHANGED_COLUMN: {
                    return entry.getLastChanged();
                }

            }
            // Reached only for a column index outside the ten defined columns.
            return "";
        }
    }

}
