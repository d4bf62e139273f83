/*
 * Lays out, at fixed pixel positions, the wizard form for a new authentication server group
 * holding one server: group name, protocol, server IP address, interface, and a secret key with
 * its confirmation. The constructor does all the work and registers no listeners, so other classes
 * in the package must read the package-private fields directly. The secret key, the NT domain
 * controller name and the realm name pairs are all added at the same row (y=262), so they draw
 * over one another unless their visibility is changed.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.widgets.StyledWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * This implements the AAA server configuration panel for the 
 * VPN wizard.
 */
public
class AaaServerPanel extends Panel {
	Label hintLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	Label serverGroupLabel = new Label();
	StyledWidget serverGroupNameField = new StyledWidget();
	Label protocolLabel = new Label();
	Choice protocolChoice = new Choice();
	Label protocolSpacer = new Label();
	Label serverIpLabel = new Label();
	Label interfaceLabel = new Label();
	TextField serverIpField = new TextField();
	Choice interfaceChoice = new Choice();
	Label secretKeyLabel = new Label();

	/**
	 * Masked with '*' in the constructor, as is confirmSecretField.
	 */
	PairWidget secretKeyField = new PairWidget();
	Label confirmSecretLabel = new Label();
	PairWidget confirmSecretField = new PairWidget();

	// these share the position of the secret key fields and replace them
	// for some protocols
	Label ntDomainLabel = new Label();
	/**
	 * Has the same bounds (194,262) as secretKeyField, as does realmField.
	 */
	PairWidget ntDomainField = new PairWidget();
	Label realmLabel = new Label();
	PairWidget realmField = new PairWidget();

	// protocol types
	public static final int TACACS = 0;		// same as TACACS_PLUS
	/**
	 * TACACS and TACACS_PLUS are both 0, so code comparing against them cannot tell the two apart.
	 */
	public static final int TACACS_PLUS = 0;
	public static final int RADIUS = 1;
	public static final int SDI = 2;
	public static final int NT = 3;
	public static final int KERBEROS = 4;
	/**
	 * Equal to KERBEROS, so both names give the same index.
	 */
	public static final int KERBEROS_ALT = 4;

	public AaaServerPanel() {
		// set null layout	
		setLayout(null);

		// set own size
		getInsets();
		// With a null layout nothing sizes the panel automatically, so the size is fixed here.
		setSize(442, 350);

		// AlignedLabel.setText is declared to throw PropertyVetoException; if it is thrown, it is
		// ignored and the label keeps no text.
		try { descriptionText.setText("Here you can create a new Authentication server group containing one authentication server.  To add more servers to the group or change other AAA server settings, use Configuration > Properties > AAA Setup > AAA Servers."); } catch (PropertyVetoException e) {}
		add(descriptionText);
		descriptionText.setBounds(24,24,396,54);
		serverGroupLabel.setText("Server Group Name:");
		add(serverGroupLabel);
		serverGroupLabel.setBounds(24,92,154,24);
		add(serverGroupNameField);
		serverGroupNameField.setBounds(194,92,140,24);
		protocolLabel.setText("Authentication Protocol:");
		add(protocolLabel);
		protocolLabel.setBounds(24,134,154,24);
		protocolChoice.setBounds(194,134,140,24);
		protocolSpacer.setBounds(194,134,140,24);
		// Item order matches the protocol constants, so a selected index maps straight to them,
		// e.g. "NT" at index 3 equals NT.
		protocolChoice.addItem("TACACS+");
		protocolChoice.addItem("RADIUS");
		protocolChoice.addItem("SDI");
		protocolChoice.addItem("NT");
		protocolChoice.addItem("Kerberos");
		serverIpLabel.setText("Server IP Address:");
		add(serverIpLabel);
		serverIpLabel.setBounds(24,174,112,24);
		add(serverIpField);
		serverIpField.setBounds(194,174,140,24);
		interfaceLabel.setText("Interface:");
		add(interfaceLabel);
		interfaceLabel.setBounds(24,216,60,24);
		add(interfaceChoice);
		// No items are added here, so the choice stays empty until other code fills it.
		interfaceChoice.setBounds(194,218,140,24);
		secretKeyLabel.setText("Server Secret Key:");
		add(secretKeyLabel);
		secretKeyLabel.setBounds(24,262,120,24);
		add(secretKeyField);
		secretKeyField.setBounds(194,262,140,24);
		confirmSecretLabel.setText("Confirm Server Secret Key:");
		add(confirmSecretLabel);
		confirmSecretLabel.setBounds(24,302,154,24);
		add(confirmSecretField);
		confirmSecretField.setBounds(194,302,140,24);

		// set up the password widgets
		secretKeyField.setEchoChar('*');
		// The label text is set on the widget itself, separately from the neighbouring Label.
		secretKeyField.setLabelText("Server Secret Key");
		confirmSecretField.setEchoChar('*');
		confirmSecretField.setLabelText("Confirm Server Secret Key");

		// these fields are placed where the secret key fields are
		ntDomainLabel.setText("NT Domain Controller Name:");
		add(ntDomainLabel);
		ntDomainLabel.setBounds(24,262,164,24);
		add(ntDomainField);
		ntDomainField.setBounds(194,262,140,24);
		ntDomainField.setLabelText("NT Domain Controller Name");
		realmLabel.setText("Server Realm Name:");
		add(realmLabel);
		// Third label placed at y=262, over secretKeyLabel and ntDomainLabel.
		realmLabel.setBounds(24,262,154,24);
		add(realmField);
		realmField.setBounds(194,262,140,24);
		realmField.setLabelText("Server Realm Name");
	}
}
