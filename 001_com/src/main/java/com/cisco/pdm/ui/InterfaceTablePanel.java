/*
 * Shows the current device's IPv6 neighbor entries from its extra settings in a table. It supplies
 * the pieces the base table pane builds on: Ipv6NeighborPanel as the detail panel,
 * InterfaceTableModel2 as the model, and Ipv6NeighborEditor for new entries.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.TableUtils;

import javax.swing.JTable;

public class InterfaceTablePanel extends BaseTablePane
{
	/**
	 * Captured once, when the pane is built.
	 */
	private final Firewall deviceData = MainFrameController.currentDevice();

	public InterfaceTablePanel(TabPage tabPage, ManagerApplet context)
	{
		super(tabPage, context, new Ipv6NeighborPanel());
		
		// Auto-resize is off so columns keep their content width; onOpen fits all columns after
		// the base class has opened the pane.
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getTable().setColumnAutoResizable(true);

		installPopupMenu(new TableContextMenu(this));
	}
	
	@Override
	protected BoundTableModel createBoundModel() 
	{
		return new com.cisco.pdm.ui.InterfaceTableModel2();		
	}
	
	@Override
	protected EditableItem createEntryController() 
	{
		// With no named interface, no editor is created: a message is shown and null is returned.
		if (deviceData.getNamedInterfaceCount() == 0) 
		{
        	StandardDialog2.showMessage(getTable(),
        			"No named interface available in the context.  Please make sure " +
        			"that at least one interface is allocated and named in this context.", 
        			2);
        	return null;
		}

	    return new Ipv6NeighborEditor(getContext());
    }
	
	@Override
	protected KeyedCollection getModelData() 
	{
		return deviceData.getExtraSettings().getIpv6Neighbors();
	}
	
	@Override
	public void onOpen()
	{
		super.onOpen();
		TableUtils.autoResizeAllColumns(getTable());
	}
}
