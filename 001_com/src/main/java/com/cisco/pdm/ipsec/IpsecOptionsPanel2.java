/*
 * Builds an IPsec options form of up to four titled sections: NAT transparency, identity, session
 * control and, when the current device supports IKEv2, IKEv2 settings. ExtendedFormBuilder stacks
 * the sections into this panel. Each build method lays out its fields, adds item listeners that
 * enable, disable and focus dependent fields as checkboxes and combos change, then sets the
 * matching starting state. The IKEv1 SA-limit row is added only if a command run on the device
 * during construction reports an ikev1 limit setting.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class displays the IPsec options: NAT transparency, identity sent to
 * peer, session control and IKEv2 specific settings.
 */
public class IpsecOptionsPanel2 extends JPanel {
	/**
	 * Field initializers run in textual order, so this must stay declared ahead of
	 * natTraversalBox, whose label is chosen from it.
	 */
	boolean ikeV2Enabled = TunnelGroup.supportsFeature(MainFrameController
			.currentDevice(), TunnelGroup.Feature.IKEV2);
	JComboBox identityCombo = new JComboBox<>();
	MaskedPasswordField keyIdField = new MaskedPasswordField();

	JCheckBox natTraversalBox = ikeV2Enabled? new JCheckBox("Enable IPsec over NAT-T (must be enabled for "
			+ "AnyConnect IPsec connection to work)"):
			new JCheckBox("Enable IPsec over NAT-T");
	TextField natKeepaliveField = new TextField(1, 4);
	JCheckBox tcpBox = new JCheckBox("Enable IPsec over TCP (IKEv1 only)");
	TextField tcpPortsField = new TextField();
	JCheckBox aggressiveModeBox = new JCheckBox(
			"Disable inbound aggressive mode connections (IKEv1 only)");
	JCheckBox alertPeersBox = new JCheckBox("Alert peers before disconnecting");
	JCheckBox waitSessionsBox = new JCheckBox(
			"Wait for all active sessions to voluntarily terminate before rebooting");

	// ikev1 limit
	TextField ikev1SaLimitField = new TextField();

	// for ikev2 specific configuration
	JComboBox cookieChallengeCombo = new JComboBox(new String[] { "Always",
			"Never", "Specify" });

	TextField cookieThresholdField = new TextField();
	TextField negotiationSaField = new TextField();
	TextField maxSaField = new TextField();

	JCheckBox unlimitedBox = new JCheckBox("Unlimited");
	
	// for invalid selector notification
	JCheckBox notifyInvalidSelectorBox = new JCheckBox("Notify Invalid Selector");

