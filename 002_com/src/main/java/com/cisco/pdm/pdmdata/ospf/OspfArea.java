/*
 * Models one OSPF area of a routing process and turns the difference between two versions of it
 * into CLI commands. Each setter changes a field only when the value differs and then marks the
 * object modified; setAreaType also resets options the new type cannot carry. Three child tables,
 * for interface settings, address ranges and virtual-link networks, belong to the area and are
 * copied, reset and diffed with it. generateDelta compares against an original area, or a default
 * one when there is none, pushing removal lines onto a cut stack and new configuration onto a
 * paste list.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.NetworkObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public final class OspfArea extends RuleHolder implements DeltaGenerator {

    /**
     * Cost bounds span 0 to 0xffffff, which is 16777215, matching the range in the defaultCost
     * comment.
     */
    public static final int MIN_COST = 0;

    public static final int MAX_COST = 0xffffff;

    public static final int DEFAULT_COST = 1;

    public static final int MIN_METRIC = 0;

    /**
     * 0x00fffffe is 16777214, one below MAX_COST.
     */
    public static final int MAX_METRIC = 0x00fffffe;

    public static final int DEFAULT_METRIC = 1;

    public static final int DEFAULT_METRIC_TYPE = 2;

    public static final int METRIC_TYPE_1 = 1;

    public static final int METRIC_TYPE_2 = 2;

    /**
     * Lists the two metric types, 1 and 2, that the metricType comment allows.
     */
    public static final int[] ALLOWED_METRIC_TYPES = { METRIC_TYPE_1,
            METRIC_TYPE_2 };

    public static final long MIN_AREA_ID = 0;

    /**
     * 0xffffffffL is 4294967295; the long suffix is needed because it exceeds the int range, and
     * normalizeAreaId checks numeric ids against this bound.
     */
    public static final long MAX_AREA_ID = 0xffffffffL;

    public static final String MAX_ADDRESS = "255.255.255.255";

    public static final int MAX_PRIORITY = 15;

    public static final boolean DEFAULT_REDISTRIBUTION = true;

    public static final boolean DEFAULT_SUMMARY = true;

    public static final AreaType DEFAULT_AREA_TYPE = AreaType.NORMAL;

    /**
     * Area id can be either in IP address format, or integer in the range
     * between 0 and 4294967295.
     */
    private final String areaId;

    /** Interface type rules. */
    private final AreaInterfaces interfaces;

    /** Whether area authentication is configured. */
    private boolean authenticationEnabled;

    /**
     * Cost for default summary route sent into the area via ABR in range 0
     * ...16777215.
     */
    private int defaultCost;

    /**
     * Originate default route into the area if it's NSSA.
     */
    private boolean defaultInformationOriginate;

    /**
     * Metric value for default route for NSSA area.
     */
    private int defaultMetric;

    /**
     * Metric type of default route for NSSA area. Possible values - 1 or 2.
     */
    private int metricType;

    /**
     * Summarization defines of external ranges.
     */
    private final AreaRanges ranges;

    /**
     * Controls redistribution of routes into NSSA area. Default - on.
     */
    private boolean redistribution;

    /**
     * Controls summarization of routes into the area (stub or NSSA area).
     * Default - on.
     */
    private boolean summary;

    /**
     * Area type - normal, stub or NSSA.
     */
    private AreaType areaType;

    /**
     * Addresses of virtual link table for area.
     */
    private final Area networks;

    /**
     * Area type (normal, stub or NSSA).
     */
    public enum AreaType {

        /**
         * NORMAL has a null keyword, and toString returns the keyword, so NORMAL would print as
         * the text null; checkTypeChanges never builds a type command for NORMAL.
         */
        NORMAL(null), NSSA("nssa"), STUB("stub");

        /**
         * HashMap accepts a null key, so fromKeyword(null) returns NORMAL, while an unknown
         * keyword returns null.
         */
        private final static Map<String, AreaType> keywordMap = new HashMap<>();
        // initialize map from keyword to enum constant
        static {
            for(AreaType l: values()) {
                keywordMap.put(l.keyword, l);
            }
        }

        private final String keyword;

        private AreaType(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }

        @Override
        public String toString() {
            return keyword;
        }
        
        public static AreaType fromKeyword(String keyword) {
            return keywordMap.get(keyword);
        }
    }

    /**
     * Builds an area with default values; authentication and default-information-originate start
     * false by Java default. generateDelete and generateDelta use such a fresh area as the
     * baseline for comparison.
     */
    public OspfArea(String id) {
        areaId = id;
        interfaces = new AreaInterfaces(this);
        defaultCost = DEFAULT_COST;
        defaultMetric = DEFAULT_METRIC;
        metricType = DEFAULT_METRIC_TYPE;
        ranges = new AreaRanges(this);
        redistribution = DEFAULT_REDISTRIBUTION;
        summary = DEFAULT_SUMMARY;
        areaType = DEFAULT_AREA_TYPE;
        networks = new Area(this);
    }

    /**
     * Copy constructor behind clone: each child table is rebuilt with the new area as its owner,
     * from the original's table, and the scalar settings are copied over.
     */
    private OspfArea(OspfArea original) {
        areaId = original.areaId;
        interfaces = new AreaInterfaces(this, original.interfaces);
        authenticationEnabled = original.authenticationEnabled;
        defaultInformationOriginate = original.defaultInformationOriginate;
        defaultCost = original.defaultCost;
        defaultMetric = original.defaultMetric;
        metricType = original.metricType;
        ranges = new AreaRanges(this, original.ranges);
        redistribution = original.redistribution;
        summary = original.summary;
        areaType = original.areaType;
        networks = new Area(this, original.networks);
    }

    @Override
    public OspfArea clone() {
        return new OspfArea(this);
    }

    @Override
    public boolean equals(Object x) {
        if (x == this) {
            return true;
        }
        if (!(x instanceof OspfArea)) {
            return false;
        }
        OspfArea that = (OspfArea)x;
        // Compares every setting, including the three child tables, so two areas are equal only
        // when all of their configuration matches.
        return equalsNullable(areaId, that.areaId)
                && authenticationEnabled == that.authenticationEnabled
                && equalsNullable(interfaces, that.interfaces)
                && defaultCost == that.defaultCost
                && defaultInformationOriginate == that.defaultInformationOriginate
                && defaultMetric == that.defaultMetric
                && metricType == that.metricType
                && equalsNullable(ranges, that.ranges)
                && redistribution == that.redistribution
                && summary == that.summary
                && areaType == that.areaType
                && equalsNullable(networks, that.networks);
    }

    @Override
    public boolean keyEquals(Object x) {
        if (x == this) {
            return true;
        }
        if (!(x instanceof OspfArea)) {
            return false;
        }
        // Identity comparison uses only the object key, the area id, and ignores every other
        // setting.
        return equalsNullable(getObjectKey(), ((OspfArea)x).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return normalizeId(areaId);
    }

    /**
     * Key form of an area id; the id is used as it is.
     * 
     * @return the area id.
     */
    public static String normalizeId(String id) {
        return id;
    }

    @Override
    public SummaryPrefixMap getOwner() {
        // The owner must be a SummaryPrefixMap or this cast throws; getProcess and the mode
        // command depend on it.
        return (SummaryPrefixMap)super.getOwner();
    }
    
    @Override
    public void resetModified() {
        // Clears the modified mark on the area and on all three child tables, so none of them
        // still reports a change afterwards.
        super.resetModified();
        interfaces.resetModified();
        ranges.resetModified();
        networks.resetModified();
    }
    
    @Override
    public void updateReferences() {
        // Only ranges and networks are asked to refresh references; the interface table is not.
        ranges.updateReferences();
        networks.updateReferences();
    }

    public String getAreaId() {
        return areaId;
    }

    public OspfProcess getProcess() {
        return getOwner().getProcess();
    }

    public int getProcessId() {
        return getProcess().getProcessId();
    }

    /**
     * @return the authenticationEnabled
     */
    public boolean isAuthenticationEnabled() {
        return authenticationEnabled;
    }

    /**
     * @param authenticationEnabled
     *            the authenticationEnabled to set
     */
    public void setAuthenticationEnabled(boolean authenticationEnabled) {
        // Nothing happens when the value is unchanged. Turning authentication off also clears it
        // on the area's interfaces before the area is marked modified.
        if (this.authenticationEnabled != authenticationEnabled) {
            this.authenticationEnabled = authenticationEnabled;
            if (!authenticationEnabled) {
                interfaces.clearAuthentication();
            }
            setModified();
        }
    }

    /**
     * @return the interfaces
     */
    public AreaInterfaces getInterfaces() {
        return interfaces;
    }

    /**
     * @return the defaultCost
     */
    public int getDefaultCost() {
        return defaultCost;
    }

    /**
     * @param defaultCost
     *            the defaultCost to set
     */
    public void setDefaultCost(int defaultCost) {
        // No range check against MIN_COST and MAX_COST happens here; any int is stored.
        if (this.defaultCost != defaultCost) {
            this.defaultCost = defaultCost;
            setModified();
        }
    }

    /**
     * @return the defaultInformationOriginate
     */
    public boolean isDefaultInformationOriginate() {
        return defaultInformationOriginate;
    }

    /**
     * @param defaultInformationOriginate
     *            the defaultInformationOriginate to set
     */
    public void setDefaultInformationOriginate(
            boolean defaultInformationOriginate) {
        if (this.defaultInformationOriginate != defaultInformationOriginate) {
            this.defaultInformationOriginate = defaultInformationOriginate;
            setModified();
        }
    }

    /**
     * @return the defaultMetric
     */
    public int getDefaultMetric() {
        return defaultMetric;
    }

    /**
     * @param defaultMetric
     *            the defaultMetric to set
     */
    public void setDefaultMetric(int defaultMetric) {
        if (this.defaultMetric != defaultMetric) {
            this.defaultMetric = defaultMetric;
            setModified();
        }
    }

    /**
     * @return the metricType
     */
    public int getMetricType() {
        return metricType;
    }

    /**
     * @param metricType
     *            the metricType to set
     */
    public void setMetricType(int metricType) {
        if (this.metricType != metricType) {
            this.metricType = metricType;
            setModified();
        }
    }

    /**
     * @return the range
     */
    public AddressRange getRange(NetworkObject range) {
        return ranges.findRange(range);
    }

    /**
     * @return the ranges
     */
    public AreaRanges getRanges() {
        return ranges;
    }

    /**
     * @return the redistribution
     */
    public boolean isRedistribution() {
        return redistribution;
    }

    /**
     * @param redistribution
     *            the redistribution to set
     */
    public void setRedistribution(boolean redistribution) {
        if (this.redistribution != redistribution) {
            this.redistribution = redistribution;
            setModified();
        }
    }

    /**
     * @return the summary
     */
    public boolean isSummary() {
        return summary;
    }

    /**
     * @param summary
     *            the summary to set
     */
    public void setSummary(boolean summary) {
        if (this.summary != summary) {
            this.summary = summary;
            setModified();
        }
    }

    /**
     * @return the areaType
     */
    public AreaType getAreaType() {
        return areaType;
    }

    /**
     * @param areaType
     *            the areaType to set
     */
    public void setAreaType(AreaType areaType) {
        // Switching type resets options the new type cannot hold, all covered by the one
        // setModified call. Example: NSSA to STUB sets originate to false, metric to 1, metric
        // type to 2 and redistribution to true, but leaves summary as is; switching to NORMAL also
        // forces summary to true.
        if (this.areaType != areaType) {
            this.areaType = areaType;
            if (areaType == AreaType.NORMAL) {
                summary = true;
            }
            if (areaType != AreaType.NSSA) {
                defaultInformationOriginate = false;
                defaultMetric = DEFAULT_METRIC;
                metricType = DEFAULT_METRIC_TYPE;
                redistribution = true;
            }
            setModified();
        }
    }

    /**
     * @return the virtual link for the given network
     */
    public VirtualLink getNetwork(NetworkObject range) {
        return networks.findLink(range);
    }

    /**
     * @return the virtual link table
     */
    public Area getNetworks() {
        return networks;
    }

    /**
     * Text that IpAddress rejects with NumberFormatException counts as not a zero address, so this
     * returns false rather than throwing.
     */
    public static boolean isZeroAddress(String addr) {
        try {
            return new IpAddress(addr).isAnyAddress();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Normalize area id.
     * 
     * @param id
     *            <code>String</code> id to normalize.
     * @return <code>String</code> normalized ID or <code>null</code> if the
     *         argument is not valid.
     */
    public static String normalizeAreaId(String id) {
        // Tries the id as an IP address first: an any-address becomes "0", any other address
        // becomes IpAddress's text form. If parsing fails, the text is checked against 0 to
        // MAX_AREA_ID and, when it passes, rewritten through Long, so a decimal such as 007
        // becomes 7; a non-zero result from validateMinMaxValue, for example on 4294967296,
        // returns null.
        try {
            IpAddress idAddress = new IpAddress(id);
            id = idAddress.isAnyAddress() ? "0" : idAddress.toString();
        } catch (NumberFormatException e) {
            if (validateMinMaxValue(id, MIN_AREA_ID, MAX_AREA_ID) != 0) {
                return null;
            }
            id = Long.valueOf(id).toString();
        }
        return id;
    }

    public String describeArea() {
        // For an area id of 5 this gives "area 5", the prefix for every command below.
        return "area " + areaId;
    }

    /**
     * Returns null when authentication is off so the delta sees no line; otherwise it yields "area
     * 5 " followed by the interfaces' authentication keyword.
     */
    private String authenticationCommand() {
        if (!authenticationEnabled) {
            return null;
        }
        StringBuilder builder = new StringBuilder(describeArea());
        builder.append(' ').append(interfaces.getAuthenticationKeyword());
        return builder.toString();
    }

    /**
     * Always produces a line, such as "area 5 default-cost 1", so addValueDelta compares the two
     * cost values as text.
     */
    private String defaultCostCommand() {
        StringBuilder builder = new StringBuilder(describeArea());
        builder.append(" default-cost ").append(defaultCost);
        return builder.toString();
    }

    /**
     * Removal lines go onto cut and the full new type line onto paste. Dropping an option can be
     * undone with a single "no" line, but adding one requires reissuing the whole type line with
     * every current option. Example: STUB to NSSA without redistribution cuts "no area 1 stub" and
     * pastes "area 1 nssa no-redistribution".
     */
    private void checkTypeChanges(OspfArea originalArea,
            Stack<CliCommand> cut, Vector<CliCommand> paste) {
        // The old type is removed only when leaving stub or NSSA, since NORMAL has no type line.
        if (originalArea.areaType != areaType
                && originalArea.areaType != AreaType.NORMAL) {
            addLine(cut, "no " + typeCommand(originalArea.areaType));
        }
        // A normal area has no type line to build, so nothing more is emitted.
        if (areaType == AreaType.NORMAL) {
            return;
        }
        boolean reconfigureType = false;
        boolean reconfigureRedistribution = false;
        boolean reconfigureSummary = false;
        if (areaType == AreaType.NSSA) {
            if (originalArea.redistribution != redistribution) {
                if (redistribution) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("no ").append(typeCommand(areaType));
                    builder.append(" no-redistribution");
                    addLine(cut, builder.toString());
                } else {
                    reconfigureRedistribution = true;
                }
            }
            if (originalArea.defaultInformationOriginate !=
                    defaultInformationOriginate) {
                if (!defaultInformationOriginate) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("no ").append(typeCommand(areaType));
                    builder.append(" default-information-originate");
                    addLine(cut, builder.toString());
                } else {
                    reconfigureType = true;
                }
            } else {
                // With originate unchanged but still on, a new metric or metric type also requires
                // the type line to be reissued.
                if (defaultInformationOriginate
                        && (originalArea.defaultMetric != defaultMetric 
                            || originalArea.metricType != metricType)) {
                    reconfigureType = true;
                }
            }
        }
        if (originalArea.summary != summary) {
            if (summary) {
                StringBuilder builder = new StringBuilder();
                builder.append("no ").append(typeCommand(areaType));
                builder.append(" no-summary");
                addLine(cut, builder.toString());
            } else {
                reconfigureSummary = true;
            }
        }
        // The rebuilt line carries every current option, so it replaces the whole previous type
        // configuration.
        if (originalArea.areaType != areaType || reconfigureType
                || reconfigureRedistribution || reconfigureSummary) {
            StringBuilder builder = new StringBuilder(typeCommand(areaType));
            if (areaType == AreaType.NSSA) {
                if (!redistribution) {
                    builder.append(" no-redistribution");
                }
                if (defaultInformationOriginate) {
                    builder.append(" default-information-originate");
                    builder.append(" metric ").append(defaultMetric);
                    builder.append(" metric-type ").append(metricType);
                }
            }
            if (!summary) {
                builder.append(" no-summary");
            }
            addLine(paste, builder.toString());
        }
    }

    /**
     * Depends on AreaType.toString returning the keyword, giving for example "area 5 nssa".
     */
    public String typeCommand(AreaType type) {
        StringBuilder builder = new StringBuilder(describeArea());
        builder.append(' ').append(type);
        return builder.toString();
    }

    String processModeCommand() {
        return getProcess().getRouterModeCommand();
    }

    @Override
    public void generateDelete(Vector<CliCommand> paste) {
        // An area whose full configuration equals a fresh default one produces no command at all;
        // otherwise "no area X" is emitted under router mode.
        if (!equalsNullable(this, new OspfArea(areaId))) {
            setModeCommand(processModeCommand());
            addLine(paste, "no " + describeArea());
        }
    }

    @Override
    public void generateDelta(AbstractDMObject originalObject,
            Vector<CliCommand> paste) {
        // Cut lines are added after the paste lines; since Stack iterates like Vector, they keep
        // the order in which they were pushed.
        Stack<CliCommand> cut = new Stack<>();
        generateDelta(originalObject, cut, paste);
        paste.addAll(cut);
    }

    @Override
    public void generateDelta(AbstractDMObject originalObject,
            Stack<CliCommand> cut, Vector<CliCommand> paste) {
        // A missing original is replaced by a default area, so a new area emits only the settings
        // that differ from the defaults; any other type of object fails the cast.
        OspfArea originalArea = (OspfArea)originalObject;
        if (originalArea == null) {
            originalArea = new OspfArea(areaId);
        }
        // The router mode command is set first, so every line that follows runs inside the
        // process's configuration mode.
        setModeCommand(processModeCommand());
        
        checkTypeChanges(originalArea, cut, paste);
        // The final flag is true when the interfaces' authentication mode is unchanged between the
        // two versions.
        addStringDeltaWithStack(paste, cut, originalArea.authenticationCommand(),
                authenticationCommand(), "{0}", null,
                originalArea.interfaces.getAuthenticationMode() == interfaces.getAuthenticationMode());
        addValueDelta(paste, cut, originalArea.defaultCostCommand(),
                defaultCostCommand(), "{0}");
        // Range and virtual-link deltas share the same cut and paste collections, so their lines
        // follow the area-level ones.
        ranges.generateDelta(originalArea.ranges, cut, paste);
        networks.generateDelta(originalArea.networks, cut, paste);
    }
}
