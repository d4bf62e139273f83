/*
 * Handles a cts manual line inside an interface block by turning on security group tag use and
 * propagation on that interface's device config. It registers under "cts" on the enclosing
 * InterfaceCommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

public class CtsManualCommand
    extends StateMachine
{
    public InterfaceCommand session;
    static  int counter = 0;
    public static final int CTS_KEYWORD = counter++;
    public static final int MANUAL_KEYWORD = counter++;
    public static final int CTS_ROOT = counter++;

    public CtsManualCommand(InterfaceCommand session)
    {
        this.session = session;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {        session.addChildCommand("cts", this);
    }

    /**
     * Forwards child registrations to the enclosing interface command.
     */
    public void register(String name, CommandCallback cb)
    {
        session.addChildCommand(name, cb);
    }

    public String getHelp()
    {
        return null;
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Both flags are always set together. No argument is read, because the line carries none.
        FirewallInterface fi = session.getDeviceConfig();
        fi.setSgtEnabled(true);
        fi.setSgtPropagate(true);
        return null;
    }

    private void defineSyntax()
    {        resetToEmpty(CTS_ROOT);
        addLiteral(MANUAL_KEYWORD, CTS_ROOT, CTS_ROOT, "manual", "cts manual");
        addLiteral(CTS_KEYWORD, MANUAL_KEYWORD, -1, "cts", "cts manual");
    }

}
