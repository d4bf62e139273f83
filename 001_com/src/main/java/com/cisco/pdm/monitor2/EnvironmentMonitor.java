/*
 * Base for monitors whose values are status codes. It defines a fixed set of status ordinals with
 * matching labels, converts between codes and labels, and judges whether a set of values is
 * healthy. On the first getGroups call it builds one GraphData holding a series for each metric
 * name, using the monitor's own name as both title and path. Subclasses supply parseResponse.
 * createQuery returns null here, so a subclass that needs a query overrides it.
 */
package com.cisco.pdm.monitor2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import com.cisco.pdm.pdmdata.ServiceContext;

/**
 * This class reads and stores environmental info
 * - get a specified value for the managed devices
 */

public abstract class EnvironmentMonitor extends HistoryMonitor
{
	public String name2;
	protected int metricCount;

	/**
	 * Codes are taken from this counter in declaration order, so UNKNOWN_STATUS is 0 and NA_STATUS
	 * is 7. Each code is also the index of its label in STATUS_LABELS, so reordering one list
	 * without the other breaks that pairing.
	 */
	public static int ordinalCounter = 0;
	public final static int UNKNOWN_STATUS = ordinalCounter++;
	public final static int OK_STATUS = ordinalCounter++;
	public final static int FAILED_STATUS = ordinalCounter++;
	public final static int NOT_PRESENT_STATUS = ordinalCounter++;
	public final static int COLD_STATUS = ordinalCounter++;
	public final static int WARM_STATUS = ordinalCounter++;
	public final static int CRITICAL_STATUS = ordinalCounter++;
	public final static int NA_STATUS = ordinalCounter++;
	public final static String UNKNOWN_LABEL = "Unknown";
	public final static String OK_LABEL = "OK";
	public final static String FAILED_LABEL = "Failed";
	public final static String NOT_PRESENT_LABEL = "Not Present";
	public final static String COLD_LABEL = "Cold";
	public final static String WARM_LABEL = "Warm";
	public final static String CRITICAL_LABEL = "Critical";
	public final static String NA_LABEL = "N/A";
	/**
	 * Kept in code order, so STATUS_LABELS[OK_STATUS] is "OK" and STATUS_LABELS[NA_STATUS] is
	 * "N/A".
	 */
	public final static String[] STATUS_LABELS =
	{ UNKNOWN_LABEL, OK_LABEL, FAILED_LABEL, NOT_PRESENT_LABEL, COLD_LABEL, WARM_LABEL, CRITICAL_LABEL, NA_LABEL };
	
	protected Vector groups;

	public EnvironmentMonitor(String name2, int metricCount, String[] metricNames, ServiceContext dataSource)
	{
		// Passes the metric names as the keys too, so indexOfKey and indexOfMetric resolve the
		// same positions.
		this(name2, metricCount, metricNames, metricNames, dataSource);
	}
	
	public EnvironmentMonitor(String name2, int metricCount, String[] metricNames, String[] keys, ServiceContext dataSource)
	{
		super(name2, metricCount, metricNames, keys, dataSource);
		this.name2 = name2;
		this.metricCount = metricCount;
	}

	protected ArrayList<Long> values2 = new ArrayList<Long>();  	
	
	@Override
	public synchronized Vector getGroups()
	{
		Vector list = new Vector();

		if (groups == null)
			groups = new Vector();

        // The group is built only while the vector is empty, so it is built once. Callers get a
        // copy, so adding to the returned list leaves groups unchanged.
        if (groups.size() == 0)
            createEnvironmentGroup();
		
		for (Enumeration e = groups.elements(); e.hasMoreElements();)
			list.addElement(e.nextElement());
		return list;
	}

