/*
 * Lays out the starting-point choice as two exclusive radio buttons, followed by a checkbox and an
 * address-and-mask row placed under the reset option by the indent calls. It adds no listeners, so
 * nothing here enables or disables the checkbox and address fields or reacts to the choice. The
 * owning page is passed in through setPage, and getPage returns it.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * View of the wizard's starting point page (FactoryResetPanel): keep and modify the existing
 * configuration, or reset to factory defaults, optionally with a new management address.
 */
public class StartingPointPanel extends JPanel implements WizardPageHolder {
    JRadioButton modifyRadio = new JRadioButton("Modify existing configuration");
    JRadioButton resetRadio = new JRadioButton("Reset configuration to factory defaults");
    JCheckBox configureIpCheck = new JCheckBox("Configure the IP address of the management interface");
    JLabel ipAddressLabel = new JLabel("IP Address:");
    JTextField ipAddressField = new JTextField(15);
    JLabel subnetMaskLabel = new JLabel("Subnet Mask:");
    SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
    private WizardPage owner;

    public StartingPointPanel() {
        // The group makes the two radio buttons exclusive; neither is selected here, so both stay
        // unselected until other code selects one.
        ButtonGroup group = new ButtonGroup();
        group.add(modifyRadio);
        group.add(resetRadio);
        // Five columns: two indent columns, then label, label gap and a growing field column; a
        // span of 5 covers a full row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, indent, pref, lgap, default:grow", this);
        builder.appendLineWithSpan(LabelFactory.createTitleLabel("Starting Point"), 5);
        builder.append(modifyRadio, 5);
        builder.nextLine();
        builder.append(resetRadio, 5);
        builder.nextLine();
        builder.indent();
        // The checkbox spans 4 of the 5 columns, one fewer than the radio buttons, matching the
        // single indent placed before it.
        builder.append(configureIpCheck, 4);
        builder.nextLine();
        builder.indent();
        builder.append(ipAddressLabel);
        builder.append(ipAddressField);
        builder.nextLine();
        builder.append(subnetMaskLabel);
        builder.append(subnetMaskField);
        builder.nextLine();
    }

    /**
     * Stores the page without checks; a later call replaces it.
     */
    void setOwner(WizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void setPage(WizardPage page) {
        // Delegates to setOwner, so both routes set the same field.
        setOwner(page);
    }

    @Override
    public WizardPage getPage() {
        // Null until setPage or setOwner has been called.
        return owner;
    }
}
