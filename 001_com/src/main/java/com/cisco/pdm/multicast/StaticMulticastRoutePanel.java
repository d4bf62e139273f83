/*
 * Lays out a fixed-position 400x200 form for a static multicast route. From top to bottom it has
 * an action combo, a group address text field, and a netmask chosen from a SubnetMaskComboBox. The
 * fields are package-private for use by other classes in the package.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.widgets.SubnetMaskComboBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StaticMulticastRoutePanel extends JPanel
{
    JLabel groupAddressLabel = new JLabel();
    JTextField groupAddressField = new JTextField();
    JLabel netmaskLabel = new JLabel();
    SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();
    JLabel actionLabel = new JLabel();
    /**
     * Starts empty; nothing in this class adds items to it.
     */
    JComboBox actionCombo = new JComboBox();

    public StaticMulticastRoutePanel() {
        // Any setup exception is only printed, so the panel is still returned.
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setSize(new Dimension(400, 200));
        // Mirrors the fixed size into the preferred size so parents with layout managers reserve
        // 400x200.
        this.setPreferredSize(getSize());
        groupAddressLabel.setText("Multicast Group Address:");
        groupAddressLabel.setBounds(new Rectangle(31, 62, 152, 21));
        this.setLayout(null);
        groupAddressField.setText("");
        groupAddressField.setBounds(new Rectangle(209, 62, 162, 28));
        netmaskLabel.setText("Netmask:");
        netmaskLabel.setBounds(new Rectangle(31, 112, 135, 31));
        netmaskField.setBounds(new Rectangle(209, 112, 162, 30));
        actionLabel.setText("Action:");
        actionLabel.setBounds(new Rectangle(31, 17, 131, 27));
        // The action row is placed above the address row, even though it is added to the panel
        // first.
        actionCombo.setBounds(new Rectangle(209, 15, 162, 28));
        this.add(actionCombo, null);
        this.add(actionLabel, null);
        this.add(groupAddressLabel, null);
        this.add(groupAddressField, null);
        this.add(netmaskField, null);
        this.add(netmaskLabel, null);
    }

}
