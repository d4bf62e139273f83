/*
 * Lays out the name-mapping tab with fixed bounds. A bordered box on the left holds the custom
 * name field above the fixed-name combo, Add and Remove buttons sit in the middle, and the table
 * of mapped pairs is on the right. NameMapEditor and NameMapTab use these package-private fields
 * directly.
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

public class NameMapPanel extends JPanel {
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);

    JPanel mapPanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JLabel ciscoNameLabel = new JLabel();
    JComboBox ciscoNameCombo = new JComboBox();
    JLabel customNameLabel = new JLabel();
    JTextField customNameField = new JTextField();

    public NameMapPanel() {
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The table spans x 440 to 790 of the 800-wide panel.
        tableScroll.setBounds(new Rectangle(440, 20, 350, 270));

        // Remove starts disabled, and NameMapEditor sets Add's state from the custom field.
        removeButton.setBounds(new Rectangle(330, 150, 102, 25));
        removeButton.setEnabled(false);
        removeButton.setText("<< Remove");
        addButton.setBounds(new Rectangle(330, 108, 102, 25));
        addButton.setText("Add >>");

        mapPanel.setBorder(BorderFactory.createEtchedBorder());
        mapPanel.setBounds(new Rectangle(10, 49, 310, 202));
        // With its own null layout, mapPanel positions the fields below relative to the box at
        // (10, 49), with the custom field above the combo.
        mapPanel.setLayout(null);
        ciscoNameLabel.setText("Cisco Name:");
        ciscoNameLabel.setBounds(new Rectangle(13, 115, 145, 16));
        ciscoNameCombo.setBounds(new Rectangle(14, 138, 290, 20));
        customNameLabel.setText("Custom Name:");
        customNameLabel.setBounds(new Rectangle(13, 26, 145, 16));
        customNameField.setBounds(new Rectangle(13, 49, 290, 21));
        mapPanel.add(ciscoNameLabel);
        mapPanel.add(ciscoNameCombo);
        mapPanel.add(customNameLabel);
        mapPanel.add(customNameField);

        add(mapPanel);
        add(addButton);
        add(removeButton);
        add(tableScroll);
        // setLayout(null) after the adds still places every component by the bounds above. Only
        // the size is set here, not a preferred size.
        setLayout(null);
        setSize(new Dimension(800, 300));
    }
}
