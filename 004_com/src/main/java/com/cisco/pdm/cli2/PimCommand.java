/*
 * Applies pim lines to the PIM entry of the interface being configured, reached through the
 * InterfaceCommand this handler registers with. execute switches on int slot 1, whose values 1, 2
 * and 3 come from the join-prune-interval, dr-priority and hello-interval keyword nodes. It reads
 * the matching value from slot 2, 3 or 4.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.multicast.PimInterface;

public class PimCommand extends CommandTree {

    private InterfaceCommand registry;

    /**
     * Codes follow declaration order, pimCode 0 through helloIntervalValueCode 6, with root 7.
     */
    static private int codeCounter = 0;
    static private final int pimCode = codeCounter++;
    static private final int joinPruneIntervalCode = codeCounter++;
    static private final int pruneIntervalCode = codeCounter++;
    static private final int drPriorityCode = codeCounter++;
    static private final int drPriorityValueCode = codeCounter++;
    static private final int helloIntervalCode = codeCounter++;
    static private final int helloIntervalValueCode = codeCounter++;
    static private final int pimRootCode = codeCounter;

    static private final int oneValue = 1;
    static private final int twoValue = 2;
    static private final int threeValue = 3;

    public PimCommand(InterfaceCommand registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        registry.addChild("pim", this);
    }

    public Object execute(TokenReader p) {
        final String ifName = registry.getInterfaceConfig().getInterfaceName();
        // Without an interface name, nothing is changed and no message is returned.
        if (null == ifName) {
            return null;
        }

        final PimInterface pim = p.getConfig().getPoolConfig().getMulticastConfig().getPimConfig().findPimInterface(ifName);
        if (null == pim) {
            // A message string, not an exception, reports an interface that has no PIM entry.
            return "Cannot find interface entry in PIM in parser.";
        }

        // For example, slot 1 = 2 with slot 3 = 5 takes the dr-priority branch and calls
        // setDrPriority(5).
        switch (p.getInt(oneValue)) {
            case oneValue:
                pim.setJoinPruneInterval(p.getInt(twoValue));
                break;
            case twoValue:
                pim.setDrPriority(p.getInt(threeValue));
                break;
            case threeValue:
                pim.setHelloInterval(p.getInt(4));
                break;
            default:
                // Any other slot 1 value sets the enabled state from whether int slot 0 is
                // nonzero.
                pim.setPimEnabled(0 != p.getInt(0));
        }

        return null;
    }

    private void buildGrammar(){
        initRootNode(pimRootCode);

        // The value nodes are built with bounds 1 to 3600 for the hello interval, 0 to
        // Integer.MAX_VALUE for dr-priority, and 10 to 600 for the prune interval.
        addRangeNode(helloIntervalValueCode, pimRootCode, -1, 4, 1, 3600, "hello interval");
        addRangeHelpNode(helloIntervalCode, helloIntervalValueCode, pimRootCode, 1, 3, "hello-interval", "configure hello interval");

        addRangeNode(drPriorityValueCode, pimRootCode, -1, 3, 0, Integer.MAX_VALUE, "dr-priority");
        addRangeHelpNode(drPriorityCode, drPriorityValueCode, helloIntervalCode, 1, 2, "dr-priority", "configure dr-priority");

        addRangeNode(pruneIntervalCode, pimRootCode, -1, 2, 10, 600, "prune interval");
        addRangeHelpNode(joinPruneIntervalCode, pruneIntervalCode, drPriorityCode, 1, 1, "join-prune-interval", "prune interval");

        addHelpNode(pimCode, joinPruneIntervalCode, -1, "pim", "configure pim protocol.");
    }
}
