/*
 * Stores the value given after "vpn-sessiondb max-session-limit" or "max-webvpn-session-limit" on
 * the device's remote access configuration. The keyword node writes an action code to slot 1 and
 * the shared number node writes the limit to slot 2. execute picks the setter from the action
 * code.
 */
package com.cisco.pdm.config.vpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.vpn.RemoteAccessConfig;

public class VpnSessionDbCommand extends CommandTree {
    private HandlerChain registry;

    /**
     * Keyword mapping from defineCommands: max-session-limit stores 1 (ACTION_WEBVPN_LIMIT) and
     * max-webvpn-session-limit stores 2 (ACTION_IPSEC_LIMIT).
     */
    public static final int ACTION_WEBVPN_LIMIT = 1;
    public static final int ACTION_IPSEC_LIMIT = 2;
    private static int constantCounter = 0;
    public static final int VPN_SESSIONDB             = constantCounter++;
    public static final int MAX_SESSION_LIMIT         = constantCounter++;
    public static final int MAX_WEBVPN_SESSION_LIMIT  = constantCounter++;
    public static final int SESSION_LIMIT   	      = constantCounter++;
    public static final int ROOT               = constantCounter++;

    public VpnSessionDbCommand(HandlerChain registry) {
	this.registry = registry;
	defineCommands();
	register();
    }

    private void register() {
	registry.addHandler("vpn-sessiondb", this);
    }

    //  CLI for vpn-sessiondb command
    public Object execute(TokenReader reader) {
        RemoteAccessConfig rac = reader.getConfig().getDeviceConfig();
        int action = reader.getInt(1);
        // Code 1 reaches setMaxSessionLimit and code 2 reaches setMaxWebvpnSessionLimit. So
        // "vpn-sessiondb max-session-limit 500" calls setMaxSessionLimit(500); other codes are
        // ignored.
        switch(action) {
	case ACTION_WEBVPN_LIMIT:
	    rac.setMaxSessionLimit(reader.getInt(2));
            break;
	case ACTION_IPSEC_LIMIT:
	    rac.setMaxWebvpnSessionLimit(reader.getInt(2));
            break;
        default:
            break;
        }
	return null;
    }

    public void defineCommands() {
        initRootNode(ROOT);
        // Both keywords lead to this node, which accepts 0 to 30000 into slot 2.
        addRangeNode(SESSION_LIMIT, ROOT, -1, 2, 0, 30000, "session limit");
        addRangeHelpNode(MAX_WEBVPN_SESSION_LIMIT, SESSION_LIMIT,
			 -1, 1, ACTION_IPSEC_LIMIT, "max-webvpn-session-limit", "WebVPN session limit");
        addRangeHelpNode(MAX_SESSION_LIMIT, SESSION_LIMIT,
			 MAX_WEBVPN_SESSION_LIMIT, 1, ACTION_WEBVPN_LIMIT, "max-session-limit", "IPSec limit");
        addHelpNode(VPN_SESSIONDB, MAX_SESSION_LIMIT, -1, "vpn-sessiondb", "VPN Session DB");
    }
}
