/*
 * Adds or edits one IS-IS Network Entity Title for the current device, in one of two ways chosen
 * by AppState.isIndividualMode(). In individual mode the user picks a named IpLocalPool from
 * netCombo, and save adds it to the router's NET pools. Otherwise the user types a NET address,
 * and save stores it as a NetEntry. setData must run first: it fills the combo and, in edit mode
 * (mode 2), records the edited pool or entry, which validate uses to exclude it from the duplicate
 * checks.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.Ipv6Address;
import com.cisco.pdm.pdmdata.isis.IsisNets;
import com.cisco.pdm.pdmdata.isis.NetEntry;
import com.cisco.pdm.addresspool.MacPoolManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.gui.swing.dialog.DialogContent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IsisNetEditorPage implements DialogContent, ActionListener {

	private NetEntry entry;
	private NetEntry originalEntry;
	private NetEntry editedNet;
	private IpLocalPool pool;
	private IpLocalPool originalPool;
	private int mode;
	private final NetEditorPanel panel;
	private ManagerApplet context;

	public IsisNetEditorPage(ManagerApplet context) {
		this.context = context;

		panel = new NetEditorPanel();
		panel.manageButton.addActionListener(this);
	}

	@Override
	public boolean validate() {
		if (AppState.isIndividualMode()) {
			// reloadNetPools always adds this placeholder item first, so selecting it means no
			// pool has been chosen.
			if (panel.netCombo.getSelectedItem().equals("-- None --")) {
				MessageDialogs.showMessage(panel.netCombo, "Select a valid net pool.", 2);
				return false;
			} else {
				String networkAddress = MainFrameController.currentDevice().getRouterIsis().getNetPools()
						.getStationAddress();
				IpLocalPool selectedPool = MainFrameController.currentDevice().getIpLocalPools()
						.get(panel.netCombo.getSelectedItem().toString());
				// The duplicate check runs only when editing (originalPool is set) and a different
				// pool is chosen, so saving the same pool again passes.
				if (originalPool != null && !selectedPool.equals(originalPool)
						&& MainFrameController.currentDevice().getRouterIsis().getNetPools()
								.containsValue(selectedPool)) {
					MessageDialogs.showMessage(panel.netCombo,
							"An entry already exists for the selected NET Pool.", 2);
					return false;
				}

				// When a station address is configured, a non-empty pool start address must carry
				// it as its embedded prefix.
				if (networkAddress != null && selectedPool != null && !selectedPool.getStartAddressString().isEmpty()
						&& !selectedPool.getStartAddressString().getEmbeddedPrefix().equals(networkAddress)) {
					MessageDialogs.showMessage(panel.netCombo,
							"The pool start station address for the selected NET pool must be same as "
									+ networkAddress,
							2);
					return false;
				}
			}
		} else {
			String netText = panel.networkField.getText().trim();
			if (!InputValidator.validateNetNsap(panel, panel.networkField)) {
				return false;
			}
			IsisNets networks = MainFrameController.currentDevice().getRouterIsis().getNetEntries();

			// hex digits of the system ID, without the trailing selector
			String hexKey = netText.replace(".", "");
			// For example, "49.0001.aaaa.bbbb.cccc.00" becomes "490001aaaabbbbcccc00", and
			// substring(6, 18) gives "aaaabbbbcccc". That must equal the stored key whenever one
			// exists.
			if (networks.getHexKey() != null
					&& !networks.getHexKey().equals(hexKey.substring(hexKey.length() - 14, hexKey.length() - 2))) {
				InputValidator.showErrorAndFocus(panel, panel.networkField, "Invalid System ID");
				return false;
			}

			for (NetEntry net : MainFrameController.currentDevice().getRouterIsis().getNetEntries()) {
				// The identity comparison skips the entry being edited, so editing without
				// changing the address is not reported as a duplicate.
				if (net != editedNet && panel.networkField.getText().trim().equals(net.getAddress().toString())) {
					InputValidator.showErrorAndFocus(panel, panel.networkField,
							"An entry already exists for the entered Network Entity Title.");
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isSkippable() {
		return true;
	}

	@Override
	public String getHelpKey() {
		return "isis_net_help";
	}

	@Override
	public String getTitle() {
		return (mode == 2 ? "Edit" : "Add") + " Network Entity Title (NET)";
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public void setData(int mode, Object bean, Object context) {
		// The combo is rebuilt before the edited pool is selected, so its name can be found among
		// the items.
		reloadNetPools();
		this.mode = mode;
		if (mode == 2) {
			if (AppState.isIndividualMode()) {
				originalPool = ((IpLocalPool) bean);
				panel.netCombo.setSelectedItem(originalPool.getPoolName());
			} else {
				NetEntry net = (NetEntry) bean;
				editedNet = net;
				panel.networkField.setText(net.getAddress().toString());
			}
		}
	}

	private void reloadNetPools() {
		panel.netCombo.removeAllItems();
		panel.netCombo.addItem("-- None --");
		for (IpLocalPool value : MainFrameController.currentDevice().getIpLocalPools()) {
			panel.netCombo.addItem(value.getPoolName());
		}
	}

	@Override
	public void save() {
		// save reads the combo and the text field directly, so it relies on validate having
		// accepted them. The new object is kept for getData.
		if (AppState.isIndividualMode()) {
			pool = new IpLocalPool(
					MainFrameController.currentDevice().getIpLocalPools()
							.get(panel.netCombo.getSelectedItem().toString()));
			MainFrameController.currentDevice().getRouterIsis().getNetPools().addPool(pool);
		} else {
			entry = new NetEntry();
			entry.setAddress(new Ipv6Address(panel.networkField.getText().trim()));
			MainFrameController.currentDevice().getRouterIsis().getNetEntries().setNet(entry);
		}
	}

	@Override
	public Object getData() {
		return AppState.isIndividualMode() ? pool : entry;
	}

	@Override
	public boolean isModified() {
		// Reports a change when either the entry or the pool differs from its recorded
		// counterpart, as judged by ObjectComparator.areEqual.
		return !ObjectComparator.areEqual(entry, originalEntry) || !ObjectComparator.areEqual(pool, originalPool);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// After the names are edited through MacPoolManager, the combo is rebuilt from the
		// device's pools and the returned name is selected, so new or renamed pools appear in the
		// list.
		String poolname = MacPoolManager.editPoolNames(context,
				panel.netCombo.getSelectedItem().toString());
		reloadNetPools();
		panel.netCombo.setSelectedItem(poolname);
	}
}
