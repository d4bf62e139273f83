/*
 * Registers itself as the "object-group" handler and keeps its own table of sub-commands, filled
 * through addEntry and emptied by clearEntries.
 */
package com.cisco.pdm.cli2;

public class ObjectGroupCommand2 extends CommandRegistry {

private HandlerChain registry;
	
	public ObjectGroupCommand2(HandlerChain registry) {
		this.registry=registry;
		registerObjectGroup();
	}
	
	private void registerObjectGroup() {
		registry.addHandler("object-group",this);
	}

    public void addEntry(String name, CommandTree handler) {
    	register(name,handler);
    }
    public HandlerChain getRegistry() {
    	return registry;
    }
	public void clearEntries() {
		handlers.clear();
	}
}
