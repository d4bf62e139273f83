/*
 * Lays out the policy route map options for next hop, interfaces, do-not-fragment and DSCP as a
 * scrollable form, with every control a public field that other code reads and wires directly. The
 * constructor builds one sub-form per option group and stacks their panels in an outer builder.
 * Some groups appear only when the device reports certain features or when the panel is not built
 * for navigation. Apart from the editable DSCP combos and the radio button group, the panel sets
 * no listeners or values of its own.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A panel for policy route map set next hop options.
 */
public class NextHopPanel extends JScrollPane {

    /**
     * Read once when the class is loaded, from the device that is current at that moment, so later
     * device changes do not update it; it gates the IPv6 default next-hop row and the IPv6 DSCP
     * group.
     */
    private static final boolean dualStackEnabled = MainFrameController.currentDevice().isFeatureEnabled(295);
    private static final String IPV4_ADDRESS_LABEL = "IPv4 Address:";
    private static final String IPV6_ADDRESS_LABEL = "IPv6 Address:";
    /**
     * IPV4_LAYOUT has four columns, matching the span of 4 given to the checkbox rows built with
     * it.
     */
    private static final String IPV4_LAYOUT = "indent, pref, lgap, pref:grow";
    /**
     * DSCP_LAYOUT has seven columns and ROUTE_INTERFACE_LAYOUT three, matching the spans of 7 and
     * 3 used for the DSCP and do-not-fragment checkboxes.
     */
    private static final String DSCP_LAYOUT = "indent, pref, lgap, pref, rgap, pref, filler";
    private static final String ROUTE_INTERFACE_LAYOUT = "indent, pref:grow, filler";
    private static final String IPV6_LAYOUT = "pref, lgap, pref:grow";
    private static final String IPV4_ADDRESSES_HINT = " Space separated IPv4 addresses";
    private static final String IPV6_ADDRESSES_HINT = " Space separated IPv6 Addresses";
    private static final String INTERFACES_HINT = "Space separated named interfaces";
    /**
     * MessageFormat fills {0} with IPV4_TAG or IPV6_TAG, giving for example "Changing next-hop
     * IPv4 address will reset the values set by the BGP IPv4 next-hop field".
     */
    private static final String NEXT_HOP_RESET_MESSAGE = "Changing next-hop {0} address will reset the values set by the BGP {0} next-hop field";
    private static final String IPV4_TAG = "IPv4";
    private static final String IPV6_TAG = "IPv6";

    // PBR NextHop
    public JCheckBox pbrIpv4Check = new JCheckBox("Set PBR next-hop IPv4 address");
    public WrappingLabel pbrIpv4ResetWarning = new WrappingLabel(MessageFormat.format(NEXT_HOP_RESET_MESSAGE, IPV4_TAG));
    public JLabel pbrIpv4Label = new JLabel(IPV4_ADDRESS_LABEL);
    public OverlayTextField pbrIpv4Field = new OverlayTextField();
    public JCheckBox pbrIpv6Check = new JCheckBox("Set PBR next-hop IPv6 address");
    public WrappingLabel pbrIpv6ResetWarning = new WrappingLabel(MessageFormat.format(NEXT_HOP_RESET_MESSAGE, IPV6_TAG));
    public JLabel pbrIpv6Label = new JLabel(IPV6_ADDRESS_LABEL);
    public OverlayTextField pbrIpv6Field = new OverlayTextField();

    // Default Next Hop
    public JCheckBox defaultNextHopCheck = new JCheckBox("Set default next-hop IP address");
    public JLabel defaultIpv4Label = new JLabel(IPV4_ADDRESS_LABEL);
    public JLabel defaultIpv6Label = new JLabel(IPV6_ADDRESS_LABEL);
    public OverlayTextField defaultIpv4Field = new OverlayTextField();
    public OverlayTextField defaultIpv6Field = new OverlayTextField();

    // Recursively Set Next Hop
    public JCheckBox recursiveCheck = new JCheckBox("Recursively find and set next-hop IPv4 address");
    public JLabel recursiveLabel = new JLabel("IPv4 Address:");
    /**
     * Eleven columns sets the preferred width; unlike the other address fields it has no hint
     * overlay.
     */
    public JTextField recursiveField = new JTextField(11);
    /**
     * Always created, but added to the layout only when the panel is built with navigation false.
     */
    public RouteMapFormPanel verifyPanel = new RouteMapFormPanel();

    // Set Interfaces
    public JCheckBox interfacesCheck = new JCheckBox("Set interfaces:");
    public InterfaceSelectorField interfacesField = new InterfaceSelectorField(true);
    public JCheckBox null0Check = new JCheckBox("Set Null0 interface as the default interface");

    // DNF
    public JCheckBox dnfCheck = new JCheckBox("Set do-not-fragment bit to either 1 or 0");
    public JRadioButton dnfZeroButton = new JRadioButton("Set 0 as do-not-fragment bit");
    public JRadioButton dnfOneButton = new JRadioButton("Set 1 as do-not-fragment bit");

    // IPv4 DSCP
    public JCheckBox ipv4DscpCheck = new JCheckBox("Set differential service code point (DSCP) value in QoS bits for IPv4 packets");
    /**
     * Starts empty and is made editable in the constructor, so a value can be typed in; the range
     * label beside it is display text only.
     */
    public JComboBox<String> ipv4DscpCombo = new JComboBox<String>();
    public JLabel ipv4DscpLabel = new JLabel("IPv4 DSCP value:");
    public JLabel ipv4DscpRange = new JLabel("(0-63)");

