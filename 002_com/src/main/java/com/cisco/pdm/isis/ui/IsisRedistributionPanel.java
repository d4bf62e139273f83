/*
 * Shows the redistribution entries of one IS-IS level in a seven-column table, with the add, edit
 * and delete buttons handled by a DataTableController subclass. load fetches the IS-IS profile
 * from Firewall, hands the chosen level's collection to the controller and enables the inputs only
 * if IS-IS is on. The controller copies entries into a Vector for the table model, and deleting a
 * row removes the entry from its owner as well as from the table.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.AddressFamily;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.isis.Redistribution;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public final class IsisRedistributionPanel extends ConfigPanel {

    /**
     * One width per column, in the model's order from Protocol to Match.
     */
    private static final int[] COLUMN_WIDTHS = new int[]{30, 30, 36, 80, 30, 60, 250};

    private final IsisRedistributePanel panel;
    private final ListTable table;
    private final RedistributionController controller;
    private AddressFamily redistributions;
    private boolean level2;
    private RouterIsis profile;

    public IsisRedistributionPanel(PageHost host, ManagerApplet ctx, boolean level2) {
        super(host, ctx);
        this.level2 = level2;
        panel = new IsisRedistributePanel();
        table = panel.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidths(COLUMN_WIDTHS);
        table.setName("ISISRedistributionTable");
        table.setColumnOption(1, true);
        controller = new RedistributionController();
        controller.setApplyControl(getApplyControl());
        // Inputs stay disabled, with the summary shown, until load reports whether IS-IS is on.
        setInputsEnabled(false);
    }

    @Override
    public IsisRedistributePanel getContent() {
        return panel;
    }

    @Override
    public void load() {
        profile = Firewall.getInstance().getRouterIsis();
        redistributions = profile.getLevel(level2).getAreas(); // the redistribution rows (isis AddressFamily; IsisLevel2 names them getAreas)
        controller.setData(redistributions);
        // Re-bound on each load; markUnmodified then clears the panel's modified state after the
        // data is in place.
        controller.setApplyControl(getApplyControl());
        markUnmodified();
        setInputsEnabled(profile.isEnabled());
    }

    @Override
    public void save() {
    }

    @Override
    public boolean isValid() {
        return true;
    }


    /**
     * True hides the summary panel and enables every input in the content panel; false does the
     * reverse.
     */
    private void setInputsEnabled(boolean vpnEnabled) {
        FormBuilder.setShown(panel.summaryPanel, !vpnEnabled);
        InputValidator.setAllEnabled(panel.contentPanel, vpnEnabled);
    }

    private final class RedistributionController extends DataTableController {

        RedistributionController() {
            super(
                    new ActionButtonSet(panel.table, panel.addButton, panel.editButton,
                            panel.deleteButton), context);
        }


        @Override
        protected void bindEntry(Object data) {
            // Ignores its argument and rebuilds all rows from the level's collection, in its
            // iteration order.
            Vector<Redistribution> vec = new Vector<>();
            for (Iterator iterator = redistributions.iterator(); iterator.hasNext();) {
                Redistribution redistribution = (Redistribution) iterator.next();
                vec.add(redistribution);
            }
            getModel().setRows(vec);
        }

        @Override
        protected RedistributionEditor createEditor() {
            // Editors get the same level flag, so add and edit work on this panel's level.
            return new RedistributionEditor(context, level2);
        }

        @Override
        protected RedistributionTableModel createModel() {
            return new RedistributionTableModel();
        }

        private RedistributionTableModel getModel() {
            return (RedistributionTableModel) model;
        }
    }

    private static final class RedistributionTableModel extends EntryTableModel<Redistribution> {
        private static final int COLUMN_PROTOCOL = 0;
        private static final int COLUMN_PROCESS_ID = 1;
        private static final int COLUMN_ROUTE_LEVEL = 2;
        private static final int COLUMN_METRIC = 3;
        private static final int COLUMN_METRIC_TYPE = 4;
        private static final int COLUMN_ROUTE_MAP = 5;
        private static final int COLUMN_MATCH = 6;

        RedistributionTableModel() {
            super("Protocol", "Process ID", "Route Level", "Metric", "Metric Type", "Route Map", "Match");
        }

        @Override
        public Object getValueAt(int row, int column) {
            Redistribution item = getRow(row);
            // Unset values are shown as defaults: a null filter as level-2, a null metric type as
            // internal, and a null or empty match clause as the full list of match types. Any
            // other column index gives null.
            switch (column) {
                case COLUMN_PROTOCOL: {
                    return item.getInstance();
                }
                case COLUMN_PROCESS_ID: {
                    return item.getProtocolId();
                }
                case COLUMN_ROUTE_LEVEL: {
                    if (item.getFilter() == null) {
                        return "level-2";
                    }
                    return item.getFilter();
                }
                case COLUMN_METRIC:
                    return item.getMetric();
                case COLUMN_METRIC_TYPE: {
                    if (item.getMetricType() == null) {
                        return "internal";
                    }
                    return item.getMetricType();
                }
                case COLUMN_ROUTE_MAP:
                    return item.getRouteMap();
                case COLUMN_MATCH: {
                    String match = item.getMatchClause();
                    if (match == null || match.isEmpty()) {
                        match = "internal external 1 external 2 nssa-external 1 nssa-external 2";
                    }
                    return match;
                }
            }
            return null;
        }

        @Override
        public void removeRow(int row) {
            // Fetched before super.removeRow, after which the index would point at the next row;
            // removing it from its owner drops it from the model data too.
            Redistribution item = getRow(row);
            item.getOwner().removeObject(item);
            super.removeRow(row);
        }
    }
}
