/*
 * Lists protocol redistribution entries in a table with a context menu, using
 * RedistributeTableModel for rows and RedistributionEntryEditor for editing. Before an edit or
 * delete, the source protocol of the selected row is checked against the current device. If that
 * protocol no longer exists, the action is cancelled with a message.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

import javax.swing.JTable;

/**
 * Protocol redistribution list panel.
 */

public class RedistributionListPanel extends AbstractOspfPanel
{

	public RedistributionListPanel( TabPage tabPage, ManagerApplet applet )
	{
		super( tabPage, applet, new RedistributionListPanel2() );

		// Eight widths are given, one per column, and auto-resize is off, so the columns keep
		// these widths.
		table.setColumnWidths( 90, 70, 90, 60, 80, 80, 80, 80 );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		installPopupMenu( new TableContextMenu( this ) );
	}

	// ================================================================
	//  overriding of super class section

	@Override
	protected BoundTableModel createBoundModel()
	{
		return new RedistributeTableModel();
	}

	@Override
	protected EditableItem createEntryController()
	{
		return new RedistributionEntryEditor( getContext() );
	}

	private boolean isSelectedProtocolValid()
	{
		// A row must be selected, because the returned index is used directly to fetch the row.
		int index = table.getSelectedRow();

		OspfRedistribution redistribution = (OspfRedistribution) table
				.getSortableModel().getRow( index );

		int redistributeType = redistribution.getRedistributeType();

		boolean valid = true;
		String protocol = "";
		// Only OSPF, EIGRP and RIP sources are checked, and any other type stays valid. Example: a
		// row for OSPF process 5 whose process is gone gives the message that Protocol OSPF 5
		// redistribution is no longer valid.
		switch ( redistributeType )
		{
		case 0: // OSPF
		{
			int instanceId = redistribution.getInstanceId();
			valid = (MainFrameController.currentDevice().getExtraSettings()
					.getOspfProcesses().getProcess( instanceId ) != null);
			protocol = "OSPF " + instanceId;
			break;
		}
		case 1: // EIGRP
		{
			int instanceId = redistribution.getInstanceId();
			valid = (MainFrameController.currentDevice().getEigrpManager()
					.getByProcessId( instanceId ) != null);
			protocol = "EIGRP " + instanceId;
			break;
		}
		case 2: // RIP
			// RIP has no instance, so only whether RIP is enabled counts.
			valid = MainFrameController.currentDevice().getRipConfig().isEnabled();
			protocol = "RIP";
			break;
		}

		if ( !valid )
		{
			StandardDialog.showMessage( container, "Protocol " + protocol
					+ " redistribution is no longer valid."
					+ "  Please click Refresh.",
					2 );
			return false;
		}

		return true;
	}

	@Override
	protected void editSelected()
	{
		// The check runs first, so the base edit is not opened for an entry whose protocol failed
		// the check.
		if ( !isSelectedProtocolValid() )
			return;
		super.editSelected();
	}

	@Override
	protected void deleteEntry()
	{
		if ( !isSelectedProtocolValid() )
			return;
		super.deleteEntry();
	}

}
