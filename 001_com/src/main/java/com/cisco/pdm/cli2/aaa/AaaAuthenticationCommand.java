package com.cisco.pdm.cli2.aaa;

import com.cisco.pdm.cli2.AaaCommand;
import com.cisco.pdm.cli2.CommandGroup;

/**
 * Groups the "aaa authentication ..." commands by their next keyword.
 */
public class AaaAuthenticationCommand extends CommandGroup
{
    private final AaaCommand parent;

    public AaaAuthenticationCommand(AaaCommand parent)
    {
        this.parent = parent;
        parent.register("authentication", this);
    }
}
