package com.cisco.pdm.cli2;

/**
 * Groups the "aaa ..." commands by their second keyword.
 */
public class AaaCommand extends CommandGroup
{
    private final CommandStack parent;

    public AaaCommand(CommandStack parent)
    {
        this.parent = parent;
        parent.register("aaa", this);
    }
}
