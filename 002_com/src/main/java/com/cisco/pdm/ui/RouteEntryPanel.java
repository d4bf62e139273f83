/*
 * Fixed-layout Swing form with a route-table combo box and four text fields (resource group, route
 * name, prefix, next hop), each beside a label. Its components are package-visible, so other code
 * in the package fills and reads them directly.
 */
package com.cisco.pdm.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RouteEntryPanel extends JPanel {
	JComboBox routeTableBox = new JComboBox();
	JTextField azureGroupField = new JTextField();
	JTextField routeNameField = new JTextField();
	JTextField prefixField = new JTextField();
	JTextField nextHopField = new JTextField();
	JLabel routeTableLabel = new JLabel();
	JLabel azureGroupLabel = new JLabel();
	JLabel routeNameLabel = new JLabel();
	JLabel prefixLabel = new JLabel();
	JLabel nextHopLabel = new JLabel();

	public RouteEntryPanel() {
		super();
		try {
			// An exception from initUi is printed and swallowed, so the panel can be left partly
			// built.
			initUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initUi() throws Exception {
		// With a null layout, each setBounds call is an absolute position. Rows sit 42 pixels
		// apart starting at y=24, labels start at x=23 and fields at x=141 with width 132, ending
		// at x=273 inside the 285-pixel width.
		setLayout(null);
		setSize(new Dimension(285, 250));
		// The preferred size copies the fixed 285x250 size, so parents that use layout managers
		// reserve that space.
		setPreferredSize(getSize());
		routeTableLabel.setText("Route Table:");
		add(routeTableLabel);
		routeTableLabel.setBounds(23, 24, 96, 24);

		add(routeTableBox);
		routeTableBox.setBounds(141, 24, 132, 24);

		azureGroupLabel.setName("Azure Resource Group");
		azureGroupLabel.setText("Azure Resource Group:");
		add(azureGroupLabel);
		azureGroupLabel.setBounds(23, 66, 120, 24);

		add(azureGroupField);
		azureGroupField.setBounds(141, 66, 132, 24);

		routeNameLabel.setName("Route Name");
		routeNameLabel.setText("Route Name:");
		add(routeNameLabel);
		routeNameLabel.setBounds(23, 108, 144, 24);

		add(routeNameField);
		routeNameField.setBounds(141, 108, 132, 24);

		prefixLabel.setName("Prefix Address/Mask");
		prefixLabel.setText("Prefix Address/Mask:");
		add(prefixLabel);
		prefixLabel.setBounds(23, 150, 168, 24);

		add(prefixField);
		prefixField.setBounds(141, 150, 132, 24);

		nextHopLabel.setName("Next Hop Address");
		nextHopLabel.setText("Next Hop Address:");
		add(nextHopLabel);
		nextHopLabel.setBounds(23, 192, 172, 24);
		nextHopField.setName("Next Hop Address");
		add(nextHopField);
		nextHopField.setBounds(141, 192, 132, 24);

		routeTableBox.requestFocus();
	}
}
