package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * OSPF redistribution.
 */
public final class OspfRedistribution extends ConfigObject implements MessageCodes {

    public static final int TYPE_OSPF = 0;
    public static final int TYPE_EIGRP = 1;
    public static final int TYPE_RIP = 2;
    public static final int TYPE_STATIC = 3;
    public static final int TYPE_CONNECTED = 4;
    public static final int TYPE_BGP = 5;

    public static final int METRIC_TYPE_1 = 1;
    public static final int METRIC_TYPE_2 = 2;

    public static final int DEFAULT_METRIC_TYPE = METRIC_TYPE_2;

    /** Smallest allowed redistribute type (inclusive). */
    public static final int MIN_REDISTRIBUTE_TYPE = TYPE_OSPF;

    /** Largest allowed metric on version-three firewalls. */
    public static final int MAX_METRIC_NEW = 16777214;

    /** Largest allowed metric on other firewalls. */
    public static final int MAX_METRIC_OLD = 2147483646;

    public static final int MAX_DISPLAY_LENGTH = 20;

    /** Metric not set. */
    public static final int UNSET_METRIC = -1;

    public static final long MIN_TAG = 0;
    public static final long MAX_TAG = 4294967295L;

    /** Max tag for FWSM. */
    public static final long MAX_TAG_FWSM = 2147483646L;

    /** Tag not set. */
    public static final long UNSET_TAG = -1;

    public static final int ERROR_OVERLAP = 1001;

    //
    // The lengths for the route-map name.
    //

    /** Minimum name length (inclusive). */
    public static final int MIN_NAME_LENGTH = 1;

    /** Maximum name length (inclusive). */
    public static final int MAX_NAME_LENGTH = 58;

    /**
     * Creates a new instance of <code>OSPF.Redistribution</code>.
     *
     * @param processId the process ID of this OSPF.
     * @param type the redistribute type of this OSPF.
     * @param instance the instance ID of this OSPF.
     */
    public OspfRedistribution(int processId, int type, int instance) {

        // Both checks return 0 when valid. Either failure rejects the whole construction before
        // any field is set.
        if (OspfProcess.isValidProcessId(processId) != 0 ||
            validateRedistributeType(type) != 0)
        {
            throw new IllegalArgumentException();
        }

        setOwner(null);

        this.redistributeType = type;

        // Only OSPF and EIGRP sources carry an instance id, and it must be a valid process id.
        // Other types keep the default of -1.
        if (redistributeType == TYPE_OSPF || redistributeType == TYPE_EIGRP) {
            if (OspfProcess.isValidProcessId(instance) != 0) {
                throw new IllegalArgumentException();
            }
            this.instanceId = instance;
        }

        this.processId = processId;
        // The object is issued under the router mode for its own process id.
        setModeCommand(OspfProcess.buildRouterCommand(processId));
    }

    /**
     * Package-private constructor that leaves all fields at their defaults.
     */
    OspfRedistribution() {}

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {

        String protocolName = getProtocolName();

        StringBuilder buff = new StringBuilder();
        buff.append("no redistribute ")
        .append(protocolName);
        // Removing a BGP redistribution also names the ASN of the current device.
        if (protocolName != null && protocolName.equals(BGP_NAME)) {
            String ospfPid = getOspfProcessId();
            if (ospfPid != null)
                buff.append(" ").append(ospfPid);
        }
        appendLine(commands, buff.toString());
    }

    private String getOspfProcessId() {

        // The ASN comes from the device currently open in the main frame, not from this object's
        // owner.
        BgpConfig armConfig =
            MainFrameController.currentDevice().getObjectGroups();

        if (armConfig == null || !armConfig.hasAsn())
            return null;

        return String.valueOf(armConfig.getAsn());
    }

    @Override
    public void generateDelta(ConfigObject original, Vector<ConfigSetting> commands) {

        // A null original means this redistribution is new, so there is no original command string
        // to compare against.
        if (original != null && !(original instanceof OspfRedistribution)) {
            throw new IllegalArgumentException();
        }

        OspfRedistribution originalRedistribution = (OspfRedistribution)original;

        // Get the strings for the original and the new one

        String originalRedistributionString =
            (originalRedistribution == null) ? null : originalRedistribution.buildCommand();

        String newRedistributionString = buildCommand();

        // Commands produced by the delta are parsed with the redistribution parser. The default
        // parser is restored once the delta is built.
        setResponseParser(ResponseParser.REDISTRIBUTION);

        // Set the command string for "noACTION"

        String protocolName = getProtocolName();

        StringBuilder buff = new StringBuilder();
        buff.append("no redistribute ")
        .append(protocolName);
        if (protocolName != null && protocolName.equals(BGP_NAME)) {
            String ospfPid = getOspfProcessId();
            if (ospfPid != null)
                buff.append(" ").append(ospfPid);
        }
        String noDelta = buff.toString();

        // Do the delta

        addStringDelta(commands,
                       originalRedistributionString,
                       newRedistributionString,
                       "{0}", noDelta, true);

        setDefaultResponseParser();
    }

