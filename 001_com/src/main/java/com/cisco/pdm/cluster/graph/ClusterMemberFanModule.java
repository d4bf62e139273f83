package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.FanModuleMetric;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This object represents the two fan module slots of a cluster member.
 */
public class ClusterMemberFanModule extends FanModuleMetric {
	public final static String memberPrefix = "Cluster Member ";
	public final static String fanModuleStatusSuffix = " Fan Module Status";

	private String memberName = null;

	public ClusterMemberFanModule(final String memberName, final ServiceContext serviceContext) {
		// The metric name is built as prefix + member + suffix, so member "unit-1" gives "Cluster
		// Member unit-1 Fan Module Status".
		super(memberPrefix + memberName + fanModuleStatusSuffix, serviceContext);
		this.memberName = memberName;
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER_FANMOD;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getSelfLink() {
		// The link is built from the "fanmod" kind and the member name, so each member gets its
		// own link.
		return buildSelfLink("fanmod", memberName);
	}

	/**
	 * Get the name of the node in the cluster.
	 *
	 * @return The name of the node.
	 */
	@JsonProperty("memberName")
	public String getMemberName() {
		return memberName;
	}

	// Status of the first fan module slot
	@JsonProperty("slot1")
	public String getSlot1() {
		// Slot 1 reads values[0] and slot 2 reads values[1], so the parsed data must hold at least
		// two values.
		return EnvironmentMonitor.statusName(values[0]);
	}

	// Status of the second fan module slot
	@JsonProperty("slot2")
	public String getSlot2() {
		return EnvironmentMonitor.statusName(values[1]);
	}

	/**
	 * Parse the new set of data.
	 *
	 * @param response The new set of data to parse.
	 */
	@Override
	public void parseResponse(final String response) {
		// Skip everything before the FANMOD tag
		super.parseResponse(response.substring(response.indexOf("FANMOD")));
	}

	/**
	 * Not used for this object.
	 * 
	 * @param baseName The base name of the data source. It is not used here.
	 * @param index The index number of the data source. It is not used here.
	 * @return Always null.
	 */
	@Override
	public String buildKey(final String baseName, final int index) {
		// This object has no query key of its own. Its data comes from the member response, which
		// is cut to start at FANMOD.
		return null;
	}

}
