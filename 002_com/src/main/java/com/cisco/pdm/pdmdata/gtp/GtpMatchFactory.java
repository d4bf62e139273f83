/*
 * Resolves GTP inspect policy maps for the lookup interface. A lookup by name always builds a new
 * GtpInspectMap instead of searching, while a lookup by code goes to GtpInspectMap's static
 * lookup.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;

public class GtpMatchFactory implements InspectMapLookup
{
	@Override
	public InspectPolicyMap findPolicyMap(String map)
	{
		return new GtpInspectMap(map);
	}

	@Override
	public String getMapType()
	{
		return "gtp";
	}

	@Override
	public InspectPolicyMap findPolicyMapAt(int code)
	{
		return GtpInspectMap.lookupPolicyMap(code);
	}

}