    /**
     * Optional parts are added only when they differ from their unset or default value. Example:
     * RIP with metric 10, metric type 1 and subnets gives "redistribute rip metric 10 metric-type
     * 1 subnets". Metric type 2 is the default and is never written.
     */
    private String buildCommand() {
        String command = "redistribute " + getProtocolName();
        // If the device has no ASN, the BGP command goes out without one.
        if (redistributeType == TYPE_BGP) {
            String ospfPid = getOspfProcessId();
            if (ospfPid != null)
                command += " " + ospfPid;
        }
        if (metric != UNSET_METRIC) {
            command += " metric " + metric;
        }
        if (metricType != DEFAULT_METRIC_TYPE) {
            command += " metric-type " + metricType;
        }
        if (routeMap != null) {
            command += " route-map " + routeMap;
        }
        if (UNSET_TAG != tag) {
            command += " tag " + tag;
        }
        if (subnets)
            command += " subnets";

        // Match keywords apply only to OSPF sources, so other types return here without the match
        // clause.
        if (redistributeType != TYPE_OSPF)
            return command;  // done

        String matchString = getMatchString();
        if (matchString != null)
            command += " match " + matchString;
        return command.trim();
    }
    /**
     * Gets the metric set flag for this redistribute.
     *
     * @return true if the metric of this instance is set; otherwise false.
     */
    public boolean isMetricSet() {
        return isFlagSet(FLAG_BIT_2);
    }

    /**
     * Gets the metric type set flag for this redistribute.
     *
     * @return true if the metric type of this instance is set; otherwise false.
     */
    public boolean isMetricTypeSet() {
        return isFlagSet(FLAG_BIT_4);
    }

    /**
     * Determines if this redistribute paket gets internal route.
     *
     * @return true if this redistribute paket gets internal route;
     * otherwise false.
     */
    public boolean isInternalRoute() {
        return isFlagSet(FLAG_BIT_1);
    }

    /**
     * Determines if this redistribute paket gets external route.
     *
     * @return true if this redistribute paket gets external route;
     * otherwise false.
     */
    public boolean isExternalRoute() {
        return isFlagSet(FLAG_BIT_8);
    }

    /**
     * Determines if this redistribute paket gets NSSA route.
     *
     * @return true if this redistribute paket gets NSSA route;
     * otherwise false.
     */
    public boolean isNssaRoute() {
        return isFlagSet(FLAG_BIT_16);
    }

    /**
     * Gets the instance of this redistribute.
     *
     * @return the instance of this redistribute.
     */
    public int getInstanceId() {
        return instanceId;
    }

    /**
     * Gets the ID of this OSPF process.
     *
     * @return the ID of this OSPF process.
     */
    public int getProcessId() {
        return processId;
    }

    /**
     * Gets the redistribute name of this redistribute.
     *
     * @return the redistribute name of this redistribute.
     */
    public String getProtocolName() {
        // The order must follow TYPE_OSPF..TYPE_BGP (0..5), because the type is used as the index.
        // Example: OSPF with instance 10 gives "ospf 10".
        final String[] types = {OSPF_NAME + " " + instanceId,
                                EIGRP_NAME + " " + instanceId,
                                RIP_NAME,
                                STATIC_NAME,
                                CONNECTED_NAME,
                                BGP_NAME};

        return types[redistributeType];
    }

    /**
     * Gets the metric type of this redistribute.
     *
     * @return the metric type of this redistribute.
     */
    public int getMetricType() {
        return metricType;
    }

    public String getMetricString() {
        if (metric == -1)
            return "";
        return "" + metric;
    }

    /**
     * @return the redistribute type
     */
    public int getRedistributeType() {
        return redistributeType;
    }

    /**
     * Gets the name of route map.
     *
     * @return the name of route map. Returns <code>null</code> if not
     * present.
     */
    public String getRouteMap() {
        return routeMap;
    }

