/*
 * Represents a GTP inspect match on the MSISDN, checked against a regular expression or a regex
 * class with optional negation. Both constructors fix the "gtp" and "msisdn" keywords, and the
 * overrides give the label, match code 4 and the GTP typed-match kind.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.policy.RegexClass;

public class MsisdnMatch extends InspectMatch
{
	public static final String KEYWORD = "msisdn";

	public MsisdnMatch(RegularExpression regexPattern, boolean isNegation)
	{
		super("gtp", "msisdn", regexPattern, isNegation, 3);
	}

	public MsisdnMatch(RegexClass regexClass, boolean isNegation)
	{
		super("gtp", "msisdn", regexClass, isNegation, 3);
	}

	@Override
	public String getLabel()
	{
		return "MSISDN";
	}

	@Override
	public int getMatchCode()
	{
		return 4;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.INSPECT_TYPED_MATCH_GTP;
	}

}
