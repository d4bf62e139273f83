package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.inspect.GtpMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegexPattern;
import com.cisco.pdm.rest.support.ObjectKind;

/**
 * Matches msisdn against a regex pattern or class; match code 4 sets it apart from apn's 0.
 */
public class MsisdnMatch extends GtpMatch
{
	public static final String KEYWORD = "msisdn";

	public MsisdnMatch(RegexPattern regexPattern, boolean isNegation)
	{
		super("gtp", "msisdn", regexPattern, isNegation, 3);
	}

	public MsisdnMatch(RegexClass regexClass, boolean isNegation)
	{
		super("gtp", "msisdn", regexClass, isNegation, 3);
	}

	@Override
	public String getDisplayName()
	{
		return "MSISDN";
	}

	@Override
	public int getMatchCode()
	{
		return 4;
	}

	@Override
	public ObjectKind getKind()
	{
		return ObjectKind.INSPECT_TYPED_MATCH_GTP;
	}

}
