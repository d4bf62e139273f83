/*
 * Shows the configured resource classes as a settings table, one row per ResourceClass, and edits
 * them through ResourceClassPage. The constructor hides the columns that the current device's
 * feature checks rule out. The table model reads every cell from ResourceClass.getLimitDisplay,
 * except the name and contexts columns. Column indexes in ResourceTableModel must match the order
 * of the header labels passed to ColumnTableModel, because both the column hiding and getValueAt
 * rely on them.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.ColumnTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Container;

import javax.swing.JTable;

public final class ResourceTablePanel extends SettingsPanelBase
{
    public ResourceTablePanel(PageHost controller, ManagerApplet context)
    {
        super(controller, context, new ResourceClassForm());
        Firewall device = MainFrameController.currentDevice();

        // The MAC column stays visible if either of the first two features is enabled. All
        // Resources and IPsec are hidden whenever the first feature is off.
        if (!device.isFeatureEnabled(81))
        {
            if (!MainFrameController.currentDevice().isFeatureEnabled(82))
            {
                TableColumnChooser.hideColumn(table, ResourceTableModel.MAC_ADDRESSES_COLUMN);
            }
            TableColumnChooser.hideColumn(table, ResourceTableModel.ALL_RESOURCES_COLUMN);
            TableColumnChooser.hideColumn(table, ResourceTableModel.IPSEC_COLUMN);
        }
        if (!device.isFeatureEnabled(220))
        {
            TableColumnChooser.hideColumn(table, ResourceTableModel.VPN_OTHER_COLUMN);
            TableColumnChooser.hideColumn(table, ResourceTableModel.VPN_OTHER_BURST_COLUMN);
        }
        if (!device.isFeatureEnabled(221))
        {
            TableColumnChooser.hideColumn(table, ResourceTableModel.ANYCONNECT_COLUMN);
            TableColumnChooser.hideColumn(table, ResourceTableModel.ANYCONNECT_BURST_COLUMN);
        }
        if (!device.isFeatureEnabled(229))
        {
            TableColumnChooser.hideColumn(table, ResourceTableModel.ROUTES_COLUMN);
        }

        // Auto-resize is turned off, so the nineteen columns keep their own widths rather than
        // being shrunk to fit the table's width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        setMultiContextSupported(true);
    }

    /**
     * Rows come straight from the resource classes of the configuration the panel is currently
     * editing.
     */
    protected KeyedCollection<ResourceClass> getModelContainer()
    {
        return getConfigContext().getConfig().getResourceClasses();
    }

    protected ResourceTableModel createTableModel()
    {
        return new ResourceTableModel();
    }

    protected ConfigPage createEditPage()
    {
        return new ResourceClassPage(getConfigContext());
    }

    public Container getPanel()
    {
        return mainPanel;
    }

    /**
     * Maps column indexes 0 to 18 to the limit types of a ResourceClass row. The constants also
     * serve as the model indexes passed to TableColumnChooser.hideColumn.
     */
    private static class ResourceTableModel extends ColumnTableModel
    {
        static final int CLASS_COLUMN = 0;
        static final int ASDM_SESSIONS_COLUMN = 1;
        static final int CONNECTIONS_COLUMN = 2;
        static final int HOSTS_COLUMN = 3;
        static final int XLATES_COLUMN = 4;
        static final int TELNET_COLUMN = 5;
        static final int SSH_COLUMN = 6;
        static final int ALL_RESOURCES_COLUMN = 7;
        static final int IPSEC_COLUMN = 8;
        static final int MAC_ADDRESSES_COLUMN = 9;
        static final int ROUTES_COLUMN = 10;
        static final int ANYCONNECT_COLUMN = 11;
        static final int ANYCONNECT_BURST_COLUMN = 12;
        static final int VPN_OTHER_COLUMN = 13;
        static final int VPN_OTHER_BURST_COLUMN = 14;
        static final int CONNS_RATE_COLUMN = 15;
        static final int INSPECTS_RATE_COLUMN = 16;
        static final int SYSLOGS_RATE_COLUMN = 17;
        static final int CONTEXTS_COLUMN = 18;

        /**
         * Evaluated once when the class is initialised, using whatever device is current at that
         * moment. Both the VPN column and its Burst column take this label.
         */
        static final String VPN_OTHER_LABEL =
            !MainFrameController.currentDevice().isFeatureEnabled(221) ?
            "Site-to-site VPN" :
            "Other VPN";
        
        ResourceTableModel()
        {
            super("Class", "ASDM Sessions", "Connections", "Hosts", "Xlates",
                 "Telnet", "SSH", "All Resources", "IPsec", "MAC Addresses",
                 "Routes", "AnyConnect", "AnyConnect Burst", VPN_OTHER_LABEL,
                 VPN_OTHER_LABEL + " Burst",
                 "Conns/sec", "Inspects/sec", "Syslogs/sec", "Contexts");
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            ResourceClass rc = (ResourceClass)getRecord(rowIndex);
            switch (columnIndex)
            {
                case CLASS_COLUMN:
                    return rc.getName();
                case ASDM_SESSIONS_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.ASDM_SESSIONS);
                case CONNECTIONS_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.CONNS);
                case HOSTS_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.HOSTS);
                case XLATES_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.XLATES);
                case TELNET_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.TELNET);
                case SSH_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.SSH);
                case ALL_RESOURCES_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.ALL);
                case IPSEC_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.IPSEC);
                case MAC_ADDRESSES_COLUMN:
                        // The feature check runs on every cell read. It chooses the extended
                        // bridge-table limit type when the feature is enabled, and the plain type
                        // otherwise.
                        return MainFrameController.currentDevice().isFeatureEnabled(310) ?
                                          rc.getLimitDisplay(ResourceLimit.ResourceType.BRIDGE_TABLE_ENTRIES_EXTENDED) :
                                          rc.getLimitDisplay(ResourceLimit.ResourceType.BRIDGE_TABLE_ENTRIES);
                case ROUTES_COLUMN:
                        return rc.getLimitDisplay(ResourceLimit.ResourceType.ROUTES);
                case ANYCONNECT_COLUMN:
                return rc.getLimitDisplay(ResourceLimit.ResourceType.VPN_ANYCONNECT);
                case ANYCONNECT_BURST_COLUMN:
                        return rc.getLimitDisplay(ResourceLimit.ResourceType.VPN_ANYCONNECT_BURST);
                case VPN_OTHER_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.VPN_OTHER);
                case VPN_OTHER_BURST_COLUMN:
                        return rc.getLimitDisplay(ResourceLimit.ResourceType.VPN_OTHER_BURST);

                case CONNS_RATE_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.CONNS_RATE);
                case INSPECTS_RATE_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.FIXUPS_RATE);
                case SYSLOGS_RATE_COLUMN:
                    return rc.getLimitDisplay(ResourceLimit.ResourceType.SYSLOGS_RATE);
                case CONTEXTS_COLUMN:
                     // Unlike the other columns, this one shows the class's usage rather than a
                     // limit.
                     return rc.getUsage();
                default:
                    // Out-of-range indexes show an empty string rather than null.
                    return "";
            }
        }
    }

}
