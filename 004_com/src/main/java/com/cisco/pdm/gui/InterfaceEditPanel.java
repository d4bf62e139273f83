/*
 * Builds a form that pairs an interface choice with an IP address, netmask, gateway and metric,
 * plus a radio pair choosing between Metric and Tunneled. Labels sit in a left column at x 26 and
 * inputs in a right column at x 147, in rows roughly 45 pixels apart. hideMetricRow swaps the
 * radio pair for a plain Metric caption and leaves the metric field visible.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class InterfaceEditPanel extends Panel {

    Choice interfaceChoice = new Choice();
    TextField ipAddressField = new TextField();
    TextField gatewayField = new TextField();
    NetmaskChoice maskField = new NetmaskChoice();
    /**
     * The width argument is the length of "255", which is 3.
     */
    SizedWidget metricField = new SizedWidget("255".length());

    Label interfaceNameLabel = new Label();
    Label ipAddressLabel = new Label();
    Label gatewayLabel = new Label();
    Label maskLabel = new Label();

    /**
     * Putting both checkboxes in one group makes them radio buttons: selecting one clears the
     * other.
     */
    CheckboxGroup tunnelGroup = new CheckboxGroup();
    Checkbox metricCheckbox = new Checkbox();
    Checkbox tunneledCheckbox = new Checkbox();

    public InterfaceEditPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(313, 276));

        interfaceChoice.setBounds(new Rectangle(147, 16, 122, 28));
        ipAddressField.setBounds(new Rectangle(147, 59, 122, 28));
        maskField.setLayout(null);

        metricCheckbox.setCheckboxGroup(tunnelGroup);
        metricCheckbox.setLabel("Metric");
        metricCheckbox.setState(false);
        metricCheckbox.setBounds(new Rectangle(21, 201, 55, 21));
        // Construction ends with Metric selected, so Tunneled starts cleared.
        metricCheckbox.setState(true);
        tunneledCheckbox.setCheckboxGroup(tunnelGroup);
        tunneledCheckbox.setLabel("Tunneled  (Used only for default route)");
        tunneledCheckbox.setBounds(new Rectangle(21, 236, 250, 26));

        this.add(maskField);
        maskField.setBounds(147, 108, 122, 28);
        gatewayField.setBounds(new Rectangle(147, 152, 122, 28));
        // The metric field is 75 pixels wide, narrower than the 122-pixel inputs above it.
        metricField.setBounds(new Rectangle(147, 199, 75, 28));
        interfaceNameLabel.setText("Interface Name:");
        interfaceNameLabel.setBounds(new Rectangle(26, 8, 88, 40));
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(26, 55, 85, 40));
        maskLabel.setText("Mask:");
        maskLabel.setBounds(new Rectangle(26, 106, 100, 28));
        gatewayLabel.setText("Gateway IP:");
        gatewayLabel.setBounds(new Rectangle(26, 147, 85, 39));
        this.add(ipAddressLabel);
        this.add(maskLabel);
        this.add(interfaceNameLabel);
        this.add(ipAddressField);
        this.add(gatewayField);
        this.add(metricField);
        this.add(interfaceChoice);
        this.add(gatewayLabel);
        this.add(metricCheckbox, null);
        this.add(tunneledCheckbox, null);
        this.add(tunneledCheckbox, null);

        // AWT honours a focus request only once the component is displayable, so this call may
        // have no effect while the panel is still being built.
        interfaceChoice.requestFocus();
    }

    /**
     * Hides both radio options and adds a new "Metric:" label at y 201, the row the Metric
     * checkbox used, so the metric field keeps its place with a plain caption. Each call adds
     * another label at the same spot.
     */
    public void hideMetricRow() {
        tunneledCheckbox.setVisible(false);
        metricCheckbox.setVisible(false);
        Label label = new Label("Metric:");
        this.add(label);
        label.setBounds(new Rectangle(26, 201, 100, 23));
    }
}
