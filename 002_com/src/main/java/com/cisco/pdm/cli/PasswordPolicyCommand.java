package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.PasswordPolicy;
import com.cisco.pdm.ui.StatusPanel;

/**
 * Process commands for password policy.  Handles updates of password policy settings
 */
public class PasswordPolicyCommand extends CliCommand {

    private CommandRegistry registry;


    /**
     * Node ids 0 to 19; policyRootNodeId is 19.
     */
    public static final int policyNodeId = 0;
    public static final int minimumLengthNodeId = 1;
    public static final int minimumChangesNodeId = 2;
    public static final int lifetimeNodeId = 3;
    public static final int minimumLowercaseNodeId = 4;
    public static final int minimumUppercaseNodeId = 5;
    public static final int minimumNumericNodeId = 6;
    public static final int minimumSpecialNodeId = 7;
    public static final int authenticateEnableNodeId = 8;
    public static final int usernameCheckNodeId = 9;
    public static final int minimumLengthValueNodeId = 10;
    public static final int minimumChangesValueNodeId = 11;
    public static final int lifetimeValueNodeId = 12;
    public static final int minimumLowercaseValueNodeId = 13;
    public static final int minimumUppercaseValueNodeId = 14;
    public static final int minimumNumericValueNodeId = 15;
    public static final int minimumSpecialValueNodeId = 16;
    public static final int reuseIntervalNodeId = 17;
    public static final int reuseIntervalValueNodeId = 18;
    public static final int policyRootNodeId = 19;

    /**
     * Flag values stored at argument 1 by each keyword and matched by the switch in execute. They
     * are argument values, separate from node ids.
     */
    static final int minimumLength = 10;
    static final int minimumChanges = 20;
    static final int lifetime = 30;
    static final int minimumLowercase = 40;
    static final int minimumUppercase = 50;
    static final int minimumNumeric = 60;
    static final int minimumSpecial = 70;
    static final int authenticateEnable = 80;
    static final int usernameCheck = 90;
    static final int reuseInterval = 100;


    /**
     * Constructor for command handler - defines command tree and registers
     * handler for a set of commands.
     *
     * @param registry reference to the command registry that will be used when
     *                 commands processed
     */
    public PasswordPolicyCommand(CommandRegistry registry) {
        this.registry = registry;
        defineCommandTree();
        registerHandler();
    }


    /**
     * Register method to handle commands defined in this class.
     */
    private void registerHandler() {
        registry.register("password-policy", this);
    }


    /**
     * Main method to handle events for commands supported by this class.
     * This processes all sub commands in a switch.
     */
    @Override
    public Object execute(CommandArgs args) {

        // With no firewall (offline), the policy is read from and written to the config root
        // instead.
        ConfigNode node = args.getFirewall();
        if (node == null) {
            node = args.getConfigRoot();
        }

        PasswordPolicy policy = node.getPasswordPolicy();


        // Argument 1 holds the keyword's flag value, and argument 2 holds its number where one is
        // taken.
        switch (args.getInt(1)) {

            case minimumLength:
                // Minimum length accepts 3 to 127.
                policy.setMinLength(args.getInt(2));
                break;

            case minimumChanges:
                policy.setMinChanges(args.getInt(2));
                break;

            case lifetime:
                // Lifetime accepts 0 to 65536. A value of 0 clears the password-expiry indicator
                // and any other value sets it. StatusPanel is called statically, so the most
                // recently processed lifetime line decides the indicator.
                policy.setLifetime(args.getInt(2));
                if (args.getInt(2) != 0) {
                    StatusPanel.setPasswordExpiry(true);
                } else {
                    StatusPanel.setPasswordExpiry(false);
                }
                break;

            case minimumLowercase:
                // Lowercase, uppercase, numeric, special and changes each accept 0 to 127.
                policy.setMinLowercase(args.getInt(2));

                break;

            case minimumUppercase:
                policy.setMinUppercase(args.getInt(2));
                break;

            case minimumNumeric:
                policy.setMinNumeric(args.getInt(2));
                break;

            case minimumSpecial:
                policy.setMinSpecial(args.getInt(2));
                break;

            case authenticateEnable:
                // Keyword-only settings: the keyword turns the setting on, and nothing in this
                // method turns it off.
                policy.setAuthenticateEnable(true);
                break;

            case usernameCheck:
                policy.setUsernameCheck(true);
                break;

            case reuseInterval:
                // Applied only when argument 0 holds 1; otherwise the line has no effect. The
                // interval accepts 2 to 7. This is the last case, so no break is needed.
                if (args.getInt(0) == 1) {
                    policy.setReuseEnabled(true);
                    policy.setReuseInterval(args.getInt(2));
                }

        }
        return null;
    }


