/*
 * Table pane for SAML single sign-on servers, taken from the web VPN login settings and edited
 * with SsoServerDialog, with a confirmation before each delete. editSsoServers opens the same pane
 * as a chooser dialog. It returns the chosen key, or the given name when the dialog is not
 * confirmed or nothing is selected.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;

public class SsoServerListPanel extends BaseTablePane {

	public SsoServerListPanel(TabPage page, ManagerApplet context) {
		super(page, context, new SsoServerPanel());
		// Six widths, applied in column order.
		int[] widths = { 100, 200, 200, 200, 70, 90+30 };
		table.setColumnWidths(widths);
	}

	@Override
	public boolean isValid() {
		// The pane always reports itself valid, and onUpdate below replaces the base
		// implementation with an empty body.
		return true;
	}

	@Override
	protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getWebVpnConfig().getLoginSettings();
    }

	@Override
	protected BoundTableModel createBoundModel() {
		return new ProfileTableModel<>();
	}

	@Override
	public void onUpdate( ) {
	}

	@Override
	protected EditableItem createEntryController() {
		return new SsoServerDialog();
	}

	@Override
	protected void deleteEntry(){
		// With no selected row nothing happens. Otherwise the user confirms deletion using the
		// entry's toString text, and cancelling leaves the entry in place.
		int row = table.getSelectedRow();
		if(row == -1 ) {
			return;
		}

		Object obj = table.getBoundModel().getRowAt(row);
		if(!MessageDialogs.confirmAction(19, ((SamlServerEntry)obj).toString(),
				"SSO server SAML")){
			return;
		}

		super.deleteEntry();
	}

	public static String editSsoServers(ManagerApplet context,
		String entryName) {

		// Built with no TabPage. The helper's container, not the pane, is what the dialog shows.
		SsoServerListPanel panel = new SsoServerListPanel(null, context);
		SelectionHelper helper = new SelectionHelper(panel, "sso_servers");

		helper.selectKey(entryName);

		int result =
		    FrameDialog.showDialog("Configure SSO Servers SAML",
		                           helper.getContainer(), helper);
		String selectedKey = entryName;
		if (result == FrameDialog.RESULT_OK) {
		    // prepare runs before the selected key is read, and a null key keeps the incoming
		    // name.
		    helper.prepare();
		    entryName = helper.getSelectedKey();
		    if (entryName != null) {
		        selectedKey = entryName;
		    }
		}
		return selectedKey;
	}
}
