/*
 * Xlate statistics for one cluster member. It uses the XlateStats parser on a rewritten response,
 * and its JSON adds the member name, a member self link and the in-use count.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Xlate utilization of one cluster member.
 */
public class ClusterMemberXlate extends XlateStats
{
	public static final String CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	public static final String XLATE_SUFFIX = " Xlate Utilization";

	private String memberName = null;

	public ClusterMemberXlate(String memberName, ServiceContext host)
	{
		super(CLUSTER_MEMBER_PREFIX + memberName + XLATE_SUFFIX, host);
		this.memberName = memberName;
	}

	
	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_MEMBER_XLATE;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLink("xlate", memberName);
	}

	@JsonProperty("memberName")
	public String getMemberName()
	{
		return memberName;
	}
	
	/**
	 * Serialized as inUse and read from values[0], the first stored value.
	 */
	@JsonProperty("inUse")
	public long getInUse2()
	{
		return values[0];
	}
	
	@Override
	public void parseResponse(String response)
	{
		// Replaces everything before the first CUR with XLATE|, so "m|CUR|40" becomes
		// "XLATE|CUR|40". A response without CUR makes substring throw.
		response = "XLATE|"+response.substring(response.indexOf("CUR"));

		super.parseResponse(response);
	}

	@Override
	public String buildKey(String src, int dst)
	{
		return null;
	}
}
