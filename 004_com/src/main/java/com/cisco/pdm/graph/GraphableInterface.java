/*
 * Models one network interface as a sampled data source for charts. The constructor picks either
 * the 28-entry extended counter tables or the 18-entry base tables, sizes the inherited arrays to
 * match and maps each short name to its slot. parseUpdate reads a '|'-separated status line into
 * adminUp, operUp, the address fields and the counters, and when the interface is up it hands the
 * values to the inherited history through flushCounters. getGraphs builds the chart list through
 * createGraphs when the list is empty; each create method adds one Graph whose series are looked
 * up by full counter name. enableGraphs and disableGraphs set a range index on the graphs that
 * createGraphs has already built.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.util.ErrorLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Series lookups in this class and in its base go through the full names in the chosen table, so a
 * Metric's name must match an entry of the table picked at construction.
 */
public class GraphableInterface
    extends SampleHistoryBase implements DisplayOptions
{
    /**
     * Prepended to the interface name to form the base description, in both the constructor and
     * setName; it is public and static, so a change affects every instance created or renamed
     * afterwards.
     */
    public static String interfacePrefix = "Interface ";

    public String ifType;
    private String ifName;

    private static final int MAX_COUNT = 1000;
    /**
     * Maps each short counter name to its Integer slot index; the constructor fills it and
     * parseUpdate reads it, so for example "IPC" maps to 0 and, in detailed mode, "SOQ" maps to
     * 27.
     */
    private Hashtable indexByName = new Hashtable();
    /**
     * Chooses the extended table (true) or the base table (false); it also decides whether
     * createGraphs builds the four detailed-only graphs and whether enableGraphs and disableGraphs
     * touch them.
     */
    private boolean detailed = true;

    // whether the interface is administratively and operationally up
    public boolean operUp = false;
    public boolean adminUp = false;
    
    /**
     * Stays empty until parseUpdate sees an IP field followed by an address, and is reset to empty
     * when that field is followed directly by MASK.
     */
    private String ipAddress = "";
    private String netmask = "";
    
    /**
     * Holds the graphs built by createGraphs, in build order; getGraphs hands out copies of this
     * list.
     */
    private Vector graphs = new Vector(5);

    /**
     * Static fields initialise in textual order, so each constant below takes the next value:
     * IN_PACKET_COUNT is 0, UNDERRUNS is 17 and SW_OUTPUT_QUEUE is 27. Inserting or reordering a
     * constant shifts every later index and the table sizes taken from enumIndex.
     */
    private static int enumIndex = 0;
    private static final int IN_PACKET_COUNT = enumIndex++;
    private static final int IN_BYTE_COUNT = enumIndex++;
    private static final int OUT_PACKET_COUNT = enumIndex++;
    private static final int OUT_BYTE_COUNT = enumIndex++;
    private static final int IN_PACKET_RATE = enumIndex++;
    private static final int IN_BIT_RATE= enumIndex++;
    private static final int OUT_PACKET_RATE = enumIndex++;
    /**
     * DROP_PACKET_COUNT takes index 7, between the rate constants, so index order does not follow
     * the grouping of names in the static block.
     */
    private static final int DROP_PACKET_COUNT = enumIndex++;
    private static final int OUT_BIT_RATE= enumIndex++;
    private static final int IN_ERRORS = enumIndex++;
    private static final int NO_BUFFER= enumIndex++;
    private static final int RECEIVED_BROADCASTS= enumIndex++;
    private static final int RUNTS= enumIndex++;
    private static final int GIANTS= enumIndex++;
    private static final int CRC= enumIndex++;
    private static final int FRAME= enumIndex++;
    private static final int OVERRUN= enumIndex++;
    private static final int UNDERRUNS = enumIndex++;
    /**
     * Sized from enumIndex at this point (18), so the base tables cover only the constants
     * declared above; indices 18 and up exist only in the extended tables.
     */
    static String[] baseNames = new String[enumIndex];
    static String[] baseShortNames = new String[enumIndex];


    /**
     * BASE_COUNT is 18, the first index beyond the base tables.
     */
    private static final int BASE_COUNT= enumIndex;
    private static final int OUT_ERRORS = enumIndex++;
    private static final int COLLISIONS = enumIndex++;
    private static final int LATE_COLLISIONS = enumIndex++;
    private static final int RESETS = enumIndex++;
    private static final int DEFERRED = enumIndex++;
    private static final int LOST_CARRIER = enumIndex++;
    private static final int HW_INPUT_QUEUE = enumIndex++;
    private static final int SW_INPUT_QUEUE = enumIndex++;
    private static final int HW_OUTPUT_QUEUE = enumIndex++;
    private static final int SW_OUTPUT_QUEUE = enumIndex++;
    /**
     * TOTAL_COUNT is 28, the length of the extended tables created next.
     */
    private static final int TOTAL_COUNT = enumIndex ;

    static String[] extendedNames = new String[enumIndex] ;
    static String[] extendedShortNames = new String[enumIndex] ;

    public static final String BIT_RATES_TITLE = "Bit Rates";

    /**
     * Static, so all instances share it and every constructor call replaces it. createGraphs also
     * sets it to the table of the interface whose graphs it builds.
     */
    public static String[] activeNames = null;
    static String[] activeShortNames = null;

    /**
     * Maps a full counter name to its Measure and is shared by all instances; several names share
     * one Measure object. getUnitOfMeasure looks names up here, so each key must match its entry
     * in the name tables exactly.
     */
    static Hashtable thresholds = new Hashtable();

    /**
     * Fills the name tables slot by slot, with each short name in the same slot as its full name.
     * This matters because the base class's indexOfName and indexOfShortName return positions that
     * must line up with counters and observers.
     */
    static
    {
        baseNames[IN_PACKET_COUNT] = "Input Packet Count";
        baseNames[IN_BYTE_COUNT] = "Input Byte Count";
        baseNames[OUT_PACKET_COUNT] = "Output Packet Count";
        baseNames[OUT_BYTE_COUNT] = "Output Byte Count";
        
        baseNames[IN_PACKET_RATE] ="Input Packet Rate";
        baseNames[IN_BIT_RATE] = "Input Bit Rate";
        baseNames[OUT_PACKET_RATE] = "Output Packet Rate";
        baseNames[OUT_BIT_RATE] = "Output Bit Rate";
        baseNames[IN_ERRORS] = "Input Errors";
        baseNames[NO_BUFFER] = "No Buffer";
        baseNames[RECEIVED_BROADCASTS] = "Received Broadcasts";
        baseNames[RUNTS] = "Runts";
        baseNames[GIANTS] = "Giants";
        baseNames[CRC] = "CRC";
        baseNames[FRAME] = "Frame";
        baseNames[OVERRUN] = "Overrun";
        baseNames[UNDERRUNS] = "Underruns";

        baseNames[DROP_PACKET_COUNT] = "Drop Packet Count";
        

        baseShortNames[IN_PACKET_COUNT]= "IPC";
        baseShortNames[IN_BYTE_COUNT] = "IBC";
        baseShortNames[OUT_PACKET_COUNT] = "OPC";
        baseShortNames[OUT_BYTE_COUNT] = "OBC";
        baseShortNames[IN_PACKET_RATE] = "IPR";
        baseShortNames[IN_BIT_RATE] = "IBR";
        baseShortNames[OUT_PACKET_RATE] = "OPR";
        baseShortNames[OUT_BIT_RATE] = "OBR";
        baseShortNames[IN_ERRORS] = "IERR";
        baseShortNames[NO_BUFFER] = "NB";
        baseShortNames[RECEIVED_BROADCASTS] = "RB";
        baseShortNames[RUNTS] = "RNT";
        baseShortNames[GIANTS] ="GNT"; 
        baseShortNames[CRC] = "CRC";
        baseShortNames[FRAME] = "FRM";
        baseShortNames[OVERRUN] ="OR";
        baseShortNames[UNDERRUNS] = "UR";

        baseShortNames[DROP_PACKET_COUNT] = "DPC";
        
        extendedNames[IN_PACKET_COUNT] = "Input Packet Count";
        extendedNames[IN_BYTE_COUNT] = "Input Byte Count";
        extendedNames[OUT_PACKET_COUNT] = "Output Packet Count";
        extendedNames[OUT_BYTE_COUNT] = "Output Byte Count";
        extendedNames[IN_PACKET_RATE] ="Input Packet Rate";
        extendedNames[IN_BIT_RATE] = "Input Bit Rate";
        extendedNames[OUT_PACKET_RATE] = "Output Packet Rate";
        extendedNames[DROP_PACKET_COUNT] = "Drop Packet Count";
        
        extendedNames[OUT_BIT_RATE] = "Output Bit Rate";
        extendedNames[IN_ERRORS] = "Input Errors";
        extendedNames[NO_BUFFER] = "No Buffer";
        extendedNames[RECEIVED_BROADCASTS] = "Received Broadcasts";
        extendedNames[RUNTS] = "Runts";
        extendedNames[GIANTS] = "Giants";
        extendedNames[CRC] = "CRC";
        extendedNames[FRAME] = "Frame";
        extendedNames[OVERRUN] = "Overrun";
        extendedNames[UNDERRUNS] = "Underruns";
        extendedNames[OUT_ERRORS] = "Output Errors";
        extendedNames[COLLISIONS] = "Collisions";
        extendedNames[LATE_COLLISIONS] ="Late Collisions";
        extendedNames[RESETS] = "Resets";
        extendedNames[DEFERRED] = "Deferred";
        extendedNames[LOST_CARRIER] = "Lost Carrier";
        extendedNames[HW_INPUT_QUEUE] = "Hardware Input Queue";
        extendedNames[SW_INPUT_QUEUE] = "Software Input Queue";
        extendedNames[HW_OUTPUT_QUEUE] = "Hardware Output Queue";
        extendedNames[SW_OUTPUT_QUEUE] = "Software Output Queue";

        extendedShortNames[IN_PACKET_COUNT]= "IPC";
        extendedShortNames[IN_BYTE_COUNT] = "IBC";
        extendedShortNames[OUT_PACKET_COUNT] = "OPC";
        extendedShortNames[OUT_BYTE_COUNT] = "OBC";
        extendedShortNames[IN_PACKET_RATE] = "IPR";
        extendedShortNames[IN_BIT_RATE] = "IBR";
        extendedShortNames[OUT_PACKET_RATE] = "OPR";
        extendedShortNames[DROP_PACKET_COUNT] = "DPC";
        
        extendedShortNames[OUT_BIT_RATE] = "OBR";
        extendedShortNames[IN_ERRORS] = "IERR";
        extendedShortNames[NO_BUFFER] = "NB";
        extendedShortNames[RECEIVED_BROADCASTS] = "RB";
        extendedShortNames[RUNTS] = "RNT";
        extendedShortNames[GIANTS] ="GNT"; 
        extendedShortNames[CRC] = "CRC";
        extendedShortNames[FRAME] = "FRM";
        extendedShortNames[OVERRUN] ="OR";
        extendedShortNames[UNDERRUNS] = "UR";
        extendedShortNames[OUT_ERRORS] ="OERR";
        extendedShortNames[COLLISIONS] ="COLL";
        extendedShortNames[LATE_COLLISIONS] ="LCOLL";
        extendedShortNames[RESETS] ="RST";
        extendedShortNames[DEFERRED] ="DEF";
        extendedShortNames[LOST_CARRIER] ="LC";
        extendedShortNames[HW_INPUT_QUEUE] = "HIQ";
        extendedShortNames[SW_INPUT_QUEUE] = "SIQ";
        extendedShortNames[HW_OUTPUT_QUEUE] = "HOQ";
        extendedShortNames[SW_OUTPUT_QUEUE] = "SOQ";

        Measure packetCountMeasure = null;
        Measure byteCountMeasure = null;
        Measure errorMeasure = null;
        Measure packetRateMeasure = null;
        Measure bitRateMeasure = null;
        Measure resetMeasure = null;
        Measure queueMeasure = null;

        try
        {
            packetCountMeasure = new Measure(2,108);
            byteCountMeasure = new Measure(1,108);
            errorMeasure = new Measure(2,105);
            packetRateMeasure = new Measure(2,20,
                                            105);
            bitRateMeasure = new Measure(0,20,
                                         105);
            resetMeasure = new Measure(10,108);
            queueMeasure = new Measure(4,105);
            }
        catch (Exception e)
            {

            }

        // Keys repeat the full names as literals instead of reading the tables, so renaming a
        // counter also needs the matching key changed here.
        thresholds.put("Input Packet Count",packetCountMeasure);
        thresholds.put("Input Byte Count",byteCountMeasure);
        thresholds.put("Output Packet Count",packetCountMeasure);
        thresholds.put("Output Byte Count",byteCountMeasure);
        thresholds.put("Input Packet Rate",packetRateMeasure);
        thresholds.put("Input Bit Rate",bitRateMeasure);
        thresholds.put("Output Packet Rate",packetRateMeasure);
        thresholds.put("Output Bit Rate",bitRateMeasure);
        thresholds.put("Input Errors",errorMeasure);
        thresholds.put("No Buffer",errorMeasure);
        thresholds.put("Received Broadcasts",errorMeasure);

        thresholds.put("Drop Packet Count", packetCountMeasure);
        
        thresholds.put("Runts",errorMeasure);
        thresholds.put("Giants",errorMeasure);
        thresholds.put("CRC",errorMeasure);
        thresholds.put("Frame",errorMeasure);
        thresholds.put("Overrun",errorMeasure);
        thresholds.put("Underruns",errorMeasure);
        thresholds.put("Output Errors",errorMeasure);
        thresholds.put("Collisions",errorMeasure);
        thresholds.put("Late Collisions",errorMeasure);

        thresholds.put("Resets",resetMeasure);
        thresholds.put("Deferred",errorMeasure);
        thresholds.put("Lost Carrier",resetMeasure);

        thresholds.put("Hardware Input Queue",queueMeasure);
        thresholds.put("Software Input Queue",queueMeasure);
        thresholds.put("Hardware Output Queue",queueMeasure);
        thresholds.put("Software Output Queue",queueMeasure);

    }

    private boolean enabled = true;

    /**
     * The DisplayOptions accessors below are backed by interface state: visibility is adminUp and
     * operUp together, selection and setVisible use adminUp, collapse uses operUp, and the title
     * and second label are the address and mask from the last parseUpdate.
     */
    public boolean isVisible()
    {
        return operUp&&adminUp;
    }

    public String getTitle()
    {
        return ipAddress;
    }

    public String getLabel2()
    {
        return netmask;
    }

    public boolean isSelected()
    {
        return adminUp;
    }

    public void setVisible(boolean isVisible)
    {
        adminUp = isVisible;
    }

    public boolean isCollapsed()
    {
        return operUp;
    }

    public void setCollapsed(boolean isCollapsed)
    {
        operUp = isCollapsed;
    }


    /**
     * The chosen table also becomes the shared activeNames for every instance. initialize is
     * called again after super because the base constructor sized the arrays to zero; this call
     * replaces counters and observers with arrays of 28 or 18 slots.
     */
    public GraphableInterface(String type, String name, boolean detailed)
    {
        super(interfacePrefix + name);

        if (detailed)
            {
                activeNames = extendedNames;
                activeShortNames = extendedShortNames;
            }
        else
            {
                activeNames = baseNames;
                activeShortNames = baseShortNames;
            }

        this.initialize(activeNames.length, activeNames, activeShortNames);

        ifType = type;
        ifName = name;

        this.detailed = detailed;

        // Bounded by this.counters.length, which equals the chosen table length, so each short
        // name gets exactly its own slot.
        for(int i=0;i<this.counters.length;i++)
            {
                indexByName.put(this.activeShortNames[i], new Integer(i));
            }

    }

    public String getName() {
        return ifName;
    }

    /**
     * Keeps description in step with the name so getLabel shows the new name; graphs already built
     * keep the old name in their titles, because the title string was concatenated at creation.
     */
    public void setName(String name)
    {
        ifName = name;
        description = interfacePrefix+name;
    }

    /**
     * Matches when both the type and the name equal the other interface's, ignoring case, so
     * "Inside" and "inside" match. item must be a GraphableInterface, or the cast throws
     * ClassCastException.
     */
    public boolean accepts(IdsItem item)
    {
        GraphableInterface holder = (GraphableInterface)item;

        if (ifType.equalsIgnoreCase(holder.ifType) &&
            ifName.equalsIgnoreCase(holder.ifName))
            return true;

        return false;
    }

    /**
     * Expects fields separated by '|'. StringTokenizer drops empty fields, so "||" yields no empty
     * token and shifts every later position. The first two fields are skipped, the third and
     * fourth are the admin and oper status, and only the word UP, in any case, counts as up.
     */
    public void parseUpdate(String data)
    {
        StringTokenizer tokens = new StringTokenizer(data,"|");

        String temp = tokens.nextToken();

        temp = tokens.nextToken();

        // Administrative and operational status.
        temp = tokens.nextToken();
        if (temp.equalsIgnoreCase("UP"))
            adminUp = true;
        else
            adminUp = false;

       	temp = tokens.nextToken();
        if (temp.equalsIgnoreCase("UP"))
            operUp = true;
        else
            operUp = false;

        // Counters are zeroed before reading, so a counter missing from this update is recorded as
        // 0 by flushCounters instead of keeping its previous value.
        for (int i=0;i<this.counters.length;i++)
            {
                counters[i] = 0;
            }

        // get IP and netmask
        temp = tokens.nextToken();
        // When the field after the statuses is IP, the next token is either the address, followed
        // by one skipped token and then the mask, or MASK itself when there is no address. Any
        // other word here is consumed and leaves the previous address and mask in place.
        if (temp.equalsIgnoreCase("IP"))
            {
                temp = tokens.nextToken();
                if (!temp.equalsIgnoreCase("MASK"))
                    {
                        ipAddress = temp;
                        temp = tokens.nextToken();
                        netmask = tokens.nextToken();
                    }
                else // No IP
                    {
                        ipAddress = "";
                        netmask = "";
                    }
            }

        // Only read counters if the interface is operationally
        // and administratively up.
        if(operUp && adminUp)
	  {
            // Reached only when both statuses are UP; otherwise the zeroed counters are not
            // flushed and the history gets no sample for this update.
            String counterName = null;
            String counterValue = null;
            
            int index = -1;
            Integer intgeerIndex = null;
            
            // Counters follow as name/value pairs. Example: with "UP|UP|IP|MASK|IPC|42|XYZ|9"
            // after the first two fields, the address and mask are cleared, counters[0] becomes 42
            // and the unknown XYZ has its 9 skipped; flushCounters then appends every bound
            // counter at level 0. A trailing name with no value, or a non-numeric value, ends
            // parsing with the tokenizer's or parseLong's exception.
            while (tokens.hasMoreTokens())
                {
                    counterName = tokens.nextToken();
                    intgeerIndex = (Integer)indexByName.get(counterName);
                    if(intgeerIndex!=null)
                        {
                            index = intgeerIndex.intValue();
                            counterValue = tokens.nextToken();
                            counters[index] = Long.parseLong(counterValue);
                        }
                    else   // Don't know this counter
                        {
                            temp = tokens.nextToken(); // pop this value off
                        }
                }
            
            // Flush counter values to buffer       
            flushCounters();

            // Parse MH variables
            parseCountersFrom(tokens);
	  }
    }

    /**
     * Appends "interface%20", the name, "%20" and clientPath to the base history URL; ifName is
     * inserted as is, while spaces in the fixed parts are written as %20.
     */
    public String buildUrl(String device, int interval)
    {
        String url = buildHistoryUrl()+"interface%20"+ifName+"%20"+clientPath;

        return url;
    }

    /**
     * Builds the graphs on first use, when the list is empty, and returns a new Vector holding the
     * same Graph objects, so callers can change the returned list without touching this one.
     * synchronized keeps two first callers from building the set twice.
     */
    public synchronized Vector getGraphs()
    {
        Vector panels = new Vector();

        if (graphs == null)
            graphs = new Vector();

        if (graphs.size() == 0 ) createGraphs();

        for (Enumeration eGraphs = graphs.elements();
             eGraphs.hasMoreElements();)
            {
                panels.addElement((Graph) eGraphs.nextElement());
            }

        return panels;
     }

    /**
     * Each call appends a full new set, which is why getGraphs calls it only on an empty list.
     * activeNames is reset first because another instance's constructor may have replaced the
     * shared table since this one was built. The first five graphs are always added; the rest need
     * multi-context mode, and the four that use indices 18 and up also need detailed, because
     * those slots exist only in extendedNames.
     */
    public synchronized void createGraphs()
    {
        activeNames = detailed ? extendedNames : baseNames;
        createByteCounts();
        createPacketCounts();
        createPacketRates();
        createBitRates();
        createDropPacketCount();
    
        AppContext dm = AppContext.getInstance();
        if( dm.isMultiContextMode())
        {
            createBufferResources();
            createPacketErrors();
            createMiscellaneous();

            if (detailed)
            {
                createCollisionCounts();
                createLostConnectivity();
                createInputQueue();
                createOutputQueue();
            }
        }
    }


    /**
     * Each create method follows one pattern: a Graph keyed "Interface <name>|<title>", one Metric
     * per counter named from activeNames, failures logged through ErrorLog, and the graph added to
     * the list even if a series could not be added.
     */
    private synchronized void createPacketRates()
    {
        packetRatesGraph =new Graph("Packet Rates","Interface "+ifName+
            "|" +"Packet Rates");

        try
        {
            packetRatesGraph.addSeries(new Metric(activeNames[IN_PACKET_RATE],this));
            packetRatesGraph.addSeries(new Metric(activeNames[OUT_PACKET_RATE],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createPacketRates:"+
                                        e.getMessage());
             }

        graphs.addElement(packetRatesGraph);
    }

    private synchronized void createBitRates()
    {
        bitRatesGraph =new Graph(BIT_RATES_TITLE,"Interface "+ifName+
                                 "|"+BIT_RATES_TITLE);

        try
        {
            bitRatesGraph.addSeries(new Metric(activeNames[IN_BIT_RATE],this));
            bitRatesGraph.addSeries(new Metric(activeNames[OUT_BIT_RATE],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createBitRates:"+
                                        e.getMessage());
             }

        graphs.addElement(bitRatesGraph);
    }


    private synchronized void createByteCounts()
    {
        byteCountsGraph= new Graph("Byte Counts","Interface "+ifName+
            "|"+"Byte Counts");

        try
        {
            byteCountsGraph.addSeries(new Metric(activeNames[IN_BYTE_COUNT],this));
            byteCountsGraph.addSeries(new Metric(activeNames[OUT_BYTE_COUNT],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createByteCounts:"+
                                        e.getMessage());
             }

        graphs.addElement(byteCountsGraph);
    }

    private synchronized void createPacketCounts()
    {
        packetCountsGraph = new Graph("Packet Counts","Interface "+ifName+
            "|"+"Packet Counts");

        try
            {
                packetCountsGraph.addSeries(new Metric(activeNames[IN_PACKET_COUNT],this));
                packetCountsGraph.addSeries(new Metric(activeNames[OUT_PACKET_COUNT],this));
            }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createPacketCounts:"+
                                        e.getMessage());
             }
        graphs.addElement(packetCountsGraph);
    }

    private synchronized void createBufferResources()
    {
        bufferGraph = new Graph("Buffer Resources","Interface "+ifName+
            "|"+"Buffer Resources");

        try
        {
            bufferGraph.addSeries(new Metric(activeNames[OVERRUN],this));
            bufferGraph.addSeries(new Metric(activeNames[UNDERRUNS],this));
            bufferGraph.addSeries(new Metric(activeNames[NO_BUFFER],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createBufferResources:"+
                                        e.getMessage());
             }

        graphs.addElement(bufferGraph);
    }

    private synchronized void createPacketErrors()
    {
        packetErrorsGraph = new Graph("Packet Errors","Interface "+ifName+
            "|"+"Packet Errors");

        try
        {
            packetErrorsGraph.addSeries(new Metric(activeNames[CRC],this));
            packetErrorsGraph.addSeries(new Metric(activeNames[FRAME],this));
            packetErrorsGraph.addSeries(new Metric(activeNames[IN_ERRORS],this));
            packetErrorsGraph.addSeries(new Metric(activeNames[RUNTS],this));
            packetErrorsGraph.addSeries(new Metric(activeNames[GIANTS],this));

            // DEFERRED is index 22, outside the 18-entry base table, so it is added only in
            // detailed mode.
            if (detailed)
            {
                packetErrorsGraph.addSeries(new Metric(activeNames[DEFERRED],this));
            }
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createPacketErrors:"+
                                        e.getMessage());
             }

        graphs.addElement(packetErrorsGraph);
    }

    private synchronized void createMiscellaneous()
    {
        miscGraph = new Graph("Miscellaneous","Interface "+ifName+
            "|"+"Miscellaneous");
        try
        {
            miscGraph.addSeries(new Metric(activeNames[RECEIVED_BROADCASTS],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createMiscellaneous:"+
                                        e.getMessage());
             }

        graphs.addElement(miscGraph);
    }

    private synchronized void createCollisionCounts()
    {
        collisionGraph = new Graph("Collision Counts","Interface "+ifName+
            "|"+"Collision Counts");
        try
        {
            collisionGraph.addSeries(new Metric(activeNames[OUT_ERRORS],this));
            collisionGraph.addSeries(new Metric(activeNames[COLLISIONS],this));
            collisionGraph.addSeries(new Metric(activeNames[LATE_COLLISIONS],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createCollisionCounts:"+
                                        e.getMessage());
             }

        graphs.addElement(collisionGraph);
    }

    private synchronized void createLostConnectivity()
    {
        lostConnGraph = new Graph("Lost Connectivity","Interface "+ifName+
            "|"+"Lost Connectivity");
        try
        {
         lostConnGraph.addSeries(new Metric(activeNames[RESETS],this));
         lostConnGraph.addSeries(new Metric(activeNames[LOST_CARRIER],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createLostConnectivity:"+
                                        e.getMessage());
             }

        graphs.addElement(lostConnGraph);
    }

    private synchronized void createInputQueue()
    {
        inputQueueGraph = new Graph("Input Queue","Interface "+ifName+
                "|"+"Input Queue");
        try
        {
         inputQueueGraph.addSeries(new Metric(activeNames[HW_INPUT_QUEUE],this));
         inputQueueGraph.addSeries(new Metric(activeNames[SW_INPUT_QUEUE],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createInputQueue:"+
                                        e.getMessage());
             }

        graphs.addElement(inputQueueGraph);
    }

    private synchronized void createOutputQueue()
    {
        outputQueueGraph = new Graph("Output Queue","Interface "+ifName+
            "|"+"Output Queue");

        try
        {
         outputQueueGraph.addSeries(new Metric(activeNames[HW_OUTPUT_QUEUE],this));
         outputQueueGraph.addSeries(new Metric(activeNames[SW_OUTPUT_QUEUE],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:createOutputQueue:"+
                                        e.getMessage());
             }
        graphs.addElement(outputQueueGraph);
    }

    private synchronized void createDropPacketCount()
    {
        dropGraph = new Graph("Drop Packet Count","Interface "+ifName+
            "|"+"Drop Packet Count");
        try
        {
            dropGraph.addSeries(new Metric(activeNames[DROP_PACKET_COUNT],this));
        }
        catch (Exception e)
             {
                 ErrorLog.log("GraphableInterface:DropPacketCount:"+
                                        e.getMessage());
             }

        graphs.addElement(dropGraph);
    }

    /**
     * Set by the create methods; the multi-context and detailed graphs stay null whenever
     * createGraphs skips them.
     */
    private Graph packetRatesGraph;
    private Graph bitRatesGraph;
    private Graph byteCountsGraph;
    private Graph packetCountsGraph;
    private Graph bufferGraph;
    private Graph packetErrorsGraph;
    private Graph miscGraph;
    private Graph collisionGraph;
    private Graph lostConnGraph;
    private Graph inputQueueGraph;
    private Graph outputQueueGraph;
    private Graph dropGraph;

    /**
     * Sets range index 1 on every built graph, where disableGraphs sets 4. Both expect
     * createGraphs to have run in multi-context mode, since bufferGraph, packetErrorsGraph and
     * miscGraph are dereferenced without a null check; the four detailed graphs are touched only
     * when detailed is true.
     */
    public void enableGraphs()
    {
        packetRatesGraph.setRangeIndex(1);
        bitRatesGraph.setRangeIndex(1);
        byteCountsGraph.setRangeIndex(1);
        packetCountsGraph.setRangeIndex(1);
        dropGraph.setRangeIndex(1);
        bufferGraph.setRangeIndex(1);
        packetErrorsGraph.setRangeIndex(1);
        miscGraph.setRangeIndex(1);
        if (detailed)
        {
            collisionGraph.setRangeIndex(1);
            lostConnGraph.setRangeIndex(1);
            inputQueueGraph.setRangeIndex(1);
            outputQueueGraph.setRangeIndex(1);
        }
    }

    public void disableGraphs()
    {
        packetRatesGraph.setRangeIndex(4);
        bitRatesGraph.setRangeIndex(4);
        byteCountsGraph.setRangeIndex(4);
        packetCountsGraph.setRangeIndex(4);
        dropGraph.setRangeIndex(4);
        bufferGraph.setRangeIndex(4);
        packetErrorsGraph.setRangeIndex(4);
        miscGraph.setRangeIndex(4);
        if (detailed)
        {
            collisionGraph.setRangeIndex(4);
            lostConnGraph.setRangeIndex(4);
            inputQueueGraph.setRangeIndex(4);
            outputQueueGraph.setRangeIndex(4);
        }
    }

    /**
     * Returns the shared Measure for a full counter name such as "Runts", or null for a name that
     * is not in the table.
     */
    public Measure getUnitOfMeasure(String series)
    {
        return (Measure)thresholds.get(series);
    }
}