    /**
     * Define the command structure for command tree.
     */
    public void defineCommandTree() {
        // Nodes are defined leaf-first, so each id used as parent or previous is defined above the
        // line that uses it.
        setRootNode(policyRootNodeId);


        // password-policy minimum-special <value>
        defineRange(reuseIntervalValueNodeId,   //node-id
                policyRootNodeId,                     //parent-node-id
                -1,                                   // previos-node-id
                2,                                    // argument index
                2,                                    // longmin
                7,                                    // longmax
                "password-policy minimum-special <value>");  // alias


        // reuse-interval
        defineKeyword(reuseIntervalNodeId,         //node-id
                reuseIntervalValueNodeId,         //parent-node-id
                -1,                               // previos-node-id
                1,                                // argument index
                reuseInterval,                    // flag
                "reuse-interval",                       // keyword
                "password-policy reuse-interval");  // alias


        // username-check
        defineKeyword(16,  // node-id
                policyRootNodeId,             // parent-node-id
                reuseIntervalNodeId,          // previos-node-id
                1,                            // argument index
                usernameCheck,                // flag
                "username-check",             // keyword
                "password-policy username_check");   // alias


        // password-policy authenticate-enable
        defineKeyword(15, //node-id
                policyRootNodeId,          // parent-node-id
                16,                        // previos-node-id
                1,                         // argument index
                authenticateEnable,        // flag
                "authenticate-enable",     // keyword
                "password-policy authenticate-enable");  // alias


        // password-policy minimum-special
        defineRange(14,  //node-id
                policyRootNodeId,           // parent-node-id
                -1,                         // previos-node-id
                2,                          // argument index
                0,                          // longmin
                127,                        // longmax
                "password-policy minimum-special"); // alias


        // minimum-special
        defineKeyword(minimumSpecialNodeId,  // node-id
                14,                             // parent-node-id
                15,                             // previos-node-id
                1,                              // argument index
                minimumSpecial,                 // flag
                "minimum-special",              // keyword
                "password-policy minimum-special"); // alias


        // password-policy minimum-numeric
        defineRange(13,  //node-id
                policyRootNodeId,                // parent-node-id
                -1,                              // previos-node-id
                2,                               // argument index
                0,                               // longmin
                127,                             // longmax
                "password-policy minimum-numeric");  // alias


        // minimum-numeric
        defineKeyword(minimumNumericNodeId,   //node-id
                13,                          // parent-node-id
                minimumSpecialNodeId,        // previos-node-id
                1,                           // argument index
                minimumNumeric,              // flag
                "minimum-numeric",           // keyword
                "password-policy minimum-numeric"); // alias


        // password-policy minimum-uppercase
        defineRange(12,  //node-id
                policyRootNodeId,                 // parent-node-id
                -1,                               // previos-node-id
                2,                                // argument index
                0,                                // longmin
                127,                              // longmax
                "password-policy minimum-uppercase");   // alias


        // minimum-uppercase
        defineKeyword(minimumUppercaseNodeId, // node-id
                12,                        // parent-node-id
                minimumNumericNodeId,      // previos-node-id
                1,                         // argument index
                minimumUppercase,          // flag
                "minimum-uppercase",       // keyword
                "password-policy minimum-uppercase");   // alias


        // password-policy minimum-lowercase
        defineRange(11,  //node-id
                policyRootNodeId,                  // parent-node-id
                -1,                                // previos-node-id
                2,                                 // argument index
                0,                                 // longmin
                127,                               // longmax
                "password-policy minimum-lowercase");  // alias


        // minimum-lowercase
        defineKeyword(minimumLowercaseNodeId,  // node-id
                11,                           // parent-node-id
                minimumUppercaseNodeId,       // previos-node-id
                1,                            // argument index
                minimumLowercase,             // flag
                "minimum-lowercase",          // keyword
                "password-policy minimum-lowercase");  // alias


        // password-policy lifetime
        defineRange(10,  //node-id
                policyRootNodeId,          // parent-node-id
                -1,                        // previos-node-id
                2,                         // argument index
                0,                         // longmin
                65536,                     // longmax
                "password-policy lifetime");  // alias


        // lifetime
        defineKeyword(lifetimeNodeId,   // node-id
                10,                        // parent-node-id
                minimumLowercaseNodeId,    // previos-node-id
                1,                         // argument index
                lifetime,                  // flag
                "lifetime",                // keyword
                "");   // alias


        // password-policy minimum-changes
        defineRange(9,  //node-id
                policyRootNodeId,                // parent-node-id
                -1,                              // previos-node-id
                2,                               // argument index
                0,                               // longmin
                127,                             // longmax
                "password-policy minimum-changes");  // alias


        // minimum-changes
        defineKeyword(minimumChangesNodeId,    // node-id
                9,                      // parent-node-id
                lifetimeNodeId,         // previos-node-id
                1,                      // argument index
                minimumChanges,         // flag
                "minimum-changes",      // keyword
                "");  // alias


        // password-policy min length
        defineRange(8,  //node-id
                policyRootNodeId,               // parent-node-id
                -1,                             // previos-node-id
                2,                              // argument index
                3,                              // longmin
                127,                            // longmax
                "password-policy min length");  // alias


        // minimum-length
        defineKeyword(minimumLengthNodeId,     // node-id
                8,                             // parent-node-id
                minimumChangesNodeId,          // previos-node-id
                1,                             // argument index
                minimumLength,                 // flag
                "minimum-length",              // keyword
                "");  // alias


        // password-policy
        defineAction(policyNodeId,        // node-id
                minimumLengthNodeId, // parent-node-id
                -1,                  // previos-node-id
                "password-policy",   // action
                "");                 // alias

    }
}
