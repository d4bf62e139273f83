/*
 * Lays out a fixed-position panel with a checkbox that enables the DHCP relay agent and a titled
 * Set Route box holding explanatory text and a Set Route checkbox. The constructor builds the
 * controls first, then fills the product name into the text's {0} placeholder.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * UI for DHCP Relay configuration.
 */
public class DhcpRelayPanel extends JPanel
{
    JCheckBox enableRelayCheckBox = new JCheckBox();
    TitledPanel setRoutePanel = new TitledPanel();
    WrappingLabel infoText = new WrappingLabel();
    JCheckBox setRouteCheckBox = new JCheckBox();

    public DhcpRelayPanel()
    {
        try {
            initUi();
            // Runs after initUi because the raw text with its {0} placeholder is only set there;
            // if initUi throws, this step is skipped.
            infoText.setText(
                MessageDialogs.formatWithProductName(infoText.getRawText()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initUi() throws Exception
    {
        // Absolute layout with a fixed preferred size: every child is placed by setBounds. The Set
        // Route box also uses a null layout, so its children's bounds are relative to that box,
        // not to this panel.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(506, 250));
        enableRelayCheckBox.setText("Enable DHCP Relay Agent on the interface.");
        this.add(enableRelayCheckBox);
        enableRelayCheckBox.setBounds(15, 15, 400, 28);
        setRoutePanel.setTitle("Set Route");
        setRoutePanel.setLayout(null);
        this.add(setRoutePanel);
        setRoutePanel.setBounds(10, 55, 482, 169);
        infoText.setText(
          "Configure the DHCP Relay Agent to change the first default router " +
          "address in the packet sent from the DHCP server to the address of "+
          "this interface. \n\nWhen this option is turned off, the packet will "+
          "pass through the {0} with the default router options intact.");
        setRoutePanel.add(setRouteCheckBox);
        setRoutePanel.add(infoText);
        infoText.setBounds(new Rectangle(13, 26, 450, 85));
        setRouteCheckBox.setText("Set Route");
        setRouteCheckBox.setBounds(new Rectangle(13, 123, 100, 20));
    }
}
