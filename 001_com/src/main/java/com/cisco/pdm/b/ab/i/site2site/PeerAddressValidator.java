/*
 * Validates and stores the peer address typed into a field. isValid rejects text that is not a
 * valid address or that already names a tunnel group on the current device. onLeave saves the
 * trimmed text as the wizard's peer address.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.sitetosite.TunnelGroupUtil;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

class PeerAddressValidator extends WizardStep {
	private AddressTextField addressField;

	PeerAddressValidator(WizardDataModel model, AddressTextField addressField) {
		super(model);
		this.addressField = addressField;
	}

	public void onLeave() {
		((Site2SiteContext) model).setPeerAddress(addressField.getText().trim());
	}

	public boolean isValid() {
		String message = null;
		String address = addressField.getText().trim();

		// The format check runs first, so the tunnel group lookup only sees well-formed addresses.
		// On either failure, focus returns to the field with its text selected.
		if (! TunnelGroupUtil.isValidAddress(address)) {
			message = "Cannot interpret the IP address: " + address;
		} else if (isConnectionExisting(address)) {
			message = "The specified connection already exists, please enter a different IP address.";
		}

		if (message != null) {
			addressField.requestFocus();
			addressField.selectAll();

			StandardDialog2.showErrorMessage(addressField, message, 2);
			return false;
		}

		return true;
	}

	private boolean isConnectionExisting(String address) {
		return MainFrameController.currentDevice().getFeatureConfig().getTunnelGroups().get3(address) != null;
	}
}
