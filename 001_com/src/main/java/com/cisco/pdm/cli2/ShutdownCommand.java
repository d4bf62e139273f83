package com.cisco.pdm.cli2;

public class ShutdownCommand
    extends StateMachine
{

    private InterfaceCommand session;

    public ShutdownCommand(InterfaceCommand session)
    {
        this.session = session;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        session.addChildCommand("shutdown", this);
    }

    public String getHelp()
    {
        return null;
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Args are ignored. The bare keyword always sets the flag, and nothing here clears it.
        session.getSystemConfig().setShutdown(true);
        return null;
    }

    /**
     * These are state ids: the keyword state is 0, and resetToEmpty starts from 1.
     */
    public static final int SHUTDOWN_ROOT = 0;
    public static final int SHUTDOWN_KEYWORD = 1;

    private void defineSyntax()
    {
        resetToEmpty(SHUTDOWN_KEYWORD);
        addLiteral(SHUTDOWN_ROOT, SHUTDOWN_KEYWORD, -1, "shutdown", "");
    }

}