    /**
     * Determines if subnets is set.
     *
     * @return true if subnets is set; otherwise false.
     */
    public boolean isSubnets() {
        return subnets;
    }

    /**
     * Gets the tag value for this redistribute.
     *
     * @return the tag value for this redistribute.
     */
    public String getTagString() {
        if (tag == UNSET_TAG)
            return "";
        return "" + tag;
    }

    /**
     * Sets the metric set flag for this redistribute.
     *
     * @param flag the metric set flag for this redistribute.
     */
    public void setMetricSet(boolean flag) {
        setFlag(FLAG_BIT_2, flag);
    }

    /**
     * Sets the metric type set flag for this redistribute.
     *
     * @param flag the metric type set flag for this redistribute.
     */
    public void setMetricTypeSet(boolean flag) {
        // Changes the flag only when it differs, so setting the same value leaves the object
        // unmodified.
        if (isMetricTypeSet() != flag) {
            setFlag(FLAG_BIT_4, flag);
            setModified();
        }
    }

    /**
     * Sets if this redistribute paket gets internal route.
     *
     * @param flag if this redistribute paket gets internal route.
     */
    public void setInternalRoute(boolean flag) {
        setFlag(FLAG_BIT_1, flag);
    }

    /**
     * Sets if this redistribute paket gets external route.
     *
     * @param flag if this redistribute paket gets external route.
     */
    public void setExternalRoute(boolean flag) {
        setFlag(FLAG_BIT_8, flag);
    }

    /**
     * Sets if this redistribute paket gets NSSA route.
     *
     * @param flag if this redistribute paket gets NSSA route.
     */
    public void setNssaRoute(boolean flag) {
        setFlag(FLAG_BIT_16, flag);
    }

    /**
     * Sets the value of <code>metricType</code>.
     *
     * @param type the new metric type.
     */
    public void setMetricType(int type) {

        if (validateMetricType(type) != 0) {
            throw new IllegalArgumentException();
        }

        if (metricType != type) {
            metricType = type;
            setModified();
        }
    }

    /**
     * Sets the metric to the specified value.
     *
     * @param metric the new value for the metric.
     */
    public void setMetric(int metric) {

        if (validateMetric(metric) != 0) {
            throw new IllegalArgumentException();
        }

        if (this.metric != metric) {
            this.metric = metric;
            setModified();
        }
    }

    /**
     * @param redistributeType the redistribute type to set
     */
    public void setRedistributeType(int redistributeType) {
        if (validateRedistributeType(redistributeType) != 0) {
            throw new IllegalArgumentException();
        }
        this.redistributeType = redistributeType;
    }

    /**
     * Sets the name route map for this redistribute.
     *
     * @param name the name route map for this redistribute.
     */
    public void setRouteMap(String name) {

        // The name must not be null here. An empty name clears the route map.
        if (name.length() == 0) {
            name = null;
        }

        if (!bothEqual(name, routeMap)) {
            routeMap = name;
            setModified();
        }
    }

    /**
     * Sets the name of route map for this redistribute. This method
     * checks the validity of the name and throws an exception if the
     * name is invalid.
     *
     * @param name the name of route map for this redistribute.
     *
     * @throws IllegalArgumentException thrown if the name specified is
     * invalid.
     */
    public void setRouteMapChecked(String name) {

        // Null and empty are accepted and both clear the route map. Other names may hold no space
        // or '?', and their length must be 1 to 58.
        if (name != null && name.length() != 0) {

            if (name.indexOf(' ') != -1 || name.indexOf('?') != -1) {
                throw new IllegalArgumentException();
            }

            if (validateRouteMap(name) != 0) {
                throw new IllegalArgumentException();
            }
        }

        if (name != null && name.length() == 0) {
            name = null;
        }

        if (!bothEqual(name, routeMap)) {
            routeMap = name;
            setModified();
        }
    }

    /**
     * Sets whether subnets is set in this redistribute.
     *
     * @param subnets whether subnets is set in this redistribute.
     */
    public void setSubnets(boolean subnets) {

        if (this.subnets != subnets) {
            this.subnets = subnets;
            setModified();
        }
    }

    /**
     * Sets the value of this redistribute.
     *
     * @param tag the value of this redistribute.
     */
    public void setTag(long tag) {

        if (validateTag(tag) != 0) {
            throw new IllegalArgumentException();
        }

        if (this.tag != tag) {
            this.tag = tag;
            setModified();
        }
    }

