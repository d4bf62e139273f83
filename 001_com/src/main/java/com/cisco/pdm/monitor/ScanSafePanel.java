/*
 * Polls the device for server status and, when asked, per-connection statistics, and shows them in
 * two tables of a ServerStatusPanel. doWork runs the show commands, matches every reply line
 * against one "name: value" pattern and fills the servers and statistics lists. performAction then
 * copies those lists into the table models and fits the column widths. The statistics command,
 * table, label and scroll rows are used only when the constructor's includeStatistics flag is
 * true. Each list is cleared and refilled only after its command's reply passes checkAuth;
 * otherwise the previous rows stay.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.TableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

/**
 * Displays the status of the ScanSafe servers, including whether they are active or standby.
 * <p/>
 * Optionally also displays the ScanSafe statistics per server connection.
 */
public class ScanSafePanel extends AuthorizedCommand {
    static final String SERVER_COMMAND = "show scansafe server";
    static final String STATISTICS_COMMAND = "show scansafe statistics";

    /**
     * Group 1 is the text before the first colon and group 2 is everything after it and after
     * optional spaces. Lines with no text before a colon, or with no character after it, do not
     * match and are skipped.
     */
    private static final Pattern LINE_PATTERN = Pattern.compile("([^:]+):\\s*([\\S|\\s|\\d]+)", Pattern.CASE_INSENSITIVE);

    private final List<ScanSafeServer> servers = new ArrayList<ScanSafeServer>();
    private final EnhancedTable serverTable;
    private final ServerTableModel serverModel;

    private final List<ScanSafeStatistic> statistics = new ArrayList<ScanSafeStatistic>();
    private final EnhancedTable statisticsTable;
    private final StatisticTableModel statisticsModel;

    /**
     * Fixed at construction; controls both the statistics query in doWork and the statistics rows
     * in the dialog.
     */
    private final boolean includeStatistics;

    public ScanSafePanel(final boolean includeStatistics) {
        super(new ServerStatusPanel());

        this.includeStatistics = includeStatistics;

        // Both tables come from the dialog given to super and are switched to per-column
        // auto-resizing so performAction can fit widths to content.
        serverTable = ((ServerStatusPanel) getDialog()).statusView;
        serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        serverTable.clearFixedWidth();
        serverTable.setColumnAutoResizable(true);
        serverModel = new ServerTableModel("Server", "IP Address/FQDN", "Status", "Active");
        serverTable.setModel(serverModel);

        statisticsTable = ((ServerStatusPanel) getDialog()).statsView;
        statisticsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        statisticsTable.clearFixedWidth();
        statisticsTable.setColumnAutoResizable(true);
        statisticsModel = new StatisticTableModel("Server Connection", "Value");
        statisticsTable.setModel(statisticsModel);

        // Hides the statistics label and scroll rows when statistics were not requested.
        setTablesEnabled(includeStatistics);
    }

    private void setTablesEnabled(final boolean enabled) {
        ExtendedFormBuilder.setRowVisible(((ServerStatusPanel) getDialog()).statsLabel, enabled);
        ExtendedFormBuilder.setRowVisible(((ServerStatusPanel) getDialog()).statsScroll, enabled);
    }

    @Override
    /**
     *  Executes command line on device then parses output and provides data for display to the GUI.
     */
    public void doWork(final Object argument) throws Exception {
        String output = MainFrameController.getConfigHelper().handleWithTimeout(SERVER_COMMAND);
        if (!checkAuth(SERVER_COMMAND, output)) {
            return;
        }
        StatusBar.updateProgress(3);

        // Cleared only after the reply passed checkAuth, so an unauthorized poll leaves the
        // previous server rows in place.
        servers.clear();
        final String[] lines = output.split("\n");
        for (String line : lines) {
            final Matcher matcher = LINE_PATTERN.matcher(line);
            if (matcher.matches()) {

                String address = "";
                String status = "";
                boolean active = false;
                String nextPart = matcher.group(2);

                // Splits the value into address and status at the parentheses. Example: "name
                // (addr) (state)*" has its first paren at 5, so address is "name" and status
                // "(addr) (state)*"; the last paren in status is at 7, so "(addr)" is appended to
                // give "name(addr)" and status becomes "(state)*". A paren at position 0 counts as
                // none and the whole value becomes the address.
                final int firstParen = nextPart.indexOf("(");
                if (firstParen > 0) {
                    address = nextPart.substring(0, firstParen - 1);
                    status = nextPart.substring(firstParen);

                    final int middleParen = status.lastIndexOf("(");
                    // With a single parenthesized part the last paren is at 0 and the address is
                    // left as is, e.g. "name (state)" gives "name" and "(state)".
                    if (middleParen != 0) {
                        address = address + status.substring(0, middleParen - 1);
                        status = status.substring(middleParen);
                    }
                } else {
                    address = nextPart;
                }

                // A trailing asterisk marks the active server; it is removed before the
                // parentheses are stripped.
                if (status.endsWith("*")) {
                    status = status.substring(0, status.length() - 1);
                    active = true;
                }
                // Removes the parentheses, so "(state)" becomes "state".
                status = status.replaceAll("\\) \\(", ", ").replaceFirst("\\(", "").replace(")", "");
                servers.add(new ScanSafeServer(matcher.group(1), address, status, active));
            }
        }

        // The statistics command runs only after the server reply was accepted, because an
        // unauthorized server reply returns earlier.
        if (includeStatistics) {
            output = MainFrameController.getConfigHelper().handleWithTimeout(STATISTICS_COMMAND);
            if (!checkAuth(STATISTICS_COMMAND, output)) {
                return;
            }
            StatusBar.updateProgress(3);

            statistics.clear();
            final String[] outputLines = output.split("\n");
            for (String outputLine : outputLines) {
                final Matcher matcher = LINE_PATTERN.matcher(outputLine);
                if (matcher.matches()) {
                    // Name and value are stored as the raw regex groups; the Bytes suffix is
                    // removed only when the table reads the value.
                    statistics.add(new ScanSafeStatistic(matcher.group(1), matcher.group(2)));
                }
            }
        }
    }

