/*
 * Lays out the name label and field above a large tabbed pane, all placed by fixed bounds.
 * AttributeMapDialog reads nameField and fills tabbedPane.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class AttributeMapNamePanel extends JPanel {
    JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();
    JTabbedPane tabbedPane = new JTabbedPane();

    public AttributeMapNamePanel() {
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        nameLabel.setText("Name:");
        nameLabel.setBounds(new Rectangle(20, 10, 41, 16));
        nameField.setBounds(new Rectangle(77, 8, 123, 21));

        tabbedPane.setBounds(new Rectangle(5, 50, 800, 330));
        add(nameLabel);
        add(nameField);
        add(tabbedPane);
        // A null layout makes the bounds above the real positions, and the preferred size equals
        // the fixed 810x390 size so containers reserve that space.
        setLayout(null);
        setSize(new Dimension(810, 390));
        setPreferredSize(getSize());
    }
}
