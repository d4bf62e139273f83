/*
 * Matches im traffic on the ip-address key with a low-to-high address range. Everything but the
 * title and sequence position 4 is inherited from InspectMatch, as in the peer-ip-address match.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class ip-address
 */
public class SourceIpAddress extends InspectMatch {
	private static final String ipAddressKey = "ip-address";

	/**
	 * Pretty name
	 */
	public static final String sourceIpAddressTitle = "Source IP Address";

	public SourceIpAddress(IpAddress low, IpAddress high, boolean calledFromCreate) {
		super("im", ipAddressKey, low, high, calledFromCreate, 16);
	}

	@Override
	public String getMatchType() {
		return sourceIpAddressTitle;
	}

	@Override
	public int getSequenceNumber() {
		return 4;
	}
}
