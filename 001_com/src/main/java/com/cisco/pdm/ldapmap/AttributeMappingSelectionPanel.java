/*
 * Fixed-layout panel for mapping LDAP attribute names to Cisco attribute names. A bordered
 * sub-panel holds an LDAP name text field and a Cisco name combo box. Add >> and << Remove buttons
 * sit in the middle, and the table of mappings is on the right. The fields are package-private, so
 * other classes in this package can reach them directly. The combo box draws its items through a
 * MappedListCellRenderer.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AttributeMappingSelectionPanel extends JPanel {
   	EnhancedTable table = new EnhancedTable();
	JScrollPane tableScroll;
	
	/**
	 * The bordered sub-panel has its own null layout, so its children's bounds are relative to it
	 * rather than to this panel.
	 */
	JPanel mappingPanel = new JPanel();

	JButton addButton = new JButton();
	JButton removeButton = new JButton();
	
	JLabel ciscoNameLabel = new JLabel();
	JComboBox ciscoNameCombo = new JComboBox();
	
	JLabel ldapNameLabel = new JLabel();
	JTextField ldapNameField = new JTextField();
	
	
	public AttributeMappingSelectionPanel() {
		// The scroll pane is created before initComponents, which positions and adds it.
		tableScroll = new JScrollPane(table);
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void initComponents() throws Exception {
		tableScroll.setBounds(new Rectangle(440, 20, 350, 270));
		removeButton.setBounds(new Rectangle(330, 150, 102, 25));
		// Remove starts disabled, while Add starts enabled.
		removeButton.setEnabled(false);
		removeButton.setText("<< Remove");
		addButton.setBounds(new Rectangle(330, 108, 102, 25));
		addButton.setText("Add >>");
		
		mappingPanel.setBorder(BorderFactory.createEtchedBorder());
		mappingPanel.setBounds(new Rectangle(10, 49, 310, 202));
		mappingPanel.setLayout(null);
		
		ciscoNameLabel.setText("Cisco Attribute Name:");
		ciscoNameLabel.setBounds(new Rectangle(13, 115, 145, 16));
		ciscoNameCombo.setBounds(new Rectangle(14, 138, 290, 20));
		
		ldapNameLabel.setText("LDAP Attribute Name:");
		ldapNameLabel.setBounds(new Rectangle(13, 26, 145, 16));
		ldapNameField.setBounds(new Rectangle(13, 49, 290, 21));
		
		mappingPanel.add(ciscoNameLabel);
		mappingPanel.add(ciscoNameCombo);
		mappingPanel.add(ldapNameLabel);
		mappingPanel.add(ldapNameField);
		
		this.add(mappingPanel);
		this.add(addButton);
		this.add(removeButton);
		this.add(tableScroll);
		
		this.setLayout(null);
		this.setSize(new Dimension(800, 300));
		
		// The map pairs the item "Group-Policy" with a longer label and is given to a
		// MappedListCellRenderer that wraps the combo's existing renderer.
		Map ref = new HashMap();
		ref.put("Group-Policy", "Group-Policy (replaces IETF-Radius-Class)");
		ciscoNameCombo.setRenderer(
			new MappedListCellRenderer(ciscoNameCombo.getRenderer(), ref));
		
	}
}
