package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.MatchFactory;

/**
 * Builds ESMTP inspection maps either from a keyword or from a numeric item type.
 */
public class EsmtpCriterionFactory implements MatchFactory
{
	@Override
	public InspectMap create(String keyword)
	{
		return new EsmtpInspection(keyword); // match on keyword
	}

	@Override
	public InspectMap createFromType(final int itemType)
	{
		return EsmtpInspection.forLevel(itemType);
	}

	@Override
	public String getProtocolName()
	{
		return "esmtp";
	}

}
