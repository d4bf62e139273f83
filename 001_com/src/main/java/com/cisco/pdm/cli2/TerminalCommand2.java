package com.cisco.pdm.cli2;

/**
 * Accepts "terminal ..." (terminal width and the like): a setting of the CLI session, which the
 * configuration model does not hold, so it is accepted as "pager" is.
 */
public class TerminalCommand2 extends StateMachine
{
    private CommandStack parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public TerminalCommand2(CommandStack parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("terminal", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // A setting of the CLI session only: accepted and dropped, as PagerCommand does.
        return null;
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "terminal", "terminal");
    }
}
