package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;
import com.cisco.pdm.pdmdata.acl.PortMatch;

/**
 * ArgumentValidator used to verify and store a port value. 
 */
public class PortArgumentParser implements CommandFilter {

	int stringSlot, intSlot;
	String keyword;

	
	/**
	 * Constructor.
	 * @param stringSlot - index where the port name is stored.
	 * @param intSlot - index where the port number is stored.
	 * @param keyword - keyword of the argument.
	 */
	public PortArgumentParser(int stringSlot, int intSlot, String keyword) {
		this.stringSlot = stringSlot;
		this.intSlot = intSlot;
		this.keyword = keyword;
	}

	/**
	 * Validate a port name or number and store its integer value in the
	 * associated slot in CommandArgs.
	 */
	@Override
	public boolean matches(CommandArgs args) {

		int port = 0;
		String stringVal = args.getCurrentToken();

		// Port names are tried first. Only a named port also keeps its text in the string slot.
		if ((port = PortMatch.parsePort(132, stringVal)) != -1) {
			args.setInt(intSlot, port);
			args.setString(stringSlot, stringVal);
			finish(args);
			return true;
		}

		// Catching Throwable turns any parse failure into a plain rejection.
		try {
			port = Integer.parseInt(stringVal);
		} catch (Throwable ex) {
			return false;
		}

		// Numbers must be 0-65535, and 0 is accepted.
		if (port < 0 || port > 65535)
			return false;
		args.setInt(intSlot, port);
		finish(args);
		return true;
	}

	/**
	 * Accept the parsed argument.
	 */
	void finish(CommandArgs args) {
		args.advanceNext();
	}

}
