/*
 * Constant path segments for cluster metric self links. The shown monitors pass connection, cpu
 * and memory to buildSelfLinkPrefix or buildSelfLink, while the power supply monitors use literal
 * strings. The private constructor keeps the holder from being instantiated.
 */
package com.cisco.pdm.cluster.graph;

/**
 * Hold Various Keys used by Cluster Metrics within PDM.
 * 
 * 
 *
 */
public final class MetricKeys {
	public static final String connection = "connection";
	public static final String memory = "memory";
	public static final String cpu = "cpu";
	public static final String xlate = "xlate";
	public static final String powerSupply = "powerSupply";
	public static final String fanModule = "fanModule";
	public static final String powerSupplyFan = "powerSupplyFan";
	public static final String processorTemp = "processorTemp";
	public static final String chassisTemp = "chassisTemp";
	public static final String powerSupplyTemp = "powerSupplyTemp";
	public static final String processorFan = "processorFan";
	
	private MetricKeys() {
		// prevent instantiation
	}

}
