/*
 * Power supply temperature for one cluster member, built on PowerSupplyTemperatureMetric. It uses
 * a display name based on the member, and its JSON adds memberName and a pstemp self link.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.PowerSupplyTemperatureMetric;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClusterMemberPsTemp extends PowerSupplyTemperatureMetric
{
	public static final String CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	public static final String PS_TEMP_SUFFIX = " Power Supply Temperature";

	private String memberName = null;

	public ClusterMemberPsTemp(String memberName, ServiceContext host)
	{
		super(CLUSTER_MEMBER_PREFIX + memberName + PS_TEMP_SUFFIX, host);
		this.memberName = memberName;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_MEMBER_PSTEMP;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLink("pstemp", memberName);
	}

	@JsonProperty("memberName")
	public String getMemberName()
	{
		return memberName;
	}

	@Override
	public void parseResponse(String response)
	{
		// Starts the response at its first PSTEMP, so the inherited parser begins on that section
		// and any earlier tokens are discarded. A response without PSTEMP makes substring throw
		// StringIndexOutOfBoundsException.
		response = response.substring(response.indexOf("PSTEMP"));

		super.parseResponse(response);
	}

	@Override
	public String buildKey(String src, int dst)
	{
		return null;
	}
}
