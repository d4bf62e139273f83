package com.cisco.pdm.cli2;

/**
 * Accepts the "clear" exec command: it changes nothing in the configuration.
 */
public class ClearCommand extends StateMachine
{
    private CommandStack parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public ClearCommand(CommandStack parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("clear", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // "clear" is an exec command: a running configuration holds nothing of it, so the line
        // is accepted and nothing changes.
        return null;
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "clear", "clear");
    }
}
