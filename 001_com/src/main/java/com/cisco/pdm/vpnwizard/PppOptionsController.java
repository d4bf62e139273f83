/*
 * Tracks which client type is chosen on a RemoteAccessPanel. The PPP and tunnel-group controls are
 * enabled only for the L2TP choice. Each item event sets l2tpSelected from the radio that fired
 * it. commit saves that value, and isChanged compares against the saved value, so callers can tell
 * whether the choice moved since the last commit.
 */
package com.cisco.pdm.vpnwizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PppOptionsController implements ItemListener
{
    private RemoteAccessPanel remoteAccess;
    private boolean l2tpSelected;
    /**
     * Starts false, matching the non-L2TP default that reset selects, so isChanged stays false
     * until L2TP is picked.
     */
    public boolean committedL2tp = false;
    
    public PppOptionsController() {
    }
    
    public PppOptionsController(final RemoteAccessPanel remoteAccess) {
        this.remoteAccess = remoteAccess;
        remoteAccess.ciscoClientButton.addItemListener(this);
        remoteAccess.l2tpButton.addItemListener(this);
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        if (itemEvent != null) {
            // The event source sets the flag: an event from l2tpButton sets it, and an event from
            // the other radio clears it.
            if (itemEvent.getSource() == this.remoteAccess.l2tpButton) {
                this.l2tpSelected = true;
            }
            else {
                this.l2tpSelected = false;
            }
            this.setPppEnabled(this.l2tpSelected);
        }
    }
    
    public boolean isChanged() {
        return this.committedL2tp != this.l2tpSelected;
    }
    
    public void commit() {
        this.committedL2tp = this.l2tpSelected;
    }
    
    public void setPppEnabled(final boolean enabled) {
        this.remoteAccess.papBox.setEnabled(enabled);
        this.remoteAccess.chapBox.setEnabled(enabled);
        this.remoteAccess.eapProxyBox.setEnabled(enabled);
        this.remoteAccess.msChapV1Box.setEnabled(enabled);
        this.remoteAccess.pppNote.setEnabled(enabled);
        this.remoteAccess.msChapV2Box.setEnabled(enabled);
        this.remoteAccess.tunnelGroupNote.setEnabled(enabled);
        this.remoteAccess.defaultGroupNote.setEnabled(enabled);
        this.remoteAccess.tunnelGroupBox.setEnabled(enabled);
    }
    
    public boolean isL2tpSelected() {
        return this.l2tpSelected;
    }
    
    public void reset() {
        // setSelected may itself fire itemStateChanged. The flag and control states are set
        // explicitly afterwards either way.
        this.remoteAccess.ciscoClientButton.setSelected(true);
        this.l2tpSelected = false;
        this.setPppEnabled(this.l2tpSelected);
    }
    
    public boolean isApplicable() {
        return true;
    }
    
    public boolean isTunnelGroupSelected() {
        return this.remoteAccess.tunnelGroupBox.isSelected();
    }
}
