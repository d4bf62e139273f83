/*
 * Lays out the attribute map's name label and text field above a vetoable tab pane at fixed pixel
 * positions. Its fields are package-private, so AttributeMapEditor reads and fills them directly.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.ui.db.VetoableTabbedPane;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class AttributeMapNamePanel extends JPanel {

	JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField();
	JTabbedPane tabs = new VetoableTabbedPane();

	public AttributeMapNamePanel() {
		// An exception during layout is only printed, which leaves the panel partly built.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void initComponents() throws Exception {
		nameLabel.setText("Name:");
		nameLabel.setBounds(new Rectangle(20, 10, 41, 16));
		nameField.setBounds(new Rectangle(77, 8, 123, 21));
		tabs.setBounds(new Rectangle(5, 50, 800, 330));
		add(nameLabel);
		add(nameField);
		add(tabs);
		// A null layout keeps the setBounds positions; the preferred size copies the fixed size so
		// that enclosing containers allot the full 810 by 390.
		this.setLayout(null);
		this.setSize(new Dimension(810, 390));
		this.setPreferredSize(this.getSize());
	}
	
}
