/*
 * Matches im traffic on the filename key from a regular expression or a regex class, with sequence
 * position 7. Unlike the other regex-based im matches, both constructors also install the default
 * response parser once InspectMatch is set up.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.ResponseParser;

/**
 * Match class filename
 */
public class FileName extends InspectMatch {
	private static final String fileNameKey = "filename";

	/**
	 * Pretty name
	 */
	public static final String fileNameTitle = "Filename";

	public FileName(RegularExpression re, boolean calledFromCreate) {
		super("im", fileNameKey, re, calledFromCreate, 3);
		setResponseParser(ResponseParser.defaultParser);
	}

	public FileName(RegexClass rc, boolean calledFromCreate) {
		super("im", fileNameKey, rc, calledFromCreate, 3);
		setResponseParser(ResponseParser.defaultParser);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FileName)) {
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
		return fileNameTitle;
	}

	@Override
	public Object getMatchValue() {
		return super.getMatchValue();
	}

	@Override
	public int getSequenceNumber() {
		return 7;
	}
}
