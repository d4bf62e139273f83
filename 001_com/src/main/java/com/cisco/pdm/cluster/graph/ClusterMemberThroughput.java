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
 * Handles the collection of throughput data for cluster members
 * within the ASA Cluster.
 *
 */
public class ClusterMemberThroughput extends HistoryMonitor {

	public static final String clusterMemberThroughputName = "Cluster Member Throughput";
	public static final String clusterMemberThroughputLabel = "Cluster Member Throughput";
	
	private Vector<GraphData> dataSources = new Vector<GraphData>(1);

	/**
	 * Per instance, so each monitor's setMembers call sets the loop bound for that monitor only.
	 */
	private int entryCount;

	// Prevent parse of response if true
	private boolean skipParsing = false;
	
	public ClusterMemberThroughput(Vector<String> members, ServiceContext context) {
		super(clusterMemberThroughputName, context);

		setMembers(members);
		

	}

	/**
	 * Establishes the cluster unit Ids for this cluster
	 * */
	public synchronized void setMembers(Vector<String> members) {
		// One data item per appliance.
		entryCount = members.size();

		// One name per member, e.g. "A" gives "A Cluster Member Throughput".
		metricNames = new String[entryCount];
		int index = 0;
		for (String entry : members) {
			metricNames[index++] = entry + " " + clusterMemberThroughputLabel;
		}

		this.init(entryCount, metricNames, null);
	}

	/**
	 * Return collection of Throughput Graphs
	 * @return Vector of GraphData
	 */
	@Override
	public synchronized Vector<GraphData> getGroups()
	{
		Vector<GraphData> rv = new Vector<GraphData>();

		if (dataSources == null)
		{
			dataSources = new Vector<GraphData>();
		}

		// Load sources if none are loaded or Array Size is not equal to DataSources size.
		if (dataSources.size() == 0 || dataSources.get(0).getSeriesCount() != AppState.getSourceCount())
		{
			// Array mismatch, discard and recreate
			if (dataSources.size() != 0)
			{
				dataSources.clear();
			}
			createThroughput3();
		}

		Enumeration<GraphData> e = dataSources.elements();
		while (e.hasMoreElements())
		{
			// The caller gets a new Vector, so the cached list can't be altered through it.
			rv.addElement(e.nextElement());
		}
		return rv;
	}

	/**
	 * Creates a profile specific to this Monitor.
	 */
	private synchronized void createThroughput3()
	{
		GraphData conn = new GraphData(clusterMemberThroughputName, clusterMemberThroughputName, dataSource);
		try
		{
			for (int ii = 0; ii < entryCount; ii++)
			{
				conn.addSeries(new MetricBinding(metricNames[ii], this));
			}
		}
		catch (Exception e)
		{
			// On failure the error is only printed, and the graph is still cached with the series
			// added so far.
			System.out.println("createThroughput() - Error:" + e.getMessage());
		}
		dataSources.addElement(conn);
	}
	
	@Override
	public Measure createQuery(String name) {
		Measure ms = null;
		try {
			// Returns null if the Measure constructor throws.
			ms = new Measure(1,20, 108);
		} catch (Exception e) {
			System.out.println("Error :"+e.getMessage());
		}
		return ms;
	}

	public void setSkipParsing(boolean b) {
		skipParsing = b;
	}

	/**
	 * Parses the per-member throughput values from the response.
	 *  
	 */
	@Override
	public void parseResponse(String response) {
		// When set, values and recorded history stay as they were.
		if (skipParsing) return;
		
		// After one leading token, each member is a skipped token followed by its throughput, e.g.
		// "x|a|100|b|200" fills values[0]=100 and values[1]=200. Extra pairs overflow values, and
		// a trailing lone token throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(response, "|");
		st.nextToken();

		int ii=0;
		while (st.hasMoreTokens()) {
			st.nextToken();
			values[ii++] = Long.parseLong(st.nextToken());
		}
		
		recordAll();
	}

	
	@Override
	public String buildKey(String name, int depth) {
		return null;
	}
}
