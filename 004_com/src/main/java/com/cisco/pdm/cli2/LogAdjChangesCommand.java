/*
 * Handles the OSPF log-adj-changes command, with an optional detail keyword, for the RouterCommand
 * context's current OspfProcess.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * Process log-adj-changes class to create, modify, and save the log-adj-changes parameter settings.
 *
 */
public class LogAdjChangesCommand extends CommandTree {

    private RouterCommand context;
    static int nextToken = 0;
    public static final int LOG_ADJ_CHANGES_KEYWORD = nextToken++;
    public static final int DETAIL_KEYWORD = nextToken++;

    public static final int LOG_ADJ_CHANGES_ROOT = nextToken;

    final int defaultLevel = 1;

    public LogAdjChangesCommand(RouterCommand context) {
        this.context = context;
        buildTree();
        register();
    }

    private void register() {
        context.addProcessEntry("log-adj-changes", this);
    }

    public Object execute(TokenReader input) {
        FirewallConfig cfg = input.getConfig();
        OspfProcess ospf = context.getOspfProcess();
        // detail writes 1 into slot 1; without it detail is false, and logging itself is always
        // switched on.
        boolean detail = (input.getInt(1) == 1) ? true : false;
        ospf.setLogAdjChanges(true, detail);
        return null;
    }

    /**
     * Built leaf-first, so the detail node exists before the log-adj-changes keyword names it as
     * its child.
     */
    public void buildTree() {
        initRootNode(LOG_ADJ_CHANGES_ROOT);

        addRangeHelpNode(DETAIL_KEYWORD, LOG_ADJ_CHANGES_ROOT,
                LOG_ADJ_CHANGES_ROOT,
                1, 1,
                "detail", "detail keyword");
        addHelpNode(LOG_ADJ_CHANGES_KEYWORD, DETAIL_KEYWORD,
                -1,
                "log-adj-changes",
                "log-adj-changes keyword ");
    }
}
