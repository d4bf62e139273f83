/*
 * Ties the accounting server group combo on the AAA panel to the tunnel group's accounting server
 * group. The combo lists None followed by the RADIUS and TACACS+ groups, and the None entry at
 * index 0 stands for a null value in the model.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import javax.swing.JComboBox;

/**
 * Handles the accounting server group combo.
 */
class PrimaryServerListener extends ServerComboBase {
    private AaaPanel panel;

    PrimaryServerListener(AaaPanel panel) {
        this.panel = panel;
        populateServers(
            panel.acctServerCombo,
            FILTER_AAA);
        // Removes any item equal to "LOCAL" from the filtered list, so LOCAL cannot be chosen for
        // accounting.
        panel.acctServerCombo.removeItem( LOCAL_ITEM );
    }

    public void load(TunnelGroup2 group) {
        String server = group.getAccountingServerGroup();
        JComboBox combo = panel.acctServerCombo;

        if (!combo.isEnabled()) {
            return;
        }

        // Null selects index 0, the None entry.
        if (server == null) {
            combo.setSelectedIndex( 0 );
        }
        else {
            combo.setSelectedItem( server );
        }
    }

    public void save(TunnelGroup2 group) {
        // Unlike load, save runs even when the combo is disabled; index 0 (None) is stored as
        // null.
        String acct = (panel.acctServerCombo.getSelectedIndex() == 0)
           ? null
           : (String) panel.acctServerCombo.getSelectedItem();

        group.setAccountingServerGroup( acct );
    }
}
