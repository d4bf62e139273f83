/*
 * Lays out, at fixed pixel positions, the first wizard page, where the user picks a site-to-site
 * or a remote access tunnel and the tunnel interface. The two checkboxes share one CheckboxGroup,
 * so they behave as radio buttons, and each sits beside a 200x100 picture of its tunnel kind.
 * Site-to-site is selected at construction. The interface choice is created empty and is filled by
 * other code through the package-private fields.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * This implements the tunnel type panel for the VPN wizard.
 */
public
class TunnelTypePanel extends Panel {
	Label titleLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	Label interfaceLabel = new Label();
	Checkbox siteToSiteCheckbox = new Checkbox();
	/**
	 * Shared by both tunnel type checkboxes, so selecting one clears the other.
	 */
	CheckboxGroup tunnelTypeGroup = new CheckboxGroup();
	Checkbox remoteAccessCheckbox = new Checkbox();
	Choice interfaceChoice = new Choice();
	Label tunnelTypeLabel = new Label();
	ImagePanel siteToSiteImage = new ImagePanel(PDMImages.newuscVPN);
	ImagePanel remoteAccessImage = new ImagePanel(PDMImages.newuscVPNRemote);

	public TunnelTypePanel() {
		// set null layout	
		setLayout(null);

		// set own size
		getInsets();
		// With a null layout nothing sizes the panel automatically; the interface row at y=400, 24
		// high, ends at 424, inside the 432 height.
		setSize(528, 432);

		titleLabel.setText("  VPN Tunnel Type (Step 1 of ...)");
		add(titleLabel);
		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setBounds(2,0,526,24);
		String s = "Use this wizard to configure new site-to-site VPN tunnels or new remote access VPN tunnels.  A tunnel between two devices is called a site-to-site tunnel and is bidirectional.  A tunnel established by calls from remote users such as telecommuters is called remote access tunnel.\n\nThis wizard creates basic tunnel configurations that you can edit later using the ";
		// The product name is appended to finish the last sentence of the description; a
		// PropertyVetoException is ignored.
		try { descriptionText.setText(s + FirewallUtils.getProductName() + "."); } catch (PropertyVetoException e) {}
		add(descriptionText);
		descriptionText.setBounds(36,48,456,128);
		tunnelTypeLabel.setText("VPN Tunnel Type:");
		add(tunnelTypeLabel);
		tunnelTypeLabel.setBounds(36,184,144,24);
		siteToSiteCheckbox.setCheckboxGroup(tunnelTypeGroup);
		// Makes site-to-site the default, so the group always starts with one box selected.
		siteToSiteCheckbox.setState(true);
		siteToSiteCheckbox.setLabel("Site-to-Site");
		add(siteToSiteCheckbox);
		siteToSiteCheckbox.setBounds(86,238,132,24);
		siteToSiteImage.setBounds(230,194,200,100);
		add(siteToSiteImage);
		remoteAccessCheckbox.setCheckboxGroup(tunnelTypeGroup);
		remoteAccessCheckbox.setLabel("Remote Access");
		add(remoteAccessCheckbox);
		remoteAccessCheckbox.setBounds(86,326,132,24);
		remoteAccessImage.setBounds(230,286,200,100);
		add(remoteAccessImage);
		interfaceLabel.setText("VPN Tunnel Interface:");
		add(interfaceLabel);
		interfaceLabel.setBounds(36,400,140,24);
		add(interfaceChoice);
		interfaceChoice.setBounds(180,402,120,25);
		// Runs the assembled text, product name included, through FeatureFlags.formatMessage.
		try {descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));} catch (PropertyVetoException e) {}
	}
}
