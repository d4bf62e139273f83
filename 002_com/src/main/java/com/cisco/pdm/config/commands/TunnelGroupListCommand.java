/*
 * Parses "tunnel-group-list enable" and turns the tunnel group list on in the WebVpnConfig. Both
 * words are literals, so no argument slot is filled and execute sets true without reading any
 * slot.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class TunnelGroupListCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
        private static final int TUNNEL_GROUP_LIST_KEYWORD = n++; // tunnel-group-list
            private static final int ENABLE_KEYWORD = n++; // enable
    private static final int END = n;

    public TunnelGroupListCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    @Override
    public Object execute(CommandArgs args) {
        WebVpnConfig config = registry.getWebVpnConfig();
        config.setTunnelGroupList(true);
        return null;
    }

    private void registerHandler() {
        registry.registerCommand("tunnel-group-list", this);
    }

    public void defineSyntax() {
        setEndNode(END);
        // The node ids are 0 and 1 with END at 2. enable is built first because it is the
        // successor of the leading keyword.
        addLiteral(ENABLE_KEYWORD, END, -1, "enable", "keywoard enable");
        addLiteral(TUNNEL_GROUP_LIST_KEYWORD, ENABLE_KEYWORD, -1, "tunnel-group-list", "keyword tunnel-group-list");
    }
}
