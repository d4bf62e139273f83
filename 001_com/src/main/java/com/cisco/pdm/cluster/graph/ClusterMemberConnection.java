/*
 * Connection statistics for one named cluster member. It reuses the ConnectionStats parser on a
 * rewritten response, and its JSON adds the member name and a member-specific self link.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Connection statistics of one cluster member.
 */
public class ClusterMemberConnection extends ConnectionStats
{
	public static final String CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	public static final String CONNECTIONS_SUFFIX = " Connections";

	private String memberName = null;

	public ClusterMemberConnection(String memberName, ServiceContext host)
	{
		super(CLUSTER_MEMBER_PREFIX + memberName + CONNECTIONS_SUFFIX, host);
		this.memberName = memberName;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_MEMBER_CONNECTION;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLink("connection", memberName);
	}

	@JsonProperty("memberName")
	public String getMemberName()
	{
		return memberName;
	}
	
	@Override
	public void parseResponse(String response)
	{
		// Drops everything before the first CUR and puts CONN| in front, so "a|b|CUR|7" becomes
		// "CONN|CUR|7". A response without CUR makes substring throw.
		response = "CONN|"+response.substring(response.indexOf("CUR"));

		super.parseResponse(response);
	}

	@Override
	public String buildKey(String src, int dst)
	{
		return null;
	}
}
