/*
 * Turns on EUI-64 enforcement in the IPv6 settings of one named interface. The constructor builds
 * the syntax tree and registers it with its Ipv6Command2 owner through dispatch. execute looks up
 * the interface named in string slot 1 and sets the flag.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

public class Ipv6EnforceEui64Command extends StateMachine {

    private final Ipv6Command2 registry;

    private static int nextId = 0;

    private static final int ENFORCE_EUI64_KEYWORD_NODE = nextId++;
    private static final int IPV6_KEYWORD_NODE          = nextId++;
    private static final int INTERFACE_NAME_NODE        = nextId++;

    // Root node
    private static final int ROOT_NODE                  = nextId++;


    /**
     * Constructor sets up the parser and registers keywords that we are
     * interested in
     *
     */
    public Ipv6EnforceEui64Command(Ipv6Command2 owner) {
        registry = owner;

        buildSyntaxTree();
        registerKeyword();
    }

    /** Implements the callback behavior
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The keyword node writes 0 to int slot 0, so a command parsed through it passes this
        // test. A missing name, configuration or interface ends the call with no change, and the
        // result is always null.
        if (args.getInt(0) == 0) {
            String ifaceName = args.getString(1);
            if (ifaceName != null) {
                Firewall config = args.getConfig();
                if (config != null) {
                    FirewallInterface activeIface = config.getInterfaceByName(ifaceName);
                    if (activeIface != null) {
                        activeIface.ipv6Config.setEnforceEui64(true);
                    }
                }

            }
        }
        return null;
    }

    private void registerKeyword() {
        // This registers under the Ipv6Command2 owner rather than a root CommandStack.
        registry.dispatch("enforce-eui64", this);
    }

    private void buildSyntaxTree() {

        resetToEmpty(ROOT_NODE);
        // enforce-eui64 leads to an end node, then to the interface name captured in string slot
        // 1, then to the root.
        addNot(INTERFACE_NAME_NODE, ROOT_NODE, -1, 1, "ipv6 enforce-eui64 iface-name");
        addEnd(IPV6_KEYWORD_NODE, INTERFACE_NAME_NODE, -1);
        addLiteralRange(ENFORCE_EUI64_KEYWORD_NODE, IPV6_KEYWORD_NODE, -1, 0, 0, "enforce-eui64", "ipv6 enforce-eui64");
    }
}
