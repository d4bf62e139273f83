/*
 * Connection statistics monitor for the whole cluster. It reuses ConnectionStats collection under
 * the fixed name "Cluster Connections" and reports kind CLUSTER_CONNECTION. Its key always asks
 * for cluster-wide connection counts.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Handles the collection of connection data for the ASA cluster.
 *
 */
public class ClusterConnections extends ConnectionStats
	{
	public static final String connectionsName = "Cluster Connections";
	
	public ClusterConnections(ServiceContext context) {
		super(connectionsName, context);
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_CONNECTION;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		return buildSelfLinkPrefix(MetricKeys.connection);
		}
	
	@Override
	public String buildKey(String text, int depth) {
		// The text and depth arguments are ignored. The key is the command prefix, then "conns ",
		// the client name and " cluster", so every call returns the same string.
		StringBuilder ret = new StringBuilder();
		ret.append(getCommandPrefix());
		ret.append("conns ");
		ret.append(CLIENT_NAME);
		ret.append(" ");
		ret.append("cluster");
		return ret.toString();
	}

	}
