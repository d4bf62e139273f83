package com.cisco.pdm.perfmon.cluster;

import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.DeviceContext;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fan status for one cluster member, named "Cluster Member " + member name + " Processor Fan
 * Status".
 */
public class ClusterMemberFan extends CoolingFanMetric  {

	/** The prefix used to identity all cluster member data names */
    public static final String  CLUSTER_MEMBER_PREFIX = "Cluster Member ";

	/** The suffix used to identity all cluster member CFAN FAN_STATUS data names */
	public static final String	FAN_STATUS_SUFFIX = " Processor Fan Status" ;
	
	/**
	 * The name of the cluster member whose fan status is represented
	 */
	private String    memberName = null ;

	/**
	 * Construct a ClusterMemberFan object
	 * @param memberName The cluster member name for the cluster member being represented
	 * @param debug Debug flag passed to the base class
	 */
    public ClusterMemberFan(String memberName, DeviceContext d, boolean debug) {
        super(CLUSTER_MEMBER_PREFIX + memberName + FAN_STATUS_SUFFIX, d, debug);
        this.memberName = memberName;
    }

    @Override
    public ObjectType getType() { return ObjectType.CLUSTER_MEMBER_CFAN; }

    @Override
    @JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink() { return buildSelfLink("cfan", memberName) ; }

	@JsonProperty("memberName")
	public String getMemberName() { return memberName ; }

	/**
	 * Parse the data string from the server into its component parts
	 * @param data The String of cluster member CFAN data to parse
	 */
    @Override
	public void parseSample(String data) {
        // Drops everything before the first "CFAN", so the base parser gets data that starts
        // there. If "CFAN" is absent, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        super.parseSample(data.substring(data.indexOf("CFAN"))) ;
	}

	/**
	 * Cluster member fan status has no graph label
	 * @return Always null
	 */
    @Override
	public String getLabel(String cp, int n) { return null ; }
}
