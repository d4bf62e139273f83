/*
 * Table page for SSO servers; its data model is the WebVPN port config of the device from
 * AsdmMainWindow.getFirePowerDevice, and rows are edited through SsoServerEditor. The constructor
 * lays out the table and finishes setup after the table component is set. Validation asks the user
 * to confirm a deprecation warning only when that config was modified. Deletion first runs an
 * in-use check. chooseServer reuses the page inside a modal dialog to pick a server by name.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.config.webvpn.SsoServer;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.panels.ConfigDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.tables.AssignRequest;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class SsoServerPage extends SettingsPanelBase {
	public SsoServerPage(PageHost pageHost, ManagerApplet ctxt) {
		super(pageHost, ctxt, new SsoServerModel());
		initLayout();
	}

	private void initLayout() {
		int[] widths = { 100, 100, 200, 70, 120, 100 };
		getTablePanel().setColumnWidths(widths);
		// The content panel is expected to be the SsoServerModel passed to super; its serversTable
		// becomes the page's table before finishSetup runs.
		setTableComponent(((SsoServerModel) getContentPanel()).serversTable);

		finishSetup();
	}

	@Override
	public boolean validateInput() {
		if (AsdmMainWindow.getFirePowerDevice().getWebVpnConfig()
				.getPortConfig().isModified()) {
			// Returns true only when the confirm dialog returns 1.
			return DialogHelper
					.showConfirm(
							this.ownerComponent,
							"Warning",
							"The SSO Server feature is being deprecated and will be removed in a future version of ASA software.\nDo you want to continue?",
							1) == 1;
		}
		return true;
	}

	@Override
	public void saveToConfig() {
	}

	@Override
	protected ModelContainer getDataModel() {
		return AsdmMainWindow.getFirePowerDevice().getWebVpnConfig()
				.getPortConfig();
	}

	@Override
	protected AbstractTableModel createTableModel() {
		return new SsoServerPanel();
	}

	@Override
	protected ConfigPage createEditor() {
		return new SsoServerEditor();
	}

	@Override
	protected ConfigPage createAssignPage() {
		int row = this.listTable.getSelectedRow();
		String name = ((SsoServer) this.listTable.getListModel().getRowAt(
				row)).toString();
		ConfigPage cp = new AssignRequest("Assign Single Signon Server: "
				+ name, "assign_sso_server",
				"Assign the selected SSO server to one or more VPN group policies or LOCAL user policies.");
		return cp;
	}

	@Override
	protected void deleteSelected() {
		int row = this.listTable.getSelectedRow();
		// Without a selected row there is nothing to delete.
		if (row == -1) {
			return;
		}

		int type = 19;
		String name = ((SsoServer) this.listTable.getListModel().getRowAt(
				row)).toString();
		String entry = "SSO server";

		// Stops the delete when the in-use check returns false.
		if (!InputValidator.checkObjectInUseSimple(type, name, entry)) {
			return;
		}

		super.deleteSelected();
	}

	public static String chooseServer(ManagerApplet ctxt, String currentName) {
		// A null page host is passed because the page lives only inside the modal dialog.
		SsoServerPage page = new SsoServerPage(null, ctxt);

		ConfigDialog dialog = new ConfigDialog(page, page.getTablePanel(),
				"sso_servers");

		dialog.setSelectedName(currentName);

		int ret = DialogHelper.showModal("Configure SSO Servers",
				dialog.getOptions(), dialog);

		// Changes are applied only when the dialog returns 1, and the selected name is returned
		// only if one is set; otherwise currentName comes back unchanged.
		if (ret == 1) {
			dialog.applyChanges();
			String answer = dialog.getSelectedName();
			if (answer != null) {
				return answer;
			}
		}

		return currentName;
	}
}
