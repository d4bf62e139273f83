/*
 * Table pane for web VPN port forwarding lists. Entries are edited with PortForwardingListPage and
 * deleted only after confirmation, and the panel's bind button is tied to the base class
 * ASSIGN_ACTION. editPortForwardLists reuses the same pane as a chooser dialog and returns the
 * selected list name.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

public class PortForwardListPanel extends BaseTablePane{

	public PortForwardListPanel(TabPage page, ManagerApplet context) {
		super(page, context, new PortForwardingListPanel());
		installPopupMenu(new TableContextMenu(this));

		PortForwardingListPanel panel =
		    (PortForwardingListPanel)createContent();
		// The bind button must be set before enableOnCompletion().
		bindButton(panel.bindButton, getAction(ASSIGN_ACTION));
		enableOnCompletion();
	}

	/**
	 * Shows the port forwarding list dialog and returns the selected
	 * list name, or the given one if nothing else was chosen.
	 */
	public static String editPortForwardLists(ManagerApplet context,
		String entryName){
		// Built with no TabPage, and the content's binding panel is hidden in this chooser form.
		PortForwardListPanel witget = new PortForwardListPanel(null, context);
		SelectionHelper helper = new SelectionHelper(witget, "port_forwarding");
		PortForwardingListPanel panel =
		    (PortForwardingListPanel)helper.getContainer();
		panel.bindingPanel.setVisible(false);
		// The incoming name is preselected. It is also the return value unless OK is pressed and
		// the helper reports a non-null key.
		helper.selectKey(entryName);
		int result = FrameDialog.showDialog("Configure Port Forwarding Lists", panel, helper);

		String selectedKey = entryName;
		if (result == FrameDialog.RESULT_OK) {
		    // prepare runs before the selected key is read.
		    helper.prepare();
		    entryName = helper.getSelectedKey();
		    if (entryName != null) {
		        selectedKey = entryName;
		    }
		}
		return selectedKey;
	}
	@Override
	protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getWebVpnConfig().getPortForwardList();
    }

	@Override
	protected BoundTableModel createBoundModel() {
		return new PortForwardListTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		return new PortForwardingListPage(getContext());
	}

	@Override
	protected void deleteEntry(){
		// With no selected row nothing happens. Otherwise the user confirms deletion of the list
		// named by its key, and cancelling leaves the entry in place.
		int row = table.getSelectedRow();
		if(row == -1 ){
			return;
		}

		Object obj = table.getBoundModel().getRowAt(row);
		if(!MessageDialogs.confirmAction(15,
				((ServerEntryList)obj).getKey(), "Port forwarding list")){
			return;
		}
		super.deleteEntry();
	}

	@Override
	protected EditableItem createBindController() {
		int row = table.getSelectedRow();
        Object entry = table.getBoundModel().getRowAt(row);
        ConfigObject listObject = (ConfigObject)entry;

        // The caption names the selected list by its toString value.
        CustomEditorItem item = new CustomEditorItem("Assign Port Forwarding List: " + listObject.toString(), "assign_portfoward_list", "Assign the selected port forwarding list to one or more VPN group policies or LOCAL user policies.");
        return item;
	}
}
