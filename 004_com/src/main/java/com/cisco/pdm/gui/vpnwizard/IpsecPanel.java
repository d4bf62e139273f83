/*
 * Lays out, at fixed pixel positions, the wizard page for choosing IPSec encryption and
 * authentication algorithms: a coloured title bar, a wrapped description and two drop-down
 * choices. The choices are created empty; IpsecController fills them, selects defaults and reads
 * the selections through the package-private fields.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * This implements the IPSec policy panel for the VPN wizard.
 */
public
class IpsecPanel extends Panel {
	Label titleLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	Label encryptionLabel = new Label();
	Choice encryptionChoice = new Choice();
	Label authenticationLabel = new Label();
	Choice authenticationChoice = new Choice();

	public IpsecPanel() {
		// set null layout	
		setLayout(null);

		// set own size
		getInsets();
		// With a null layout nothing sizes the panel automatically, so the size is fixed here.
		setSize(528, 432);

		titleLabel.setText("  IPSec Encryption and Authentication");
		add(titleLabel);
		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setBounds(2,0,526,24);
		String s = "Select the encryption and authentication algorithms for this IPSec VPN tunnel.  Configurations on both sides of the connection must match exactly.";
		// If setText throws PropertyVetoException, the exception is ignored and the description
		// stays blank.
		try { descriptionText.setText(s); } catch (PropertyVetoException e) {}
		add(descriptionText);
		descriptionText.setBounds(36,48,456,96);
		encryptionLabel.setText("Encryption:");
		add(encryptionLabel);
		encryptionLabel.setBounds(96,176,96,28);
		add(encryptionChoice);
		encryptionChoice.setBounds(202,176,132,25);
		authenticationLabel.setText("Authentication:");
		add(authenticationLabel);
		authenticationLabel.setBounds(96,224,96,28);
		add(authenticationChoice);
		authenticationChoice.setBounds(202,224,132,25);
		// Reformats the text set above through FeatureFlags.formatMessage, so the text shown can
		// differ from the literal.
		try {descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));} catch (PropertyVetoException e) {}
	}
}
