/*
 * Represents one redistribute statement inside an EIGRP router process: the source protocol with
 * its tag, an optional five-part metric, OSPF match flags, a route map and an IS-IS option.
 * buildCommand assembles the full line from those fields, and generateDelta compares the old and
 * new lines under the EIGRP response parser, while generateDelete needs only the protocol name.
 * Setters mark the object modified only when the value changes, and the metric setters also
 * recompute hasMetric. dispatch reports the object to a route-map lookup, and the static
 * validators check user text against the MIN_ and MAX_ bounds.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Redistribution extends ConfigObject implements MessageCodes {
    /**
     * Protocol codes index the name table in getProtocolName, so their order must match that
     * table.
     */
    public static final int EIGRP_PROTOCOL = 0;
    public static final int OSPF_PROTOCOL = 1;
    public static final int RIP_PROTOCOL = 2;
    public static final int STATIC_PROTOCOL = 3;
    public static final int CONNECTED_PROTOCOL = 4;
    public static final int BGP_PROTOCOL = 5;
    public static final int ISIS_PROTOCOL = 6;

    /**
     * UNSET_DELAY is below MIN_DELAY, so passing it to setDelay clears hasMetric.
     */
    public static final long UNSET_DELAY = -1;
    public static final int UNSET_METRIC = 1001;

    public static final int MIN_PROCESS_ID = 1;

    /**
     * Upper length bound for route-map names in validateRouteMapName.
     */
    public static final int MAX_TAG_LENGTH = 58;

    private int processId;

    private String tag;
    public static final long MIN_BANDWIDTH = 1;
    /**
     * 4294967295 is the largest unsigned 32-bit value, and the same bound is used for delay.
     */
    public static final long MAX_BANDWIDTH = 4294967295L;
    public static final long MIN_DELAY = 0;
    public static final long MAX_DELAY = 4294967295L;
    public static final int MIN_RELIABILITY = 0;
    public static final int MAX_RELIABILITY = 255;
    public static final int MIN_LOAD = 1;
    public static final int MAX_LOAD = 255;
    public static final int MIN_MTU = 1;
    public static final int MAX_MTU = 65535;
    private long bandwidth;
    private long delay;
    private int load;
    private int mtu;
    private int reliability;
    /**
     * Tells buildCommand whether to append the metric clause; each metric setter overwrites it
     * from the value it just set, and setHasMetric sets it directly.
     */
    private boolean hasMetric;
    private boolean matchInternal;
    private boolean matchExternal1;
    private boolean matchExternal2;
    private boolean matchNssa1;
    private boolean matchNssa2;
    private String routeMap;
    private String isisOption;
    private int protocol = EIGRP_PROTOCOL;

    private static final String OSPF_KEYWORD = "ospf";
    private static final String RIP_KEYWORD = "rip";
    private static final String EIGRP_KEYWORD = "eigrp";
    private static final String STATIC_KEYWORD = "static";
    private static final String CONNECTED_KEYWORD = "connected";
    private static final String BGP_KEYWORD = "bgp";
    private static final String ISIS_KEYWORD = "isis";

    /**
     * An invalid protocol code throws IllegalArgumentException. For EIGRP the tag is passed to
     * EigrpProcess.parseProcessId, and a non-zero result also throws. The mode command targets the
     * router mode of processId, not of the tag.
     */
    public Redistribution(int processId, int protocol, String tag) {
        int valid = isValidProtocol(protocol);
        if (valid != 0) {
            throw new IllegalArgumentException();
        }

        this.protocol = protocol;
        // if EIGRP, then process tag is process AS
        switch (this.protocol) {
        case EIGRP_PROTOCOL:
            int pid = EigrpProcess.parseProcessId(tag);
            if (pid != 0) {
                throw new IllegalArgumentException();
            }
            this.tag = tag;
            break;
        }
        this.processId = processId;
        this.tag = tag;
        setModeCommand(EigrpProcess.getProcessCommand(processId));
    }

    /**
     * Removal names only the protocol and tag, such as "no redistribute ospf 5", so metric, match
     * and route-map clauses are not repeated.
     */
    public void generateDelete(Vector<ConfigSetting> d) {
        StringBuilder command = new StringBuilder("no redistribute ");
        command.append(getProtocolName());
        appendLine(d, command.toString());
    }

    public void generateDelta(ConfigObject old, Vector<ConfigSetting> d) {
        if (old != null && !(old instanceof Redistribution)) {
            throw new IllegalArgumentException();
        }
        Redistribution oldRedistribution = (Redistribution) old;
        // A null old gives a null oldCommand. Both sides are complete lines passed with the bare
        // "{0}" pattern, and the "no redistribute" text names the protocol for removal.
        String oldCommand = oldRedistribution == null ? null : oldRedistribution.buildCommand();
        String newCommand = buildCommand();

        setResponseParser(ResponseParser.eigrpParser);
        addStringDelta(d, oldCommand, newCommand, "{0}", "no redistribute " + getProtocolName(), true);
        setDefaultResponseParser();
    }

    /**
     * Clauses come in a fixed order: metric, OSPF match, route-map, then IS-IS option. Example:
     * RIP with metric 10000 100 255 1 1500 and route map RM gives "redistribute rip metric 10000
     * 100 255 1 1500 route-map RM".
     */
    private String buildCommand() {
        String command = "redistribute " + getProtocolName();
        if (hasMetric) {
            command += " metric " + bandwidth + " " + delay + " " + reliability + " " + load + " " + mtu;
        }
        // Match flags are written only for OSPF; for other protocols they are ignored even when
        // set.
        if (protocol == OSPF_PROTOCOL) {
            String match = "";
            if (matchInternal) {
                match += " internal";
            }
            if (matchExternal1) {
                match += " external 1";
            }
            if (matchExternal2) {
                match += " external 2";
            }
            if (matchNssa1) {
                match += " nssa-external 1";
            }
            if (matchNssa2) {
                match += " nssa-external 2";
            }
            if (match.length() > 0) {
                command += " match " + match;
            }
        }
        if (routeMap != null) {
            command += " route-map " + routeMap;
        }
        // The IS-IS option is written only when the protocol is ISIS_PROTOCOL.
        if (isisOption != null && protocol == ISIS_PROTOCOL) {
            command += " " + isisOption;
        }
        return command.trim();
    }

    public String getTag() {
        return tag;
    }

    public int getProcessId() {
        return processId;
    }

    /**
     * EIGRP, OSPF and BGP carry the tag, so OSPF with tag "5" gives "ospf 5". A protocol outside 0
     * to 6 throws ArrayIndexOutOfBoundsException.
     */
    public String getProtocolName() {

        String proto[] = new String[] {
            EIGRP_KEYWORD + " " + tag,
            OSPF_KEYWORD + " " + tag,
            RIP_KEYWORD,
            STATIC_KEYWORD,
            CONNECTED_KEYWORD,
            BGP_KEYWORD + " " + tag,
            ISIS_KEYWORD };
        return proto[protocol];
    }

    public int getProtocol() {
        return protocol;
    }

    public long getDelay() {
        return delay;
    }

    public int getReliability() {
        return reliability;
    }

    public int getLoad() {
        return load;
    }

    public int getMtu() {
        return mtu;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    public boolean hasMetric() {
        return hasMetric;
    }

    public boolean isMatchInternal() {
        return matchInternal;
    }

    public boolean isMatchExternal1() {
        return matchExternal1;
    }

    public boolean isMatchExternal2() {
        return matchExternal2;
    }

    public boolean isMatchNssa1() {
        return matchNssa1;
    }

    public boolean isMatchNssa2() {
        return matchNssa2;
    }

    public String getRouteMap() {
        return routeMap;
    }

    public void setProtocol(int protocol) {
        // Values outside EIGRP_PROTOCOL to ISIS_PROTOCOL throw IllegalArgumentException.
        int valid = isValidProtocol(protocol);
        if (valid != 0) {
            throw new IllegalArgumentException();
        }

        // Does not call setModified.
        this.protocol = protocol;
    }

    public String getIsisOption() {
        return isisOption;
    }

    public void setIsisOption(String value) {
        // Only a changed value marks the object modified.
        if (!bothEqual(value, isisOption)) {
            isisOption = value;
            setModified();
        }
    }

    public void setRouteMap(String value) {
        // An empty name is stored as null so buildCommand omits the route-map clause; a null
        // argument throws NullPointerException at length(), unlike setRouteMapChecked.
        if (value.length() == 0) {
            value = null;
        }
        if (!bothEqual(value, routeMap)) {
            routeMap = value;
            setModified();
        }
    }

    public void setRouteMapChecked(String map) {
        // Names containing a space or '?' are rejected, and then the length must pass
        // validateRouteMapName (1 to MAX_TAG_LENGTH); a non-zero code throws
        // IllegalArgumentException. A null or empty argument clears the map.
        if (map != null && map.length() != 0) {
            // route map names may not contain spaces or question marks
            int index = map.indexOf(' ');
            if (index != -1) {
                throw new IllegalArgumentException();
            }
            index = map.indexOf('?');
            if (index != -1) {
                throw new IllegalArgumentException();
            }
            int valid = validateRouteMapName(map);
            if (valid != 0) {
                throw new IllegalArgumentException();
            }
        }
        if (map != null && map.length() == 0) {
            map = null;
        }

        if (!bothEqual(map, routeMap)) {
            routeMap = map;
            setModified();
        }
    }

    public void setDelay(long value) {
        if (delay != value) {
            delay = value;
            // hasMetric follows only the value just set: setDelay(UNSET_DELAY), which is -1, turns
            // the whole metric clause off even if bandwidth and the rest are set, and any delay of
            // 0 or more turns it on.
            hasMetric = (delay >= MIN_DELAY);
            setModified();
        }
    }

    public void setReliability(int value) {
        if (reliability != value) {
            reliability = value;
            hasMetric = (reliability >= MIN_RELIABILITY);
            setModified();
        }
    }

    public void setLoad(int value) {
        if (load != value) {
            load = value;
            // A load of 0 is below MIN_LOAD (1), so it clears hasMetric.
            hasMetric = (load >= MIN_LOAD);
            setModified();
        }
    }

    public void setMtu(int value) {
        if (mtu != value) {
            mtu = value;
            hasMetric = (mtu >= MIN_MTU);
            setModified();
        }
    }

    public void setBandwidth(long value) {
        if (bandwidth != value) {
            bandwidth = value;
            // A bandwidth of 0 clears hasMetric, and 1 or more sets it.
            hasMetric = (bandwidth >= MIN_BANDWIDTH);
            setModified();
        }
    }

    public void setMatchInternal(boolean value) {
        if (matchInternal != value) {
            matchInternal = value;
            setModified();
        }
    }

    public void setMatchExternal1(boolean value) {
        if (matchExternal1 != value) {
            matchExternal1 = value;
            setModified();
        }
    }

    public void setMatchExternal2(boolean value) {
        if (matchExternal2 != value) {
            matchExternal2 = value;
            setModified();
        }
    }

    public void setMatchNssa1(boolean value) {
        if (matchNssa1 != value) {
            matchNssa1 = value;
            setModified();
        }
    }

    public void setMatchNssa2(boolean value) {
        if (matchNssa2 != value) {
            matchNssa2 = value;
            setModified();
        }
    }

    public void setHasMetric(boolean value) {
        // Sets the flag without calling setModified, unlike the value setters.
        hasMetric = value;
    }

    public String getObjectKey() {
        // Example: process 10 redistributing OSPF tag 5 has the key "10 1 5"; metric, match and
        // route-map changes keep the same key.
        return processId + " " + protocol + " " + tag;
    }

    /**
     * Compares every field that buildCommand or the key reads except hasMetric, so two objects
     * that differ only in that flag are equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Redistribution)) {
            return false;
        }
        Redistribution stmt = (Redistribution) obj;

        if (stmt.processId != processId) {
            return false;
        }
        if (stmt.protocol != protocol) {
            return false;
        }
        if (!bothEqual(stmt.tag, tag)) {
            return false;
        }
        if (!bothEqual(stmt.routeMap, routeMap)) {
            return false;
        }
        if (!bothEqual(stmt.isisOption, isisOption)) {
            return false;
        }
        if (stmt.matchInternal != matchInternal) {
            return false;
        }
        if (stmt.matchExternal1 != matchExternal1) {
            return false;
        }
        if (stmt.matchExternal2 != matchExternal2) {
            return false;
        }
        if (stmt.matchNssa1 != matchNssa1) {
            return false;
        }
        if (stmt.matchNssa2 != matchNssa2) {
            return false;
        }
        if (stmt.bandwidth != bandwidth) {
            return false;
        }
        if (stmt.delay != delay) {
            return false;
        }
        if (stmt.load != load) {
            return false;
        }
        if (stmt.reliability != reliability) {
            return false;
        }
        if (stmt.mtu != mtu) {
            return false;
        }
        return true;
    }

    public void dispatch(int intlibsId, String key, Vector<Assignment> assignments) {
        // Only a lookup with intlibsId 35 whose key equals this object's route map adds an entry.
        if (intlibsId != 35) {
            return;
        }
        if (!bothEqual(key, routeMap)) {
            return;
        }
        StringBuilder header = new StringBuilder("EIGRP ");
        // EIGRP and IS-IS have no case here, so no protocol word is added for them; OSPF gives
        // "EIGRP OSPF Redistribution".
        switch (protocol) {
        case OSPF_PROTOCOL:
            header.append("OSPF");
            break;
        case RIP_PROTOCOL:
            header.append("RIP");
            break;
        case STATIC_PROTOCOL:
            header.append("Static");
            break;
        case CONNECTED_PROTOCOL:
            header.append("Connected");
            break;
        case BGP_PROTOCOL:
            header.append("BGP");
            break;
        }
        header.append(" Redistribution");
        assignments.add(new Assignment(this, header.toString()));
    }

    // validation methods
    public static final int isValidProtocol(int proto) {
        // Returns 0 for codes 0 to 6 and 1 otherwise; callers treat any non-zero result as
        // invalid.
        if (proto < EIGRP_PROTOCOL || proto > ISIS_PROTOCOL) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int validateRouteMapName(String routeMapName) {
        // Turns the name length into text so the shared range check can be reused; a null name
        // throws NullPointerException.
        return validateMinMaxValue("" + routeMapName.length(), 1, MAX_TAG_LENGTH);
    }

    public static final int validateBandwidth(String bandwidth) {
        // Each validator passes the user text and its MIN_ and MAX_ constants to
        // validateMinMaxValue; callers in this class treat 0 as valid.
        return validateMinMaxValue(bandwidth, MIN_BANDWIDTH, MAX_BANDWIDTH);
    }

    public static final int validateDelay(String delay) {
        return validateMinMaxValue(delay, MIN_DELAY, MAX_DELAY);
    }

    public static final int validateReliability(String reliability) {
        return validateMinMaxValue(reliability, MIN_RELIABILITY, MAX_RELIABILITY);
    }

    public static final int validateLoad(String load) {
        return validateMinMaxValue(load, MIN_LOAD, MAX_LOAD);
    }

    public static final int validateMtu(String mtu) {
        return validateMinMaxValue(mtu, MIN_MTU, MAX_MTU);
    }
}
