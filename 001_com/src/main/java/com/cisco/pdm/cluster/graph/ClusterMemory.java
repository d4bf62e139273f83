package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.MemoryMetric;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.AppState;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;

/**
 * Memory utilization of the cluster.
 */
public class ClusterMemory extends MemoryMetric
{
	/** Default name of the cluster memory graph */
	static public final String CLUSTER_MEMORY_NAME = "Cluster Memory";

	static public final String CHASSIS_MEMORY_NAME = "Chasis Memory";

	/**
	 * Fixed at construction; it is false when the host has no firewall.
	 */
	private boolean chassisMode = false;

	public ClusterMemory(ServiceContext host)
	{
		this(CLUSTER_MEMORY_NAME, host);
	}

	/**
	 * A constructor used by subclasses or special displays.
	 * 
	 * @param displayLabel
	 *            the name of the graph
	 * @param host
	 *            the host
	 */
	public ClusterMemory(String displayLabel, ServiceContext host)
	{
		super(displayLabel, host);
		Firewall fw = host.getFirewall();
		if(fw != null && fw.isPhaseTwo())
			chassisMode = true;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.CLUSTER_MEMORY;
	}
	
	@Override
	@JsonProperty("selfLink")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getSelfLink()
	{
		return buildSelfLinkPrefix("memory");
	}

	@Override
	public void parseResponse(String response)
	{
		// In chassis mode the summary format is parsed instead of the parent's.
		if(chassisMode)
			parseSummary(response);
		else
			super.parseResponse(response);
	}

	@Override
	public String buildKey(String mode, int span)
	{
		// The parent's memory query with " cluster" appended.
		return getCommandPrefix() + "memory " + CLIENT_NAME + " cluster";
	}

	/**
	 * Returns the total memory in kilobytes.
	 */
	@Override
	public synchronized long getMemoryBytes()
	{
		// The value of AppState.getTimestamp() is divided by 1024 and rounded; 1536 gives 2.
		return Math.round(AppState.getTimestamp() / 1024.0);
	}

	public void parseSummary(String response)
	{
		// Four leading tokens are skipped and the fifth is read into values[1]; the rest goes to
		// parseMetricTokens.
		StringTokenizer tokens = new StringTokenizer(response, "|");
		tokens.nextToken();
		tokens.nextToken();
		tokens.nextToken();
		tokens.nextToken();
		values[1] = Long.parseLong(tokens.nextToken());
		// used memory is the total less the reported value
		values[0] = AppState.getTimestamp()-values[1];
		recordAll();
		parseMetricTokens(tokens);
	}
}
