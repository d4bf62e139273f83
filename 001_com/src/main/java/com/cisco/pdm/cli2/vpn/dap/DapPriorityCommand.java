/*
 * Sets the priority of the dynamic-access-policy-record that is open in the registry from a
 * "priority N" line. The syntax is built before the command registers under "priority". Each
 * execute call looks up the open record, so the instance is not tied to any one record and serves
 * each of them in turn.
 */
package com.cisco.pdm.cli2.vpn.dap;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;

/**
 * Parses "priority N" in dynamic-access-policy-record mode.
 */
public class DapPriorityCommand extends StateMachine
{
    private com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy registry;

    public static final int KEYWORD_ID = 0;
    public static final int VALUE_ID = 1;
    public static final int ROOT_ID = 2;

    public DapPriorityCommand(com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.registerKeyword("priority", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        DynamicAccessPolicy record = registry.getPolicyRecord();
        // A priority line read while no record is open changes nothing. The message returned in
        // place of null reports the line back.
        if (record == null) {
            return "priority outside a dynamic-access-policy-record";
        }
        // Int slot 1 holds the number; "no priority" sets 0.
        record.setPriority(args.getInt(0) == 0 ? 0 : args.getInt(1));
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addRange(VALUE_ID, ROOT_ID, -1, 1, 0, Integer.MAX_VALUE, "priority of the record");
        addLiteral(KEYWORD_ID, VALUE_ID, -1, "priority", "priority of the record");
    }
}
