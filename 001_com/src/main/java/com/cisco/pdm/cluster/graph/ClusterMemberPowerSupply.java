/*
 * Power supply status monitor for one cluster member, registered as "Cluster Member " + id + "
 * Power Supply Status". The response is cut to start at "PWR" and then parsed by
 * PowerSupplyMetric. The first two values become the primaryPower and redundantPower properties,
 * turned into status names by EnvironmentMonitor.statusName.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.PowerSupplyMetric;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Handles power supply information for Cluster Members within the ASA Cluster.
 *
 */
public class ClusterMemberPowerSupply extends PowerSupplyMetric
	{
	public static final String clusterMemberPrefix = "Cluster Member ";
	public static final String powerSupplyStatusSuffix = " Power Supply Status";

	private String memberId = null;

	/**
	 * @param id  unique identifier for the cluster member
	 */
	public ClusterMemberPowerSupply(String id, ServiceContext context)
		{
		super(clusterMemberPrefix + id + powerSupplyStatusSuffix, context);
		memberId = id;
		}

	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER_POWER;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		// The link segment is the literal "power", not a MetricKeys constant.
		return buildSelfLink("power", memberId);
		}
	
	@JsonProperty("memberName")
	public String getMemberName()
		{
		return memberId;
		}
	
	@JsonProperty("primaryPower")
	public String getPrimaryPower()
		{
		// values[0] holds the primary supply's status code and values[1] the redundant supply's.
		// Each is shown as its status name.
		return EnvironmentMonitor.statusName(values[0]);
		}
	
	@JsonProperty("redundantPower")
	public String getRedundantPower()
		{
		return EnvironmentMonitor.statusName(values[1]);
		}

	@Override
	public void parseResponse(String resultString)
		{
		// If "PWR" is absent, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		super.parseResponse(resultString.substring(resultString.indexOf("PWR")));
		}

	@Override
	public String buildKey(String key, int i) {
		return null;
	}
	}
