/*
 * Shows a nine-column table of connected Secure Shell sessions with a Disconnect button under its
 * right side. The button is created disabled, and getDisconnectButton returns it as a
 * java.awt.Button; nothing in this class enables it.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Button;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.MessageBox;

public class SshSessionsPanel2 extends TablePanel {

    private MessageBox disconnectButton = new MessageBox("Disconnect");

    public SshSessionsPanel2()
    {
        super("Secure Shell Sessions", "Currently Connected Secure Shell Sessions.");

        // Headers, alignments and widths are matched by index; the widths add up to 705.
        setTableData(new String[] {"Client", "User",
                                   "State", "Version", 
                                   "Encryption (In)", "Encryption (Out)",
                                   "HMAC (In)", "HMAC (Out)", "SID"},
                     new String[] {"Left", "Left", 
                                   "Left", "Right",
                                   "Left", "Left", 
                                   "Left", "Left", "Right"},
                     new String[] {"100", "70", 
                                   "100", "60", 
                                   "95", "100", 
                                   "65", "75", "40"});

        disconnectButton.setSize(disconnectButton.getPreferredSize());
        // Subtracting the button's preferred width from 557 puts its right edge at x 557.
        disconnectButton.setLocation(557-disconnectButton.getBounds().width,388);
        add(disconnectButton);
        disconnectButton.setEnabled(false);
    }

    public Button getDisconnectButton() {
        return disconnectButton;
    }
}
