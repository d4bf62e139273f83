/*
 * Builds a fixed-layout AWT form with a checkbox to enable the DHCP relay agent on an interface,
 * and a titled group that holds help text and a Set Route checkbox. The fields are
 * package-private, and no listeners are attached here.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Panel;

public class DhcpRelayPanel3
    extends Panel
{
    Checkbox enableRelayCheckbox = new Checkbox();
    symantec.itools.widgets.BorderedPanel routePanel = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel helpText = new symantec.itools.widgets.AlignedLabel();
    Checkbox setRouteCheckbox = new Checkbox();

    public DhcpRelayPanel3() {
        try {
            initComponents();
            // The help text holds a {0} placeholder, which is passed through
            // FeatureFlags.formatMessage once the components exist.
            helpText.setText(FeatureFlags.formatMessage(helpText.getText()));
        }
        catch (Exception e) {
            // A failure is printed, and the panel keeps whatever components were added before it.
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception
    {

        //set the layout and set the size of the container
        setLayout(null);
        setSize(506, 250);

        enableRelayCheckbox.setLabel(
            "Enable DHCP Relay Agent on the interface.");
        add(enableRelayCheckbox);
        enableRelayCheckbox.setBounds(15, 15, 400, 28);

        routePanel.setTitle("Set Route");
        routePanel.setOption(0);
        routePanel.setLayout(null);
        add(routePanel);
        routePanel.setBounds(10, 55, 482, 169);

        helpText.setText(
            "Configure the DHCP Relay Agent to change the first default router address in the packet sent from the DHCP server to the address of this interface. \n\nWhen this option is turned off, the packet will pass through the {0} with the default router options intact.");
        // The bounds of helpText and setRouteCheckbox are relative to routePanel, which sits at
        // (10, 55).
        routePanel.add(helpText);
        helpText.setBounds(12, 5, 450, 85);

        setRouteCheckbox.setLabel("Set Route");
        routePanel.add(setRouteCheckbox);
        setRouteCheckbox.setBounds(12, 98, 100, 20);

    }
}
