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
 * A line graph of the control link utilization of each cluster member. Uses a Measure that will query historical data.
 */
public class ClusterControlLinkStats extends HistoryMonitor
{
	/** Default name of a Control Link utilization graph */
	static public final String CONTROL_LINK_NAME = "Cluster Member Control Link";

	public static final String RECEIVAL_NAME = "Receival Capacity Utilization";

	public static final String TRANSMITTAL_NAME = "Transmittal Capacity Utilization";

	/**
	 * Per instance, set by the last setMembers call on this instance.
	 */
	private int seriesCount; // two series per member


	private Vector<GraphData> lines = new Vector<GraphData>(2);

	private boolean disabled = false;

	/**
	 * @param aMembership names of the member appliances
	 */
	public ClusterControlLinkStats(Vector<String> aMembership, ServiceContext host)
	{
		super(CONTROL_LINK_NAME, host);
		setMembers(aMembership);
	}

	/**
	 * Allocates storage for the series of each member.
	 * 
	 * @param aMembership names of the member appliances
	 */
	public synchronized void setMembers(Vector<String> aMembership)
	{
		// Two members give 4 series: member i has transmittal at 2i and receival at 2i+1.
		seriesCount = aMembership.size() * 2;
		metricNames = new String[seriesCount];
		int iSeries = 0;
		for (String member : aMembership)
		{
			metricNames[iSeries++] = member + " " + TRANSMITTAL_NAME;
			metricNames[iSeries++] = member + " " + RECEIVAL_NAME;
		}
		init(seriesCount, metricNames, null);
	}

	/**
	 * Creates the receival and transmittal lines, rebuilding them when the source count changes.
	 */
	@Override
	public synchronized Vector<GraphData> getGroups()
	{
		Vector<GraphData> result = new Vector<GraphData>();

		if (lines == null) lines = new Vector<GraphData>();

		// Both lines are rebuilt whenever the first line's series count differs from
		// AppState.getSourceCount().
		if (lines.size() == 0 || lines.get(0).getSeriesCount() != AppState.getSourceCount())
		{
			// line has not been sized or the source count has changed
			if (lines.size() != 0) lines.clear();
			createReceivalLine();
			createTransmittalLine();
		}
		Enumeration<GraphData> elem = lines.elements();
		while (elem.hasMoreElements())
			result.addElement(elem.nextElement());

		return result;
	}

	private synchronized void createReceivalLine()
	{
		GraphData line = new GraphData(RECEIVAL_NAME, "Cluster Control Link|" + RECEIVAL_NAME, dataSource,100L);
		try
		{
			// Receival series sit at the odd indices.
			for (int iCurSeries = 1; iCurSeries < seriesCount; iCurSeries += 2)
			{
				line.addSeries(new MetricBinding(metricNames[iCurSeries], this));
			}
		}
		catch (Exception e)
		{
			// The line is still added after a failed binding, with the series bound so far.
			System.out.println("createTransmittalUtilization() - Error:" + e.getMessage());
		}
		lines.addElement(line);
	}

	private synchronized void createTransmittalLine()
	{
		GraphData line = new GraphData(TRANSMITTAL_NAME, "Cluster Control Link|" + TRANSMITTAL_NAME, dataSource,100L);
		try
		{
			// Transmittal series sit at the even indices.
			for (int iCurSeries = 0; iCurSeries < seriesCount; iCurSeries += 2)
			{
				line.addSeries(new MetricBinding(metricNames[iCurSeries], this));
			}
		}
		catch (Exception e)
		{
			System.out.println("createTransmittalUtilization() - Error:" + e.getMessage());
		}
		lines.addElement(line);
	}

	/**
	 * Provides the Measure used to query the members' control link utilization.
	 */
	@Override
	public Measure createQuery(String commandState)
	{
		try
		{
			return new Measure(3, 105);
		}
		catch (Exception e)
		{
			System.out.println("Error :" + e.getMessage());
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
		if (disabled)
			return;

		// Format: one leading token, then per member a skipped token and two label/value pairs.
		// The first value lands on the even index, bound to the transmittal name. An incomplete
		// group throws NoSuchElementException.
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
