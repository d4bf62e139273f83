/*
 * Supplies ESMTP inspection policy maps to a generic map lookup, from a keyword or a numeric item
 * type.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;

public class EsmtpCriterionFactory implements InspectMapLookup
{
	@Override
	public InspectPolicyMap findPolicyMap(String keyword)
	{
		// Each call builds a new EsmtpInspection, so callers never share an instance through this
		// method.
		return new EsmtpInspection(keyword); // match on keyword
	}

	@Override
	public InspectPolicyMap findPolicyMapAt(final int itemType)
	{
		return EsmtpInspection.forLevel(itemType);
	}

	@Override
	public String getMapType()
	{
		return "esmtp";
	}

}
