/*
 * Lays out the Swing controls for a user account's VPN policy settings. Most rows pair an Inherit
 * check box with a widget that holds an explicit value. The constructor chooses the protocol
 * panel's layout from the current device. buildLayout then adds rows through a seven-column form
 * builder, adding, leaving out or splitting rows according to what the device supports. The fields
 * are package-private and get no listeners or values here, so other classes in the package reach
 * them directly.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.b.ab.grouppolicy.widget.IdleTimeoutBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.IdleTimeoutPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.VpnProtocolPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class GroupPolicyPanel extends JPanel
{
    /**
     * Created in the constructor rather than at declaration because its layout depends on the
     * current device; its inherit check box is placed in the form apart from the panel itself.
     */
    VpnProtocolPanel tunnelProtocolsPanel;

    JCheckBox groupPolicyInherit = new JCheckBox("Inherit");
    JComboBox groupPolicyCombo = new JComboBox();

    JCheckBox tunnelLockInherit = new JCheckBox("Inherit");
    JComboBox tunnelLockCombo = new JComboBox();

    JCheckBox filterInherit = new JCheckBox("Inherit");
    JComboBox filterCombo = new JComboBox();
    JButton filterManageButton = new JButton("Manage");

    JCheckBox ipv6FilterInherit = new JCheckBox("Inherit");
    JComboBox ipv6FilterCombo = new JComboBox();
    JButton ipv6FilterManageButton = new JButton("Manage...");

    JCheckBox accessHoursInherit = new JCheckBox("Inherit");
    JComboBox accessHoursCombo = new JComboBox();
    JButton accessHoursManageButton = new JButton("Manage");

    JCheckBox loginsInherit = new JCheckBox("Inherit");
    JTextField loginsField = new JTextField();

    JCheckBox connectTimeInherit = new JCheckBox("Inherit");
    JCheckBox connectTimeUnlimited = new JCheckBox("Unlimited");
    JTextField connectTimeField = new JTextField(4);
    JLabel connectTimeLabel = new JLabel("Minutes");

    JCheckBox idleTimeoutInherit = new JCheckBox("Inherit");
    JTextField idleTimeoutField = new JTextField(4);
    JCheckBox idleTimeoutNone = new JCheckBox("None");
    JLabel idleTimeoutLabel = new JLabel("Minutes");
    /**
     * Not placed in the idle timeout row; it goes to the IdleTimeoutPanel together with
     * idleTimeoutNone.
     */
    JTextField idleTimeoutNoneField = new JTextField(4);

    JCheckBox sessionAlertDefault = new JCheckBox("Default");
    JTextField sessionAlertField = new JTextField(4);
    JLabel sessionAlertLabel = new JLabel("minutes");

    JCheckBox idleAlertDefault = new JCheckBox("Default");
    JTextField idleAlertField = new JTextField(4);
    JLabel idleAlertLabel = new JLabel("minutes");

    JCheckBox sessionAlertInherit = new JCheckBox("Inherit");
    JCheckBox idleAlertInherit = new JCheckBox("Inherit");

    JCheckBox storePasswordInherit = new JCheckBox("Inherit");
    JRadioButton storePasswordYes = new JRadioButton("Yes");
    JRadioButton storePasswordNo = new JRadioButton("No");

    JTextField ipv4AddressField = new JTextField(10);
    /**
     * Serves both dedicated-address layouts; IPv6 has no mask widget, because its prefix length is
     * typed into ipv6AddressField as the example label shows.
     */
    JComboBox subnetMaskCombo = new SubnetMaskComboBox();

    JTextField ipv6AddressField = new JTextField(20);

    JCheckBox sgtInherit = new JCheckBox("Inherit");
    JCheckBox sgtNone = new JCheckBox("None");
    NumberField sgtField = new NumberField(5);
    JLabel sgtRangeLabel = new JLabel("(2 - 65519)");

    public GroupPolicyPanel()
    {
        // The compact protocol layout is used only when the device is not phase one and its base
        // value is at least Firewall.baseValue.
        if (MainFrameController.currentDevice().isPhaseOne())
        {
            // A phase-one device gets the default layout whatever its base value.
            tunnelProtocolsPanel = new VpnProtocolPanel();
        }
        else if (MainFrameController.currentDevice().getBaseValue() >= Firewall.baseValue) 
        {
            tunnelProtocolsPanel = new VpnProtocolPanel(VpnProtocolPanel.compactLayout);
        }
        else 
        {
            tunnelProtocolsPanel = new VpnProtocolPanel();
        }

        try
        {
            // Layout errors are only printed, so a failure leaves the panel partly built instead
            // of failing the constructor.
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        String warnMessage = "Check an Inherit checkbox to let the corresponding setting take its value from the group policy.";
        // Content goes in columns 1, 3, 5 and 7, with gaps between them: label, Inherit box,
        // growing value widget, trailing widget such as a Manage button. A span of 7 crosses the
        // whole form.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);
        builder.appendLabel(warnMessage, 7);
        builder.appendParagraphGap();
        builder.appendLabelledLinePair("Group Policy:", groupPolicyInherit, groupPolicyCombo);
        
        // The protocol panel's own inherit box sits beside the label, and the panel itself spans
        // the last three columns on the following line.
        builder.append("Tunneling Protocols:", tunnelProtocolsPanel.inheritCheckBox);
        builder.appendLineWithSpan(tunnelProtocolsPanel, 3);
        
        // With the unified address type, one Filter row covers both address families; otherwise
        // separate IPv4 and IPv6 filter rows appear. The same test at the end decides whether an
        // IPv6 dedicated-address section is added.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
        {
            builder.appendLabelledLineTriple("Filter:", filterInherit, filterCombo, filterManageButton);
        }
        else
        {
            builder.appendLabelledLineTriple("IPv4 Filter:", filterInherit, filterCombo, filterManageButton);
            builder.appendLabelledLineTriple("IPv6 Filter:", ipv6FilterInherit, ipv6FilterCombo, ipv6FilterManageButton);
        }
        builder.appendLabelledLinePair("Connection Profile (Tunnel Group) Lock:", tunnelLockInherit, tunnelLockCombo);
        builder.appendLabelledLinePair("Store Password on Client System:", storePasswordInherit, createStoreOptionsPanel());
        // Without this feature the SGT widgets are still created as fields but are never added to
        // the panel.
        if(MainFrameController.currentDevice().isFeatureEnabled(262)) 
        {
            builder.append("Security Group Tag (SGT):", sgtInherit);
            builder.appendLineWithSpan(createCheckFieldRow(sgtNone, sgtField, sgtRangeLabel), 3);
        }
        
        builder.appendSeparator("Connection Settings");
        builder.appendLabelledLineTriple("Access Hours:", accessHoursInherit, accessHoursCombo, accessHoursManageButton);
        builder.appendLabelledLinePair("Simultaneous Logins:", loginsInherit, loginsField);
        // Check-field rows put the Inherit box beside the label and the option box, value field
        // and unit label on the line below, spanning three columns.
        builder.append("Maximum Connect Time:", connectTimeInherit);
        builder.appendLineWithSpan(createCheckFieldRow(connectTimeUnlimited, connectTimeField, connectTimeLabel), 3);
        builder.append("Idle Timeout:", idleTimeoutInherit);
        builder.appendLineWithSpan(createCheckFieldRow(idleTimeoutNone, idleTimeoutField, idleTimeoutLabel), 3);
        // The IdleTimeoutPanel shares the None check box with the row above and takes
        // idleTimeoutNoneField. The empty label fills the slot where an Inherit box would go.
        builder.appendLabelledLinePairWithSpan(
            "",
            new JLabel(),
            new IdleTimeoutPanel(false, idleTimeoutNone, idleTimeoutNoneField),
            4
        );

        // Alert rows are added only for devices that IdleTimeoutBinding reports as supported;
        // otherwise the alert widgets exist but stay off the panel.
        if (IdleTimeoutBinding.isSupportedVersion(MainFrameController.currentDevice()))
        {
            builder.appendSeparator("Timeout Alerts");
            builder.append("Session Alert Interval:", sessionAlertInherit);
            builder.appendLineWithSpan(createCheckFieldRow(sessionAlertDefault, sessionAlertField, sessionAlertLabel), 3);
            builder.append("Idle Alert Interval:", idleAlertInherit);
            builder.appendLineWithSpan(createCheckFieldRow(idleAlertDefault, idleAlertField, idleAlertLabel), 3);
            builder.appendLabel(
                    "Configure alert text messages and visual cues in Customization under " +
                    "Clientless SSL VPN Access-Portal-Customization-Edit-Portal Page-Timeout Alerts.",
                    7
                    );
        }
        
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
        {
            builder.appendSeparator("Dedicated IPv4 Address (Optional)");
            builder.appendLineWithSpan(createIpv4AddressPanel(), 7);
            builder.appendSeparator("Dedicated IPv6 Address (Optional)");
            builder.appendLineWithSpan(createIpv6AddressPanel(), 7);
        }
        else
        {
            builder.appendSeparator("Dedicated IP Address (Optional)");
            builder.appendLineWithSpan(createIpv4AddressPanel(), 7);
        }
    }

    /**
     * Builds its own small form, so the row's column layout is independent of the outer form's
     * columns.
     */
    private static JPanel createCheckFieldRow(JCheckBox check, JTextField field, JLabel label)
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref");
        builder.appendLineTriple(check, field, label);
        return builder.getPanel();
    }

    /**
     * Puts Yes and No side by side in a sub-panel that fills the value column of the
     * store-password row.
     */
    private JPanel createStoreOptionsPanel()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");

        builder.appendLinePair(storePasswordYes, storePasswordNo);
        return builder.getPanel();
    }

    private JPanel createIpv4AddressPanel()
    {
        // The fixed 80dlu first column matches the IPv6 panel, so the address labels line up
        // across both dedicated-address sections.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("80dlu, lgap, pref");
        builder.appendLabelledLine("IP Address:", ipv4AddressField);
        builder.appendLabelledLine("Subnet Mask:", subnetMaskCombo);
        return builder.getPanel();
    }

    private JPanel createIpv6AddressPanel()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("80dlu, lgap, pref, rgap, pref");
        // The disabled label is a greyed-out format hint showing an address with its prefix
        // length.
        JLabel example = new JLabel("e.g. 2001::300:100:200:1/64");
        example.setEnabled(false);
        builder.appendLabelledLinePair("IP Address:", ipv6AddressField, example);
        return builder.getPanel();
    }
}
