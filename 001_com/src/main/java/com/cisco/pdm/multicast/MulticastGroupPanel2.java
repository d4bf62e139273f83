/*
 * A fixed-size Swing form that lets the user pick an interface from a combo box and type a
 * multicast group address. It only lays out the widgets; filling the combo and reading the field
 * are left to the code that owns the panel.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MulticastGroupPanel2 extends JPanel
{
JLabel interfaceNameLabel = new JLabel();
JComboBox interfaceCombo = new JComboBox();
JLabel groupAddressLabel = new JLabel();
JTextField groupAddressField = new JTextField();

public MulticastGroupPanel2()
{
    try
    {
    initComponents();
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
}

void initComponents() throws Exception
    {
    setLayout(null);
    setSize(new Dimension(330,162));
    // The preferred size is made equal to the fixed 330 by 162 size because a null layout cannot
    // compute one, and containers that size by preference would otherwise collapse it.
    setPreferredSize(getSize());
    interfaceNameLabel.setText("Interface Name:");
    add(interfaceNameLabel);
    interfaceNameLabel.setBounds(20,36,110,36);
    interfaceCombo.setBounds(new Rectangle(182,36,108,30));
    groupAddressLabel.setText("Multicast Group Address:");
    add(groupAddressLabel);
    add(interfaceCombo);
    add(groupAddressField);
    groupAddressLabel.setBounds(new Rectangle(20,96,148,36));
    groupAddressField.setBounds(new Rectangle(182,96,125,30));
    }
}
