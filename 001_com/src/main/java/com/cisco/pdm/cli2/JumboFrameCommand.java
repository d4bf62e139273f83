/*
 * Parses a two-word reservation command registered under "jumbo-frame" and, on a match, sets the
 * configuration's frozen flag.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;

public class JumboFrameCommand extends StateMachine 
{
    private CommandStack commandRegistry;
    public static int constantCounter = 0;

    public static final int jumboFrameKeyword = constantCounter++;
    public static final int reservationKeyword = constantCounter++;
    /**
     * Root takes the counter without incrementing, so jumbo-frame is 0, reservation 1 and root 2.
     */
    public static final int rootKeyword = constantCounter;

    private void registerCommand()
    {
        commandRegistry.register("jumbo-frame", this);
    }

    public JumboFrameCommand(CommandStack commandRegistry)
    {
        this.commandRegistry = commandRegistry;
        buildSyntax();
        registerCommand();
    }

	@Override
	public Object execute( CommandArgs args ) throws ConfigException
    {
		Firewall config = args.getConfig();
		config.setFrozen(true);
		return null;
    }

    // Syntax: reservation jumbo-frame
    private void buildSyntax()
    {
        resetToEmpty(rootKeyword);
        addLiteral(reservationKeyword, rootKeyword, -1, "reservation", "Reserves memory space in the device");
        // jumbo-frame is added last and names reservationKeyword as the state after it;
        // reservation then leads to root, so the two literals form one chain.
        addLiteral(jumboFrameKeyword, reservationKeyword, -1, "jumbo-frame", "jumbo frame cli");
    }
}
