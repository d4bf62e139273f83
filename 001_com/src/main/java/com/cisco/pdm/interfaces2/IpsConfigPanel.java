/*
 * A Swing view that lays out the IPS sensor's basic settings in four titled sections: network
 * settings, login, global correlation participation, and traffic. The controls are package-visible
 * fields so the owning wizard page can read and fill them. The page is held only as a plain
 * reference through setPage or setOwner.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * View of the IPS basic configuration page (NetworkSettingsPanel): the sensor's network settings,
 * its login, the global correlation participation and whether all traffic is sent to the IPS.
 */
public class IpsConfigPanel extends JPanel implements WizardPageHolder {
    /**
     * The title text is built from the IPS product name returned by AsdmDeviceUtils.
     */
    private final JLabel titleLabel = LabelFactory.createTitleLabel(AsdmDeviceUtils.getIpsProductName() + " Basic Configuration");
    JTextField ipAddressField = new JTextField(15);
    SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
    JTextField gatewayField = new JTextField(15);
    /**
     * Unlike the other labels this one is kept as a field; it is added with its combo separately
     * at 354–355 rather than through the label-and-field append.
     */
    JLabel interfaceLabel = new JLabel("VLAN:");
    JComboBox interfaceCombo = new JComboBox();
    JTextField usernameField = new JTextField(15);
    JPasswordField passwordField = new JPasswordField(15);
    JPasswordField confirmPasswordField = new JPasswordField(15);
    JTextField proxyServerField = new JTextField(15);
    JTextField proxyPortField = new JTextField(6);
    JTextField primaryDnsField = new JTextField(15);
    JRadioButton fullRadio = new JRadioButton("Full");
    JRadioButton partialRadio = new JRadioButton("Partial");
    JRadioButton offRadio = new JRadioButton("Off");
    JCheckBox sendAllCheck = new JCheckBox("Send all traffic to the IPS");
    /**
     * The mode list is fixed in this order, so index 0 is Inline and index 1 is Promiscuous.
     */
    JComboBox modeCombo = new JComboBox(new String[] { "Inline", "Promiscuous" });
    private WizardPage owner;

    public IpsConfigPanel() {
        // Grouping makes the three correlation choices mutually exclusive. None is selected here,
        // so the owning page must set one.
        ButtonGroup group = new ButtonGroup();
        group.add(fullRadio);
        group.add(partialRadio);
        group.add(offRadio);

        // Five columns: an indent, the label, a label gap, the field, and a growing filler. The
        // title at 345 spans all five.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, default:grow", this);
        builder.appendLineWithSpan(titleLabel, 5);
        builder.appendSeparator("Network Settings");
        builder.indent();
        builder.append("IP Address:", ipAddressField);
        builder.nextLine();
        builder.append("Subnet Mask:", subnetMaskField);
        builder.nextLine();
        builder.append("Gateway:", gatewayField);
        builder.nextLine();
        builder.append(interfaceLabel);
        builder.append(interfaceCombo);
        builder.nextLine();
        builder.append("HTTP Proxy Server:", proxyServerField);
        builder.nextLine();
        builder.append("HTTP Proxy Port:", proxyPortField);
        builder.nextLine();
        builder.append("DNS Primary:", primaryDnsField);
        builder.nextLine();
        builder.unindent();
        builder.appendSeparator("Login");
        builder.indent();
        builder.append("Username:", usernameField);
        builder.nextLine();
        builder.append("Password:", passwordField);
        builder.nextLine();
        builder.append("Confirm Password:", confirmPasswordField);
        builder.nextLine();
        builder.unindent();
        builder.appendSeparator("Global Correlation Network Participation");
        builder.indent();
        // Each radio spans three columns, taking the label, gap and field columns, since it has no
        // separate label.
        builder.append(fullRadio, 3);
        builder.nextLine();
        builder.append(partialRadio, 3);
        builder.nextLine();
        builder.append(offRadio, 3);
        builder.nextLine();
        builder.unindent();
        builder.appendSeparator("Traffic");
        builder.indent();
        builder.append(sendAllCheck, 3);
        builder.nextLine();
        builder.append("Mode:", modeCombo);
        builder.nextLine();
    }

    /**
     * Accepts any WizardPage without a cast.
     */
    void setOwner(WizardPage owner) {
        this.owner = owner;
    }

    @Override
    public void setPage(WizardPage page) {
        // setPage and setOwner both store the same reference that getPage returns.
        setOwner(page);
    }

    @Override
    public WizardPage getPage() {
        return owner;
    }
}
