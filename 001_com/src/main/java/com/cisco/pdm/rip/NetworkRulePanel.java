/*
 * Lays out the network rule fields, an action combo, an IP address field and a netmask combo, with
 * absolute positioning in a fixed 357 by 161 panel. FilterRuleEditor creates one instance, passes
 * it to RipNetworkRulePanel and shows it in a FrameDialog; no items are added to the action combo
 * here.
 */
package com.cisco.pdm.rip;

import com.cisco.ui.widgets.SubnetMaskComboBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NetworkRulePanel extends JPanel {

    JLabel ipAddressLabel = new JLabel();
    JTextField ipAddressField = new JTextField();
    JLabel netmaskLabel = new JLabel();
    SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();
    JLabel actionLabel = new JLabel();
    JComboBox actionCombo = new JComboBox();

    /**
     * Layout exceptions are printed and swallowed rather than thrown.
     */
    public NetworkRulePanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setSize(new Dimension(357, 161));
        this.setPreferredSize(this.getSize());

        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(31, 66, 86, 21));
        // Null layout, so each field depends on its setBounds values.
        this.setLayout(null);
        ipAddressField.setText("");
        ipAddressField.setBounds(new Rectangle(162, 66, 162, 24));
        netmaskLabel.setText("Netmask:");
        netmaskLabel.setBounds(new Rectangle(31, 112, 100, 21));
        netmaskField.setBounds(new Rectangle(162, 112, 162, 24));
        actionLabel.setText("Action:");
        actionLabel.setBounds(new Rectangle(31, 17, 131, 24));
        actionCombo.setBounds(new Rectangle(162, 17, 162, 24));

        this.add(actionLabel, null);
        this.add(netmaskLabel, null);
        this.add(ipAddressLabel, null);
        this.add(netmaskField, null);
        this.add(actionCombo, null);
        this.add(ipAddressField, null);

    }

}
