/*
 * Tracks one interface's link and line state, its address, and a fixed set of traffic and error
 * counters parsed from pipe-separated poll responses, and exposes them as JSON getters and as
 * graph series. Counter slots are numbered by a static counter in declaration order. Static label
 * arrays map each slot to a long label, used for graphs and formats, and a short label, used as
 * the key in responses. The constructor picks the basic or extended label set, parseResponse fills
 * the values array and records it, and getGroups builds the GraphData list once; its series bind
 * back to this object by long label. Polling speed changes are then pushed onto those graphs.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Monitors the traffic and error counters of a single interface.
 */
public class InterfaceStats extends HistoryMonitor implements FlagHolder {
    /**
     * These constants serve as label-array entries, formatsByLabel keys and series names, so all
     * three use identical strings.
     */
    public static final String INPUT_BYTE_COUNT_LABEL            = "Input Byte Count";
    public static final String OUTPUT_BYTE_COUNT_LABEL           = "Output Byte Count";
    public static final String INPUT_PACKET_RATE_LABEL           = "Input Packet Rate";
    public static final String OUTPUT_PACKET_RATE_LABEL          = "Output Packet Rate";
    public static final String INPUT_BIT_RATE_LABEL              = "Input Bit Rate";
    public static final String OUTPUT_BIT_RATE_LABEL             = "Output Bit Rate";

    /**
     * Prefix of the monitor name passed to super and of every graph id; for example, interface
     * eth0 gives "Interface eth0".
     */
    public static final String       INTERFACE_PREFIX         = "Interface ";
    /**
     * Device id that acceptsChild compares case-insensitively and that getInterface uses for its
     * lookup.
     */
    public       String              deviceId;
    /**
     * Used in buildKey and in each graph id; change it through setInterfaceName so that the
     * inherited name follows.
     */
    private      String              interfaceName;
    
    @JsonProperty(value="interface")
    @Codec(kind = ObjectType.INTERFACE)
    public ConfigObject getInterface(){
        // Looked up on each call through the current device by deviceId and never stored, so the
        // serialized interface depends on which device is current at serialization time.
        return MainFrameController.currentDevice().findInterface(deviceId);
    }
    
    
    // This maps the names present in the responses to indexes into the values array.
    protected Hashtable          indexByName              = new Hashtable();

    /**
     * Each getter below reads one slot of the inherited values array by its fixed index.
     * parseResponse resets every slot to 0 first, so while the interface is down they all read 0.
     */
    @JsonProperty("inputPacketCount")
    public long getInputPacketCount(){
        return values[inputPacketCountIndex];
    }
    
    @JsonProperty("inputByteCount")
    public long getInputByteCount(){
        return values[inputByteCountIndex];
    }
    
    @JsonProperty("outputPacketCount")
    public long getOutputPacketCount(){
        return  values[outputPacketCountIndex] ;
    }
    
    @JsonProperty("outputByteCount")
    public long getOutputByteCount(){
        return values[outputByteCountIndex];
    }
    
    @JsonProperty("inputPacketRate")
    public long getInputPacketRate(){
        return values[inputPacketRateIndex];
    }
    
    @JsonProperty("inputBitRate")
    public long getInputBitRate(){
        return values[inputBitRateIndex];
    }
    
    @JsonProperty("outputPacketRate")
    public long getOutputPacketRate(){
        return values[outputPacketRateIndex];
    }
    
    @JsonProperty("dropPacketCount")
    public long getDropPacketCount(){
        return values[dropPacketCountIndex];
    }
    
    @JsonProperty("outputBitRate")
    public long getOutputBitRate(){
        return values[outputBitRateIndex];
    }
    
    @JsonProperty("inputErrors")
    public long getInputErrors(){
        return values[inputErrorsIndex];
    }
    
    @JsonProperty("noBuffer")
    public long getNoBuffer(){
        return values[noBufferIndex];
    }
    
    @JsonProperty("receivedBroadcasts")
    public long getReceivedBroadcasts(){
        return values[receivedBroadcastsIndex];
    }
    
    @JsonProperty("runts")
    public long getRunts(){
        return values[runtsIndex];
    }
    
    @JsonProperty("giants")
    public long getGiants(){
        return values[giantsIndex];
    }
    
    @JsonProperty("crc")
    public long getCrc(){
        return values[crcIndex];
    }
    
    @JsonProperty("frame")
    public long getFrame(){
        return values[frameIndex];
    }
    
    @JsonProperty("overrun")
    public long getOverrun(){
        return values[overrunIndex];
    }
    
    @JsonProperty("underruns")
    public long getUnderruns(){
        return values[underrunsIndex];
    }
    
    @JsonProperty("outputErrors")
    public long getOutputErrors(){
        return values[outputErrorsIndex];
    }
    
    @JsonProperty("collisions")
    public long getCollisions(){
        return values[collisionsIndex];
    }
    
    @JsonProperty("lateCollisions")
    public long getLateCollisions(){
        return values[lateCollisionsIndex];
    }
    
    @JsonProperty("resets")
    public long getResets(){
        return values[resetsIndex];
    }
    
