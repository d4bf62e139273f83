package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.AaaServerCommand;

/**
 * Recognises "authentication-server-group" lines in aaa-server mode. Nothing in the configuration model holds them, so the
 * line is reported back unparsed and the loader keeps it with the device's unparsed lines.
 */
public class AuthenticationServerGroupCommand extends StateMachine
{
    private AaaServerCommand parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public AuthenticationServerGroupCommand(AaaServerCommand parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.putServerSetting("authentication-server-group", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Nothing in the configuration model holds this setting. The non-null result leaves the
        // line with the device's unparsed lines, so it is kept as it was read.
        return "authentication-server-group: not held in the configuration model";
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "authentication-server-group", "authentication-server-group");
    }
}
