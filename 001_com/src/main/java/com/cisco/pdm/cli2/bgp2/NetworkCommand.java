/*
 * Parses the network statement of an address family and records it in the active table's aggregate
 * collection. The grammar takes either an IPv4 number with an optional mask, or an IPv6 prefix
 * with or without a prefix name, each optionally followed by "route-map NAME". execute reads the
 * number and mask from object slots 0 and 1. When the number is IPv6 it switches the mask to
 * object slot 4, then sets the route map and prefix name on the entry returned by
 * addCommunityEntry.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.NetworkStatement;

public class NetworkCommand extends StateMachine{
    /**
     * State ids run from 0 to 9 in declaration order, from NETWORK to ROOT.
     */
    private static int stateCounter            = 0;
    private static final int NETWORK           = stateCounter++;
    private static final int NETWORK_NUMBER    = stateCounter++;
    private static final int IPV6_NETWORK      = stateCounter++;
    private static final int MASK_KEYWORD      = stateCounter++;
    private static final int NETWORK_MASK      = stateCounter++;
    private static final int ROUTE_MAP_KEYWORD = stateCounter++;
    private static final int ROUTE_MAP_NAME    = stateCounter++;
    private static final int PREFIX_NAME       = stateCounter++;
    private static final int IPV6_PREFIX       = stateCounter++;
    private static final int ROOT              = stateCounter++;

    private static final int ZERO_A        = 0;
    private static final int ZERO_B        = 0;
    private static final int ONE_A         = 1;
    private static final int TWO_A         = 2;
    private static final int THREE_A       = 3;
    private static final int FOUR_A        = 4;
    private static final int ONE_B         = 1;
    private static final int TWO_B         = 2;

    private final AddressFamilyCommand family;

    public NetworkCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("network", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        // Object slot 0 is the network number. If object slot 1 is null, the mask stays "" rather
        // than null.
        // "network NAME [prefix/len]" (IPv6 prefix name) may leave the network number out.
        final String n = args.getObject(0) == null ? "" : args.getObject(0).toString();
        // NETWORK_MASK is defined with ONE_B, which is why the mask is read from object slot 1.
        String nm = "";
        if(args.getObject(1) != null)
            nm = args.getObject(1).toString();

        // For an IPv6 number, any mask text is replaced by object slot 4, which both IPv6 states
        // are defined to fill (FOUR_A).
        if(args.getObject(0) != null && args.getObject(0).isIpv6())
            nm = args.getObject(4).toString();

        // The route-map name is string slot 0, matching ROUTE_MAP_NAME's ZERO_A. A null or empty
        // name leaves rp null, and setRouteMap then receives null.
        String rp = null;
        if(args.getString(0) != null && !(args.getString(0)).isEmpty())
            rp = args.getString(0);

        // "network" statements stand in the address family's NetworkStatement collection
        // (getAggregates, which findAggregate reads).
        NetworkStatement entry = family.getActiveTable().getAggregates().addCommunityEntry(n, nm);
        entry.setRouteMap(rp);
        // String slot 2 is the prefix name from PREFIX_NAME (TWO_A). It is passed through as is,
        // null included.
        entry.setPrefixName(args.getString(TWO_A));
        return null;
    }

    private void defineGrammar() {
        // Built from the tail back: the route-map name and keyword, then the mask, then the IPv6
        // alternatives. The network keyword comes last and leads to NETWORK_NUMBER.
        resetToEmpty    (ROOT);
        addNot          (ROUTE_MAP_NAME, ROOT, ROOT, ZERO_A,
                "Name of the route map");
        addLiteral      (ROUTE_MAP_KEYWORD, ROUTE_MAP_NAME, ROOT,
                "route-map", "Route-map to modify the attributes");
        addLetter       (NETWORK_MASK, ROUTE_MAP_KEYWORD, ROOT,
                ONE_B, "Network mask");
        addLiteral      (MASK_KEYWORD, NETWORK_MASK, ROUTE_MAP_KEYWORD,
                "mask", "Network mask keyword");
        addOptionalSpace(IPV6_PREFIX, ROUTE_MAP_KEYWORD,
                ROUTE_MAP_KEYWORD, ZERO_B, FOUR_A, "IPv6 Network number");
        addNot          (PREFIX_NAME, IPV6_PREFIX, -1, TWO_A,
                "Name of the prefix");
        addOptionalSpace(IPV6_NETWORK, ROUTE_MAP_KEYWORD,
                PREFIX_NAME, ZERO_B, FOUR_A, "IPv6 Network number");
        addChar         (NETWORK_NUMBER, MASK_KEYWORD, IPV6_NETWORK,
                ZERO_B, "Network number");
        addLiteral      (NETWORK, NETWORK_NUMBER,
                -1, "network", "Specify a network to announce via BGP");
    }
}
