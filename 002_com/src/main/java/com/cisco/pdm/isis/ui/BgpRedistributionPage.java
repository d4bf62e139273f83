/*
 * Shows and edits the administrative distance rows of one ISIS level as a table. refresh reads the
 * router state from the Firewall singleton and picks level 1 or level 2 by the level2 flag. It
 * hands that level's row collection to the DistanceTablePanel controller and allows editing only
 * while ISIS is enabled. The controller copies the rows into RedistributionTableModel, whose add
 * and remove overrides update the owning configuration object before the table, so the table and
 * the configuration change together.
 */
package com.cisco.pdm.isis.ui;
import com.cisco.pdm.isis.IsisDistanceEditor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.isis.Distance;
import com.cisco.pdm.pdmdata.isis.IsisAddressFamilyConfig;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.util.Iterator;
import java.util.Vector;

public class BgpRedistributionPage extends ConfigPanel {

    public BgpRedistributionPage (PageHost host, ManagerApplet context, boolean level2) {
        // view and table are field initializers, so both already exist when this body runs after
        // super; the controller built below reads view's table and buttons in its constructor.
        super(host, context);
        table.setAutoResizeMode(0);
        table.setColumnAutoResizable(true);
        table.setColumnWidths(columnWidths);
        table.setName("BGPRedistributionTable");
        // Index 1 is the IP Address column, so rows are ordered by source address.
        table.setSortColumn(RedistributionTableModel.COLUMN_ADDRESS, true);
        model = new DistanceTablePanel();
        model.setPageContext(getPageContext());
        this.level2 = level2;
    }

    @Override
    public AdminDistancePanel getView () {
        return view;
    }

    @Override
    public void refresh () {
        routeState = Firewall.getInstance().getRouterIsis();
        redistributions = routeState.getLevel(level2).getRoutes(); // the distance rows (IsisAddressFamilyConfig; IsisLevel2 names them getRoutes)
        // refresh must run before the controller loads rows, because loadRows iterates
        // redistributions, which is only assigned here.
        model.setData(redistributions);
        model.setPageContext(getPageContext());

        updateState();
        // Editing follows the router's enabled flag, so a disabled ISIS shows the info panel and
        // greys out the table.
        setEditingEnabled(routeState.isEnabled());
    }

    @Override
    public boolean supportsRefresh () {
        return true;
    }

    @Override
    public void clear () {

    }

    public void setEditingEnabled(boolean enabled) {
        // The info panel is visible exactly when editing is off: true hides it and enables the
        // table panel, false shows it and disables the table panel.
        FormBuilder.setComponentVisible(view.infoPanel, !enabled);
        InputValidator.setContainerEnabled( view.tablePanel, enabled);
    }

    /**
     * Maps Distance rows to four columns; the Net Mask column shows the row's source wildcard
     * value.
     */
    private static final class RedistributionTableModel
            extends EntryTableModel<Distance> {
        RedistributionTableModel() {
            super("Distance", "IP Address",
                    "Net Mask", "Standard ACL");
        }

        @Override
        public Object getValueAt(int row, int column) {
            final Distance distance = getRow(row);

            switch (column) {
                case COLUMN_DISTANCE:
                    return distance.getDistance();
                case COLUMN_ADDRESS:
                    return distance.getSourceAddress();
                case COLUMN_MASK:
                    return distance.getSourceWildcard();
                case COLUMN_ACL:
                    return distance.getAccessList();
                default:
                    return null;
            }
        }

        @Override
        public void addRow(int row, Distance distance) {
            // The owner receives the entry before the table row appears, keeping the configuration
            // and the visible rows in step.
            distance.getOwner().addEntry(distance);
            super.addRow(row, distance);
        }

        @Override
        public void removeRow(int row) {
            final Distance distance = getRow(row);

            distance.getOwner().removeObject(distance);
            super.removeRow(row);
        }

        /**
         * Done as a removal then an addition at the same index, so the owner and the table both
         * drop the old entry and take the new one through the two overrides above.
         */
        @Override
        public void replaceRow(int row, Distance newDistance) {
            // Remove old distance
            removeRow(row);
            // Add new distance
            addRow(row, newDistance);
        }

        // Column Indexes
        private static final int COLUMN_DISTANCE = 0;
        private static final int COLUMN_ADDRESS = 1;
        private static final int COLUMN_MASK = 2;
        private static final int COLUMN_ACL = 3;
    }

    private final class DistanceTablePanel
            extends DataTableController {
        DistanceTablePanel() {
            super(new ActionButtonSet(view.distanceTable, view.addButton,
                    view.editButton, view.deleteButton),
                    owner);
        }
        @Override
        protected void loadRows(Object selection) {

            Vector<Distance> redistributeLst = new Vector<Distance>();
            // Copies every Distance in iteration order into a fresh Vector; the selection argument
            // is not used.
            for (final Iterator i = redistributions.iterator(); i.hasNext();) {
                final Distance distance = (Distance) i.next();
                redistributeLst.add(distance);
            }
            getModel().setRows(redistributeLst);
        }

        @Override
        protected IsisDistanceEditor createEditor() {
            return new IsisDistanceEditor(owner, level2);
        }

        @Override
        protected EntryTableModel<Distance> createModel() {
            return new RedistributionTableModel();
        }

        private RedistributionTableModel getModel() {
            return (RedistributionTableModel) tableModel;
        }

    }

    /**
     * One width per model column, in column order: Distance, IP Address, Net Mask, Standard ACL.
     */
    private static final int[] columnWidths = {30, 80, 80, 250};

    private final AdminDistancePanel view = new AdminDistancePanel();
    private final ListTable table = view.distanceTable;
    private final DistanceTablePanel model;
    private final boolean level2;

    private RouterIsis routeState;
    private IsisAddressFamilyConfig redistributions;
}
