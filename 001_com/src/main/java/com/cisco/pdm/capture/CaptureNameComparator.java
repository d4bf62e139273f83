/*
 * Orders service groups alphabetically by group name; if either argument is not a ServiceGroup,
 * the pair counts as equal.
 */
package com.cisco.pdm.capture;

class CaptureNameComparator implements com.cisco.pdm.support.MdComparator {
	CaptureNameComparator() {
	}
	
	@Override
	public int compare(Object x,Object y) {
		if( !(x instanceof com.cisco.pdm.pdmdata.acl.ServiceGroup))
			return 0;
		else if( !(y instanceof com.cisco.pdm.pdmdata.acl.ServiceGroup))
			return 0;
		return ((com.cisco.pdm.pdmdata.acl.ServiceGroup)x).getGroupName().compareTo(((com.cisco.pdm.pdmdata.acl.ServiceGroup)y).getGroupName());
	}
}