    /**
     * Specifies the maximum tag allowed depending on whether the
     * firewall is an FWSM.
     */
    public static final long maxTagValue() {
        // The bound is -1 to 4294967295, or to 2147483646 on FWSM. The wider bound needs a long.
        return
            Firewall.isFwsmType() ? MAX_TAG_FWSM : MAX_TAG;
    }

    /**
     * Validates the specified tag value.
     *
     * @param tag the tag to validate.
     *
     * @return 0 if the tag is valid; otherwise 1.
     */
    public static final int validateTag(long tag) {
        // -1 (UNSET_TAG) passes the check and means no tag is written.
        return
            (tag < UNSET_TAG || tag > maxTagValue()) ? 1 : 0;
    }

    /**
     * Flag bits map to keywords in order: 0x01 internal, 0x02 external 1, 0x04 external 2, 0x08
     * nssa-external 1, 0x10 nssa-external 2. Example: flags 0x05 gives "internal external 2". Null
     * means no bit is set or the type is not OSPF.
     */
    public String getMatchString() {

        if (redistributeType != TYPE_OSPF)
            return null;

        StringBuffer buff = new StringBuffer();
        final String[] strings = { " internal",
                                   " external 1",
                                   " external 2",
                                   " nssa-external 1",
                                   " nssa-external 2" };

        byte bit = FLAG_BIT_1;
        for (int i = 0; i < strings.length; i++) {
            if ((bit & flags) == bit) {
                buff.append(strings[i]);
            }
            // The compound shift keeps the value a byte. After five shifts it only reaches 0x20,
            // which is still in range.
            bit <<= 1;
        }
        return buff.length() == 0 ? null : buff.toString().trim();
    }

    //
    // Methods from ConfigObject implementation.
    //

    @Override
    public String getObjectKey() {
        // The key is the type alone, so a keyed collection holds at most one redistribution per
        // source type.
        return "" + redistributeType;
    }

    //
    // Public methods from Object implementation.
    //
    @Override
    public boolean equals(Object object) {

        /* Check if the reference is the same */

        if (object == this) {
            return true;
        }

        /* Check if the object is the correct type */

        if (!(object instanceof OspfRedistribution)) {
            return false;
        }

        OspfRedistribution redistribution = (OspfRedistribution)object;

        // Check to see if all the fields match

        if (redistribution.processId != processId) {
            return false;
        }

        if (redistribution.redistributeType !=
            redistributeType) {
            return false;
        }

        if (redistribution.instanceId != instanceId) {
            return false;
        }

        if (metric != redistribution.metric) {
            return false;
        }

        if (metricType != redistribution.metricType) {
            return false;
        }

        if (flags != redistribution.flags) {
            return false;
        }

        if (subnets != redistribution.subnets) {
            return false;
        }

        if (!bothEqual(redistribution.routeMap, routeMap)) {
            return false;
        }

        if (tag != redistribution.tag) {
            return false;
        }
        return true;
    }

    /**
     * Sets the state of the specified flag.
     *
     * @param flag the flag to set.
     * @param state the new value of the flag.
     *
     * @throws IllegalArgumentException thrown if flag is not a valid
     * flag.
     */
    private void setFlag(byte flag, boolean state) {

        if (!isValidFlag(flag)) {
            throw new IllegalArgumentException();
        }

        // Parsed as ((flags & flag) == flag) != state. The bit is toggled, and the object marked
        // modified, only when its current state differs from the requested one.
        if ((flags & flag) == flag != state) {
            flags ^= flag;
            setModified();
        }
    }

    /**
     * Gets the state of the specified flag.
     *
     * @param flag the flag to get.
     *
     * @return the state of the flag.
     *
     * @throws IllegalArgumentException thrown if flag is not a valid
     * flag.
     */
    private boolean isFlagSet(byte flag) {

        if (!isValidFlag(flag)) {
            throw new IllegalArgumentException();
        }

        return ((flags & flag) == flag);
    }

