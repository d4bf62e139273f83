/*
 * CPU monitor for the cluster as a whole, built on CpuMonitor. The one-argument constructor
 * registers it as "Cluster CPU", and the two-argument form lets a caller pass another name, such
 * as chassisCpuName. Its key and self link both point at cluster-level CPU data.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Handles collection and storage of the cluster CPU data.
 *
 */
public class ClusterCpu extends CpuMonitor {

	public static final String clusterCpuName = "Cluster CPU";
	public static final String chassisCpuName = "Chasis CPU";

	
	/**
	 * @param context
	 */
	public ClusterCpu(ServiceContext context) {
		this(clusterCpuName, context);
	}

	/**
	 * @param name
	 * @param context
	 */
	public ClusterCpu(String name, ServiceContext context)
		{
		super(name, context);
		}	

	@Override
	public String buildKey(String text, int depth) {
		// Both arguments are ignored. The result is the command prefix plus "cpu ", the client
		// name and " cluster".
		StringBuilder ret = new StringBuilder();
		ret.append(getCommandPrefix());
		ret.append("cpu ");
		ret.append(CLIENT_NAME);
		ret.append(" cluster");
		return ret.toString();
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_CPU;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		return buildSelfLinkPrefix(MetricKeys.cpu);
		}
	
}
