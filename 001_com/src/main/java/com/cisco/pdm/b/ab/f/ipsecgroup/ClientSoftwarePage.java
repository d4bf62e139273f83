/*
 * Wraps the client software update panel as a configuration page whose only row editor, a
 * ClientUpdateTab, is bound to that panel's table and to the parent tab's context.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;

/**
 * Configuration page for the client software update settings.
 */
class ClientSoftwarePage extends AbstractConfigPage {
    ClientSoftwarePage(IpsecProfileTab parent) {
        super(parent, new ClientSoftwarePanel());

        // Casts back to the panel passed to super in order to reach its table.
        ClientSoftwarePanel component = (ClientSoftwarePanel) this.component;

        pages = new AbstractComponentRowEditor[]{
                new ClientUpdateTab(
                        component.clientSoftwareTable, parent.getContext2())
        };
    }

    @Override
    public String getHelpTopic() {
        return "ae_tunnel_group_ipsec-ra_client_software_tab";
    }
}
