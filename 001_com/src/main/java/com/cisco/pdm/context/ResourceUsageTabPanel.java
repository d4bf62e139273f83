/*
 * Table pane listing the resource classes from the device config, one row per class, with a column
 * for each resource limit plus the class name and its usage. The constructor hides the columns for
 * features the current device lacks, checked by feature number. The nested column model maps each
 * column index to a resource type and asks the class for its display text. Entries are edited
 * through a ResourceClassEditor, and the table uses no auto-resize and standalone mode.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Container;

public final class ResourceUsageTabPanel extends BaseTablePane {
    public ResourceUsageTabPanel(TabPage tabpage, ManagerApplet c) {
        super(tabpage, c, new ContextResourceClassPanel());
        Firewall firewallconfig = MainFrameController.currentDevice();
        // Indexes are the model columns defined in ResourceUsageColumns. Without feature 81,
        // columns 7 (All Resources) and 8 (IPsec) are hidden, and column 9 (MAC Addresses) is also
        // hidden unless feature 82 is present. With feature 81, column 9 stays visible whatever
        // feature 82 is.
        if (!firewallconfig.isFeatureEnabled(81)) {
            if (!MainFrameController.currentDevice().isFeatureEnabled(82)) {
                TableColumnChooser.hideColumn(table, 9);
            }
            TableColumnChooser.hideColumn(table, 7);
            TableColumnChooser.hideColumn(table, 8);
        }
        // Without feature 220, columns 13 and 14, the other-VPN pair, are hidden.
        if (!firewallconfig.isFeatureEnabled(220)) {
            TableColumnChooser.hideColumn(table, 13);
            TableColumnChooser.hideColumn(table, 14);
        }
        // Without feature 221, AnyConnect and AnyConnect Burst (11 and 12) are hidden. The same
        // feature also picks the label of columns 13 and 14.
        if (!firewallconfig.isFeatureEnabled(221)) {
            TableColumnChooser.hideColumn(table, 11);
            TableColumnChooser.hideColumn(table, 12);
        }
        // Without feature 229, the Routes column (10) is hidden.
        if (!firewallconfig.isFeatureEnabled(229))
            TableColumnChooser.hideColumn(table, 10);
        // 0 is JTable.AUTO_RESIZE_OFF, so the many columns keep their own widths instead of being
        // squeezed to fit the view.
        table.setAutoResizeMode(0);
        setStandalone(true);
    }

    public Container createContent() {
        return container;
    }

    /**
     * Rows are the resource classes of the current config.
     */
    protected KeyedCollection<ResourceClass> getModelData() {
        return getContext().getConfig().getResources();
    }

    protected ResourceUsageColumns createBoundModel() {
        return new ResourceUsageColumns();
    }

    protected EditableItem createEntryController() {
        return new ResourceClassEditor(getContext());
    }

    /**
     * Column indexes. getValueAt uses literal numbers equal to these constants, and the
     * constructor's header order must match them as well.
     */
    private static class ResourceUsageColumns extends BoundTableModel {
        static final int COL_CLASS = 0;
        static final int COL_ASDM_SESSIONS = 1;
        static final int COL_CONNECTIONS = 2;
        static final int COL_HOSTS = 3;
        static final int COL_XLATES = 4;
        static final int COL_TELNET = 5;
        static final int COL_SSH = 6;
        static final int COL_ALL_RESOURCES = 7;
        static final int COL_IPSEC = 8;
        static final int COL_MAC_ADDRESSES = 9;
        static final int COL_ROUTES = 10;
        static final int COL_ANYCONNECT = 11;
        static final int COL_ANYCONNECT_BURST = 12;
        static final int COL_OTHER_VPN = 13;
        static final int COL_OTHER_VPN_BURST = 14;
        static final int COL_CONNS_RATE = 15;
        static final int COL_INSPECTS_RATE = 16;
        static final int COL_SYSLOGS_RATE = 17;
        static final int COL_CONTEXTS = 18;
        /**
         * Evaluated once when the class is initialized, so it reflects the device current at that
         * time. Without feature 221 the VPN columns read Site-to-site VPN; otherwise they read
         * Other VPN.
         */
        static final String VPN_LABEL = !MainFrameController.currentDevice().isFeatureEnabled(221) ? "Site-to-site VPN" : "Other VPN";

        public Object getValueAt(int i, int j) {
            ResourceClass resourceclass = (ResourceClass) getRowAt(i);
            // Stays an empty string for column indexes outside 0..18.
            Object obj = "";
            switch(j) {
            case 0: obj = resourceclass.getName(); break;
            case 1: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.ASDM_SESSIONS); break;
            case 2: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.CONNS); break;
            case 3: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.HOSTS); break;
            case 4: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.XLATES); break;
            case 5: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.TELNET); break;
            case 6: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.SSH); break;
            case 7: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.ALL); break;
            case 8: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.IPSEC); break;
            // Reads the extended bridge table limit when feature 310 is present and the standard
            // one otherwise. This is checked on every cell, unlike the VPN label.
            case 9: if (MainFrameController.currentDevice().isFeatureEnabled(310)) 
            			obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.BRIDGE_TABLE_ENTRIES_EXTENDED);
            		else
            			obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.BRIDGE_TABLE_ENTRIES);
            		break;
            case 10: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.ROUTES); break;
            case 11: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.VPN_ANYCONNECT); break;
            case 12: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.VPN_ANYCONNECT_BURST); break;
            case 13: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.VPN_OTHER); break;
            case 14: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.VPN_OTHER_BURST); break;
            case 15: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.CONNS_RATE); break;
            case 16: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.FIXUPS_RATE); break;
            case 17: obj = resourceclass.getLimitDisplay(ResourceLimit.ResourceType.SYSLOGS_RATE); break;
            // The Contexts column shows usage rather than a limit.
            case 18: obj = resourceclass.getUsage(); break;
            }
            return obj;
        }

        /**
         * Nineteen headers for columns 0..18, in the same order as the COL_ constants.
         */
        ResourceUsageColumns() {
            super(new String[] { 
            		"Class", 
            		"ASDM Sessions", 
            		"Connections", 
            		"Hosts", 
            		"Xlates", 
            		"Telnet", 
            		"SSH", 
            		"All Resources", 
            		"IPsec", 
            		"MAC Addresses", 
            		"Routes", 
            		"AnyConnect", 
            		"AnyConnect Burst", 
            		VPN_LABEL, 
            		VPN_LABEL + " Burst", 
            		"Conns/sec", 
            		"Inspects/sec", 
            		"Syslogs/sec", 
            		"Contexts" });
        }
    }
}
