package com.cisco.pdm.cli2.aaa;

import com.cisco.pdm.cli2.AaaCommand;
import com.cisco.pdm.cli2.CommandGroup;

/**
 * Groups "aaa proxy-limit ..." by its next keyword.
 */
public class AaaProxyLimitCommand extends CommandGroup
{
    private final AaaCommand parent;

    public AaaProxyLimitCommand(AaaCommand parent)
    {
        this.parent = parent;
        parent.register("proxy-limit", this);
    }
}
