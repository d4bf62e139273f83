/*
 * Handles the nve-only interface subcommand. The one-literal tree is registered with
 * InterfaceCommand, and execute sets the nve-only flag on the parser's device configuration,
 * taking no arguments and returning null.
 */
package com.cisco.pdm.cli2;

public class NveOnlyCommand extends StateMachine
{
    private InterfaceCommand parser;

    static int idCounter = 0;
    public static final int nveOnlyId = idCounter++;
    public static final int nveRootId = idCounter++;

    public NveOnlyCommand(InterfaceCommand parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
        parser.addChildCommand("nve-only", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        parser.getDeviceConfig().setNveOnly(true);

        return null;
    }

    private void buildSyntaxTree()
    {
        reset(nveRootId);
        
        addLiteral(nveOnlyId, nveRootId, nveRootId, "nve-only", "nve-only");
    }
    
}
