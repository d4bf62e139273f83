/*
 * Applies parsed audit commands to the audit settings of the firewall configuration. The
 * constructor builds the token grammar and then registers this handler with the given IpCommand
 * under "audit". execute reads the slots the parse filled and uses int slot 1 to pick one of four
 * actions. Those actions set the action bits of a built-in policy, add a named policy, bind a
 * named policy to an interface, or disable a signature. readFlags packs the action bits shared by
 * the first two actions.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.AuditConfig;

public class AuditCommand extends CommandTree {

    private IpCommand registry;

    /**
     * Each number is both a grammar node id in buildGrammar and a slot index in execute and
     * readFlags, so changing a value moves both uses at once.
     */
    public static final int zeroCode = 0;
    public static final int oneCode = 1;
    public static final int twoCode = 2;
    public static final int threeCode = 3;
    public static final int fourCode = 4;
    public static final int fiveCode = 5;
    public static final int sixCode = 6;
    public static final int sevenCode = 7;
    public static final int eightCode = 8;
    public static final int nineCode = 9;
    public static final int tenCode = 10;
    public static final int elevenCode = 11;
    public static final int twelveCode = 12;
    public static final int thirteenCode = 13;
    public static final int fourteenCode = 14;
    public static final int fifteenCode = 15;

    public AuditCommand(IpCommand registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        registry.addEntry("audit", this);
    }

    public Object execute(TokenReader parser) {
        FirewallConfig config = parser.getConfig();
        AuditConfig auditConfig = config.getReferences().getAuditConfig();
        String policyName = null;
        String info = null;
        String name = null;
        int number = 0;
        boolean flag = false;
        int intValue;
        byte actionvalue = 0;

        // A slot 1 value outside 0 to 3 falls through the switch and changes nothing.
        switch (parser.getInt(oneCode)) {

            case zeroCode:
                // Slot 2 equal to 1 selects policy 1 and any other value selects policy 0. The
                // info node is built with value 2, so info lands on policy 0 and attack, built
                // with 1, on policy 1.
                flag = parser.getInt(twoCode) == 1 ? true : false;
                actionvalue = readFlags(parser);
                auditConfig.getPolicy((byte) (flag ? 1 : 0)).setActions(actionvalue);
                break;

            case oneCode:
                intValue = parser.getInt(twoCode);
                name = parser.getString(zeroCode);
                flag = intValue == 1 ? true : false;
                actionvalue = readFlags(parser);
                auditConfig.getNamedPolicies().addPolicy(name, (byte) (flag ? 1 : 0), actionvalue);
                break;

            case twoCode:
                info = parser.getString(zeroCode);
                policyName = parser.getString(oneCode);
                AuditConfig.AuditInterface auditInfoAction = (AuditConfig.AuditInterface) auditConfig.getInterfaces().find(info);
                AuditConfig.AuditPolicy auditSignature = (AuditConfig.NamedAuditPolicy) auditConfig.getNamedPolicies().find(policyName);

                // An unknown policy name ends the action before any interface entry is created, so
                // nothing is changed.
                if (auditSignature == null)
                    break;

                if (auditInfoAction == null) {// entry is null
                    auditInfoAction = auditConfig.getInterfaces().create(info);
                }

                if (auditInfoAction != null) {
                    // A type-1 policy fills the interface's attack policy and any other type fills
                    // its info policy. Only the policy name is stored.
                    if (auditSignature.getPolicyType() == 1) {
                        auditInfoAction.setAttackPolicy(policyName);
                    } else {
                        auditInfoAction.setInfoPolicy(policyName);
                    }
                }
                break;

            case threeCode:
                number = parser.getInt(twoCode);
                // The signature is looked up by the decimal text of the number, so 42 is found as
                // "42". An unknown number is ignored.
                AuditConfig.AuditSignature auditSignatureAction = (AuditConfig.AuditSignature) auditConfig.getSignatures().find(Integer.toString(number));
                if (auditSignatureAction != null)
                    auditSignatureAction.setDisabled(true);
                break;
        }
        return null;
    }

    /**
     * Packs bits only when int slot 3 is 1, and otherwise returns 0: slot 4 gives 1, slot 5 gives
     * 2 and slot 6 gives 4. For example, slots 3 to 6 holding 1, 1, 0, 1 give 1 | 4 = 5.
     */
    private byte readFlags(TokenReader parser) {
        boolean drop;
        boolean reset;
        boolean log;
        byte actionvalue = 0;
        log = (parser.getInt(threeCode) == 1 ? true : false);
        drop = (parser.getInt(fourCode) == 1 ? true : false);
        reset = (parser.getInt(fiveCode) == 1 ? true : false);
        boolean alarm = (parser.getInt(sixCode) == 1 ? true: false);
        if (log) {
            if (drop)
                actionvalue |= 1;
            if (reset)
                actionvalue |= 2;
            if (alarm)
                actionvalue |= 4;
        }
        return actionvalue;
    }

    private void buildGrammar() {
        // The tree is built leaf-first, ending with the audit keyword at node 0 under root node
        // 15. The interface, name and signature nodes carry values 2, 1 and 3, which are the slot
        // 1 values execute switches on.
        initRootNode(fifteenCode);
        addRangeHelpNode(fourteenCode, fifteenCode, fifteenCode, 6, 1, "reset", "");
        addRangeHelpNode(thirteenCode, fourteenCode, fourteenCode, 5, 1, "drop", "");
        addRangeHelpNode(twelveCode, thirteenCode, thirteenCode, 4, 1, "alarm", "");
        addRangeHelpNode(elevenCode, twelveCode, fifteenCode, 3, 1, "action", "");
        addRangeHelpNode(nineCode, elevenCode, -1, 2, 1, "attack", "");
        addRangeHelpNode(tenCode, elevenCode, nineCode, 2, 2, "info", "");
        addElseNode(eightCode, tenCode, -1, 0, "audit name");
        addRangeHelpNode(sevenCode, eightCode, tenCode, 1, 1, "name", "");
        addHelpNode(sixCode, fifteenCode, -1, "disable", "");
        addRangeNode(fiveCode, sixCode, -1, 2, 0, Integer.MAX_VALUE, "signature number");
        addRangeHelpNode(fourCode, fiveCode, sevenCode, 1, 3, "signature", "");
        addElseNode(threeCode, fifteenCode, -1, 1, "");
        addElseNode(twoCode, threeCode, -1, 0, "");
        addRangeHelpNode(oneCode, twoCode, fourCode, 1, 2, "interface", "");
        addHelpNode(zeroCode, oneCode, -1, "audit", "IDS");
    }

}
