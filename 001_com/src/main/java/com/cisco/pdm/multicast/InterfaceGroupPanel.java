/*
 * Fixed-position form that pairs an interface combo with a multicast group address field, each
 * beside its label. The widgets are package-visible so an editor can fill and read them.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceGroupPanel extends JPanel {
    JLabel interfaceLabel = new JLabel();
    JComboBox interfaceCombo = new JComboBox();
    JLabel groupLabel = new JLabel();
    JTextField groupField = new JTextField();

    public InterfaceGroupPanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(330, 176));
        // Copying the fixed 330 by 176 size into the preferred size gives enclosing containers a
        // size to use, since the null layout offers none based on the children.
        this.setPreferredSize(this.getSize());
        interfaceLabel.setText("Interface Name:");
        this.add(interfaceLabel);
        interfaceLabel.setBounds(20, 36, 110, 36);
        interfaceCombo.setBounds(new Rectangle(192, 36, 127, 30));
        groupLabel.setText("Multicast Group Address:");
        this.add(groupLabel);
        groupLabel.setBounds(new Rectangle(20, 96, 162, 36));
        this.add(groupField);
        this.add(interfaceCombo);
        groupField.setBounds(new Rectangle(192, 96, 125, 30));
    }

}
