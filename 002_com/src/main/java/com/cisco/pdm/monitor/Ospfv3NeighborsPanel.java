/*
 * Shows OSPFv3 neighbors in a five-column table, with view, model and controller held as nested
 * classes. doWork runs the command it is given (getTarget supplies show ipv6 ospf neighbor),
 * matches each reply line against ROW_PATTERN and collects the matches in the rows list;
 * performAction then copies that list into the table model. doWork does nothing outside the
 * monitoring view, and rows is replaced only after the auth check passes.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.grid.AbstractRow;
import com.jidesoft.swing.MultilineLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The OSPFv3 Neighbors gui (both panel and controller). */
public final class Ospfv3NeighborsPanel extends AuthorizedCommand {
    private static final Pattern ROW_PATTERN =
            Pattern.compile("\\s*([0-9.]+|N/A)\\s+(\\d+)\\s+(.+)\\s+([0-9:]+|-)\\s+\\d+\\s+(.+)", Pattern.CASE_INSENSITIVE);

    private static final int COL_NEIGHBOR = 0x0;
    private static final int COL_PRIORITY = 0x1;
    private static final int COL_STATE = 0x2;
    private static final int COL_DEAD_TIME = 0x3;
    private static final int COL_INTERFACE = 0x4;

    /**
     * Indexed by the COL_ constants: neighbor 60, priority 16, state 60, dead time 32, interface
     * 100.
     */
    private static final int[] COLUMN_WIDTHS = new int[] {60, 16, 60, 32, 100};

    private final Ospfv3NeighborsPage page;
    private final ListTable table;
    private final Ospfv3NeighborsTableModel tableModel;
    private final List<Ospfv3NeighborRow> rows = new ArrayList<>();

    public Ospfv3NeighborsPanel() {
        super(new Ospfv3NeighborsPage());

        // The dialog built for the superclass is cast back to reach its table.
        page = (Ospfv3NeighborsPage) getDialog();

        table = page.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidths(COLUMN_WIDTHS);
        table.setName("MonitoringOSPFv3NeighborsTable");
        table.setColumnStretchable(COL_PRIORITY, true);

        tableModel = new Ospfv3NeighborsTableModel();
        table.setModel(tableModel);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Controller.

    @Override
    public void doWork(Object cmdarg) throws Exception {
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            Log.debug("OSPFv3NeighborsCtrl:doWork:!view");
            return;
        }
        String command = (String) cmdarg;
        final String result = MainFrameController.getConfigHelper().handleWithTimeout(command);
        // A failed auth check returns before rows is cleared, so the previous neighbors remain for
        // performAction.
        if (!checkAuth(command, result)) {
            return;
        }
        StatusBar.updateProgress(3);
        rows.clear();
        // Lines that do not match, such as headers and blanks, are skipped without error.
        for (String line : result.split("\n")) {
            Matcher rowMatcher = ROW_PATTERN.matcher(line);
            if (rowMatcher.matches()) {
                rows.add(new Ospfv3NeighborRow(rowMatcher.group(1),
                        rowMatcher.group(2),
                        rowMatcher.group(3),
                        rowMatcher.group(4),
                        rowMatcher.group(5)));
            }
        }
    }

    @Override
    public void performAction() {
        // The model gets its own Vector copy, so later changes to rows by doWork do not alter the
        // model's row list.
        tableModel.setRows(new Vector<>(rows));
    }

    @Override
    public Object getTarget() {
        return "show ipv6 ospf neighbor";
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Model.

    private static final class Ospfv3NeighborsTableModel extends ListTableModel<Ospfv3NeighborRow> {
        public Ospfv3NeighborsTableModel() {
            super("Neighbor", "Priority", "State", "Dead Time", "Interface");
        }

        /**
         * Every known column is String; other indexes go to the superclass.
         */
        @Override
        public Class<?> getColumnClass(int nCol) {
            switch (nCol) {
                case COL_NEIGHBOR:
                    return String.class;

                case COL_PRIORITY:
                    return String.class;

                case COL_STATE:
                    return String.class;

                case COL_DEAD_TIME:
                    return String.class;

                case COL_INTERFACE:
                    return String.class;
            }

            return super.getColumnClass(nCol);
        }

        /**
         * Each cell is read from the row object, so the column order is defined in
         * Ospfv3NeighborRow.getValueAt.
         */
        @Override
        public Object getValueAt(final int nRow, final int nCol) {
            final Ospfv3NeighborRow row = getRow(nRow);
            return row.getValueAt(nCol);
        }
    }

    private final static class Ospfv3NeighborRow extends AbstractRow {
        private final String neighbor;
        private final String priority;
        private final String state;
        private final String deadTime;
        private final String iface;

        public Ospfv3NeighborRow(final String neighbor,
                final String priority,
                final String state,
                final String deadTime,
                final String iface) {
            this.deadTime = deadTime;
            this.iface = iface;
            this.neighbor = neighbor;
            this.priority = priority;
            this.state = state;
        }

        /**
         * Returns null for any column index outside COL_NEIGHBOR to COL_INTERFACE.
         */
        @Override
        public Object getValueAt(final int nCol) {
            switch (nCol) {
                case COL_NEIGHBOR:
                    return neighbor;

                case COL_PRIORITY:
                    return priority;

                case COL_STATE:
                    return state;

                case COL_DEAD_TIME:
                    return deadTime;

                case COL_INTERFACE:
                    return iface;
            }

            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // View.

    private static final class Ospfv3NeighborsPage extends BaseDialog {
        final ListTable table = new ListTable();

        /**
         * Lays out a description label, the table in a scroll pane, and a centred refresh button
         * that requests focus.
         */
        public Ospfv3NeighborsPage() {
            super("OSPFv3 Neighbors", null);
            final FormBuilder builder = new FormBuilder("default:grow", this);
            builder.appendFullRow(new MultilineLabel("Each row represents one OSPFv3 Neighbor."));

            builder.appendGap();
            builder.append(new JScrollPane(table));
            builder.setRowAlignment(FormAlignment.FILL);
            builder.nextLine();
            builder.appendFullRow(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
            getRefreshButton().requestFocusInWindow();
        }
    }
}
