/*
 * Represents a GTP inspect match on the access point name, checked against one regular expression
 * or a regex class, with optional negation. Both constructors hand the "gtp" and "apn" keywords to
 * InspectMatch. The overrides give the label, match code 0 and the GTP typed-match kind.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The listed base-class properties are left out of JSON output, so only the remaining match fields
 * are serialized.
 */
@JsonIgnoreProperties(
{ "objectId", "matchCode", "matchLength", "matchCount", "matchValue", "rangeLowerLimit", "rangeHigherLimit" })
public class ApnMatch extends InspectMatch
{
	public static final String KEYWORD = "apn";
	public static final String DISPLAY_NAME = "Access Point Name";

	public ApnMatch(RegularExpression regexPattern, boolean isNegation)
	{
		super("gtp", "apn", regexPattern, isNegation, 3);
	}

	public ApnMatch(RegexClass regexClass, boolean isNegation)
	{
		super("gtp", "apn", regexClass, isNegation, 3);
	}

	@Override
	public String getLabel()
	{
		return "Access Point Name";
	}

	@Override
	public int getMatchCode()
	{
		return 0;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.INSPECT_TYPED_MATCH_GTP;
	}
	
}
