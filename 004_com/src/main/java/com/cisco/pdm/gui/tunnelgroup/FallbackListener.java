/*
 * Ties the authentication server group combo on the AAA panel to the entry stored under the empty
 * key in the tunnel group's local user container, and to the checkbox for falling back to LOCAL.
 * The constructor fills the combo with every server group and listens to it. load maps the model's
 * server type onto the combo and sets the checkbox, while save writes the choice back with "LOCAL"
 * or null as the fallback. For type 3 tunnel groups every control is disabled and a blank entry is
 * shown instead. The item listener enables the checkbox only for real servers, keeping its earlier
 * state in a field while None or LOCAL is selected.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.AuthServerGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Handles the authentication server group combo, enabling and
 * disabling the LOCAL fallback checkbox.
 */
class FallbackListener extends ServerComboBase
    implements ItemListener
{
    private AaaPanel settings;
    /**
     * Checkbox state remembered while None or LOCAL is selected, restored when a real server is
     * chosen.
     */
    private boolean savedFallback = false;

    FallbackListener(AaaPanel panel) {
        this.settings = panel;
        populateServers(
            settings.authServerCombo,
            FILTER_ALL );
        settings.authServerCombo.addItemListener( this );
    }

    /**
     * GroupConfigSection interface: copies the settings from
     * the Local User Container of the tunnel group into the
     * panel.
     */
    public void load(TunnelGroup2 group) {
        TunnelGroup base = (TunnelGroup) group.getParent2();
        // Type 3 groups do not use this setting: every control is disabled, a blank item is shown,
        // and save skips writing.
        if (base.getType() == 3) {
            settings.authServerLabel.setEnabled( false );
            settings.authServerCombo.setEnabled( false );
            settings.useLocalCheck  .setEnabled( false );

            settings.useLocalCheck.setSelected( false );
            settings.infoLabel.setEnabled( false );

            // Selecting the blank item fires itemStateChanged, which treats it as a real server
            // and re-enables and restores the checkbox, so the next two lines disable and clear it
            // again.
            settings.authServerCombo.addItem( "" );
            settings.authServerCombo.setSelectedItem( "" );
            settings.useLocalCheck.setEnabled( false );
            settings.useLocalCheck.setSelected( false );

            return;
        }

        // A disabled label means the previous load was for a type 3 group, so the controls are
        // re-enabled and the blank item added then is removed.
        if (!settings.authServerLabel.isEnabled()) {
            settings.authServerLabel.setEnabled( true );
            settings.authServerCombo.setEnabled( true );
            settings.useLocalCheck  .setEnabled( true );
            settings.infoLabel.setEnabled( true );

            settings.authServerCombo.removeItem( "" );
        }

        // Only the entry under the empty key is edited by this panel.
        AuthServerGroup server = (AuthServerGroup)
           group.getLocalUserContainer().get( "" );

        if (server != null) {
            String stype = server.getServerType();
            // The model's "none" is shown as the None entry; save maps it back.
            if ("none".equals( stype )) {
                stype = NONE_ITEM;
            }

            // A null or empty type also counts as None, so stype is never null in the comparisons
            // below.
            if (stype == null
                || stype.length() == 0)
            {
                stype = NONE_ITEM;
                settings.authServerCombo.setSelectedItem( NONE_ITEM );
            }
            else {
                settings.authServerCombo.setSelectedItem( stype );
            }

            // LOCAL or None has nothing to fall back from, so the checkbox is disabled; otherwise
            // it is checked whenever the entry has a server name.
            if (stype.equals( LOCAL_ITEM )
                || stype.equals( NONE_ITEM ))
            {
                settings.useLocalCheck.setEnabled( false );
            }
            else {
                settings.useLocalCheck.setSelected(
                    server.getServerName() != null );
            }
        }
        else {
            // With no entry in the container, the combo shows LOCAL and the checkbox stays
            // disabled.
            settings.useLocalCheck.setEnabled( false );
            settings.authServerCombo.setSelectedItem( LOCAL_ITEM );
        }
    }

    /**
     * GroupConfigSection interface: copies the settings from
     * the panel into the Local User Container of the tunnel
     * group.
     */
    public void save(TunnelGroup2 tgroup) {
        // A disabled combo means a type 3 group, whose model is left unchanged.
        if (!settings.authServerCombo.isEnabled()) {
            return;
        }

        String  stype = (String) settings.authServerCombo.getSelectedItem();
        if (NONE_ITEM.equals( stype )) {
            stype = "none";
        }

        String fallback = (settings.useLocalCheck.isSelected())
            ? "LOCAL"
            : null;

        // The entry is used without a null check, so the container must hold one under the empty
        // key whenever the combo is enabled.
        AuthServerGroup    server
            = (AuthServerGroup) tgroup.getLocalUserContainer().get( "" );
        server.setServer( stype, fallback );
    }

    /**
     * ItemListener interface: when the authentication
     * server combo changes, enable/disable the fall-back
     * checkbox.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }

        String  type = (String) e.getItem();
        boolean fall = !NONE_ITEM .equals( type )
                    && !LOCAL_ITEM.equals( type );

        // Enable/disable the checkbox
        JCheckBox check = settings.useLocalCheck;
        // Returning when the state already matches keeps savedFallback from being overwritten;
        // e.g. moving between two servers keeps the box checked.
        if (fall == check.isEnabled()) {
            return;
        }

        if (fall) {
            check.setSelected( savedFallback );
        }
        else {
            // Example: with the box checked, picking LOCAL stores true and clears it; picking a
            // server again restores the check.
            savedFallback = check.isSelected();
            check.setSelected( false );
        }
        check.setEnabled( fall );
    }
}
