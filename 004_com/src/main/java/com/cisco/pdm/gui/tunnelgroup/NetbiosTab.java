/*
 * WebVPN NetBIOS tab that shows a NetBiosServersPanel, with a single NetBiosServerTab validator
 * bound to that panel.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;

class NetbiosTab extends AdvancedTabPage.PageBase {
    NetbiosTab(TabbedPageController owner) {
        super(owner, new NetBiosServersPanel());
        // this.component is the panel just passed to super, hence the cast.
        this.validators = new AdvancedTabPage.ConfigurableValidator[]{new NetBiosServerTab((NetBiosServersPanel)this.component)};
    }

    public String getHelpURL() {
        return "ae_tunnel_group_webvpn_tab_netbios_tab";
    }
}