    /**
     * Determines whether a flag is valid.
     *
     * @param flag the flag to validate.
     *
     * @return TRUE if the flag is valid; otherwise false.
     */
    private boolean isValidFlag(byte flag) {
        switch (flag) {
            case FLAG_BIT_1:
            case FLAG_BIT_2:
            case FLAG_BIT_4:
            case FLAG_BIT_8:
            case FLAG_BIT_16: {
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void dispatch(int event,
                         String originalName,
                         Vector<Assignment> targets) {

        // Reports this object when its route map has the name in originalName. Example label:
        // "OSPF RIP Redistribution".
        if ((event == 35) &&
            bothEqual(originalName, routeMap)) {
            final StringBuilder b = new StringBuilder("OSPF ");
            switch (redistributeType) {
                case TYPE_BGP:
                    b.append("BGP");
                    break;
                case TYPE_EIGRP:
                    b.append("EIGRP");
                    break;
                case TYPE_RIP:
                    b.append("RIP");
                    break;
                case TYPE_STATIC:
                    b.append("Static");
                    break;
                case TYPE_CONNECTED:
                    b.append("Connected");
                    break;
            }
            b.append(" Redistribution");
            targets.add(new Assignment(this, b.toString()));
        }
    }

    /**
     * Specifies the maximum metric allowed depending on the version of the
     * firewall.
     */
    public static final int maxMetricValue() {
        return
            Firewall.isVersionTypeThree() ? MAX_METRIC_NEW : MAX_METRIC_OLD;
    }

    /**
     * Validates the specified metric value.
     *
     * @param metric the metric to validate.
     *
     * @return 0 if the metric is valid; otherwise 1.
     */
    public static final int validateMetric(int metric) {
        // Valid range is -1 (UNSET_METRIC) up to 16777214 on version-three firewalls, and up to
        // 2147483646 otherwise.
        return
            (metric < UNSET_METRIC ||
             metric > maxMetricValue()) ? 1 : 0;
    }

    /**
     * Validates the specified metric type.
     *
     * @param type the metric type to validate.
     *
     * @return 0 if the type is valid; otherwise 1.
     */
    public static final int validateMetricType(int type) {
        return (type != METRIC_TYPE_1 && type != METRIC_TYPE_2) ? 1 : 0;
    }

    /**
     * Gets whether a redistribution type is valid.
     *
     * @param type the type to validate.
     *
     * @return 0 if the type is valid; otherwise 1.
     */
    public static final int validateRedistributeType(int type) {

        // Returns 1 for a type outside 0..5 and 0 otherwise. The constants are reused only for
        // those numeric values.
        if (type < MIN_REDISTRIBUTE_TYPE ||
            type > TYPE_BGP) {
            return TYPE_EIGRP;
        }
        return TYPE_OSPF;
    }

    /**
     * Validates the route map name.
     *
     * @param name the name to validate.
     *
     * @return 0 if the name is valid; otherwise an error code.
     */
    public static int validateRouteMap(String name) {
        // The name must be non-null. Its length is passed as a decimal string and checked against
        // 1..58.
        return
            ConfigObject.validateMinMaxValue("" + name.length(),
                                             MIN_NAME_LENGTH,
                                             MAX_NAME_LENGTH);
    }

    /** Instance of this redistribution. */
    private int instanceId = -1;

    /** Process of this redistribution. */
    private int processId;

    /** Name of the route map. */
    private String routeMap;

    /** Whether subnets is set. */
    private boolean subnets;

    /** Tag of this redistribution. */
    private long tag = UNSET_TAG;

    /** Metric of this redistribution. */
    private int metric = UNSET_METRIC;

    /** Metric type of this redistribution. */
    private int metricType = DEFAULT_METRIC_TYPE;

    /** Redistribute type of this redistribution. */
    private int redistributeType = TYPE_OSPF;

    /** Flags for this redistribution. */
    private byte flags = FLAG_NONE;

    /** OSPF protocol name. */
    private static final String OSPF_NAME = "ospf";

    /** EIGRP protocol name. */
    private static final String EIGRP_NAME = "eigrp";

    /** RIP protocol name. */
    private static final String RIP_NAME = "rip";

    /** Static protocol name. */
    private static final String STATIC_NAME = "static";

    /** Connected protocol name. */
    private static final String CONNECTED_NAME = "connected";

    /** BGP protocol name */
    private static final String BGP_NAME = "bgp";

    /** Bit 1 flag. */
    private static final byte FLAG_BIT_1 = 0x01;

    /** Bit 2 flag. */
    private static final byte FLAG_BIT_2 = 0x02;

    /** Bit 3 flag. */
    private static final byte FLAG_BIT_4 = 0x04;

    /** Bit 4 flag. */
    private static final byte FLAG_BIT_8 = 0x08;

    /** Bit 5 flag. */
    private static final byte FLAG_BIT_16 = 0x10;

    /** No flags. */
    private static final byte FLAG_NONE = 0;

}