    /**
     * The serialized key is "deffered" as written, while the getter and the label use Deferred;
     * clients must use the key exactly as spelled.
     */
    @JsonProperty("deffered")
    public long getDeferred(){
        return values[deferredIndex];
    }
    
    @JsonProperty("lostCarrier")
    public long getLostCarrier(){
        return values[lostCarrierIndex];
    }
    
    /**
     * The four queue getters read slots 24 to 27, which are labelled only in the extended arrays.
     */
    @JsonProperty("hardwareInputQueue")
    public long getHardwareInputQueue(){
        return values[hardwareInputQueueIndex];
    }
    
    @JsonProperty("softwareInputQueue")
    public long getSoftwareInputQueue(){
        return  values[softwareInputQueueIndex] ;
    }
    
    @JsonProperty("hardwareOutputQueue")
    public long getHardwareOutputQueue(){
        return   values[hardwareOutputQueueIndex] ;
    }
    
    @JsonProperty("softwareOutputQueue")
    public long getSoftwareOutputQueue(){
        return values[softwareOutputQueueIndex] ;
    }
    
    /**
     * Selects the 28-entry extended label set instead of the 18-entry basic one. The constructor
     * overwrites it, and buildGraphs and the polling methods read it again.
     */
    private              boolean             extendedStats            = true;
    
    /** True means the line protocol of this interface is up */
    public boolean               lineUp                   = false;

    /** True means that the interface itself is up */
    public boolean               linkUp                   = false;

    /** the IP address of the interface */
    private       String              ipAddress        = "";
    
    @JsonProperty("ipAddress")
    public IpAddress getIpAddress(){
        // An empty address, as after an "IP|MASK" response or before any response, serializes as
        // null.
        if(!ipAddress.isEmpty()){
            return new IpAddress(ipAddress);
        }
        return null;
    }

    private       String              netmask                  = "";
    
    @JsonProperty("netmask")
    public NetworkMask getNetmask() throws JsonMappingException {
       // The mask kind follows the address family taken from ipAddress; any kind other than the
       // two checked gives null.
       final String kind = new IpAddress(ipAddress).getKind();
        if(kind.equalsIgnoreCase("ipv4address")){
            return NetworkMask.fromKindAndValue("IPv4NetMask", netmask);
        }
        if(kind.equalsIgnoreCase("ipv6address")){
            return NetworkMask.fromKindAndValue("IPv6NetMask", netmask);
        }
        return null;
    }
    
    @Override
    @JsonProperty("state")
    public boolean isEnabled(){
        // Reported as "state", this is true only when both link and line protocol are up, the same
        // condition parseResponse requires before it reads metrics.
        return lineUp && linkUp;
    }
    
    @Override
    @JsonProperty("linkStatus")
    public boolean isReadOnly(){
        // The FlagHolder read-only flag is mapped to link status, so it is true exactly when the
        // interface itself is up.
        return linkUp;
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        // Sets only linkUp, so isEnabled stays false until lineUp is also true.
        this.linkUp = enabled;
    }

    @Override
    @JsonProperty("lineStatus")
    public boolean isActive() {
        // The FlagHolder active flag is mapped to the line protocol state.
        return lineUp;
    }
    
    @Override
    public void setActive(final boolean active) {
        this.lineUp = active;
    }

    
    @Override
    public String getTitle3() {
        // Raw address text; it stays empty until a response carries an address.
        return ipAddress;
    }

    @Override
    public String getDescription(){
        // Raw mask text from the last response that had an address, not a NetworkMask.
        return netmask;
    }

    // The graphs associated with this interface.
    private Vector               graphs                   = new Vector(5);

    /**
     * Java runs static initializers in textual order, and these fields are not compile-time
     * constants, so each takes the next number where it appears: inputPacketCount is 0, underruns
     * 17 and softwareOutputQueue 27, which leaves the counter at 28.
     */
    private static       int                 indexCounter             = 0;
    private static final int                 inputPacketCountIndex    = indexCounter++;
    private static final int                 inputByteCountIndex      = indexCounter++;
    private static final int                 outputPacketCountIndex   = indexCounter++;
    private static final int                 outputByteCountIndex     = indexCounter++;

    private static final int                 inputPacketRateIndex     = indexCounter++;
    private static final int                 inputBitRateIndex        = indexCounter++;
    private static final int                 outputPacketRateIndex    = indexCounter++;
    /**
     * Drop count sits at slot 7, between the rates and outputBitRate; slots follow this
     * declaration order, not the order of the getters or labels.
     */
    private static final int                 dropPacketCountIndex     = indexCounter++;

    
    private static final int                 outputBitRateIndex       = indexCounter++;

    private static final int                 inputErrorsIndex         = indexCounter++;
    private static final int                 noBufferIndex            = indexCounter++;
    private static final int                 receivedBroadcastsIndex  = indexCounter++;
    private static final int                 runtsIndex               = indexCounter++;

    private static final int                 giantsIndex              = indexCounter++;
    private static final int                 crcIndex                 = indexCounter++;
    private static final int                 frameIndex               = indexCounter++;
    private static final int                 overrunIndex             = indexCounter++;

