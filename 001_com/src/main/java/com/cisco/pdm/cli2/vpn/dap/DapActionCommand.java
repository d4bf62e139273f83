/*
 * Stores the action word of a dynamic-access-policy-record line on the record that is open in the
 * registry. The constructor builds the syntax before it registers under "action". execute fetches
 * the open record at each call rather than holding one, so a single instance serves each record in
 * turn.
 */
package com.cisco.pdm.cli2.vpn.dap;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;

/**
 * Parses "action {continue | terminate | quarantine}" in dynamic-access-policy-record mode.
 */
public class DapActionCommand extends StateMachine
{
    private com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy registry;

    public static final int KEYWORD_ID = 0;
    public static final int ACTION_ID = 1;
    public static final int ROOT_ID = 2;

    public DapActionCommand(com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.registerKeyword("action", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        DynamicAccessPolicy record = registry.getPolicyRecord();
        // With no record open the line is not applied, and the returned text takes the place of
        // the usual null result.
        if (record == null) {
            return "action outside a dynamic-access-policy-record";
        }
        // When int slot 0 is 0, the stored action is cleared to null; otherwise the text in string
        // slot 0 is stored.
        record.setAction(args.getInt(0) == 0 ? null : args.getString(0));
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addNot(ACTION_ID, ROOT_ID, -1, 0, "continue, terminate or quarantine");
        addLiteral(KEYWORD_ID, ACTION_ID, -1, "action", "action of the record");
    }
}
