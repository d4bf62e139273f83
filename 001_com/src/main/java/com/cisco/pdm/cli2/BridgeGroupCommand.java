package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * Parses "bridge-group N" in interface mode: the bridge group the interface is a member of.
 */
public class BridgeGroupCommand extends StateMachine
{
    private InterfaceCommand registry;

    public static final int KEYWORD_ID = 0;
    public static final int GROUP_ID = 1;
    public static final int ROOT_ID = 2;

    public BridgeGroupCommand(InterfaceCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.addChildCommand("bridge-group", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        FirewallInterface intf = registry.getDeviceConfig();
        if (intf == null) {
            return "bridge-group outside an interface";
        }
        // Int slot 1 holds the group number; "no bridge-group" leaves the interface in none (0).
        intf.setBridgeGroup(args.getInt(0) == 0 ? 0 : args.getInt(1));
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addRange(GROUP_ID, ROOT_ID, -1, 1, 1, Integer.MAX_VALUE, "bridge group number");
        addLiteral(KEYWORD_ID, GROUP_ID, -1, "bridge-group", "bridge group of the interface");
    }
}