    private static final int                 underrunsIndex           = indexCounter++;
    /**
     * Sized from the counter at this point, which is 18, so the basic label arrays cover slots 0
     * to 17 only. Moving these two lines would change which counters the basic set includes.
     */
    static String[]              longLabels               = new String[indexCounter];
    static String[]              shortLabels              = new String[indexCounter];
    /**
     * First extended-only slot, 18, which lies past the end of the basic arrays.
     */
    private static final int                 outputErrorsIndex        = indexCounter++;

    private static final int                 collisionsIndex          = indexCounter++;
    private static final int                 lateCollisionsIndex      = indexCounter++;
    private static final int                 resetsIndex              = indexCounter++;
    private static final int                 deferredIndex            = indexCounter++;

    private static final int                 lostCarrierIndex         = indexCounter++;
    private static final int                 hardwareInputQueueIndex  = indexCounter++;
    private static final int                 softwareInputQueueIndex  = indexCounter++;
    private static final int                 hardwareOutputQueueIndex = indexCounter++;

    private static final int                 softwareOutputQueueIndex = indexCounter++;

    /**
     * Sized after the last slot, 28, so the extended arrays have an entry for every counter.
     */
    static String[]              extendedLongLabels       = new String[indexCounter];
    static String[]              extendedShortLabels      = new String[indexCounter];
    /**
     * Serves as both the bit-rate graph's title and the suffix of its id.
     */
    public static final String               BIT_RATES_TITLE          = "Bit Rates";
    /**
     * These are shared by every instance. Each constructor call and each buildGraphs call
     * replaces them, and the graph builders read whatever was set last.
     */
    static public String[]               activeLongLabels         = null;
    /**
     * Swapped together with activeLongLabels; the constructor reads it to build indexByName.
     */
    static String[]              activeShortLabels        = null;

    /**
     * Maps a long label to its Measure. The static block fills it once and createQuery reads it;
     * several labels share one Measure instance.
     */
    static Hashtable             formatsByLabel           = new Hashtable();
    
    /**
     * Each graph field is set by its create method during buildGraphs and stays null until then;
     * the polling methods use these fields directly.
     */
    private GraphData            packetRatesGraph;
    private GraphData            bitRatesGraph;
    private GraphData            byteCountsGraph;
    private GraphData            packetCountsGraph;
    private GraphData            bufferResourcesGraph;
    private GraphData            packetErrorsGraph;
    private GraphData            miscGraph;
    private GraphData            collisionCountsGraph;
    private GraphData            lostConnectivityGraph;
    private GraphData            inputQueueGraph;
    private GraphData            outputQueueGraph;
    private GraphData            dropPacketCountGraph;

