package com.cisco.pdm.cli2;

/**
 * Accepts "debug ..." typed in interface mode: an exec command with nothing to keep.
 */
public class DebugCommand extends StateMachine
{
    private InterfaceCommand parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public DebugCommand(InterfaceCommand parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.addChildCommand("debug", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // "debug" is an exec command: a running configuration holds nothing of it, so the line
        // is accepted and nothing changes.
        return null;
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "debug", "debug");
    }
}
