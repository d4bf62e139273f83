/*
 * Records a static multicast route from a parsed "mroute" line. The grammar reads a source address
 * and mask, an incoming interface name, an optional "dense" outgoing interface and a distance of
 * 0..255. Execute wraps those slots in a new StaticMroute and hands it to the multicast route
 * manager, reached through the config's pool configuration. The constructor builds the grammar
 * before registering the tree as the "mroute" handler.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.StaticMroute;

public class MrouteConfig extends CommandTree {
    private HandlerChain handler;

    public MrouteConfig(HandlerChain tree) {
        handler = tree;
        buildGrammar();
        registerRoot();
    }

    public void registerRoot() {
        handler.addHandler("mroute", this);
    }

    /**
     * Each call adds a fresh StaticMroute object. Value slots 1 and 2 hold the source address and
     * mask, string slots 1 and 2 the incoming and dense interfaces, and int slot 1 the distance.
     * Missing interface names arrive as null and are stored as empty strings, so the route's
     * interface setters never receive null.
     */
    public Object execute(TokenReader val) {
        FirewallConfig config = val.getConfig();
        IpAddress srcIp = val.getValue(1);
        IpAddress srcMask = val.getValue(2);
        String iif = val.getString(1);
        if (iif == null) {
            iif = "";
        }
        String oif = val.getString(2);
        if (oif == null) {
            oif = "";
        }
        int dist = val.getInt(1);
        StaticMroute mroute = new StaticMroute(srcIp, srcMask);
        mroute.setInterfaceName(iif);
        mroute.setDenseInterface(oif);
        mroute.setAdministrativeDistance(dist);
        config.getPoolConfig().getMrouteManager().addMroute(mroute);

        return null;
    }
    //============= Grammar code to parse and execute commands for this subsystem

    static int nextOrdinal = 0;
    private static final int mrouteKeyword = nextOrdinal++;
    private static final int srcIpAddress = nextOrdinal++;
    private static final int srcAddressMask = nextOrdinal++;
    private static final int srcInterfaceEnd = nextOrdinal++;
    private static final int srcInterfaceName = nextOrdinal++;
    private static final int denseKeyword = nextOrdinal++;
    private static final int dstInterfaceEnd = nextOrdinal++;
    private static final int dstInterfaceName = nextOrdinal++;
    private static final int interfaceSkipNode = nextOrdinal++;
    private static final int octetRange = nextOrdinal++;
    private static final int mrouteRoot = nextOrdinal++;

    private static final int unusedOne = 1;
    private static final int unusedTwo = 2;
    private static final int unusedThree = 3;
    private static final int unusedFour = 4;
    private static final int unusedFive = 1;
    private static final int unusedSix = 2;
    private static final int unusedSeven = 1;

    /**
     * Nodes are built from the last token back to "mroute": address, mask, incoming interface,
     * then "dense" with its interface. The dense keyword has the skip node as its alternative, and
     * the final distance range of 0..255 has the root as its alternative.
     */
    public void buildGrammar() {
        initRootNode(mrouteRoot);
        addRangeNode(octetRange, mrouteRoot, mrouteRoot, 1, 0, 255, "");
        addSkipNode(interfaceSkipNode, octetRange, 1, -1);
        addElseNode(dstInterfaceName, interfaceSkipNode, -1, 2, "dst interface name");
        addEndNode(dstInterfaceEnd, dstInterfaceName, -1);
        addHelpNode(denseKeyword, dstInterfaceEnd, interfaceSkipNode, "dense", "");
        addElseNode(srcInterfaceName, denseKeyword, -1, 1, "src interface name");
        addEndNode(srcInterfaceEnd, srcInterfaceName, -1);
        addIntNode(srcAddressMask, srcInterfaceEnd, -1, 2, "src address mask");
        addLongNode(srcIpAddress, srcAddressMask, -1, 1, "src ip address");
        addHelpNode(mrouteKeyword, srcIpAddress, -1, "mroute", "mroute keyword");
    }
}
