/*
 * Lays out a fixed 630 by 565 panel with a Name field above a tabbed pane, using absolute
 * positions. The preferred size is set to the same size so an enclosing layout keeps it. Layout
 * exceptions are printed and swallowed.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

class NamedPolicyPanel extends JPanel {
	NamedPolicyPanel() {
		try {
			layoutComponents();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		setLayout(null);
		// The tabs start at y 45, below the name row, which occupies y 10 to 31.
		tabs.setBounds(new Rectangle(15, 45, 610, 520));
		nameLabel.setText("Name:");
		nameLabel.setBounds(new Rectangle(31, 12, 57, 16));
		nameField.setToolTipText("");
		nameField.setBounds(new Rectangle(92, 10, 150, 21));
		add(nameLabel);
		add(nameField);
		add(tabs, null);
		setSize(new Dimension(630, 565));
		setPreferredSize(getSize());
	}

	JTabbedPane tabs = new JTabbedPane();
	JLabel nameLabel  = new JLabel();
	JTextField nameField = new JTextField();
}
