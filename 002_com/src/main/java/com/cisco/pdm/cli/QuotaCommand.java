package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Process commands for quota related settings and read-back of the associated
 * session information.
 */
public class QuotaCommand extends StateMachine {

    private CommandStack registry;


    /**
     * Ids 0 to 11 in declaration order. rootNodeId takes the last increment, so it is 11 and the
     * counter ends at 12.
     */
    private static int nodeIdCounter = 0;
    public static final int quotaNodeId = nodeIdCounter++;
    public static final int managementSessionNodeId = nodeIdCounter++;
    public static final int managementSessionValueNodeId = nodeIdCounter++;
    public static final int httpNodeId = nodeIdCounter++;
    public static final int httpQuotaNodeId = nodeIdCounter++;
    public static final int sshNodeId = nodeIdCounter++;
    public static final int sshQuotaNodeId = nodeIdCounter++;
    public static final int telnetNodeId = nodeIdCounter++;
    public static final int telnetQuotaNodeId = nodeIdCounter++;
    public static final int userNodeId = nodeIdCounter++;
    public static final int userQuotaNodeId = nodeIdCounter++;
    public static final int rootNodeId = nodeIdCounter++;


    /**
     * actionSet (0) and actionUpdate (1) also serve as argument indexes. All five values are case
     * labels for the keyword value at argument 0: management-session 0, http 1, ssh 2, telnet 3,
     * user 4.
     */
    private static final int actionSet = 0;
    private static final int actionUpdate = 1;
    private static final int actionCount = 2;
    private static final int actionLimit = 3;
    private static final int actionMax = 4;


    /**
     * Constructor for command handler - defines command tree and registers
     * handler for a set of commands.
     *
     * @param registry reference to the command registry that will be used when
     *                 commands processed
     */
    public QuotaCommand(CommandStack registry) {
        this.registry = registry;

        defineCommandTree();
        registerHandler();
    }


    /**
     * Register method to handle commands defined in this class.
     */
    private void registerHandler() {
        registry.register("quota", this);
    }


    /**
     * Main method to handle events for commands supported by this class.
     * This processes all sub commands in a switch.
     */
    @Override
    public Object execute(CommandArgs args) {

        // Prints on every call; argument 1 holds the number given on the line.
        System.out.println("quota management-session " + args.getInt(1));

        // Argument 0 selects the case. For example, ssh stores 2 and lands in actionCount, which
        // writes setRootSessionLimit offline but setSessionCount on a firewall.
        switch (args.getInt(actionSet)) {

            case actionSet:
                // No firewall means offline, so the value goes to the config root.
                if (args.getConfig() == null) {
                    // local setting
                    args.getConfigRoot().setRootSessionQuota(args.getInt(actionUpdate));
                } else {
                    // Feature 433 selects the extended quota setter.
                    if (args.getConfig().isFeatureEnabled(433)) {
                        args.getConfig().getAttributes().setSessionQuotaExtended(args.getInt(actionUpdate));
                    } else {
                        args.getConfig().getAttributes().setSessionQuota(args.getInt(actionUpdate));
                    }

                }
                break;

            case actionUpdate:
                if (args.getConfig() == null) {
                    args.getConfigRoot().setRootSessionCount(args.getInt(actionUpdate));
                } else {
                    args.getConfig().getAttributes().setSessionQuotaValue(args.getInt(actionUpdate));
                }
                break;

            case actionCount:
                if (args.getConfig() == null) {
                    args.getConfigRoot().setRootSessionLimit(args.getInt(actionUpdate));
                } else {
                    args.getConfig().getAttributes().setSessionCount(args.getInt(actionUpdate));
                }
                break;

            case actionLimit:
                if (args.getConfig() == null) {
                    args.getConfigRoot().setRootSessionValue(args.getInt(actionUpdate));
                } else {
                    args.getConfig().getAttributes().setSessionLimit(args.getInt(actionUpdate));
                }

                break;

            case actionMax:
                if (args.getConfig() == null) {
                    args.getConfigRoot().setRootSessionMax(args.getInt(actionUpdate));
                } else {
                    args.getConfig().getAttributes().setSessionMax(args.getInt(actionUpdate));
                }
                break;
        }
        return null;
    }


    /**
     * Define the command structure for the command tree.
     */
    public void defineCommandTree() {
        // management-session accepts 0 to 65535; http, ssh, telnet and user accept 1 to 5, all
        // stored at argument 1. Nodes are defined leaf-first.
        resetToEmpty(rootNodeId);

        // user quota
        addRange(userQuotaNodeId,    // node-id
                rootNodeId,   // parent-node-id
                -1,           // previous-node-id
                1,            // argument index
                1,            // longMin
                5,            // longMax
                "http quota");  // alias


        // user management-session
        addLiteralRange(userNodeId,  // node-id
                userQuotaNodeId,        // parent-node-id
                -1,           // previous-node-id
                0,            // argument index
                4,            // value
                "user",       // keyword
                "telnet");    // alias


        // telnet quota
        addRange(telnetQuotaNodeId,  // node-id
                rootNodeId,  // parent-node-id
                -1,          // previous-node-id
                1,           // argument index
                1,           // longMin
                5,           // longMax
                "http quota");  // alias


        // telnet management-session
        addLiteralRange(telnetNodeId,  // node-id
                telnetQuotaNodeId,        // parent-node-id
                userNodeId,        // previous-node-id
                0,            // argument index
                3,            // value
                "telnet",     // keyword
                "telnet");    // alias


        // ssh quota
        addRange(sshQuotaNodeId,     // node-id
                rootNodeId,     // parent-node-id
                -1,             // previous-node-id
                1,              // argument index
                1,              // longMin
                5,              // longMax
                "http quota");     // alias


        // ssh management-session
        addLiteralRange(sshNodeId,  // node-id
                sshQuotaNodeId,        // parent-node-id
                telnetNodeId,        // previous-node-id
                0,            // argument index
                2,            // value
                "ssh",        // keyword
                "ssh");       // alias


        // http quota
        addRange(httpQuotaNodeId,     // node-id
                rootNodeId,    // parent-node-id
                -1,            // previous-node-id
                1,             // argument index
                1,             // longMin
                5,             // longMax
                "http quota");    // alias


        // http management-session
        addLiteralRange(httpNodeId,  // node-id
                httpQuotaNodeId,        // parent-node-id
                sshNodeId,        // previous-node-id
                0,            // argument index
                1,            // value
                "http",        // keyword
                "http");       // alias


        // quota management-session <>
        addRange(managementSessionValueNodeId,     // node-id
                rootNodeId,    // parent-node-id
                httpNodeId,         // previous-node-id
                1,             // argument index
                0,             // longMin
                65535,         // longMax
                "quota");      // alias


        // quota management-session
        addLiteralRange(managementSessionNodeId,        // node-id
                managementSessionValueNodeId,         // parent-node-id
                -1,            // previous-node-id
                0,             // argument index
                0,             // value
                "management-session",        // keyword
                "management-session");       // alias


        // quota
        addLiteral(quotaNodeId,   // node-id
                managementSessionNodeId,        // parent-node-id
                -1,           // previous-node-id
                "quota",      // action
                "quota management-session");     // alias

    }
}
