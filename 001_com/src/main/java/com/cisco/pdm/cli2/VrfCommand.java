package com.cisco.pdm.cli2;

/**
 * Groups the "vrf ..." lines.
 */
public class VrfCommand extends CommandGroup
{
    private final CommandStack parent;

    public VrfCommand(CommandStack parent)
    {
        this.parent = parent;
        parent.register("vrf", this);
    }
}
