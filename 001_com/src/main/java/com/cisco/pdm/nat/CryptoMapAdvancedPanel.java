/*
 * Lays out the advanced tunnel-policy form. Its fields are created once as members, and buildForm
 * places them with a form builder: the NAT-T and reverse-route options and the lifetime settings
 * first, then a static-only section when asked, and an ESP v3 section when the current device
 * supports it. Small helper panels group the hours:minutes:seconds fields, the traffic volume with
 * its optional unlimited box, and the Diffie-Hellman group row.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpn.sitetosite.CryptoOptionsPanel;
import com.cisco.pdm.vpn.sitetosite.GroupComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CryptoMapAdvancedPanel extends JPanel {
	JTextField hoursField = new JTextField(2), minutesField = new JTextField(2),
		secondsField = new JTextField(2), trafficVolumeField = new JTextField(10);

	JLabel placeholderLabel = new JLabel();
	JCheckBox enableNatTCheckBox = new JCheckBox("Enable NAT-T");
	JCheckBox reverseRouteCheckBox = new JCheckBox("Enable Reverse Route Injection");

	//Static - Detailed settings
	JComboBox deviceCertificateCombo = new JComboBox();
	JCheckBox sendCaChainCheckBox = new JCheckBox("Send CA certificate chain");
	JLabel ikeModeLabel = new JLabel();
	JComboBox ikeModeCombo = new JComboBox();
	JLabel dhGroupLabel = new JLabel("Diffie-Hellman Group:");
	GroupComboBox dhGroupCombo = new GroupComboBox(false);
	MaskedPasswordField preSharedKeyField = new MaskedPasswordField(15);

	CryptoOptionsPanel espV3Field = new CryptoOptionsPanel();

	JCheckBox unlimitedCheckBox = new JCheckBox("unlimited");

	/**
	 * Keeps the showPreSharedKey argument from the latest buildForm call.
	 */
	boolean isStaticCryptoMap;

	public CryptoMapAdvancedPanel() {
		setName("Tunnel Policy (Crypto Map) - Advanced");

		// The numeric entry fields are right-aligned.
		JTextField[] fs = {hoursField, minutesField, secondsField, trafficVolumeField};
		for (JTextField f : fs) {
			f.setHorizontalAlignment(SwingConstants.TRAILING);
		}
	}

	void buildForm(boolean showPreSharedKey) {
		isStaticCryptoMap = showPreSharedKey;
		// Clearing first lets buildForm run again with a different flag without adding a second
		// copy of every row.
		removeAll();
		// The layout has six columns, counting the gaps and the filler, so a span of 3 reaches the
		// second pref column and a span of 6 covers the whole row.
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);

		b.appendLineWithSpan(enableNatTCheckBox, 3);
		b.appendLineWithSpan(reverseRouteCheckBox, 3);
		b.appendSeparator("Security Association Lifetime Settings");
		b.appendLabelledLinePair("Time:", createLifetimePanel(), new JLabel("hh:mm:ss"));
		b.appendLabelledLinePair("Traffic Volume:", createTrafficVolumePanel(), new JLabel("KBytes"));

		if (showPreSharedKey) {
			b.appendSeparator("Static Crypto Map Only Settings");
			b.appendLabelledLinePair("Pre-shared Key:", preSharedKeyField, new JLabel("(for IKEv2 only)"));
			b.appendLabelledLine("Device Certificate:", deviceCertificateCombo);
			b.appendLabelledLine("", sendCaChainCheckBox);
			b.appendLabelledLine("IKE Negotiation Mode:", ikeModeCombo);
			b.appendLabelledLine("", createDhGroupPanel());
		}

		if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO)) {
			b.appendSeparator("ESP v3");
			b.appendLineWithSpan(espV3Field, 6);
		}
	}

	private Component createDhGroupPanel() {
		// A label followed by a 50dlu combo, with a paragraph gap after it.
		ExtendedFormBuilder b1 = new ExtendedFormBuilder("pref, lgap, 50dlu");
		b1.appendLinePair(dhGroupLabel, dhGroupCombo);
		b1.appendParagraphGap();
		return b1.getPanel();
	}

	private Component createTrafficVolumePanel() {
		// The unlimited check box is laid out only when the device reports feature 241.
		if (!MainFrameController.currentDevice().supportsFeature(241)) {
			return trafficVolumeField; //unlimited is not supported
		}

		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, rgap, pref");
		b.appendLinePair(unlimitedCheckBox, trafficVolumeField);
		unlimitedCheckBox.addItemListener(new ItemListener() {
			@Override public void itemStateChanged(ItemEvent e) {
				// The field is editable only while unlimited is unchecked. The listener reacts
				// only to changes, so a box already selected before the listener was added leaves
				// the field's state as it was.
				trafficVolumeField.setEnabled(e.getStateChange() == ItemEvent.DESELECTED);
			}
		});
		return b.getPanel();
	}

	private Component createLifetimePanel() {
		// Nine columns: three growing field columns, with a 1dlu gap on each side of the two colon
		// labels.
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow, 1dlu, pref, 1dlu, pref:grow, 1dlu, pref, 1dlu, pref:grow");
		b.append(hoursField, new JLabel(":"));
		b.append(minutesField, new JLabel(":"));
		b.appendLine(secondsField);
		return b.getPanel();
	}
}
