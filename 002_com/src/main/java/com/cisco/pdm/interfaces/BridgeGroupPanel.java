/*
 * Builds a fixed-layout Swing form for a bridge group with fields for the group name, IP address,
 * subnet mask and a description area. The constructor lays out the components, then lets the group
 * field accept empty input and sets up the mask field's list of masks and its reset value. An
 * exception during layout is printed, not thrown, so the panel is still constructed.
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.gui.swing.components.OutputArea;
import com.cisco.gui.swing.components.text.HostField;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class BridgeGroupPanel extends JPanel {
	JLabel bridgeGroupLabel = new JLabel();
	JLabel ipAddressLabel = new JLabel();
	JTextField ipAddressField = new JTextField();
	JLabel subnetMaskLabel = new JLabel();
	NetmaskField subnetMaskField = new NetmaskField();
	OutputArea descriptionField = new OutputArea();
	JLabel descriptionLabel = new JLabel();
	HostField bridgeGroupField = new HostField();
	public BridgeGroupPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run after initComponents and outside its try block, so they apply even if layout
		// failed part way.
		bridgeGroupField.setAllowEmpty(true);
		subnetMaskField.initMasks();
		subnetMaskField.resetMask();
	}
	void initComponents () throws Exception {
		// Null layout means absolute positioning: each component gets explicit bounds, so moving
		// one means editing its Rectangle. The 420x213 size also becomes the preferred size for
		// containers that honour it.
		setLayout(null);
		setSize(new Dimension(420,213));
		setPreferredSize(getSize());
		bridgeGroupLabel.setText("Bridge Group:");
		bridgeGroupLabel.setBounds(new Rectangle(37,21,105,28));
		descriptionLabel.setBounds(new Rectangle(37,135,88,29));
		descriptionLabel.setText("Description:");
		descriptionField.setBounds(new Rectangle(170,135,224,63));
		descriptionField.setFont(UiFonts.textFont);
		ipAddressLabel.setText("IP Address:");
   		 ipAddressLabel.setBounds(new Rectangle(37,59,73,28));
   		 ipAddressField.setBounds(new Rectangle(169,58,140,27));
   		 subnetMaskLabel.setText("Subnet Mask:");
		subnetMaskLabel.setBounds(new Rectangle(37,97,77,28));
		subnetMaskField.setBounds(new Rectangle(170,97,140,27));
		bridgeGroupField.setSelectionStart(11);
		bridgeGroupField.setText("");
		bridgeGroupField.setBounds(new Rectangle(169,19,140,27));
		// Only components added here are shown; setting bounds alone does not place a component in
		// the panel.
		add(bridgeGroupField,null);
		add(ipAddressField,null);
		add(subnetMaskField,null);
		add(ipAddressLabel,null);
		add(subnetMaskLabel,null);
		add(bridgeGroupLabel);
	    add(descriptionLabel);
	    add(descriptionField);

	}

}
