/*
 * Models one redistribute statement inside an EIGRP process mode: the source protocol chosen by
 * sourceType and sourceTag, an optional five-part metric, OSPF route-type matches, a route map and
 * an ISIS option. toCommand assembles these into a single line, and generateDelta hands the old
 * and new lines to addStringDelta together with a negation built from getProtocolName. The metric
 * setters also recompute hasMetric, which decides whether the metric part is printed. dispatch
 * reports the object when its route-map name is referenced, and the static validators check text
 * values against the range constants.
 */
package com.cisco.pdm.pdmdata.routing;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.CliCommand;

import java.util.Vector;

public class EigrpRedistribution extends AbstractDMObject implements MessageCodes{
    private int processId;

    /**
     * Process number or tag of the source protocol; getProtocolName prints it after eigrp, ospf
     * and bgp and leaves it out for rip, static, connected and ISIS.
     */
    private String sourceTag;

    /**
     * The SOURCE_ values index the names array in getProtocolName, so they must stay contiguous
     * from 0 to 6.
     */
    public static final int SOURCE_EIGRP = 0;

    public static final int SOURCE_OSPF = 1;

    public static final int SOURCE_RIP = 2;

    public static final int SOURCE_STATIC = 3;

    public static final int SOURCE_CONNECTED = 4;

    public static final int SOURCE_BGP = 5;

    public static final int SOURCE_ISIS = 6;

    /**
     * Passed to setBandwidth or setDelay, this value turns hasMetric off because it is below both
     * of their lower bounds.
     */
    public static final long NO_VALUE_LONG = -1;
    
    public static final int MIN_INTERNAL_ID = 1001;

    public static final int MIN_ROUTE_MAP_NAME_LENGTH = 1;

    public static final int MAX_ROUTE_MAP_NAME_LENGTH = 58;

    public static final long MIN_POSITIVE_UINT32 = 1;

    public static final long MAX_UINT32 = 4294967295L;

    public static final long MIN_UINT32 = 0;
    
    public static final long MAX_UINT32_LIMIT = 4294967295L;

    public static final int MIN_UINT8 = 0;

    /**
     * MAX_UINT8 and MAX_UINT8_VALUE are both 255, and MAX_UINT16 below is 65535.
     */
    public static final int MAX_UINT8 = 0xFF;

    public static final int MIN_POSITIVE_UINT8 = 1;

    public static final int MAX_UINT8_VALUE = 255;

    public static final int MIN_POSITIVE_UINT16 = 1;

    public static final int MAX_UINT16 = 0xFFFF;

    /**
     * The five metric values print in the order delay, bandwidth, reliability, load, mtu after the
     * metric keyword.
     */
    private long metricDelay;

    private long metricBandwidth;

    private int metricLoad;

    private int metricMtu;

    private int metricReliability;

    /**
     * True when the last metric setter that changed a value got one at or above its lower bound,
     * or when setHasMetric set it.
     */
    private boolean hasMetric;

    private boolean matchInternal;

    private boolean matchExternal1;

    private boolean matchExternal2;

    private boolean matchNssaExternal1;

    private boolean matchNssaExternal2;

    private String routeMap;

    private String isisOption;

    /**
     * Selects both the protocol name and whether toCommand prints the OSPF match options or the
     * ISIS option.
     */
    private int sourceType = SOURCE_EIGRP;

    private static final String OSPF_NAME = "ospf";

    private static final String RIP_NAME = "rip";

    private static final String EIGRP_NAME = "eigrp";

    private static final String STATIC_NAME = "static";

    private static final String CONNECTED_NAME = "connected";

    private static final String BGP_NAME = "bgp";
    
    private static final String ISIS_NAME = "ISIS";

