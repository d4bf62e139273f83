/*
 * Tracks one interface's admin and operational state, its address and mask, and nine traffic
 * counters parsed from pipe-delimited status lines, and builds five Graphs whose Metric series
 * refer back to this object by counter title. Static tables, built once, map each counter index to
 * a title and a short code, short codes back to indices, and titles to Measure units. parseUpdate
 * sets the state and address fields, fills counters from code/value pairs only while both states
 * are up, hands them to flushCounters and then passes any trailing history section to
 * parseCountersFrom. Graphs are created lazily by getGraphs, and the selectRange methods need them
 * to exist.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class InterfaceStats extends SampleHistoryBase implements DisplayOptions
{
	/**
	 * Put before the interface name to form the base description and each graph's description.
	 */
	static public String PREFIX = "Interface ";

	private String interfaceName;
	private String ipAddress = "";
	private String ipMask = "";
	private boolean operUp = false;
	private boolean adminUp = false;
	
	private Vector graphs =  new Vector(5);
	
	/**
	 * Each index below takes the next value in declaration order, so input packet count is 0 and
	 * output bit rate is 8, leaving indexCount at 9; reordering the declarations renumbers the
	 * counters.
	 */
	private static int indexCounter = 0;
	private final static int inputPacketCountIndex = indexCounter++;
	private final static int inputByteCountIndex = indexCounter++;
	private final static int outputPacketCountIndex = indexCounter++;
	private final static int outputByteCountIndex = indexCounter++;
	private final static int dropPacketCountIndex = indexCounter++;
	private final static int inputPacketRateIndex = indexCounter++;
	private final static int inputBitRateIndex = indexCounter++;
	private final static int outputPacketRateIndex = indexCounter++;
	private final static int outputBitRateIndex = indexCounter++;
	private final static int indexCount = indexCounter;
	
	/**
	 * Indexed by counter index; the Metric series are created from these titles.
	 */
	static public String titles[] = new String[indexCount];
	static String [] shortNames = new String[indexCount];
	/**
	 * Keys must match the titles exactly; titles of the same kind share one Measure object.
	 */
	static Hashtable metricsByTitle = new Hashtable();
	/**
	 * Maps each short code in a status line to its counter index.
	 */
	static Hashtable indexByShortName;
	
	private boolean enabled = true; 
	 	
	static {
		titles[inputPacketCountIndex ] = "Input Packet Count";
		titles[inputByteCountIndex  ] = "Input Byte Count";
		titles[outputPacketCountIndex] = "Output Packet Count";
		titles[outputByteCountIndex ] = "Output Byte Count";
		titles[dropPacketCountIndex] = "Drop Packet Count";
		titles[inputPacketRateIndex ] = "Input Packet Rate";
		titles[inputBitRateIndex ] = "Input Bit Rate";
		titles[outputPacketRateIndex] = "Output Packet Rate";
		titles[outputBitRateIndex] = "Output Bit Rate";
	    
	    shortNames[inputPacketCountIndex  ] = "IPC";
		shortNames[inputByteCountIndex   ] = "IBC";
		shortNames[outputPacketCountIndex ] = "OPC";
		shortNames[outputByteCountIndex  ] = "OBC";
		shortNames[dropPacketCountIndex   ] = "DPC";
		shortNames[inputPacketRateIndex  ] = "IPR";
		shortNames[inputBitRateIndex  ]  = "IBR";
		shortNames[outputPacketRateIndex ]  = "OPR";
		shortNames[outputBitRateIndex ]  = "OBR";
		
		Measure packetCountMeasure = null;
		Measure byteCountMeasure = null;
		Measure packetRateMeasure = null;
		Measure bitRateMeasure = null;
		Measure ignored = null;
		try
		{
			packetCountMeasure = new Measure(2, 108);
            byteCountMeasure = new Measure(1, 108);
			ignored = new Measure(2, 105);
			packetRateMeasure = new Measure(2, 20, 105);
			bitRateMeasure = new Measure(0, 20, 105);
			ignored = new Measure(10, 108);
			ignored = new Measure(4, 105);
		}
		catch (Exception e)
		{
		}
		metricsByTitle.put("Input Packet Count", packetCountMeasure);
		metricsByTitle.put("Input Byte Count", byteCountMeasure);
		metricsByTitle.put("Output Packet Count", packetCountMeasure);
		metricsByTitle.put("Output Byte Count", byteCountMeasure);
		metricsByTitle.put("Input Packet Rate", packetRateMeasure);
		metricsByTitle.put("Input Bit Rate", bitRateMeasure);
		metricsByTitle.put("Output Packet Rate", packetRateMeasure);
		metricsByTitle.put("Output Bit Rate", bitRateMeasure);
		metricsByTitle.put("Drop Packet Count", packetCountMeasure);
		indexByShortName = new Hashtable();
		indexByShortName.put("IPC", new Integer(inputPacketCountIndex));
		indexByShortName.put("IBC", new Integer(inputByteCountIndex));
		indexByShortName.put("OPC", new Integer(outputPacketCountIndex));
		indexByShortName.put("OBC", new Integer(outputByteCountIndex));
		indexByShortName.put("IPR", new Integer(inputPacketRateIndex));
		indexByShortName.put("IBR", new Integer(inputBitRateIndex));
		indexByShortName.put("OPR", new Integer(outputPacketRateIndex));
		indexByShortName.put("OBR", new Integer(outputBitRateIndex));
        indexByShortName.put("DPC", new Integer(dropPacketCountIndex));
	}
    
    /**
     * True only when both admin and operational state are up; parseUpdate reads no counter values
     * otherwise.
     */
    public boolean isVisible() 
    { 
        return operUp && adminUp; 
    }

    public String getTitle()
    {
        return ipAddress;
    }
    
    public String getLabel2()
    {
        return ipMask;
    }
    
    /**
     * These display accessors are backed by the status flags (selected/visible by operUp,
     * collapsed by adminUp), so the next parseUpdate overwrites any value set through them.
     */
    public boolean isSelected()
    {
        return operUp;
    }
    
    public void setVisible(boolean visible) 
    { 
        operUp = visible; 
    }

    public boolean isCollapsed()
    {
        return adminUp;
    }
    
    public void setCollapsed(boolean collapsed)
    {
        adminUp = collapsed;
    }
	
	public InterfaceStats(String interfaceName) {
		super(PREFIX + interfaceName);
		// Registers all nine titles and short names with the base class in index order.
		this.initialize(titles.length, titles, shortNames);
		this.interfaceName = interfaceName;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String name) {
		this.interfaceName = name;
        // Keeps the inherited description in step with the name; graphs already built keep their
        // old descriptions.
        this.description = PREFIX + name;
	}
	
	public boolean accepts(IdsItem newArrival)
	{
		// The argument must be an InterfaceStats or the cast throws; names are compared ignoring
		// case.
		return interfaceName.equalsIgnoreCase(((InterfaceStats)newArrival).interfaceName);
	}


	/**
	 * Reads two ignored fields, admin state, oper state, then either "IP|addr|MASK|mask" or a
	 * first code/value pair, then code/value pairs; "x|y|UP|UP|IP|A|MASK|M|IPC|5|OPC|7" sets both
	 * states up, address A, mask M, counter 0 to 5 and counter 2 to 7, with every other counter 0.
	 */
	public void parseUpdate(String statusString)
	{
		// Split off the metric history part.
		String line = statusString;
		String history = "";
		// Whichever marker is found starts the history section; if both appear, the later position
		// wins.
		int index = Math.max(line.indexOf("METRIC_HISTORY"), line.indexOf("MH"));
		if (index != -1)
		{
			line = statusString.substring(0, index);
			history = statusString.substring(index);
		}
		StringTokenizer st = new StringTokenizer(line, "|");
		int i = 0;
		// StringTokenizer drops empty fields, so positions count only non-empty fields, and a line
		// with too few fields throws NoSuchElementException.
		st.nextToken(); // Skip first field.

		st.nextToken(); // Skip second field.
		String s = st.nextToken();
		if (s.equalsIgnoreCase("UP"))
			adminUp = true;
		else adminUp = false;
		s = st.nextToken();
		if (s.equalsIgnoreCase("UP"))
			operUp = true;
		else operUp = false;

		// Reset all counters to 0.
		for (i = 0; i < counters.length; i++)
			counters[i] = 0;
		s = st.nextToken();
		if (s.equalsIgnoreCase("IP"))
		{
			s = st.nextToken();
			if (!s.equalsIgnoreCase("MASK"))
			{
				ipAddress = s;
				// Skips the MASK keyword so the next token is the mask value.
				st.nextToken();
				ipMask = st.nextToken();
			}
			else
			{
				ipAddress = "";
				ipMask = "";
			}
		}
		else
		{
			// Without an IP section the token is taken as the first counter code, but it is read
			// only when the interface is fully up.
			if (!isVisible())
			{
				return;
			}
			Integer ndx = (Integer)(indexByShortName.get(s));
			if (ndx != null)
				counters[ndx.intValue()] = Long.parseLong(st.nextToken());
		}
		// Returning here leaves the counters at zero without flushing them and skips the history
		// section.
		if (!isVisible() )
		{
			return;
		}
		while (st.hasMoreTokens())
		{
			s = st.nextToken();
			Integer i2 = (Integer) indexByShortName.get(s);
			if (i2 == null)
				continue;
			// An unknown code skips only itself, so its value is read as the next code:
			// "XYZ|3|IPC|5" skips XYZ and 3, then sets IPC to 5; a non-numeric value throws
			// NumberFormatException.
			counters[i2.intValue()] = Long.parseLong(st.nextToken());
		}
		flushCounters();

		st = new StringTokenizer(history, "|");
		// History is parsed only when a marker was found and fields follow it.
		if (st.hasMoreTokens())
			parseCountersFrom(st);
	}

	public String buildUrl(String clientName, int optionIndex)
	{
		// Joins the history URL, the word interface, the interface name and clientPath with %20,
		// an encoded space; the name is inserted as it is.
		return buildHistoryUrl() + "interface%20" + interfaceName + "%20" + clientPath;
	}

    public synchronized Vector getGraphs()
    {
        Vector list = new Vector();
        if (graphs == null)
        {
        	graphs = new Vector();
        }
        // Graphs are built only on the first call; the returned Vector is new, but the Graph
        // objects in it are shared.
        if (graphs.size() == 0)
        {
            createGraphs();
        }
        
        for(Enumeration e=graphs.elements(); e.hasMoreElements(); )
        {
            Graph graph = (Graph) e.nextElement();
            list.addElement(graph);
        }
        
	    return list;
    }		
	/**
	 * Appends in this order: byte counts, packet counts, packet rates, bit rates, drop count; each
	 * call appends five more graphs.
	 */
	public synchronized void createGraphs()
	{
	    createByteCountsGraph();
	    createPacketCountsGraph();
	    createPacketRatesGraph();
	    createBitRatesGraph();
        createDropPacketCountGraph();
    }
	
	private synchronized void createPacketRatesGraph()
	{
		packetRatesGraph = new Graph("Packet Rates", "Interface " + interfaceName + "|Packet Rates");
		try
		{
			// Each Metric is given a counter title and this object, which ties the series to this
			// interface's counter.
			packetRatesGraph.addSeries(new Metric(titles[inputPacketRateIndex], this));
			packetRatesGraph.addSeries(new Metric(titles[outputPacketRateIndex], this));
		}
		catch (Exception e)
		{
			// If a Metric fails, the graph is still added with the series created before the
			// failure.
			CliContext.logError("GraphableVLAN:createPacketRates:" + e.getMessage());
		}
		graphs.addElement(packetRatesGraph);
	}

	private synchronized void createBitRatesGraph()
	{
		bitRatesGraph = new Graph("Bit Rates", "Interface " + interfaceName + "|Bit Rates");
		try
		{
			bitRatesGraph.addSeries(new Metric(titles[inputBitRateIndex], this));
			bitRatesGraph.addSeries(new Metric(titles[outputBitRateIndex], this));
		}
		catch (Exception e)
		{
			CliContext.logError("GraphableVLAN:createBitRates:" + e.getMessage());
		}
		graphs.addElement(bitRatesGraph);
	}

	private synchronized void createDropPacketCountGraph()
    {
        dropPacketCountGraph = new Graph("Drop Packet Count", "Interface " + interfaceName + "|Drop Packet Count");
        try
        {
            dropPacketCountGraph.addSeries(new Metric(titles[dropPacketCountIndex ], this));
        }
        catch (Exception e)
        {
            CliContext.logError("GraphableVLAN:DropPacketCount:" + e.getMessage());
        }
        graphs.addElement(dropPacketCountGraph);
    }
	private synchronized void createByteCountsGraph()
	{
		byteCountsGraph = new Graph("Byte Counts", "Interface " + interfaceName + "|Byte Counts");
		try
		{
			byteCountsGraph.addSeries(new Metric(titles[inputByteCountIndex ], this));
			byteCountsGraph.addSeries(new Metric(titles[outputByteCountIndex], this));
		}
		catch (Exception e)
		{
			CliContext.logError("GraphableVLAN:createByteCounts:" + e.getMessage());
		}
	    graphs.addElement(byteCountsGraph);
	}
	
	private synchronized void createPacketCountsGraph()
	{
		packetCountsGraph = new Graph("Packet Counts", "Interface " + interfaceName + "|Packet Counts");
		try
		{
			packetCountsGraph.addSeries(new Metric(titles[inputPacketCountIndex], this));
			packetCountsGraph.addSeries(new Metric(titles[outputPacketCountIndex], this));
		}
		catch (Exception e)
		{
			CliContext.logError("GraphableVLAN:createPacketCounts:" + e.getMessage());
		}
    	graphs.addElement(packetCountsGraph);
	}
	
	
	/**
	 * Needs createGraphs to have run, or the null graph fields throw NullPointerException.
	 */
	public void selectRangeOne()
	{
		packetRatesGraph.setRangeIndex(Graph.RANGE_TEN_MINUTES);
		bitRatesGraph.setRangeIndex(Graph.RANGE_TEN_MINUTES);
		byteCountsGraph.setRangeIndex(Graph.RANGE_TEN_MINUTES);
		packetCountsGraph.setRangeIndex(Graph.RANGE_TEN_MINUTES);
		dropPacketCountGraph.setRangeIndex(Graph.RANGE_TEN_MINUTES);
	}
	
	public void selectRangeFour()
	{
		// Range 4 is the five-day setting, under which getMaxValue returns 0.
		packetRatesGraph.setRangeIndex(Graph.RANGE_FIVE_DAYS);
		bitRatesGraph.setRangeIndex(Graph.RANGE_FIVE_DAYS);
		byteCountsGraph.setRangeIndex(Graph.RANGE_FIVE_DAYS);
		packetCountsGraph.setRangeIndex(Graph.RANGE_FIVE_DAYS);
		dropPacketCountGraph.setRangeIndex(Graph.RANGE_FIVE_DAYS);	
	}
	
	public Measure getUnitOfMeasure(String label)
	{
		// Looks up by exact title; an unknown label gives null.
		return (Measure) metricsByTitle.get(label);
	}

	/**
	 * Set by the create methods and null until getGraphs or createGraphs runs.
	 */
	private Graph packetRatesGraph;
	private Graph bitRatesGraph;
	private Graph byteCountsGraph;
	private Graph packetCountsGraph;
    private Graph dropPacketCountGraph;
}
