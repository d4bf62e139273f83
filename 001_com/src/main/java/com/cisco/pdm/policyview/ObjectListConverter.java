/*
 * Converts a network service to display text for JIDE in the to-string direction only; parsing is
 * refused.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class ObjectListConverter implements ObjectConverter {
	public ObjectListConverter() {
		;
	}

	public Object fromString(java.lang.String str, com.jidesoft.converter.ConverterContext converterContext) {
		return null;
	}

	public boolean supportFromString(java.lang.String str, com.jidesoft.converter.ConverterContext converterContext) {
		return false;
	}

	public boolean supportToString(Object obj, com.jidesoft.converter.ConverterContext converterContext) {
		return true;
	}

	public String toString(Object obj, com.jidesoft.converter.ConverterContext converterContext) {
		NetworkService data = (NetworkService) obj;
		// An inverted service is treated as a ServiceGroup and shown as its members' text, one per
		// line, so three members give "a\nb\nc"; other services use their own toString.
		if ( data.isInverted() == true ) {
			NetworkService targets[] = ((ServiceGroup) data).getMembers();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < targets.length; ++i) {
				if (i > 0) buffer.append('\n');
				buffer.append(targets[i].toString());
			}
			return buffer.toString();
		}
		return data.toString();
	}
}
