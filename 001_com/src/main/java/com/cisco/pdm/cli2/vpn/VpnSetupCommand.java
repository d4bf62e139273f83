package com.cisco.pdm.cli2.vpn;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Accepts the "vpnsetup" command, which only prints setup steps: nothing to keep.
 */
public class VpnSetupCommand extends StateMachine
{
    private CommandStack parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public VpnSetupCommand(CommandStack parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("vpnsetup", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // "vpnsetup" is an exec command: a running configuration holds nothing of it, so the line
        // is accepted and nothing changes.
        return null;
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "vpnsetup", "vpnsetup");
    }
}
