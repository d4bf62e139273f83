package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This object holds the connection counters of the cluster.
 */
public class ClusterPerfmon extends HistoryMonitor {
	public static final String clusterPerfmonName = "Cluster Perfmon";
	public static final String chassisPerfmonName = "Chasis Perfmon";
	public static final String connectionsName = "Connections";

	/** The number of counters. */
	static final int counterCount = 3;

	// Counter names, indexed by the constants below.
	static String[] connectionCounterNames = { "Total Connections", "TCP Connections", "UDP Connections" };
	static String[] connectionCounterAbbreviations = { "CR", "TCR", "UCR" }; // icon abbreviations

	/**
	 * These indexes point into both the name arrays and values, so they must follow the order of
	 * connectionCounterNames.
	 */
	static final int totalIndex = 0, tcpIndex = 1, udpIndex = 2;

	// Graphs are created on demand and kept here
	private Vector graphs = new Vector(counterCount);

	/**
	 * Constructor
	 */
	public ClusterPerfmon(final ServiceContext serviceContext) {
		super(clusterPerfmonName, counterCount, connectionCounterNames, connectionCounterAbbreviations, serviceContext);
	}

	/**
	 * Constructor
	 */
	public ClusterPerfmon(final String type, final ServiceContext serviceContext) {
		super(type, counterCount, connectionCounterNames, connectionCounterAbbreviations, serviceContext);
	}

	/**
	 * Return the list of graph data objects.
	 * @return The list of graph data objects.
	 */
	@Override
	public Vector getGroups() {
		Vector groups = new Vector();

		if (graphs == null) {
			graphs = new Vector(1);
		}

		// The graph is built only on the first call. Later calls reuse the stored one.
		if (graphs.size() == 0) {
			createConnections2();
		}

		// Only the first graph is returned, even if more are stored.
		groups.addElement(graphs.get(0));

		return groups;
	}

	private synchronized void createConnections2() {
		GraphData graphData = new GraphData(connectionsName, connectionsName, dataSource);

		try {
			graphData.addSeries(new MetricBinding(connectionCounterNames[totalIndex], this));
			// Series are added in the order total, UDP, TCP, which is not the order of the
			// indexes.
			graphData.addSeries(new MetricBinding(connectionCounterNames[udpIndex], this));
			graphData.addSeries(new MetricBinding(connectionCounterNames[tcpIndex], this));

		} catch (Exception e) {
			System.out.println("createConnections() - Error:" + e.getMessage());
		}

		graphs.addElement(graphData);
	}

	/**
	 * Parse the response to the query.
	 * @param response The response to the query.
	 */
	@Override
	public void parseResponse(final String response) {
		// The layout is: two skipped tokens, then total, skip, TCP, skip, UDP. For example
		// "a|b|5|c|3|d|2" gives total=5, tcp=3, udp=2. A missing token throws
		// NoSuchElementException and a non-numeric one throws NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(response, "|");
		tokenizer.nextToken();
		tokenizer.nextToken();

		values[totalIndex] = Long.parseLong(tokenizer.nextToken());

		tokenizer.nextToken();

		values[tcpIndex] = Long.parseLong(tokenizer.nextToken());

		tokenizer.nextToken();

		values[udpIndex] = Long.parseLong(tokenizer.nextToken());

		// All three values are set before they are recorded together. Tokens left after UDP go to
		// parseMetricTokens.
		recordAll();
		parseMetricTokens(tokenizer);
	}

	/**
	 * Create a query to send to asdm_handler.
	 * @param query The query to send to asdm_handler.
	 */
	@Override
	public Measure createQuery(final String query) {
		try {
			return new Measure(7, 20, 105);
		} catch (Exception ex) {
			System.err.println("Error :" + ex.getMessage());
			return null;
		}
	}

	/**
	 * Build the key of this data source.
	 * 
	 * @param baseName The base name of the data source. It is not used here.
	 * @param index The index number of the data source. It is not used here.
	 * @return The key of the data source.
	 */
	@Override
	public String buildKey(final String baseName, final int index) {
		// The key is prefix + "cpu " + CLIENT_NAME + " cluster".
		return getCommandPrefix() + "cpu " + CLIENT_NAME + " cluster";
	}
}
