/*
 * Reads the in-use and most-used translation counts from the head of a pipe-delimited response.
 * They are stored both in fields and in the two value slots, and the part from "|MH|" onward goes
 * to the metric parser. getGroups lazily builds one utilization graph with both counts as series,
 * and every query gets a new Measure.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class XlateStats extends HistoryMonitor
{
	private int inUse;
	/**
	 * Keeps its previous value when a response holds only the in-use count.
	 */
	private int mostUsed;
	
	private Vector entries = new Vector(5);

	public static String xlatesLabel	= "Xlates";
	public static String inUseLabel		= "In Use";
	public static String utilizationLabel	= "Xlate Utilization";
	
	public static final int DEFAULT_COUNT = 2;
	private static int IN_USE_INDEX	= 0;
	private static int MOST_USED_INDEX	= 1;

	public static String[] labels 			= {inUseLabel, "Most Used"};
	static String[] lookupKeys	= {"IU", "MU"};

	public XlateStats(ServiceContext dataSource) {
		super(xlatesLabel, DEFAULT_COUNT, labels, lookupKeys, dataSource);
	}
	
	public XlateStats(String sourceName, ServiceContext dataSource) {
		super(sourceName, DEFAULT_COUNT, labels, lookupKeys, dataSource);
	}
	
	@Override
	public synchronized Vector getGroups() {
		Vector v = new Vector();
		if (entries == null) {
			entries = new Vector();
		}
		if (entries.size() == 0) {
			createEntries();
		}
		Enumeration e = entries.elements();
		while (e.hasMoreElements()) {
			v.addElement((GraphData)e.nextElement());
		}
		return v;
	} 
	
	/**
	* This method forces the creation of the xlates GraphData objects.
	*/
	public synchronized void createEntries()
	{
		createXlateUtilization2();
	}
	
	/**
	* This method creates the GraphData object for Xlate Utilization.
	*/
	private synchronized void createXlateUtilization2()
	{
		// Built outside the try, so the graph is still cached even if adding a series fails,
		// possibly with fewer series.
		GraphData  GDxlateUtilization		= new GraphData(utilizationLabel, "Xlates|Xlate Utilization", dataSource);
		try {
			GDxlateUtilization.addSeries(new MetricBinding(labels[IN_USE_INDEX], this));
			GDxlateUtilization.addSeries(new MetricBinding(labels[MOST_USED_INDEX], this));
		} catch (Exception e) {
			System.out.println("createXlateUtilization() - Error:" + e.getMessage());
		}
		entries.addElement(GDxlateUtilization);
	}
	
	@Override
	public Measure createQuery(String name) {
		try {
			// The name is ignored and a new Measure is made for each call. The result is null if
			// construction throws.
			return new Measure(5, 105);
		} catch (Exception e) {
			System.out.println("Error :"+e.getMessage());
		}
		return null;
	}
	
	@Override
	public void parseResponse(String response) {
		// parse the xlates data
		int cksPosition = response.indexOf("|MH|");
		// With no marker, the whole response is read as the head, and the tail substring is empty,
		// so parseMetricTokens gets no tokens.
		if (cksPosition==-1) {
			cksPosition = response.length();
		}
		// Example: "A|B|12|C|40" skips A and B, sets inUse to 12, skips label C and sets mostUsed
		// to 40.
		StringTokenizer st = new StringTokenizer(response.substring(0, cksPosition), "|");
		st.nextToken(); // skip header token
		st.nextToken(); // skip header token
		
		inUse			= Integer.parseInt(st.nextToken()); // In Use
		if (st.hasMoreTokens()) {
			st.nextToken(); // skip label
			mostUsed	= Integer.parseInt(st.nextToken()); // Most Used
		}
		
		values[IN_USE_INDEX] = inUse;
		values[MOST_USED_INDEX] = mostUsed;
		
		recordAll();
		
		// parse other metrics contained in response
		st = new StringTokenizer(response.substring(cksPosition), "|");
		parseMetricTokens(st);
		
	}
	
	@Override
	public String buildKey(String sID, int fID) {
		// Both arguments are ignored, so every call gives the same key.
		return getCommandPrefix()+"xlates "+CLIENT_NAME;
	}


@JsonProperty("inUse")
public long getInUse() {
    return inUse;
}
@JsonProperty("mostUsed")
public long getMostUsed() {
    return mostUsed;
}

    @Override
    public ObjectType getKind() {
        return ObjectType.XLATES;
    }
}
