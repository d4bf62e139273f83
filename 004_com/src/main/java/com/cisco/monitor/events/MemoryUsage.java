package com.cisco.monitor.events;

import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.SampleHistoryBase;

import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Element;

/**
 * Samples free and used memory, in bytes, from an update element into the inherited counters.
 */
public class MemoryUsage extends SampleHistoryBase implements UpdateParser {

	private Vector	memoryItems	= new Vector(5);
	
	public static final int	itemCount	= 2;

	/**
	 * These slot indices must follow the order of labels; the constructor passes 2 to match.
	 */
	private static int	freeIndex	= 0;
	private static int	usedIndex	= 1;
	
	public static String cscMemoryName = "CSC Memory";
	public static String freeMemoryName = "Free Memory";
	public static String usedMemoryName = "Used Memory";
		
	public static String[] labels = { "Free Memory (in Bytes)",
			 "Used Memory (in Bytes)"
			};

	/**
	 * Memory in Megabytes
	 */
	public static int totalMemoryMb = 0;
	
	private String[] refreshRates = {"Real-time, data every 10 sec"	};

	public MemoryUsage() {
		super(cscMemoryName, 2, labels, null);
	}

	public synchronized Vector getGraphs() {
		Vector retVal = new Vector();

		if (memoryItems == null)
			memoryItems = new Vector();

		if (memoryItems.size() == 0)	
			refresh();

		Enumeration e = memoryItems.elements();
		while (e.hasMoreElements())
			retVal.addElement((Graph) e.nextElement());		

		return retVal;
	}

	/**
	 * Appends two new graphs on every call; getGraphs calls it only while the list is
	 * empty.
	 */
	public synchronized void refresh() {
			createFreeMemoryItem();
			createUsedMemoryItem();
	}

	/**
	 * The graph is added even when adding its series fails.
	 */
	private synchronized void createFreeMemoryItem() {
		
		Graph r = new Graph(freeMemoryName, freeMemoryName, 1L, ConnectionMonitor.getDefault());
		
		try {
			r.addSeries(new Metric(labels[freeIndex], this));
		} catch (Exception e) {
			System.out.println("createMemoryUntilization() - Error:" + e.getMessage());
		}
		
		memoryItems.addElement(r);
		r.setRangeNames(refreshRates);
	}

	private synchronized void createUsedMemoryItem() {
		
		Graph r = new Graph(usedMemoryName, usedMemoryName, 1L, ConnectionMonitor.getDefault());

		try {
			r.addSeries(new Metric(labels[usedIndex], this));
		} catch (Exception e) {
			System.out.println("createMemoryUntilization() - Error:" + e.getMessage());
		}
		memoryItems.addElement(r);
		r.setRangeNames(refreshRates);
	}

	public Measure getUnitOfMeasure(String arg) {
		try {
			return new Measure(1, 105);
		} catch (Exception e) {
			System.out.println("Error :" + e.getMessage());
		}
		return null;
	}

	public void parse2(Element node) {
		// The "k" suffix becomes a space and is trimmed, so "2048k" parses as 2048 and becomes
		// 2097152 bytes.
		String value = node.getChild("Free").getText().replace('k', ' '); 
		counters[freeIndex] = Long.parseLong(value.trim());

		// Multiply the memory size by 1024 units to get bytes
		counters[freeIndex] *= 1024;

		value = node.getChild("InUse").getText().replace('k', ' ');
		counters[usedIndex] = Long.parseLong(value.trim());
		
		counters[usedIndex] *= 1024;

		// MB = 0 if memory size was not updated yet
		if (totalMemoryMb == 0) {
			// totalMemoryMb is static, so it is shared by all instances and read only while it is
			// 0. Integer division drops the remainder: 1048576k gives 1024 MB, and a total below
			// 1024k gives 0, so it is read again on the next update.
			value = node.getChildText("Total").replace('k', ' ');
			totalMemoryMb = Integer.parseInt(value.trim());

			// Total memory is in kbytes. Convert it to MB.
			totalMemoryMb = totalMemoryMb / 1024;
		}
		flushCounters();
	}

	/**
	 * Gets the typeName attribute of the MemoryUsage object
	 * 
	 * @return The typeName value
	 */
	/**
	 * A text update holds this parser's report section as XML: it is parsed and handed to parse2.
	 * Text that is not well-formed is reported and dropped.
	 */
	public void parseUpdate(String data) {
		try {
			org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parse2(builder.build(new java.io.StringReader(data)).getRootElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTypeName() {
		return "MemoryUsage";
	}

	public void onRefresh(String targetUrl) {
	}

	public String buildUrl(String url, int index) {
		return null;
	}
}
