/*
 * Power input statistics for one cluster member, named after that member. parseResponse cuts the
 * response to begin at its first PWRIN before the PowerInputStats parser reads it, so the response
 * must contain PWRIN.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.PowerInputStats;

public class ClusterMemberPowerInput extends PowerInputStats
{
	public static final String CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	public static final String POWER_INPUT_SUFFIX = " Power Input";

	public ClusterMemberPowerInput(String memberName, ServiceContext host)
	{
		super(CLUSTER_MEMBER_PREFIX + memberName + POWER_INPUT_SUFFIX, host);
	}
	
	@Override
	public void parseResponse(String response)
	{
		response = response.substring(response.indexOf("PWRIN"));

		super.parseResponse(response);
	}

	@Override
	public String buildKey(String src, int dst)
	{
		return null;
	}

}
