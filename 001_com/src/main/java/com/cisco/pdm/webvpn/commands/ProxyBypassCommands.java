/*
 * Turns a parsed proxy-bypass command into a ProxyBypassEntry and adds it to the collection that
 * getTrustpoints() returns on the router's WebvpnConfig. The constructor builds the keyword graph
 * and registers this instance for proxy-bypass. execute reads a kind code from slot 1 to decide
 * whether slot 3 supplies a port (kind 1) or an interface name (kind 2). It then reads the target,
 * force and URL-parameter strings from fixed slots and builds the entry.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassEntry;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * proxy-bypass command supported in this SSL VPN
 *
 */
public class ProxyBypassCommands extends StateMachine {
    /**
     * set of command states
     */
    private static int counter = 0;
    /**
     * State ids in declaration order, PROXY_BYPASS 0 through ROOT 11.
     */
    private static final int PROXY_BYPASS = counter++;
    private static final int INTERFACE = counter++;
    private static final int INTERFACE_NAME = counter++;
    private static final int PORT = counter++;
    private static final int PROXY_PORT = counter++;
    private static final int PATH_MASK = counter++;
    private static final int URI_PATH_MASK = counter++;
    private static final int TARGET = counter++;
    private static final int TARGET_URL = counter++;
    private static final int REWRITE = counter++;
    private static final int REWRITE_OPTIONS = counter++;
    private static final int ROOT = counter++;
    /**
     * Go by the values rather than the names: ARITY_FOUR holds 2 and ARITY_FOUR_PLAIN holds 4.
     */
    private static final int ARITY_ONE = 1;
    private static final int KIND_ONE = 1;
    private static final int KIND_THREE = 3;
    private static final int ARITY_TWO = 2;
    private static final int ARITY_THREE = 3;
    private static final int KIND_ONE_PLAIN = 1;
    private static final int ARITY_FOUR = 2;
    private static final int ARITY_FOUR_PLAIN = 4;
    /**
     * reference to the command provider
     */
    private WebvpnCommand router;

    /**
     * ctor
     *
     * @param router command provider
     */
    public ProxyBypassCommands(WebvpnCommand router) {
        super();
        this.router = router;

        defineCommands();
        registerKeyword();
    }

    /**
     * handler for the recognized command in this state machine
     *
     * @param args posted parsed argument
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        WebvpnConfig config = router.getConfig();
        // The defaults, port 0 and an empty interface name, stay in place for whichever field the
        // kind branch does not fill.
        int port = 0;
        String interfaceName = "";
        int kind = args.getInt(KIND_ONE);
        // The target string is read from slot 4 whatever the kind.
        String target = args.getString(ARITY_FOUR_PLAIN);
        String ptype = "";
        switch (kind) {
            case KIND_ONE_PLAIN: {
                // Kind 1: slot 3 as an int is the port, e.g. 20500, inside the 20000..21000 range
                // defined for the proxy port.
                port = args.getInt(ARITY_THREE);
                break;
            }
            case ARITY_TWO: {
                // A null string is not copied, so the interface name stays empty.
                if (args.getString(ARITY_THREE) != null) {
                    interfaceName = args.getString(ARITY_THREE);
                }

                break;
            }
        }
        String force = "";
        String originalURLParamName = "";


        // Slots 1 and 2 are reread as strings for the entry's force and URL-parameter fields,
        // independent of the kind branch.
        force = args.getString(1);
        originalURLParamName = args.getString(2);
        ProxyBypassEntry entry = new ProxyBypassEntry(target, port, interfaceName, force, originalURLParamName);
		config.getTrustpoints().addEntry(entry);
        return null;
    }

    /**
     * register this keywords
     */
    private void registerKeyword() {
        router.registerHandler("proxy-bypass", this);
    }

    /**
     * defined commands
     */
    public void defineCommands() {
        // Following each call's second argument: proxy-bypass, interface and its name, then port
        // with a number or path-mask with a mask, then target and its URL, then rewrite and its
        // options, back to ROOT.
        resetToEmpty(ROOT);
        addNot(REWRITE_OPTIONS, ROOT, ROOT, ARITY_TWO, "rewrite options");
        addLiteral(REWRITE, REWRITE_OPTIONS, -1, "rewrite", "keyword rewrite");
        addNot(TARGET_URL, REWRITE, -1, 1, "targer url");
        addLiteral(TARGET, TARGET_URL, -1, "target", "keyword target");
        addNot(URI_PATH_MASK, TARGET, -1, ARITY_THREE, "uri path mask string");
        // path-mask passes 2 and port passes 1, the two kinds that execute switches on.
        addLiteralRange(PATH_MASK, URI_PATH_MASK, -1, ARITY_ONE, ARITY_TWO, "path-mask", "proxy bypass uri pathmask");
        addRange(PROXY_PORT, TARGET, -1, ARITY_THREE, 20000, 21000, "proxy port");
        addLiteralRange(PORT, PROXY_PORT, PATH_MASK, KIND_ONE, KIND_ONE, "port", "proxy bypass port");
        addNot(INTERFACE_NAME, PORT, -1, ARITY_FOUR_PLAIN, "interface name");
        addLiteral(INTERFACE, INTERFACE_NAME, -1, "interface", "proxy bypass interface");
        addLiteral(PROXY_BYPASS, INTERFACE, -1, "proxy-bypass", "keyword proxy-bypass");
    }
}
