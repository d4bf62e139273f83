package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.pdmdata.ServiceContext;

/**
 * Handles Chassis Fan information for Cluster Members within the ASA Cluster.
 *
 */
public class ClusterMemberChassisFan extends ChassisFan
	{
	public static final String clusterMemberPrefix = "Cluster Member ";
	public static final String chassisFanSuffix = " Chassis Fan Status";

	/**
	 * @param id  unique identifier for the cluster member
	 */
	public ClusterMemberChassisFan(String id, ServiceContext context)
		{
		// E.g. id "2" gives "Cluster Member 2 Chassis Fan Status".
		super(clusterMemberPrefix + id + chassisFanSuffix, context);
		}

	@Override
	public void parseResponse(String resultString)
		{
		// Parsing starts at "CHASSISFAN"; if it is absent, substring throws
		// StringIndexOutOfBoundsException.
		super.parseResponse(resultString.substring(resultString.indexOf("CHASSISFAN")));
		}

	@Override
	public String buildKey(String key, int i) {
		return null;
	}
	}
