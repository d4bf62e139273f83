/*
 * Xlate statistics for the whole cluster. It keeps the XlateStats parsing, and adds a cluster self
 * link, the in-use count in the JSON, and a cluster suffix on the command key.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NAT Xlate utilization of the whole cluster.
 */
public class ClusterXlate extends XlateStats
{
	/** Default name of the cluster xlate graph */
	static public final String CLUSTER_XLATES_NAME = "Cluster Xlates";


	public ClusterXlate(ServiceContext host)
	{
		super(CLUSTER_XLATES_NAME, host);
	}
	
	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_XLATE;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLinkPrefix("xlate");
	}


	@JsonProperty("inUse")
	public long getInUse3()
	{
		return values[0];
	}

	@Override
	public String buildKey(String cmd, int vers)
	{
		// Appends " cluster" to the parent's key, so a parent key K becomes "K cluster".
		return super.buildKey(cmd,vers)+" cluster";
	}
}
