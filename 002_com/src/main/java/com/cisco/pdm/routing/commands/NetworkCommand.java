/*
 * Parses network lines that carry an IPv4 address with an optional mask, or an IPv6 address with
 * an optional prefix name, plus an optional route map. It then adds one NetworkEntry to the
 * routing process. defineSyntax wires the nodes so the address, mask, route-map name and prefix
 * name land in numbered value and string slots. Execute reads those slots, turns missing ones into
 * empty strings or null, and builds the entry.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.interfaceref.NetworkEntry;

public class NetworkCommand extends CliCommand {

    private static int tokenCounter = 0;

    // Pattern tree nodes
    private static final int networkNode = tokenCounter++;              // Root node of this command's pattern tree
    private static final int networkAddressNode = tokenCounter++;            // Network address
    private static final int ipv6NetworkNode  = tokenCounter++;    // IPv6 network address
    private static final int maskKeywordNode = tokenCounter++;          // IPv4 netmask keyword
    private static final int maskNode = tokenCounter++;                 // IPv4 netmask
    private static final int routeMapNode = tokenCounter++;             // Route-map key word
    private static final int routeMapNameNode = tokenCounter++;         // Route-map name
    private static final int prefixNameNode = tokenCounter++;           // IPv6 Name of the prefix
    private static final int ipv6PrefixNode = tokenCounter++;           // IPv6 network address after the prefix name
    private static final int reservedNode = tokenCounter++;
    private static final int spareNode = tokenCounter++;
    private static final int rootNode = tokenCounter++;                 // Node "beyond the leaf" of the tree
    private static final int NO_INDEX  = 0;
    /**
     * This is the string slot that prefixNameNode writes and that execute reads as the prefix
     * name.
     */
    private static final int PREFIX_INDEX = 6;
    private static final int MASK_INDEX   = 7;
    private static final int NO_INDEX_ALT  = 0;
    private static final int ONE_INDEX   = 1;
    private static final int THREE_INDEX  = 3;
    private static final int FOUR_INDEX  = 4;
    private final RouterContext context;

    public NetworkCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("network", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // Address and mask fall back to empty strings when their value slots are null. Value slot
        // 1 is the one the mask node fills.
        String address = "";
        if (args.getValue(NO_INDEX) != null) {
            address = args.getValue(NO_INDEX).toString();
        }
        String mask = "";
        if (args.getValue(ONE_INDEX) != null) {
            mask = args.getValue(ONE_INDEX).toString();
        }
        // When value slot 0 reports isPresent(), the mask is replaced by value slot 3, the second
        // slot that both IPv6 address nodes write. Because this runs after the slot 1 read, it
        // takes precedence.
        if (args.getValue(NO_INDEX) != null && args.getValue(NO_INDEX).isPresent()) {
            mask = args.getValue(THREE_INDEX).toString();
        }
        String routeMapName = null;
        // The route-map name is string slot 0, separate from value slot 0, which holds the
        // address. Empty names become null, as does the prefix name below.
        if (args.getString(NO_INDEX) != null && !args.getString(NO_INDEX).isEmpty()) {
            routeMapName = args.getString(NO_INDEX);
        }
        String prefixName = null;
        if (args.getString(PREFIX_INDEX) != null && !args.getString(PREFIX_INDEX).isEmpty()) {
            prefixName = args.getString(PREFIX_INDEX);
        }
        NetworkEntry entry = new NetworkEntry(address,mask);
        entry.setRouteMap(routeMapName);
        entry.setPrefixName(prefixName);

        context.process().addNetwork(entry);

        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        // ipv6PrefixNode follows prefixNameNode and, like ipv6NetworkNode, fills value slots 0 and
        // 3 before leading to routeMapNode.
        addAddressNode(ipv6PrefixNode, routeMapNode, routeMapNode, NO_INDEX, THREE_INDEX, "IPv6 Network number");
        addWordNode(prefixNameNode, ipv6PrefixNode, rootNode, PREFIX_INDEX, "Name of the Prefix name ");
        addWordNode(routeMapNameNode, rootNode, rootNode, NO_INDEX, "Name of the route map");
        addKeyword(routeMapNode, routeMapNameNode, rootNode, "route-map",
                "Route-map to modify the attributes");
        addMaskNode(maskNode, routeMapNode, rootNode, ONE_INDEX, "Network mask");
        addKeyword(maskKeywordNode, maskNode, routeMapNode, "mask", "Network mask keyword");
        addAddressNode(ipv6NetworkNode, routeMapNode, prefixNameNode, NO_INDEX, THREE_INDEX, "IPv6 Network number");
        // The optional address node fills value slot 0 and leads to the mask keyword, with the
        // IPv6 address as its alternative. The mask then leads into the route-map keyword, which
        // is followed by the route-map name in string slot 0.
        addOptionalNode(networkAddressNode, maskKeywordNode, ipv6NetworkNode, NO_INDEX, "Network number");

        addKeyword(networkNode, networkAddressNode, -1, "network", "Specify a network to announce via BGP");
    }
}
