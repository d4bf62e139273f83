/*
 * Shows the distribute-list entries of one BGP address family, IPv4 or IPv6 as chosen in the
 * constructor, in a table with add, edit and delete buttons. onOpen loads that family's collection
 * from the device's BGP config and fills the table. The controls stay disabled, with a notice
 * shown, unless the config has an AS number. RuleTableController opens FilterDialogController for
 * each action and scrolls to any row the action inserted. AccessListTableModel keeps the table and
 * the config collection in step: each insert or removal on the model also changes the collection,
 * and inserts go to their sorted position.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.DistributeListCollection;
import com.cisco.pdm.pdmdata.bgp.DistributeListEntry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public final class BgpFilteringPanel extends PanelController
{
    /**
     * Widths in dialog units for the four columns: direction, access list, protocol, process ID.
     */
    private static final int[] columnWidths = {30, 80, 30, 30};

    private final FilterView panel;
    private boolean ipv4;
    private final EnhancedTable table;
    private final RuleTableController controller;
    private boolean bgpEnabled;
    private BgpConfig bgpConfig;
    private DistributeListCollection entries;

    public BgpFilteringPanel(TabPage page, ManagerApplet context, boolean ipv4)
    {
        super(page, context);
        this.panel = new FilterView();
        this.ipv4 = ipv4;

        this.table = this.panel.table;
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setColumnAutoResizable(true);
        this.table.setColumnWidthsInDlu(columnWidths);
        this.table.setName("BGPFilteringTable");
        // Of the four columns, only the access-list column is made sortable here.
        this.table.setColumnSortable(AccessListTableModel.COLUMN_ACCESS_LIST, true);

        this.controller = new RuleTableController();

        // The controls start disabled; onOpen enables them once it finds an AS number.
        setControlsEnabled(false);
    }

    @Override
    public FilterView createContent()
    {
        return this.panel;
    }

    @Override
    public void onOpen()
    {
        // Reloaded on each open, so the panel works on the current device's config.
        this.bgpConfig = MainFrameController.currentDevice().getObjectGroups();
        this.entries = ipv4 ? bgpConfig.getIpv4Family().getDistributeLists() : bgpConfig.getIpv6Family().getDistributeLists();

        // The table is filled before the AS check, so existing entries show even when the controls
        // stay disabled.
        this.controller.showEntry(entries);

        this.bgpEnabled = bgpConfig.hasAsn();
        setControlsEnabled(bgpEnabled);
        if (!bgpEnabled)
        {
            return;
        }

        // Reached only when BGP has an AS number; without one, onOpen returns before the apply
        // button is given to the controller.
        controller.setSaveButton(getApplyButton());
        enableOnCompletion();
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    private void setControlsEnabled(boolean enabled)
    {
        // The notice row is visible exactly when the controls are disabled.
        ExtendedFormBuilder.setRowVisible(panel.notice, !enabled);
        MessageDialogs.setEnabledRecursively(panel.panel, enabled);
    }

    private final class RuleTableController extends AbstractEntryController
    {
        RuleTableController()
        {
            super(new ActionButtonSet(BgpFilteringPanel.this.table, BgpFilteringPanel.this.panel.addButton,
                                      BgpFilteringPanel.this.panel.editButton, BgpFilteringPanel.this.panel.deleteButton),
                  BgpFilteringPanel.this.context);
        }

        /**
         * Copies the collection's entries into a new Vector in iteration order and makes it the
         * model's row list. The context argument is not used.
         */
        @Override
        protected void bindEntry(Object context)
        {
            Vector entries = new Vector();
            for (Iterator i = BgpFilteringPanel.this.entries.iterator(); i.hasNext(); )
            {
                DistributeListEntry entry = (DistributeListEntry) i.next();
                entries.add(entry);
            }
            getModel().setRows(entries);
        }

        @Override
        protected FilterDialogController createEntryController()
        {
            return new FilterDialogController(BgpFilteringPanel.this.context);
        }

        @Override
        protected AccessListTableModel createTableModel()
        {
            return new AccessListTableModel();
        }

        /**
         * The selected index is set to -1 before the action, so it holds a value only if insertRow
         * ran during the action. That model index is then mapped to a row of the table's own
         * model, which may wrap this one for sorting. The table scrolls there when the result is 0
         * or more.
         */
        @Override
        protected void executeEntryAction(Object context, int type)
        {
            getModel().clearSelectedIndex();
            super.executeEntryAction(context, type);

            int row = TableModelWrapperUtils.getRowAt(BgpFilteringPanel.this.table.getModel(),
                                                      this.tableModel, getModel().getSelectedIndex());
            if (row >= 0)
            {
                BgpFilteringPanel.this.table.scrollToRow(row);
            }
        }

        private AccessListTableModel getModel()
        {
            return (AccessListTableModel) this.tableModel;
        }
    }

    private final class AccessListTableModel extends VectorTableModel<DistributeListEntry>
    {
        private static final int COLUMN_DIRECTION = 0;
        private static final int COLUMN_ACCESS_LIST = 1;
        private static final int COLUMN_PROTOCOL = 2;
        private static final int COLUMN_PROCESS_ID = 3;

        /**
         * Model index of the last inserted row, or -1 after clearSelectedIndex.
         */
        private int selectedIndex;

        AccessListTableModel()
        {
            super("Direction", "Access List", "Protocol", "Process ID");
        }

        @Override
        public Class<?> getColumnClass(int i)
        {
            switch (i)
            {
                case COLUMN_DIRECTION:
                    return String.class;
                case COLUMN_ACCESS_LIST:
                    return String.class;
                case COLUMN_PROTOCOL:
                    return String.class;
                case COLUMN_PROCESS_ID:
                    return numberClass;
            }
            return super.getColumnClass(i);
        }

        /** Display text for a direction: "In" or "Out"; a missing direction shows as an empty cell. */
        private String directionDisplayName(DistributeListEntry.Direction direction)
        {
            if (direction == null) {
                return null;
            }
            return direction == DistributeListEntry.Direction.IN ? "In" : "Out";
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            DistributeListEntry entry = getRowAt(row);


            switch (column)
            {
                case COLUMN_DIRECTION:
                    return directionDisplayName(entry.getDirection());
                case COLUMN_ACCESS_LIST:
                    return entry.getAccessList();
                case COLUMN_PROTOCOL:
                    // The protocol is shown through RoutingProtocol only when the entry has one;
                    // otherwise the cell value is null.
                    return entry.hasProtocol() ? RoutingProtocol.fromProtocol(entry.getProtocol()) : null;
                case COLUMN_PROCESS_ID:
                    return entry.getInstance();
            }
            return null;
        }

        /**
         * The entry is added to the config collection first. The given index is then replaced by a
         * binary search over rows, which therefore must stay sorted. A miss returns -(insertion
         * point) - 1; for example -3 becomes -(-3 + 1) = 2. A match gives the index of the equal
         * entry.
         */
        @Override
        public void insertRow(int index, DistributeListEntry object)
        {
            BgpFilteringPanel.this.entries.add2(object);
            index = Collections.binarySearch(rows, object);
            if (index < 0)
            {
                index = -(index + 1);
            }
            this.selectedIndex = index;

            super.insertRow(index, object);
        }

        /**
         * The config entry is removed first, while getRowAt(index) still resolves to this row.
         */
        @Override
        public void removeRow(int index)
        {
            BgpFilteringPanel.this.entries.removeObject(getRowAt(index));
            super.removeRow(index);
        }

        /**
         * An edit is a removal plus an insert. The collection drops the old entry and gains the
         * new one, and the row moves to the new entry's sorted position rather than staying at
         * index.
         */
        @Override
        public void setRow(int index, DistributeListEntry object)
        {
            removeRow(index);
            insertRow(index, object);
        }

        int getSelectedIndex()
        {
            return selectedIndex;
        }

        void clearSelectedIndex()
        {
            selectedIndex = -1;
        }
    }
}
