package com.cisco.pdm.vpn.sitetosite;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.authentication.ui.TunnelGroupTableModel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

/**
 * Table model of the site-to-site connection profile tables: the rows are the tunnel groups of one
 * type, and the enabled columns show the tunnel protocols of each group's policy.
 */
abstract class AuthSettingsValidator extends TunnelGroupTableModel {

    AuthSettingsValidator(String tunnelType) {
        super(tunnelType);
    }

    /**
     * Boolean for an internal group policy (whether its tunnel protocols hold the protocol),
     * otherwise the "-- Unknown --" text.
     */
    protected Object isAuthEnabled(TunnelGroup group, String protocol) {
        return lookupPolicyAttribute(group.getGeneralAttributes().getGroupPolicyName(), protocol);
    }

    /**
     * Called once an enabled cell has changed a group policy: the owning panel reloads its table.
     */
    protected abstract void onAuthInvalid();

    @Override
    protected void applyEnabledChange(EnhancedTable table, int selRow, boolean enabled, String protocol) {
        super.applyEnabledChange(table, selRow, enabled, protocol);
        onAuthInvalid();
    }
}
