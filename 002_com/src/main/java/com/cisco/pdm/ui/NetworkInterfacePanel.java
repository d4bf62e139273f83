/*
 * Builds a form for an access type, an interface, an IP address, and either a mask or a prefix
 * length, with only one of the last two shown at a time. The mode field chooses which: 512, the
 * starting value, shows the mask, and any other value shows the prefix length. setMode redraws
 * that pair only when the mode changes. The constructor can leave out the access type row.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.components.NetmaskField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NetworkInterfacePanel extends JPanel {
    final ButtonGroup accessTypeGroup = new ButtonGroup();
    final JRadioButton asdmHttpsButton = new JRadioButton("ASDM/HTTPS");
    final JRadioButton telnetButton = new JRadioButton("Telnet");
    final JRadioButton sshButton = new JRadioButton("SSH");
    final JComboBox interfaceCombo = new JComboBox();
    final JTextField ipAddressField = new JTextField();
    final JLabel maskLabel = new JLabel("Mask:");
    final NetmaskField maskField = new NetmaskField();
    final JLabel prefixLengthLabel = new JLabel("Prefix Length:");
    final JTextField prefixLengthField = new JTextField();
    /**
     * Starts at 512, so a new panel shows the mask fields until setMode is given another value.
     */
    int mode = 512;

    public NetworkInterfacePanel() {
        this(true);
    }

    public NetworkInterfacePanel(boolean allowAccessType) {
        try {
            buildLayout(allowAccessType);

        } catch (Exception exc) {
            // A failure during layout is only printed; the panel is still created, possibly with
            // some rows missing.
            exc.printStackTrace();
        }
    }

    public void setMode(int newMode) {
        // Setting the current mode again does nothing.
        if (newMode != mode) {
            this.mode = newMode;
            updateVisibility();
        }
    }

    private void updateVisibility() {
        // All four are shown first, so a mode switch never leaves both pairs hidden.
        maskLabel.setVisible(true);
        maskField.setVisible(true);
        prefixLengthLabel.setVisible(true);
        prefixLengthField.setVisible(true);

        // mode 512 shows the mask, any other mode the prefix length
        if (mode == 512) {
            prefixLengthLabel.setVisible(false);
            prefixLengthField.setVisible(false);

        } else {
            maskLabel.setVisible(false);
            maskField.setVisible(false);
        }
    }

    private void buildLayout(boolean allowAccessType) {
        //Set preferred sizes.
        ipAddressField.setColumns(14);
        interfaceCombo.setPreferredSize(new Dimension(14, 20));
        maskField.setPreferredSize(new Dimension(14, 20));

        //Build access type panel.
        final FormBuilder accessTypeBuilder = new FormBuilder("pref, lgap, pref, lgap, pref");
        accessTypeBuilder.addButtonRow(asdmHttpsButton, telnetButton, sshButton);

        final FormBuilder builder = new FormBuilder("pref, lgap, pref", this, true);
        // Without an access type, the radio buttons are still created and grouped but never placed
        // on the panel.
        if (allowAccessType)
            builder.addLabeledRow("Access Type:", accessTypeBuilder.getPanel());
        builder.addLabeledRow("Interface Name:", interfaceCombo);
        builder.addLabeledRow("IP Address:", ipAddressField);
        builder.addComponentRow(maskLabel, maskField);
        builder.addComponentRow(prefixLengthLabel, prefixLengthField);

        // Grouping the three radio buttons lets only one access type be selected at a time.
        accessTypeGroup.add(asdmHttpsButton);
        accessTypeGroup.add(telnetButton);
        accessTypeGroup.add(sshButton);

        // Applies the starting mode, so a new panel shows only the mask pair.
        updateVisibility();
    }
}
