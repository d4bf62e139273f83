/*
 * The entry form for one PIM neighbor filter line: an interface combo, a permit or deny action, an
 * IP address and a subnet mask. NeighborFilterPanel.EntryEditor fills these package-visible
 * widgets in loadEntry and reads them back in isActive. The form itself holds no logic beyond the
 * layout.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

public class NeighborFilterEntryForm extends JPanel
{
    WrappingLabel interfaceNameLabel = new WrappingLabel();
    JComboBox interfaceCombo = new JComboBox();
    JLabel actionLabel = new JLabel();
    JComboBox actionCombo = new JComboBox();
    WrappingLabel ipAddressLabel = new WrappingLabel();
    JTextField ipAddressField = new JTextField();
    JLabel netmaskLabel = new JLabel();
    SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();

    public NeighborFilterEntryForm()
        {
        // Any exception from building the widgets is printed and swallowed, so a form is always
        // returned.
        try
            {
            initComponents();
            }
        catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    private void initComponents() throws Exception
    {
        setLayout(null);
        setSize(new Dimension(522, 178));
        // The preferred size is pinned to the fixed 522 by 178 because a null layout provides no
        // preferred size of its own.
        setPreferredSize(getSize());
        interfaceNameLabel.setText("Interface Name:");
        add(interfaceNameLabel);
        interfaceNameLabel.setBounds(20, 36, 60, 36);
        interfaceCombo.setBounds(new Rectangle(115, 36, 122, 30));
        actionLabel.setText("Action:");
        actionLabel.setBounds(new Rectangle(274, 36, 60, 24));
        actionCombo.setBounds(new Rectangle(346, 40, 157, 30));
        // The item order matters: index 0 is "permit", and EntryEditor.loadEntry selects index 0
        // as the default action for a new entry.
        actionCombo.addItem("permit");
        actionCombo.addItem("deny");
        ipAddressLabel.setText("IP Address:");
        add(ipAddressLabel);
        ipAddressLabel.setBounds(new Rectangle(20, 96, 91, 47));
        ipAddressField.setBounds(new Rectangle(115, 96, 120, 30));
        // The netmask label and field sit on the row below the action widgets, starting at the
        // same x of 274 and 346.
        netmaskLabel.setText("Netmask:");
        add(interfaceCombo);
        add(actionLabel);
        add(actionCombo);
        add(ipAddressField);
        add(netmaskField);
        add(netmaskLabel);
        netmaskLabel.setBounds(new Rectangle(274, 91, 65, 36));
        netmaskField.setBounds(new Rectangle(346, 99, 160, 30));
        }
}
