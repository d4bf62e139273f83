/*
 * Runs the given command, checks it is still in the monitoring view and authorized, cuts the
 * output down to the part after the interface-state header, and parses each route block into an
 * MrouteEntry kept in the routes field. performAction later copies routes into the table model in
 * order, so doWork must run first for the table to show current data.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;

import java.util.Vector;

import javax.swing.JTable;

/**
 * Loads the output of "show mroute" and fills a table describing the current multicast routes.
 */
final class PimMulticastRouting extends AuthorizedCommand {

    /**
     * One width for each of the five table columns.
     */
    private static final int[] COLUMN_WIDTHS = {200, 100, 100, 100, 100};
    private Vector<MrouteEntry> routes;

    PimRoutingPanel view;

    public PimMulticastRouting() {
        super(new PimRoutingPanel());
        this.routes = new Vector<MrouteEntry>();
        this.view = (PimRoutingPanel)super.getDialog();

        ListTable routeTable = ((PimRoutingPanel) getDialog()).routeTable;
        routeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        routeTable.setColumnAutoResizable(true);
        routeTable.setColumnWidths(COLUMN_WIDTHS);
        routeTable.setModel(new MrouteTableModel());
    }

    @Override
    public void doWork(Object data) throws Exception {
        CommandExecutor cliRunner = MainFrameController.getConfigHelper();
        String command = (String) data;
        // The command to run arrives as the data argument and is cast to String.
        String output = cliRunner.handleWithTimeout(command);
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            Log.debug("PIMMulticastRoutingCtrl:doWork:!view");
            return;
        } else if (output.startsWith("https://")
                || !checkAuth(command, output)) {
            return;
        }
        StatusBar.updateProgress(3);
        // Old routes are dropped only once the output has been accepted.
        routes.clear();

        // Skip past the header section; the routes start after this line.
        String outputStartLine = "";
        String search = "Interface state: Interface, State";
        String[] temp = output.split("\n");
        // If the header marker line is never found, or is the last line, outputStartLine stays ""
        // and no routes are parsed.
        for (int i = 0; i < temp.length; i++) {
            String line = temp[i].trim();
            if (i + 1 < temp.length && line.startsWith(search)) {
                // Keeps the output from the first place where the text of the line after the
                // header appears to the end.
                outputStartLine = output.substring(output.indexOf(temp[i + 1]), output.length());
                break;
            }
        }
        parseRoutes(outputStartLine);
    }

    /**
     * The outer loop skips lines until one starts with "(", then the inner loop consumes that
     * whole route block and appends one entry for it.
     */
    private void parseRoutes(String outputStartLine) {
        String[] output = outputStartLine.split("\n");

        for (int index = 0; index < output.length; index++) {
            String trimmedLine = output[index].trim();
            String route = "";
            String flags = "";

            String incomingInterface = "";
            String rpfNeighbor = "";
            String outgoingInterfaces = "";

            if (trimmedLine.isEmpty()) {
                continue;
            }

            if (trimmedLine.startsWith("(")) {
                
                // A route block runs from its "(...) ... flags" header line up to the next empty line.
                do {
                    trimmedLine = output[index].trim();
                    if (trimmedLine.startsWith("(")) {
                        int findFlags = trimmedLine.indexOf("flags");
                        // Splits the header at "flags": the route part keeps everything before it,
                        // including any trailing comma and space, and the flags part starts at the
                        // word "flags".
                        route = trimmedLine.substring(0, findFlags);
                        flags = trimmedLine.substring(trimmedLine.indexOf("flags"), trimmedLine.length());

                    } else if (trimmedLine.startsWith("Incoming interface:")) {
                        // split(":")[1] keeps only the text between the first and second colons,
                        // with its leading space, e.g. "Incoming interface: inside" gives "
                        // inside".
                        incomingInterface = trimmedLine.split(":")[1];
                    } else if (trimmedLine.startsWith("RPF nbr")) {
                        rpfNeighbor = trimmedLine.split(":")[1];
                    } else if (trimmedLine.startsWith("Immediate Outgoing interface list")) {
                        // Only the single line after the list header is taken, and only if it does
                        // not start another route.
                        String nextLine = output[index + 1].trim();
                        outgoingInterfaces = !nextLine.startsWith("(") ? nextLine : "";
                    } 
                    ++index;
                } while ((index < output.length) && !(trimmedLine.trim().isEmpty()));
                // Step back one so the outer loop's increment lands on the line after the block.
                --index;

                try {
                    routes.add(new MrouteEntry(route, flags, incomingInterface, rpfNeighbor, outgoingInterfaces));
                } catch (Exception e) {
                    // A failure while building the entry is logged, and that route is skipped.
                    Log.info(e.getMessage());
                }
            }
        }
    }

    @Override
    public Object getTarget() {
        return "show mroute";
    }

    /**
     * Rebuilds the table: empties the model, then inserts each parsed route at its own index,
     * keeping parse order.
     */
    @Override
    public void performAction()  {
        view.routeTable.getEntryModel().removeAllEntries();

        int i = routes.size();

        for (int j = 0; j < i; ++j) {
            MrouteEntry tmp = routes.elementAt(j);
            view.routeTable.getEntryModel().insertEntryAt(j, tmp);
        }
    }

    private static final class MrouteTableModel extends EntryTableModel<MrouteEntry> {

        public static final int ROUTE_COLUMN = 0;
        public static final int FLAGS_COLUMN = 1;
        public static final int INCOMING_INTERFACE_COLUMN = 2;
        public static final int RPF_NEIGHBOR_COLUMN = 3;
        public static final int OUTGOING_INTERFACE_COLUMN = 4;

        MrouteTableModel() {
            super(
                "Multicast Route IP and RP values", "Flags", "Incomming Interface", "RPF nbr", "Immediate Outgoing Interface List");
        }

        /**
         * Maps the five column constants to entry getters; any other column yields null.
         */
        @Override
        public Object getValueAt(int row, int col) {
            Object val = null;
            MrouteEntry entry = entries.get(row);
            switch (col) {
                case ROUTE_COLUMN:
                    val = entry.getRoute();
                    break;
                case FLAGS_COLUMN:
                    val = entry.getFlags();
                    break;
                case INCOMING_INTERFACE_COLUMN:
                    val = entry.getIncomingInterface();
                    break;
                case RPF_NEIGHBOR_COLUMN:
                    val = entry.getRpfNeighbor();
                    break;
                case OUTGOING_INTERFACE_COLUMN:
                    val = entry.getOutgoingInterfaces();
                    break;
            }
            return val;
        }
    }

    /**
     * Immutable row for one multicast route; every value is stored as parsed, including leading
     * spaces.
     */
    private static final class MrouteEntry {

        private final String route;
        private final String flags;
        private final String incomingInterface;
        private final String rpfNeighbor;
        private final String outgoingInterfaces;

        public MrouteEntry(String rt, String flgs, String ifc, String nbr, String outIfcs) {
            route = rt;
            flags = flgs;
            incomingInterface = ifc;
            rpfNeighbor = nbr;
            outgoingInterfaces = outIfcs;
        }

        public String getRoute() {
            return route;
        }

        public String getFlags() {
            return flags;
        }

        public String getIncomingInterface() {
            return incomingInterface;
        }

        public String getRpfNeighbor() {
            return rpfNeighbor;
        }

        public String getOutgoingInterfaces() {
            return outgoingInterfaces;
        }
    }
}
