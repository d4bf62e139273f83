/*
 * Power supply fan monitor for one cluster member, registered as "Cluster Member " + id + " Power
 * Supply Fan Status". PowerSupplyFan parses the response once it is cut to start at "PSFAN".
 * getPowerSupplyFans turns the flat values array into one FanInfo per RPM and status pair for JSON
 * output, next to the member name and self link.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.PowerSupplyFan;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles power supply fan information for Cluster Members within the ASA Cluster.
 *
 */
public class ClusterMemberPowerSupplyFan extends PowerSupplyFan
	{
	public static final String clusterMemberPrefix = "Cluster Member ";
	public static final String fanStatusSuffix = " Power Supply Fan Status";

	private String memberId = null;

	/**
	 * @param id  unique identifier for the cluster member
	 */
	public ClusterMemberPowerSupplyFan(String id, ServiceContext context)
		{
		super(clusterMemberPrefix + id + fanStatusSuffix, context);
		memberId = id;
		}

	/**
	 * Structure for returning Fan RPM & Status information.
	 * 
	 *
	 */
	class FanInfo
		{
		@JsonProperty("fanNumber")
		int		fanNumber;
		@JsonProperty("revolutionsPerMinute")
		int			revolutionsPerMinute;
		@JsonProperty("status")
		String		status;
		}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER_PSFAN;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	public String getSelfLink()
		{
		// The link segment is the literal "psfan", not a MetricKeys constant.
		return buildSelfLink("psfan", memberId);
		}
	
	@JsonProperty("memberName")
	public String getMemberName()
		{
		return memberId;
		}
	
	@JsonProperty("powerSupplyFans")
	public List<FanInfo> getPowerSupplyFans()
		{
		List<FanInfo> list = new ArrayList<FanInfo>();
		// values hold RPM and status pairs, one pair per fan
		for (int ii=1; ii<values.length; ii+=2)
			{
			// ii steps through the status slots. So ii=1 gives fan 1 with RPM values[0] and status
			// values[1], and ii=3 gives fan 2 with RPM values[2]. With an odd-length array the
			// last value is unused, and an empty array returns an empty list.
			FanInfo fr = new FanInfo();
			fr.fanNumber =  (ii+1)/2;
			fr.revolutionsPerMinute = (int)values[ii-1];
			fr.status = EnvironmentMonitor.statusName(values[ii]);
			list.add(fr);
			}
		return list;
		}

	@Override
	public void parseResponse(String resultString)
		{
		// If "PSFAN" is absent, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		super.parseResponse(resultString.substring(resultString.indexOf("PSFAN")));
		}

	@Override
	public String buildKey(String key, int i) {
		return null;
	}
	}
