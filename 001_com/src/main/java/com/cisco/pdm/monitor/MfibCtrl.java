/*
 * Runs the "show mfib" command on the device, keeps only the text after the "Interface Counts: FS
 * Pkt" header line, and groups the remaining lines into MfibEntry records, one record per line
 * that starts with "(". doWork fills the entries vector. performAction then copies those entries,
 * in order, into the six-column forwarding table that the constructor sets up. The entries vector
 * is the only state the two calls share. doWork clears it only after the response has passed the
 * view and authorization checks.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

final class MfibCtrl extends AuthorizedCommand {

    /**
     * Widths are in dialog units, one per column, in the same order as the MfibTableModel headers,
     * so adding a column means extending both.
     */
    private static final int[] columnWidths = {
        100,  // MFIB Values
        100,  // Flags
        100,  // Forwarding
        100,  // Other
        200,  // Interface Flags
        100};  // Packets

    private Vector<MfibEntry>        entries = new Vector<MfibEntry>();

    /**
     * This is the same MulticastForwardingPanel handed to the superclass, kept with its own type
     * so performAction can reach forwardTable.
     */
    MulticastForwardingPanel panel;

    public MfibCtrl() {
        super(new MulticastForwardingPanel());

        panel = (MulticastForwardingPanel) super.getDialog();
        final EnhancedTable forwardTable = ((MulticastForwardingPanel) getDialog()).forwardTable;
        // Automatic fitting of columns to the viewport is turned off so that the widths set below
        // take effect.
        forwardTable.setAutoResizeMode(EnhancedTable.AUTO_RESIZE_OFF);
        forwardTable.setColumnAutoResizable(true);
        forwardTable.setColumnWidthsInDlu(columnWidths);
        forwardTable.setModel(new MfibTableModel());
    }

    @Override
    public void doWork(final Object object) throws Exception {
        final CommandExecutor executor = MainFrameController.getConfigHelper();

        final String command = (String) object;
        // The command is sent before the monitoring-view check, so the device is queried even when
        // the result is then dropped.
        final String target = executor.handleWithTimeout(command);

        if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext.trace("PIMMulticastRoutingCtrl:doWork:!view");
            return;
        }
        if (target.startsWith("https://")) {
            return;
        } else if (!checkAuth(command, target)) {
            return;
        }

        StatusBar.updateProgress(3);

        // The vector is cleared only here, after every early return, so an aborted refresh keeps
        // the last parsed data for performAction.
        entries.clear();

        // This stays empty when no header line is found or the header is the last line, and
        // parseEntries then adds no entries.
        String substr = "";
        final String[] tokens = target.split("\n");
        for (int i = 0; i < tokens.length; i++) {
            final String line = tokens[i].trim();
            // look for the header line at the start of the actual data.
            if (line.startsWith("Interface Counts: FS Pkt") && i + 1 < tokens.length) {
                // The slice starts at the first place in the whole response where the text of the
                // line after the header occurs, and it runs to the end.
                substr = target.substring(target.indexOf(tokens[i + 1]), target.length());
                break;
            }
        }
        parseEntries(substr);
    }

    /**
     * Only the first line starting with "(" enters the inner loop, which then consumes every
     * remaining line, so the outer loop ends right after it. A "(" line without "Flags" makes
     * substring throw StringIndexOutOfBoundsException, and a "Forwarding:" line without a comma
     * makes index [1] throw ArrayIndexOutOfBoundsException.
     */
    private void parseEntries(final String substr) {
        final String[] substrs = substr.split("\n");

        for (int i = 0; i < substrs.length; i++) {
            final String s = substrs[i].trim();
            if (!s.isEmpty() && s.startsWith("(")) {
                String mfibValues = "";
                String flags = "";
                String forwarding = "";
                String other = "";
                String interfaceFlags = "";
                String packets = "";
                
                int groupCount = 0; // entry header lines seen; the second one closes the previous entry
                // check if the next line is one of the important lines to capture
                do {
                    String value;
                    final String entry = substrs[i].trim();
                    if (entry.startsWith("(")) {
                        groupCount++;
                        if (groupCount == 2) {
                            // log the entry
                            entries.add(new MfibEntry(mfibValues, flags, forwarding, other, interfaceFlags, packets));
                            // clear the entry
                            groupCount = 1;
                            mfibValues = "";
                            flags = "";
                            forwarding = "";
                            other = "";
                            interfaceFlags = "";
                            packets = "";
                        }
                        // save the mfib values and flags
                        mfibValues = entry.substring(0, entry.indexOf("Flags"));
                        // For example, "(*,FF00::/8) Flags: C" gives mfibValues "(*,FF00::/8) "
                        // with its trailing space, and flags "Flags: C".
                        flags = entry.substring(entry.indexOf("Flags"), entry.length());
                    } else if (entry.startsWith("Forwarding:")) {
                        // save forwarding and other values
                        forwarding = entry.split(",")[0].split(":")[1];
                        other = entry.split(",")[1].split(":")[1];
                    } else if (entry.startsWith("Pkts")) {
                        // save the packets
                        packets = entry.split(":")[1];
                    } else if (entry.contains("Flags")) {
                        // Any other line containing Flags is appended to interfaceFlags, joined to
                        // the earlier ones by ", ".
                        value = interfaceFlags.isEmpty() ? "" : ", ";
                        interfaceFlags = interfaceFlags + value + entry;
                    }
                    i++;
                    // The last entry is written only here, because no following "(" line exists to
                    // close it.
                    if (i >= substrs.length) {
                        // log the entry
                        entries.add(new MfibEntry(mfibValues, flags, forwarding, other, interfaceFlags, packets));
                        break;
                    }
                } while (i < substrs.length);
            }
        }
    }

    @Override
    public Object getTarget() {
        return "show mfib";
    }

    @Override
    public void performAction() {
        // Rows are rebuilt from scratch in the order of entries, so the table shows exactly the
        // last parsed result.
        panel.forwardTable.getVectorTableModel().clearRows();
        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            final MfibEntry e = entries.elementAt(i);
            panel.forwardTable.getVectorTableModel().insertRow(i, e);
        }
    }

    static private final class MfibTableModel extends VectorTableModel<MfibEntry> {

        /**
         * These column indexes match both the header order passed to super and the columnWidths
         * order.
         */
        public static final int mfibValuesColumn = 0;
        public static final int flagsColumn = 1;
        public static final int forwardingColumn = 2;
        public static final int otherColumn = 3;
        public static final int interfaceFlagsColumn = 4;
        public static final int packetsColumn = 5;

        // custom column names
        MfibTableModel() {
            super("MFIB Values", "Flags", "Forwarding", "Other", "Interface Flags", "Packets");
        }

        @Override
        public Object getValueAt(final int row, final int column) {

            final MfibEntry entry = rows.get(row);
            switch (column) {
            case mfibValuesColumn:
                return entry.getMfibValues();
            case flagsColumn:
                return entry.getFlags();
            case forwardingColumn:
                return entry.getForwarding();
            case otherColumn:
                return entry.getOther();
            case interfaceFlagsColumn:
                return entry.getInterfaceFlags();
            case packetsColumn:
                return entry.getPackets();
            }
            return null;
        }
    }

    /**
     * Holds one MFIB block as six unchangeable raw strings cut from the response; a value is empty
     * when the block had no line for it.
     */
    static private final class MfibEntry {
        private final String mfibValues;
        private final String flags;
        private final String forwarding;
        private final String other;
        private final String interfaceFlags;
        private final String packets;

        public MfibEntry(final String mfibValues, final String flags, final String forwarding, final String other,
                         final String interfaceFlags, final String packets) {
            this.mfibValues = mfibValues;
            this.flags = flags;
            this.forwarding = forwarding;
            this.other = other;
            this.interfaceFlags = interfaceFlags;
            this.packets = packets;
        }

        public String getMfibValues() {
            return mfibValues;
        }

        public String getFlags() {
            return flags;
        }

        public String getForwarding() {
            return forwarding;
        }

        public String getOther() {
            return other;
        }

        public String getInterfaceFlags() {
            return interfaceFlags;
        }
        
        public String getPackets() {
            return packets;
        }
    }
}
