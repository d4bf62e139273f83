package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
 * portion of the TCP map command.
 */
public class TtlEvasionCommand extends StateMachine {
	private TcpMapCommand registry;

	static int counter = 0;

	static final public int TTL_EVASION_PROTECTION = counter++, STATE_COUNT = counter;

	final int enableValue = 1;

	public TtlEvasionCommand(TcpMapCommand registry) {
		this.registry = registry;
		this.defineCommands();
		this.register();
	}

	private void register() {
		this.registry.registerSubcommand("ttl-evasion-protection", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		TcpMap map = registry.getTcpMap();
		// Matching the keyword stores 1 in slot 1. The tcp-map changes only when slot 1 holds that
		// value.
		if (args.getInt(1) == enableValue ) {
			map.setTtlEvasionProtection(false);
		}
		return null;
	}

	public void defineCommands() {
		resetToEmpty(STATE_COUNT);
		addLiteralRange(TTL_EVASION_PROTECTION, STATE_COUNT, -1, 1, 1,
				"ttl-evasion-protection", "ttl-evasion-protection keyword ");

	}
}
