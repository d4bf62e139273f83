/*
 * Parses "mac-address auto [prefix <0-65535>]" and "mac-address pool <name> <H.H.H> - <H.H.H>" and
 * applies them to the firewall config. execute relies on the nodes writing fixed values into
 * numbered slots: 6 for auto, 7 for prefix, 8 for the prefix value, and 9–11 for the pool name and
 * addresses.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class MacAddressCommand2
        extends StateMachine {
    private CommandStack registry;

    final static int macAddressNode = 0;
    final static int poolNode = 1;
    final static int poolNameNode = 2;
    final static int rangeStartNode = 3;
    final static int rangeDashNode = 4;
    final static int rangeEndNode = 5;
    final static int autoNode = 6;
    final static int prefixNode = 7;
    final static int prefixValueNode = 8;

    /**
     * Argument nodes take ids 9–11 after the fixed ids 0–8, and rootNode becomes 12.
     */
    static int nextNode = 9;
    static int poolNameArgNode = nextNode++;
    static int startAddressArgNode = nextNode++;
    static int endAddressArgNode = nextNode++;
    static int rootNode = nextNode;

    public MacAddressCommand2(CommandStack registry) {
        this.registry = registry;
        buildGrammar();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.register("mac-address", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall fw = args.getConfig();

        // Nothing is changed unless slot 0 holds 1.
        if (args.getInt(macAddressNode) == 1) {
            // Execute checks slot 6 for 6 and slot 7 for 7, the numbers the auto and prefix
            // literal nodes are built with; "mac-address auto prefix 100" enables auto and sets
            // prefix index 100.
            if (args.getInt(autoNode) == 6) {
                fw.setAutoSave(true);

                if (args.getInt(prefixNode) == 7) {
                    fw.setMacPrefixIndex(args.getInt(prefixValueNode));
                }
            } else {
                // Any other form is taken as a pool and adds a MacAddressPool built from the name
                // in slot 9 and the start and end addresses in slots 10 and 11.
                args.getConfig().getHookRegistry().add2(new com.cisco.pdm.pdmdata.MacAddressPool(args.getString(poolNameArgNode), (com.cisco.pdm.pdmdata.MacAddress)args
                        .getAny(startAddressArgNode), (com.cisco.pdm.pdmdata.MacAddress)args.getAny(endAddressArgNode)));
            }
        }

        return null;
    }

    public void buildGrammar() {
        resetToEmpty(rootNode);
        // Ids are literal numbers that match the constants above; "pool" lists node 6 ("auto") as
        // its sibling, and "prefix" can lead straight to the root, so it is optional.
        addRange(8, rootNode, -1, 8, 0, 65535, "");
        addLiteralRange(7, 8, rootNode, 7, 7, "prefix", "");
        addLiteralRange(6, 7, -1, 6, 6, "auto", "");
        addMacAddressState(5, rootNode, rootNode, endAddressArgNode, "mac-address pool <pool_name> <H.H.H> - <H.H.H>");
        addKeyword(4, 5, -1, "-", "mac-address pool <pool_name> <H.H.H> -");
        addMacAddressState(3, 4, -1, startAddressArgNode, "mac-address pool <pool_name> <H.H.H>");
        addNot(2, 3, -1, poolNameArgNode, "mac-address pool <pool_name>");
        addKeyword(1, 2, 6, "pool", "mac-address pool");
        addKeyword(0, 1, -1, "mac-address", "mac-address keyword");
    }
}
