/*
 * Builds a table panel that lists connected HTTPS sessions in two columns, session ID and IP
 * address, and adds a Disconnect button. The button starts disabled and is handed out by a getter,
 * so other code can wire it up and enable it.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Button;

public class HttpsSessionsPanel extends com.cisco.dmcommon.gui.refresh.TablePanel {
    private com.cisco.pdm.gui.widgets.MessageBox disconnectButton =
        new com.cisco.pdm.gui.widgets.MessageBox("Disconnect");
    
    public HttpsSessionsPanel() {
        super("HTTPS/" + com.cisco.pdm.pdmdata.FirewallUtils.getProductName() + " Sessions", 
              "Currently Connected HTTPS/" + com.cisco.pdm.pdmdata.FirewallUtils.getProductName() + " Sessions.");
        // The second array gives one alignment per column: session IDs are right-aligned and IP
        // addresses left-aligned.
        setTableRows(new String[] {"Session ID", "IP Address"},
            new String[] {"Right", "Left"});
        disconnectButton.setSize(disconnectButton.getPreferredSize());
        // Pins the button's right edge at x=557 whatever its preferred width; a 70-pixel-wide
        // button would start at x=487, at y=388.
        disconnectButton.setLocation(557 - disconnectButton.getBounds().width, 
                                     388);
        add(disconnectButton);
        disconnectButton.setEnabled(false);
    }

    public Button getDisconnectButton() {
        return disconnectButton;
    }
}