    public EigrpRedistribution(int processId, int sourceType, String sourceTag) {
        if (checkSourceType(this.sourceType) != 0) {
            throw new IllegalArgumentException();
        }
        this.sourceType = sourceType;
        switch (this.sourceType) {
        case SOURCE_EIGRP:
            // For an EIGRP source the tag must pass EigrpProcess.validateAsNumber, otherwise
            // construction fails.
            if (EigrpProcess.validateAsNumber(sourceTag) != 0) {
                throw new IllegalArgumentException();
            }
            this.sourceTag = sourceTag;
            break;
        }
        this.processId = processId;
        this.sourceTag = sourceTag;
        // The process id also builds the mode command under which this object's lines are
        // generated.
        setModeCommand(EigrpProcess.toModeCommand(processId));
    }

    public void generateDelete(Vector<CliCommand> commandList) {
        // The negation names only the protocol, e.g. "no redistribute rip" or "no redistribute
        // ospf 1", without metric or options.
        String command = ("no redistribute " + getProtocolName());
        this.addLine(commandList, command);
    }

    public void generateDelta(AbstractDMObject original, Vector<CliCommand> commandList) {
        if (original != null && !(original instanceof EigrpRedistribution)) {
            throw new IllegalArgumentException();
        }
        EigrpRedistribution orig = (EigrpRedistribution) original;
        // A null original yields a null old command, which addStringDelta receives as the previous
        // value.
        String oCmd = (orig == null) ? null : orig.toCommand();
        String nCmd = toCommand();
        // The line-filter parser applies only while this delta is emitted and is reset to the
        // default right after.
        setResponseParser(LineFilter.RESPONSE_PARSER);
        addStringDelta(commandList, oCmd, nCmd, "{0}", "no redistribute " + getProtocolName(), true);
        setDefaultResponseParser();
    }

    private String toCommand() {
        String command = "redistribute " + getProtocolName();
        // Example: a rip source with delay 10, bandwidth 1000, reliability 255, load 1 and mtu
        // 1500 gives "redistribute rip metric 10 1000 255 1 1500".
        if (hasMetric) {
            command += " metric " + metricDelay + " "
                    + metricBandwidth + " "
                    + metricReliability + " "
                    + metricLoad + " "
                    + metricMtu;
        }
        // Route-type matches are printed only for an OSPF source; with no flag set the match
        // keyword is left out.
        if (sourceType == SOURCE_OSPF) {
            String sp = "";
            if (matchInternal) {
                sp += " internal";
            }
            if (matchExternal1) {
                sp += " external 1";
            }
            if (matchExternal2) {
                sp += " external 2";
            }
            if (matchNssaExternal1) {
                sp += " nssa-external 1";
            }
            if (matchNssaExternal2) {
                sp += " nssa-external 2";
            }
            if (sp.length() > 0) {
                command += (" match " + sp);
            }
        }
        if (routeMap != null) {
            command += " route-map " + routeMap;
        }
        // The ISIS option is appended only when the protocol name is ISIS, that is for
        // SOURCE_ISIS.
        if (isisOption != null && getProtocolName().equals(ISIS_NAME)) {
            command += (" " + isisOption);
        }

        return command.trim();
    }

    public String getSourceTag(){
        return this.sourceTag;
    }
    
    public int getProcessId() {
        return processId;
    }

    public String getProtocolName() {
        // Built on each call so the current sourceTag is used; e.g. sourceType 1 with tag "10"
        // gives "ospf 10", and sourceType 2 gives "rip".
        String names[] = { EIGRP_NAME + " " + sourceTag,
                OSPF_NAME + " " + sourceTag,
                RIP_NAME,
                STATIC_NAME,
                CONNECTED_NAME,
                BGP_NAME + " " + sourceTag,
                ISIS_NAME };
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException, which is why
        // setSourceType checks the value first.
        return names[sourceType];
    }
    
    public int getSourceType(){
        return this.sourceType;
    }

    public long getBandwidth() {
        return metricBandwidth;
    }

    public int getReliability() {
        return metricReliability;
    }

    public int getLoad() {
        return metricLoad;
    }

    public int getMtu() {
        return metricMtu;
    }

