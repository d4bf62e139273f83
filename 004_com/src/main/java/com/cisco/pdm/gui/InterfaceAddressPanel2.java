/*
 * Lays out a fixed 430 by 270 form with an interface name choice, an IP address field and a
 * netmask chooser, each beside its label at an absolute position. Errors during construction are
 * printed rather than thrown.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class InterfaceAddressPanel2 extends Panel
{
    Choice interfaceChoice = new Choice();
	TextField ipAddressField = new TextField();
	NetmaskChoice maskPanel = new NetmaskChoice();
	Label ipAddressLabel = new Label();
	Label interfaceLabel = new Label();
	Label maskLabel = new Label();

	public InterfaceAddressPanel2() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		this.setLayout(null);
		this.setSize(430, 270);
		this.add(interfaceChoice);
		interfaceChoice.setBounds(192, 24, 132, 25);
		this.add(ipAddressField);
		ipAddressField.setBounds(192, 72, 132, 28);
		// The mask chooser also gets a null layout before it is added and placed at its bounds.
		maskPanel.setLayout(null);
		this.add(maskPanel);
		maskPanel.setBounds(new Rectangle(192, 120, 132, 24));
		ipAddressLabel.setText("IP Address:");
		this.add(ipAddressLabel);
		ipAddressLabel.setBounds(84, 62, 100, 40);
		interfaceLabel.setText("Interface Name:");
		this.add(interfaceLabel);
		interfaceLabel.setBounds(84, 16, 96, 40);
		maskLabel.setText("Mask:");
		this.add(maskLabel);
		maskLabel.setBounds(84, 117, 100, 28);
		interfaceChoice.requestFocus();
	}
}
