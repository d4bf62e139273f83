/*
 * Lays out the controls for one interface's settings as a form and keeps a back reference to the
 * WizardPage that drives it. The constructor groups the PPPoE, DHCP and static radios so at most
 * one is selected, builds the rows with ExtendedFormBuilder, and trims the subnet mask choices.
 * The fields are package-private so a page in this package can read and set them directly.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.addresspool.IpPoolComboBox;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * View of the outside interface settings tab (InterfaceEditorPanel): the interface, its name,
 * security level and enable state, and how it gets its address (PPPoE, DHCP or static, with the
 * cluster IP pool), laid out as the interface step's form (InterfacePage).
 */
public class InterfaceForm extends JPanel implements WizardPageHolder {
    JLabel interfaceLabel = new JLabel("Interface:");
    JComboBox interfaceCombo = new JComboBox();
    JCheckBox enabledCheck = new JCheckBox("Enable interface");
    JLabel nameButton = new JLabel("Interface Name:");
    JTextField nameField = new JTextField(22);
    JLabel securityLevelLabel = new JLabel("Security Level:");
    NumberField securityLevelField = new NumberField(3);
    /**
     * Starts with no text; it sits on the PPPoE radio's line ahead of the button, as dhcpLabel
     * does for the DHCP radio.
     */
    JLabel pppoeLabel = new JLabel();
    JRadioButton pppoeButton = new JRadioButton("Use PPPoE");
    JLabel dhcpLabel = new JLabel();
    JRadioButton dhcpButton = new JRadioButton("Use DHCP");
    JCheckBox dhcpRouteCheck = new JCheckBox("Obtain default route using DHCP");
    /**
     * Starts empty; the note lines below the DHCP and static choices get their text elsewhere.
     */
    JLabel dhcpNoteLabel = new JLabel();
    JRadioButton staticButton = new JRadioButton("Use the following IP address");
    JLabel staticNoteLabel = new JLabel();
    JLabel ipAddressLabel = new JLabel("IP Address:");
    JTextField ipAddressField = new JTextField(15);
    JLabel subnetMaskLabel = new JLabel("Subnet Mask:");
    SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
    JLabel clusterPoolLabel = new JLabel("IP Address Pool:");
    /**
     * Not built inline like the other fields because it needs the applet context from the
     * constructor.
     */
    IpPoolComboBox clusterPoolField;
    /**
     * Stays null until setPage is called.
     */
    private WizardPage page;

    public InterfaceForm(ManagerApplet context) {
        clusterPoolField = new IpPoolComboBox(context, 512, "ae_cluster_ip_pools");
        // Only the three address-source radios are grouped; the checkboxes stay independent.
        ButtonGroup connectionGroup = new ButtonGroup();
        connectionGroup.add(pppoeButton);
        connectionGroup.add(dhcpButton);
        connectionGroup.add(staticButton);

        ExtendedFormBuilder b = new ExtendedFormBuilder("indent, pref, lgap, default:grow", this, true);
        b.append(interfaceLabel, 2);
        b.appendLine(interfaceCombo);
        b.appendLineWithSpan(enabledCheck, 4);
        b.append(nameButton, 2);
        b.appendLine(nameField);
        b.append(securityLevelLabel, 2);
        b.appendLine(securityLevelField);
        b.appendSeparator("IP Address");
        b.append(pppoeLabel);
        b.appendLineWithSpan(pppoeButton, 3);
        b.append(dhcpLabel);
        b.appendLineWithSpan(dhcpButton, 3);
        // The indent and unindent pairs nest the DHCP route option and note under the DHCP radio,
        // and the address, mask and pool rows under the static radio.
        b.indent();
        b.appendLineWithSpan(dhcpRouteCheck, 3);
        b.appendLineWithSpan(dhcpNoteLabel, 3);
        b.unindent();
        b.appendLineWithSpan(staticButton, 4);
        b.indent();
        b.append(ipAddressLabel);
        b.appendLine(ipAddressField);
        b.append(subnetMaskLabel);
        b.appendLine(subnetMaskField);
        b.appendLinePair(clusterPoolLabel, clusterPoolField);
        b.appendLineWithSpan(staticNoteLabel, 3);
        b.unindent();

        // Runs after layout on the combo already placed in the form, so these two entries are
        // absent before the form is shown.
        subnetMaskField.removeAnyMask();
        subnetMaskField.removeLimitedBroadcastMask();
    }

    @Override
    public void setPage(WizardPage page) {
        // The page registers itself here.
        this.page = page;
    }

    @Override
    public WizardPage getPage() {
        return page;
    }
}
