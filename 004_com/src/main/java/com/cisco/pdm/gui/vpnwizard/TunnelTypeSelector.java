/*
 * Records whether the last checkbox event on a RemoteAccessPanel came from l2tpCheck, which is
 * hidden at construction. isRemoteAccess reports that flag, and resetSelection puts the group back
 * on ciscoClientCheck.
 */
package com.cisco.pdm.gui.vpnwizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TunnelTypeSelector implements ItemListener {
    private RemoteAccessPanel panel;
    private boolean remoteSelected;
    
    public TunnelTypeSelector(RemoteAccessPanel panel) {
        this.panel = panel;
        panel.ciscoClientCheck.addItemListener(this);
        panel.l2tpCheck.addItemListener(this);
        panel.l2tpCheck.setVisible(false);
    }
    
    public void itemStateChanged(ItemEvent evt) {
        // A null event leaves the flag unchanged.
        if (evt != null) {
            if (evt.getSource() == panel.l2tpCheck) {
                remoteSelected = true;
            } else {
                remoteSelected = false;
            }
        }
    }
    
    public boolean isRemoteAccess() {
        return remoteSelected;
    }
    
    public void resetSelection() {
        // Programmatic AWT selection fires no ItemEvent, so the flag is reset by hand below.
        panel.checkboxGroup1.setSelectedCheckbox(panel.ciscoClientCheck);
        remoteSelected = false;
    }
    
    /**
     * Always true; nothing is checked.
     */
    public boolean isValid() {
        return true;
    }
}
