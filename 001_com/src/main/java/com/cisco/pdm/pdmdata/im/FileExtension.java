/*
 * Matches im traffic on the file_extension key, taking either a regular expression or a regex
 * class. The value lives in InspectMatch, and this class adds the title, type-restricted equality
 * and sequence position 8, the highest among the im match types.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class file_extension
 */
public class FileExtension extends InspectMatch {
	private static final String fileExtensionKey = "file_extension";

	/**
	 * Pretty name
	 */
	public static final String fileExtensionTitle = "File Extension";

	public FileExtension(RegularExpression re, boolean calledFromCreate) {
		super("im", fileExtensionKey, re, calledFromCreate, 3);
	}

	public FileExtension(RegexClass rc, boolean calledFromCreate) {
		super("im", fileExtensionKey, rc, calledFromCreate, 3);
	}

	@Override
	public boolean equals(Object o) {
		// Restricts equality to FileExtension objects before the inherited field comparison.
		if (o == null || !(o instanceof FileExtension)) {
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
		return fileExtensionTitle;
	}

	@Override
	public Object getMatchValue() {
		return super.getMatchValue();
	}

	@Override
	public int getSequenceNumber() {
		return 8;
	}
}
