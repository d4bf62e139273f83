package com.cisco.pdm.bgp;

import com.cisco.gui.swing.component.table.DataTable;
import com.cisco.gui.swing.component.table.RowTableModel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.routing.DeviceRoutingConfig;
import com.cisco.pdm.pdmdata.routing.NetworkEntry;
import com.cisco.pdm.pdmdata.routing.NetworkList;
import com.cisco.pdm.pdmdata.routing.RedistributionSettings;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The panel for controlling the BGP setup of networks injected into the BGP
 * routing process.
 *
 */
public final class BgpNetworkSetup extends ConfigPanel
{

    /**
     * The relative widths of the table columns.
     */
    private static final int[] columnWidths = new int[]
    {
        60, 60, 80
    };
    /**
     * The main panel of this editor.
     */
    private final NetworkPanel networkPanel = new NetworkPanel();
    /**
     * The main table displaying the configured networks.
     */
    private final DataTable networkTable;
    /**
     * The controller for this panel.
     */
    private final NetworkTablePresenter presenter;
    /**
     * Whether or not this panel is enabled.
     */
    private boolean enabled;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private NetworkList networks;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private RedistributionSettings source;
    /**
     * The part of the firewall configuration relevant to this panel.
     */
    private DeviceRoutingConfig config;
    /**
     * Selects which settings of the configuration are edited; when set, the
     * prefix name column is hidden.
     */
    private boolean cdMode;

    /**
     * Creates a NetworkSetup panel.
     */
    public BgpNetworkSetup(PageHost host, ManagerApplet context, boolean isCDMode)
    {
        super(host, context);
        cdMode = isCDMode;
        networkTable = networkPanel.table;
        networkTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        networkTable.setColumnAutoResizable(true);
        networkTable.setColumnWidths(columnWidths);
        networkTable.setName("BGPSetupNetworkTable");
        networkTable.configureSelection(1, true);
        presenter = new NetworkTablePresenter();
        presenter.setChangeListener(getChangeListener());
        // Starts disabled until loadData reads whether BGP is on.
        updateEnabledState(false);

        // Index 3 is NetworkTableModel.PREFIX_NAME_COLUMN, so the two must stay in step. The
        // column is hidden when the feature is off or in cdMode.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(331) || cdMode)
        {
            networkTable.hideColumn(3);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NetworkPanel getView()
    {
        return networkPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadData()
    {
        config = AsdmMainWindow.getFirePowerDevice().getReferenceBlock();
        // cdMode picks which settings block is shown. The editor gets the same flag so that it
        // works on the same block.
        source = cdMode ? config.getCdModeSettings() : config.getStandardSettings();
        networks = source.getNetworks();
        // The source is set before the enabled check, so the table is still filled, though
        // disabled, when BGP is off.
        presenter.setSource(networks);
        enabled = config.isBgpEnabled();
        updateEnabledState(enabled);
        if (!enabled)
        {
            return;
        }
        // Runs only when enabled. resetModified afterwards keeps the load itself from marking the
        // page modified.
        presenter.setChangeListener(getChangeListener());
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
     * If state is false, the conditions panel is shown and the table used to
     * configure the networks is disabled. If state is true, the table is
     * enabled and the conditions panel is hidden.
     */
    private void updateEnabledState(boolean state)
    {
        FormBuilder.showComponent(networkPanel.conditionsPanel, !state);
        InputValidator.setContainerEnabled(networkPanel.tablePanel, state);
    }

    /**
     * The TableController for this setup.
     *
     */
    private final class NetworkTablePresenter extends DataTableController
    {

        NetworkTablePresenter()
        {
            super(new ActionButtonSet(networkPanel.table,
                                 networkPanel.addButton,
                                 networkPanel.editButton,
                                 networkPanel.deleteButton),
                    BgpNetworkSetup.this.pageHost);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void populateTable(Object info)
        {
            // Copies the entries into a fresh Vector in list order; info is not used.
            Vector vec = new Vector();
            for (Iterator i = networks.iterator(); i.hasNext();)
            {
                NetworkEntry ne = (NetworkEntry) i.next();
                vec.add(ne);
            }
            getTableModel().setRows(vec);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected BgpNetworkEditor createEditor()
        {
            return new BgpNetworkEditor(BgpNetworkSetup.this.pageHost, cdMode);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected NetworkTableModel createTableModel()
        {
            return new NetworkTableModel();
        }

        private NetworkTableModel getTableModel()
        {
            // The cast holds because createTableModel always returns a NetworkTableModel.
            return (NetworkTableModel) tableModel;
        }
    }

    /**
     * The data model for the list of networks displayed in this setup.
     *
     */
    public static final class NetworkTableModel
            extends RowTableModel<NetworkEntry>
    {

        /**
         * The index of the column which includes the network address.
         */
        public static final int ADDRESS_COLUMN = 0;
        /**
         * The index of the column which includes the network mask.
         */
        public static final int MASK_COLUMN = 1;
        /**
         * The index of the column which includes the route map for the network.
         */
        public static final int ROUTE_MAP_COLUMN = 2;
        /**
         * The index of the column which includes the prefix name for the network.
         */
        public static final int PREFIX_NAME_COLUMN = 3;

        /**
         * Create a new NetworkTableModel.
         */
        NetworkTableModel()
        {
            // The name order must match the column index constants above.
            super("Address", "Mask", "Route Map", "Prefix Name");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<?> getColumnClass(int column)
        {
            switch (column)
            {
                case ADDRESS_COLUMN:
                    return String.class;
                case MASK_COLUMN:
                    return String.class;
                case ROUTE_MAP_COLUMN:
                    return String.class;
                default:
                    // PREFIX_NAME_COLUMN has no case here and takes the superclass column class.
                    return super.getColumnClass(column);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            Object sr = getRowObject(row);
            NetworkEntry ne = (NetworkEntry) sr;
            switch (column)
            {
                case ADDRESS_COLUMN:
                    return ne.getAddress();
                case MASK_COLUMN:
                    return ne.getMask();
                case ROUTE_MAP_COLUMN:
                    return ne.getRouteMap();
                case PREFIX_NAME_COLUMN:
                    return ne.getPrefixName();
                default:
                    // Any column index outside 0..3 shows null.
                    return null;
            }

        }

        @Override
        public void deleteRow(int index)
        {
            // The row object is read before super.deleteRow removes it. The entry then leaves its
            // owning list and the table together.
            NetworkEntry ne = (NetworkEntry) getRowObject(index);
            NetworkList nl = ne.getOwner();
            nl.removeEntry(ne);
            super.deleteRow(index);
        }
    }
}
