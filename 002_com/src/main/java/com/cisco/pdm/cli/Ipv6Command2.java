package com.cisco.pdm.cli;

public final class Ipv6Command2 extends CommandGroup {

    private final CommandRegistry registry;

    public Ipv6Command2(CommandRegistry registry) {
        this.registry = registry;
        registry.addCommand("ipv6", this);
    }

    public CommandRegistry getRegistry() {
        return registry;
    }

    /**
     * Adds a named subcommand to this group. The group registers itself as "ipv6" when it is
     * constructed.
     */
    public void dispatch(String command, CommandAction method) {
        addSubcommand(command, method);
    }
}
