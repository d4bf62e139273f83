/*
 * Runs the service-insertion show command for service classes, parses the indented output into one
 * record per service class and shows the records in a ten-column table. doWork runs only in the
 * monitoring view, retries up to three times on busy replies and fills entries. performAction then
 * appends to the table any entries beyond its current row count. The model numbers rows from 1 and
 * maps the other nine columns to record fields.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SiaStatisticsController extends TableCommand implements ListSelectionListener {

    static final String SHOW_SERVICE_CLASS_COMMAND = "show service-insertion service service-class";
    /**
     * Every indented prefix starts with two spaces, so a field line must begin with exactly that
     * indentation to match.
     */
    public static final String SERVICE_CLASS_PREFIX = "service-class:";
    public static final String INTERFACE_PREFIX = "  interface:";
    public static final String SERVICE_PATH_PREFIX = "  service-path:";
    public static final String TRAFFIC_CLASS_ID_PREFIX = "  traffic class id:";
    public static final String SERVICE_SEQUENCE_PREFIX = "  service sequence number:";
    public static final String PREVIOUS_SEQUENCE_PREFIX = "  previous sequence number:";
    public static final String HOP_COUNT_LIMIT_PREFIX = "  hop count limit:";
    public static final String PAYLOAD_TYPE_PREFIX = "  payload type:";
    public static final String REGISTRATION_PREFIX = "  registration";

    private SiaStatsPanel panel;
    private Vector<RouteDetails> entries = new Vector<>();

    public SiaStatisticsController() {
        super(new SiaStatsPanel());
        panel = (SiaStatsPanel) super.getDialog();
        // Selection events reach valueChanged, which takes no action on them.
        panel.table.getSelectionModel().addListSelectionListener(this);
        panel.table.setModel(tableModel);
        // Columns keep the widths set below instead of being stretched to fit.
        panel.table.setAutoResizeMode(0); // JTable.AUTO_RESIZE_OFF
        panel.table.setShowGrid(true);
        tableModel.setColumnNames(panel.columnNames);
        panel.table.setColumnWidths(SiaStatsPanel.columnWidths);
    }

    @Override
    public void execute() {
        super.execute();
    }
    
    @Override
    public void doWork(Object target) throws Exception {
        // Outside the monitoring view, the command is not run and entries keep their previous
        // contents.
        if(!MainFrameController.getInstance().isMonitoringView())
        {
            DeviceContext.debug("SIAStatisticsCtrl:doWork:!view");
            return;
        }
        CommandExecutor c = MainFrameController.getConfigHelper();
        String routeResult = c.handleWithTimeout(SHOW_SERVICE_CLASS_COMMAND);
        int i = 0;
        if (routeResult == null || routeResult.length() <= 0 || routeResult.startsWith("https://")) {
            return;
        }

        if (!checkAuth(SHOW_SERVICE_CLASS_COMMAND, routeResult)) {
            return;
        }

        StatusBar.updateProgress(3);
        entries.removeAllElements();

        BufferedReader br = null;
        RouteDetails entry = null;
        try {
            br = new BufferedReader(new StringReader(routeResult));
            String line = "";
            line = br.readLine();
            while (!isThreadInterrupted() && line != null) {
                // True for every line until 30 entries exist, then only while the count is exactly
                // 30, 60 and so on.
                if (entries.size() % 30 == 0 || entries.size() < 30) {
                    runOnEdt();
                }
                if (line.startsWith("Another session ")) {
                    // the device is busy; retry a few times before giving up
                    if (i >= 3) {
                        StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                                AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the "
                                + "firewall.",
                                3);
                        return;
                    }
                    // Each busy reply costs 3 seconds and a re-run; once i reaches 3, the next
                    // busy reply shows the message and returns, which skips the final add of any
                    // pending record.
                    Thread.sleep(3000);
                    i++;
                    routeResult = c.handleWithTimeout(SHOW_SERVICE_CLASS_COMMAND);
                    // Parsing restarts from the top of the new output, but entry still holds any
                    // record started before the busy reply.
                    br = new BufferedReader(new StringReader(routeResult));
                    line = br.readLine();
                    continue;
                }
                // Blank lines are skipped and do not end a record.
                if (line.length() <= 0) {
                    line = br.readLine();
                    continue;
                }

                // a new service class starts here
                if (line.startsWith(SERVICE_CLASS_PREFIX)) {
                    // A service-class line closes the previous record by adding it, then opens a
                    // new one whose gateway holds the class name.
                    if (entry != null) {
                        entries.add(entry);
                    }
                    entry = new RouteDetails();
                    entry.gateway = line.substring(SERVICE_CLASS_PREFIX.length()).trim();
                } else if (entry != null && entry.gateway != null) {
                    // Each field is set only from its first matching line; later matches in the
                    // same record are ignored because the field is no longer null.
                    if (entry.mask == null && line.startsWith(INTERFACE_PREFIX)) {
                        // Skips one character after the prefix: in "  interface: inside", the
                        // 12-character prefix is followed by a space, so substring(13) gives
                        // inside.
                        entry.mask = line.substring((INTERFACE_PREFIX.length()) + 1).trim();
                    } else if (entry.destination == null && line.startsWith(SERVICE_PATH_PREFIX)) {
                        entry.destination = line.substring(SERVICE_PATH_PREFIX.length() + 1).trim();
                    } else if (entry.name == null && line.startsWith(TRAFFIC_CLASS_ID_PREFIX)) {
                        entry.name = line.substring(TRAFFIC_CLASS_ID_PREFIX.length() + 1).trim();
                    } else if (entry.metric == null && line.startsWith(SERVICE_SEQUENCE_PREFIX)) {
                        entry.metric = line.substring(SERVICE_SEQUENCE_PREFIX.length() + 1).trim();
                    } else if (entry.type == null && line.startsWith(PREVIOUS_SEQUENCE_PREFIX)) {
                        entry.type = line.substring(PREVIOUS_SEQUENCE_PREFIX.length() + 1).trim();
                    } else if (entry.protocol == null && line.startsWith(HOP_COUNT_LIMIT_PREFIX)) {
                        entry.protocol = line.substring(HOP_COUNT_LIMIT_PREFIX.length() + 1).trim();
                    } else if (entry.interfaceName == null && line.startsWith(PAYLOAD_TYPE_PREFIX)) {
                        entry.interfaceName = line.substring(PAYLOAD_TYPE_PREFIX.length() + 1).trim();
                    } else if (entry.status == null && line.startsWith(REGISTRATION_PREFIX)) {
                        // This prefix has no colon, so the character skipped is the one after it:
                        // "  registration: ok" gives ok once trimmed.
                        entry.status = line.substring(REGISTRATION_PREFIX.length() + 1).trim();
                    }
                }
                line = br.readLine();
            }

        } catch (Exception e) {
            // Errors are printed, not rethrown; the reader is closed, and the records parsed so
            // far, plus the open one, are kept.
            e.printStackTrace();
        } finally {

            br.close();
        }

        // The last record has no later service-class line to add it, so it is added here.
        if (entry != null) {
            entries.add(entry);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }

    @Override
    public void performAction() {
        // Only indexes from the current row count upward are inserted: with 2 rows shown and 5
        // entries, rows 2 to 4 are added, and if entries shrink, the existing rows stay as they
        // are.
        int si = panel.table.getRowCount();
        int ei = entries.size();
        for (int i = si; i < ei; i++) {
            RouteDetails entry = entries.elementAt(i);
            panel.table.getRowModel().insertRow(i, entry);
        }
    }

    VectorTableModel tableModel = new VectorTableModel() {

        @Override
        public Object getValueAt(int row, int col) {
            RouteDetails route = (RouteDetails) rows.get(row);
            switch (col) {
                case 0:
                    // Column 0 is a 1-based row number, not a stored field.
                    return (Integer.valueOf(row + 1));
                case 1:
                    return (route.gateway);
                case 2:
                    return (route.mask);
                case 3:
                    return (route.destination);
                case 4:
                    return (route.name);
                case 5:
                    return (route.metric);
                case 6:
                    return (route.type);
                case 7:
                    return (route.protocol);
                case 8:
                    return (route.interfaceName);
                case 9:
                    return (route.status);
                default:
                    return ("");
            }
        }
    };

    @Override
    public Object getTarget() {
        return SHOW_SERVICE_CLASS_COMMAND;
    }
}
