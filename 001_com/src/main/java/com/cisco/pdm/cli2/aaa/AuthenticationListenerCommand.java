package com.cisco.pdm.cli2.aaa;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Recognises "aaa authentication listener" lines. Nothing in the configuration model holds them, so the
 * line is reported back unparsed and the loader keeps it with the device's unparsed lines.
 */
public class AuthenticationListenerCommand extends StateMachine
{
    private AaaAuthenticationCommand parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public AuthenticationListenerCommand(AaaAuthenticationCommand parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("listener", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Nothing in the configuration model holds this setting. The non-null result leaves the
        // line with the device's unparsed lines, so it is kept as it was read.
        return "listener: not held in the configuration model";
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "listener", "listener");
    }
}
