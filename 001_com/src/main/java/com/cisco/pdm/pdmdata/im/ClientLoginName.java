/*
 * Matches im traffic on the login-name key against a single regular expression or a regex class.
 * InspectMatch stores the value, and this class adds the title, type-restricted equality and a
 * sequence position.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class login-name
 */
public class ClientLoginName extends InspectMatch {
	private static final String loginNameKey = "login-name";

	/**
	 * Pretty name
	 */
	public static final String clientLoginNameTitle = "Client Login Name";

	public ClientLoginName(RegularExpression re, boolean calledFromCreate) {
		super("im", loginNameKey, re, calledFromCreate, 3);
	}

	public ClientLoginName(RegexClass rc, boolean calledFromCreate) {
		super("im", loginNameKey, rc, calledFromCreate, 3);
	}

	@Override
	public boolean equals(Object o) {
		// Objects of any other class compare unequal, whatever their inherited fields hold.
		if (o == null || !(o instanceof ClientLoginName)) {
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
		return clientLoginNameTitle;
	}

	@Override
	public Object getMatchValue() {
		return super.getMatchValue();
	}

	@Override
	public int getSequenceNumber() {
		// Position 2 among the im match types in this package, which use 0 through 8 once each.
		return 2;
	}
}
