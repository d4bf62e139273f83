/*
 * Matches im traffic on the peer-login-name key from a regular expression or a regex class.
 * InspectMatch holds the value, and this class supplies the title, type-restricted equality and
 * sequence position 3.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class peer-login-name
 */
public class PeerLoginName extends InspectMatch {
	private static final String peerLoginNameKey = "peer-login-name";

	/**
	 * Pretty name
	 */
	public static final String clientPeerLoginNameTitle = "Client Peer Login Name";

	public PeerLoginName(RegularExpression re, boolean calledFromCreate) {
		super("im", peerLoginNameKey, re, calledFromCreate, 3);
	}

	public PeerLoginName(RegexClass rc, boolean calledFromCreate) {
		super("im", peerLoginNameKey, rc, calledFromCreate, 3);
	}

	@Override
	public boolean equals(Object o) {
		// Only PeerLoginName objects reach the inherited comparison, so a ClientLoginName with the
		// same pattern is unequal.
		if (o == null || !(o instanceof PeerLoginName)) {
			return false;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String getMatchType() {
		return clientPeerLoginNameTitle;
	}

	@Override
	public Object getMatchValue() {
		return super.getMatchValue();
	}

	@Override
	public int getSequenceNumber() {
		return 3;
	}
}
