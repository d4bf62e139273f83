/*
 * Lays out the widgets for a group policy's general settings: name, banner, address pools, and a
 * collapsed "More Options" section that holds the rest. The widget fields have package access and
 * are created with the object whether or not a row for them is laid out, so editors built
 * elsewhere can bind to them. Which rows appear, and their labels, depend on the current device
 * read at construction time. That covers its feature flags, its support for unified address types,
 * and the smart-card setting of the policy named "DfltGrpPolicy". Nothing here loads or saves
 * policy values.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.b.ab.grouppolicy.widget.IdleTimeoutPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.VpnProtocolPanel;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;
import com.cisco.swing.field.NumberField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel holding the general settings of a group policy.
 */
class GroupPolicyPanel extends JPanel {
    JCheckBox bannerInherit = new JCheckBox("Inherit");
    JCheckBox scepUrlInherit = new JCheckBox("Inherit");
    JTextField nameField = new JTextField(30);
    AutoResizingTextArea bannerArea = new ConstrainedTextArea(2, 5, 30);
    AutoResizingTextArea scepUrlArea = new ConstrainedTextArea(1, 5, 30);
    JCheckBox addressPoolsInherit = new JCheckBox("Inherit");
    JTextField addressPoolsField = new JTextField(30);
    JButton addressPoolsButton = new JButton("Select...");
    final JCheckBox ipv6PoolsInherit = new JCheckBox("Inherit");
    final JTextField ipv6PoolsField = new JTextField(30);
    final JButton ipv6PoolsButton = new JButton("Select...");
    JCheckBox loginsInherit = new JCheckBox("Inherit");
    JTextField loginsField = new JTextField(20);
    JCheckBox ipv4FilterInherit = new JCheckBox("Inherit");
    JComboBox ipv4FilterCombo = new JComboBox();
    JButton ipv4FilterButton = new JButton("Manage...");
    JCheckBox ipv6FilterInherit = new JCheckBox("Inherit");
    JComboBox ipv6FilterCombo = new JComboBox();
    JButton ipv6FilterButton = new JButton("Manage...");
    JCheckBox nacInherit = new JCheckBox("Inherit");
    JComboBox nacCombo = new JComboBox();
    JButton nacButton = new JButton("Manage...");
    JCheckBox accessHoursInherit = new JCheckBox("Inherit");
    JComboBox accessHoursCombo = new JComboBox();
    JButton accessHoursButton = new JButton("Manage...");
    JCheckBox vlanInherit = new JCheckBox("Inherit");
    JComboBox vlanCombo = new JComboBox();
    JCheckBox idleTimeoutInherit = new JCheckBox("Inherit");
    JCheckBox idleTimeoutNone = new JCheckBox("None");
    JTextField idleTimeoutField = new JTextField(4);
    JLabel idleTimeoutLabel = new JLabel("minutes");
    JTextField disconnectTimeField = new JTextField(4);
    JCheckBox maxConnectInherit = new JCheckBox("Inherit");
    JCheckBox maxConnectUnlimited = new JCheckBox("Unlimited");
    JTextField maxConnectField = new JTextField(4);
    JLabel maxConnectLabel = new JLabel("minutes");
    /**
     * Created in the constructor rather than at declaration because its layout depends on the
     * device; it must exist before layoutFields runs, since the More Options section adds it.
     */
    VpnProtocolPanel policyModel;
    JCheckBox smartCardInherit = new JCheckBox("Inherit");
    JRadioButton disconnectRadio = new JRadioButton("Disconnect");
    JRadioButton keepConnectionRadio = new JRadioButton("Keep the connection");
    JCheckBox tunnelGroupLockInherit = new JCheckBox("Inherit");
    JComboBox tunnelGroupLockCombo = new JComboBox();
    JCheckBox sgtInherit = new JCheckBox("Inherit");
    JCheckBox sgtNone = new JCheckBox("None");
    NumberField sgtField = new NumberField(5);
    /**
     * This is display text only; nothing in this class enforces the range.
     */
    JLabel sgtRangeLabel = new JLabel("(2 - 65519)");
    JCheckBox periodicAuthInherit = new JCheckBox("Inherit");
    JCheckBox periodicAuthUnlimited = new JCheckBox("Unlimited");
    JTextField periodicAuthField = new JTextField(4);
    JLabel hoursLabel = new JLabel("hours");

