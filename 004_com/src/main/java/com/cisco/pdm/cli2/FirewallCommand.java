/*
 * Handles "firewall transparent". When the keyword was given and a config is present, it switches
 * the config to transparent mode and asks CommandFactory to select the matching handler registry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class FirewallCommand extends CommandTree {
	private HandlerChain registry;

	private boolean transparentMode;
	public final static int FIREWALL_COMMAND = 0;
	public final static int FIREWALL_KEYWORD = 1;
	public final static int TRANSPARENT_KEYWORD = 2;

	public FirewallCommand(HandlerChain parent, boolean transparentMode) {
		registry = parent;
		this.transparentMode = transparentMode;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("firewall", this);
	}

	public Object execute(TokenReader reader) {
		if (reader.getInt(FIREWALL_KEYWORD) == 1) {
			FirewallConfig config = reader.getConfig();
			if (config != null) {
				config.setContextMode(FirewallConfig.TRANSPARENT_MODE);
				// After selection, if the active chain is no longer the one this command was
				// registered in, that chain gets its flag set to record the mode switch.
				CommandFactory.selectRegistry(true, transparentMode);
				HandlerChain activeRegistry = CommandFactory.getActive();
				// If switching modes
				if (registry != activeRegistry) {
					registry.setFlag(true);
				}
			}
		}
		return null;
	}

	/* ********* begin code added for Get Help tree support ********* */
	private void defineKeywords() {
		initRootNode(TRANSPARENT_KEYWORD);
		// The "transparent" node writes 1 into int slot 1 (FIREWALL_KEYWORD), the value execute
		// tests.
		addRangeHelpNode(FIREWALL_KEYWORD, TRANSPARENT_KEYWORD, -1, 1,
				1, "transparent", "");
		addHelpNode(FIREWALL_COMMAND, FIREWALL_KEYWORD, -1, "firewall", "");
	}
	/* ********* end code added for Get Help tree support ********* */
}
