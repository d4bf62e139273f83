package com.cisco.pdm.cli2;

public class NatControlCommand extends StateMachine
{
    private CommandStack registry;

    static int idCounter = 0;
    /**
     * Static initialisation order gives NAT_CONTROL_ID 0 and NAT_CONTROL_PARENT_ID 1. Moving these
     * lines changes both ids.
     */
    static public final int NAT_CONTROL_ID = idCounter++;
    static public final int NAT_CONTROL_PARENT_ID = idCounter;
    static public final int ID_1 = 1;

    public NatControlCommand(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    public void registerHandler() {
        registry.register("nat-control", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // A match takes no arguments; it only enables NAT.
        args.getConfig().setForwardingEnabled(true);
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty(NAT_CONTROL_PARENT_ID);
        addLiteralRange(NAT_CONTROL_ID, NAT_CONTROL_PARENT_ID, -1, 1, ID_1, "nat-control", "nat-control is enabled");
    }
}