	protected void createEnvironmentGroup()
	{
		GraphData gd = new GraphData(name2, name2, dataSource);
		try
		{
			// If metricCount exceeds metricNames.length, the loop throws
			// ArrayIndexOutOfBoundsException. The catch logs it and keeps the series added so far.
			for (int i=0; i<metricCount; i++)
			{
				gd.addSeries(new MetricBinding(metricNames[i], this));
			}
		}
		catch(Exception e)
		{
			System.out.println(getClass().getName() +".createEnvironmentStatus() - Error:" + e.getMessage());
		}
		// Added even after a failure, so a later getGroups will not rebuild the group.
		groups.addElement(gd);
	}
	
	@Override
	public Measure createQuery(String deviceIP)
	{
	    return null;
	}

	@Override
	public String buildKey(String ipAddress, int instance)
	{
		return getCommandPrefix() + "" + CLIENT_NAME;
	}

	public boolean allOk()
	{
		return allOk(values);
	}
	
	/**
	 * Gives -1 for text that matches no label. Only the exact spelling "Unknown" maps to
	 * UNKNOWN_STATUS, while the other labels match in any letter case.
	 */
	public static int statusCode(String value)
	{
		int status = -1;
		if (value.equals(UNKNOWN_LABEL))
			status = UNKNOWN_STATUS;
		else if (value.equalsIgnoreCase(OK_LABEL))
			status = OK_STATUS;
		else if (value.equalsIgnoreCase(NOT_PRESENT_LABEL))
			status = NOT_PRESENT_STATUS;
		else if (value.equalsIgnoreCase(NA_LABEL))
			status = NA_STATUS;
		else if (value.equalsIgnoreCase(FAILED_LABEL))
			status = FAILED_STATUS;
		else if (value.equalsIgnoreCase(COLD_LABEL))
			status = COLD_STATUS;
		else if (value.equalsIgnoreCase(WARM_LABEL))
			status = WARM_STATUS;
		else if (value.equalsIgnoreCase(CRITICAL_LABEL))
			status = CRITICAL_STATUS;
		return status;
	}
	
	
	/**
	 * Codes outside 0 to 7 produce an empty string.
	 */
	public static String statusName(long status)
	{
		String label = "";
		if(status == UNKNOWN_STATUS)
			label = UNKNOWN_LABEL;
		else if (status == OK_STATUS)
			label = OK_LABEL;
		else if(status == NOT_PRESENT_STATUS)
			label = NOT_PRESENT_LABEL;
		else if(status == NA_STATUS)
			label = NA_LABEL;
		else if(status == FAILED_STATUS)
			label = FAILED_LABEL;
		else if(status == COLD_STATUS)
			label = COLD_LABEL;
		else if(status == WARM_STATUS)
			label = WARM_LABEL;
		else if(status == CRITICAL_STATUS)
			label = CRITICAL_LABEL;
		return label;
	}
	
	
	/**
	 * Only FAILED_STATUS and CRITICAL_STATUS count as unhealthy. Unknown, not present, N/A and an
	 * unmapped -1 all pass, and an empty array returns true.
	 */
	public static boolean allOk(long[] values)
	{
		for (int i=0; i<values.length; i++)
			if (!isHealthy(values[i]))
				return false;
		return true;
	}

	private static boolean isHealthy(long value)
	{
		return !(value == EnvironmentMonitor.FAILED_STATUS || value == EnvironmentMonitor.CRITICAL_STATUS);
	}
	
	/**
	 * Uses the same rule as isHealthy: red for failed or critical, darker green for everything
	 * else.
	 */
	public static Color colorFor(long value)
	{
		return (value == EnvironmentMonitor.FAILED_STATUS || value == EnvironmentMonitor.CRITICAL_STATUS) ? Color.RED : Color.GREEN.darker();
	}
	
	public static long parseStatusId(String token)
	{
		// Every 'C' becomes a space before trimming, so "C3" and "3C" both give 3. A 'C' in the
		// middle, as in "1C2", leaves a space inside, and parseLong throws NumberFormatException.
		return Long.parseLong(token.replace('C', ' ').trim());
	}
	
}
