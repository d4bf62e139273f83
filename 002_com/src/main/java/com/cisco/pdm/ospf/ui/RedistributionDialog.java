/*
 * List page for route redistribution entries, using OspfRedistributionTable for its rows and
 * RedistributionEditor for its edit page. Before an edit or delete, it checks that the source
 * protocol of the selected row still exists on the device. If the protocol is gone, it shows a
 * message asking for a refresh and stops the action.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.eigrp.Redistribution;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import javax.swing.JTable;

public class RedistributionDialog extends AbstractOspfPanel
{

    public RedistributionDialog(PageHost parent, ManagerApplet context)
    {
        // Nine widths are passed when the IS-IS feature is on, eight otherwise.
        super(parent, context, new RedistributeListPanel());
        // 305 is the IS-IS feature
        if (com.cisco.pdm.pdmdata.Firewall.getInstance().isFeatureEnabled(305))
            table.setColumnWidths(90, 70, 90, 60, 80, 80, 80, 80, 80);
        else
            table.setColumnWidths(90, 70, 90, 60, 80, 80, 80, 80);
        // With auto-resize off, the widths above are kept as set instead of being stretched to fit
        // the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setPageHandler(new PageHandler(this));
    }
    
    @Override
    protected AbstractTableModel createTableModel()
    {
        return new OspfRedistributionTable();
    }                                    
    
    @Override
    protected ConfigPage createEditor()
    {
        return new RedistributionEditor(getContext());
    }       
	
	// Protocols: 0 = OSPF, 1 = EIGRP, 2 = RIP
	private boolean isRedistributionValid()
	{
		// The entry checked is the one in the currently selected row.
		int row = table.getSelectedRow();
		Redistribution redistrib = (Redistribution)table.getRowModel().getRowAt(row);
		int type = redistrib.getProtocol();
		boolean isARedistribution = true;
		String protoTag = "";
		// A protocol code not listed in the switch leaves isARedistribution true, so the action
		// goes ahead.
		switch(type)
		{
			// skey is declared in this case, but its scope is the whole switch body, so case 1
			// assigns it without a new declaration.
			case 0:
				int skey = redistrib.getProcessId();
				isARedistribution = AsdmMainWindow.getFirePowerDevice().getAttributes().getOspfProcesses().getProcess(skey) != null;
				protoTag = "OSPF " + skey;
				break;
				
			case 1:
				skey = redistrib.getProcessId();
				isARedistribution = AsdmMainWindow.getFirePowerDevice().getEigrpProcesses().getProcess(skey) != null;
				protoTag = "EIGRP " + skey;
				break;
				
			case 2:
				// RIP has no process ID, so only whether RIP is configured at all is checked.
				isARedistribution = AsdmMainWindow.getFirePowerDevice().getRip().isConfigured();
				protoTag = "RIP";
				break;
		}
		if(!isARedistribution)
		{
			MessageDialogs.showMessage(contentPanel, "Protocol " + protoTag + " redistribution is no longer valid.  Please click Refresh.", 2);
			return false;
		}
		return true;
	}
        
    @Override
    protected void editEntry()
    {
		// The device state is checked before the superclass edit starts; on failure nothing is
		// edited.
		if(!isRedistributionValid())
		{
			return;
		}
		super.editEntry();
    }
    
    @Override
    protected void deleteEntry()
    {
		// The same check guards deletion, so a stale row cannot be deleted without a refresh.
		if(!isRedistributionValid())
		{
			return;
		}
		super.deleteEntry();
    }
}
