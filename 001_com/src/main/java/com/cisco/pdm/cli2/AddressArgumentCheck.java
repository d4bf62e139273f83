/*
 * Accepts the next token only if an IcmpMessage can be built from it, stores that message's type
 * in integer slot index, and consumes the token.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.IcmpMessage;

/**
 * Recognizes icmp packet types and converts them to an integer.
 */

public class AddressArgumentCheck implements CommandFilter {

	private final int index;

	public AddressArgumentCheck(int index) {
		this.index = index;
	}

	@Override
	public boolean matches(CommandArgs args) {
		try {
			IcmpMessage icmpMessage = new IcmpMessage(args.getNextToken());
			args.setInt(this.index, icmpMessage.getType());
			// The token is consumed only after a successful parse, so a rejected token stays
			// available to other filters.
			args.advanceNext();
			return true;
		} catch (IllegalArgumentException iae) {
			return false;
		}
	}
}