    // IPv6 DSCP
    public JCheckBox ipv6DscpCheck = new JCheckBox("Set differential service code point (DSCP) value in QoS bits for IPv6 packets");
    public JComboBox<String> ipv6DscpCombo = new JComboBox<String>();
    public JLabel ipv6DscpLabel = new JLabel("IPv6 DSCP value:");
    public JLabel ipv6DscpRange = new JLabel("(0 - 63)");

    /**
     * Create a panel for policy route map next hop options.
     */
    public NextHopPanel(boolean navigation) {
        // Each group below gets its own builder and column layout, and its finished panel becomes
        // one line of this outer form.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow, filler", true);

        // PBR NextHop
        ExtendedFormBuilder ipv4Builder = new ExtendedFormBuilder(IPV4_LAYOUT);
        // The checkbox spans all four columns; after indent() the reset warning spans three.
        ipv4Builder.appendLineWithSpan(pbrIpv4Check, 4);
        ipv4Builder.indent();
        ipv4Builder.appendLineWithSpan(pbrIpv4ResetWarning, 3);
        // The field is wrapped in a HintOverlay for display, while callers still read pbrIpv4Field
        // directly.
        ipv4Builder.appendLinePair(pbrIpv4Label, new HintOverlay(pbrIpv4Field, IPV4_ADDRESSES_HINT));
        builder.appendLine(ipv4Builder.getPanel());
        // Unlike dualStackEnabled, this feature check runs at every construction; the IPv6
        // controls exist either way but are laid out only when feature 266 is enabled.
        if (MainFrameController.currentDevice().isFeatureEnabled(266)) {
            ExtendedFormBuilder ipv6Builder = new ExtendedFormBuilder(IPV4_LAYOUT);
            ipv6Builder.appendLineWithSpan(pbrIpv6Check, 4);
            ipv6Builder.indent();
            ipv6Builder.appendLineWithSpan(pbrIpv6ResetWarning, 3);
            ipv6Builder.appendLinePair(pbrIpv6Label, new HintOverlay(pbrIpv6Field, IPV6_ADDRESSES_HINT));
            builder.appendLine(ipv6Builder.getPanel());
        }
        // Default Next Hop
        ExtendedFormBuilder defaultBuilder = new ExtendedFormBuilder(IPV4_LAYOUT);
        defaultBuilder.appendLineWithSpan(defaultNextHopCheck, 4);
        defaultBuilder.indent();
        defaultBuilder.appendLinePair(defaultIpv4Label, new HintOverlay(defaultIpv4Field, IPV4_ADDRESSES_HINT));
        // Without dual stack only the IPv4 row is shown under the default next-hop checkbox.
        if (dualStackEnabled) {
            defaultBuilder.appendLinePair(defaultIpv6Label, new HintOverlay(defaultIpv6Field, IPV6_ADDRESSES_HINT));
        }
        builder.appendLine(defaultBuilder.getPanel());

        // Recursively Set Next Hop
        ExtendedFormBuilder recursiveBuilder = new ExtendedFormBuilder(IPV4_LAYOUT);
        recursiveBuilder.appendLineWithSpan(recursiveCheck, 4);
        recursiveBuilder.indent();
        recursiveBuilder.appendLinePair(recursiveLabel, recursiveField);
        builder.appendLine(recursiveBuilder.getPanel());

        // A navigation panel leaves out the verify-availability section.
        if (!navigation) {
            builder.appendLabelLine("Configure Next Hop Verify Availability");
            builder.appendLine(verifyPanel);
        }

        // Set Interfaces
        ExtendedFormBuilder interfacesBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
        interfacesBuilder.appendLinePair(interfacesCheck, interfacesField);
        builder.appendLine(interfacesBuilder.getPanel());
        // A span of 2 covers both columns of the outer "default:grow, filler" layout.
        builder.appendLineWithSpan(null0Check, 2);

        // DNF
        ExtendedFormBuilder dnfBuilder = new ExtendedFormBuilder(ROUTE_INTERFACE_LAYOUT);
        dnfBuilder.appendLineWithSpan(dnfCheck, 3);
        dnfBuilder.indent();
        dnfBuilder.appendLine(dnfZeroButton);
        dnfBuilder.appendLine(dnfOneButton);
        builder.appendLine(dnfBuilder.getPanel());

        // IPv4 DSCP
        ExtendedFormBuilder dscpBuilder = new ExtendedFormBuilder(DSCP_LAYOUT);
        dscpBuilder.appendLineWithSpan(ipv4DscpCheck, 7);
        dscpBuilder.indent();
        dscpBuilder.appendLineTriple(ipv4DscpLabel, ipv4DscpCombo, ipv4DscpRange);
        ipv4DscpCombo.setEditable(true);
        builder.appendLine(dscpBuilder.getPanel());

        // IPv6 DSCP
        if (dualStackEnabled) {
            ExtendedFormBuilder ipv6DscpBuilder = new ExtendedFormBuilder(DSCP_LAYOUT);
            ipv6DscpBuilder.appendLineWithSpan(ipv6DscpCheck, 7);
            ipv6DscpBuilder.indent();
            ipv6DscpBuilder.appendLineTriple(ipv6DscpLabel, ipv6DscpCombo, ipv6DscpRange);
            ipv6DscpCombo.setEditable(true);
            builder.appendLine(ipv6DscpBuilder.getPanel());
        }

        setViewportView(builder.getPanel());
        // Fixes the requested size at 500 by 500; the viewport scrolls when the form is larger.
        setPreferredSize(new Dimension(500, 500));

        // Grouping makes the two radio buttons mutually exclusive; neither starts selected, and
        // dnfCheck stays outside the group.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(dnfZeroButton);
        buttonGroup.add(dnfOneButton);
    }
}
