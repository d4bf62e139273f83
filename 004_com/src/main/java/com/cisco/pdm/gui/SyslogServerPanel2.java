/*
 * Builds a fixed-position form for one syslog server entry. It has an interface choice, an IP
 * address field, TCP/UDP options in protocolGroup, a port field and an EMBLEM format checkbox.
 * Defaults are UDP selected and port text "514". No listeners are attached, so values must be read
 * from the package-private fields.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class SyslogServerPanel2 extends Panel  {
    public SyslogServerPanel2() {
    	try {
    		initComponents();
    	}
    	catch(Exception ex) {
    	    ex.printStackTrace();
        }
    }

	Choice interfaceChoice = new Choice();
	TextField ipAddressField = new TextField();
	Checkbox tcpCheckbox = new Checkbox();
	/**
	 * TCP and UDP share this group, so exactly one of them is shown as selected once UDP is given
	 * its initial state.
	 */
	CheckboxGroup protocolGroup = new CheckboxGroup();
	Checkbox udpCheckbox = new Checkbox();
	TextField portField = new TextField();
	Checkbox emblemCheckbox = new Checkbox();
	Label interfaceLabel = new Label();
	Label ipAddressLabel = new Label();
	Label protocolLabel = new Label();
	Label portLabel = new Label();


	void initComponents() throws Exception {
	    // With a null layout, each component below keeps the bounds set on it. The port label gets
	    // its bounds after it is added, which still takes effect before the panel is laid out for
	    // display.
	    setLayout(null);
		setSize(430,250);
		interfaceLabel.setText("Interface:");
		interfaceLabel.setBounds(new Rectangle(47, 10, 60, 38));
		interfaceChoice.setBounds(new Rectangle(125, 16, 108, 25));
		ipAddressField.setBounds(new Rectangle(124, 64, 132, 25));
		tcpCheckbox.setCheckboxGroup(protocolGroup);
		tcpCheckbox.setLabel("TCP");
		tcpCheckbox.setBounds(new Rectangle(124, 104, 58, 36));
		udpCheckbox.setCheckboxGroup(protocolGroup);
		udpCheckbox.setState(true);
		udpCheckbox.setLabel("UDP");
		udpCheckbox.setBounds(new Rectangle(203, 105, 69, 40));
		// The port default is stored as plain text; nothing here checks that the field holds a
		// number.
		portField.setText("514");
		portField.setBounds(new Rectangle(125, 157, 60, 28));
		emblemCheckbox.setLabel("Log messages in Cisco EMBLEM format (UDP only)");
		emblemCheckbox.setBounds(new Rectangle(46, 208, 323, 28));
		ipAddressLabel.setText("IP Address:");
		ipAddressLabel.setBounds(new Rectangle(49, 59, 70, 29));
		protocolLabel.setText("Protocol:");
		protocolLabel.setBounds(new Rectangle(48, 98, 60, 40));
		portLabel.setText("Port:");
		add(ipAddressLabel);
		add(protocolLabel);
		add(portLabel);
		add(interfaceLabel);
		add(interfaceChoice);
		add(ipAddressField);
		add(tcpCheckbox);
		add(udpCheckbox);
		add(portField);
		add(emblemCheckbox);
		portLabel.setBounds(new Rectangle(49, 151, 44, 40));
		interfaceChoice.requestFocus();
	}
}
