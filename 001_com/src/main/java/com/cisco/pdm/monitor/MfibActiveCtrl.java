package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.util.Vector;

final class MfibActiveCtrl extends AuthorizedCommand {

    /**
     * Initial widths of the group, source and rate columns, in dialog units.
     */
    private static final int[] COLUMN_WIDTHS = new int[] { 100, 100, 200 };

    private Vector<MfibRow> rows = new Vector<MfibRow>();
    private final MulticastForwardingPanel2 view;

    public MfibActiveCtrl() {
        super(new MulticastForwardingPanel2());
        view = (MulticastForwardingPanel2) super.getDialog();
        final EnhancedTable etable = ((MulticastForwardingPanel2) getDialog()).table;
        // Mode 0 turns off the table's automatic column resizing, so the dialog-unit widths set
        // next are kept.
        etable.setAutoResizeMode(0);
        etable.setColumnAutoResizable(true);
        etable.setColumnWidthsInDlu(COLUMN_WIDTHS);
        etable.setModel(new MfibTableModel());
    }

    @Override
    public void doWork(Object data) throws Exception {
        CommandExecutor executor = MainFrameController.getConfigHelper();
        String cmd = (String) data;
        String showMFIBActiveOutput = executor.handleWithTimeout(cmd);
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext.trace("PIMMFIBActiveCtrl:doWork:!view");
            return;
        }
        if (!showMFIBActiveOutput.startsWith("https://") && checkAuth(cmd, showMFIBActiveOutput)) {
            StatusBar.updateProgress(3);
            // Cleared only after the checks pass, so rows from the previous run survive a rejected
            // output.
            rows.clear();
            String mfibActiveOutput = "";
            String[] res = showMFIBActiveOutput.split("\n");
            for (int i = 0; i < res.length; i++) {
                final String line = res[i].trim();
                if (line.startsWith("Active IP Multicast Sources")) {
                    // Keeps every line after the header. Without a header, or with nothing after
                    // it, the text stays "" and no rows are parsed.
                    StringBuilder sb = new StringBuilder();
                    for (int j = i + 1; j < res.length; j++) {
                        sb.append(res[j]).append('\n');
                    }
                    mfibActiveOutput = sb.toString();
                    break;
                }
            }
            parseGroups(mfibActiveOutput);
            return;
        }
    }

    /**
     * Each line starting with Group begins a new row, Source and Rate lines fill it, and the row
     * is stored when the next Group line or the end of the text arrives. Example: "Group: A",
     * "Source: S", "Rate: 5", "Group: B", "Rate: 7" gives rows (" A", " S", " 5") and (" B", "", "
     * 7"); values keep the space after the colon.
     */
    private void parseGroups(final String output) {
        String[] res = output.split("\n");
        for (int i = 0; i < res.length; i++) {
            final String in = res[i].trim();
            // Lines before the first Group: line are skipped; once one is found the inner loop
            // runs to the end of the text, so the outer loop finishes after that pass.
            if (in.isEmpty() || !in.startsWith("Group:")) {
                continue;
            }
            String group = "";
            String source = "";
            String rate = "";
            String line;
            int flag = 0;
            do {
                line = res[i].trim();
                if (line.startsWith("Group")) {
                    flag++;
                    // flag counts Group lines seen; on the second it stores the finished row, then
                    // drops back to 1 and clears source and rate for the next group.
                    if (flag == 2) {
                        rows.add(new MfibRow(group, source, rate));
                        flag = 1;
                        String g = "";
                        source = "";
                        rate = "";
                    }
                    // Only the piece between the first and second colons is kept.
                    group = line.split(":")[1];
                } else if (line.startsWith("Source:")) {
                    source = line.split(":")[1];
                } else if (line.startsWith("Rate:")) {
                    rate = line.split(":")[1];
                }
                i++;
                if (i >= res.length) {
                    rows.add(new MfibRow(group, source, rate));
                    break;
                }
            } while (i < res.length);
        }
    }

    @Override
    public Object getTarget() {
        return "show mfib active";
    }

    @Override
    public void performAction() {
        // Rebuilds the table from scratch, in the order the rows were parsed.
        view.table.getSortableModel().clear();
        int s = rows.size();
        for (int n = 0; n < s; ++n) {
            final MfibRow row = rows.elementAt(n);
            view.table.getSortableModel().insertRowAt(n, row);
        }
    }

    private static final class MfibTableModel extends VectorTableModel<MfibRow> {

        public static final int COL_GROUP = 0;
        public static final int COL_SOURCE = 1;
        public static final int COL_RATE = 2;

        MfibTableModel() {
            super("Group", "Source", "Rate");
        }

        @Override
        public Object getValueAt(int row, int column) {
            // rows here is the list inherited from VectorTableModel, since a static nested class
            // cannot reach the controller's instance field.
            MfibRow r = rows.get(row);
            switch (column) {
            case COL_GROUP:
                return r.getGroup();
            case COL_SOURCE:
                return r.getSource();
            case COL_RATE:
                return r.getRate();
            default:
                return null;
            }
        }
    }

    private static final class MfibRow {

        private final String group;
        private final String source;
        private final String rate;

        public MfibRow(String group, String source, String rate) {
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
