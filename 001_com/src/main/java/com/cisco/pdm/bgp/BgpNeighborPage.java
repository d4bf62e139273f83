/*
 * Tab page that lists the BGP neighbors of one address family and lets the user add, edit and
 * delete them and toggle the Active flag in place. onOpen reads the device's BGP configuration,
 * picks the IPv4 family when useGroupConfig is true and the IPv6 family otherwise, and passes that
 * family's neighbor set to an inner AbstractEntryController. The controller copies the set into a
 * table model and opens NeighborDialog, also given useGroupConfig, for add and edit; the model
 * writes Active edits and deletions back into the neighbor objects. Controls stay disabled until
 * the configuration reports an AS number.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.bgp.neighbor.NeighborDialog;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.bgp.NeighborSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public final class BgpNeighborPage extends PanelController
{
    private final BgpNeighborPanel2 view;
    private final EnhancedTable table;
    private boolean bgpEnabled;
    private NeighborSet neighbors;
    private AddressFamily neighborConfig;
    private BgpConfig bgpConfig;
    private final NeighborController controller;
    /**
     * Selects the family read in onOpen and is also passed to each NeighborDialog.
     */
    private boolean useGroupConfig;

    public BgpNeighborPage(TabPage page, ManagerApplet managerApplet, boolean useGroupConfig)
    {
        super(page, managerApplet);
        this.view = new BgpNeighborPanel2();
        this.useGroupConfig = useGroupConfig;
        
        table = view.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        // Four widths in dialog units, one per model column: Address, Active, AS Number,
        // Description.
        table.setColumnWidthsInDlu(COLUMN_WIDTHS);
        table.setName("BGPNeighborTable");
        // Only the Active column is made sortable here.
        table.setColumnSortable(NeighborTableModel.ACTIVE_COLUMN, true);

       
        controller = new NeighborController();
        controller.setSaveButton(getApplyButton());
        setControlsEnabled(false);
    }

    @Override
    public BgpNeighborPanel2 createContent()
    {
        return view;
    }

    @Override
    public void onOpen()
    {
    	bgpConfig = MainFrameController.currentDevice().getObjectGroups();
    	if (useGroupConfig)
    		neighborConfig = bgpConfig.getIpv4Family();
    	else
    		neighborConfig = bgpConfig.getIpv6Family();
    	
    	// The neighbor set comes from getNetworks; the controller's bindEntry iterates this field,
    	// so it must be set before showEntry.
    	neighbors = neighborConfig.getNetworks();
    	controller.showEntry(neighbors);
    	bgpEnabled = bgpConfig.hasAsn();
        // The rows are already bound above whatever the result; only the buttons and the notice
        // row change with bgpEnabled.
        setControlsEnabled(bgpEnabled);
        if (!bgpEnabled) {
            return;
        }
        controller.setSaveButton(getApplyButton());
        enableOnCompletion();
    }
    
    @Override
    public void onUpdate()
    {
        if (!bgpEnabled) {
            return;
        }
    }
    
    @Override
    public boolean isValid()
    {
    	return true;
    }

    private void setControlsEnabled(boolean enabled)
    {
        ExtendedFormBuilder.setRowVisible(view.panel, !enabled);
        MessageDialogs.setEnabledRecursively(view.buttonPanel, enabled);
    }
    
    private static final int[] COLUMN_WIDTHS = new int[] {60, 10, 40, 150};

    /**
     * Four-column model over BgpNeighbor rows; the Active check box is the only in-place edit, the
     * rest change through NeighborDialog.
     */
    private static final class NeighborTableModel extends VectorTableModel<BgpNeighbor>
    {
        private static final int ADDRESS_COLUMN = 0;
        private static final int ACTIVE_COLUMN = 1;
        private static final int AS_NUMBER_COLUMN = 2;
        private static final int DESCRIPTION_COLUMN = 3;

        NeighborTableModel()
        {
            super("Address", "Active", "AS Number", "Description");
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            final BgpNeighbor entry = this.getRowAt(row);

            switch (column) {
                case ADDRESS_COLUMN:
                    return entry.getAddress();
                case ACTIVE_COLUMN:
                    // Boolean value shown with the check-box editor chosen in getEditorContextAt.
                    return entry.isActivated();
                case AS_NUMBER_COLUMN:
                    return entry.getRemoteAs();
                case DESCRIPTION_COLUMN:
                    return entry.getDescription();
                default:
                    return null;
            }
        }
        
        @Override
        public EditorContext getEditorContextAt(int row, int column)
        {
            switch (column) {
                case ACTIVE_COLUMN:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default: return super.getEditorContextAt(row, column);
            }
        }
        
        @Override
        public boolean isCellEditable(int row, int column)
        {
        	switch (column) {
                case ACTIVE_COLUMN:
                	return true;
                default:
                	return false;
        	}
        }

        @Override
        public void setValueAt(Object value, int row, int col)
        {
        	BgpNeighbor entry = this.getRowAt(row);

            switch (col) {
                case ACTIVE_COLUMN:
                    // Writes straight into the neighbor object; values sent for the other columns
                    // are dropped.
                    entry.setActivated((Boolean) value);
                    break;
                default:
            }
        }

        @Override
        public void removeRow(int row)
        {
        	// Reads the neighbor before super.removeRow discards the row, then removes it from its
        	// owning set so the configuration loses it too.
        	BgpNeighbor entry = this.getRowAt(row);
            entry.getOwner().removeObject(entry);
            super.removeRow(row);
        }
    }

    private final class NeighborController extends AbstractEntryController
    {
		NeighborController()
		{
			// Binds the view's table and its Add, Edit and Delete buttons to this controller with
			// the page's context.
			super(new ActionButtonSet(BgpNeighborPage.this.view.table, BgpNeighborPage.this.view.addButton, BgpNeighborPage.this.view.editButton,
					BgpNeighborPage.this.view.deleteButton), BgpNeighborPage.this.context);
		}

        @Override
        protected void bindEntry(Object parent)
        {
        	// Rebuilds the row list from the current neighbor set on each bind, replacing any
        	// previous rows.
        	Vector<BgpNeighbor> vector = new Vector<BgpNeighbor>();
            for (Iterator<BgpNeighbor> list = neighbors.iterator(); list.hasNext();) {
            	BgpNeighbor pl = list.next();
                vector.add(pl);
            }
            this.getTableModel().setRows(vector);
        }

        @Override
        protected NeighborDialog createEntryController()
        {
        	// A fresh dialog per call, carrying the same family choice as the page.
        	return new NeighborDialog(BgpNeighborPage.this.context, useGroupConfig);
        }

        @Override
        protected NeighborTableModel createTableModel()
        {
            return new NeighborTableModel();
        }

        private NeighborTableModel getTableModel()
        {
            // Casts the inherited tableModel, which createTableModel filled with a
            // NeighborTableModel.
            return (NeighborTableModel) tableModel;
        }
    }
}
