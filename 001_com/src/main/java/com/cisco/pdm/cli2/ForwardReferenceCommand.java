/*
 * Accepts "forward-reference enable" from the top-level command stack and, on a match, switches on
 * forward referencing in the firewall configuration. The syntax is built before the command
 * registers itself.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;

public class ForwardReferenceCommand extends StateMachine
{
    private CommandStack commandRegistry;

    static int constantCounter = 0;

    public static final int forwardReferenceKeyword = constantCounter++;
    public static final int enableKeyword           = constantCounter++;
    /**
     * Root takes the counter without incrementing, giving the forward-reference keyword 0, enable
     * 1 and root 2.
     */
    public static final int rootKeyword             = constantCounter;

    public ForwardReferenceCommand(CommandStack commandRegistry)
    {
        this.commandRegistry = commandRegistry;
        buildSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
        commandRegistry.register("forward-reference", this);
    }

	@Override
	public Object execute(CommandArgs args) throws ConfigException
    {
        args.getConfig().setForwardReferenceEnabled(true);
        return null;
    }

    // Syntax: forward-reference enable
    private void buildSyntax()
    {
        resetToEmpty(rootKeyword);
        // The forward-reference literal below names this literal as the state that follows it.
        addLiteral(enableKeyword, rootKeyword, rootKeyword, "enable", "Enable forward reference of object and object-group names");
        addLiteral(forwardReferenceKeyword, enableKeyword, -1, "forward-reference", "Enable forward reference of object and object-group names");
    }
}
