/*
 * Builds the static route form from the device mode, the firewall's family and features, and the
 * flags passed in. The constructor only lays components out; values, listeners and enabling of
 * fields are left to code that reaches the package-private fields. The address-family row appears
 * for only one flags value. The options block appears only outside startup mode and when
 * firewall.isFwsmFamily() is false, and within it feature 76 gates both the Tracked option and its
 * panel. The tracking panel is built in every case, even when it is not added.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * View of the wizard's static route dialog (StaticRouteEditor), laid out as the main window's
 * route form (ui.RouteEditPanel): address family, interface, network, gateway and metric, then the
 * route options (none, default tunneled gateway, tracked with its monitoring fields).
 */
public class StaticRouteView extends JPanel {
    JRadioButton normalRadio = new JRadioButton("IPv4");
    JRadioButton tunnelCheckBox = new JRadioButton("IPv6");
    JComboBox interfaceCombo = new JComboBox();
    ServiceEditor networkField;
    ServiceEditor gatewayField;
    JLabel metricLabel = new JLabel("Metric:");
    JTextField metricField = new JTextField(3);
    JRadioButton noTrackingRadio = new JRadioButton("None");
    JRadioButton defaultRouteRadio = new JRadioButton("Tunneled (Default tunnel gateway for VPN traffic)");
    JRadioButton trackingCheckBox = new JRadioButton("Tracked");
    JPanel trackingPanel;
    JLabel trackingIdLabel = new JLabel("Track ID:");
    NumberField trackIdField = new NumberField();
    JLabel trackingNameLabel = new JLabel("Track IP Address:");
    JTextField trackNameField = new JTextField();
    JLabel trackingSizeLabel = new JLabel("SLA ID:");
    NumberField trackSizeField = new NumberField();
    JLabel trackInterfaceLabel = new JLabel("Target Interface:");
    JComboBox trackInterfaceCombo = new JComboBox();
    JButton trackingButton = new JButton("Monitoring Options");

    public StaticRouteView(WizardConfig device, Firewall firewall, int flags, ManagerApplet context) {
        // Each view creates its own two address editors from the same firewall and context;
        // setColumns(15) gives each a preferred width of 15 columns.
        networkField = new ServiceEditor(firewall, context);
        gatewayField = new ServiceEditor(firewall, context);
        networkField.setColumns(15);
        gatewayField.setColumns(15);
        // Seven columns allow two label and field pairs per row: label, gap, growing field, a gap,
        // then a second label, gap and growing field. Rows that must fill the whole width use a
        // span of 7.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", this, true);
        // Both families are offered only when IPv4 and IPv6 routes are listed together (0x600).
        if (flags == 1536) {
            // The family buttons are grouped only inside this check, so for any other flags value
            // they are neither grouped nor shown.
            ButtonGroup familyGroup = new ButtonGroup();
            familyGroup.add(normalRadio);
            familyGroup.add(tunnelCheckBox);
            // A nested builder puts the two radio buttons side by side, and its panel becomes the
            // field of a single labelled row.
            ExtendedFormBuilder familyBuilder = new ExtendedFormBuilder("default, rgap, default, filler");
            familyBuilder.appendLinePair(normalRadio, tunnelCheckBox);
            builder.appendLabelledLine("IP Address Type:", familyBuilder.getPanel());
        }
        builder.appendLabelledLine("Interface:", interfaceCombo);
        builder.appendLabelledLine("Network:", networkField);
        builder.append("Gateway IP:", gatewayField);
        builder.appendLinePair(metricLabel, metricField);

        // One group makes None, Tunneled and Tracked exclusive. No button is selected here, and
        // the group holds Tracked even when that button is never added to the form.
        ButtonGroup optionGroup = new ButtonGroup();
        optionGroup.add(noTrackingRadio);
        optionGroup.add(defaultRouteRadio);
        optionGroup.add(trackingCheckBox);
        // The tracking fields get their own panel with the same seven-column layout, so Track ID
        // pairs with Track IP Address and SLA ID with Target Interface.
        ExtendedFormBuilder trackingBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", true);
        trackingBuilder.append(trackingIdLabel, trackIdField);
        trackingBuilder.appendLinePair(trackingNameLabel, trackNameField);
        trackingBuilder.append(trackingSizeLabel, trackSizeField);
        trackingBuilder.appendLinePair(trackInterfaceLabel, trackInterfaceCombo);
        // The Monitoring Options button takes a single column.
        trackingBuilder.appendLineWithSpan(trackingButton, 1);
        // Built in every case, but added to the form only inside the feature check below; without
        // feature 76 the options offer only None and Tunneled.
        trackingPanel = trackingBuilder.getPanel();
        // The options are offered where the editor wires them: not in startup mode nor on FWSM;
        // tracking only with feature 76.
        if (!device.isStartupMode() && !firewall.isFwsmFamily()) {
            builder.appendSeparator("Options");
            builder.appendLineWithSpan(noTrackingRadio, 7);
            builder.appendLineWithSpan(defaultRouteRadio, 7);
            if (firewall.isFeatureEnabled(76)) {
                builder.appendLineWithSpan(trackingCheckBox, 7);
                builder.appendLineWithSpan(trackingPanel, 7);
            }
        }
    }
}
