package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class holds the metric data for Locally Processed Traffic.
 */
public class LocallyProcessedTraffic extends HistoryMonitor {
	/**
	 * It holds a single graph, created the first time getGroups is called.
	 */
	private Vector graphs = new Vector(1);

	public final static int localIndex = 1;

	/**
	 * The object name.
	 */
	public static String locallyProcessedTrafficName = "Locally Processed Traffic";

	/** Descriptive names of the counters. */
	private static String[] counterNames = { "Locally Processed Traffic" };

	private static String[] counterAbbreviations = { "LOCAL" }; // icon abbreviations

	/**
	 * Constructor.
	 */
	public LocallyProcessedTraffic(final ServiceContext serviceContext) {
		// It tracks a single counter, stored in values[0].
		super(locallyProcessedTrafficName, 1, counterNames, counterAbbreviations, serviceContext);
	}

	/**
	 * Create on demand and return the descriptions of the metrics that will be displayed.
	 * 
	 * @return The list of graphs contained by this node.
	 */
	@Override
	public synchronized Vector getGroups() {
		Vector groups = new Vector();
		GraphData data;

		if (graphs == null) {
			graphs = new Vector();
		}

		// The graph is built only once. Later calls reuse it.
		if (graphs.size() == 0) {
			createLocallyProcessedTraffic2();
		}

		// Each call returns a new Vector holding the stored graphs, so changing the returned list
		// does not change graphs.
		Enumeration e = graphs.elements();

		while (e.hasMoreElements()) {
			data = (GraphData) e.nextElement();

			groups.addElement(data);
		}

		return groups;
	}

	private synchronized void createLocallyProcessedTraffic2() {
		GraphData graphData = new GraphData(locallyProcessedTrafficName, locallyProcessedTrafficName, dataSource, 100L);

		try {
			graphData.addSeries(new MetricBinding(counterNames[0], this));
		} catch (Exception e) {
			System.out.println("createLocallyProcessedTraffic() - Error:" + e.getMessage());
		}

		graphs.addElement(graphData);
	}

	/**
	 * Create a query to send to asdm_handler.
	 * 
	 * @param query The query to send to asdm_handler.
	 */
	@Override
	public Measure createQuery(final String query) {
		try {
			return new Measure(3, 105);
		} catch (Exception ex) {
			System.out.println("Error :" + ex.getMessage());
			return null;
		}
	}

	/**
	 * Parse the response to the query.
	 * @param response The response to the query.
	 */
	@Override
	public void parseResponse(final String response) {
		// The first token is skipped and the second is the value, so "x|42|..." records 42. A
		// non-numeric value throws NumberFormatException.
		StringTokenizer st1 = new StringTokenizer(response, "|");
		st1.nextToken();

		values[0] = Long.parseLong(st1.nextToken());

		// The value is recorded before the remaining tokens go to parseMetricTokens.
		recordAll();
		parseMetricTokens(st1);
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
		// The key is prefix + "lb_local " + CLIENT_NAME.
		return getCommandPrefix() + "lb_local " + CLIENT_NAME;
	}
}
