package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles the collection of load balancing data for cluster members
 * within the ASA Cluster.
 *
 */
public class ClusterMemberLoadBalancing extends HistoryMonitor {

	public static final String clusterLoadBalancingName = "Cluster Member Load Balancing";
	public static final String totalTrafficLabel = "Percentage of Total Traffic";
	public static final String locallyProcessedLabel = "Locally Processed Traffic";

	private Vector<GraphData> dataSources = new Vector<GraphData>(2);

	/**
	 * Per instance, so the last setMembers call on this monitor sets its own loop bounds.
	 */
	private int entryCount;

	// Prevent parse of response if true
	private boolean skipParsing = false;

	public ClusterMemberLoadBalancing(Vector<String> members, ServiceContext context) {
		super(clusterLoadBalancingName, context);

		setMembers(members);

	}

	/*
	 * Establishes the cluster unit Ids for this cluster
	 * */
	public synchronized void setMembers(Vector<String> members) {
		// There are two data items per appliance.
		entryCount = 2 * members.size();

		// For members "A" and "B" the names are "A Percentage of Total Traffic", "A Locally
		// Processed Traffic", "B Percentage of Total Traffic" and "B Locally Processed Traffic".
		metricNames = new String[entryCount];
		// Per member: total traffic entry, then locally processed entry
		int index = 0;
		for (String entry : members) {
			metricNames[index++] = entry + " " + totalTrafficLabel;
			metricNames[index++] = entry + " " + locallyProcessedLabel;
		}
		
		// Called only after metricNames is filled, with the new count.
		this.init(entryCount, metricNames, null);
	}

	/**
	 * Return vectors collection of Graphs.
	 */
	@Override
	public synchronized Vector<GraphData> getGroups() {
		Vector<GraphData> rv = new Vector<GraphData>();
		
		if (dataSources == null) {
			dataSources = new Vector<GraphData>();
		}
		
		// Load sources if none are loaded
		// or Array Size is not equal to DataSources size.
		if (dataSources.size() == 0 || dataSources.get(0).getSeriesCount() != AppState.getSourceCount()) {
			// Array mismatch, discard and recreate
			if (dataSources.size() != 0) {
				// Clearing before the create calls keeps exactly two graphs in order: total
				// traffic first, then locally processed.
				dataSources.clear();
			}
			createTotalTraffic();	
			createLocallyProcessedTraffic();
		}

		Enumeration<GraphData> e = dataSources.elements();
		while (e.hasMoreElements()) {
			rv.addElement(e.nextElement());
		}
		return rv;
}

	/* Creates a profile specific to this Monitor.*/
	private synchronized void createTotalTraffic() {
		GraphData total = new GraphData("Percentage of Total Traffic", "Cluster Member Load Balancing|"+"Percentage of Total Traffic", dataSource, 100L);
		try {
			// Even indices are each member's total-traffic name.
			for(int i=0; i<entryCount; i+=2) {
				total.addSeries(new MetricBinding(metricNames[i], this));
			}
		} catch (Exception e) {
			System.out.println("createTotalTrafficPercentage() - Error:"+e.getMessage());
		}
		dataSources.addElement(total);
	}

	/* Creates a profile specific to this Monitor.*/
	private synchronized void createLocallyProcessedTraffic() {
		GraphData total = new GraphData("Locally Processed Traffic", "Cluster Member Load Balancing|"+"Locally Processed Traffic", dataSource, 100L);

		try {
			// Odd indices are each member's locally processed name.
			for(int i=1; i<entryCount; i+=2) {
				total.addSeries(new MetricBinding(metricNames[i], this));
			}
		} catch (Exception e) {
			System.out.println("createLocallyProcessedTrafficPercentage() - Error:"+e.getMessage());
		}
		dataSources.addElement(total);
	}

	/* Creates a Measure for the specific sub-commands of this Monitor.*/
	@Override
	public Measure createQuery(String name) {
		Measure ms = null;
		try {
			// Returns null if the Measure constructor throws.
			ms = new Measure(3,105);
			
		} catch (Exception e) {
			System.err.println("Error :"+e.getMessage());
		}	
		return ms;
	}

	public void setSkipParsing(boolean b) {
		skipParsing = b;
	}

	/* Parses the per-member traffic values from the response.*/
	@Override
	public void parseResponse(String response) {
		// When set, values and recorded history stay as they were.
		if (skipParsing) return;
		
		// After one leading token, each member takes five tokens: two skipped, total traffic, one
		// skipped, then locally processed. Two members need 1 + 10 tokens and fill values[0..3].
		// More groups than members overflow values, and a partial group throws
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(response, "|");
		st.nextToken();

		int ii=0;
		while (st.hasMoreTokens()) {
			st.nextToken();
			st.nextToken();
			values[ii++] = Integer.parseInt(st.nextToken());
			st.nextToken();
			values[ii++] = Integer.parseInt(st.nextToken());
		}
		
		recordAll();
	}

	@Override
	public String buildKey(String text, int size) {
		return null;
	}
}