    static {
        // Basic long labels cover slots 0 to 17; the basic arrays have only 18 entries, so no
        // higher slot can be written here.
        longLabels[inputPacketCountIndex] = "Input Packet Count";
        longLabels[inputByteCountIndex] = INPUT_BYTE_COUNT_LABEL;
        longLabels[outputPacketCountIndex] = "Output Packet Count";
        longLabels[outputByteCountIndex] = OUTPUT_BYTE_COUNT_LABEL;
        longLabels[dropPacketCountIndex] = "Drop Packet Count";

        longLabels[inputPacketRateIndex] = INPUT_PACKET_RATE_LABEL;
        longLabels[inputBitRateIndex] = INPUT_BIT_RATE_LABEL;
        longLabels[outputPacketRateIndex] = OUTPUT_PACKET_RATE_LABEL;
        longLabels[outputBitRateIndex] = OUTPUT_BIT_RATE_LABEL;

        longLabels[inputErrorsIndex] = "Input Errors";
        longLabels[noBufferIndex] = "No Buffer";
        longLabels[receivedBroadcastsIndex] = "Received Broadcasts";
        longLabels[runtsIndex] = "Runts";

        longLabels[giantsIndex] = "Giants";
        longLabels[crcIndex] = "CRC";
        longLabels[frameIndex] = "Frame";
        longLabels[overrunIndex] = "Overrun";

        longLabels[underrunsIndex] = "Underruns";
        // Short labels are the keys that appear in poll responses; the constructor maps each of
        // them to its slot.
        shortLabels[inputPacketCountIndex] = "IPC";
        shortLabels[inputByteCountIndex] = "IBC";
        shortLabels[outputPacketCountIndex] = "OPC";
        shortLabels[outputByteCountIndex] = "OBC";
        shortLabels[dropPacketCountIndex] = "DPC";
        shortLabels[inputPacketRateIndex] = "IPR";
        shortLabels[inputBitRateIndex] = "IBR";
        shortLabels[outputPacketRateIndex] = "OPR";
        shortLabels[outputBitRateIndex] = "OBR";
        shortLabels[inputErrorsIndex] = "IERR";
        shortLabels[noBufferIndex] = "NB";
        shortLabels[receivedBroadcastsIndex] = "RB";
        shortLabels[runtsIndex] = "RNT";
        shortLabels[giantsIndex] = "GNT";
        shortLabels[crcIndex] = "CRC";
        shortLabels[frameIndex] = "FRM";
        shortLabels[overrunIndex] = "OR";
        shortLabels[underrunsIndex] = "UR";

        //
        //  Extended labels
        //
        extendedLongLabels[inputPacketCountIndex] = "Input Packet Count";
        extendedLongLabels[inputByteCountIndex] = INPUT_BYTE_COUNT_LABEL;
        extendedLongLabels[outputPacketCountIndex] = "Output Packet Count";
        extendedLongLabels[outputByteCountIndex] = OUTPUT_BYTE_COUNT_LABEL;
        extendedLongLabels[inputPacketRateIndex] = INPUT_PACKET_RATE_LABEL;
        extendedLongLabels[inputBitRateIndex] = INPUT_BIT_RATE_LABEL;
        extendedLongLabels[outputPacketRateIndex] = OUTPUT_PACKET_RATE_LABEL;
        extendedLongLabels[dropPacketCountIndex] = "Drop Packet Count";
        extendedLongLabels[outputBitRateIndex] = OUTPUT_BIT_RATE_LABEL;
        extendedLongLabels[inputErrorsIndex] = "Input Errors";
        extendedLongLabels[noBufferIndex] = "No Buffer";
        extendedLongLabels[receivedBroadcastsIndex] = "Received Broadcasts";
        extendedLongLabels[runtsIndex] = "Runts";
        extendedLongLabels[giantsIndex] = "Giants";
        extendedLongLabels[crcIndex] = "CRC";
        extendedLongLabels[frameIndex] = "Frame";
        extendedLongLabels[overrunIndex] = "Overrun";
        extendedLongLabels[underrunsIndex] = "Underruns";
        // Entries from here on exist only in the extended arrays; slots 18 to 27 have no basic
        // label.
        extendedLongLabels[outputErrorsIndex] = "Output Errors";
        extendedLongLabels[collisionsIndex] = "Collisions";
        extendedLongLabels[lateCollisionsIndex] = "Late Collisions";
        extendedLongLabels[resetsIndex] = "Resets";
        extendedLongLabels[deferredIndex] = "Deferred";
        extendedLongLabels[lostCarrierIndex] = "Lost Carrier";
        extendedLongLabels[hardwareInputQueueIndex] = "Hardware Input Queue";
        extendedLongLabels[softwareInputQueueIndex] = "Software Input Queue";
        extendedLongLabels[hardwareOutputQueueIndex] = "Hardware Output Queue";
        extendedLongLabels[softwareOutputQueueIndex] = "Software Output Queue";



        // For slots 0 to 17 the extended short labels equal the basic ones, so the same response
        // keys map to the same slots in both modes.
        extendedShortLabels[inputPacketCountIndex] = "IPC";
        extendedShortLabels[inputByteCountIndex] = "IBC";
        extendedShortLabels[outputPacketCountIndex] = "OPC";
        extendedShortLabels[outputByteCountIndex] = "OBC";
        extendedShortLabels[dropPacketCountIndex] = "DPC";
        extendedShortLabels[inputPacketRateIndex] = "IPR";
        extendedShortLabels[inputBitRateIndex] = "IBR";
        extendedShortLabels[outputPacketRateIndex] = "OPR";
        extendedShortLabels[outputBitRateIndex] = "OBR";
        extendedShortLabels[inputErrorsIndex] = "IERR";
        extendedShortLabels[noBufferIndex] = "NB";
        extendedShortLabels[receivedBroadcastsIndex] = "RB";
        extendedShortLabels[runtsIndex] = "RNT";
        extendedShortLabels[giantsIndex] = "GNT";
        extendedShortLabels[crcIndex] = "CRC";
        extendedShortLabels[frameIndex] = "FRM";
        extendedShortLabels[overrunIndex] = "OR";
        extendedShortLabels[underrunsIndex] = "UR";
        extendedShortLabels[outputErrorsIndex] = "OERR";
        extendedShortLabels[collisionsIndex] = "COLL";
        extendedShortLabels[lateCollisionsIndex] = "LCOLL";
        extendedShortLabels[resetsIndex] = "RST";
        extendedShortLabels[deferredIndex] = "DEF";
        extendedShortLabels[lostCarrierIndex] = "LC";
        extendedShortLabels[hardwareInputQueueIndex] = "HIQ";
        extendedShortLabels[softwareInputQueueIndex] = "SIQ";
        extendedShortLabels[hardwareOutputQueueIndex] = "HOQ";
        extendedShortLabels[softwareOutputQueueIndex] = "SOQ";


        // Declared outside the try so the puts below can use them; each starts as null.
        Measure                      packetCountMeasure        = null;
        Measure                      byteCountMeasure          = null;
        Measure                      errorMeasure              = null;
        Measure                      packetRateMeasure         = null;
        Measure                      bitRateMeasure            = null;
        Measure                      eventMeasure              = null;
        Measure                      queueMeasure              = null;

        try {
            packetCountMeasure = new Measure(2, 108);
            byteCountMeasure = new Measure(1, 108);
            errorMeasure = new Measure(2, 105);
            packetRateMeasure = new Measure(2, 20, 105);
            bitRateMeasure = new Measure(0, 20, 108);
            eventMeasure = new Measure(10, 108);
            queueMeasure = new Measure(4, 105);
        } catch (Exception e) {
            // failures here are ignored; the affected labels simply get no format
        }

        // Keys are long labels, so createQuery must be given a series' long label. Packet and drop
        // counts share one measure, the two byte counts another, the two rates of each kind
        // another, and Resets and Lost Carrier use eventMeasure while the other error counters use
        // errorMeasure.
        formatsByLabel.put("Input Packet Count", packetCountMeasure);
        formatsByLabel.put(INPUT_BYTE_COUNT_LABEL, byteCountMeasure);
        formatsByLabel.put("Output Packet Count", packetCountMeasure);
        formatsByLabel.put(OUTPUT_BYTE_COUNT_LABEL, byteCountMeasure);
        formatsByLabel.put(INPUT_PACKET_RATE_LABEL, packetRateMeasure);
        formatsByLabel.put(INPUT_BIT_RATE_LABEL, bitRateMeasure);
        formatsByLabel.put(OUTPUT_PACKET_RATE_LABEL, packetRateMeasure);
        formatsByLabel.put(OUTPUT_BIT_RATE_LABEL, bitRateMeasure);
        formatsByLabel.put("Input Errors", errorMeasure);
        formatsByLabel.put("No Buffer", errorMeasure);
        formatsByLabel.put("Received Broadcasts", errorMeasure);
        formatsByLabel.put("Runts", errorMeasure);
        formatsByLabel.put("Giants", errorMeasure);
        formatsByLabel.put("CRC", errorMeasure);
        formatsByLabel.put("Frame", errorMeasure);
        formatsByLabel.put("Overrun", errorMeasure);
        formatsByLabel.put("Underruns", errorMeasure);
        formatsByLabel.put("Output Errors", errorMeasure);
        formatsByLabel.put("Collisions", errorMeasure);
        formatsByLabel.put("Late Collisions", errorMeasure);
        formatsByLabel.put("Resets", eventMeasure);
        formatsByLabel.put("Deferred", errorMeasure);
        formatsByLabel.put("Lost Carrier", eventMeasure);
        formatsByLabel.put("Hardware Input Queue", queueMeasure);
        formatsByLabel.put("Software Input Queue", queueMeasure);
        formatsByLabel.put("Hardware Output Queue", queueMeasure);
        formatsByLabel.put("Software Output Queue", queueMeasure);
        formatsByLabel.put("Drop Packet Count", packetCountMeasure);
    }

