/*
 * Passes when the wrapped StateMachine's matches returns null for the arguments, and fails when
 * that call throws ConfigException.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;

public class NegatedCheck implements CommandFilter {

	int handlerId;

	StateMachine recognizer;

	public NegatedCheck(int handlerId, StateMachine recognizer) {
		this.handlerId = handlerId;
		this.recognizer = recognizer;
	}

	@Override
	public boolean matches(CommandArgs args) {
		try {
			return this.recognizer.matches(args) == null;
		} catch (ConfigException exception) {
			return false;
		}
	}
}
