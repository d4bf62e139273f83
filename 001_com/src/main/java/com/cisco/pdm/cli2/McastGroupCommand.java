/*
 * Reads "mcast-group ADDRESS" in an interface's mode. The address goes on the interface that
 * InterfaceCommand currently holds, and is cleared to null when int slot 0 is zero.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * Parses "mcast-group ADDRESS" in interface mode (the multicast group of a VNI interface).
 */
public class McastGroupCommand extends StateMachine
{
    private InterfaceCommand registry;

    public static final int KEYWORD_ID = 0;
    public static final int GROUP_ID = 1;
    public static final int ROOT_ID = 2;

    public McastGroupCommand(InterfaceCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        registry.addChildCommand("mcast-group", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        FirewallInterface intf = registry.getDeviceConfig();
        // Without a current interface, the line is reported back as a message instead of being
        // applied.
        if (intf == null) {
            return "mcast-group outside an interface";
        }
        intf.setMcastGroup(args.getInt(0) == 0 ? null : args.getString(0));
        return null;
    }

    private void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        // The address token lands in string slot 0, and -1 gives this node no alternative path.
        addNot(GROUP_ID, ROOT_ID, -1, 0, "multicast group address");
        addLiteral(KEYWORD_ID, GROUP_ID, -1, "mcast-group", "multicast group of the VNI");
    }
}
