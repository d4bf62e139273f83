/*
 * Matches im traffic on the version key from a regular expression or a regex class. InspectMatch
 * holds the value, and this class adds the title, type-restricted equality and sequence position
 * 6.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class version
 */
public class Version extends InspectMatch {
	private static final String versionKey = "version";

	/**
	 * Pretty name
	 */
	public static final String versionTitle = "Version";

	public Version(RegularExpression re, boolean calledFromCreate) {
		super("im", versionKey, re, calledFromCreate, 3);
	}

	public Version(RegexClass rc, boolean calledFromCreate) {
		super("im", versionKey, rc, calledFromCreate, 3);
	}

	@Override
	public boolean equals(Object o) {
		// Objects of any other match class compare unequal, whatever their inherited fields hold.
		if (o == null || !(o instanceof Version)) {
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
		return versionTitle;
	}

	@Override
	public Object getMatchValue() {
		return super.getMatchValue();
	}

	@Override
	public int getSequenceNumber() {
		return 6;
	}
}
