/*
 * Parses the router-mode "metric" subcommand in three forms: holddown, maximum-hops <hops> and
 * weights <k0>..<k5>. It applies the parsed form to the router mode's EigrpProcess. Each form's
 * keyword writes its selector into slot 1 (1, 2 or 3, the CMD_ values), and execute switches on
 * that selector. Values land in fixed slots: hops in slot 2, and k0 through k5 in slots 2 to 7.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

public class EigrpMetricParser extends StateMachine {
    private RouterCommands routerMode;
    static int nodeCount;
    private static final int METRIC_KEYWORD;
    private static final int HOLDDOWN_KEYWORD;
    private static final int MAXIMUM_HOPS_KEYWORD;
    private static final int HOPS_VALUE;
    private static final int WEIGHTS_KEYWORD;
    private static final int K0_VALUE;
    private static final int K1_VALUE;
    private static final int K2_VALUE;
    private static final int K3_VALUE;
    private static final int K4_VALUE;
    private static final int K5_VALUE;
    private static final int END;
    private static final int CMD_HOLDDOWN = 1;
    private static final int CMD_MAXIMUM_HOPS = 2;
    private static final int CMD_WEIGHTS = 3;

    static {
        nodeCount = 0;
        METRIC_KEYWORD = nodeCount++;
        HOLDDOWN_KEYWORD = nodeCount++;
        MAXIMUM_HOPS_KEYWORD = nodeCount++;
        HOPS_VALUE = nodeCount++;
        WEIGHTS_KEYWORD = nodeCount++;
        K0_VALUE = nodeCount++;
        K1_VALUE = nodeCount++;
        K2_VALUE = nodeCount++;
        K3_VALUE = nodeCount++;
        K4_VALUE = nodeCount++;
        K5_VALUE = nodeCount++;
        END = nodeCount;
    }

    public EigrpMetricParser(RouterCommands routerMode) {
        this.routerMode = routerMode;
        buildNodes();
        registerCommand();
    }

    private void registerCommand() {
        // Registered as a tertiary listener on the router mode rather than with a session.
        routerMode.addTertiaryListener("metric", this);
    }

    @Override
    public Object execute(CommandArgs commandLine) {
        EigrpProcess metric = routerMode.getPrimaryObject();
        switch (commandLine.getInt(1)) {
            case 1:
                // holddown takes no value. Its flag comes from commandLine.flag.
                metric.setMetricHolddown(commandLine.flag);
                break;
            case 2:
                // Hops comes from slot 2, which the parser accepts only at 1 or more.
                metric.setMaximumHops(commandLine.getInt(2));
                break;
            case 3:
                // k0 is accepted by the parser but not stored
                metric.setMetricWeightK1(commandLine.getInt(3));
                metric.setMetricWeightK2(commandLine.getInt(4));
                metric.setMetricWeightK3(commandLine.getInt(5));
                metric.setMetricWeightK4(commandLine.getInt(6));
                metric.setMetricWeightK5(commandLine.getInt(7));
                break;
            // Selectors outside 1 to 3 leave the process unchanged.
            default:
                break;
        }
        return null;
    }

    public void buildNodes() {
        allocateNodes(END);
        addIntNode(K5_VALUE, END, -1, 7, 0, Integer.MAX_VALUE, "k5");
        addIntNode(K4_VALUE, K5_VALUE, -1, 6, 0, Integer.MAX_VALUE, "k4");
        addIntNode(K3_VALUE, K4_VALUE, -1, 5, 1, Integer.MAX_VALUE, "k3");
        addIntNode(K2_VALUE, K3_VALUE, -1, 4, 0, Integer.MAX_VALUE, "k2");
        addIntNode(K1_VALUE, K2_VALUE, -1, 3, 1, Integer.MAX_VALUE, "k1");
        // k0, k2, k4 and k5 may be 0. k1 and k3 must be at least 1.
        addIntNode(K0_VALUE, K1_VALUE, -1, 2, 0, Integer.MAX_VALUE, "k0");
        // weights is the last alternative: holddown falls back to maximum-hops, which falls back
        // to weights. Each k node has -1 as its alternative and chains to the next, so all six
        // numbers follow weights.
        addKeywordValueNode(WEIGHTS_KEYWORD, K0_VALUE, -1, 1, 3, "weights", "weights keyword");
        addIntNode(HOPS_VALUE, END, -1, 2, 1, Integer.MAX_VALUE, "hops");
        addKeywordValueNode(MAXIMUM_HOPS_KEYWORD, HOPS_VALUE, WEIGHTS_KEYWORD, 1, 2, "maximum-hops", " maximum-hops keyword");
        // holddown ends the command at once and takes no number.
        addKeywordValueNode(HOLDDOWN_KEYWORD, END, MAXIMUM_HOPS_KEYWORD, 1, 1, "holddown", "holddown keyword");
        addKeywordNode(METRIC_KEYWORD, HOLDDOWN_KEYWORD, -1, "metric", "metric keyword");
    }
}
