package com.cisco.pdm.cli2.aaa;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Recognises "token" lines (an aaa authentication method). Nothing in the configuration model holds them, so the
 * line is reported back unparsed and the loader keeps it with the device's unparsed lines.
 */
public class TokenMethodCommand extends StateMachine
{
    private AuthenticationMethodCommand parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public TokenMethodCommand(AuthenticationMethodCommand parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("token", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Nothing in the configuration model holds this setting. The non-null result leaves the
        // line with the device's unparsed lines, so it is kept as it was read.
        return "token: not held in the configuration model";
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "token", "token");
    }
}
