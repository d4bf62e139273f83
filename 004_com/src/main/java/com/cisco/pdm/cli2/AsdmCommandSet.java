/*
 * Registers itself with the given HandlerChain under "asdm" when built; addCommand files a
 * CommandTree under its command word, and reset drops every registered handler.
 */
package com.cisco.pdm.cli2;

public class AsdmCommandSet extends CommandRegistry {
    private HandlerChain registry;

    public AsdmCommandSet(HandlerChain registry) {
	this.registry = registry;
	registerSelf();
    }

    private void registerSelf() {
	registry.addHandler("asdm", this);
    }

    public void addCommand(String lineCommand, CommandTree newCommand) {
	register(lineCommand, newCommand);
    }

    public HandlerChain getRegistry() {
	return registry;
    }

    public void reset() {
	handlers.clear();
    }
}
