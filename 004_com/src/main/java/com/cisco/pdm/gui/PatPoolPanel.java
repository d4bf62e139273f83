package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.StyledWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.shapes.Separator;

/**
 * Panel for PAT pool mapping.
 * 
 *  
 */
public class PatPoolPanel extends Panel {

    /**
     * Shows the interface choice and pool ID, three PAT modes, and the address range fields.
     */
    Label interfaceLabel = new Label();
    Choice interfaceChoice = new Choice();
    Label poolIdLabel = new Label();
    StyledWidget poolIdField = new StyledWidget();

    /*
     * Group box radio buttons related
     */
    Checkbox rangeCheckbox = new Checkbox();
    /**
     * The shared group makes the three checkboxes mutually exclusive radio buttons.
     */
    CheckboxGroup patModeGroup = new CheckboxGroup();
    Checkbox patCheckbox = new Checkbox();
    Checkbox patInterfaceCheckbox = new Checkbox();

    /*
     * members for the range panel
     */
    symantec.itools.widgets.BorderedPanel rangePanel = new symantec.itools.widgets.BorderedPanel();

    TextField rangeStartField = new TextField();
    TextField rangeEndField = new TextField();
    Label ipAddressLabel = new Label(); // label of the range start address

    Separator rangeSeparator = new Separator();
    Label networkMaskLabel = new Label();
    TextField networkMaskField = new TextField();

    /**
     * This constructor sets up the panel
     */
    public PatPoolPanel() {
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the components on the display panel
     */
    void layoutComponents() throws Exception {
        // No layout manager; every component is placed by its own bounds.
        setLayout(null);
        setSize(506, 299);

        /*
         * Set the labels of the interface label and the radio buttons
         */
        interfaceLabel.setText("Interface:");
        rangeCheckbox.setLabel("Range");
        patCheckbox.setLabel("Port Address Translation (PAT)");
        patInterfaceCheckbox.setLabel("Port Address Translation (PAT) using "
                + "the IP address of the interface");

        add(interfaceLabel);
        interfaceLabel.setBounds(24, 24, 72, 24);
        add(interfaceChoice);
        interfaceChoice.setBounds(108, 24, 120, 25);
        poolIdLabel.setText("Pool ID:");
        add(poolIdLabel);
        poolIdLabel.setBounds(276, 24, 60, 24);
        add(poolIdField);
        poolIdField.setBounds(336, 24, 60, 28);

        /*
         * Specify that these checkbox widgets are in a group
         */
        rangeCheckbox.setCheckboxGroup(patModeGroup);
        // Range is the default mode; setting it inside the group clears the other two.
        rangeCheckbox.setState(true); // default to top radio button set
        add(rangeCheckbox);
        rangeCheckbox.setBounds(new Rectangle(36, 72, 90, 20));
        patCheckbox.setCheckboxGroup(patModeGroup);
        add(patCheckbox);
        patCheckbox.setBounds(new Rectangle(36, 96, 220, 20));
        patInterfaceCheckbox.setCheckboxGroup(patModeGroup);
        add(patInterfaceCheckbox);
        patInterfaceCheckbox.setBounds(new Rectangle(36, 120, 450, 20));

        // The "range" panel holds the start and end address fields and
        // an optional network mask field

        rangePanel.setLayout(null);
        add(rangePanel);
        // Coordinates of the children added below are relative to rangePanel, so the start field
        // lands at x 130 on the panel.
        rangePanel.setBounds(48, 144, 436, 144);
        ipAddressLabel.setText("IP Address:");
        rangePanel.add(ipAddressLabel);
        ipAddressLabel.setBounds(2, 24, 68, 24);
        rangePanel.add(rangeStartField);
        rangeStartField.setBounds(82, 24, 144, 28);
        rangePanel.add(rangeSeparator);
        rangeSeparator.setBounds(238, 36, 12, 2);
        rangePanel.add(rangeEndField);
        rangeEndField.setBounds(262, 24, 144, 28);
        // Only the label marks the mask as optional; nothing here enforces it.
        networkMaskLabel.setText("Network Mask (optional):");
        rangePanel.add(networkMaskLabel);
        networkMaskLabel.setBounds(2, 72, 160, 24);
        rangePanel.add(networkMaskField);
        networkMaskField.setBounds(168, 72, 144, 28);

    }

}
