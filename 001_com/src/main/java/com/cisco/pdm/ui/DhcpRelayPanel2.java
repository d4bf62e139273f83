package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer3;

import java.util.Set;

/**
 * The DHCP relay servers configured on the device, for the limit of 10 IPv4 relay servers that
 * the server editors (DhcpRelayAddDialog, DhcpRelayServerPanel2) check.
 */
final class DhcpRelayPanel2 {

    private DhcpRelayPanel2() {
    }

    /**
     * Adds the IPv4 addresses of the global relay servers and the servers of every interface to
     * servers.
     */
    static void addConfiguredServers(Set<String> servers) {
        for (DhcpRelayServer3 server : MainFrameController.currentDevice().getExtraSettings()
                .getDhcpRelaySettings().getEntries()) {
            if (!server.isIpv6())
                servers.add(server.getAddress().toString());
        }
        for (FirewallInterface unit : MainFrameController.currentDevice().getActiveUnits()) {
            servers.addAll(unit.getQosConfig().getServers());
        }
    }
}
