/*
 * Shows the device's active multicast forwarding entries in a three-column table of group, source
 * and rate. doWork runs the command from getCommand, keeps only the text after the "Primary IP
 * Multicast Sources" header, and passes it to parseEntries, which adds MfibEntry rows to the
 * shared entries vector. updateUi then copies that vector into the table model in the same order.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.panels.PanelController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;

import java.util.Vector;

import javax.swing.JTable;

/**
 * UI for PIM MFIB panel display.
 */
final class PimMfibPanel extends PanelController {
    /**
     * One width per table column, in the order Group, Source, Rate.
     */
    private static final int[] columnWidths = {100, 100, 200};
    /**
     * Written by doWork and read by updateUi. It is cleared only after a response passes every
     * check, so a rejected response leaves the previous rows in place.
     */
    private Vector<MfibEntry> entries = new Vector<MfibEntry>();
    private final MulticastForwardingPanel view;

    public PimMfibPanel() {
        super(new MulticastForwardingPanel());
        view = (MulticastForwardingPanel) getView();

        // setup the MFIB table
        ListTable multicastTable = ((MulticastForwardingPanel) getView()).multicastTable;
        multicastTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        multicastTable.setColumnAutoResizable(true);
        multicastTable.setColumnWidths(columnWidths);
        multicastTable.setModel(new MfibTableModel());
    }

    /**
     * Get the PIM MFIB status.
     *
     * @throws Exception if an exception occurs while executing a CLI command.
     */
    @Override
    public void doWork(Object value) throws Exception {
        // The command is sent before the view check, so outside the monitoring view its output is
        // fetched and then discarded.
        CommandExecutor executor = AsdmMainWindow.getCliRunner();
        String currentCommand = (String) value;
        String response = executor.execute(currentCommand);
        if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
            Log.debug("PIMMFIBActiveCtrl:doWork:!view");
            return;
        }

        if (response.startsWith("https://")) return;
        if (!checkResponse(currentCommand, response)) {
            return;
        }

        StatusPanel.setStatus(3);

        // Clear the entries for fresh addition
        entries.clear();
        // Parse the command results into the entries
        String out = "";
        String lines[] = response.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Only text after the "Primary IP Multicast Sources" line is parsed. Without the
            // header, or with nothing after it, out stays empty and the table ends up empty.
            if (lines[i].trim().startsWith("Primary IP Multicast Sources")) {
                StringBuilder sb = new StringBuilder();
                for (int j = i + 1; j < lines.length; j++) {
                    sb.append(lines[j]).append('\n');
                }
                out = sb.toString();
                break;
            }
        }
        parseEntries(out);
    }

    private void parseEntries(String mfib) {
        String[] lines = mfib.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || !line.startsWith("Group:"))
                continue;

            String group = "";
            String source = "";
            String rate = "";
            int count = 0;

            while (i < lines.length) {
                line = lines[i].trim();
                if (line.startsWith("Group")) {
                    count++;
                    if (count == 2) {
                        entries.add(new MfibEntry(group, source, rate));
                        count = 1;
                        group = source = rate = "";
                    }
                    group = line.split(":")[1];
                } else if (line.startsWith("Source:")) {
                    source = line.split(":")[1];
                } else if (line.startsWith("Rate:")) {
                    rate = line.split(":")[1];
                }
                i++;
                if (i >= lines.length) {
                    entries.add(new MfibEntry(group, source, rate));
                    break;
                }
            }
        }
    }

    /**
     * Get the command handled by this control.
     *
     * @return a CLI command.
     */
    @Override
    public Object getCommand() {
        // doWork casts its argument to a single String, which matches this one command.
        return "show mfib active";
    }

    /**
     * Update the user interface.
     */
    @Override
    public void updateUi() {
        // Empties the model and inserts each entry at its own index, so the table shows rows in
        // parse order.
        view.multicastTable.getEntryModel().removeAllEntries();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            MfibEntry mfib = entries.elementAt(i);
            view.multicastTable.getEntryModel().insertEntry(i, mfib);
        }
    }

    /**
     * MFIB table model.
     */
    private static final class MfibTableModel extends EntryTableModel<MfibEntry> {
        /**
         * Index of Group column.
         */
        public static final int GROUP_COLUMN = 0;
        /**
         * Index of Source column.
         */
        public static final int SOURCE_COLUMN = 1;
        /**
         * Index of Rate column.
         */
        public static final int RATE_COLUMN = 2;

        MfibTableModel() {
            super("Group", "Source", "Rate");
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Reads the model's entryList directly by row index.
            MfibEntry entry = entryList.get(rowIndex);

            switch (columnIndex) {
                case GROUP_COLUMN:
                    return entry.getGroup();
                case SOURCE_COLUMN:
                    return entry.getSource();
                case RATE_COLUMN:
                    return entry.getRate();
            }

            return null;
        }
    }

    /**
     * Multicast Forwarding entry.
     */
    private static final class MfibEntry {
        private final String group;
        private final String source;
        private final String rate;

        public MfibEntry(String group, String source, String rate) {
            this.group = group;
            this.source = source;
            this.rate = rate;
        }

        public String getGroup() {
            return group;
        }

        public String getSource() {
            return source;
        }

        public String getRate() {
            return rate;
        }
    }
}
