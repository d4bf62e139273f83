/*
 * Connects the general neighbor form to the BgpNeighbor being edited, as one tab of a TreePanel
 * dialog. activate2 fills the form from page.getEditedValue(), canDeactivate runs validation, and
 * deactivate writes the form back. When no neighbor is being edited, deactivate creates a new one
 * and registers it. Restart support is decided with the same rule the panel uses, IPv4 plus
 * feature 260, so the restart widgets are touched only when the panel created them. A listener
 * keeps the enable and disable radios usable only while the global restart box is ticked.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.bgp.NeighborSet;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NeighborGeneralTab implements Panel {
	private final NeighborAddressPanel panel;
	private final TreePanel page;
	private final NeighborSet neighborList;
	private boolean restartSupported;
	private boolean ipv6;
	private boolean ipv4;

	NeighborGeneralTab(TreePanel page, NeighborSet neighborList, boolean ipv4) {
		panel = new NeighborAddressPanel(ipv4);
		this.ipv4 = ipv4;
		this.ipv6 = !ipv4;
		this.page = page;
		this.neighborList = neighborList;

		Firewall fwConfig = Firewall.getInstance();

		boolean restartFeatureEnabled = fwConfig.isFeatureEnabled(260);

		// Must match the test in NeighborAddressPanel; if the two differed, the restart fields
		// read below could be null.
		if (ipv4 && restartFeatureEnabled) {
			restartSupported = true;
		} else if (ipv6) {
			// Do nothing
		}

		if (restartSupported) {
			// Initial sync: the radios start disabled because a new JCheckBox starts unticked.
			panel.globalRestartEnableRadio.setEnabled(panel.globalRestartCheck.isSelected());
			panel.globalRestartDisableRadio.setEnabled(panel.globalRestartCheck.isSelected());

			panel.globalRestartCheck.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					panel.globalRestartEnableRadio.setEnabled(panel.globalRestartCheck.isSelected());
					panel.globalRestartDisableRadio.setEnabled(panel.globalRestartCheck.isSelected());
				}
			});
		}
	}

	@Override
	public ManagerApplet getContext() {
		return page.getContext2();
	}

	@Override
	public String getHelpTopic() {
		return "ae_bgp_neighbor_general";
	}

	@Override
	public Searchable2[] getSubItems() {
		return null;
	}

	@Override
	public NeighborAddressPanel getComponent() {
		return panel;
	}

	@Override
	public boolean canActivate() {
		return true;
	}

	@Override
	public boolean canDeactivate() {
		return validate();
	}

	/**
	 * Returns true only for null; the Boolean constants unbox to primitive booleans.
	 */
	private boolean isNullValue(Object object) {
		if (object == null) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	private boolean validate() {
		String address = panel.addressField.getText();
		String description = panel.descriptionField.getText();

		// Skipped when isEditMode() is true; the lookup uses the raw, untrimmed field text as the
		// key.
		if (!isEditMode() && neighborList.containsKey(address)) {
			StandardDialog2.showMessage(this, "Neighbor with the same name already exist.", 2);
			return false;
		}

		String err = "";

		if (isNullValue(address) || address.isEmpty()) {
			StandardDialog2.showMessage(this, "IP Address field cannot be empty.", 2);
			return false;
		}

		// IPv6 tabs get only the IPv6 syntax check here; IPv4 tabs use IpAddress.isValidAddress
		// below.
		if (!ipv4 && !IPv6Utils.isIPv6Address(address)) {
			StandardDialog2.showMessage(this, "The IP Address is not a valid IPv6 address. ", 2);
			return false;
		}
		if (ipv4 && !isNullValue(address) && !address.isEmpty()) {
			if (!IpAddress.isValidAddress(address)) {
				StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
				return false;
			}
		}

		if (!MessageDialogs.validateUnsignedField(panel.remoteAsField.getText(), "Error", "Remote AS")) {
			return false;
		}
		if (err.length() > 0) {
			StandardDialog2.showMessage(panel, err, 2);
			return false;
		}
		return true;
	}

	@Override
	public void activate2() {
		populate();
	}

	private void populate() {
		BgpNeighbor neighbor = getNeighbor();

		// Ticked by default, so a new neighbor starts with the family enabled; an existing
		// neighbor overrides it below.
		panel.enableFamilyCheck.setSelected(true);
		// IPv6 tabs reconfigure the address field for IPv6 input on every activation, not only the
		// first.
		if (!ipv4) {
			panel.addressField.setAllowedFlags(1024);
			panel.addressField.setAddressTypes(1024);
		}

		if (neighbor != null) {
			panel.addressField.setText(neighbor.getAddress());
			panel.remoteAsField.setText(neighbor.getRemoteAs());
			panel.descriptionField.setText(neighbor.getDescription());

			panel.enableFamilyCheck.setSelected(neighbor.isActivated());
			panel.shutdownCheck.setSelected(neighbor.isShutdown());

			// Address and remote AS become read-only once a neighbor exists, so only new neighbors
			// can set them.
			panel.addressField.setEnabled(false);
			panel.remoteAsField.setEnabled(false);

			if (restartSupported) {
				panel.globalRestartCheck.setSelected(neighbor.isGracefulRestart());
				panel.globalRestartEnableRadio.setSelected(neighbor.isGracefulRestartHelper());
				panel.globalRestartDisableRadio.setSelected(neighbor.isGracefulRestartDisabled());

				// Radio enablement is brought back in line with the loaded check box state.
				panel.globalRestartEnableRadio.setEnabled(panel.globalRestartCheck.isSelected());
				panel.globalRestartDisableRadio.setEnabled(panel.globalRestartCheck.isSelected());
			}
		}
	}

	@Override
	public void deactivate() {
		saveToModel();
	}

	private BgpNeighbor getNeighbor() {
		return (BgpNeighbor) page.getEditedValue();
	}

	private boolean isEditMode() {
		return page.isModified2();
	}

	/**
	 * A new neighbor is created and passed to the dialog before any field is set. Text values are
	 * trimmed before they are stored.
	 */
	private void saveToModel() {
		BgpNeighbor neighbor = getNeighbor();
		if (neighbor == null) {
			neighbor = new BgpNeighbor();
			registerNeighbor(neighbor);
		}
		neighbor.setAddress(panel.addressField.getText().trim());
		neighbor.setRemoteAs(panel.remoteAsField.getText().trim());
		neighbor.setDescription(panel.descriptionField.getText().trim());
		neighbor.setActivated(panel.enableFamilyCheck.isSelected());
		neighbor.setShutdown(panel.shutdownCheck.isSelected());

		if (restartSupported) {
			neighbor.setGracefulRestart(panel.globalRestartCheck.isSelected());
			// The helper and disabled flags are written only while global restart is ticked;
			// otherwise the neighbor keeps its earlier values.
			if (panel.globalRestartCheck.isSelected()) {
				neighbor.setGracefulRestartHelper(panel.globalRestartEnableRadio.isSelected());
				neighbor.setGracefulRestartDisabled(panel.globalRestartDisableRadio.isSelected());
			}
		}
	}

	/**
	 * Assumes page is a NeighborDialog; the cast throws ClassCastException otherwise.
	 */
	private void registerNeighbor(BgpNeighbor neighbor) {
		((NeighborDialog) page).setNeighbor(neighbor);
	}
}
