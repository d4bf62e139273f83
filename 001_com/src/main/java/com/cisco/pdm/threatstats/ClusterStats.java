/*
 * Lazily created shared ThreatStatistics that StatsParser fills with cluster data, kept apart from
 * ThreatStatistics.getInstance().
 */
package com.cisco.pdm.threatstats;

public class ClusterStats extends ThreatStatistics {
	private static ClusterStats clusterInstance;

	public static ClusterStats getClusterInstance() {
		if (clusterInstance == null) {
			clusterInstance = new ClusterStats();
		}
		return clusterInstance;
	}
}
