/*
 * Handles "vpn load-balancing" by switching the handler chain onto a setting node whose later
 * lines go to handlers registered on that node. The constructor snapshots that node from the
 * registry and registers this command under "vpn". It then creates LoadBalancingCommand, which
 * adds its keywords to the node through putValue. execute attaches the device configuration's data
 * to the node and makes it current, and getLoadBalancingConfig reads that data back as
 * LoadBalancing.
 */
package com.cisco.pdm.config.vpn;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.vpn.LoadBalancing;

public class VpnCommand extends CommandTree {
    private HandlerChain registry;

    CommandNode vpnSetting = null;

    // Sub-commands
    LoadBalancingCommand         loadBalancing = null;

    static int constantCounter = 0;

    private static final int VPN            = constantCounter++;
    private static final int LOAD_BALANCING = constantCounter++;
    private static final int ROOT           = constantCounter;

    public VpnCommand(HandlerChain registry) {
	this.registry = registry;

        // The node must exist before LoadBalancingCommand is created, because its constructor
        // calls putValue on it.
        vpnSetting = registry.snapshot();

	defineCommands();
	registerVpn();

        // Load balancing
        new LoadBalancingCommand(this);
    }

    public void registerVpn() {
	registry.addHandler("vpn", this);
    }

    public Object execute(TokenReader reader) {

	FirewallConfig config = reader.getConfig();
        // The data is attached again on every run, so sub-handlers act on the configuration passed
        // to this execute call.
        vpnSetting.setData(config.getDeviceConfig().getSslConfig());
        registry.setCurrent(vpnSetting);

	return null;
    }

    public void putValue(String key, CommandHandler handler) {
        vpnSetting.registerHandler(key, handler);
    }

    LoadBalancing getLoadBalancingConfig() {
        return (LoadBalancing)vpnSetting.getData();
    }

    CommandNode getVpnSetting() {
        return vpnSetting;
    }

    public void defineCommands() {

	initRootNode(ROOT);

        addHelpNode(LOAD_BALANCING, ROOT, -1, "load-balancing", "VPN Load Balancing");
	addHelpNode(VPN, LOAD_BALANCING, -1, "vpn", "");
    }
}
