/*
 * Lays out the form for one multicast filter rule with absolute positioning in a 400 by 246 panel.
 * An action combo sits at the top, then the source IP and netmask, then the destination IP and
 * netmask. Labels sit at x 31 and their controls at x 209, each 162 pixels wide. The fields are
 * package-private, so other code in this package reads and fills them directly.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.widgets.SubnetMaskComboBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilterRulePanel extends JPanel {

    JLabel sourceAddressLabel = new JLabel(),
            sourceNetmaskLabel = new JLabel(),
            actionLabel = new JLabel(),
            destinationNetmaskLabel = new JLabel(),
            destinationAddressLabel = new JLabel();

    JTextField sourceIpField = new JTextField(),
            destinationIpField = new JTextField();

    SubnetMaskComboBox sourceMaskCombo = new SubnetMaskComboBox(),
            destinationMaskCombo = new SubnetMaskComboBox();

    JComboBox actionCombo = new JComboBox();

    public FilterRulePanel() {
        // Any layout exception is printed and swallowed, so the constructor still returns a panel
        // that may be only partly built.
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        this.setSize(new Dimension(400, 246));
        // Copying the size into the preferred size keeps 400 by 246 under layout managers that
        // honor preferred sizes.
        this.setPreferredSize(this.getSize());

        sourceAddressLabel.setText("Source IP Address:");
        sourceAddressLabel.setBounds(new Rectangle(31, 65, 152, 21));
        // With a null layout, the setBounds calls before and after this line decide placement;
        // nothing resizes the children.
        this.setLayout(null);
        sourceIpField.setText("");
        sourceIpField.setBounds(new Rectangle(209, 62, 162, 28));
        sourceNetmaskLabel.setText("Source Netmask:");
        sourceNetmaskLabel.setBounds(new Rectangle(31, 95, 135, 31));
        sourceMaskCombo.setBounds(new Rectangle(209, 99, 162, 24));
        actionLabel.setText("Action:");
        actionLabel.setBounds(new Rectangle(31, 17, 131, 27));
        // actionCombo is created with no items in this class.
        actionCombo.setBounds(new Rectangle(209, 15, 162, 28));
        destinationMaskCombo.setBounds(new Rectangle(209, 203, 162, 24));
        destinationIpField.setBounds(new Rectangle(209, 159, 162, 28));
        destinationIpField.setText("");
        destinationAddressLabel.setBounds(new Rectangle(31, 164, 152, 21));
        destinationAddressLabel.setText("Destination IP Address:");
        destinationNetmaskLabel.setBounds(new Rectangle(31, 198, 135, 31));
        destinationNetmaskLabel.setText("Destination Netmask:");
        this.add(actionCombo, null);
        this.add(actionLabel, null);
        this.add(sourceIpField, null);
        this.add(sourceMaskCombo, null);
        this.add(sourceAddressLabel, null);
        this.add(sourceNetmaskLabel, null);
        this.add(destinationNetmaskLabel, null);
        this.add(destinationMaskCombo, null);
        this.add(destinationIpField, null);
        this.add(destinationAddressLabel, null);
    }
}
