/*
 * Table pane that lists the RIP interfaces of the current device. It supplies the RIP interface
 * panel, table model and entry editor to the base pane. The constructor sets six fixed column
 * widths.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

public class AddressTablePanel extends com.cisco.pdm.config.widgets.table.BaseTablePane
{

	public AddressTablePanel(com.cisco.pdm.panel.TabPage page, ManagerApplet context)
	{
		// call super
		super(page, context, new RipInterfacesPanel());

		//set table widths
    int[] widths = { 75, 125, 145, 70, 90, 50 };
    table.setColumnWidths(widths);
    // Auto-resize is turned off so the six widths stay as set, and wider content scrolls instead
    // of being squeezed.
    table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
	}

	///////////////////////////////////////////////////////////////////////////
	//                   Abstract Method Implementation
	///////////////////////////////////////////////////////////////////////////

  protected com.cisco.pdm.pdmdata.model.KeyedCollection getModelData()
	{
		return MainFrameController.currentDevice().getRipConfig().getInterfaces();
	}

	protected com.cisco.pdm.config.widgets.table.BoundTableModel createBoundModel()
	{
    return new RipInterfaceTableModel();
	}

	protected com.cisco.pdm.config.widgets.table.EditableItem createEntryController()
	{
		return new RipInterfaceEntryPanel();
	}

}
