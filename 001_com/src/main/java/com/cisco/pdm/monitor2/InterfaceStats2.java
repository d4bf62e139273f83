/*
 * Tracks one interface's traffic counts, rates, error counts, link and line status and IP address,
 * and fills them from a pipe-separated device response. A static block numbers eleven stats and
 * builds parallel label and code arrays plus two lookups: response code to array index, used while
 * parsing, and label to Measure, used when a graph series asks for its query. parseResponse clears
 * the values, reads status and address, and stores code/value pairs. It records them only while
 * both link and line are up and passes any trailing metric-history text to parseMetricTokens.
 * getGroups builds five GraphData groups on first use, their series bound back to this monitor by
 * label, and the JSON getters read the same values array.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.DeviceContext;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class InterfaceStats2 extends HistoryMonitor implements FlagHolder{

    /**
     * A counter used only by the static block to hand out consecutive indices; it ends at 11.
     */
    private static int nextIndex;

    public static String INTERFACE_PREFIX = "Interface ";
    /**
     * Each index is set in the static block in declaration order, from INPUT_PACKET_COUNT = 0 to
     * OUTPUT_ERROR_COUNT = 10, and is used for values, STAT_LABELS and STAT_CODES alike.
     */
    private static final int INPUT_PACKET_COUNT;
    private static final int INPUT_BYTE_COUNT;
    private static final int OUTPUT_PACKET_COUNT;
    private static final int OUTPUT_BYTE_COUNT;
    private static final int DROP_PACKET_COUNT;

    private static final int INPUT_PACKET_RATE;
    private static final int INPUT_BIT_RATE;
    private static final int OUTPUT_PACKET_RATE;
    private static final int OUTPUT_BIT_RATE;

    private static final int INPUT_ERROR_COUNT;
    private static final int OUTPUT_ERROR_COUNT;
    private static final int STAT_COUNT;

    /**
     * STAT_LABELS and STAT_CODES are parallel arrays: the same index gives a stat's series label
     * and the code that marks its value in a response.
     */
    public static String[] STAT_LABELS;
    static String[] STAT_CODES;
    /**
     * Maps a series label to its Measure; the two error counts have no entry, so createQuery
     * returns null for them.
     */
    static Hashtable graphSpecByLabel;
    /**
     * Maps a response code such as "IBC" to its Integer index in values; parseResponse and
     * getCounterValue look codes up here.
     */
    static Hashtable indexByCode;

    static {
        nextIndex = 0;
        INPUT_PACKET_COUNT = nextIndex++;
        INPUT_BYTE_COUNT = nextIndex++;
        OUTPUT_PACKET_COUNT = nextIndex++;
        OUTPUT_BYTE_COUNT = nextIndex++;
        DROP_PACKET_COUNT = nextIndex++;

        INPUT_PACKET_RATE = nextIndex++;
        INPUT_BIT_RATE = nextIndex++;
        OUTPUT_PACKET_RATE = nextIndex++;
        OUTPUT_BIT_RATE = nextIndex++;

        INPUT_ERROR_COUNT = nextIndex++;
        OUTPUT_ERROR_COUNT = nextIndex++;
        // Taken without a further increment, so STAT_COUNT equals the number of stats, 11, and
        // sizes both arrays.
        STAT_COUNT = nextIndex;

        STAT_LABELS = new String[STAT_COUNT];
        STAT_CODES = new String[STAT_COUNT];
        graphSpecByLabel = new Hashtable();

        STAT_LABELS[INPUT_PACKET_COUNT] = "Input Packet Count";
        STAT_LABELS[INPUT_BYTE_COUNT] = "Input Byte Count";
        STAT_LABELS[OUTPUT_PACKET_COUNT] = "Output Packet Count";
        STAT_LABELS[OUTPUT_BYTE_COUNT] = "Output Byte Count";
        STAT_LABELS[DROP_PACKET_COUNT] = "Drop Packet Count";

        STAT_LABELS[INPUT_PACKET_RATE] = "Input Packet Rate";
        STAT_LABELS[INPUT_BIT_RATE] = "Input Bit Rate";
        STAT_LABELS[OUTPUT_PACKET_RATE] = "Output Packet Rate";
        STAT_LABELS[OUTPUT_BIT_RATE] = "Output Bit Rate";

        STAT_LABELS[INPUT_ERROR_COUNT] = "Input Error Count";
        STAT_LABELS[OUTPUT_ERROR_COUNT] = "Output Error Count";

        STAT_CODES[INPUT_PACKET_COUNT] = "IPC";
        STAT_CODES[INPUT_BYTE_COUNT] = "IBC";
        STAT_CODES[OUTPUT_PACKET_COUNT] = "OPC";
        STAT_CODES[OUTPUT_BYTE_COUNT] = "OBC";

        STAT_CODES[INPUT_PACKET_RATE] = "IPR";
        STAT_CODES[INPUT_BIT_RATE] = "IBR";
        STAT_CODES[OUTPUT_PACKET_RATE] = "OPR";
        STAT_CODES[OUTPUT_BIT_RATE] = "OBR";
        // Assigned out of order here, but still lands at DROP_PACKET_COUNT, index 4, because the
        // slot comes from the constant.
        STAT_CODES[DROP_PACKET_COUNT] = "DPC";
        STAT_CODES[INPUT_ERROR_COUNT] = "IERR";
        STAT_CODES[OUTPUT_ERROR_COUNT] = "OERR";

        // Preparing graphSpecs
        Measure packetSpec          = null;
        Measure bytesSpec            = null;
        Measure packetRateSpec   = null;
        Measure bitsRateSpec     = null;
        try {
        packetSpec = new Measure(2, 108);
        bytesSpec = new Measure(1, 108);
        packetRateSpec   = new Measure(2,20,105);
        bitsRateSpec     = new Measure(0,20,108);
        }
        catch (Exception e){}
        // Input and output of the same kind share one Measure, and the drop count reuses the
        // packet-count Measure.
        graphSpecByLabel.put(STAT_LABELS[INPUT_PACKET_COUNT], packetSpec);
        graphSpecByLabel.put(STAT_LABELS[INPUT_BYTE_COUNT], bytesSpec);
        graphSpecByLabel.put(STAT_LABELS[OUTPUT_PACKET_COUNT], packetSpec);
        graphSpecByLabel.put(STAT_LABELS[OUTPUT_BYTE_COUNT], bytesSpec);
        graphSpecByLabel.put(STAT_LABELS[INPUT_PACKET_RATE], packetRateSpec);
        graphSpecByLabel.put(STAT_LABELS[INPUT_BIT_RATE], bitsRateSpec);
        graphSpecByLabel.put(STAT_LABELS[OUTPUT_PACKET_RATE], packetRateSpec);
        graphSpecByLabel.put(STAT_LABELS[OUTPUT_BIT_RATE], bitsRateSpec);
        graphSpecByLabel.put(STAT_LABELS[DROP_PACKET_COUNT], packetSpec);

        // Every one of the eleven codes, error counts included, gets an index, so all of them can
        // be parsed even though only nine are graphed.
        indexByCode = new Hashtable();
        indexByCode.put(STAT_CODES[INPUT_PACKET_COUNT], new Integer(
                INPUT_PACKET_COUNT));
        indexByCode.put(STAT_CODES[INPUT_BYTE_COUNT], new Integer(
                INPUT_BYTE_COUNT));
        indexByCode.put(STAT_CODES[OUTPUT_PACKET_COUNT], new Integer(
                OUTPUT_PACKET_COUNT));
        indexByCode.put(STAT_CODES[OUTPUT_BYTE_COUNT], new Integer(
                OUTPUT_BYTE_COUNT));
        indexByCode.put(STAT_CODES[INPUT_PACKET_RATE], new Integer(
                INPUT_PACKET_RATE));
        indexByCode.put(STAT_CODES[INPUT_BIT_RATE],
                new Integer(INPUT_BIT_RATE));
        indexByCode.put(STAT_CODES[OUTPUT_PACKET_RATE], new Integer(
                OUTPUT_PACKET_RATE));
        indexByCode.put(STAT_CODES[OUTPUT_BIT_RATE], new Integer(
                OUTPUT_BIT_RATE));
        indexByCode.put(STAT_CODES[DROP_PACKET_COUNT], new Integer(
                DROP_PACKET_COUNT));
        indexByCode.put(STAT_CODES[INPUT_ERROR_COUNT],
            new Integer(INPUT_ERROR_COUNT));
        indexByCode.put(STAT_CODES[OUTPUT_ERROR_COUNT],
            new Integer(OUTPUT_ERROR_COUNT));
    }

    // Ctor
    public InterfaceStats2(String interfaceName, ServiceContext serviceContext) {
            // The monitor name becomes the prefix plus the interface name, e.g. "Interface
            // outside"; init gets the stat count and both arrays so the inherited values line up
            // with the index constants.
            super(INTERFACE_PREFIX + interfaceName, serviceContext);
        init(STAT_LABELS.length, STAT_LABELS, STAT_CODES);
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String name) {
        this.interfaceName = name;
        // Rebuilds name so it stays equal to the prefix plus the new interface name, as the
        // constructor set it.
        this.name = INTERFACE_PREFIX + interfaceName;
    }

    @Override
    public boolean acceptsChild(TrackedItem e) {
        // The argument must be an InterfaceStats2, or the cast throws ClassCastException; a match
        // is by case-insensitive name, so "outside" accepts "OUTSIDE".
        InterfaceStats2 newNs = (InterfaceStats2) e;
        return interfaceName.equalsIgnoreCase(newNs.interfaceName);
    }

    @Override
    public void parseResponse(String response) {

        String realResponse = response;
        String metricHistoryResponse = "";
        // Math.max picks whichever marker was found, since a missing one gives -1; if both appear,
        // the later one is used.
        int mIndex = Math.max(response.indexOf("|METRIC_HISTORY|"),
                 response.indexOf("|MH|"));
        if (mIndex != -1) {
            // The split keeps the marker's leading pipe in the first part, e.g.
            // "a|b|UP|UP|IPC|5|MH|x" gives "a|b|UP|UP|IPC|5|" and "MH|x".
            realResponse = response.substring(0, mIndex + 1);
            metricHistoryResponse = response.substring(mIndex + 1);
                }

        // StringTokenizer skips empty tokens, so repeated pipes never yield an empty field.
        StringTokenizer tokenizer = new StringTokenizer(realResponse, "|");
            // skip the two leading fields
            tokenizer.nextToken();
            tokenizer.nextToken();
        // link status
        String linkStatus = tokenizer.nextToken();
        // Only "UP", in any case, counts as up; any other word sets the status to down.
        if (linkStatus.equalsIgnoreCase("UP"))
            this.linkUp = true;
        else
            this.linkUp = false;

        // The line status is the fourth field, right after the link status, and is read the same
        // way.
        String lineStatus = tokenizer.nextToken();
        if (lineStatus.equalsIgnoreCase("UP"))
            lineUp = true;
        else
            lineUp = false;

        //reset tab to pull 0s for the closed interfaces
        for (int i=0; i<values.length;i++)
            values[i] = 0;
        String tok = null;
        StringTokenizer tok2 = null;
        // The fifth field is either the keyword IP, which starts an address block, or the first
        // counter code.
        tok = tokenizer.nextToken();//IP or a counter code
        if (tok.equalsIgnoreCase("IP")) {
            tok = tokenizer.nextToken();
            // When MASK follows IP directly, no address was sent, and both address and mask are
            // cleared.
            if (!tok.equalsIgnoreCase("MASK")){
            ipAddress = tok;
            tokenizer.nextToken(); //MASK
            mask = tokenizer.nextToken();
            }else {
            ipAddress = "";
            mask = "";
            }
        } else {
            // With no address block and the interface down, the method returns before reading any
            // value, so nothing is recorded.
            if (!isEnabled())
            	return;

            // An unknown first code leaves its value token for the loop below, where the lookup
            // fails and it is skipped.
            Integer index = (Integer) indexByCode.get(tok);
            if (index != null)
                values[index.intValue()] = Long.parseLong(tokenizer.nextToken());
        }

        // With an address block, the address and mask are still updated while the interface is
        // down, but no counters are read or recorded.
        if (!isEnabled())
        	return;
        
        // The rest comes in code/value pairs; a token that is not a known code is skipped on its
        // own, one token at a time.
        while (tokenizer.hasMoreTokens()) {
            tok = tokenizer.nextToken();
            Integer i = (Integer) indexByCode.get(tok);
            if (i == null)
                continue;
            // A non-numeric value throws NumberFormatException, and a known code with no token
            // after it throws NoSuchElementException.
            values[i.intValue()] = Long.parseLong(tokenizer.nextToken());
                }
        // Values are recorded before the metric history is parsed; that history text begins with
        // the marker word, e.g. "MH".
        recordAll();
        parseMetricTokens(new StringTokenizer(metricHistoryResponse, "|"));
    }

    @Override
    public String buildKey(String metricName, int context) {
        // The key depends only on the interface name, e.g. the prefix plus "interface outside "
        // plus CLIENT_NAME; metricName and context are ignored.
        return this.getCommandPrefix() + "interface " + interfaceName + " "
                + CLIENT_NAME;
    }


    @Override
    public synchronized Vector getGroups() {
        Vector vector = new Vector();
        if (graphs == null) {
            graphs = new Vector();
         }
         if (graphs.size() == 0) {
            createGraphs();
         }
        Enumeration groups = graphs.elements();
        while (groups.hasMoreElements()) {
            GraphData nextGroup = (GraphData) groups.nextElement();
            vector.addElement(nextGroup);
        }
            return vector;
        }

    /**
     * Each call appends five more graphs and reassigns the graph fields; getGroups calls it only
     * when the list is empty.
     */
    public synchronized void createGraphs() {
        createByteCountsGraph();
        createPacketCountsGraph();
        createPacketRatesGraph();
        createBitRatesGraph();
        createDropCountGraph();
        }

    private synchronized void createPacketRatesGraph() {
        // The graph id is the interface name joined to the graph title with a pipe, and each
        // series is bound to this monitor by its label.
        packetRatesGraph = new GraphData("Packet Rates",
                "Interface " + interfaceName + "|Packet Rates", dataSource);
        try {
            packetRatesGraph.addSeries(new MetricBinding(
                    STAT_LABELS[INPUT_PACKET_RATE], this));
            packetRatesGraph.addSeries(new MetricBinding(
                    STAT_LABELS[OUTPUT_PACKET_RATE], this));
        } catch (Exception except) {
            // If adding a series fails, the error is logged and the graph is still added with the
            // series added before the failure.
            DeviceContext.logError("GraphableVLAN:createPacketRates:"
                    + except.getMessage());
        }
        graphs.addElement(packetRatesGraph);
        }

    private synchronized void createBitRatesGraph() {
        bitRatesGraph = new GraphData("Bit Rates", "Interface " + interfaceName
                + "|Bit Rates", dataSource);
        try {
            bitRatesGraph
                    .addSeries(new MetricBinding(STAT_LABELS[INPUT_BIT_RATE],
                            this));
            bitRatesGraph.addSeries(new MetricBinding(
                    STAT_LABELS[OUTPUT_BIT_RATE], this));
        } catch (Exception except) {
            DeviceContext.logError("GraphableVLAN:createBitRates:"
                    + except.getMessage());
        }
        graphs.addElement(bitRatesGraph);
    }

    private synchronized void createDropCountGraph() {
        dropCountGraph = new GraphData("Drop Packet Count", "Interface "
                + interfaceName + "|Drop Packet Count", dataSource);
        try {
            dropCountGraph.addSeries(new MetricBinding(
                    STAT_LABELS[DROP_PACKET_COUNT], this));
        } catch (Exception except) {
            DeviceContext.logError("GraphableVLAN:DropPacketCount:"
                    + except.getMessage());
        }
        graphs.addElement(dropCountGraph);
        }

    private synchronized void createByteCountsGraph() {
        byteCountsGraph = new GraphData("Byte Counts", "Interface "
                + interfaceName + "|Byte Counts", dataSource);
        try {
            byteCountsGraph.addSeries(new MetricBinding(
                    STAT_LABELS[INPUT_BYTE_COUNT], this));
            byteCountsGraph.addSeries(new MetricBinding(
                    STAT_LABELS[OUTPUT_BYTE_COUNT], this));
        } catch (Exception except) {
            DeviceContext.logError("GraphableVLAN:createByteCounts:"
                    + except.getMessage());
        }
        graphs.addElement(byteCountsGraph);
    }

    private synchronized void createPacketCountsGraph() {
        packetCountsGraph = new GraphData("Packet Counts", "Interface "
                + interfaceName + "|Packet Counts", dataSource);
        try {
            packetCountsGraph.addSeries(new MetricBinding(
                    STAT_LABELS[INPUT_PACKET_COUNT], this));
            packetCountsGraph.addSeries(new MetricBinding(
                    STAT_LABELS[OUTPUT_PACKET_COUNT], this));
        } catch (Exception except) {
            DeviceContext.logError("GraphableVLAN:createPacketCounts:"
                    + except.getMessage());
        }
        graphs.addElement(packetCountsGraph);
    }

    /**
     * The graphs must already exist, through getGroups or createGraphs, because the five graph
     * fields are null until then.
     */
    public void setGraphsPeriodShort() {
        packetRatesGraph.setState(1);
        bitRatesGraph.setState(1);
        byteCountsGraph.setState(1);
        packetCountsGraph.setState(1);
        dropCountGraph.setState(1);
    }

    public void setGraphsPeriodLong() {
        packetRatesGraph.setState(4);
        bitRatesGraph.setState(4);
        byteCountsGraph.setState(4);
        packetCountsGraph.setState(4);
        dropCountGraph.setState(4);
    }

    public long getCounterValue(String key) {
        // The key must be one of STAT_CODES such as "OBC"; any other key gives a null lookup, and
        // unboxing it throws NullPointerException.
        return values[((Integer) indexByCode.get(key)).intValue()];
    }

    @Override
    public Measure createQuery(String aSeriesName) {
        // Returns the Measure for a series label, or null for a label with no entry, such as
        // either error count.
        return (Measure) graphSpecByLabel.get(aSeriesName);
    }

    @JsonProperty("inputPacketCount")
    public long getInputPacketCount() {
        return values[InterfaceStats2.INPUT_PACKET_COUNT];
    }

    @JsonProperty("inputByteCount")
    public long getInputByteCount() {
        return values[InterfaceStats2.INPUT_BYTE_COUNT];
    }

    @JsonProperty("outputPacketCount")
    public long getOutputPacketCount() {
        return values[InterfaceStats2.OUTPUT_PACKET_COUNT];
    }

    @JsonProperty("outputByteCount")
    public long getOutputByteCount() {
        return values[InterfaceStats2.OUTPUT_BYTE_COUNT];
    }

    @JsonProperty("dropPacketCount")
    public long getDropPacketCount() {
        return values[InterfaceStats2.DROP_PACKET_COUNT];
    }

    @JsonProperty("inputPacketRate")
    public long getInputPacketRate() {
        return values[InterfaceStats2.INPUT_PACKET_RATE];
    }

    @JsonProperty("inputBitRate")
    public long getInputBitRate() {
        return values[InterfaceStats2.INPUT_BIT_RATE];
    }

    @JsonProperty("outputPacketRate")
    public long getOutputPacketRate() {
        return values[InterfaceStats2.OUTPUT_PACKET_RATE];
    }

    @JsonProperty("outputBitRate")
    public long getOutputBitRate() {
        return values[InterfaceStats2.OUTPUT_BIT_RATE];
    }

    @JsonProperty("inputErrorCount")
    public long getInputErrorCount() {
        return values[InterfaceStats2.INPUT_ERROR_COUNT];
    }

    @JsonProperty("outputErrorCount")
    public long getOutputErrorCount() {
        return values[InterfaceStats2.OUTPUT_ERROR_COUNT];
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VLAN;
    }

    @Override
    public boolean isEnabled() {
        // True only when both link and line are up; parseResponse uses this to decide whether to
        // read and record counters.
        return linkUp && lineUp;
    }

    @Override
    @JsonProperty("ipAddress")
    public String getTitle3() {
        return ipAddress;
    }

    @Override
    @JsonProperty("mask")
    public String getDescription() {
        return mask;
    }

    @Override
    @JsonProperty("linkStatus")
    public boolean isReadOnly() {
        return linkUp;
    }

    @Override
    public void setEnabled(boolean status) {
        // Only the link flag is set here, so isEnabled still needs the line flag to be up as well.
        linkUp = status;
    }

    @Override
    @JsonProperty("lineStatus")
    public boolean isActive() {
        return lineUp;
    }

    @Override
    public void setActive(boolean active) {
        this.lineUp = active;
    }

    /**
     * Set by the create methods and null until the graphs are built; the period setters depend on
     * them.
     */
    private GraphData packetCountsGraph;
    private GraphData byteCountsGraph;
    private GraphData packetRatesGraph;
    private GraphData bitRatesGraph;
    private GraphData dropCountGraph;
    //~ Instance fields

    private String interfaceName;
    /**
     * Address and mask stay empty until a response with an IP block arrives, and become empty
     * again when one comes with no address.
     */
    private String ipAddress  = "";
    private String mask       = "";
    private boolean lineUp   = false;
    private boolean linkUp  = false;
    
    /**
     * Starts with room for the five graphs that createGraphs adds.
     */
    private Vector graphs = new Vector(5);

}
