package com.cisco.pdm.cli2;

/**
 * Handler for the 'router' command
 */
public final class RouterCommand extends CommandGroup {
    private final CommandStack registry;

    /**
     * Registers itself under "router" on construction; sub-commands attach through
     * registerHandler.
     */
    public RouterCommand(final CommandStack registry) {
        this.registry = registry;
        registry.register("router", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    public void registerHandler(String tok, CommandCallback handler) {
        register(tok, handler);
    }
}
