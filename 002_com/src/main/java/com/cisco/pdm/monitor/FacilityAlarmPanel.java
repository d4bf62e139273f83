/*
 * Runs "show facility-alarm status" on the device and shows each alarm as a row of a five-column
 * table. doWork runs the command with a timeout and checks the reply and authorization. It then
 * splits every line after the header into source, severity, description, relay and time,
 * collecting AlarmRow objects in the shared alarms vector. performAction later gives the table
 * model a copy of that vector, so it must run after doWork to show fresh rows. The constructor
 * connects the dialog's table to an AlarmTableModel once.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.TableUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class FacilityAlarmPanel extends AuthorizedCommand {
    static final String ALARM_STATUS_COMMAND = "show facility-alarm status";
    private SingleTablePanel view;
    private String output = "";
    /**
     * Filled by doWork and read by performAction. It is cleared at the start of each parse, so
     * rows never pile up across refreshes.
     */
    private Vector<AlarmRow> alarms = new Vector();
    private final ListTable table;
    private final AlarmTableModel tableModel;

    public FacilityAlarmPanel() {
        super(new SingleTablePanel());
        this.view = (SingleTablePanel)super.getDialog();
        this.view.setTitle("Facility Alarm Status");
        this.table = this.view.table;
        // Mode 0 is JTable's auto-resize-off setting, so columns keep the widths performAction
        // sizes to their content rather than being stretched to the panel width.
        this.table.setAutoResizeMode(0);
        this.table.setStyle(2);
        this.table.setColumnAutoResizable(true);
        this.tableModel = new AlarmTableModel();
        this.table.setModel(this.tableModel);
    }

    @Override
    public void doWork(Object param) throws Exception {
        // Outside the monitoring view nothing runs, and alarms keeps its previous rows.
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            Log.debug("AlarmFSMonitoringCtrl:doWork:!view");
            return;
        }
        this.output = MainFrameController.getConfigHelper().handleWithTimeout("show facility-alarm status");
        if ((this.output == null) || (this.output.startsWith("https://"))) {
            return;
        }
        if (!checkAuth("show facility-alarm status", this.output)) {
            return;
        }
        StatusBar.updateProgress(3);

        this.alarms.clear();
        String text = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(this.output));
            // The first line is the column header and is skipped.
            String line = reader.readLine();
            // The loop reads before it parses, so its last pass hands null to parseLine, which
            // ignores it. An output with no lines skips the loop entirely.
            while (line != null) {
                line = reader.readLine();
                parseLine(line);
            }
        } catch (Exception e) {
            // A parse exception is only printed, and rows parsed before it stay in alarms.
            e.printStackTrace();
        } finally {
            reader.close();
        }
    }

    /**
     * Takes the first two whitespace-separated tokens as source and severity, cuts them off the
     * trimmed line, and splits the rest at the last relay word. For "PS1 Major Power failure
     * De-energized 10:05:00" the row becomes source "PS1", severity "Major", description "Power
     * failure " (the trailing space is kept), relay "De-energized" and time "10:05:00".
     */
    private void parseLine(String line) {
        if (line == null) {
            return;
        }
        StringTokenizer tokenizer = new StringTokenizer(line);
        StringBuffer remaining = new StringBuffer(line.trim());
        String source;
        StringBuffer afterSource;
        String severity;
        if (tokenizer.hasMoreElements()) {
            source = tokenizer.nextToken();
            // The first token starts the trimmed line, so deleting its length from the front
            // removes exactly that token.
            afterSource = new StringBuffer(remaining.delete(0, source.length()).toString().trim());
            // Every non-blank line needs at least two tokens. A line with one token adds no row,
            // and later lines are still parsed.
            if (!tokenizer.hasMoreTokens()) {
                return;
            }
            severity = tokenizer.nextToken();
            StringBuffer rest = new StringBuffer(afterSource.delete(0, severity.length()).toString().trim());
            String description = "";
            String relay = "";
            String time = "";
            // lastIndexOf picks the final occurrence, so the relay word may also appear inside the
            // description. Only matches after position 0 count. A remainder that starts with the
            // relay word, or has none, leaves description, relay and time empty, but the row is
            // still added.
            if (rest.lastIndexOf("De-energized") > 0) {
                description = rest.substring(0, rest.lastIndexOf("De-energized"));
                relay = "De-energized";
                time = rest.substring(rest.lastIndexOf("De-energized") + relay.length(), rest.length()).toString().trim();
            } else if (rest.lastIndexOf("Energized") > 0) {
                description = rest.substring(0, rest.lastIndexOf("Energized"));
                relay = "Energized";
                time = rest.substring(rest.lastIndexOf("Energized") + relay.length(), rest.length()).toString().trim();
            }
            this.alarms.addElement(new AlarmRow(source, severity, description, relay, time));
        }
    }

    @Override
    public void performAction() {
        // The Vector copy gives the model its own list, so clearing alarms in the next doWork does
        // not empty the table on screen.
        this.tableModel.setRows(new Vector(this.alarms));
        TableUtils.autoResizeAllColumns(this.table);
    }

    @Override
    public Object getTarget() {
        // Returns the one command this panel runs, wrapped in a single-element array.
        return new String[]{"show facility-alarm status"};
    }

    /**
     * Maps each AlarmRow field to one column, in the order of the header names passed to the super
     * constructor.
     */
    private static final class AlarmTableModel extends EntryTableModel<FacilityAlarmPanel.AlarmRow> {
        private static final int COL_SOURCE = 0;
        private static final int COL_SEVERITY = 1;
        private static final int COL_DESCRIPTION = 2;
        private static final int COL_RELAY = 3;
        private static final int COL_TIME = 4;

        public AlarmTableModel() {
            super("Source", "Severity", "Description", "Relay", "Time");
        }

        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    return String.class;
            }
            // Column indexes outside 0 to 4 fall back to the base model's class.
            return super.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            FacilityAlarmPanel.AlarmRow alarmRow = this.getRow(row);
            switch (column) {
                case 0:
                    return alarmRow.getSource();
                case 1:
                    return alarmRow.getSeverity();
                case 2:
                    return alarmRow.getDescription();
                case 3:
                    return alarmRow.getRelay();
                case 4:
                    return alarmRow.getTime();
            }
            // Any other column index has no value.
            return null;
        }
    }

    /**
     * Holds one parsed alarm line. Its fields are set only by the constructor.
     */
    private static final class AlarmRow {
        private String source;
        private String severity;
        private String description;
        private String relay;
        private String time;

        public AlarmRow(String source, String severity, String description, String relay, String time) {
            this.source = source;
            this.severity = severity;
            this.description = description;
            this.relay = relay;
            this.time = time;
        }

        public String getSource() {
            return this.source;
        }

        public String getSeverity() {
            return this.severity;
        }

        public String getDescription() {
            return this.description;
        }

        public String getRelay() {
            return this.relay;
        }

        public String getTime() {
            return this.time;
        }
    }
}
