/*
 * Models one "redistribute" statement under router rip: the source protocol, an optional process
 * id, a metric, an optional route map and, for OSPF only, a set of match types held as bit flags.
 * buildCommand renders the command. generateDelta compares against the old object and emits the
 * new command, as a paired old/new string delta for OSPF. Static check methods validate metric,
 * protocol and match type values and return 0 on success and 1 on failure. The object key combines
 * protocol and process id, and RipConfig builds the same key for its lookups.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Redistribution extends ConfigObject implements MessageCodes {

    public static final int PROTOCOL_OSPF = 0;
    public static final int PROTOCOL_EIGRP = 1;
    public static final int PROTOCOL_STATIC = 2;
    public static final int PROTOCOL_CONNECTED = 3;
    public static final int PROTOCOL_BGP = 4;

    public static final int ROUTE_TYPE_ONE = 1;
    public static final int ROUTE_TYPE_TWO = 2;
    public static final int ROUTE_TYPE_TWO_VALUE = 2;


    public static final int ZERO = 0;
    public static final int MAX_METRIC = 16;
    public static final int UNSET = -1;
    public static final int METRIC_TRANSPARENT = -2;

    /**
     * Stays -1 for static and connected routes, because the constructor stores an id only for
     * OSPF, EIGRP and BGP.
     */
    private int processId = -1;
    private String routeMap;
    private int metric = UNSET;
    private int protocol = PROTOCOL_OSPF;

    /**
     * Bit 0 is internal, bit 1 external 1, bit 2 external 2, bit 3 nssa-external 1 and bit 4
     * nssa-external 2. This order must match the matchTypes arrays in getMatchText and
     * getMatchTextMultiline.
     */
    private byte matchFlags = 0;

    private static final String OSPF_NAME = "ospf";
    private static final String EIGRP_NAME = "eigrp";
    private static final String STATIC_NAME = "static";
    private static final String CONNECTED_NAME = "connected";
    private static final String BGP_NAME = "bgp";

    private static final byte MATCH_INTERNAL = (1 << 0);
    private static final byte MATCH_EXTERNAL_1 = (1 << 1);
    private static final byte MATCH_EXTERNAL_2 = (1 << 2);
    private static final byte MATCH_NSSA_EXTERNAL_1 = (1 << 3);
    private static final byte MATCH_NSSA_EXTERNAL_2 = (1 << 4);
    private static final byte MATCH_NONE = 0;

    /**
     * new Redistribution(PROTOCOL_STATIC, 5) keeps processId -1, so its key is "2 -1" and its name
     * is "static". Protocol is not range-checked here, but getProtocolName only accepts 0 to 4.
     */
    public Redistribution(int protocol, int processId) {
        this.protocol = protocol;
        if (protocol == 0)
            this.processId = processId;
        else if (protocol == 1)
            this.processId = processId;
        else if (protocol == 4)
            this.processId = processId;
        // Every line this object emits is issued under router rip.
        setModeCommand("router rip");
    } // Redistribution( int, int )


    /**
     * Generates a &quot;no&quot; command for this
     * <code>ConfigObject</code>.
     * 
     * @param cmds
     *        The <code>Vector</code> to add the command to.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        appendLine(cmds, "no " + buildCommand());
    } // generateDelete( Vector )


    /**
     * Generates a set of commands in a
     * <code>Vector</code> that will, when processed by the device's
     * command parser, produce a <code>ConfigObject</code> that is
     * identical to the object passed in <code>other</code>.
     * 
     * @param other
     *        The <code>ConfigObject</code> that we want to make the
     *        device behave like.
     * @param cmds
     *        The <code>Vector</code> to add the commands to.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmds) {
        // Argument check.
        if ((null != other) && !(other instanceof Redistribution)) {
            throw new IllegalArgumentException();
        }

        // Other may be null here. equals(null) is false, so a null old object always produces the
        // new command.
        Redistribution r = (Redistribution) other;

        if (!(equals(r))) { // need to make a change...
            // Only OSPF names contain "ospf", so this branch is taken just for OSPF
            // redistributions.
            if (getProtocolName().indexOf("ospf") >= 0) {
                String oldCommand = (r == null) ? null : r.buildCommand();
                String newCommand = buildCommand();
                setResponseParser(ResponseParser.REDISTRIBUTE_PARSER);
                String msgRef = (oldCommand == null) ? getProtocolName() : r.getProtocolName();

                // Passes the old and new OSPF commands to addStringDelta, with the redistribute
                // response parser set only for that call and restored right after.
                addStringDelta(cmds, oldCommand, newCommand, "{0}", null, true);
                setDefaultResponseParser();
            } else {
                // Non-OSPF protocols just re-issue the full new command.
                addLine(cmds, buildCommand());
            }
        } // need to make a change...
    } // generateDelta( ConfigObject, Vector )


    /**
     * For example, OSPF process 10 with metric 5, route map "rm" and the internal and external 1
     * flags gives "redistribute ospf 10 metric 5 route-map rm match internal external 1". An unset
     * metric (-1) is left out, and -2 becomes "metric transparent".
     */
    private String buildCommand() {
        String result = "redistribute " + getProtocolName();
        if (metric != UNSET) {
            if (metric == METRIC_TRANSPARENT) {
                result = result + " metric transparent";
            } else {
                result = result + " metric " + metric;
            }
        }
        if ((routeMap) != null) {
            result = result + " route-map " + routeMap;
        }
        // only OSPF takes a match clause, and only that command is trimmed
        if (protocol != PROTOCOL_OSPF) {
            return result;
        }
        String matchText = getMatchText();
        if (matchText != null) {
            result += " match " + matchText;
        }

        return result.trim();
    } // buildCommand()


    public boolean isMatchExternal1() {
        return hasFlag(MATCH_EXTERNAL_1);
    } // isMatchExternal1()


    public boolean isMatchExternal2() {
        return hasFlag(MATCH_EXTERNAL_2);
    } // isMatchExternal2()


    public boolean isMatchInternal() {
        return hasFlag(MATCH_INTERNAL);
    } // isMatchInternal()


    public boolean isMatchNssaExternal1() {
        return hasFlag(MATCH_NSSA_EXTERNAL_1);
    } // isMatchNssaExternal1()


    public boolean isMatchNssaExternal2() {
        return hasFlag(MATCH_NSSA_EXTERNAL_2);
    } // isMatchNssaExternal2()


    public int getProcessId() {
        return processId;
    } // getProcessId()


    /**
     * Indexed by protocol, so OSPF with process 10 gives "ospf 10" and connected gives
     * "connected". A protocol outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public String getProtocolName() {
        String[] protocolNames = {
            OSPF_NAME + " " + processId, EIGRP_NAME + " " + processId, STATIC_NAME, CONNECTED_NAME, BGP_NAME + " " + processId
        };
        return protocolNames[protocol];
    } // getProtocolName()


    public int getMetric() {
        return metric;
    } // getMetric()


    public int getProtocol() {
        return protocol;
    } // getProtocol()


    public String getRouteMap() {
        return routeMap;
    } // getRouteMap()


    public void setMatchExternal1(boolean matchExternal1) {
        setFlag(MATCH_EXTERNAL_1, matchExternal1);
    } // setMatchExternal1( boolean )


    public void setMatchExternal2(boolean matchExternal2) {
        if (isMatchExternal2() != matchExternal2) {
            setFlag(MATCH_EXTERNAL_2, matchExternal2);
            setModified();
        }
    } // setMatchExternal2( boolean )


    public void setMatchInternal(boolean matchInternal) {
        setFlag(MATCH_INTERNAL, matchInternal);
    } // setMatchInternal( boolean )


    public void setMatchNssaExternal1(boolean matchNssaExternal1) {
        setFlag(MATCH_NSSA_EXTERNAL_1, matchNssaExternal1);
    } // setMatchNssaExternal1( boolean )


    public void setMatchNssaExternal2(boolean matchNssaExternal2) {
        setFlag(MATCH_NSSA_EXTERNAL_2, matchNssaExternal2);
    } // setMatchNssaExternal2( boolean )


    /**
     * Accepts -2 to 16, where -2 means transparent and -1 means unset. Anything else throws, and
     * only a real change marks the object modified.
     */
    public void setMetric(int newMetric) {
        if (checkMetric(newMetric) == 0) {
            if (metric != newMetric) {
                metric = newMetric;
                setModified();
            }
        } else {
            throw new IllegalArgumentException();
        }
    } // setMetric( int )


    /**
     * Validated to 0 to 4, but setProtocol does not call setModified, and the object key changes
     * with it.
     */
    public void setProtocol(int newProtocol) {
        if (checkProtocol(newProtocol) == 0) {
            protocol = newProtocol;
        } else {
            throw new IllegalArgumentException();
        }
    } // setProtocol( int )


    /**
     * The map must not be null, because its length is read first. An empty map is stored as null,
     * so buildCommand then leaves out the route-map clause.
     */
    public void setRouteMap(String map) {
        if (map.length() == 0) {
            map = null;
        }
        if (!bothEqual(map, routeMap)) {
            routeMap = map;
            setModified();
        }
    } // setRouteMap( String )


    /**
     * Set current route map name.
     * 
     * @param mapname
     *        The name of the map.
     * @throws IllegalArgumentException
     *         if mapname contains a '?'.
     */
    public void setRouteMapName(String mapname) {
        // Non-empty names containing a space or '?', or whose length check gives a nonzero status,
        // are rejected before anything is stored.
        if (mapname != null && mapname.length() != 0) {
            if (mapname.indexOf(' ') != -1 || mapname.indexOf('?') != -1) {
                throw new IllegalArgumentException();
            }
            if (RipConfig.checkNameLength(mapname) != 0) {
                throw new IllegalArgumentException();
            }
        }
        // As in setRouteMap, an empty name clears the route map to null, and null is accepted as
        // is.
        if (mapname != null && mapname.length() == 0) {
            mapname = null;
        }
        if (!bothEqual(mapname, routeMap)) {
            routeMap = mapname;
            setModified();
        }
    } // setRouteMapName( String )


    /**
     * Returns null for non-OSPF protocols and when no flag is set.
     */
    public String getMatchText() {
        if (protocol != PROTOCOL_OSPF) {
            return null;
        }

        StringBuffer res = new StringBuffer();
        String[] matchTypes = {
            " internal", " external 1", " external 2", " nssa-external 1", " nssa-external 2"
        };

        // The flag starts at bit 0 and moves left once per loop, so loop index i tests bit i.
        // Flags 0b00101 give "internal external 2" once the leading space is trimmed.
        byte flag = 1;

        for (int i = 0; i < matchTypes.length; i++) {
            if ((flag & matchFlags) == flag) {
                res.append(matchTypes[i]);
            }
            flag <<= 1;
        }
        return (res.length() == 0) ? null : res.toString().trim();
    } // getMatchText()


    /**
     * Builds the same text with each match type on its own line. The trim removes only the first
     * leading space and the last newline, so flags 0b00101 give "internal\n external 2".
     */
    public String getMatchTextMultiline() {
        if (protocol != PROTOCOL_OSPF) {
            return null;
        }

        StringBuffer res = new StringBuffer();
        String[] matchTypes = {
            " internal", " external 1", " external 2", " nssa-external 1", " nssa-external 2"
        };

        byte flag = 1;

        for (int i = 0; i < matchTypes.length; i++) {
            if ((flag & matchFlags) == flag) {
                res.append(matchTypes[i]).append("\n");
            }
            flag <<= 1;
        }
        return (res.length() == 0) ? null : res.toString().trim();
    } // getMatchTextMultiline()


    /**
     * Protocol number and process id joined by a space, for example "0 10" for OSPF process 10.
     * RipConfig.findRedistribution builds its key the same way.
     */
    @Override
    public String getObjectKey() {
        return protocol + " " + processId;
    } // getObjectKey()


    /**
     * Two redistributions are equal when protocol, process id, metric, match flags and route map
     * all match. Null and other types are never equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Redistribution)) {
            return false;
        }

        Redistribution r = (Redistribution) other;

        if (r.protocol != protocol) {
            return false;
        }
        if (r.processId != processId) {
            return false;
        }
        if (metric != r.metric) {
            return false;
        }
        if (matchFlags != r.matchFlags) {
            return false;
        }
        if (!bothEqual(r.routeMap, routeMap)) {
            return false;
        }

        return true;
    } // equals( Object )


    /**
     * Only the five defined single-bit flags are accepted.
     */
    private void setFlag(byte flag, boolean set) {
        if (!isValidFlag(flag)) {
            throw new IllegalArgumentException();
        }

        // XOR toggles the bit only when its current state differs from the request, so repeating
        // the same value neither changes the bits nor marks the object modified.
        if (((matchFlags & flag) == flag) != set) {
            matchFlags ^= flag;
            setModified();
        }
    } // setFlag( byte, boolean )


    private boolean hasFlag(byte flag) {
        if (!isValidFlag(flag)) {
            throw new IllegalArgumentException();
        }

        return (matchFlags & flag) == flag;
    } // hasFlag( byte )


    private boolean isValidFlag(byte flag) {
        return (flag == MATCH_INTERNAL) || (flag == MATCH_EXTERNAL_1) || (flag == MATCH_EXTERNAL_2) || (flag == MATCH_NSSA_EXTERNAL_1) ||
                (flag == MATCH_NSSA_EXTERNAL_2);
    } // isValidFlag( byte )


    /**
     * For parameter type 35 with a name equal to this route map, it records a reference labelled
     * by protocol, for example "RIP OSPF Redistribution". A null name matches only when no route
     * map is set, in the same way as the other route-map comparisons.
     */
    @Override
    public void dispatch(int parameterType, String name, Vector<Assignment> references) {
    	if ((parameterType == 35) && bothEqual(name, this.routeMap)) {
            StringBuilder sb = new StringBuilder("RIP ");
            switch (this.protocol) {
                case PROTOCOL_OSPF: sb.append("OSPF"); break;
                case PROTOCOL_EIGRP: sb.append("EIGRP"); break;
                case PROTOCOL_STATIC: sb.append("Static"); break;
                case PROTOCOL_CONNECTED: sb.append("Connected"); break;
                case PROTOCOL_BGP: sb.append("BGP"); break;
            }
            sb.append(" Redistribution");
            references.add(new Assignment(this, sb.toString()));
    	}
    }

    public static final int getMaxMetric() {
        return MAX_METRIC;
    } // getMaxMetric()


    public static final int checkMetric(int metric) {
        // Returns 0 for -2 to 16, which includes the unset and transparent markers, and 1 for
        // anything else.
        return ((metric < METRIC_TRANSPARENT) || (metric > getMaxMetric())) ? 1 : 0;
    } // checkMetric( int )


    public static final int checkMatchType(int matchType) {
        // Only route types 1 and 2 pass with 0; every other value gives 1.
        return ((matchType == ROUTE_TYPE_ONE) || (matchType == ROUTE_TYPE_TWO)) ? 0 : 1;
    } // checkMatchType( int )


    public static final int checkProtocol(int protocol) {
        // Protocol codes 0 (OSPF) to 4 (BGP) pass with 0.
        return ((protocol < PROTOCOL_OSPF) || (protocol > PROTOCOL_BGP)) ? 1 : 0;
    } // checkProtocol( int )
} // class Redistribution