    /**
     * The protocol panel is chosen first, then the form is laid out. Any exception from the layout
     * is printed and swallowed, so construction still completes, possibly with some rows missing.
     */
    GroupPolicyPanel() {
        if (MainFrameController.currentDevice().isPhaseOne()) {
            policyModel = new VpnProtocolPanel();
        } else {
            // Only non-phase-one devices whose base value is at least Firewall.baseValue get
            // the compact protocol layout. Phase-one devices always get the default one.
            if (MainFrameController.currentDevice().getBaseValue() >= Firewall.baseValue) {
                policyModel = new VpnProtocolPanel(VpnProtocolPanel.compactLayout);
            } else {
                policyModel = new VpnProtocolPanel();
            }
        }

        try {
            layoutFields();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutFields() throws Exception {
        addressPoolsField.setToolTipText("Comma, semicolon or space delimited address-pool names. up to 6 entries");

        // Seven columns: label, inherit box, a growing field and a trailing button, with gaps.
        // Spans below count these columns, so 7 covers the full width.
        final ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref:grow, rgap, pref", this, true);

        fb.appendLabelledLineWithSpan("Name:", nameField, 3);
        fb.appendLabelledLinePair("Banner:", bannerInherit, new JScrollPane(bannerArea));

        // The SCEP row is added only when feature 204 is enabled, but scepUrlArea and its inherit
        // box exist either way.
        if (MainFrameController.currentDevice().isFeatureEnabled(204)) {
            fb.appendLabelledLinePair("SCEP forwarding URL:", scepUrlInherit,new JScrollPane(scepUrlArea));
        }
        fb.appendLabelledLineTriple("Address Pools:", addressPoolsInherit, addressPoolsField, addressPoolsButton);
        fb.appendLabelledLineTriple("IPv6 Address Pools:", ipv6PoolsInherit, ipv6PoolsField, ipv6PoolsButton);

        // add the "More Options..." section
        fb.appendParagraphGap();
        fb.appendLineWithSpan(createMoreOptionsPane(), 7);

        bannerArea.setName("Banner");
        scepUrlArea.setName("SCEP forwarding URL");
    }

    private CollapsiblePane createMoreOptionsPane() {
        // The section starts collapsed, so these rows stay hidden until the user expands it.
        final CollapsiblePane pane = new CollapsibleSection2("More Options");
        pane.collapse(true);

        final JPanel p = new JPanel();
        pane.setContentPane(p);

        Firewall cfg = MainFrameController.currentDevice();
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref:grow, rgap, pref", p);

        fb.append("Tunneling Protocols:", policyModel.inheritCheckBox);
        fb.appendLineWithSpan(policyModel, 3);

        // With unified address types, a single "Filter:" row uses the IPv4 widgets and the IPv6
        // filter widgets are left out of the layout.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)) {
            fb.appendLabelledLineTriple("Filter:", ipv4FilterInherit, ipv4FilterCombo, ipv4FilterButton);
        } else {
            fb.appendLabelledLineTriple("IPv4 Filter:", ipv4FilterInherit, ipv4FilterCombo, ipv4FilterButton);
            fb.appendLabelledLineTriple("IPv6 Filter:", ipv6FilterInherit, ipv6FilterCombo, ipv6FilterButton);
        }

        // The NAC row appears only when feature 244 is not enabled, the reverse of the other
        // feature checks.
        if (!MainFrameController.currentDevice().isFeatureEnabled(244)) {
            fb.appendLabelledLineTriple("NAC Policy:", nacInherit, nacCombo, nacButton);
        }

        fb.appendLabelledLineTriple("Access Hours:", accessHoursInherit, accessHoursCombo, accessHoursButton);
        fb.appendLabelledLinePair("Simultaneous Logins:", loginsInherit, loginsField);

        fb.appendLabelledLinePair("Restrict access to VLAN:", vlanInherit, vlanCombo);
        fb.appendLabelledLinePair("Connection Profile (Tunnel Group) Lock:",tunnelGroupLockInherit, tunnelGroupLockCombo)
                .setToolTipText("Restrict users to access only through selected connection profile.");

        fb.append("Maximum Connect Time:", maxConnectInherit);
        fb.appendLineWithSpan(createInheritRow(maxConnectUnlimited, maxConnectField, maxConnectLabel), 3);

        fb.append("Idle Timeout:", idleTimeoutInherit);
        fb.appendLineWithSpan(createInheritRow(idleTimeoutNone, idleTimeoutField, idleTimeoutLabel), 3);
        // A third row with an empty label passes the None box and the disconnect-time field to
        // IdleTimeoutPanel.
        fb.appendLabelledLinePairWithSpan("", new JLabel(), new IdleTimeoutPanel(false, idleTimeoutNone, disconnectTimeField), 3);

        if (MainFrameController.currentDevice().isFeatureEnabled(262)) {
            fb.append("Security Group Tag (SGT):", sgtInherit);
            fb.appendLineWithSpan(createInheritRow(sgtNone, sgtField, sgtRangeLabel), 3);
        }

        // Evaluated once while the form is built, so the smart-card row reflects the default
        // policy's value at that moment.
        if (isDefaultPolicyFlagSet()) {
            fb.appendLabelledLinePairWithSpan("On smart card removal:", smartCardInherit, createSmartCardPanel(), 3);
        }

        loginsField.setName("Simultaneous Logins");
        maxConnectField.setName("Maximum Connect Time");
        idleTimeoutField.setName("Idle Timeout");

        // The periodic authentication row is added only when feature 284 is enabled.
        if (cfg.isFeatureEnabled(284)) {
            fb.append("Periodic authentication Interval:", periodicAuthInherit);
            fb.appendLineWithSpan(createInheritRow(periodicAuthUnlimited, periodicAuthField, hoursLabel), 3);
        }

        return pane;
    }

    /**
     * Builds a one-line sub-panel with the check box, the field and the unit label, used for
     * values that can also be None or Unlimited.
     */
    private static JPanel createInheritRow(JCheckBox checkBox, JTextField textField, JLabel label) {
        final ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref");
        fb.appendLineTriple(checkBox, textField, label);
        return fb.getPanel();
    }

    /**
     * Puts the two radio buttons side by side in one sub-panel.
     */
    private JPanel createSmartCardPanel() {
        final ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, rgap, pref");
        fb.appendLinePair(disconnectRadio, keepConnectionRadio);
        return fb.getPanel();
    }

    /**
     * Reads the smart-card removal boolean from the group policy named "DfltGrpPolicy" in the
     * current device's VPN settings.
     */
    private static boolean isDefaultPolicyFlagSet() {
        return MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().get3("DfltGrpPolicy")
                .getRequiredAttributes().getSmartcardRemovalAttribute().getBoolean();
    }
}