	public IpsecOptionsPanel2() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler",
				this);

		builder.appendSeparator("NAT Transparency");
		builder.appendLine(buildNatPanel());

		builder.appendSeparator("Identity Sent to Peer");
		builder.appendLine(buildIdentityPanel());

		builder.appendSeparator("Session Control");
		builder.appendLine(buildSessionControlPanel());
		
		// This repeats the check behind ikeV2Enabled; when it is false, the IKEv2 fields are still
		// created but are never placed on the panel.
		if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
				TunnelGroup.Feature.IKEV2)) {
			builder.appendSeparator("IKE v2 Specific Settings");
			builder.appendLine(buildIkev2Panel());
		}
	}

	/**
	 * Stacks three sub-forms (cookie challenge with threshold, SAs in negotiation, maximum SAs) in
	 * one vertical builder and wires their listeners. The invalid-selector checkbox is appended
	 * only when the device reports capability 284.
	 */
	private Component buildIkev2Panel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, rgap, pref, lgap, pref");

		builder.append("Cookie Challenge:", cookieChallengeCombo);
		final JLabel cookieThresholdLabel = builder
				.appendLabelledLine(
						"% threshold before incoming SAs are cookie challenged:",
						cookieThresholdField);

		ExtendedFormBuilder builder2 = new ExtendedFormBuilder(
				"pref, lgap, pref, rgap, pref");
		builder2.appendLabelledLinePair(
				"Number of SAs Allowed in Negotiation:", negotiationSaField,
				new JLabel("%"));

		ExtendedFormBuilder builder3 = new ExtendedFormBuilder(
				"pref, lgap, pref, rgap, pref");
		builder3.appendLabelledLinePair("Maximum Number of SAs Allowed:", unlimitedBox,
				maxSaField);

		ExtendedFormBuilder builder4 = new ExtendedFormBuilder(
				"pref:grow", true);
		builder4.appendLine(builder.getPanel());
		builder4.appendLine(builder2.getPanel());
		builder4.appendLine(builder3.getPanel());
		
		cookieChallengeCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one, and only the SELECTED event sets the state. For example, picking Specify
				// after Always enables the threshold row once.
				if (e.getStateChange() == ItemEvent.DESELECTED)
					return;

				boolean enabled = e.getItem().equals("Specify");

				cookieThresholdLabel.setEnabled(enabled);
				cookieThresholdField.setEnabled(enabled);
				if (enabled) {
					cookieThresholdField.requestFocus();
				}
			}
		});

		// The combo starts on its first item, Always, so the threshold row starts disabled to
		// match; the listener reacts only to later changes.
		cookieThresholdLabel.setEnabled(false);
		cookieThresholdField.setEnabled(false);
		cookieChallengeCombo.setEditable(false);
		
		unlimitedBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Checked means unlimited, so the count field is disabled, and unchecking enables
				// and focuses it. The box starts unchecked, leaving the field enabled.
				maxSaField.setEnabled(e.getStateChange() == ItemEvent.DESELECTED);
				if (maxSaField.isEnabled()) {
					maxSaField.requestFocus();
				}				
			}
		});
		
		for (JTextField field: new JTextField[] {
				cookieThresholdField, maxSaField, negotiationSaField }) {
			field.setHorizontalAlignment(SwingConstants.RIGHT);
			field.setColumns(10);
		}
		
		if (MainFrameController.currentDevice().hasCapability(284)) {
			builder4.appendLine(notifyInvalidSelectorBox);
		}

		return builder4.getPanel();
	}

	private Component buildSessionControlPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", true);
		for (JCheckBox box : new JCheckBox[] { aggressiveModeBox,
				alertPeersBox, waitSessionsBox }) {
			builder.appendLine(box);
		}
		
		// If the device query fails or lacks the setting, this section keeps only the three
		// checkboxes.
		if (!hasIkev1LimitCommand()) {
			return builder.getPanel();
		}

		ExtendedFormBuilder ikev1Builder = new ExtendedFormBuilder(
				"pref, lgap, pref, rgap, pref");
		ikev1Builder.appendLabelledLinePair(
				"Number of SAs Allowed in Negotiation for IKEv1:",
				ikev1SaLimitField, new JLabel("%"));
		builder.appendLine(ikev1Builder.getPanel());

		ikev1SaLimitField.setColumns(10);
		ikev1SaLimitField.setHorizontalAlignment(SwingConstants.RIGHT);
		
		return builder.getPanel();
	}
	
	/**
	 * Runs a show command filtered for the ikev1 limit line and returns true only when the reply
	 * contains that text. A null reply or any exception gives false.
	 */
	private static boolean hasIkev1LimitCommand() {
		try {
			String[] cmd = { "show run all crypto ikev1 | grep ikev1 limit" };
			String ret = MainFrameController.getInstance2()
					.getConnectionSettings().runCommands(cmd);
			
			return ret != null && ret.indexOf("ikev1 limit") != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private Component buildIdentityPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, rgap, pref, rgap, pref", true);
		builder.append("Identity:", identityCombo);

		final JLabel keyIdLabel = builder.appendLabelledLine("Key Id String:",
				keyIdField);
		keyIdField.setColumns(10);
		keyIdField.setEchoChar((char) 0);

		identityCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// The key-id row is enabled only when the newly selected item equals Key ID; the
				// DESELECTED half of each change is ignored.
				if (e.getStateChange() == ItemEvent.DESELECTED)
					return;

				boolean enabled = e.getItem().equals("Key ID");

				keyIdField.setEnabled(enabled);
				keyIdLabel.setEnabled(enabled);
				if (enabled) {
					keyIdField.requestFocus();
				}
			}
		});

		return builder.getPanel();
	}

	private Component buildNatPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"indent, pref, lgap, pref, rgap, pref, filler", true);
		// The checkbox spans all seven layout columns, and the indent that follows sets the
		// dependent rows in under it.
		builder.appendLineWithSpan(natTraversalBox, 7);
		builder.indent();

		builder.appendLabelledLinePair("NAT Keepalive:", natKeepaliveField,
				new JLabel("Seconds"));
		builder.unindent();

		builder.appendLineWithSpan(tcpBox, 7);
		builder.indent();

		final JLabel tcpPortsLabel = builder.appendLabel(
				"Enter up to 10 comma-separated TCP port(s)", 5);
		builder.appendLineWithSpan(tcpPortsField, 6);

		natKeepaliveField.setColumns(10);
		natKeepaliveField
				.setHorizontalAlignment(SwingConstants.RIGHT);

		natTraversalBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				ExtendedFormBuilder.setRowEnabled(natKeepaliveField,
						ItemEvent.SELECTED == e.getStateChange());
			}
		});
		// The NAT box starts unchecked and its listener reacts only to later clicks, so the
		// keepalive row starts disabled here to match.
		ExtendedFormBuilder.setRowEnabled(natKeepaliveField, false);

		tcpPortsField.setColumns(30);
		tcpPortsField.setHorizontalAlignment(SwingConstants.RIGHT);

		tcpBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// The port label and field follow the TCP box; both start disabled below because
				// the box starts unchecked.
				tcpPortsLabel.setEnabled(ItemEvent.SELECTED == e
						.getStateChange());
				tcpPortsField.setEnabled(ItemEvent.SELECTED == e
						.getStateChange());
			}
		});

		tcpPortsLabel.setEnabled(false);
		tcpPortsField.setEnabled(false);

		return builder.getPanel();
	}

}
