/*
 * Runs one of two PIM group-map show commands, finds the header line in the reply, and turns the
 * fixed-width text below it into GroupMapRow objects shown in a table. computeColumnBounds records
 * where each header word sits, parseGroupMapTable splits each data line into words keyed by their
 * start positions, and columnOf maps each position to a field so that addGroupRow can build a row.
 * A combo box switches the mode, shows the matching columns and runs the command again. getTarget
 * hands on the current mode, doWork casts its argument back to PimCommand, and performAction
 * copies groupRows into the table.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

final class PimGroupMapCtrl extends AuthorizedCommand {
    /**
     * The CLI text for each mode comes from toString, and doWork sends that text to the device.
     */
    private enum PimCommand {
        GROUP_MAP("show pim group-map"),
        GROUP_MAP_RP_TIMERS("show pim group-map rp-timers");

        private final String command;

        PimCommand(String command) {
            this.command = command;
        }

        @Override
        public String toString() {
            return this.command;
        }
    }

    /**
     * Selects the command that getTarget returns, and decides whether the Expiry and Uptime bounds
     * are computed and whether the Info value takes the rest of the line.
     */
    private PimCommand mode;

    private static final String GROUP_RANGE_HEADER = "Group Range";
    private static final String PROTO_HEADER = "Proto";
    private static final String CLIENT_HEADER = "Client";
    private static final String GROUPS_HEADER = "Groups";
    private static final String RP_ADDRESS_HEADER = "RP address";
    private static final String INFO_HEADER = "Info";
    private static final String EXPIRY_HEADER = "Expiry";
    private static final String UPTIME_HEADER = "Uptime";

    /**
     * Field codes returned by columnOf, numbered 1 to 8 and separate from the 0-based table
     * columns; -1 means no header span matched.
     */
    private static final int FIELD_GROUP_RANGE = 1;
    private static final int FIELD_PROTO = 2;
    private static final int FIELD_CLIENT = 3;
    private static final int FIELD_GROUPS = 4;
    private static final int FIELD_RP_ADDRESS = 5;
    private static final int FIELD_INFO = 6;
    private static final int FIELD_EXPIRY = 7;
    private static final int FIELD_UPTIME = 8;

    /**
     * Each increment hands out the next index, so the sixteen offsets run from 0 to 15 as
     * start/end pairs, one pair per header.
     */
    private static int columnCounter = 0;
    private static final int OFFSET_GROUP_RANGE_START = columnCounter++;
    private static final int OFFSET_GROUP_RANGE_END = columnCounter++;
    private static final int OFFSET_PROTO_START = columnCounter++;
    private static final int OFFSET_PROTO_END = columnCounter++;
    private static final int OFFSET_CLIENT_START = columnCounter++;
    private static final int OFFSET_CLIENT_END = columnCounter++;
    private static final int OFFSET_GROUPS_START = columnCounter++;
    private static final int OFFSET_GROUPS_END = columnCounter++;
    private static final int OFFSET_RP_ADDRESS_START = columnCounter++;
    private static final int OFFSET_RP_ADDRESS_END = columnCounter++;
    private static final int OFFSET_INFO_START = columnCounter++;
    private static final int OFFSET_INFO_END = columnCounter++;
    private static final int OFFSET_EXPIRY_START = columnCounter++;
    private static final int OFFSET_EXPIRY_END = columnCounter++;
    private static final int OFFSET_UPTIME_START = columnCounter++;
    private static final int OFFSET_UPTIME_END = columnCounter++;

    /**
     * Sized from the counter's value of 16 before this final increment, giving one slot per
     * offset; the bounds are inclusive character positions in the header line.
     */
    private final int[] columnBounds = new int[columnCounter++];
    /**
     * Widths in dialog units, one per table column, in the model's column order.
     */
    private static final int[] columnWidths = { 100, 70, 70, 70, 100, 100, 70, 70 };

    private final Vector<GroupMapRow> groupRows;

    /**
     * Field initializers run after the superclass constructor, so getDialog already returns the
     * PimGroupMapPanel passed to super.
     */
    private final PimGroupMapPanel view = (PimGroupMapPanel) super.getDialog();

    /**
     * The display choices for the combo box; toString gives the label that is shown.
     */
    public static enum PimViewMode {
        GROUP_MAP("Group Map"),
        RP_TIMERS("RP Timers");

        private final String label;

        PimViewMode(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final EnhancedTable table = ((PimGroupMapPanel) this.getDialog()).groupMapTable;


    public PimGroupMapCtrl() {
        super(new PimGroupMapPanel());
        // Zero turns off JTable automatic resizing, so the column widths set below stay in effect.
        table.setAutoResizeMode(0);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(columnWidths);
        GroupMapTableModel groupMapTableModel = new GroupMapTableModel();
        table.setModel(groupMapTableModel);
        // This initial column set matches the GROUP_MAP mode set just below.
        TableColumnChooser.showColumns(table, GroupMapTableModel.visibleColumns(PimViewMode.GROUP_MAP));
        groupRows = new Vector<GroupMapRow>();
        mode = PimCommand.GROUP_MAP;

        // populate dropdown list with options
        view.groupCombo.addItem(PimViewMode.GROUP_MAP);
        view.groupCombo.addItem(PimViewMode.RP_TIMERS);

        view.groupCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent evt) {
                // Each item event picks the visible columns again, switches the command mode and
                // runs the fetch again.
                PimViewMode viewMode = (PimViewMode) evt.getItem();
                TableColumnChooser.showColumns(table, GroupMapTableModel.visibleColumns(viewMode));

                if (viewMode == PimViewMode.GROUP_MAP) {
                    setMode(PimCommand.GROUP_MAP);

                } else if (viewMode == PimViewMode.RP_TIMERS) {
                    setMode(PimCommand.GROUP_MAP_RP_TIMERS);
                }

                execute();
            }});
    }

    @Override
    public void doWork(Object arg) throws Exception {

        CommandExecutor ch = MainFrameController.getConfigHelper();
        // arg is expected to be a PimCommand, whose toString is the CLI command sent.
        String line = ch.handleWithTimeout(((PimCommand) arg).toString());

        // When the main frame is not in a monitoring view, the reply is dropped unparsed, before
        // the authorization check.
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext.trace("BGPRoutesCtrl:doWork:!view");
            return; // we are no longer an "active view"
        }

        // Both early returns come before groupRows is cleared, so the table keeps its previous
        // rows.
        if (line.startsWith("https://") || !this.checkAuth(((PimCommand) arg) .toString(), line))
            return;

        StatusBar.updateProgress(3);

        // Clear the current rows; the whole output is parsed at once.
        groupRows.clear();

        // Stays empty if no header line is found, and parsing an empty body yields no rows.
        String body = "";
        String[] strings = line.split("\n");

        // Find the boundaries of each column; the data starts two lines below the header
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].trim().startsWith(GROUP_RANGE_HEADER)) {
                computeColumnBounds(strings[i]);
                // Data starts two lines below the header line. The body is taken from that
                // line's own position in the output.
                int start = 0;
                // Splitting on newlines drops one character per line, so adding each line's length
                // plus one rebuilds the offset of line i+2. Example: with the header on the second
                // line and the first three lines of length 3, 40 and 40, the sum is 4 + 41 + 41 =
                // 86. When the header is among the last two lines the sum can pass the end of the
                // text, and Math.min then gives an empty body.
                for (int j = 0; j < i + 2 && j < strings.length; j++) {
                    start += strings[j].length() + 1;
                }
                body = line.substring(Math.min(start, line.length()), line.length());
                break;
            }
        }

        // Parse the data into an association between boundaries and values
        // and add it to the list of group rows
        parseGroupMapTable(body);
    }

    private void setMode(PimCommand mode) {
        this.mode = mode;
    }

    private void parseGroupMapTable(String body) {
        String[] data = body.split("\n");
        Map<Integer, String> records = new HashMap<Integer, String>();

        // Blank lines are skipped, and every other line becomes exactly one row.
        for (String datum : data) {
            if (datum.trim().length() == 0) continue;

            // Scans character by character and treats each run of non-space characters as a value
            // keyed by the column where it starts; a value lands in a field only if that start
            // falls inside a header span.
            for (int i=0; i < datum.length();) {
                if (datum.charAt(i) == ' ') {
                    i++;
                    continue;
                }

                int begin = i;

                while ((i < datum.length()) && (datum.charAt(i) != ' ')) {
                    i++;
                }

                String value = datum.substring(begin, i).trim();
                // In group-map mode, a value that starts exactly at the Info header takes the rest
                // of the line, spaces included; the scan still goes on and records the later words
                // at their own positions.
                if ((mode == PimCommand.GROUP_MAP) && (begin == columnBounds[OFFSET_INFO_START])) {
                    value = datum.substring(begin, datum.length()).trim();
                }
                records.put(begin, value);
            }

            // We have found all data in this line - add it
            addGroupRow(records);
            // The same map is reused for every line, so it is cleared once the row is built.
            records.clear();
        }
    }

    private void addGroupRow(Map<Integer, String> records) {
        String groupRange = "";
        String proto = "";
        String client = "";
        String groups = "";
        String rpAddress = "";
        String info = "";
        String expiry = "";
        String uptime = "";

        for (Map.Entry<Integer, String> record : records.entrySet()) {
            // An entry whose position falls outside every span gets -1, matches no case and is
            // dropped; fields with no match stay empty strings.
            switch (columnOf(record.getKey())) {
            case FIELD_GROUP_RANGE:
                groupRange = record.getValue();
                break;
            case FIELD_PROTO:
                proto = record.getValue();
                break;
            case FIELD_CLIENT:
                client = record.getValue();
                break;
            case FIELD_GROUPS:
                groups = record.getValue();
                break;
            case FIELD_RP_ADDRESS:
                rpAddress = record.getValue();
                break;
            case FIELD_INFO:
                info = record.getValue();
                break;
            case FIELD_EXPIRY:
                expiry = record.getValue();
                break;
            case FIELD_UPTIME:
                uptime = record.getValue();
                break;
            }
        }

        // Any exception while building or adding the row is logged, and that row is skipped.
        try {
            groupRows.add(new GroupMapRow(groupRange, proto, client, groups, rpAddress, info, expiry, uptime));
        } catch (Exception ex) {
            DeviceContext.logError(ex.getMessage());
        }
    }

    private int columnOf(int index) {
        // Spans are tested in header order, so where two spans overlap the earlier header wins.
        if (index >= columnBounds[OFFSET_GROUP_RANGE_START] && index <= columnBounds[OFFSET_GROUP_RANGE_END]) {
            return FIELD_GROUP_RANGE;
        }

        if (index >= columnBounds[OFFSET_PROTO_START] && index <= columnBounds[OFFSET_PROTO_END]) {
            return FIELD_PROTO;
        }

        if (index >= columnBounds[OFFSET_CLIENT_START] && index <= columnBounds[OFFSET_CLIENT_END]) {
            return FIELD_CLIENT;
        }

        if (index >= columnBounds[OFFSET_GROUPS_START] && index <= columnBounds[OFFSET_GROUPS_END]) {
            return FIELD_GROUPS;
        }

        if (index >= columnBounds[OFFSET_RP_ADDRESS_START] && index <= columnBounds[OFFSET_RP_ADDRESS_END]) {
            return FIELD_RP_ADDRESS;
        }

        if (index >= columnBounds[OFFSET_INFO_START] && index <= columnBounds[OFFSET_INFO_END]) {
            return FIELD_INFO;
        }

        if (index >= columnBounds[OFFSET_EXPIRY_START] && index <= columnBounds[OFFSET_EXPIRY_END]) {
            return FIELD_EXPIRY;
        }

        if (index >= columnBounds[OFFSET_UPTIME_START] && index <= columnBounds[OFFSET_UPTIME_END]) {
            return FIELD_UPTIME;
        }

        return -1;
    }

    private void computeColumnBounds(String line) {
        // Each span runs inclusively from the header's first character to its last. Example:
        // "Proto" found at 18 gives 18 to 22. A header missing from the line makes indexOf return
        // -1, so its span runs from -1 to the header length minus 2.
        columnBounds[OFFSET_GROUP_RANGE_START] = line.indexOf(GROUP_RANGE_HEADER);
        columnBounds[OFFSET_GROUP_RANGE_END] = line.indexOf(GROUP_RANGE_HEADER) + GROUP_RANGE_HEADER.length() - 1;

        columnBounds[OFFSET_PROTO_START] = line.indexOf(PROTO_HEADER);
        columnBounds[OFFSET_PROTO_END] = line.indexOf(PROTO_HEADER) + PROTO_HEADER.length() - 1;

        columnBounds[OFFSET_CLIENT_START] = line.indexOf(CLIENT_HEADER);
        columnBounds[OFFSET_CLIENT_END] = line.indexOf(CLIENT_HEADER) + CLIENT_HEADER.length() - 1;

        columnBounds[OFFSET_GROUPS_START] = line.indexOf(GROUPS_HEADER);
        columnBounds[OFFSET_GROUPS_END] = line.indexOf(GROUPS_HEADER) + GROUPS_HEADER.length() - 1;

        columnBounds[OFFSET_RP_ADDRESS_START] = line.indexOf(RP_ADDRESS_HEADER);
        columnBounds[OFFSET_RP_ADDRESS_END] = line.indexOf(RP_ADDRESS_HEADER) + RP_ADDRESS_HEADER.length() - 1;

        columnBounds[OFFSET_INFO_START] = line.indexOf(INFO_HEADER);
        columnBounds[OFFSET_INFO_END] = line.indexOf(INFO_HEADER) + INFO_HEADER.length() - 1;

        // The Expiry and Uptime spans are set only in RP-timers mode; in the other mode they keep
        // whatever they last held, which starts as 0.
        if (mode == PimCommand.GROUP_MAP_RP_TIMERS) {
            columnBounds[OFFSET_EXPIRY_START] = line.indexOf(EXPIRY_HEADER);
            columnBounds[OFFSET_EXPIRY_END] = line.indexOf(EXPIRY_HEADER) + EXPIRY_HEADER.length() - 1;

            columnBounds[OFFSET_UPTIME_START] = line.indexOf(UPTIME_HEADER);
            columnBounds[OFFSET_UPTIME_END] = line.indexOf(UPTIME_HEADER) + UPTIME_HEADER.length() - 1;
        }
    }

    @Override
    public Object getTarget() {
        // Returns the current mode; any mode other than GROUP_MAP yields the RP-timers command.
        if (mode == PimCommand.GROUP_MAP) {
            return PimCommand.GROUP_MAP;
        } else {
            return PimCommand.GROUP_MAP_RP_TIMERS;
        }
    }

    @Override
    public void performAction() {
        // Clears and rewrites every table row, so after each fetch the table matches groupRows.
        view.groupMapTable.getSortableModel().clearRows() ;
        int stop = groupRows.size();
        for (int i = 0; i < stop; i++) {
            GroupMapRow row = groupRows.elementAt(i);
            view.groupMapTable.getSortableModel().setRow(i, row);
        }
    }


    /**
     * Immutable holder for one parsed line; every field is a string, and a field is empty when the
     * line had no value under that header.
     */
    private final static class GroupMapRow {
        private final String groupRange;
        private final String proto;
        private final String client;
        private final String groups;
        private final String rpAddress;
        private final String info;
        private final String expiry;
        private final String uptime;

        public GroupMapRow(String groupRange, String proto, String client, String groups, String rpAddress, String info, String expiry, String uptime) {
            this.groupRange = groupRange;
            this.proto = proto;
            this.client = client;
            this.groups = groups;
            this.rpAddress = rpAddress;
            this.info = info;
            this.expiry = expiry;
            this.uptime = uptime;
        }

        public String getGroupRange() {
            return groupRange;
        }

        public String getProto() {
            return proto;
        }

        public String getClient() {
            return client;
        }

        public String getGroups() {
            return groups;
        }

        public String getRpAddress() {
            return rpAddress;
        }

        public String getInfo() {
            return info;
        }

        public String getExpiry() {
            return expiry;
        }

        public String getUptime() {
            return uptime;
        }
    }

    private final static class GroupMapTableModel extends VectorTableModel<GroupMapRow> {
        /**
         * 0-based table column indices, in the same order as the headers passed to the superclass
         * constructor.
         */
        public static final int COL_GROUP_RANGE = 0;
        public static final int COL_PROTO = 1;
        public static final int COL_CLIENT = 2;
        public static final int COL_GROUPS = 3;
        public static final int COL_RP_ADDRESS = 4;
        public static final int COL_INFO = 5;
        public static final int COL_EXPIRY = 6;
        public static final int COL_UPTIME = 7;


        GroupMapTableModel() {
            super("Group Range", "Protocol", "Client", "Groups", "RP address", "Info", "Expiry", "Uptime");
        }

        /**
         * Five columns are always shown; group-map mode adds Info, and RP-timers mode adds Expiry
         * and Uptime. The returned array follows the set's iteration order.
         */
        public static int[] visibleColumns(PimViewMode mode) {
            Set<Integer> columnSet = new HashSet<Integer>();
            columnSet.add(COL_GROUP_RANGE);
            columnSet.add(COL_PROTO);
            columnSet.add(COL_CLIENT);
            columnSet.add(COL_GROUPS);
            columnSet.add(COL_RP_ADDRESS);

            switch (mode) {
            case GROUP_MAP:
                columnSet.add(COL_INFO);
                break;
            case RP_TIMERS:
                columnSet.add(COL_EXPIRY);
                columnSet.add(COL_UPTIME);
                break;
            }

            int[] visible = new int[columnSet.size()];
            int i=0;
            for (int value : columnSet) {
                visible[i++] = value;
            }

            return visible;
        }


        @Override
        public Object getValueAt(int row, int col) {
            GroupMapRow r = rows.get(row);

            switch (col) {
            case COL_GROUP_RANGE:
                return r.getGroupRange();
            case COL_PROTO:
                return r.getProto();
            case COL_CLIENT:
                return r.getClient();
            case COL_GROUPS:
                return r.getGroups();
            case COL_RP_ADDRESS:
                return r.getRpAddress();
            case COL_INFO:
                return r.getInfo();
            case COL_EXPIRY:
                return r.getExpiry();
            case COL_UPTIME:
                return r.getUptime();
            }

            // Any column outside 0 to 7 gives null.
            return null;
        }
    }

}