    public InterfaceStats(String deviceId, String interfaceName, boolean extendedStats, ServiceContext dataSource) {
        // Java requires the super call first; it receives a name such as "Interface eth0".
        super(INTERFACE_PREFIX + interfaceName, dataSource);

        if (extendedStats) {
            activeLongLabels = extendedLongLabels;
            activeShortLabels = extendedShortLabels;
        } else {
            activeLongLabels = longLabels;
            activeShortLabels = shortLabels;
        }

        // init runs before deviceId, interfaceName and extendedStats are assigned, so at that
        // point those fields still hold their defaults.
        init(activeLongLabels.length, activeLongLabels, activeShortLabels);

        this.deviceId      = deviceId;
        this.interfaceName = interfaceName;
        this.extendedStats = extendedStats;

        // Maps each short label to its slot, for example "IPC" to 0 and "SOQ" to 27. The loop
        // bound is values.length, so activeShortLabels is read only as far as values reaches.
        for (int i = 0; i < values.length; i++) {
            indexByName.put(activeShortLabels[i], new Integer(i));
        }
    }

    /**
     * Accessor for property interfaceName.
     * 
     * @return Value of property interfaceName.
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Mutator for property interfaceName.
     * 
     * @param interfaceName New value of property interfaceName.
     */
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
        // Keeps the inherited name in the same "Interface " form used at construction. Graphs
        // built earlier keep the old name, because each GraphData gets its id when it is created.
        name = INTERFACE_PREFIX + interfaceName;
    }
    

    /**
     * Returns true if the given item monitors the same device and interface as this one.
     *
     * @param   item   A candidate for sharing.
     * @return  True if the item has the same device id and interface name.
     */
    @Override
    public boolean acceptsChild(TrackedItem item){
        // The cast requires item to be an InterfaceStats, and this instance's deviceId and
        // interfaceName must be non-null. Both comparisons ignore case, so "Eth0" on device "A"
        // accepts "eth0" on device "a".
        InterfaceStats otherInterfaceStats = (InterfaceStats)item;
        
        if(deviceId.equalsIgnoreCase(otherInterfaceStats.deviceId) &&
            interfaceName.equalsIgnoreCase(otherInterfaceStats.interfaceName)){
            return true;
        }
        return false;
    }

    /**
     * Parse the response from the server.
     * 
     * @param response the raw response line
     */
    @Override
    public void parseResponse(String response) {
        // As read below, a response holds two leading tokens that are skipped, then link status,
        // line status, an optional IP block and key/value pairs. Everything from "|MH|" onward is
        // a separate metric header.
        String                       toParse      = response;
        String                       metricHeader = "";
        int                          index        = response.indexOf("|MH|");

        // Without "|MH|" the whole response is tokenized and the metric header stays empty.
        if (index != -1) {
            toParse = response.substring(0, index);
            metricHeader = response.substring(index);
        }

        // StringTokenizer drops empty fields, so "a||b" yields two tokens. Each nextToken call
        // below expects a token and throws NoSuchElementException when the response runs short.
        StringTokenizer              st       = new StringTokenizer(toParse, "|");

        for (int i = 0, il = 2; i < il; i++) {
            st.nextToken();
        }

        // Any value other than UP, in any letter case, counts as down.
        if (st.nextToken().equalsIgnoreCase("UP")) {
            linkUp = true;
        } else {
            linkUp = false;
        }

        if (st.nextToken().equalsIgnoreCase("UP")) {
            lineUp = true;
        } else {
            lineUp = false;
        }

        // Counters are cleared before the up check, so a down interface reports 0 for every
        // counter while its IP fields are still parsed below.
        for (int i = 0, il = values.length; i < il; i++) {
            values[i] = 0L;
        }

        // This token is consumed even when it is not IP. In that case it is used neither as an
        // address nor as a metric key, and the previous ipAddress and netmask stay.
        String temp = st.nextToken();

        if (temp.equalsIgnoreCase("IP")) {
            temp = st.nextToken();

            // "IP|MASK" means there is no address: both strings become empty, which getIpAddress
            // turns into null.
            if (temp.equalsIgnoreCase("MASK")) {
                ipAddress = "";
                netmask = "";
            } else {
                // The address is kept as text; it becomes an IpAddress only in the getters.
                ipAddress = temp;
                st.nextToken(); // ignore MASK
                netmask = st.nextToken();
            }
        }

        // metrics are only read while both line and link are up
        if (lineUp && linkUp) {
            String                       key                = null;
            Integer                      i                  = null;
            String                       value              = null;

            // Tokens are read in key/value pairs; for example, "IPC|42|OBC|7" sets values[0] to 42
            // and values[3] to 7. An unknown key still consumes its value so the pairs stay
            // aligned, and a key with no following value throws.
            while (st.hasMoreTokens()) {
                key = st.nextToken();
                i = (Integer) indexByName.get(key);

                if (i != null) {
                    value = st.nextToken();
                    // Long.parseLong throws NumberFormatException on a non-numeric value; the
                    // later pairs then go unread and recordAll is skipped.
                    values[i.intValue()] = Long.parseLong(value);
                } else {
                    st.nextToken(); // ignore Value
                }
            }

            // recordAll runs only after every pair is stored, so it sees the complete set from
            // this response. When either state is down, nothing is recorded and the metric header
            // is ignored.
            recordAll();
            // The header tokenizer starts at "|MH|", so its first token is MH itself.
            parseMetricTokens(new StringTokenizer(metricHeader, "|"));
        }
    }

    /**
     * Build a key from the command prefix, the interface name and the command suffix.
     * 
     * @param label not used
     * @param index not used
     * 
     * @return the key
     */
    @Override
    public String buildKey(String label, int index) {
        // Both arguments are ignored, so every label of this monitor gets the same key: the
        // prefix, then "interface eth0 ", then CLIENT_NAME.
        return getCommandPrefix()
               + "interface "
               + interfaceName + " "
               + CLIENT_NAME;
    }

    /**
     * Return a set of graphs that can be used for graphing interface metrics.
     * 
     * @return a copy of the graphs of this interface
     */
    @Override
    public synchronized Vector getGroups() {
        // A new Vector holding the same GraphData objects: callers can add or remove entries
        // without touching graphs, but changes to a graph itself are shared.
        Vector                       result   = new Vector();

        if (graphs == null) {
            graphs = new Vector();
        }

        // Graphs are built only when the list is empty, normally on the first call; later calls
        // reuse them.
        if (graphs.size() == 0) {
            buildGraphs();
        }

        Enumeration                  e        = graphs.elements();

        while (e.hasMoreElements()) {
            result.addElement((GraphData) e.nextElement());
        }

        return result;
    }

    public synchronized void buildGraphs() {
        // Restores this instance's label set, because another instance's constructor may have
        // switched the shared arrays, and the create methods read their labels from these arrays.
        activeLongLabels = extendedStats ? extendedLongLabels : longLabels;
        activeShortLabels = extendedStats ? extendedShortLabels : shortLabels;
        // Each create method appends, so calling buildGraphs again on a filled list adds a second
        // set; getGroups avoids this by building only when the list is empty. The five base graphs
        // always come first, in this order.
        createByteCounts();
        createPacketCounts();
        createPacketRates();
        createBitRates();
        createDropPacketCount();

        // Whether detailed graphs are built depends on the firewall from dataSource. With extended
        // stats as well the total is 12 graphs; with detailed stats only it is 8, and without
        // detailed stats it is 5.
        if (dataSource.getFirewall().supportsDetailedStats()) {
            createBufferResources();
            createPacketErrors();
            createMiscellaneous();

            if (extendedStats) {
                createCollisionCounts();
                createLostConnectivity();
                createInputQueue();
                createOutputQueue();
            }
        }

    }

    private synchronized void createPacketRates() {
        // The id joins the monitor name and the title with a pipe, for example "Interface
        // eth0|Packet Rates"; it is fixed here, so a later setInterfaceName does not change it.
        packetRatesGraph = new GraphData("Packet Rates", INTERFACE_PREFIX + interfaceName + "|Packet Rates",
                                         dataSource);

        try {
            // Series bind to this object by long label; createQuery later looks the same label up
            // in formatsByLabel.
            packetRatesGraph.addSeries(new MetricBinding(activeLongLabels[inputPacketRateIndex], this));
            packetRatesGraph.addSeries(new MetricBinding(activeLongLabels[outputPacketRateIndex], this));
        } catch (Exception e) {
            // A failed series is logged and the graph is still added, possibly with fewer series;
            // every create method follows this pattern.
            DeviceContext.log("GraphableInterface:createPacketRates:" + e.getMessage());
        }

        graphs.addElement(packetRatesGraph);
    }

    private synchronized void createBitRates() {
        bitRatesGraph = new GraphData(BIT_RATES_TITLE, INTERFACE_PREFIX + interfaceName + "|" + BIT_RATES_TITLE, dataSource);

        try {
            bitRatesGraph.addSeries(new MetricBinding(activeLongLabels[inputBitRateIndex], this));
            bitRatesGraph.addSeries(new MetricBinding(activeLongLabels[outputBitRateIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createBitRates:" + e.getMessage());
        }

        graphs.addElement(bitRatesGraph);
    }

    private synchronized void createByteCounts() {
        byteCountsGraph = new GraphData("Byte Counts", INTERFACE_PREFIX + interfaceName + "|Byte Counts", dataSource);

        try {
            byteCountsGraph.addSeries(new MetricBinding(activeLongLabels[inputByteCountIndex], this));
            byteCountsGraph.addSeries(new MetricBinding(activeLongLabels[outputByteCountIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createByteCounts:" + e.getMessage());
        }

        graphs.addElement(byteCountsGraph);
    }

    private synchronized void createPacketCounts() {
        packetCountsGraph = new GraphData("Packet Counts", INTERFACE_PREFIX + interfaceName + "|Packet Counts",
                                          dataSource);

        try {
            packetCountsGraph.addSeries(new MetricBinding(activeLongLabels[inputPacketCountIndex], this));
            packetCountsGraph.addSeries(new MetricBinding(activeLongLabels[outputPacketCountIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createPacketCounts:" + e.getMessage());
        }

        graphs.addElement(packetCountsGraph);
    }

    private synchronized void createBufferResources() {
        bufferResourcesGraph = new GraphData("Buffer Resources", INTERFACE_PREFIX + interfaceName + "|Buffer Resources",
                                             dataSource);

        try {
            // Overrun, underruns and no-buffer are all basic slots (16, 17 and 10), so this graph
            // works in both label modes.
            bufferResourcesGraph.addSeries(new MetricBinding(activeLongLabels[overrunIndex], this));
            bufferResourcesGraph.addSeries(new MetricBinding(activeLongLabels[underrunsIndex], this));
            bufferResourcesGraph.addSeries(new MetricBinding(activeLongLabels[noBufferIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createBufferResources:" + e.getMessage());
        }

        graphs.addElement(bufferResourcesGraph);
    }

    private synchronized void createPacketErrors() {
        packetErrorsGraph = new GraphData("Packet Errors", INTERFACE_PREFIX + interfaceName + "|Packet Errors",
                                          dataSource);

        try {
            // These five are basic slots 9 and 12 to 15; only Deferred, slot 22, needs the
            // extended set.
            packetErrorsGraph.addSeries(new MetricBinding(activeLongLabels[crcIndex], this));
            packetErrorsGraph.addSeries(new MetricBinding(activeLongLabels[frameIndex], this));
            packetErrorsGraph.addSeries(new MetricBinding(activeLongLabels[inputErrorsIndex], this));
            packetErrorsGraph.addSeries(new MetricBinding(activeLongLabels[runtsIndex], this));
            packetErrorsGraph.addSeries(new MetricBinding(activeLongLabels[giantsIndex], this));

            if (extendedStats) {
                // deferred is only part of the extended statistics
                packetErrorsGraph.addSeries(new MetricBinding(activeLongLabels[deferredIndex], this));
            }
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createPacketErrors:" + e.getMessage());
        }

        graphs.addElement(packetErrorsGraph);
    }

    private synchronized void createMiscellaneous() {
        miscGraph = new GraphData("Miscellaneous", INTERFACE_PREFIX + interfaceName + "|Miscellaneous", dataSource);

        try {
            miscGraph.addSeries(new MetricBinding(activeLongLabels[receivedBroadcastsIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createMiscellaneous:" + e.getMessage());
        }

        graphs.addElement(miscGraph);
    }

    private synchronized void createCollisionCounts() {
        collisionCountsGraph = new GraphData("Collision Counts", INTERFACE_PREFIX + interfaceName + "|Collision Counts",
                                             dataSource);

        try {
            // Output errors and both collision counts are extended slots 18 to 20, which is why
            // buildGraphs calls this only when extendedStats is true.
            collisionCountsGraph.addSeries(new MetricBinding(activeLongLabels[outputErrorsIndex], this));
            collisionCountsGraph.addSeries(new MetricBinding(activeLongLabels[collisionsIndex], this));
            collisionCountsGraph.addSeries(new MetricBinding(activeLongLabels[lateCollisionsIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createCollisionCounts:" + e.getMessage());
        }

        graphs.addElement(collisionCountsGraph);
    }

    private synchronized void createLostConnectivity() {
        lostConnectivityGraph = new GraphData("Lost Connectivity",
                                              INTERFACE_PREFIX + interfaceName + "|Lost Connectivity", dataSource);

        try {
            // Resets and Lost Carrier are slots 21 and 23, and both are formatted with
            // eventMeasure.
            lostConnectivityGraph.addSeries(new MetricBinding(activeLongLabels[resetsIndex], this));
            lostConnectivityGraph.addSeries(new MetricBinding(activeLongLabels[lostCarrierIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createLostConnectivity:" + e.getMessage());
        }

        graphs.addElement(lostConnectivityGraph);
    }

    private synchronized void createInputQueue() {
        inputQueueGraph = new GraphData("Input Queue", INTERFACE_PREFIX + interfaceName + "|Input Queue", dataSource);

        try {
            // Input queues use slots 24 and 25; the output queue graph uses 26 and 27.
            inputQueueGraph.addSeries(new MetricBinding(activeLongLabels[hardwareInputQueueIndex], this));
            inputQueueGraph.addSeries(new MetricBinding(activeLongLabels[softwareInputQueueIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createInputQueue:" + e.getMessage());
        }

        graphs.addElement(inputQueueGraph);
    }

    private synchronized void createOutputQueue() {
        outputQueueGraph = new GraphData("Output Queue", INTERFACE_PREFIX + interfaceName + "|Output Queue", dataSource);

        try {
            outputQueueGraph.addSeries(new MetricBinding(activeLongLabels[hardwareOutputQueueIndex], this));
            outputQueueGraph.addSeries(new MetricBinding(activeLongLabels[softwareOutputQueueIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:createOutputQueue:" + e.getMessage());
        }

        graphs.addElement(outputQueueGraph);
    }

    private synchronized void createDropPacketCount() {
        dropPacketCountGraph = new GraphData("Drop Packet Count",
                                             INTERFACE_PREFIX + interfaceName + "|Drop Packet Count",
                                             dataSource);

        try {
            dropPacketCountGraph.addSeries(new MetricBinding(activeLongLabels[dropPacketCountIndex], this));
        } catch (Exception e) {
            DeviceContext.log("GraphableInterface:DropPacketCount:" + e.getMessage());
        }

        graphs.addElement(dropPacketCountGraph);
    }

    public void setFastPolling() {
        // Each field used here is null until buildGraphs creates it, and the buffer, packet-error
        // and miscellaneous graphs exist only when the firewall supports detailed stats; a field
        // that is still null throws NullPointerException.
        packetRatesGraph.setState(1);
        bitRatesGraph.setState(1);
        byteCountsGraph.setState(1);
        packetCountsGraph.setState(1);
        dropPacketCountGraph.setState(1);
        bufferResourcesGraph.setState(1);
        packetErrorsGraph.setState(1);
        miscGraph.setState(1);

        // The four extended graphs are touched only in extended mode, which matches the condition
        // under which buildGraphs creates them.
        if (extendedStats) {
            collisionCountsGraph.setState(1);
            lostConnectivityGraph.setState(1);
            inputQueueGraph.setState(1);
            outputQueueGraph.setState(1);
        }
    }

    public void setSlowPolling() {
        // Touches the same graphs as setFastPolling, with state 4 instead of 1.
        packetRatesGraph.setState(4);
        bitRatesGraph.setState(4);
        byteCountsGraph.setState(4);
        packetCountsGraph.setState(4);
        dropPacketCountGraph.setState(4);
        bufferResourcesGraph.setState(4);
        packetErrorsGraph.setState(4);
        miscGraph.setState(4);

        if (extendedStats) {
            collisionCountsGraph.setState(4);
            lostConnectivityGraph.setState(4);
            inputQueueGraph.setState(4);
            outputQueueGraph.setState(4);
        }
    }

    public long getCounterValue(final String name) {
        // Takes a short label such as "IPC", not a long one; a name missing from indexByName gives
        // a null Integer and a NullPointerException at intValue.
        final Integer index = (Integer)indexByName.get(name);
        
        return values[index.intValue()];
    }

    @Override
    public Measure createQuery(String label) {
        // Expects a long label; an unknown label returns null.
        return (Measure)formatsByLabel.get(label);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.MONITORING_INTERFACE;
    }
}
