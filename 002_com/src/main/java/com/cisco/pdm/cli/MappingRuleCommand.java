/*
 * Parses basic-mapping-rule and default-mapping-rule for a map domain and applies them to the
 * MapDomainRule that MapDomainCommand currently holds. The constructor takes the rule table from
 * the domain command, builds the states, and registers this machine under both keywords. execute
 * changes the rule only for the default form, then hands ruleTable back through the domain
 * command's service with restore for either form.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.MapDomainRule;

public class MappingRuleCommand extends StateMachine
{
    private MapDomainCommand mapDomainCommand;
    private CommandNode ruleTable;
    private MapDomainRule mappingRule;

    private static final int ARG_ZERO = 0;
    private static final int ARG_ONE = 1;
    private static final int ARG_TWO = 2;
    /**
     * ARG_ONE and ARG_ONE_ALT are both 1. One names the int slot that execute reads, the other the
     * value that default-mapping-rule stores there.
     */
    private static final int ARG_ONE_ALT = 1;

    private static int counter = 0;
    /**
     * Numbered in declaration order, so ROOT is 3.
     */
    private static int BASIC_MAPPING_RULE = counter++;
    private static int DEFAULT_MAPPING_RULE = counter++;
    private static int IPV6_PREFIX = counter++;
    private static int ROOT = counter++;

    public MappingRuleCommand(MapDomainCommand mapDomainCommand)
    {
        this.mapDomainCommand = mapDomainCommand;
        ruleTable = mapDomainCommand.getMapDomains();
        defineCommands();
        registerCommands();
    }

    private void registerCommands()
    {
        mapDomainCommand.addEntry("basic-mapping-rule", this);
        mapDomainCommand.addEntry("default-mapping-rule", this);
    }

    public CommandNode createTable()
    {
        // Each call returns a new CommandNode built from the shared rule table.
        return new CommandNode(ruleTable);
    }

    public MapDomainCommand getService()
    {
        return mapDomainCommand;
    }

    public void addAction(String name, CommandCallback action)
    {
        ruleTable.registerHandler(name, action);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        // The rule is fetched again from the domain command on every call before any slot is
        // applied.
        mappingRule = mapDomainCommand.getMapDomain();
        IpAddress v6pefix = args.getObject(ARG_ZERO);
        // The prefix is object slot 0 and its length object slot 2; both are filled by the
        // optional-space IPV6_PREFIX state.
        NetworkMask subnetMask = (NetworkMask) args.getObject(ARG_TWO);

        // basic-mapping-rule stores 0 in int slot 1 and default-mapping-rule stores 1, so only the
        // default form updates the rule; basic goes to default and only restore runs.
        switch (args.getInt(ARG_ONE_ALT)) {
            case ARG_ONE: // default-mapping-rule
                mappingRule.setDefaultRuleAddress(v6pefix + "");
                // The length is Integer.parseInt of the mask's text; non-numeric text throws
                // NumberFormatException out of execute before restore runs.
                mappingRule.setDefaultRuleLength(Integer.parseInt(subnetMask
                        .toString()));
                break;
            default:
                break;
        }
        mapDomainCommand.getService().restore(ruleTable);
        return null;
    }

    private void defineCommands()
    {

        resetToEmpty(ROOT);
        addOptionalSpace(IPV6_PREFIX,ROOT,-1,ARG_ZERO,ARG_TWO,"ipv6 with prefix");
        addLiteralRange(DEFAULT_MAPPING_RULE,IPV6_PREFIX,-1,ARG_ONE,ARG_ONE_ALT,
                "default-mapping-rule","default-mapping-rule");
        addLiteralRange(BASIC_MAPPING_RULE,ROOT,DEFAULT_MAPPING_RULE,ARG_ONE,ARG_ZERO,
                "basic-mapping-rule","basic-mapping-rule");

    }
}
