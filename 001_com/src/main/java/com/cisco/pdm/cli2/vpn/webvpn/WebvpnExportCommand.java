package com.cisco.pdm.cli2.vpn.webvpn;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Accepts the "export webvpn ..." exec command (copies a customization or plug-in out to a file):
 * nothing of it stays in the configuration.
 */
public class WebvpnExportCommand extends StateMachine
{
    private CommandStack parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public WebvpnExportCommand(CommandStack parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("export", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // "export" is an exec command: a running configuration holds nothing of it, so the line
        // is accepted and nothing changes.
        return null;
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "export", "export");
    }
}
