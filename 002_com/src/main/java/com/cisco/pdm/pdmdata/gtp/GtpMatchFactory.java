package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.MatchFactory;

/**
 * Registered under "gtp"; both map names and level codes yield a GtpInspectMap.
 */
public class GtpMatchFactory implements MatchFactory
{
	@Override
	public InspectMap createMatch(String map)
	{
		return new GtpInspectMap(map);
	}

	@Override
	public String getName()
	{
		return "gtp";
	}

	@Override
	public InspectMap createFromCode(int code)
	{
		return GtpInspectMap.createForLevel(code);
	}

}
