/*
 * Parses cxsc auth-proxy port N and stores N, as a decimal string, as the auth-proxy port in the
 * firewall's extra settings. The constructor builds the grammar before registering under cxsc, so
 * the handler is never registered without its syntax.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

public class CxscCommand extends StateMachine {
    private CommandStack registry;

    public static final int CXSC_NODE         = 0;
    public static final int AUTH_PROXY_NODE   = 1;
    public static final int PORT_NUMBER_NODE  = 2;
    public static final int PORT_KEYWORD_NODE = 3;
    public static final int ROOT_NODE         = 4;
    public static final int ZERO_NODE         = 0;

    /**
     * Argument slot shared by the grammar and execute: the port range node writes slot 1 and
     * execute reads the same slot.
     */
    int portIndex = 1;

    public CxscCommand(CommandStack registry) {
        this.registry = registry;
        this.defineSyntax();
        this.register();
    }

    private void register() {
        this.registry.register("cxsc", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall config = args.getConfig();
        config.getExtraSettings().getAuthProxyPort().setAuthProxyPort(Integer.toString(args.getInt(portIndex)));
        return null;
    }

    private void defineSyntax() {
        this.resetToEmpty(ROOT_NODE);
        // The grammar is built backwards from the root, cxsc then auth-proxy then port then this
        // range. For example, cxsc auth-proxy port 885 ends here with 885 in slot 1. This node
        // only covers 0 to 65535.
        addRange(PORT_NUMBER_NODE, ROOT_NODE, -1, portIndex, 0, 65535, "port number");
        addLiteral(PORT_KEYWORD_NODE, PORT_NUMBER_NODE, -1, "port", "port reserved keyword");
        addLiteral(AUTH_PROXY_NODE, PORT_KEYWORD_NODE, -1, "auth-proxy", "auth-proxy reserved keyword");
        addLiteral(CXSC_NODE, AUTH_PROXY_NODE, -1, "cxsc", "cxsc reserved keyword");
    }
}