    @Override
    /**
     *  Dumps output of parser into GUI table.
     */
    public void performAction() {
        // Copies each list into a new Vector so the model rows are not the lists that the next
        // doWork clears and refills.
        serverModel.setRows(new Vector<ScanSafeServer>(servers));
        TableUtils.autoResizeAllColumns(serverTable);

        if (includeStatistics) {
            statisticsModel.setRows(new Vector<ScanSafeStatistic>(statistics));
            TableUtils.autoResizeAllColumns(statisticsTable);
        }
    }

    /**
     *  @return The String value of the commands executed to poll for data.
     *           Returns empty string for Scansafe polling.
     */
    @Override
    public Object getTarget() {
        return "";
    }

    /**
     * One parsed server line; active is set from the trailing asterisk of its status.
     */
    private static final class ScanSafeServer {
        private final String server;
        private final String address;
        private final String status;
        private final boolean active;

        public ScanSafeServer(final String server, final String address, final String status, final boolean active) {
            this.server = server;
            this.address = address;
            this.status = status;
            this.active = active;
        }

        public String getServer() {
            return server;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }

        public boolean isActive() {
            return active;
        }
    }

    /**
     * Maps server rows to four columns; the Active column is shown as the text "Active" or
     * "Standby", so every column reports String.
     */
    private static final class ServerTableModel extends VectorTableModel<ScanSafeServer> {
        private static final int COL_SERVER = 0;
        private static final int COL_ADDRESS = 1;
        private static final int COL_STATUS = 2;
        private static final int COL_ACTIVE = 3;

        public ServerTableModel(final String serverColumn, final String addressColumn, final String statusColumn,
                                final String activeColumn) {
            super(serverColumn, addressColumn, statusColumn, activeColumn);
        }

        @Override
        /**
         * Assigns the type of data to each column.
         */
        public Class<?> getColumnClass(final int columnIndex) {
            switch (columnIndex) {
                case COL_SERVER:
                    return String.class;
                case COL_ADDRESS:
                    return String.class;
                case COL_STATUS:
                    return String.class;
                case COL_ACTIVE:
                    return String.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            final ScanSafeServer server = getRowAt(rowIndex);
            switch (columnIndex) {
                case COL_SERVER:
                    return server.getServer();
                case COL_ADDRESS:
                    return server.getAddress();
                case COL_STATUS:
                    return server.getStatus();
                case COL_ACTIVE:
                    return server.isActive() ? "Active" : "Standby";
            }

            // Column indexes outside the four known columns give null.
            return null;
        }
    }

    /**
     * Name and raw value from one matched statistics line.
     */
    private static final class ScanSafeStatistic {
        private final String name;
        private final String value;

        public ScanSafeStatistic(final String name, final String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Maps statistic rows to a name column and a value column, both reported as String.
     */
    private static final class StatisticTableModel extends VectorTableModel<ScanSafeStatistic> {
        private static final int COL_NAME = 0;
        private static final int COL_VALUE = 1;

        public StatisticTableModel(final String nameColumn, final String valueColumn) {
            super(nameColumn, valueColumn);
        }

        @Override
        /**
         * Assigns the type of data to each column.
         */
        public Class<?> getColumnClass(final int columnIndex) {
            switch (columnIndex) {
                case COL_NAME:
                    return String.class;
                case COL_VALUE:
                    return String.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            final ScanSafeStatistic statistic = getRowAt(rowIndex);
            switch (columnIndex) {
                case COL_NAME:
                    return statistic.getName();
                case COL_VALUE:
                    String value = statistic.getValue();
                    // Drops the word Bytes from the value, so "1024 Bytes" shows as "1024 " with
                    // the space before it kept.
                    if (value.contains("Bytes")) {
                        value = value.replace("Bytes", "");
                    }
                    return value;
            }

            return null;
        }
    }
}
