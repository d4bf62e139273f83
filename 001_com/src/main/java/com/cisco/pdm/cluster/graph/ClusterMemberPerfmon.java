package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.support.AppState;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Connection counts of all cluster members.
 */
public class ClusterMemberPerfmon extends HistoryMonitor
{
	/** Default name of the cluster member perfmon graph */
	static public final String CLUSTER_PERFMON_NAME = "Cluster Member Perfmon";

	static public final String CHASSIS_PERFMON_NAME = "Chasis Blade Perfmon";

	static public final String TOTAL_CONNECTIONS = "Total Connections";

	static public final String TOTAL_TCP_CONNECTIONS = "Total TCP Connections";

	static public final String TOTAL_UDP_CONNECTIONS = "Total UDP Connections";

	/**
	 * Per instance, so each setMembers call sets it only for its own instance.
	 */
	private int seriesCount; // three series per member

	private Vector<GraphData> lines = new Vector<GraphData>(2);

	private boolean disabled = false;

	/**
	 * @param aMembership
	 *            names of the member appliances
	 */
	public ClusterMemberPerfmon(Vector<String> aMembership, ServiceContext host1)
	{
		this(CLUSTER_PERFMON_NAME, aMembership, host1);
	}

	/**
	 * A constructor used by subclasses or special displays.
	 * 
	 * @param displayLabel
	 *            the name of the graph
	 * @param host1
	 *            the host
	 */
	protected ClusterMemberPerfmon(String displayLabel, Vector<String> aMembership, ServiceContext host1)
	{
		super(displayLabel, host1);
		setMembers(aMembership);
	}

	/**
	 * Allocates storage for the series of each member.
	 * 
	 * @param aMembership
	 *            names of the member appliances
	 */
	public synchronized void setMembers(Vector<String> aMembership)
	{
		// Two members give 6 series: member i has total, TCP and UDP at 3i, 3i+1 and 3i+2.
		seriesCount = aMembership.size() * 3;
		metricNames = new String[seriesCount];
		int iSeries = 0;
		for (String member : aMembership)
		{
			metricNames[iSeries++] = member + " " + TOTAL_CONNECTIONS;
			metricNames[iSeries++] = member + " " + TOTAL_TCP_CONNECTIONS;
			metricNames[iSeries++] = member + " " + TOTAL_UDP_CONNECTIONS;
		}
		// Storage is sized here, so parseResponse can hold at most this many values.
		init(seriesCount, metricNames, null);
	}

	/**
	 * Creates the total connections line, rebuilding it when the source count changes.
	 */
	@Override
	public synchronized Vector<GraphData> getGroups()
	{
		Vector<GraphData> result = new Vector<GraphData>();

		if (lines == null) lines = new Vector<GraphData>();

		// The line is rebuilt whenever its series count differs from AppState.getSourceCount().
		if (lines.size() == 0 || lines.get(0).getSeriesCount() != AppState.getSourceCount())
		{
			// line has not been sized or the source count has changed
			if (lines.size() != 0) lines.clear();
			createTotalLine();
		}
		Enumeration<GraphData> elem = lines.elements();
		while (elem.hasMoreElements())
			result.addElement(elem.nextElement());

		return result;
	}

	private synchronized void createTotalLine()
	{
		GraphData line = new GraphData(TOTAL_CONNECTIONS, CLUSTER_PERFMON_NAME + "|" + TOTAL_CONNECTIONS, dataSource);
		try
		{
			// Only every third series, the total of each member (indices 0, 3, 6...), goes on this
			// line.
			for (int iCurSeries = 0; iCurSeries < seriesCount; iCurSeries += 3)
			{
				line.addSeries(new MetricBinding(metricNames[iCurSeries], this));
			}
		}
		catch (Exception e)
		{
			// The line is still added after a failed binding, with the series bound so far.
			System.out.println("GraphableClustermemberPerfmon createTotalConnections() - Error:" + e.getMessage());
		}
		lines.addElement(line);
	}

	/**
	 * Provides the Measure used to query the members' connection counts.
	 */
	@Override
	public Measure createQuery(String commandState)
	{
		try
		{
			return new Measure(7, 20, 105);
		}
		catch (Exception e)
		{
			System.err.println("Error :" + e.getMessage());
			// Callers get null when the Measure cannot be created.
			return null;
		}
	}

	public void setDisabled(boolean flag)
	{
		this.disabled = flag;
	}

	@Override
	public void parseResponse(String response)
	{
		// While disabled, values and recorded history stay unchanged.
		if (disabled) return;
		
		// Format: one leading token, then per member a skipped token and three label/value pairs.
		// An incomplete group throws NoSuchElementException; more members than were allocated
		// throws ArrayIndexOutOfBoundsException.
		StringTokenizer tokens = new StringTokenizer(response, "|");
		tokens.nextToken();
		int valueIndex = 0;
		while (tokens.hasMoreTokens())
		{
			tokens.nextToken();
			
			tokens.nextToken();
			values[valueIndex++] = Integer.parseInt(tokens.nextToken());
			tokens.nextToken();
			values[valueIndex++] = Integer.parseInt(tokens.nextToken());
			tokens.nextToken();
			values[valueIndex++] = Integer.parseInt(tokens.nextToken());
		}
		// Recorded once, after every member has been read.
		recordAll();
	}

	@Override
	public String buildKey(String mode, int span)
	{
		// This monitor builds no query key of its own.
		return null;
	}
}
