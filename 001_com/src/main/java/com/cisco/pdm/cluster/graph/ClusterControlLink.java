package com.cisco.pdm.cluster.graph;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A line graph of the utilization at the control link. Uses a Measure that will query historical data.
 */
public class ClusterControlLink extends HistoryMonitor
{
	/** Default name of a Control Link utilization graph */
	static public String clusterControlLinkName = "Cluster Control Link";

	/**
	 * Positions of each direction in values and in seriesNames.
	 */
	private static final int RCV_INDEX = 0;
	private static final int SNT_INDEX = 1;

	public static final String RECEIVAL_NAME = "Receival Capacity Utilization";
	public static final String TRANSMITTAL_NAME = "Transmittal Capacity Utilization";
	
	/** Series names of the two graph lines. */
	public static String[] seriesNames = { RECEIVAL_NAME, TRANSMITTAL_NAME };

	/** Short codes of the two series. */
	static String[] directionCodes = { "RCV", "SNT" };

	static final int DEFAULT_SPAN = 2;


    private Vector lines = new Vector(2);

	public ClusterControlLink(ServiceContext host)
	{
		super(clusterControlLinkName, 2, seriesNames, directionCodes, host);
	}

	/**
	 * A constructor used by subclasses or special displays.
	 * 
	 * @param displayLabel
	 *            the name of the graph
	 * @param host
	 *            the host
	 */
	protected ClusterControlLink(String   displayLabel, ServiceContext host)
	{
		super(displayLabel, 2, seriesNames, directionCodes, host);
	}

	/**
	 * Creates the receival and transmittal lines on first use.
	 */
	@Override
	synchronized public Vector getGroups()
	{
		// Returns a new Vector holding the same lines, so changes to the result leave the cached
		// lines alone.
		Vector result = new Vector();

		// Guards against lines having been set to null elsewhere.
		if (lines == null) lines = new Vector();

		// Lines are built once and reused on later calls.
		if (lines.size() == 0)
		{
			createReceivalLine();
			createTransmittalLine();
		}
		Enumeration elem = lines.elements();
		while (elem.hasMoreElements())
			result.addElement((GraphData)elem.nextElement());

		return result;
	}

	private synchronized void createReceivalLine()
	{
		GraphData line = new GraphData(RECEIVAL_NAME, "Cluster Control Link|" + RECEIVAL_NAME, dataSource, 100L);
		try
		{
			// When binding fails, the error is printed and the line is still added, without this
			// series.
			line.addSeries(new MetricBinding(seriesNames[RCV_INDEX], this));
		}
		catch (Exception e)
		{
			System.out.println("GraphableCCL:createControlLinkReceived - Error:" + e.getMessage());
		}
		lines.addElement(line);
	}

	private synchronized void createTransmittalLine()
	{
		GraphData line = new GraphData(TRANSMITTAL_NAME, "Cluster Control Link|" + TRANSMITTAL_NAME, dataSource, 100L);
		try
		{
			line.addSeries(new MetricBinding(seriesNames[SNT_INDEX], this));
		}
		catch (Exception e)
		{
			System.out.println("GraphableCCL:createControlLinkSent - Error:" + e.getMessage());
		}
		lines.addElement(line);
	}

	/**
	 * Provides the Measure used to query the utilization history.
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

	@Override
	public void parseResponse(String response)
	{
		// Format: two leading tokens, the received value, one token, the sent value; the rest goes
		// to parseMetricTokens. Non-integer values throw NumberFormatException.
		StringTokenizer tokens = new StringTokenizer(response, "|");
		tokens.nextToken();
		tokens.nextToken();
		values[RCV_INDEX] = Integer.parseInt(tokens.nextToken());
		tokens.nextToken();
		values[SNT_INDEX] = Integer.parseInt(tokens.nextToken());
		// Both values are set before recordAll, so they are recorded together.
		recordAll();

		parseMetricTokens(tokens);
	}

	public int getReceival()
	{
		return (int) values[RCV_INDEX];
	}

	@Override
	public String buildKey(String mode, int span)
	{
		// The key ignores mode and span.
		return getCommandPrefix() + "ccl " + CLIENT_NAME;
	}
}
