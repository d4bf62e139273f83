package com.cisco.pdm.cli2.aaa;

import com.cisco.pdm.cli2.CommandGroup;

/**
 * Groups the authentication methods under "aaa authentication" by their keyword.
 */
public class AuthenticationMethodCommand extends CommandGroup
{
    private final AaaAuthenticationCommand parent;

    public AuthenticationMethodCommand(AaaAuthenticationCommand parent)
    {
        this.parent = parent;
        parent.register("method", this);
    }
}
