/*
 * Lays out the value-map editor with fixed bounds. A combo at the top picks the custom name, a
 * bordered box on the left holds two text fields for a value pair, Add and Remove buttons sit in
 * the middle, and the table of mapped pairs is on the right. AttributeValueMapDialog fills the
 * combo, and AttributeValueEditor drives the fields, buttons and table through these
 * package-private fields.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.cisco.dmcommon.gui.widgets.table.DMTable;

public class AttributeValueEditPanel extends JPanel {

    JLabel customNameLabel = new JLabel();
    JComboBox nameCombo = new JComboBox();
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);

    JPanel mapPanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JLabel customValueLabel = new JLabel();
    JTextField customValueField = new JTextField();
    JLabel ciscoValueLabel = new JLabel();
    JTextField ciscoValueField = new JTextField();

    public AttributeValueEditPanel() {
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        customNameLabel.setText("Custom Name:");
        customNameLabel.setBounds(new Rectangle(10, 15, 94, 16));
        nameCombo.setBounds(new Rectangle(104, 13, 279, 20));
        // The table spans x 340 to 690 of the 700-wide panel, to the right of the box and the
        // buttons.
        tableScroll.setBounds(new Rectangle(340, 60, 350, 270));

        // The buttons occupy x 220 to 322, between the box ending at 212 and the table starting at
        // 340.
        removeButton.setBounds(new Rectangle(220, 203, 102, 25));
        // Remove starts disabled. AttributeValueEditor disables Add until both value fields hold
        // text.
        removeButton.setEnabled(false);
        removeButton.setText("<< Remove");
        addButton.setBounds(new Rectangle(220, 161, 102, 25));
        addButton.setText("Add >>");

        mapPanel.setBorder(BorderFactory.createEtchedBorder());
        // mapPanel has its own null layout, so the field bounds below are relative to this box at
        // (10, 100), not to the outer panel.
        mapPanel.setBounds(new Rectangle(10, 100, 202, 202));
        mapPanel.setLayout(null);
        customValueLabel.setText("Custom Value:");
        customValueLabel.setBounds(new Rectangle(13, 26, 145, 16));
        customValueField.setBounds(new Rectangle(14, 49, 175, 20));
        ciscoValueLabel.setText("Cisco Value:");
        ciscoValueLabel.setBounds(new Rectangle(13, 115, 145, 16));
        ciscoValueField.setBounds(new Rectangle(13, 138, 176, 21));
        mapPanel.add(customValueLabel);
        mapPanel.add(customValueField);
        mapPanel.add(ciscoValueLabel);
        mapPanel.add(ciscoValueField);

        add(customNameLabel);
        add(nameCombo);
        add(tableScroll);
        add(mapPanel);
        add(addButton);
        add(removeButton);
        setSize(new Dimension(700, 340));
        setPreferredSize(getSize());
        // setLayout(null) after the adds still leaves every component at the bounds set above. The
        // preferred size matches the fixed 700x340 size.
        setLayout(null);
    }
}
