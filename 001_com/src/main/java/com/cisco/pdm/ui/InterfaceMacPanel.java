/*
 * Lays out a fixed 285 by 125 panel with an interface combo box and a MAC address text field, each
 * beside its label; the constructor builds the layout and prints any exception.
 */
package com.cisco.pdm.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceMacPanel extends JPanel
{
    JComboBox interfaceCombo = new JComboBox();
    JTextField macField = new JTextField();
    JLabel interfaceLabel = new JLabel();
    JLabel macLabel = new JLabel();

    public InterfaceMacPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        // With no layout manager, every child is placed by the setBounds calls below, so the size
        // is also set as the preferred size for the enclosing container.
        setLayout(null);
        setSize(new Dimension(285, 125));
        setPreferredSize(getSize());
        add(interfaceCombo);
        interfaceCombo.setBounds(131, 24, 132, 24);
        add(macField);
        macField.setBounds(131, 66, 132, 24);
        macLabel.setText("MAC Address:");
        add(macLabel);
        macLabel.setBounds(23, 66, 100, 24);
        interfaceLabel.setText("Interface Name:");
        add(interfaceLabel);
        interfaceLabel.setBounds(23, 24, 96, 24);
        interfaceCombo.requestFocus();
    }
}
