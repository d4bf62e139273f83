/*
 * Feeds free and used memory readings from MemoryUsage elements into a history monitor and offers
 * two graphs, one per reading. parse2 converts the kilobyte texts to bytes and stores them in the
 * inherited values array. It records them under the epoch seconds held by the registered
 * TimeStampHandler, so that element must be parsed earlier in the same document or the previous
 * time is used. The first total read is passed to each existing graph through setPeriod. Graphs
 * are created lazily by getGroups.
 */
package com.cisco.monitor.connection;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Element;

public class MemoryUsageHandler extends HistoryMonitor implements XmlHandler
{
	/**
	 * GraphData objects for the two readings, filled by refresh.
	 */
	private Vector measures = new Vector(5);

	public static final int ITEM_COUNT = 2;
	/**
	 * Positions in memoryItemNames and in the inherited values array.
	 */
	private static int freeIndex  = 0;
 	private static int usedIndex = 1;
	public static String memoryGroupName = "CSC Memory";
	public static String freeMemoryName = "Free Memory";
 	public static String usedMemoryName = "Used Memory";
	public static String [] memoryItemNames = new String[] {freeMemoryName, usedMemoryName};
	/**
	 * Static, so all instances share it; zero means no total has been read yet.
	 */
	public static int totalMemory = 0;
	private String[] updateFrequency = {"Real-time, data every 10 sec"};

	public MemoryUsageHandler(ServiceContext srvContext)
	{
		super(memoryGroupName, 2, memoryItemNames, null, srvContext);
	}

  /**
   * Builds the graphs on first use and returns a new Vector, so callers can change the returned
   * list without touching measures.
   */
  public synchronized Vector getGroups()
	{
		Vector ret = new Vector();
		Enumeration e;
		GraphData data;

		if (measures == null) {
			measures = new Vector();
		}
		if (measures.size() == 0) {
			refresh();
		}
		e = measures.elements();
		while (e.hasMoreElements()) {
			data = (GraphData)e.nextElement();
			ret.addElement(data);
		}
		return ret;
	}

	/**
	 * Each call appends two more graphs; getGroups calls it only while the list is empty.
	 */
	public synchronized void refresh()
	{
		createFreeMemoryMeasure();
		createUsedMemoryMeasure();
	}

	//Create Free Memory Measure
	private synchronized void createFreeMemoryMeasure()
	{
		MetricBinding bind = null;
		GraphData data = new GraphData(freeMemoryName, freeMemoryName, 1, MonitorConnection.getSharedInstance(), dataSource);

		try {
			// A binding failure is printed, and the graph is still added with no series.
			bind = new MetricBinding(memoryItemNames[freeIndex], this);
			data.addSeries(bind);
		} catch (Exception e) {
			System.out.println("createMemoryUntilization() - Error:" + e.getMessage());
		}
		measures.addElement(data);
		data.setViewLabels(updateFrequency);
	}

	//Create Used Memory Measure
	private synchronized void createUsedMemoryMeasure()
	{
		MetricBinding bind = null;
		GraphData data = new GraphData(usedMemoryName, usedMemoryName, 1, MonitorConnection.getSharedInstance(), dataSource);

		try {
			bind = new MetricBinding(memoryItemNames[usedIndex], this);
			data.addSeries(bind);
		} catch (Exception e) {
			System.out.println("createMemoryUntilization() - Error:" + e.getMessage());
		}
		measures.addElement(data);
		data.setViewLabels(updateFrequency);
	}

	//HistoryMonitor methods implementation
	public Measure createQuery(String query)
	{
		Measure ret = null;

		try {
			// Every query gets a new Measure(1, 108), whatever its text.
			ret = new Measure(1, 108);
		} catch (Exception ex) {
			System.out.println("Error :" + ex.getMessage());
		}
		return ret;
	}

	public void parse2(Element currElement)
	{
		// Replacing 'k' with a space and trimming drops the unit; for example "512k" becomes 512
		// and is stored as 524288 bytes.
		values[freeIndex] = Long.parseLong(currElement.getChild("Free").getText().replace('k', ' ').trim()) * 1024;
		values[usedIndex] = Long.parseLong(currElement.getChild("InUse").getText().replace('k', ' ').trim()) * 1024;
 		// The total is read only once and kept in kilobytes; graphs created after this point do
 		// not get the period.
 		if (totalMemory == 0) {
 			totalMemory = Integer.parseInt(currElement.getChildText("Total").replace('k', ' ').trim());
			GraphData data;

 			for (int i = 0; i < measures.size(); i++) {
 				data = (GraphData)measures.get(i);
				data.setPeriod(totalMemory);
 			}
 		}
		recordAll(getTimestamp());
	}

	public String getTagName()
	{
		return "MemoryUsage";
	}

	public void parseResponse(String theResponse)
	{
	}

	/**
	 * Updates the given metric at the time held by the timestamp handler.
	 */
	public void refresh(String uniqueID, int flags)
	{
		updateMetric(getTimestamp(), uniqueID, flags);
	}

	public String buildKey(String parameters, int requestKind)
	{
		return null;
	}

	private long getTimestamp()
	{
		// Assumes the handler found for "TimeStampTag" is a TimeStampHandler; if nothing is
		// registered under that tag, the call throws.
		return ((TimeStampHandler)HandlerRegistry.findHandler("TimeStampTag")).getEpochSeconds();
	}
}
