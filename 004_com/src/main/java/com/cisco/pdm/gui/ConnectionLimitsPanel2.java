/*
 * Builds a fixed-position form for per-host connection limits. It has a host/network picker
 * (interface, IP address, netmask and a browse button), fields for maximum TCP, UDP and embryonic
 * connections, and a checkbox for randomizing TCP sequence numbers. The panel holds no logic of
 * its own. Its widgets are package-visible fields so other code in the package can fill and read
 * them.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class ConnectionLimitsPanel2 extends Panel
{
	/**
	 * Four bordered boxes stack down the panel at y 0, 168, 320 and 472, each with a null layout
	 * of its own.
	 */
	BorderedPanel hostNetworkBox = new BorderedPanel();
	Choice interfaceChoice = new Choice();
	TextField ipAddressField = new TextField();
	NetmaskChoice maskField = new NetmaskChoice();
	Button browseButton = new Button();
	AlignedLabel hostNetworkHelp = new AlignedLabel();
	Label interfaceLabel = new Label();
	Label ipAddressLabel = new Label();
	Label maskLabel = new Label();
	BorderedPanel maxConnectionsBox = new BorderedPanel();
	AlignedLabel maxConnectionsHelp = new AlignedLabel();
	SizedWidget maxTcpField = new SizedWidget(10, 10);
	BorderedPanel embryonicBox = new BorderedPanel();
	AlignedLabel embryonicHelp = new AlignedLabel();
	SizedWidget maxEmbryonicField = new SizedWidget(10, 10);
	BorderedPanel randomSeqBox = new BorderedPanel();
	AlignedLabel randomSeqHelp = new AlignedLabel();
	Checkbox randomSeqCheckbox = new Checkbox();
	Label maxTcpLabel = new Label();
	Label maxEmbryonicLabel = new Label();
	Label maxUdpLabel = new Label();
	SizedWidget maxUdpField = new SizedWidget(10, 10);

	/**
	 * Any exception from layout or setup is printed and swallowed, so the constructor still
	 * returns a panel, perhaps only partly laid out.
	 */
	public ConnectionLimitsPanel2() {
		try {
			layoutComponents();
			// The help text carries a {0} placeholder, which FeatureFlags.formatMessage fills in.
			randomSeqHelp.setText(FeatureFlags.formatMessage(randomSeqHelp.getText()));
			maskField.selectNetmask("0.0.0.0");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null layout, every setBounds is in pixels relative to the parent container; the whole
	 * panel is 536 by 605.
	 */
	void layoutComponents() throws Exception {
		setLayout(null);
		setSize(new Dimension(536, 605));
		hostNetworkBox.setTitle("Host/Network");
		hostNetworkBox.setInnerBottom(0);
		hostNetworkBox.setTopMargin(3);
		hostNetworkBox.setOption(0);
		hostNetworkBox.setLayout(null);
		maxTcpLabel.setText("Maximum TCP Connections:");
		// The count labels and fields get their bounds before being added, and those bounds apply
		// inside whichever box receives them.
		maxTcpLabel.setBounds(new Rectangle(10, 32, 160, 28));
		maxEmbryonicLabel.setBounds(new Rectangle(10, 66, 196, 28));
		maxEmbryonicLabel.setText("Maximum Embryonic Connections:");
		maxUdpLabel.setBounds(new Rectangle(10, 65, 160, 28));
		maxUdpLabel.setText("Maximum UDP Connections:");
		maxUdpField.setBounds(new Rectangle(218, 73, 60, 28));
		add(hostNetworkBox);
		// This box is 164 pixels high, so the next box starts at y 168.
		hostNetworkBox.setBounds(10, 0, 520, 164);
		// The row at y 37 holds the interface choice. The row at y 73 holds the address, mask and
		// Browse button from left to right.
		hostNetworkBox.add(interfaceChoice);
		interfaceChoice.setBounds(88, 37, 102, 25);
		hostNetworkBox.add(ipAddressField);
		ipAddressField.setBounds(88, 73, 117, 28);
		hostNetworkBox.add(maskField);
		maskField.setBounds(268, 73, 140, 25);
		// The mask field also gets a null layout.
		maskField.setLayout(null);
		browseButton.setLabel("Browse...");
		hostNetworkBox.add(browseButton);
		browseButton.setBounds(416, 73, 65, 28);
		hostNetworkHelp.setText("Choose the Host/Network on an interface, to which the maximum connections, embryonic connections and random sequence setting confgured below will be applied.");
		hostNetworkBox.add(hostNetworkHelp);
		hostNetworkHelp.setBounds(2, 0, 494, 32);
		interfaceLabel.setText("Interface:");
		hostNetworkBox.add(interfaceLabel);
		interfaceLabel.setBounds(4, 37, 72, 27);
		ipAddressLabel.setText("IP address:");
		hostNetworkBox.add(ipAddressLabel);
		ipAddressLabel.setBounds(4, 73, 72, 27);
		maskLabel.setText("Mask:");
		hostNetworkBox.add(maskLabel);
		maskLabel.setBounds(218, 73, 50, 27);
		getInsets();
		maxConnectionsBox.setTitle("Maximum Connections");
		maxConnectionsBox.setInnerBottom(4);
		maxConnectionsBox.setTopMargin(6);
		maxConnectionsBox.setOption(0);
		maxConnectionsBox.setLayout(null);
		add(maxConnectionsBox);
		maxConnectionsBox.setBounds(new Rectangle(10, 168, 520, 144));
		maxConnectionsHelp.setText("Set the maximum number of connections permitted through this translation slot at the same time.  Use 0 to indicate unlimited connections.");
		maxConnectionsBox.add(maxConnectionsHelp);
		maxConnectionsHelp.setBounds(2, 0, 494, 32);
		maxConnectionsBox.add(maxTcpField);
		// The labels and the UDP field go into the box's content panel, while the help text and
		// TCP field are added to the box itself.
		maxConnectionsBox.getContentPanel().add(maxTcpLabel, null);
		maxConnectionsBox.getContentPanel().add(maxUdpLabel, null);
		maxConnectionsBox.getContentPanel().add(maxUdpField, null);
		maxTcpField.setBounds(new Rectangle(218, 32, 60, 28));
		embryonicBox.setTitle("Maximum Embryonic Connections");
		embryonicBox.setInnerBottom(4);
		embryonicBox.setTopMargin(6);
		embryonicBox.setOption(0);
		embryonicBox.setLayout(null);
		embryonicBox.setBounds(new Rectangle(14, 320, 520, 135));
		// The text says 0 means unlimited and a positive number turns on TCP Intercept; this panel
		// only displays that text.
		embryonicHelp.setText("Set the maximum number of embryonic connections.   An embryonic connection is a connection that has started but not yet established, like a TCP connection in a 3-way handshake state.   A positive number will enable the TCP Intercept feature.   Use 0 to indicate unlimited connections.");
		embryonicHelp.setBounds(2, 0, 494, 65);
		maxEmbryonicField.setBounds(new Rectangle(218, 66, 60, 28));
		randomSeqBox.setTitle("Randomize Sequence Number");
		randomSeqBox.setInnerBottom(4);
		randomSeqBox.setTopMargin(6);
		randomSeqBox.setOption(0);
		randomSeqBox.setLayout(null);
		randomSeqBox.setBounds(new Rectangle(9, 472, 520, 108));
		randomSeqHelp.setText("Randomize the sequence number of TCP packets.  Disabling this feature can potentially open a security hole in the device.  Disable this feature only if another inline {0} is also randomizing sequence numbers and the result is scrambling the data.");
		// The help text starts at x 38 to leave room for the checkbox placed at x 10.
		randomSeqHelp.setBounds(38, 0, 434, 73);
		// Sequence randomizing starts ticked by default.
		randomSeqCheckbox.setState(true);
		randomSeqBox.add(randomSeqHelp);
		randomSeqBox.add(randomSeqCheckbox);
		// embryonicBox and randomSeqBox get their bounds before being added to the panel, while
		// the first two boxes are added first.
		add(embryonicBox);
		embryonicBox.add(embryonicHelp);
		embryonicBox.getContentPanel().add(maxEmbryonicLabel, null);
		embryonicBox.add(maxEmbryonicField);
		add(randomSeqBox);
		randomSeqCheckbox.setBounds(10, 0, 24, 24);
	}
}
