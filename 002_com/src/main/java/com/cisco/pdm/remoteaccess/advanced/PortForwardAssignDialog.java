/*
 * Configures the settings panel for port forwarding lists: the constructor wraps a
 * PortForwardListPanel, and the create methods supply the device's list container, the table model
 * and the list editor. selectPortForwardList reuses the panel inside a ConfigDialog as a picker.
 * Deletions pass a reference check first, and the assign action opens a policy assignment page for
 * the selected list.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.dialogs.ConfigDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.pages.AssignPolicyPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

/**
 * Drives the port forwarding list popup.
 * For the assignment polices dialog.
 */

public class PortForwardAssignDialog extends SettingsPanelBase {
    
	public PortForwardAssignDialog(PageHost host, ManagerApplet context) {
		super(host, context, new PortForwardListPanel());
		setPageHandler(new PageHandler(this));
		setMainTable(((PortForwardListPanel) getContentPanel()).listTable);
		initialize();
	}
	
	/**
	 * Returns the chosen list name, or input unchanged when the dialog ends with any result other
	 * than 1 or nothing is selected; the Assign button is hidden in this picker use.
	 */
	public static String selectPortForwardList(ManagerApplet context, String input) {
		PortForwardAssignDialog dialog = new PortForwardAssignDialog(null, context);
		ConfigDialog config = new ConfigDialog(dialog,  "port_forwarding");
		PortForwardListPanel childPanel = ((PortForwardListPanel) config.getContentComponent());
		childPanel.assignButton.setVisible(false);
		config.setSelection(input);
		
		int dialogResult = DialogHelper.showDialog("Configure Port Forwarding Lists", childPanel, config);
		String result = input;
	    if (dialogResult == 1) {
	        config.commitSelection();
	        String selected = config.getSelection();
	        if (selected != null)
	        	result = selected;
	    }
	    return result;	
	}

	@Override
	protected ModelContainer createDataList() {
		return AsdmMainWindow.getFirePowerDevice().getConfiguration().getPortForwardLists();
	}

	@Override
	protected ListTableModel createTableModel() {
		return new PortForwardTableModel2();
	}

	@Override
	protected ConfigPage createEditor() {
		return new PortForwardListController(context);
	}
	
	@Override
	protected void confirmDelete() {
        int selectedRow;
        if ((selectedRow = table.getSelectedRow()) == -1) 
            return;

        com.cisco.pdm.pdmdata.config.webvpn.PortForwardList objDesc = null;
        objDesc = (com.cisco.pdm.pdmdata.config.webvpn.PortForwardList)table.getDataList().getObjectAt(selectedRow);
        // Returns before the base deletion when the reference check on the list name fails, so
        // super.confirmDelete runs only for a list that passes that check.
        if (!InputValidator.checkObjectInUseSimple(
            15,
            objDesc.getListName(), "Port forwarding list"))
            return;
        
        super.confirmDelete();
	}

	@Override
	protected ConfigPage createAssignAction() {
		// The page title names the item in the currently selected row, taken from the table's data
		// list by that row index.
		int index = table.getSelectedRow();
		AbstractDMObject item = (AbstractDMObject)table.getDataList().getObjectAt(index);
		return new AssignPolicyPage("Assign Port Forwarding List: " + item.toString(), 
				"assign_portfoward_list",
				"Assign the selected port forwarding list to one or more VPN group policies or LOCAL user policies.");
	}
}
