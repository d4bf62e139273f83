/*
 * Binds a panel's protocol checkboxes to each policy's tunnel protocols set and gives each box the
 * command string stored in that set. Saving is rejected when no protocol is ticked, unless the
 * inherit checkbox is selected.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Manages the binding of several checkboxes to a set setting of tunneling protocol.
 */
public class TunnelProtocolEditor extends CheckBoxGroupEditor {
	/**
	 * Constructor.
	 *
	 * @param panel   the vpn protocol panel
	 * @param context the applet
	 */
	public TunnelProtocolEditor(VpnProtocolPanel panel, ManagerApplet context) {
		super(panel.inheritCheckBox, context);
		setCheckBoxes(panel.checkBoxes);

		panel.ipsecCheckBox.setActionCommand(
				"ipsec");
		panel.ikev1CheckBox.setActionCommand(
				"ikev1");
		panel.ikev2CheckBox.setActionCommand(
				"ikev2");
		panel.l2tpCheckBox.setActionCommand(
				"l2tp-ipsec");
		// Devices that support the IKEv2 feature get one pair of command strings for the
		// clientless and client boxes, and other devices get the other pair.
		if (TunnelGroup.supportsFeature(
			MainFrameController.currentDevice(),
			TunnelGroup.Feature.IKEV2)) {
			panel.clientlessCheckBox.setActionCommand(
					"ssl-clientless");
			panel.sslClientCheckBox.setActionCommand(
					"ssl-client");
		}
		else {
			panel.clientlessCheckBox.setActionCommand(
					"webvpn");
			panel.sslClientCheckBox.setActionCommand(
					"svc");
		}
	}

	@Override
	protected Setting selectState(Object policy) {
		return getPolicyOf(policy).getTunnelProtocols();
	}

	@Override
	public boolean isValid(Object bean) {
		if (inheritCheckBox.isSelected()) {
			return true;
		}
		// The fresh set holds only the ticked commands, so a panel with nothing ticked gives an
		// empty set.
		final Set set = new HashSet();
		collectSelection(set);
		if (set.isEmpty()) {
			showFieldError("At least one protocol should be selected"
			               + " for the Tunneling Protocols field.",
					JOptionPane.WARNING_MESSAGE);
			// Focus moves to the first box so the user lands on the field in error.
			checkBoxes [0].requestFocus();
			return false;
		}
		return true;
	}
}
