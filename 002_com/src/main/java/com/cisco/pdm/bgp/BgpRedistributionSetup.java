package com.cisco.pdm.bgp;

import com.cisco.gui.swing.component.table.DataTable;
import com.cisco.gui.swing.component.table.RowTableModel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.Redistribution;
import com.cisco.pdm.pdmdata.routing.RedistributionList;
import com.cisco.pdm.pdmdata.routing.RedistributionSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

/**
 * A table editor which displays and configures protocol redistribution for the
 * main BGP process.
 *
 */
public final class BgpRedistributionSetup extends ConfigPanel
{

    /**
     * The main panel of this editor.
     */
    private final RedistributionPanel redistributionPanel;
    /**
     * The table displaying the set of configured protocol redistributions.
     */
    private final DataTable routeTable;
    /**
     * The controller for this editor.
     */
    private final RedistributionTablePresenter presenter;
    /**
     * Whether or not this panel is enabled.
     */
    private boolean enabled;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private RedistributionList redistributions;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private RedistributionSettings source;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private BgpConfig config;
    /**
     * Selects which settings of the configuration are edited.
     */
    private boolean cdMode;

    /**
     * Creates a new RedistributionSetup.
     */
    public BgpRedistributionSetup(PageHost host, ManagerApplet context, boolean isCDMode)
    {
        super(host, context);
        cdMode = isCDMode;
        redistributionPanel = new RedistributionPanel();
        routeTable = redistributionPanel.routeTable;
        // Six widths when the route level column exists, five otherwise. These must match the
        // column count from getColumnNames.
        if (Firewall.getInstance().isFeatureEnabled(305))
            routeTable.setColumnWidths(30, 30, 36, 80, 250, 80);
        else
            routeTable.setColumnWidths(30, 30, 36, 80, 250);
        routeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        routeTable.setColumnAutoResizable(true);
        routeTable.setName("BGPRedistributionTable");
        routeTable.configureSelection(1,
                                true);
        presenter = new RedistributionTablePresenter();
        presenter.setChangeListener(getChangeListener());

        // Starts disabled until loadData reads whether BGP is on.
        updateEnabledState(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RedistributionPanel getView()
    {
        return redistributionPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadData()
    {
        config = MainFrameController.currentDevice().getObjectGroups();
        // cdMode picks which settings block is shown. The editor gets the same flag so that it
        // works on the same block.
        source = cdMode ? config.getCdModeSettings() : config.getStandardSettings();
        redistributions = source.getRedistributions();
        // The source is set before the enabled check, so the table is still filled, though
        // disabled, when BGP is off.
        presenter.setSource(redistributions);
        enabled = config.isBgpEnabled();
        updateEnabledState(enabled);
        if (!enabled)
        {
            return;
        }
        presenter.setChangeListener(getChangeListener());
        // Runs only when enabled, so the load itself does not leave the page modified.
        resetModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyChanges()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validateInput()
    {
        boolean valid = true;

        return valid;
    }

    /**
     * If state is false, the conditions panel is shown and the items that can
     * be used to configure the BGP parameters are disabled. If state is true,
     * these items are enabled and the conditions panel is hidden.
     */
    private void updateEnabledState(boolean state)
    {
        FormBuilder.showComponent(redistributionPanel.conditionsPanel, !state);
        InputValidator.setContainerEnabled(redistributionPanel.tablePanel, state);
    }

    /**
     * A controller for the table of protocol redistributions.
     *
     */
    private final class RedistributionTablePresenter extends DataTableController
    {

        RedistributionTablePresenter()
        {
            super(new ActionButtonSet(redistributionPanel.routeTable,
                                 redistributionPanel.addButton,
                                 redistributionPanel.editButton,
                                 redistributionPanel.deleteButton),
                    BgpRedistributionSetup.this.pageHost);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void populateTable(Object info)
        {
            Vector vec = new Vector();
            for (Iterator i = redistributions.iterator(); i.hasNext();)
            {
                Redistribution re = (Redistribution) i.next();
                vec.add(re);
            }
            // Copies the entries into a fresh Vector in list order; info is not used.
            getTableModel().setRows(vec);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected RedistributionEditor createEntryController()
        {
            return new RedistributionEditor(BgpRedistributionSetup.this.pageHost, cdMode);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected RedistributionTableModel createTableModel()
        {
            return new RedistributionTableModel();
        }

        private RedistributionTableModel getTableModel()
        {
            // The cast holds because createTableModel always returns a RedistributionTableModel.
            return (RedistributionTableModel) tableModel;
        }
    }

    /**
     * A data model for the list of protocol redistributions used in this
     * setup.
     *
     */
    private static final class RedistributionTableModel
            extends RowTableModel<Redistribution>
    {

        /**
         * The index of the column that contains the protocol value.
         */
        private static final int PROTOCOL_COLUMN = 0;
        /**
         * The index of the column that contains the process id value.
         */
        private static final int PROCESS_ID_COLUMN = 1;
        /**
         * The index of the column that contains the metric value.
         */
        private static final int METRIC_COLUMN = 2;
        /**
         * The index of the column that contains the route map value.
         */
        private static final int ROUTE_MAP_COLUMN = 3;
        /**
         * ROUTE_LEVEL_COLUMN exists only when the feature checked in getColumnNames is on.
         * Otherwise the model has five columns.
         */
        private static final int MATCH_COLUMN = 4;
        private static final int ROUTE_LEVEL_COLUMN = 5;


        /**
         * Creates a new RedistributionTableModel.
         */
        RedistributionTableModel()
        {
            // The feature state at construction fixes the column count for the model's lifetime.
            super(getColumnNames());
        }

        public static String[] getColumnNames()
        {
            ArrayList<String> columns = new ArrayList<String>();
            columns.add("Protocol");
            columns.add("Process ID");
            columns.add("Metric");
            columns.add("Route Map");
            columns.add("Match");
            // The same feature check decides the column widths in the constructor, and the two
            // must agree.
            if(Firewall.getInstance().isFeatureEnabled(305))
            {
                columns.add("Route Level");
            }
            return columns.toArray(new String[columns.size()]);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            Redistribution sr = getRowObject(row);
            switch (column)
            {
                case PROTOCOL_COLUMN:
                    return sr.getProtocol();
                case PROCESS_ID_COLUMN:
                    return sr.getProcessId();
                case METRIC_COLUMN:
                    return sr.getMetric();
                case ROUTE_MAP_COLUMN:
                    return sr.getRouteMap();
                case MATCH_COLUMN:
                    String m = sr.getMatch();
                    // A null match shows as an empty cell.
                    if (m == null) m = "";
                    return m;
                case ROUTE_LEVEL_COLUMN:
                    // Only rows whose protocol equals "ISIS" exactly, case included, show a route
                    // level; all others show an empty string.
                    return (sr.getProtocol().equals("ISIS") ? sr.getRouteLevel() : "");
                default:
                    return null;
            }
        }

        @Override
        public void removeRow(int index)
        {
            // The row object is read before super.deleteRow removes it. The entry then leaves its
            // owning list and the table together.
            Redistribution sr = (Redistribution) getRowObject(index);
            RedistributionList sl = sr.getOwner();
            sl.removeEntry(sr);
            super.deleteRow(index);
        }
    }
}
