package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * physical interface enabler for websvpn.
 *
 * websvpn enable outside
 * webvpn enable outside tls-only
 */
public class WebVpnEnableCommands extends StateMachine {
    /**
     * set of command states
     */
    private static int counter = 0;
    /**
     * Ids are ENABLE=0, NAMEIF_VALUE=1 and TLS_ONLY=2. ROOT takes counter without incrementing, so
     * it is 3.
     */
    private static final int ENABLE= counter++;
    private static final int NAMEIF_VALUE = counter++;
    private static final int TLS_ONLY = counter++;
    private static final int ROOT = counter;
    private static final int ARG_ZERO = 0;
    private static final int ARG_ONE = 1;
    /**
     * reference to the command provider
     */
    private WebvpnCommand router;

    /**
     * ctor
     *
     * @param router command provider
     */
    public WebVpnEnableCommands(WebvpnCommand router){
        super();
        this.router = router;

        defineCommands();
        registerKeyword();
    }

    /**
     * register this keywords
     */
    private void registerKeyword() {
        router.registerHandler("enable", this);
    }

    /**
     * handler for the recognized command in this state machine
     *
     * @param args posted parsed argument
     * @return null upon success, or an error string
     */
    @Override
    public Object execute(CommandArgs args) {
        // Slot 0 holds the nameif value and slot 1 the optional tls-only token, matching the slots
        // given in defineCommands.
        String ifn = args.getString(ARG_ZERO);
        String tls_args = args.getString(ARG_ONE);
        // An unknown interface returns an error string instead of null, and no interface flags
        // change.
        FirewallInterface intf = args.getConfig().getInterfaceByName(ifn);
        if (intf != null) {
            boolean enable = args.getInt(ARG_ZERO) == 1;
            // Calling equals on the constant means a missing token (null) gives false instead of
            // throwing.
            boolean tlsOnly = "tls-only".equals(tls_args);
            intf.setWebvpnFlags(enable, tlsOnly);
        } else {
            return ifn + " not found for WebVPN.";
        }
        return null;

    }

    /**
     * defined commands
     */
    public void defineCommands() {
        resetToEmpty(ROOT);
        // The graph is built from the end (tls-only, then the nameif value, then the enable
        // keyword), matching "enable outside [tls-only]".
        addNot(TLS_ONLY, ROOT, ROOT, 1, "tls-only");
        addNot(NAMEIF_VALUE, TLS_ONLY, -1, 0, "nameif value");
        addLiteral(ENABLE, NAMEIF_VALUE, -1, "enable", "keyword enable");
    }
}
