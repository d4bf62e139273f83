/*
 * Backs the OSPF access-list page: AbstractOspfPanel is given an OspfFilterRulesPanel as content,
 * and this class supplies an AccessListTableModel and an AccessListEditor. editItem refuses to
 * open the editor when the device has no OSPF process, and it warns when another row uses the same
 * ACL name. It then opens the editor in add or edit mode and passes the modified state to the page
 * host. deleteSelected removes the selected rule from each OSPF process before the base class
 * deletes the row.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.toolkit.swing.components.table.ObjectTableModel;
import com.cisco.pdm.pdmdata.ospf.OspfFilterRule;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.config.ConfigTableModel;

import java.util.Enumeration;

public class AccessListPanel extends AbstractOspfPanel
{
    private ManagerApplet context;

    public AccessListPanel(PageHost ph, ManagerApplet ctx)
    {
    	// Several methods below cast contentPanel to OspfFilterRulesPanel, which holds because
    	// this constructor always passes one to super.
    	super(ph, ctx, new OspfFilterRulesPanel());
    	// There are four column widths, one per table column, left to right.
    	listTable.setColumnWidths(70, 75, 90, 260);
    	listTable.setShowGrid(true);
    	this.context = ctx;
    }
    
    @Override
    protected ConfigTableModel createTableModel()
    {
    	return new AccessListTableModel();   
    }

    @Override
	protected ConfigPage createEditor()
    {
        return new AccessListEditor(context);
    }

    @Override
    protected void editItem(Object obj)
    {
        // An error dialog is shown and the method returns without opening any editor when the
        // device config has zero OSPF processes.
        if (AsdmMainWindow.getFirePowerDevice().getConfig().getOspfConfig().getProcessCount() == 0) {
            MessageDialogs.showTitledMessage(AsdmMainWindow.instance, "ERROR",
                    "OSPF is not enabled on this device. Please enable at least one OSPF Process from 'OSPF > Setup > Process Instances'.", 
                    2);
	    	return;
	    }
        if (obj != null) {
        	// The shared-ACL warning is only informational; editing carries on after the dialog
        	// either way.
        	if (isAclShared((OspfFilterRule)obj)){
        		MessageDialogs
			.showMessage(
					this,
					"The ACL used is shared,editing it will also change it at other places." ,
					1);
        	}
        	
        }
        // mode 0 adds a new entry, mode 2 edits the given one
        super.openEditor(obj, obj == null ? 0 : 2);
        
        // Once openEditor returns, the page host's modified flag is set from this panel's
        // isModified.
        pageHost.setModified(isModified());

    }

    @Override
    protected void deleteSelected()
    {
        // getSelectedRow gives -1 when no row is selected, in which case the method does nothing.
        int row = ((OspfFilterRulesPanel) contentPanel).table
                      .getSelectedRow ();
        if (row >= 0)
        {
            OspfFilterRule acl =
                 (OspfFilterRule) ((OspfFilterRulesPanel) contentPanel).
                     table.getObjectModel().getRowObject(row);

            // detach the rule from every OSPF process before the row goes
            for (Enumeration enumeration =
                     AsdmMainWindow.getFirePowerDevice().getConfig()
                         .getOspfConfig().getProcesses();
                 enumeration.hasMoreElements();)
                ((OspfProcess) enumeration.nextElement()).removeAccessList (acl);

            // The base deletion runs only after every process has dropped its reference to the
            // rule.
            super.deleteSelected();
        }
    }
    
	/**
	 * Scans all rows for another rule object with the same ACL name; the identity check skips the
	 * rule itself. For rows named A, A and B, either A row returns true and B returns false.
	 */
	public boolean isAclShared(OspfFilterRule acl){
		ObjectTableModel m =((OspfFilterRulesPanel) contentPanel).
        table.getObjectModel();
		for(int i=0;i<m.getRowCount();i++){
			OspfFilterRule  rr = (OspfFilterRule)m.getRowObject(i);
			if(rr!=acl && rr.getAclName().equals(acl.getAclName())){
				return true;
			}
		}
		return false;
	}

    @Override
    public void activate()
    {
        super.activate();
    }

    /**
     * Deliberately empty, so the page never reloads its table through this call.
     */
    @Override
    public void refresh()
    {
    }

    @Override
    public boolean canDeactivate()
    {
        return true;
    }

    @Override
    public boolean isLoaded()
    {
        return super.isLoaded();
    }
}
