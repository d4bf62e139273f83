/*
 * Single-value throughput monitor. It builds a "throughput" command for the client, reads one
 * number from the pipe-delimited reply into values[0], records it into history, and exposes it as
 * the throughput JSON property. getGroups builds one graph with a single series bound to that
 * metric on first request, and later calls reuse it. The protected constructor lets subclasses
 * such as ClusterThroughput reuse the same names and keys under another monitor name.
 */
package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles the overall firewall throughput.
 *
 */
public class Throughput extends HistoryMonitor
	{
	private Vector throughputs = new Vector(1);
	public static final int SAMPLE_COUNT = 1;
	public static String throughputName = "Throughput";
	
	/**
	 * Static and shared by every instance, so subclasses keep the same "Throughput" series name
	 * and "THROUGHPUT" key.
	 */
	private static String[] names = {"Throughput"};
	private static String[] keys = {"THROUGHPUT"};
	
	public Throughput(ServiceContext context) {
		super(throughputName, SAMPLE_COUNT, names, keys, context);
	}
	
	protected Throughput(String name, ServiceContext context)
		{
		super(name, SAMPLE_COUNT, names, keys, context);
		}
	
	/**
	 * Gets the GraphData elements for this monitor.
	 * 
	 * @return collection of GraphData objects
	 */
	@Override
	public synchronized Vector getGroups()
		{
		Vector rv = new Vector();
		if (throughputs == null)
		{
			throughputs = new Vector();
		}

		// The graph is built only when the list is empty, and nothing here rebuilds it afterwards.
		if (throughputs.size() == 0)
		{
			createThroughput2();
		}

		Enumeration e = throughputs.elements();
		while (e.hasMoreElements())
		{
			rv.addElement((GraphData) e.nextElement());
		}
		return rv;
		}

	/**
	 * Creates a profile specific to this Monitor.
	 */
	private synchronized void createThroughput2()
	{
		GraphData conn = new GraphData(throughputName, throughputName, dataSource);

		try
		{
			conn.addSeries(new MetricBinding(names[0], this));
		}
		catch (Exception e)
		{
			// If addSeries throws, the message is printed and the graph is still added, without
			// its series.
			System.out.println("createThroughput() - Error:" + e.getMessage());
		}
		throughputs.addElement(conn);
	}
	
	/**
	 * Creates a Measure for the specific sub-commands of this Monitor.
	 * 
	 * @param name
	 *            one of the sub-command among the Monitor
	 */
	@Override
	public Measure createQuery(String name) {
		Measure ms = null;
		try {
			ms = new Measure(1,20,108);
		} catch (Exception e) {
			System.out.println("Error :" + e.getMessage());
		}
		return ms;
	}

	/**
	 * Parses the throughput value from the response.
	 *  
	 */
	@Override
	public void parseResponse(String a_results) {
		// The first token is skipped and the second must parse as a long, so "X|1500|..." stores
		// 1500. A missing or non-numeric second token throws. recordAll runs before
		// parseMetricTokens reads the remaining tokens.
		StringTokenizer str = new StringTokenizer(a_results, "|");
		str.nextToken();
		values[0] = Long.parseLong(str.nextToken()); //throughput
		recordAll();
		parseMetricTokens(str);
	}
	
	@Override
	public String buildKey(String name, int index) {
		 // Both arguments are ignored. ClusterThroughput appends " cluster" to this result.
		 return getCommandPrefix() + "throughput " + CLIENT_NAME;
	}
	
	@JsonProperty("throughput")
	public long getThroughput()
		{
		return values[0];
		}
		
	@Override
	public ObjectType getKind() {
		return ObjectType.THROUGHPUT;
	}
}
