/*
 * Processor temperature for one cluster member. The display name and the self link both come from
 * the member name, and the response is cut to its PROCTEMP section before the
 * ProcessorTemperatureStats parser reads it.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.ProcessorTemperatureStats;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClusterMemberProcTemp extends ProcessorTemperatureStats
{
	public static final String CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	public static final String PROC_TEMP_SUFFIX = " Processor Temperature";

	private String memberName = null;

	public ClusterMemberProcTemp(String memberName, int maxStatuses, String statusLabels[], String shortLabels[], ServiceContext host)
	{
		super(CLUSTER_MEMBER_PREFIX + memberName + PROC_TEMP_SUFFIX, maxStatuses, statusLabels, shortLabels, host);
		this.memberName = memberName;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_MEMBER_PROCTEMP;
	}
	
	/**
	 * JsonInclude NON_NULL leaves selfLink out of the JSON when buildSelfLink returns null.
	 */
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLink("proctemp", memberName);
	}

	@JsonProperty("memberName")
	public String getMemberName()
	{
		return memberName;
	}
	
	@Override
	public void parseResponse(String response)
	{
		// Keeps the text from the first PROCTEMP onward, so any leading fields are skipped.
		// Without that marker indexOf gives -1 and substring throws.
		response = response.substring(response.indexOf("PROCTEMP"));

		super.parseResponse(response);
	}

	@Override
	public String buildKey(String src, int dst)
	{
		return null;
	}
}
