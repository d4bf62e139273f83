/*
 * Places an interface combo and a MAC address field, each with a caption, at fixed pixel positions
 * in a 285 by 125 panel.
 */
package com.cisco.pdm.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceMacPanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();
    JTextField macAddressField = new JTextField();
    JLabel interfaceLabel = new JLabel();
    JLabel macLabel = new JLabel();

    public InterfaceMacPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Component initialization. */
    void initComponents() throws Exception {
        // With no layout manager, the setBounds calls below are absolute positions; copying the
        // size into the preferred size lets a parent layout reserve the whole 285 by 125 area.
        setLayout(null);
        setSize(new Dimension(285, 125));
        setPreferredSize(getSize());

        add(interfaceCombo);
        interfaceCombo.setBounds(131, 24, 132, 24);

        add(macAddressField);
        macAddressField.setBounds(131, 66, 132, 24);

        macLabel.setText("MAC Address:");
        add(macLabel);
        macLabel.setBounds(23, 66, 100, 24);

        interfaceLabel.setText("Interface Name:");
        add(interfaceLabel);
        interfaceLabel.setBounds(23, 24, 96, 24);

        interfaceCombo.requestFocus();
    }
}
