/*
 * Parses the "bgp ..." sub-commands entered under a BGP router and writes each one into the
 * BgpConfig held by the BgpRouterCommand passed in. The constructor builds a keyword graph in
 * registerNodes and then registers this object with that router command under "bgp". For each
 * line, execute reads the slots filled while the line was matched, switches on the kind value in
 * slot 2 and calls the matching BgpConfig setter. The slot and value pairs given in registerNodes
 * must stay in step with the getInt, getLong and getString indexes read in execute. execute
 * depends on BgpRouterCommand.execute having run first, because getBgpConfig returns null until
 * then.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;

public final class BgpCommands extends StateMachine {

    /**
     * Shared counter that hands out node ids in declaration order. It must stay declared above the
     * ids, because static initialisers run top to bottom: bgpNodeId gets 0, routerIdValueNodeId
     * gets 24 and rootNodeId gets 25.
     */
    private static int nodeCounter = 0;

    private static final int bgpNodeId = nodeCounter++;
    private static final int alwaysCompareMedNodeId = nodeCounter++;
    private static final int asNotationNodeId = nodeCounter++;
    private static final int dotNodeId = nodeCounter++;
    private static final int bestpathNodeId = nodeCounter++;
    private static final int compareRouterIdNodeId = nodeCounter++;
    private static final int medNodeId = nodeCounter++;
    private static final int missingAsWorstNodeId = nodeCounter++;
    private static final int defaultsNodeId = nodeCounter++;
    private static final int localPreferenceNodeId = nodeCounter++;
    private static final int defaultLocalPreferenceId = nodeCounter++;
    private static final int deterministicMedNodeId = nodeCounter++;
    private static final int enforceFirstAsNodeId = nodeCounter++;
    private static final int fastExternalFalloverNodeId = nodeCounter++;
    private static final int logNeighborChangesNodeId = nodeCounter++;
    private static final int maxAsLimitNodeId = nodeCounter++;
    private static final int asNumberCountId = nodeCounter++;
    private static final int transportNodeId = nodeCounter++;
    private static final int pathMtuDiscoveryNodeId = nodeCounter++;
    private static final int gracefulRestartNodeId = nodeCounter++;
    private static final int restartTimeNodeId = nodeCounter++;
    private static final int stalepathTimeNodeId = nodeCounter++;
    private static final int restartOrStaleTimeNodeId = nodeCounter++;
    private static final int routerIdNodeId = nodeCounter++;
    private static final int routerIdValueNodeId = nodeCounter++;

    private static final int rootNodeId = nodeCounter++;

    /**
     * Slot indexes passed to the register calls and read back by getInt in execute. For example,
     * typeTwo makes a keyword store its kind value in slot 2, and that slot is what execute
     * switches on.
     */
    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeFour = 4;
    private static final int typeFive = 5;
    private static final int typeSix = 6;
    private static final int typeZero = 0;

    /**
     * Kind values stored in slot 2, and in slots 4 and 5 for the graceful-restart keywords, to
     * record which keyword matched. Each case label in execute must equal the value registered for
     * its keyword.
     */
    private static final int kindZero = 0;
    private static final int kindOne = 1;
    private static final int kindTwo = 2;
    private static final int kindFour = 4;
    private static final int kindFive = 5;
    private static final int kindSix = 6;
    private static final int kindSeven = 7;
    private static final int kindEight = 8;
    private static final int kindNine = 9;
    private static final int kindTen = 10;
    private static final int kindEleven = 11;
    private static final int kindTwelve = 12;
    private static final int kindThirteen = 13;
    private static final int kindFourteen = 14;
    private static final int kindFifteen = 15;
    private static final int kindZeroAlt = 0;

    /**
     * Owner of the BgpConfig being edited and of the handler snapshot that this command joins.
     */
    private final BgpRouterCommand bgpRouter;

    public BgpCommands(BgpRouterCommand bgpRouter) {
        this.bgpRouter = bgpRouter;
        registerNodes();
        // Registration goes through the router command's addHandler, which puts this object into
        // the snapshot registry that BgpRouterCommand.execute restores, not into the top-level
        // registry.
        bgpRouter.addHandler("bgp", this);

    }

    @Override
    public Object execute(CommandArgs sss) throws ConfigException {
        // Fetched on each call rather than kept in a field, because BgpRouterCommand reassigns its
        // BgpConfig every time its own execute runs.
        BgpConfig bgp = bgpRouter.getBgpConfig();
        // Slot 2 holds the kind of the keyword matched after "bgp", or after a grouping keyword
        // such as "bestpath", "default" or "transport". Most kinds map to a boolean setter fed by
        // isFlag().
        switch (sss.getInt(2)) {
            case kindZero :
                bgp.setAlwaysCompareMed(sss.isFlag());
                break;
            case kindOne :
                bgp.setAsDot(sss.isFlag());
                break;
            case kindTwo :
                bgp.setCompareRouterId(sss.isFlag());
                break;
            case kindFour :
                bgp.setDeterministicMed(sss.isFlag());
                break;
            case kindFive :
                bgp.setEnforceFirstAs(sss.isFlag());
                break;
            case kindSix :
                bgp.setFastExternalFallover(sss.isFlag());
                break;
            case kindSeven :
                // The local-preference value is read with getLong because its range, 0 to
                // 4294967295, goes beyond int.
                bgp.setDefaultLocalPref(sss.getLong(0));
                break;
            case kindEight :
                bgp.setLogNeighborChanges(sss.isFlag());
                break;
            case kindNine :
                // The maxas-limit count comes from slot 1, filled by the range node limited to 1
                // to 254.
                bgp.setMaxAsLimit(sss.getInt(1));
                break;
            case kindTen :
                bgp.setMedMissingAsWorst(sss.isFlag());
                break;
            case kindEleven:
                bgp.setPathMtuDiscovery(sss.isFlag());
                break;
            case kindTwelve:
                // For graceful-restart, slot 4 holds 13 when restart-time followed and slot 5
                // holds 14 when stalepath-time followed; slot 6 holds the shared 1 to 3600 value.
                // "graceful-restart restart-time 120" therefore runs setRestartTime(120). With
                // neither keyword, the isFlag() result sets the capability itself. restart-time is
                // tested first, so when slot 4 matches, slot 5 is not looked at.
                if ( sss.getInt(4) == kindThirteen) {
                    bgp.setRestartTime(sss.getInt(6));
                } else if (sss.getInt(5) == kindFourteen) {
                    bgp.setStalepathTime(sss.getInt(6));
                } else {
                    bgp.setGracefulRestart(sss.isFlag()); // default one graceful restart cmd
                }
                break;
            case kindFifteen:
                // The router-id text comes from the lookahead node in slot 0. Text starting with
                // "cluster-pool" is split on single spaces and its second word is taken, so
                // "cluster-pool pool1" sets the pool "pool1". Any other text is parsed as an
                // IpAddress.
                String value = sss.getString(0);
                if ( value.trim().startsWith("cluster-pool")) {
                    String[] cmd = value.trim().split(" ");
                    bgp.setClusterPool(cmd[1].trim());
                } else  {
                    bgp.setRouterIdAddress(new IpAddress(value.trim()));
                }
                break;
            // Kinds with no case change nothing, and execute still returns null.
            default:;
        }

        return null;
    }

    /**
     * Builds the graph from its leaves toward "bgp". Each call gives the node id, the node it
     * leads to, and an alternative node id or -1. Through the third argument, the keywords after
     * "bgp" form the chain always-compare-med, asnotation, bestpath, default, deterministic-med,
     * enforce-first-as, fast-external-fallover, log-neighbor-changes, maxas-limit, transport,
     * graceful-restart, router-id. Every node named as a target here is registered before the node
     * that names it.
     */
    private void registerNodes() {
        resetToEmpty(rootNodeId);

        // The value after router-id is kept as free text in slot 0, so that execute can tell an IP
        // address from a "cluster-pool" phrase.
        addLookahead(routerIdValueNodeId,
                rootNodeId,
                -1,
                typeZero,
                "",
                100,
                "It could be IP Address or Cluster Pool");

        addLiteralRange(routerIdNodeId,
                routerIdValueNodeId,
                rootNodeId,
                typeTwo,
                kindFifteen,
                "router-id",
                "Router identifier configuration");

        // Shared value node for restart-time and stalepath-time, stored in slot 6 and limited to 1
        // to 3600.
        addRange(restartOrStaleTimeNodeId,
                rootNodeId,
                rootNodeId,
                typeSix,
                1,
                3600,
                "Restart Time or Stale Path Time");

        addLiteralRange(stalepathTimeNodeId,
                restartOrStaleTimeNodeId,
                rootNodeId,
                typeFive,
                kindFourteen,
                "stalepath-time",
                "Set the max time to hold onto restarting peer's stale paths");

        addLiteralRange(restartTimeNodeId,
                restartOrStaleTimeNodeId,
                stalepathTimeNodeId,
                typeFour,
                kindThirteen,
                "restart-time",
                "Set the max time needed to restart and come back up");

        addLiteralRange(gracefulRestartNodeId,
                restartTimeNodeId,
                routerIdNodeId,
                typeTwo,
                kindTwelve,
                "graceful-restart",
                "Graceful restart capability parameters");

        addLiteralRange(pathMtuDiscoveryNodeId, rootNodeId,
                -1, typeTwo, kindEleven,
                "path-mtu-discovery",
                "transport path MTU discovery");

        addLiteral(transportNodeId,
                pathMtuDiscoveryNodeId,
                gracefulRestartNodeId,
                "transport",
                "global enable/disable transport session parameters");

        addRange(asNumberCountId, rootNodeId, -1, typeOne, 1, 254,
                "Number of ASes in the AS-PATH attribute(max 254)");

        addLiteralRange(maxAsLimitNodeId, asNumberCountId, transportNodeId,
                typeTwo, kindNine,
                "maxas-limit",
                "Allow AS-PATH attribute from any neighbor imposing a limit on number of ASes");


        addLiteralRange(logNeighborChangesNodeId, rootNodeId, maxAsLimitNodeId,
                typeTwo,
                kindEight,
                "log-neighbor-changes",
                "Log neighbor up/down and reset reason");

        addLiteralRange(fastExternalFalloverNodeId, rootNodeId, logNeighborChangesNodeId,
                typeTwo,
                kindSix,
                "fast-external-fallover",
                "Immediately reset session if a link to a directly connected external peer goes down");

        addLiteralRange(enforceFirstAsNodeId, rootNodeId, fastExternalFalloverNodeId,
                typeTwo, kindFive,
                "enforce-first-as",
                "Enforce the first AS for EBGP routes(default)");

        addLiteralRange(deterministicMedNodeId, rootNodeId, enforceFirstAsNodeId,
                typeTwo, kindFour,
                "deterministic-med",
                "Pick the best-MED path among paths advertised from the neighboring AS");

        // Stored as a long in slot 0; 4294967295 is the largest unsigned 32-bit value.
        addLongRange(defaultLocalPreferenceId, rootNodeId,
                -1, typeZero,
                0L,
                4294967295L,
                "Configure default local preference value");

        addLiteralRange(localPreferenceNodeId, defaultLocalPreferenceId,
                -1, typeTwo,
                kindSeven,
                "local-preference",
                "local preference (higher=more preferred)");

        addLiteral(defaultsNodeId, localPreferenceNodeId, deterministicMedNodeId, "default", "Configure BGP defaults");

        addLiteralRange(missingAsWorstNodeId, rootNodeId, -1, typeTwo, kindTen, "missing-as-worst",
                "Treat missing MED as the least preferred one");

        addLiteral(medNodeId, missingAsWorstNodeId, -1, "med", "MED attribute");
        // Passes 2, 2 directly. These equal typeTwo and kindTwo, so the keyword reaches case
        // kindTwo in execute.
        addLiteralRange(compareRouterIdNodeId, rootNodeId, medNodeId, 2, 2, "compare-routerid",
                "Compare router-id for identical EBGP paths");
        addLiteral(bestpathNodeId, compareRouterIdNodeId, defaultsNodeId, "bestpath",
                "Change the default bestpath selection");

        addLiteralRange(dotNodeId, rootNodeId, -1, typeTwo, kindOne, "dot", "asdot notation");
        addLiteral(asNotationNodeId, dotNodeId, bestpathNodeId, "asnotation", "Change the default asplain notation");
        addLiteralRange(alwaysCompareMedNodeId, rootNodeId, asNotationNodeId,
                typeTwo,
                kindZero,
                "always-compare-med",
                "Allow comparing MED from different neighbors");
        // Entry keyword "bgp"; every line handled by this class starts with it.
        addLiteral(bgpNodeId, alwaysCompareMedNodeId, -1, "bgp", "BGP specific commands");
    }

}
