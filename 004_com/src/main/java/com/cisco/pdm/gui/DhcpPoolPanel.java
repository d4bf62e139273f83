/*
 * Lays out a fixed-size AWT panel for DHCP server settings: an interface caption with a value
 * label beside it, an enable checkbox, and pool start and end fields joined by a "to" label. It
 * only builds widgets; it attaches no listeners and reads or writes no configuration.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;

public class DhcpPoolPanel extends Panel {
    Label interfaceLabel = new Label();
    Label interfaceValue = new Label();
    Checkbox enableDhcpCheckbox = new Checkbox();
    Label poolLabel = new Label();
    PairWidget poolStartField = new PairWidget();
    Label toLabel = new Label();
    PairWidget poolEndField = new PairWidget();
	/**
	 * DhcpPoolPanel constructor
	 */
	public DhcpPoolPanel() {
		super();
		// Any exception from buildLayout is printed and swallowed, so construction always
		// completes even if the panel ends up only partly built.
		try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	void buildLayout() throws Exception {
        // With a null layout, each setBounds call below is an absolute pixel position inside the
        // 483 by 144 panel, so moving or resizing one widget means editing its coordinates by
        // hand.
        this.setLayout(null);
        this.setSize(483, 144);
        interfaceLabel.setText("Interface:");
        this.add(interfaceLabel);
        interfaceLabel.setBounds(24,12,60,28);
        this.add(interfaceValue);
        interfaceValue.setFont( UiConstants.labelFont );
        interfaceValue.setBounds(84,12,144,28);
        enableDhcpCheckbox.setLabel("Enable DHCP server");
        this.add(enableDhcpCheckbox);
        enableDhcpCheckbox.setFont( UiConstants.standardFont );
        enableDhcpCheckbox.setBounds(23,48,240,25);
        poolLabel.setText("DHCP Address Pool:");
        this.add(poolLabel);
        poolLabel.setBounds(23,84,133,24);
        this.add(poolStartField);
        poolStartField.setBounds(156,84,120,28);
        toLabel.setText("to");
        this.add(toLabel);
        toLabel.setBounds(288,84,24,28);
        this.add(poolEndField);
        poolEndField.setBounds(312,84,120,28);
    }
}
