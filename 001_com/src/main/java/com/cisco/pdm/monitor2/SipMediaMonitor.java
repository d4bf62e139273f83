package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides a generic capability to:
 * - get a specified value for the managed devices
 */

public class SipMediaMonitor extends HistoryMonitor
{
	public static String SIP_MEDIA_NAME = "SIP Media";
	private Vector groups = new Vector(5);
	private float transferRate;
	private int totalConnections;
	private int failedConnections;
	public static String SIP_MEDIA_GROUP_NAME = "SIP Media";
	private static int TRANSFER_RATE_INDEX = 0;
	private static int TOTAL_CONNECTIONS_INDEX = 1;
	private static int FAILED_CONNECTIONS_INDEX = 2;
	public final static int METRIC_COUNT = 3;
	public static String[] METRIC_NAMES =
		{ "Transfer Rate", "Total Connections", "Failed Connections"};
	
	public SipMediaMonitor(ServiceContext dataSource)
        {
            // No keys are passed, so metricKeys stays null and the key-based lookups in
            // HistoryMonitor must not run for this monitor.
            super(SIP_MEDIA_NAME, METRIC_COUNT, METRIC_NAMES, null, dataSource);
        }

	@Override
        public Vector getGroups()
	{
		Vector list = new Vector();

		if (groups == null)
		{
			groups = new Vector();
		}

		// lazy loading pattern for creating the
		// monitoring items that will appear in the tree...

		if (groups.size() == 0)
		{
			initGroups();
		}

		for (Enumeration e = groups.elements(); e.hasMoreElements();)
		{
			list.addElement(e.nextElement());
		}
		return list;
	}

	/**
	 * initialize a list of GraphData objects. These can be used to group
	 * related SIP media columns in a table. and co-ordinate associated SIP media data plots
	 */
	synchronized public void initGroups()
	{
		createTransferGroup();
	}

	/**
	 * set up the SIP transfer group with its three metric series
	 */
	synchronized private void createTransferGroup()
	{
		GraphData gd = new GraphData(SIP_MEDIA_GROUP_NAME, "SIP|SIP Transfer", dataSource);

		try
		{
			gd.addSeries(new MetricBinding(METRIC_NAMES[TRANSFER_RATE_INDEX], this));
			gd.addSeries(new MetricBinding(METRIC_NAMES[TOTAL_CONNECTIONS_INDEX], this));
			gd.addSeries(new MetricBinding(METRIC_NAMES[FAILED_CONNECTIONS_INDEX], this));
		}
		catch (Exception e)
		{
			System.out.println(" - Error:" + e.getMessage());
		}
		// The group is added even when a binding failed, so it may hold fewer than three series.
		groups.addElement(gd);
	}

	@Override
	public Measure createQuery(String deviceIP)
	{
	    try
	    {
	        return new Measure(METRIC_COUNT, 0x69);
	    }
	    catch (Exception e)
	    {
	        System.out.println("Error :" + e.getMessage());
	        return null;
	    }
	}

	@Override
        public String buildKey(String ipAddress, int instance)
	{
		return "";
	}

	@Override
        public void parseResponse(String results)
	{
		// Fields are read as skip, skip, rate, skip, total, skip, failed. E.g. "a|b|12.7|c|40|d|3"
		// stores 12, 40 and 3, with the rate truncated toward zero by the cast.
		StringTokenizer st = new StringTokenizer(results, "|");
		st.nextToken();
		st.nextToken();
		transferRate = Float.parseFloat(st.nextToken());
		st.nextToken();
		totalConnections = Integer.parseInt(st.nextToken());
		st.nextToken();
		failedConnections = Integer.parseInt(st.nextToken());
		values[TRANSFER_RATE_INDEX] = (long)transferRate;
		values[TOTAL_CONNECTIONS_INDEX] = totalConnections;
		values[FAILED_CONNECTIONS_INDEX] = failedConnections;
		// Values must be stored before recordAll, which appends the current snapshot to each
		// watched metric.
		recordAll();
	}
}
