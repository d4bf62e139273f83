/*
 * Groups ipv6 sub-commands: the constructor registers the group under "ipv6" in the given
 * CommandStack, and dispatch adds each sub-command through the inherited register.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.CommandGroup;

public final class Ipv6Command2 extends CommandGroup {

    private final CommandStack registry;

    public Ipv6Command2(CommandStack registry) {
        this.registry = registry;
        registry.register("ipv6", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    public void dispatch(String command, CommandCallback method) {
        register(command, method);
    }
}
