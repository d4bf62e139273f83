/*
 * Builds a fixed 312 by 215 form for one IP address pool. It has a name field, starting and ending
 * address fields and a netmask choice, each beside its label and placed by absolute pixel bounds.
 * It only creates and positions widgets; no values are read or checked here.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.widgets.StyledWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class IpPoolEditPanel extends Panel {

	StyledWidget nameField = new StyledWidget();
	TextField startingIpField = new TextField();
	TextField endingIpField = new TextField();
	NetmaskChoice subnetMaskField = new NetmaskChoice();
	Label nameLabel = new Label();
	Label endingIpLabel = new Label();
	Label startingIpLabel = new Label();
	Label subnetMaskLabel = new Label();

	/**
	 * Any exception from buildLayout is printed and swallowed, leaving the panel with whatever was
	 * laid out before the failure.
	 */
	public IpPoolEditPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null layout every component needs explicit bounds. Labels sit at x 32 and inputs at x
	 * 151, in 28-pixel-high rows that start at y 36 and step down 38 pixels (36, 74, 112, 150).
	 */
	void buildLayout() throws Exception {
		this.setLayout(null);
		this.setEnabled(true);
		subnetMaskField.setLayout(null);
		this.setSize(new Dimension(312, 215));
		nameLabel.setText("Name:");
		nameLabel.setBounds(new Rectangle(32, 36, 50, 28));
		nameField.setBounds(new Rectangle(151, 36, 108, 28));
		startingIpLabel.setText("Starting IP Address:");
		startingIpLabel.setBounds(new Rectangle(32, 74, 110, 28));
		startingIpField.setBounds(new Rectangle(151, 74, 108, 28));
		endingIpLabel.setText("Ending IP Address:");
		endingIpLabel.setBounds(new Rectangle(32, 112, 110, 28));
		endingIpField.setBounds(new Rectangle(151, 112, 108, 28));
		subnetMaskLabel.setText("Subnet Mask:");
		subnetMaskLabel.setBounds(new Rectangle(32, 150, 82, 28));
		subnetMaskField.setBounds(new Rectangle(151, 150, 135, 28));
		// The mask choice starts on the zero mask before any pool values are put into the form.
		subnetMaskField.selectZeroMask();

		this.add(startingIpLabel);
		this.add(endingIpLabel);
		this.add(subnetMaskLabel);
		this.add(nameLabel);
		this.add(nameField);
		this.add(startingIpField);
		this.add(endingIpField);
		this.add(subnetMaskField);
	}
}
