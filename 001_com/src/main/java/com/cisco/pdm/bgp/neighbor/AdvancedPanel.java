/*
 * Builds the Swing form for a BGP neighbor's advanced settings: an authentication block, community
 * and next-hop checkboxes, two grouped radio choices each followed by its own sub-panel, and rows
 * for weight, BGP version, path MTU discovery and TCP transport mode. Every field is
 * package-visible and every combo box starts empty. A controller in the same package therefore
 * fills the lists, reads and writes the values, and enables or disables authPanel, ttlPanel and
 * limitPanel as whole blocks.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class AdvancedPanel extends JPanel {

    /**
     * Set as the component name of ttlHops. The visible row label is a separate string passed to
     * the form builder.
     */
    private static final String TTL_HOPS_LABEL = "TTL hops";

    private static final String WEIGHT_LABEL = "Weight";
    final JCheckBox enableAuth = new JCheckBox("Enable Authentication");
    final JComboBox encryptionType = new JComboBox();
    /**
     * Uses 25 columns, the same width as confirmPassword, so the two rows line up.
     */
    final MaskedPasswordField password = new MaskedPasswordField(25);
    final MaskedPasswordField confirmPassword;
    final JCheckBox disableConnectionCheck;
    final JRadioButton allowNonDirectConnections;
    final NumberField ttlHops;
    final JCheckBox nextHopSelf;
    final JCheckBox sendCommunity;
    final JComboBox tcpTransportMode;
    final JCheckBox tcpPathMtuDiscovery;
    final JRadioButton limitTtlHops;
    final NumberField limitedTtlHops;
    final JComboBox bgpVersion;
    final NumberField weight;
    /**
     * These three sub-panels are assigned in the constructor and kept as fields so the controller
     * can enable or disable each block as a unit.
     */
    JPanel authPanel;
    JPanel limitPanel;
    JPanel ttlPanel;

    private ButtonGroup connectionGroup;


    AdvancedPanel() {
        password.setName("Authentication Key");
        confirmPassword = new MaskedPasswordField(25);
        confirmPassword.setName("Authentication Confirm");
        disableConnectionCheck = new JCheckBox("Disable connection verification");
        allowNonDirectConnections = new JRadioButton("Allow connections with neighbor that is not directly connected");
        ttlHops = new NumberField(3);
        ttlHops.setHorizontalAlignment(JTextField.RIGHT);
        ttlHops.setName(TTL_HOPS_LABEL);
        // The label includes the device type returned at construction, so it stays fixed for the
        // life of the panel.
        nextHopSelf = new JCheckBox("Use " + AsdmDeviceUtils.getFirewallType() + " as next hop for neighbor");
        sendCommunity = new JCheckBox("Send Community attribute to this neighbor");
        tcpTransportMode = new JComboBox();
        tcpPathMtuDiscovery = new JCheckBox("Use TCP Path MTU Discovery");
        limitTtlHops = new JRadioButton("Limit number of TTL hops to neighbor");
        limitedTtlHops = new NumberField(3);
        limitedTtlHops.setHorizontalAlignment(JTextField.RIGHT);

        bgpVersion = new JComboBox();
        weight = new NumberField(5);
        weight.setHorizontalAlignment(JTextField.RIGHT);
        weight.setName(WEIGHT_LABEL);

        // The ButtonGroup makes the two radio buttons exclusive, so selecting one clears the
        // other.
        connectionGroup = new ButtonGroup();
        connectionGroup.add(allowNonDirectConnections);
        connectionGroup.add(limitTtlHops);
        // Preselecting the first option gives the group a selection from the start; the controller
        // relies on this when it sets initial enable states.
        allowNonDirectConnections.setSelected(true);
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, default, rgap, pref", true);
        builder.appendLabelledLine("Encryption Type:", MessageDialogs.wrapComponent(encryptionType));
        builder.appendLabelledLine("Password:", MessageDialogs.wrapComponent(password));
        builder.appendLabelledLine("Confirm Password:", MessageDialogs.wrapComponent(confirmPassword));
        // authPanel holds only the encryption and password rows. enableAuth is added to the main
        // form on its own line, so it stays usable while this block is disabled.
        authPanel = builder.getPanel();

        builder = new ExtendedFormBuilder("pref, lgap, default, filler", true);
        builder.appendLabelledLine("TTL hops (optional):", ttlHops);
        // Spans 4 columns so the checkbox covers the full row beneath the TTL label and field.
        builder.appendLineWithSpan(MessageDialogs.wrapComponent(disableConnectionCheck), 4);
        ttlPanel = builder.getPanel();

        // Only the panels of builder1 to builder4 are used. They are built in a different order
        // from the one in which they are shown; mainBuilder decides the display order.
        ExtendedFormBuilder builder1 = new ExtendedFormBuilder("pref, lgap, default");
        builder1.appendLine(sendCommunity);

        ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, lgap, default");
        builder2.appendLabelledLine("TCP transport mode:", tcpTransportMode);


        builder = new ExtendedFormBuilder("pref, lgap, default", true);
        builder.appendLabelledLine("TTL hops:", limitedTtlHops);
        limitPanel = builder.getPanel();


        ExtendedFormBuilder builder3 = new ExtendedFormBuilder("pref, lgap, default");
        builder3.appendLabelledLine("BGP version:", bgpVersion);

        ExtendedFormBuilder builder4 = new ExtendedFormBuilder("pref, lgap, default");
        builder4.appendLabelledLine("Weight (optional):", weight);

        // Lays rows directly into this panel in one column, in append order. Each toggle line
        // therefore sits immediately above the sub-panel it controls.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default", this, true);
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLine(MessageDialogs.wrapComponent(enableAuth));
        mainBuilder.appendLine(authPanel);
        mainBuilder.appendLine(builder1.getPanel());
        mainBuilder.appendLine(MessageDialogs.wrapComponent(nextHopSelf));
        mainBuilder.appendLine(MessageDialogs.wrapComponent(allowNonDirectConnections));
        mainBuilder.appendLine(ttlPanel);
        mainBuilder.appendLine(MessageDialogs.wrapComponent(limitTtlHops));
        mainBuilder.appendLine(limitPanel);
        // The weight row is shown before the BGP version row, although it is built after it.
        mainBuilder.appendLine(builder4.getPanel());
        mainBuilder.appendLine(builder3.getPanel());
        mainBuilder.appendLine(MessageDialogs.wrapComponent(tcpPathMtuDiscovery));
        mainBuilder.appendLine(builder2.getPanel());
        mainBuilder.appendParagraphGap();
    }
}
