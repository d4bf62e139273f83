/*
 * Lays out, with absolute positions, a TFTP server form: a description, an Enable checkbox, an
 * interface choice, and IP address and path fields, each with a label. The constructor builds the
 * form and then passes the description through FeatureFlags.formatMessage for its {0} placeholder,
 * printing any exception.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

public class TftpServerPanel2 extends Panel {

    symantec.itools.widgets.AlignedLabel    descriptionLabel    = new symantec.itools.widgets.AlignedLabel();
    Checkbox        enableCheckbox      = new Checkbox();
    Choice          interfaceChoice     = new Choice();
    PairWidget      ipAddressField      = new PairWidget();
    PairWidget      pathField           = new PairWidget();
    Label           ipAddressLabel      = new Label();
    Label           pathLabel           = new Label();
    Label           interfaceNameLabel  = new Label();

    public TftpServerPanel2() {
        try {
            // Must run before the formatMessage call, which reads the template text set in
            // initComponents.
            initComponents();
            // make the messages name-specific
            descriptionLabel.setText (FeatureFlags.formatMessage (descriptionLabel.getText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        getInsets();
        setSize(580, 380);

        // The {0} placeholder is left for formatMessage to fill in the constructor.
        descriptionLabel.setText("Specify a TFTP server IP address and path to which the {0} configuration file can be saved.");
        add(descriptionLabel);
        descriptionLabel.setBounds(12,12,500,40);
        enableCheckbox.setLabel("Enable");
        add(enableCheckbox);
        // Rows are 48 pixels apart: 84 for Enable and the interface, 132 for the IP address, 180
        // for the path.
        enableCheckbox.setBounds(48,84,84,28);
        add(interfaceChoice);
        interfaceChoice.setBounds(240,84,132,25);
        add(ipAddressField);
        ipAddressField.setBounds(240,132,132,28);
        add(pathField);
        pathField.setBounds(240,180,216,28);
        ipAddressLabel.setText("IP Address:");
        add(ipAddressLabel);
        // Labels start at x 132 and fields at x 240; the path field is wider, 216 against 132.
        ipAddressLabel.setBounds(132,132,72,28);
        pathLabel.setText("Path:");
        add(pathLabel);
        pathLabel.setBounds(132,180,36,28);
        interfaceNameLabel.setText("Interface Name:");
        add(interfaceNameLabel);
        // The interface label sits at y 82, two pixels above its choice at 84.
        interfaceNameLabel.setBounds(132,82,96,28);
    }

}
