/*
 * Reads "source-interface NAME" in nve mode and stores the name on the NveInterface that the
 * config returns from getAclConfig. It clears the name to null when int slot 0 is zero.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NveInterface;

/**
 * Parses "source-interface NAME" in nve mode: the interface the VTEP tunnels start from.
 */
public class NveSourceInterfaceCommand extends StateMachine
{
    private NveCommand registry;

    public static final int KEYWORD_ID = 0;
    public static final int NAME_ID = 1;
    public static final int ROOT_ID = 2;

    public NveSourceInterfaceCommand(NveCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        // Registered through NveCommand's handler table, so the keyword is matched within the nve
        // mode.
        registry.registerHandler("source-interface", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        NveInterface nve = args.getConfig().getAclConfig();
        // A zero in int slot 0 clears the source interface; otherwise string slot 0, filled by the
        // addNot node, holds the name.
        nve.setSourceInterface(args.getInt(0) == 0 ? null : args.getString(0));
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addNot(NAME_ID, ROOT_ID, -1, 0, "source interface name");
        addLiteral(KEYWORD_ID, NAME_ID, -1, "source-interface", "VTEP source interface");
    }
}
