/*
 * Shows a two-column Telnet session table and a Disconnect button that starts disabled, with its
 * right edge at x 557; getDisconnectButton returns the button as a java.awt.Button.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Button;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.MessageBox;

public class TelnetSessionsPanel extends TablePanel {

    private MessageBox disconnectButton = new MessageBox("Disconnect");

    public TelnetSessionsPanel()
    {
        super("Telnet Sessions", "Currently Connected Telnet Sessions.");
        // Session ID is right-aligned and IP Address left-aligned; no widths are given.
        setTableRows(new String[] {"Session ID", "IP Address"}, 
                     new String[] {"Right", "Left"});

        disconnectButton.setSize(disconnectButton.getPreferredSize());
        disconnectButton.setLocation(557-disconnectButton.getBounds().width,388);
        add(disconnectButton);
        disconnectButton.setEnabled(false);
    }

    public Button getDisconnectButton() {
        return disconnectButton;
    }
}
