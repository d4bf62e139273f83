/*
 * Throughput monitor for the whole cluster. It keeps Throughput's parsing and graph, registers as
 * "Cluster Throughput", and appends " cluster" to the inherited key so requests target
 * cluster-wide figures.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;

/**
 * Handle cluster throughput details.
 * 
 *
 */
public class ClusterThroughput extends Throughput
{
	public static String clusterThroughputName = "Cluster Throughput";
	
	/**
	 * @param context
	 */
	public ClusterThroughput(ServiceContext context)
	{
		super(clusterThroughputName, context);
	}

	/**
	 * @see com.cisco.pdm.cluster.graph.Throughput#buildKey(java.lang.String, int)
	 */
	@Override
	public String buildKey(String name, int size)
	{
		return super.buildKey(name, size) + " cluster";
	}
	
}
