/*
 * Matches im traffic on the peer-ip-address key with a low-to-high address range. Storage and
 * comparison are inherited from InspectMatch; only the title and sequence position 5 are set here.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class peer-ip-address
 */
public class DestinationIpAddress extends InspectMatch {
	private static final String peerIpAddressKey = "peer-ip-address";

	/**
	 * Pretty name
	 */
	public static final String destinationIpAddressTitle = "Destination IP Address";

	public DestinationIpAddress(IpAddress low, IpAddress high, boolean calledFromCreate) {
		super("im", peerIpAddressKey, low, high, calledFromCreate, 16);
	}

	@Override
	public String getMatchType() {
		return destinationIpAddressTitle;
	}

	@Override
	public int getSequenceNumber() {
		return 5;
	}
}
