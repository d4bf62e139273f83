/*
 * Converts a network object to display text for JIDE, in the to-string direction only: fromString
 * yields null and supportFromString reports false, while supportToString accepts any object.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class MemberConverter implements ObjectConverter {
	/**
	 * Constructor
	 */
	public MemberConverter() {
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String, com.jidesoft.converter.ConverterContext)
	 */
	public Object fromString(java.lang.String str, com.jidesoft.converter.ConverterContext converterContext) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportFromString(java.lang.String, com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportFromString(java.lang.String str, com.jidesoft.converter.ConverterContext converterContext) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object, com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportToString(Object obj, com.jidesoft.converter.ConverterContext converterContext) {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object, com.jidesoft.converter.ConverterContext)
	 */
	public String toString(Object obj, com.jidesoft.converter.ConverterContext converterContext) {
		// The object must be an AbstractNetworkObject, or the cast fails. A security-name object
		// is shown as its members' text, one per line, so members A and B give "A\nB" and no
		// members give an empty string; any other object uses its own toString.
		AbstractNetworkObject data = (AbstractNetworkObject) obj;
		if ( data.isSecurityName() == true ) {
			StringBuilder buffer = new StringBuilder();
			for (AbstractNetworkObject target: data.getMembers()) {
				if (buffer.length() > 0) buffer.append('\n');
				buffer.append(target.toString());
			}
			return buffer.toString();
		}
		return data.toString();
	}
}
