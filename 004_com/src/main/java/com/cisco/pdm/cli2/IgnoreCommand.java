/*
 * Handles the OSPF ignore lsa mospf command, registered as a process entry on the RouterCommand
 * context and applied to that context's current OspfProcess.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * Handle the set of ignore commands.
 *
 */
public class IgnoreCommand extends CommandTree {

    private RouterCommand context;
    static int nextToken = 0;
    public static final int IGNORE_KEYWORD = nextToken++;
    public static final int LSA_KEYWORD = nextToken++;
    public static final int MOSPF_KEYWORD = nextToken++;

    public static final int IGNORE_ROOT = nextToken;

    final int defaultLevel = 1;

    public IgnoreCommand(RouterCommand context) {
        this.context = context;
        buildTree();
        register();
    }

    private void register() {
        context.addProcessEntry("ignore", this);
    }

    public Object execute(TokenReader input) {
        OspfProcess ospf = context.getOspfProcess();
        // The mospf keyword writes 1 into slot 1; any other value there sets the flag to false.
        boolean ignoreMospf = (input.getInt(1) == 1) ? true : false;
        ospf.setIgnoreLsaMospf(ignoreMospf);
        return null;
    }

    /**
     * Built leaf-first: mospf leads to the root, lsa leads to mospf, and ignore leads to lsa, so
     * the full three-word sequence is required.
     */
    public void buildTree() {
        initRootNode(IGNORE_ROOT);

        addRangeHelpNode(MOSPF_KEYWORD, IGNORE_ROOT,
                -1,
                1, 1,
                "mospf", "mospf keyword");

        addHelpNode(LSA_KEYWORD, MOSPF_KEYWORD,
                -1,
                "lsa",
                "lsa keyword");

        addHelpNode(IGNORE_KEYWORD, LSA_KEYWORD,
                -1,
                "ignore",
                "ignore keyword ");
    }
}