    public long getDelay() {
        return metricDelay;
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

    public boolean isMatchNssaExternal1() {
        return matchNssaExternal1;
    }

    public boolean isMatchNssaExternal2() {
        return matchNssaExternal2;
    }

    public String getRouteMap() {
        return routeMap;
    }

    public void setSourceType(int sourceType) {
        if (checkSourceType(sourceType) != 0) {
            throw new IllegalArgumentException();
        }
        this.sourceType = sourceType;
    }

    public void setRouteMap(String routeMap) {
        // routeMap must not be null; an empty string clears the route map to null so toCommand
        // omits it.
        if (routeMap.length() == 0) {
            routeMap = null;
        }

        if (!equalsNullable(routeMap, this.routeMap)) {
            this.routeMap = routeMap;
            setModified();
        }
    }
    
    public String getIsisOption() {
        return isisOption;        
    }
    
    public void setIsisOption(String s){
        // Values are compared through equalsNullable, so setting the same option again, null
        // included, does not mark the object modified.
        if (!equalsNullable(isisOption, s)){
            this.isisOption = s;
            this.setModified();
        }
    }
    
    public void setValidatedRouteMap(String routeMap) {
        // Null or empty input skips validation and clears the route map; other names are rejected
        // when they contain a space or a question mark or when their length is outside 1 to 58.
        if (routeMap == null || routeMap.length() == 0) {
        }
        else {
            if (routeMap.indexOf(' ') != -1 || routeMap.indexOf('?') != -1) {
                throw new IllegalArgumentException();
            }
            if (validateRouteMapLength(routeMap) != 0) {
                throw new IllegalArgumentException();
            }
        }
        if (routeMap != null && routeMap.length() == 0) {
            routeMap = null;
        }
        if (!equalsNullable(routeMap, this.routeMap)) {
            this.routeMap = routeMap;
            setModified();
        }
    }

    public void setBandwidth(long value) {
        if (metricBandwidth != value) {
            metricBandwidth = value;
            // Any bandwidth from 0 upward turns hasMetric on, while NO_VALUE_LONG (-1) turns it
            // off.
            hasMetric = (value >= MIN_UINT32);
            setModified();
        }
    }

    public void setReliability(int value) {
        if (metricReliability != value) {
            metricReliability = value;
            // Reliability keeps hasMetric on from 0 upward.
            hasMetric = value >= MIN_UINT8;
            setModified();
        }
    }

    public void setLoad(int value) {
        if (metricLoad != value) {
            metricLoad = value;
            // Load, mtu and delay need at least 1 to keep hasMetric on, so setLoad(0) clears it
            // even when other metric values were set earlier.
            hasMetric = value >= MIN_POSITIVE_UINT8;
            setModified();
        }
    }

    public void setMtu(int value) {
        if (metricMtu != value) {
            metricMtu = value;
            hasMetric = value >= MIN_POSITIVE_UINT16;
            setModified();
        }
    }

    public void setDelay(long value) {
        if (metricDelay != value) {
            metricDelay = value;
            hasMetric = value >= MIN_POSITIVE_UINT32;
            setModified();
        }
    }

    public void setMatchInternal(boolean matchInternal) {
        this.matchInternal = matchInternal;
    }

    public void setMatchExternal1(boolean matchExternal1) {
        this.matchExternal1 = matchExternal1;
    }

    public void setMatchExternal2(boolean matchExternal2) {
        this.matchExternal2 = matchExternal2;
    }

    public void setMatchNssaExternal1(boolean matchNssaExternal1) {
        if (this.matchNssaExternal1 != matchNssaExternal1) {
            this.matchNssaExternal1 = matchNssaExternal1;
            setModified();
        }
    }

    public void setMatchNssaExternal2(boolean matchNssaExternal2) {
        if (this.matchNssaExternal2 != matchNssaExternal2) {
            this.matchNssaExternal2 = matchNssaExternal2;
            setModified();
        }
    }

    public void setHasMetric(boolean mtc) {
        hasMetric = mtc;
    }

    public String getObjectKey() {
        // Example: process 10 redistributing OSPF tag 5 has key "10 1 5"; route map, options and
        // metrics are not part of the key.
        return processId + " " + sourceType + " " + sourceTag;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else  if (!(obj instanceof EigrpRedistribution)){
            return false;
        }
        EigrpRedistribution redistribution = (EigrpRedistribution) obj;

        // Equality needs the key fields, route map, ISIS option, all five match flags and all five
        // metric values to agree.
        if (redistribution.processId != processId) return false;
        if (redistribution.sourceType != sourceType) return false;
        if (!equalsNullable(redistribution.sourceTag, sourceTag)) return false;
        if (!equalsNullable(redistribution.routeMap, routeMap)) return false;
        if (!equalsNullable(redistribution.isisOption, isisOption)) return false;
        if (redistribution.matchInternal != matchInternal) return false;
        if (redistribution.matchExternal1 != matchExternal1) return false;
        if (redistribution.matchExternal2 != matchExternal2) return false;
        if (redistribution.matchNssaExternal1 != matchNssaExternal1) return false;
        if (redistribution.matchNssaExternal2 != matchNssaExternal2) return false;
        if (redistribution.metricDelay != metricDelay) return false;
        if (redistribution.metricBandwidth != metricBandwidth) return false;
        if (redistribution.metricLoad != metricLoad) return false;
        if (redistribution.metricReliability != metricReliability) return false;
        if (redistribution.metricMtu != metricMtu) return false;

        return true;
    }


    @Override
    public void dispatch(final int sc, final String param,
            final Vector<Assignment> ne) {
        // Only message code 35 with a parameter equal to this route map, compared null-safe, adds
        // an entry; the label names the source, e.g. "EIGRP OSPF Redistribution".
        if (sc == 35 
                && equalsNullable(param, routeMap)) {
            StringBuilder sb = new StringBuilder("EIGRP ");
            switch (sourceType) {
            case SOURCE_BGP:
                sb.append("BGP"); break;
            case SOURCE_CONNECTED:
                sb.append("Connected"); break;
            case SOURCE_RIP:
                sb.append("RIP"); break;
            case SOURCE_STATIC:
                sb.append("Static"); break;
            case SOURCE_OSPF:
                sb.append("OSPF"); break;
            case SOURCE_ISIS:
                sb.append("ISIS"); break;
            }
            sb.append(" Redistribution");
            ne.add(new Assignment(this,sb.toString()));
        }
    }

    public static final int checkSourceType(int type) {
        // Returns 0 only for 0..6, the range covered by getProtocolName.
        return ((type < SOURCE_EIGRP) || (type > SOURCE_ISIS)) ? 1 : 0;
    }

    public static int validateRouteMapLength(String routeMap) {
        // The length, not the name, is validated: "abc" is checked as "3" against 1 to 58.
        return validateMinMaxValue("" + routeMap.length(), MIN_ROUTE_MAP_NAME_LENGTH,
                MAX_ROUTE_MAP_NAME_LENGTH);
    }

    public final static int validatePositiveUint32(String value) {
        // Each validator passes the text and its bounds to validateMinMaxValue; this one covers 1
        // to 4294967295, and validateUint32 covers 0 to 4294967295.
        return validateMinMaxValue(value, MIN_POSITIVE_UINT32, MAX_UINT32);
    }

    public final static int validateUint32(String value) {
        return validateMinMaxValue(value, MIN_UINT32, MAX_UINT32);
    }

    public final static int validateUint8(String value) {
        // Covers 0 to 255; validatePositiveUint8 covers 1 to 255 and validatePositiveUint16 covers
        // 1 to 65535.
        return validateMinMaxValue(value, MIN_UINT8, MAX_UINT8);
    }

    public final static int validatePositiveUint8(String value) {
        return validateMinMaxValue(value, MIN_POSITIVE_UINT8, MAX_UINT8_VALUE);
    }

    public static final int validatePositiveUint16(String value) {
        return validateMinMaxValue(value, MIN_POSITIVE_UINT16, MAX_UINT16);
    }

}
