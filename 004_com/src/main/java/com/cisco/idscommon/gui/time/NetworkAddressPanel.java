/*
 * Lays out a small two-row form, an IP address field and a network mask list, each with a label to
 * its left, using a GridBagLayout. The constructor builds everything through initComponents and
 * prints any exception instead of throwing it, so a partly built panel can still be returned.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.NetmaskList;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.util.Locale;

/**
 * NetworkAddressPanel.java
 */
public class NetworkAddressPanel extends Panel{

Label ipAddressLabel = new Label();
InputField ipAddressField = new InputField();
Label netmaskLabel = new Label();
NetmaskList netmaskField = new NetmaskList();
GridBagLayout gridLayout = new GridBagLayout();

    /**
     * Constructor
     */
    public NetworkAddressPanel() {
        try {
            initComponents();
            }
        catch (Exception ex) {
            ex.printStackTrace();
            }
    }
    
    /**
     * Constructs and initializes the screen components
     */
    private void initComponents() throws Exception {
        ipAddressLabel.setText("IP Address:");
        this.setLayout(gridLayout);
        this.setLocale(Locale.getDefault());
        this.setSize(new Dimension(290, 131));
        netmaskLabel.setText("Network Mask:");
        // The mask list starts empty, so no mask is shown until one is set.
        netmaskField.setText("");
        this.add(ipAddressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 5, 0, 0), 44, 13));
        this.add(ipAddressField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 15, 0, 110), 54, 6));
        this.add(netmaskLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(22, 5, 43, 0), 28, 13));
        // Only this row has a vertical weight of 1.0 and fills in both directions, so extra height
        // goes to the mask list. Both inputs have a horizontal weight of 1.0 and a 110-pixel right
        // inset, so they widen with the panel but stop short of its right edge.
        this.add(netmaskField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(22, 15, 43, 110), 31, 6));
    }
    
}
