package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;
import com.cisco.pdm.pdmdata.acl.IcmpService;

/**
 * ArgumentValidator used to verify and store a byte-sized value. 
 */
public class ByteArgumentParser implements CommandFilter {

	int stringSlot, intSlot;
	String keyword;

	
	/**
	 * Constructor.
	 * @param stringSlot - index where the type name is stored.
	 * @param intSlot - index where the integer value is stored.
	 * @param keyword - keyword of the argument.
	 */
	public ByteArgumentParser(int stringSlot, int intSlot, String keyword) {
		this.stringSlot = stringSlot;
		this.intSlot = intSlot;
		this.keyword = keyword;
	}

	/**
	 * Validate a type name or number between 0 and 255 and store its
	 * integer value in the associated slot in CommandArgs.
	 */
	@Override
	public boolean matches(CommandArgs args) {

		int size = 0;
		String stringVal = args.getCurrentToken();
		
		// Type names are tried first. Only a named type also keeps its text in the string slot.
		size = IcmpService.parseType(stringVal);
		if (size != -1) {
			args.setInt(intSlot, size);
			args.setString(stringSlot, stringVal);
			finish(args);
			return true;
		}
		
		// Reset to -1 so a rejected number leaves no earlier value in the int slot.
		args.setInt(intSlot, -1);
		
		try {
			 size = Integer.parseInt(stringVal);
		} catch (Throwable ex) {
			return false;
		}

		// Only 0-255 is accepted.
		if (size < 0 || size > 255)
			return false;
		args.setInt(intSlot, size);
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
