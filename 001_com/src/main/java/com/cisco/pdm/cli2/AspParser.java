/*
 * Builds the keyword graph for the asp command, registers it under "asp" with the command session,
 * and on execute turns the values left in CommandArgs slots 1 and 2 into SystemSettings flags. The
 * static block numbers the nodes 0 to 7 in declaration order, with END as 8, and buildNodes passes
 * END to allocateNodes before linking them. Parsing fills the slots and execute only reads them,
 * so the numbers passed to the graph and the cases in execute must stay in step.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.SystemSettings;

/**
 * Parses "asp load-balance per-packet [auto]" and "asp rule-engine transactional-commit
 * access-group|nat" into SystemSettings.
 */
public class AspParser extends StateMachine {
    private static int nodeCount;
    public static final int ASP_KEYWORD;
    public static final int LOAD_BALANCE_KEYWORD;
    public static final int PER_PACKET_KEYWORD;
    public static final int AUTO_KEYWORD;
    public static final int RULE_ENGINE_KEYWORD;
    public static final int TRANSACTIONAL_COMMIT_KEYWORD;
    public static final int ACCESS_GROUP_KEYWORD;
    public static final int NAT_KEYWORD;
    public static final int END;
    public static final int KEYWORD_POSITION = 1;
    public static final int OPTION_POSITION = 2;
    public static final int PER_PACKET = 0;
    public static final int AUTO = 1;
    public static final int ACCESS_GROUP = 2;
    public static final int NAT = 3;
    private CommandStack session;

    static {
        nodeCount = 0;
        ASP_KEYWORD = nodeCount++;
        LOAD_BALANCE_KEYWORD = nodeCount++;
        PER_PACKET_KEYWORD = nodeCount++;
        AUTO_KEYWORD = nodeCount++;
        RULE_ENGINE_KEYWORD = nodeCount++;
        TRANSACTIONAL_COMMIT_KEYWORD = nodeCount++;
        ACCESS_GROUP_KEYWORD = nodeCount++;
        NAT_KEYWORD = nodeCount++;
        END = nodeCount++;
    }

    /**
     * buildNodes runs before registration, so the graph is complete by the time the session holds
     * this parser.
     */
    public AspParser(CommandStack session) {
        this.session = session;
        buildNodes();
        registerCommand();
    }

    private void registerCommand() {
        session.register("asp", this);
    }

    @Override
    public Object execute(CommandArgs commandLine) {
        SystemSettings device = commandLine.getConfig().getExtraSettings();
        // Slot 1 carries the value written by the chosen keyword: 0 for per-packet, 2 for
        // access-group, 3 for nat, matching PER_PACKET, ACCESS_GROUP and NAT. For "asp
        // load-balance per-packet auto", slot 1 is 0 and slot 2 is 1, so both load-balance flags
        // are set. Any value other than 1 in slot 2 clears the auto flag.
        switch (commandLine.getInt(1)) {
            case 0:
                device.setLoadBalancePerPacket(true);
                device.setLoadBalanceAuto(commandLine.getInt(2) == 1);
                break;
            // Each rule-engine case sets only its own flag and leaves the other three untouched.
            case 2:
                device.setAspTransactionalAccessGroup(true);
                break;
            case 3:
                device.setAspTransactionalNat(true);
                break;
            // Any other slot 1 value clears all four flags at once.
            default:
                device.setLoadBalancePerPacket(false);
                device.setLoadBalanceAuto(false);
                device.setAspTransactionalAccessGroup(false);
                device.setAspTransactionalNat(false);
                break;
        }
        return null;
    }

    private void buildNodes() {
        allocateNodes(END);
        // Nodes are added from the leaves back to the root. Each keyword-value node gives its next
        // node, its alternative, the slot it writes and the value written. For example, nat writes
        // 3 into slot 1 and ends the command.
        addKeywordValueNode(NAT_KEYWORD, END, END, 1, 3, "nat", "Apply to nat commands");
        addKeywordValueNode(ACCESS_GROUP_KEYWORD, END, NAT_KEYWORD, 1, 2, "access-group", "Apply to access-group commands");
        addKeywordNode(TRANSACTIONAL_COMMIT_KEYWORD, ACCESS_GROUP_KEYWORD, -1, "transactional-commit", "Commit rules as a transaction");
        addKeywordNode(RULE_ENGINE_KEYWORD, TRANSACTIONAL_COMMIT_KEYWORD, -1, "rule-engine", "Rule engine configuration commands");
        // auto has END as both its successor and its alternative, so the command may end with or
        // without it. When present, it writes 1 into slot 2.
        addKeywordValueNode(AUTO_KEYWORD, END, END, 2, 1, "auto", "Perform per-packet load balancing automatically");
        addKeywordValueNode(PER_PACKET_KEYWORD, AUTO_KEYWORD, -1, 1, 0, "per-packet", "Perform per-packet load balancing");
        // rule-engine is the alternative to load-balance after asp, and nat is the alternative to
        // access-group after transactional-commit.
        addKeywordNode(LOAD_BALANCE_KEYWORD, PER_PACKET_KEYWORD, RULE_ENGINE_KEYWORD, "load-balance", "Load balancing configuration commands");
        addKeywordNode(ASP_KEYWORD, LOAD_BALANCE_KEYWORD, -1, "asp", "asp");
    }
}
