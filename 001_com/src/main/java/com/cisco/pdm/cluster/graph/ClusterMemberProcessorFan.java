package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This object represents the processor fan status of a cluster member.
 */
public class ClusterMemberProcessorFan extends CoolingFanMetric {
	public final static String memberPrefix = "Cluster Member ";
	public final static String processorFanStatusSuffix = " Processor Fan Status";

	private String memberName = null;

	public ClusterMemberProcessorFan(final String memberName, final ServiceContext serviceContext, final boolean isMultiModeSystem) {
		// The name is prefix + member + suffix, for example "Cluster Member unit-1 Processor Fan
		// Status". parseResponse cuts the response at CFAN, and indexOf returns -1 when CFAN is
		// absent, so substring then throws.
		super(memberPrefix + memberName + processorFanStatusSuffix, serviceContext, isMultiModeSystem);
		this.memberName = memberName;
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.CLUSTER_MEMBER_CFAN;
	}

	@Override
	@JsonProperty("selfLink")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getSelfLink() {
		// The link is built from the "cfan" kind and the member name.
		return buildSelfLink("cfan", memberName);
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

	/**
	 * Parse the new set of data.
	 * 
	 * @param response The new set of data to parse.
	 */
	@Override
	public void parseResponse(final String response) {
		// Skip everything before the CFAN tag
		super.parseResponse(response.substring(response.indexOf("CFAN")));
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
		// This object has no query key of its own. Its data comes from the member response.
		return null;
	}
}
