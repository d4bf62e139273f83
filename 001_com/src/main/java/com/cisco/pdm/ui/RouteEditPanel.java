/*
 * Lays out the static route editor on a seven-column grid. Interface, network, gateway and metric
 * rows always appear. The address-type choice, the route options and the tracking sub-form each
 * appear only under a condition on the constructor arguments or device state. Every widget is a
 * package-visible field created up front, so controlling code can read and fill it whether or not
 * it was placed on the panel.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class RouteEditPanel extends JPanel
{
    /**
     * The IPv4 and IPv6 buttons are grouped and shown only when fwVersion equals 1536; no default
     * selection is made here.
     */
    JRadioButton      ipv4Button = new JRadioButton("IPv4"), ipv6Button = new JRadioButton("IPv6");
    JComboBox  		  interfaceCombo = new JComboBox();
    ServiceEditor     networkField, gatewayField;
    /**
     * The width comes from "255".length(), that is 3 columns.
     */
    NumberField    metricSpinner = new NumberField("255".length());
    static final String DISTANCE_TEXT = "Distance:";
    static final String METRIC_TEXT = "Metric:";
    JLabel            metricLabel = new JLabel(METRIC_TEXT);
    /**
     * In the tracking form, the Track ID row uses metricField and the Track IP Address row uses
     * trackIdField.
     */
    NumberField       metricField = new NumberField(3);
    JLabel            trackIdLabel = new JLabel("Track ID:");
    JTextField        trackIdField = new JTextField();
    JLabel            trackIpLabel = new JLabel("Track IP Address:");
    JRadioButton	  tunneledButton = new JRadioButton("Tunneled (Default tunnel gateway for VPN traffic)"),trackedButton = new JRadioButton("Tracked"), noneButton = new JRadioButton("None");
    JButton			  monitoringOptionsButton = new JButton("Monitoring Options");
    /**
     * Holds noneButton and tunneledButton; trackedButton joins only when the tracking controls are
     * shown.
     */
    ButtonGroup		  optionGroup = new ButtonGroup();
    NumberField       slaIdField = new NumberField();
    JLabel            slaIdLabel = new JLabel("SLA ID:");
    WrappingLabel     trackHelpText = new WrappingLabel("Enabling the tracked option starts a job for monitoring the state of the route, by pinging the track address provided.");
    JComboBox         targetInterfaceCombo = new JComboBox();
    JLabel            targetInterfaceLabel = new JLabel("Target Interface:");    

    public RouteEditPanel(Firewall firewallConfig, int fwVersion, ManagerApplet applet) {
        networkField = new ServiceEditor(applet);
        gatewayField = new ServiceEditor(applet);
        networkField.setColumns(15);
        gatewayField.setColumns(15);
        // Seven column specs give a label and field on each side with gaps between them, so a span
        // of 7 covers the full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", this, true);
        if (fwVersion == 1536) {
            ButtonGroup ipTypeGroup = new ButtonGroup();
            ipTypeGroup.add(ipv4Button);
            ipTypeGroup.add(ipv6Button);
            ExtendedFormBuilder ipTypeBuilder = new ExtendedFormBuilder("default, rgap, default, filler");
            ipTypeBuilder.appendLinePair(ipv4Button, ipv6Button);
            builder.appendLabelledLine("IP Address Type:", ipTypeBuilder.getPanel());
        }
        builder.appendLabelledLine("Interface:", interfaceCombo);
        builder.appendLabelledLine("Network:", networkField);
        builder.append("Gateway IP:", gatewayField);
        builder.appendLinePair(metricLabel, metricSpinner);
        // The options section is skipped in transparent mode and for FWSM-family firewalls. Its
        // radio buttons then stay outside the group and off the panel.
        if (!MainFrameController.isTransparent() && !firewallConfig.isFwsmFamily()) {
            optionGroup.add(noneButton);
            optionGroup.add(tunneledButton);
            builder.appendSeparator("Options");
            builder.appendLineWithSpan(noneButton, 7);
            builder.appendLineWithSpan(tunneledButton, 7);
            // The tracking controls appear only when feature 76 is enabled. They sit in a nested
            // panel with the same seven-column layout, placed directly under the Tracked button.
            if (firewallConfig.isFeatureEnabled(76)) {
                optionGroup.add(trackedButton);
                ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, filler");
                builder2.append(this.monitoringOptionsButton);
                ExtendedFormBuilder trackingOptionBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", true);
                trackingOptionBuilder.append(this.trackIdLabel, metricField);
                trackingOptionBuilder.appendLinePair(this.trackIpLabel, trackIdField);
                trackingOptionBuilder.append(this.slaIdLabel, this.slaIdField);
                trackingOptionBuilder.appendLinePair(this.targetInterfaceLabel, this.targetInterfaceCombo);
                trackingOptionBuilder.appendLineWithSpan(builder2.getPanel(), 7);
                trackingOptionBuilder.appendLineWithSpan(this.trackHelpText, 7);
                builder.appendLineWithSpan(trackedButton, 7);
                builder.appendLineWithSpan(trackingOptionBuilder.getPanel(), 7);
            }
        }
    }
}
