/*
 * Lays out a titled bordered panel for picking a host or network by IP address and mask, by name,
 * or by group, along with an interface choice. Three radio buttons in a single group select among
 * the three ways. All widgets are placed by absolute coordinates, and the alternatives overlap on
 * the same row, so other code must hide the ones not in use. The address, mask, name and group
 * widgets are public so that code can read and fill them.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.TextField;

public class HostNetworkPanel extends BorderedPanel {

    Checkbox ipAddressRadio;
    CheckboxGroup radioGroup;
    Checkbox nameRadio;
    Checkbox groupRadio;
    Choice interfaceChoice;
    public TextField ipAddressField;
    public NetmaskChoice maskField;
    Button browseButton;
    Label interfaceLabel;
    Label ipAddressLabel;
    Label maskLabel;
    public ChoicePanel nameField;
    Label nameLabel;
    public ChoicePanel groupField;
    Label groupLabel;
    AlignedLabel groupWarning;

    public HostNetworkPanel() {
        ipAddressRadio = new Checkbox();
        radioGroup = new CheckboxGroup();
        nameRadio = new Checkbox();
        groupRadio = new Checkbox();
        interfaceChoice = new Choice();
        ipAddressField = new TextField();
        maskField = new NetmaskChoice(false);
        browseButton = new Button();
        interfaceLabel = new Label();
        ipAddressLabel = new Label();
        maskLabel = new Label();
        nameField = new ChoicePanel();
        nameLabel = new Label();
        groupField = new ChoicePanel();
        groupLabel = new Label();
        groupWarning = new AlignedLabel();
        try {
            initComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // The name, IP address and group widgets share one area; only one set is shown at a time.
        this.setLayout(null);
        this.setSize(288, 182);
        this.setLeftMargin(0);
        this.setRightMargin(0);
        this.setTitle("Host/Network");
        this.setInnerBottom(2);
        this.setBottomMargin(0);
        this.setTopMargin(0);
        this.setOption(0);
        this.setInnerLeft(2);
        // Sharing radioGroup makes the three radio buttons mutually exclusive.
        ipAddressRadio.setCheckboxGroup(radioGroup);
        ipAddressRadio.setLabel("IP Address");
        add(ipAddressRadio);
        ipAddressRadio.setBounds(5, 2, 92, 28);
        nameRadio.setCheckboxGroup(radioGroup);
        nameRadio.setLabel("Name");
        add(nameRadio);
        nameRadio.setBounds(116, 2, 70, 28);
        groupRadio.setCheckboxGroup(radioGroup);
        groupRadio.setLabel("Group");
        add(groupRadio);
        groupRadio.setBounds(205, 2, 73, 28);
        add(interfaceChoice);
        interfaceChoice.setBounds(94, 38, 158, 21);
        add(ipAddressField);
        ipAddressField.setBounds(94, 76, 120, 28);
        add(maskField);
        maskField.setBounds(94, 116, 120, 25);
        browseButton.setLabel("...");
        add(browseButton);
        // The browse button sits just to the right of the IP address field, which ends at x 214.
        browseButton.setBounds(221, 76, 30, 24);
        interfaceLabel.setText("Interface:");
        add(interfaceLabel);
        interfaceLabel.setBounds(10, 38, 72, 24);
        ipAddressLabel.setText("IP address:");
        add(ipAddressLabel);
        ipAddressLabel.setBounds(10, 76, 72, 24);
        maskLabel.setText("Mask:");
        add(maskLabel);
        maskLabel.setBounds(10, 116, 72, 24);
        add(nameField);
        // The name field spans x 94 to 252, covering both the IP address field and the browse
        // button, and its label takes the IP address label's place.
        nameField.setBounds(94, 76, 158, 28);
        nameLabel.setText("Name:");
        add(nameLabel);
        nameLabel.setBounds(10, 76, 72, 24);
        add(groupField);
        // The group field and its label occupy that same row again.
        groupField.setBounds(94, 76, 158, 25);
        groupLabel.setText("Group:");
        add(groupLabel);
        groupLabel.setBounds(10, 76, 72, 24);
        // The warning text is built from the product name at construction; at y 114 it lies over
        // the mask row, so it overlaps the mask widgets when both are visible.
        groupWarning.setText(FirewallUtils.getProductName() + " cannot resolve this group to an interface.");
        add(groupWarning);
        groupWarning.setBounds(94, 114, 168, 48);
        
        // The name and group widgets are made not editable and given the read-only style, so the
        // user cannot type into them.
        nameField.setEditable(false);
        nameField.setReadOnlyStyle(true);
        groupField.setEditable(false);
        groupField.setReadOnlyStyle(true);
    }

}
