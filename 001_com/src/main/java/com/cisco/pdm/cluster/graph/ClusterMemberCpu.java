/*
 * CPU monitor for one cluster member, named prefix + id + " CPU", for example "Cluster Member
 * unit-1 CPU". The protected constructor lets a subclass pass another prefix, such as
 * chassisBladePrefix. The member id feeds both the self link and the memberName property.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Handles cpu information for the device within an ASA CLuster.
 * 
 *
 */
public class ClusterMemberCpu extends CpuMonitor {
	
	public static final String clusterMemberPrefix = "Cluster Member ";
	public static final String chassisBladePrefix = "Chasis Blade ";
	public static final String cpuSuffix = " CPU";
	
	private String memberId = null;
	
	public ClusterMemberCpu(String id, ServiceContext context) {
		this(id, clusterMemberPrefix, context);
	}
	
	protected ClusterMemberCpu(String id, String prefix, ServiceContext context) {
		super(prefix + id + cpuSuffix, context);
		
		memberId = id;
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER_CPU;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		return buildSelfLink(MetricKeys.cpu, memberId);
		}
	
	@JsonProperty("memberName")
	public String getMemberName() {
		return memberId;
	}
	
	@JsonProperty("cpuUtilization")
	public long getCpuUtilization2() {
		// Exposes the first parsed CpuMonitor value under the JSON name cpuUtilization.
		return values[0];
	}
	
	@Override
	public void parseResponse(String resultString) {
		// Text before the inherited separator is dropped so CpuMonitor sees only its own section.
		// If the separator is absent, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		super.parseResponse(resultString.substring(resultString.indexOf(separator)));
	}
	
	@Override
	public String buildKey(String key, int i) {
		return null;
	}

}
