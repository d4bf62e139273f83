/*
 * Lays out, on a null-layout panel, the tunnel group's name field, a type selector and the tabbed
 * pane that holds the group's pages. Other code fills the fields and adds tabs through the
 * package-private fields.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * GroupNamePanel
 *
 * Simple few components laid out on a null panel
 */
class GroupNamePanel extends JPanel {
    JTabbedPane tabs       = new JTabbedPane();
    JLabel      nameLabel  = new JLabel();
    JTextField  nameField  = new JTextField();
    JLabel      typeLabel  = new JLabel();
    JComboBox   typeCombo  = new JComboBox();
    JTextField  typeField  =new JTextField();

    GroupNamePanel() {
        try {
            layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        this.setLayout(null);
        // The tabbed pane fills the area below the name and type row, which occupies the top 45
        // pixels.
        tabs.setBounds(15, 45, 610, 555);
        nameLabel.setText("Name:");
        nameLabel.setBounds(new Rectangle(31, 12, 57, 16));
        nameField.setToolTipText("");
        nameField.setBounds(new Rectangle(92, 10, 150, 21));
        typeLabel.setText("Type:");
        typeLabel.setBounds(new Rectangle(283, 12, 41, 16));
        typeCombo.setBounds(new Rectangle(321, 10, 250, 21));
        // The read-only type field takes the same rectangle as the type combo; neither one's
        // visibility is set here.
        typeField.setBounds(new Rectangle(321, 10, 250, 21)); 
        typeField.setEditable(false);
        this.add(nameLabel, null);
        this.add(nameField, null);
        this.add(typeLabel, null);
        this.add(typeCombo, null);
        this.add(typeField,null);
        this.add(tabs, null);
        setSize(new Dimension(630, 600));
        // Fixes the preferred size at 630 by 600 for containers that size this panel by its
        // preferred size.
        setPreferredSize( getSize() );
    }
}
