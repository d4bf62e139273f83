/*
 * Ties the authorization server group combo on the AAA panel to the tunnel group's authorization
 * settings and to the "users must exist" checkbox. The constructor fills the combo and then
 * listens to it. load and save copy values between the combo, the checkbox and the TunnelGroup2
 * model, and skip work while the combo is disabled. Choosing a server enables the checkbox, while
 * choosing the None entry clears and disables it; its earlier state is kept in a field so it
 * returns when a server is picked again.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Handles the authorization server group combo on the
 * AAA panel.
 */
class BackupServerListener extends ServerComboBase
    implements ItemListener
{
    private AaaPanel panel;
    /**
     * Checkbox state remembered while None is selected, restored when a server is chosen again.
     */
    private boolean  savedFallbackState;

    BackupServerListener(AaaPanel panel) {
        this.panel = panel;

        populateServers(
            panel.authzServerCombo,
            FILTER_LDAP);
        // The listener is added only after the combo is filled, so the selection events raised by
        // addItem are not handled here.
        panel.authzServerCombo.addItemListener( this );
    }

    public void load(TunnelGroup2 group) {
        panel.usersMustExistCheck.setSelected(
            group.isAuthorizationRequired() );
        // Enabledness here reflects the combo's current selection; the setSelected calls below
        // fire itemStateChanged, which re-derives it for the loaded server.
        panel.usersMustExistCheck.setEnabled(
            !NONE_ITEM.equals( panel.authzServerCombo.getSelectedItem() ) );

        // Snapshot of the loaded value, so switching to None and back to a server restores what
        // the model held.
        savedFallbackState = panel.usersMustExistCheck.isSelected();

        String server = group.getAuthorizationServerGroup();
        JComboBox combo = panel.authzServerCombo;

        if (!combo.isEnabled()) {
            return;
        }

        // A null server selects index 0, the None entry that populateServers always adds first.
        if (server == null) {
            combo.setSelectedIndex( 0 );
        }
        else {
            combo.setSelectedItem( server );
        }
    }

    public void save(TunnelGroup2 group) {
        if (!panel.authzServerCombo.isEnabled()) {
            return;
        }

        // Index 0 is the None entry and is stored as null, mirroring load.
        String mods = (panel.authzServerCombo.getSelectedIndex() == 0)
           ? null
           : (String) panel.authzServerCombo.getSelectedItem();
        group.setAuthorizationServerGroup( mods );

        // A disabled checkbox means None is selected, so the model's required flag is left
        // unchanged.
        if (panel.usersMustExistCheck.isEnabled()) {
            group.setAuthorizationRequired(
                panel.usersMustExistCheck.isSelected() );
        }
    }

    /**
     * ItemListener interface: when the authorization server
     * combo changes, enable/disable the "users must exist" checkbox.
     */
    public void itemStateChanged(ItemEvent e) {
        // Each selection change fires a DESELECTED event for the old item before SELECTED for the
        // new one, and only the new item matters.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }

        String  type    = (String) e.getItem();
        boolean enabled = !NONE_ITEM.equals( type );

        // Enable/disable the checkbox
        if (!enabled) {
            // Example: with server A selected and the box checked, picking None stores true and
            // clears the box; picking server B then restores the check.
            savedFallbackState = panel.usersMustExistCheck.isSelected();
            panel.usersMustExistCheck.setSelected( false );
        }
        else {
            panel.usersMustExistCheck.setSelected( savedFallbackState );
        }
        panel.usersMustExistCheck.setEnabled( enabled );
    }
}
