package com.cisco.pdm.cli2;

/**
 * Recognises "directory" lines. Nothing in the configuration model holds them, so the
 * line is reported back unparsed and the loader keeps it with the device's unparsed lines.
 */
public class DirectoryCommand extends StateMachine
{
    private CommandStack parent;

    public static final int KEYWORD_ID = 0;
    public static final int ROOT_ID = 1;

    public DirectoryCommand(CommandStack parent)
    {
        this.parent = parent;
        defineSyntax();
        parent.register("directory", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Nothing in the configuration model holds this setting. The non-null result leaves the
        // line with the device's unparsed lines, so it is kept as it was read.
        return "directory: not held in the configuration model";
    }

    /**
     * The keyword, then whatever the line holds after it.
     */
    private void defineSyntax()
    {
        resetToAlwaysMatch(ROOT_ID);
        addLiteral(KEYWORD_ID, ROOT_ID, -1, "directory", "directory");
    }
}
