/*
 * Fixed-layout panel with an LDAP name combo at the top, a bordered sub-panel holding LDAP value
 * and Cisco value fields, Add >> and << Remove buttons in the middle, and the mapping table on the
 * right. AttributeValueEditor fills and locks the combo, and AttributeMappingHandler drives the
 * fields, table and buttons through these package-private fields.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AttributeValuePanel extends JPanel {
	
	JLabel ldapNameLabel = new JLabel();
	/**
	 * Filled by AttributeValueEditor's constructor, then pruned or locked in its initialize.
	 */
	JComboBox ldapNameCombo = new JComboBox();
	
	EnhancedTable table = new EnhancedTable();
	JScrollPane tableScroll;
	
	JPanel mappingPanel = new JPanel();

	JButton addButton = new JButton();
	JButton removeButton = new JButton();
	
	JLabel ldapValueLabel = new JLabel();
	/**
	 * Both value fields get caret listeners from AttributeMappingHandler, which enables Add from
	 * their contents.
	 */
	JTextField ldapValueField = new JTextField();
	
	JLabel ciscoValueLabel = new JLabel();
	JTextField ciscoValueField = new JTextField();
	
	
	public AttributeValuePanel() {
		// The scroll pane must exist before initComponents positions and adds it.
		tableScroll = new JScrollPane(table);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void initComponents() throws Exception {
		ldapNameLabel.setText("LDAP Attribute Name:");
		ldapNameLabel.setBounds(new Rectangle(10, 15, 150, 16));
		ldapNameCombo.setBounds(new Rectangle(150, 13, 279, 20));
		
		tableScroll.setBounds(new Rectangle(340, 60, 350, 270));
		removeButton.setBounds(new Rectangle(220, 203, 102, 25));
		// Remove starts disabled, while Add starts enabled.
		removeButton.setEnabled(false);
		removeButton.setText("<< Remove");
		addButton.setBounds(new Rectangle(220, 161, 102, 25));
		addButton.setText("Add >>");
		
		mappingPanel.setBorder(BorderFactory.createEtchedBorder());
		// The sub-panel uses a null layout, so the value labels and fields are placed relative to
		// its own corner.
		mappingPanel.setBounds(new Rectangle(10, 100, 202, 202));
		mappingPanel.setLayout(null);
		
		ldapValueLabel.setText("LDAP Attribute Value:");
		ldapValueLabel.setBounds(new Rectangle(13, 26, 145, 16));
		ldapValueField.setBounds(new Rectangle(14, 49, 175, 20));
		
		ciscoValueLabel.setText("Cisco Attribute Value:");
		ciscoValueLabel.setBounds(new Rectangle(13, 115, 145, 16));
		ciscoValueField.setBounds(new Rectangle(13, 138, 176, 21));
		
		mappingPanel.add(ldapValueLabel);
		mappingPanel.add(ldapValueField);
		mappingPanel.add(ciscoValueLabel);
		mappingPanel.add(ciscoValueField);
		
		this.add(ldapNameLabel);
		this.add(ldapNameCombo);
		this.add(tableScroll);
		this.add(mappingPanel);
		this.add(addButton);
		this.add(removeButton);
		// The preferred size copies the fixed 700 by 340 size, so containers allot the full area
		// to this null-layout panel.
		this.setSize(new Dimension(700, 340));
		this.setPreferredSize(this.getSize());
		this.setLayout(null);
	}
}
