/*
 * Handles OSPF timers commands for the RouterCommand context's current OspfProcess: either spf
 * with a delay and hold time, or lsa-group-pacing with a seconds value. The chosen keyword writes
 * a code into slot 1, and execute copies the numeric slots into the OspfProcess setters.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * Process Timers class to create, modify, and save the Timers parameter settings.
 *
 */
public class TimersCommand extends CommandTree {

    private RouterCommand context;
    static int nextToken = 0;
    public static final int TIMERS_KEYWORD = nextToken++;
    public static final int SPF_KEYWORD = nextToken++;
    public static final int SPF_DELAY_KEYWORD = nextToken++;
    public static final int SPF_HOLDTIME_KEYWORD = nextToken++;
    public static final int LSA_GROUP_PACING_KEYWORD = nextToken++;
    public static final int LSA_GROUP_PACING_SECONDS_ARG = nextToken++;

    public static final int TIMERS_ROOT = nextToken;
    /**
     * These are the codes the spf and lsa-group-pacing keywords write into slot 1 in buildTree.
     */
    final int SPF_SUBCOMMAND_CODE = 1;
    final int LSA_GROUP_PACING_SUBCOMMAND_CODE = 2;

    /**
     * Creates new Timers command
     */
    public TimersCommand(RouterCommand context) {
        this.context = context;
        buildTree();
        register();
    }

    /**
     * Command registry
     */
    private void register() {
        context.addProcessEntry("timers", this);
    }

    public Object execute(TokenReader input) {
        FirewallConfig cfg = input.getConfig();
        OspfProcess ospf;

        ospf = context.getOspfProcess();

        if (input.getInt(1) == SPF_SUBCOMMAND_CODE) {
            // SPF_DELAY_KEYWORD and SPF_HOLDTIME_KEYWORD equal 2 and 3, the same slots the spf
            // delay and hold-time range nodes fill.
            ospf.setSpfDelay(input.getInt(SPF_DELAY_KEYWORD));
            ospf.setSpfHoldTime(input.getInt(SPF_HOLDTIME_KEYWORD));
        }

        // The lsa-group-pacing seconds value also lands in slot 2. The two codes exclude each
        // other, so only one branch runs.
        if (input.getInt(1) == LSA_GROUP_PACING_SUBCOMMAND_CODE) {
            ospf.setLsaGroupPacing(input.getInt(2));
        }

        return null;
    }

    /**
     * Every numeric argument accepts 0 to Integer.MAX_VALUE. spf leads to the delay and then the
     * hold time, and lsa-group-pacing is named as spf's third argument.
     */
    public void buildTree() {

        initRootNode(TIMERS_ROOT);

        // LSA Group Pacing
        addRangeNode(LSA_GROUP_PACING_SECONDS_ARG, TIMERS_ROOT, -1, 2,
                0, Integer.MAX_VALUE, "lsa-group-pacing seconds");
        addRangeHelpNode(LSA_GROUP_PACING_KEYWORD, LSA_GROUP_PACING_SECONDS_ARG,
                -1, 1, 2, "lsa-group-pacing", "lsa-group-pacing keyword");

        // SPF holdtime
        addRangeNode(SPF_HOLDTIME_KEYWORD, TIMERS_ROOT, -1, 3,
                0, Integer.MAX_VALUE, "spf holdtime");

        // SPF delay
        addRangeNode(SPF_DELAY_KEYWORD, SPF_HOLDTIME_KEYWORD, -1, 2,
                0, Integer.MAX_VALUE, "spf delay");

        addRangeHelpNode(SPF_KEYWORD, SPF_DELAY_KEYWORD,
                LSA_GROUP_PACING_KEYWORD,
                1, 1,
                "spf", "spf keyword");

        addHelpNode(TIMERS_KEYWORD, SPF_KEYWORD,
                -1,
                "timers",
                "timers keyword ");
    }
}
