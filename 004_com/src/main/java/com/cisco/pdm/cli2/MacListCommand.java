/*
 * Adds a permit or deny rule to the MAC exempt list held by the configuration. The grammar reads
 * the mac-list keyword, the list name, permit or deny, and two MAC address objects. execute
 * accepts the line only when the configuration's single list exists under that name; it then
 * builds the rule and appends it.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.MacExemptList;
import com.cisco.pdm.pdmdata.MacExemptRule;

public class MacListCommand extends CommandTree {
    private HandlerChain registry;

    /**
     * Codes are handed out in declaration order, macListCode 0 through macMaskCode 5 with root 6,
     * so reordering these fields renumbers the grammar nodes.
     */
    static int codeCounter = 0;
    static int macListCode = codeCounter++;
    static int macListEntryCode = codeCounter++;
    static int permitCode = codeCounter++;
    static int denyCode = codeCounter++;
    static int macAddressCode = codeCounter++;
    static int macMaskCode = codeCounter++;
    static int macRootCode = codeCounter;

    public MacListCommand(HandlerChain registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    public void registerCommand() {
        registry.addHandler("mac-list", this);
    }

    public Object execute(TokenReader parser) throws CommandException {
        FirewallConfig config = parser.getConfig();
        String listName = parser.getString(0);
        MacExemptList macList = config.getMacExemptRule();
        // A missing list or a different name returns a message string and adds nothing.
        if (macList == null || !macList.getName().equals(listName)) {
            return "MAC list " + listName + " is not applied.";
        }
        // The permit node is built with value 0 in slot 1 and the deny node with 1. Object slot 0
        // holds the address and object slot 1 the mask.
        boolean isPermit = parser.getInt(1) == 0;
        MacAddress macAddr = (MacAddress) parser.getObject(0);
        MacAddress macMask = (MacAddress) parser.getObject(1);
        MacExemptRule rule = new MacExemptRule(isPermit, macAddr, macMask);
        macList.addRule(rule);
        rule.nowOnPIXSaveState();
        return null;
    }

    public void buildGrammar() {
        initRootNode(macRootCode);

        String terminalHelp = "";
        addEnumNode(macMaskCode, macRootCode, -1, 1, terminalHelp);
        addEnumNode(macAddressCode, macMaskCode, -1, 0, terminalHelp);
        addRangeHelpNode(denyCode, macAddressCode, -1, 1, 1, "deny", terminalHelp);
        addRangeHelpNode(permitCode, macAddressCode, denyCode, 1, 0, "permit", terminalHelp);
        addElseNode(macListEntryCode, permitCode, -1, 0, terminalHelp);
        addHelpNode(macListCode, macListEntryCode, -1, "mac-list", terminalHelp);
    }
}
