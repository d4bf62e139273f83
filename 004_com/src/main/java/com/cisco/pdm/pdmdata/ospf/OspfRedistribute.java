package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Redistribution entry under an OSPF process. It builds one "redistribute ..." command line from
 * its settings and reports differences as command messages.
 */
public class OspfRedistribute extends ValidatorBase {
    /** Source types */
    public static final int SOURCE_OSPF = 0;

    /**
     * The SOURCE_ values are used directly as indices into the name array in getSourceName.
     * validateSourceType also assumes they form the contiguous range 0..2, so do not renumber or
     * reorder them.
     */
    public static final int SOURCE_STATIC = 1;

    public static final int SOURCE_CONNECTED = 2;

    /** Metric types */
    public static final int METRIC_TYPE_1 = 1;

    public static final int METRIC_TYPE_2 = 2;

    /**
     * buildCommand leaves out metric-type when it equals this default, so only type 1 ever appears
     * on the command line.
     */
    public static final int DEFAULT_METRIC_TYPE = METRIC_TYPE_2;

    /** Metric settings */
    public static final int MIN_METRIC = 0;

    /**
     * getMaxMetric returns this limit when a PIX or ASA is detected.
     */
    public static final int MAX_METRIC_LEGACY = 16777214;

    /**
     * Upper metric limit on every other platform. It is Integer.MAX_VALUE - 1.
     */
    public static final int MAX_METRIC = 2147483646;

    /** Route-map max chars */
    public static final int MAX_ROUTE_MAP_LENGTH = 20;

    /** Unset value */
    public static final int UNSET = -1;

    /** Limits for tag */
    public static final long MIN_TAG = 0;

    /**
     * 4294967295 is 2^32 - 1, which does not fit in an int; that is why the tag fields are long.
     * It is the limit when no FWSM is detected.
     */
    public static final long MAX_TAG_UNSIGNED = 4294967295L;

    /**
     * Tag limit when an FWSM is detected, Integer.MAX_VALUE - 1.
     */
    public static final long MAX_TAG = 2147483646;

    /**
     * Marks "no tag". validateTag accepts it as the lower bound and buildCommand leaves the tag
     * out.
     */
    public static final long UNSET_TAG = -1;

    /** Error translation codes */
    public static final int ERROR_CODE_INVALID = 1001;

    /** Min and max lengths for routemap name */
    public static final int MIN_ROUTE_MAP_NAME_LENGTH = 1;

    /**
     * validateNameLength checks route-map names against this value (1..58), not against
     * MAX_ROUTE_MAP_LENGTH.
     */
    public static final int MAX_NAME_LENGTH = 58;

    /** protocol parameters */
    private int ospfProcessId = UNSET;

    /**
     * null means no route-map clause. Both setters turn an empty string into null, so "" is never
     * stored.
     */
    private String routeMap = null;

    private boolean subnets = false;

    /**
     * UNSET_TAG leaves " tag" out of the command.
     */
    private long tag = UNSET_TAG;

    /**
     * UNSET leaves " metric" out of the command. 0 is a real metric.
     */
    private int metric = UNSET;

    private int metricType = DEFAULT_METRIC_TYPE;

    /**
     * Only the constructor and setSourceType change this. It must stay within 0..2 or
     * getSourceName fails.
     */
    private int sourceType = SOURCE_OSPF;

    /**
     * Bit mask of the MATCH_ flags below. It is used only when sourceType is SOURCE_OSPF.
     */
    private byte matchFlags = MATCH_NONE;

    /** command name parameters */
    private static final String OSPF_NAME = "ospf";

    private static final String STATIC_NAME = "static";

    private static final String CONNECTED_NAME = "connected";

    /** flags for the match mask */
    private static final byte MATCH_INTERNAL = 1;

    /**
     * Each flag is the next power of two after MATCH_INTERNAL (1). getMatchString walks the bits
     * from 1 upward in this order, so these values must stay matched to its keyword array.
     */
    private static final byte MATCH_EXTERNAL_1 = 2;

    private static final byte MATCH_EXTERNAL_2 = 4;

    private static final byte MATCH_NSSA_EXTERNAL_1 = 8;

    private static final byte MATCH_NSSA_EXTERNAL_2 = 16;

    /**
     * Empty mask. isValidMatchFlag rejects it, so it cannot be passed to setMatchFlag or
     * isMatchFlag.
     */
    private static final byte MATCH_NONE = 0;

    /**
     * Creates a new redistribute entry.
     * 
     * @param ospf
     *            process id of the parent OSPF process.
     * @pdmArg ospf is an integer
     * @param sourceType
     *            source of route, see SOURCE_xx parameters.
     * @param processId
     *            process id of the redistributed OSPF source, used only when
     *            sourceType is SOURCE_OSPF.
     * @type public
     */
    public OspfRedistribute(int ospf, int sourceType, int processId) {

	/**
	 * LOCATION: parent processId
	 * 
	 * PDM: argument parent is an integer
	 * 
	 * Condition: parent must be an integer
	 */
	if (OspfProcess.isValidProcessId(ospf) != 0) {
	    // The parent process id must pass the same check as any OSPF process id.
	    throw new IllegalArgumentException();
	}

	/**
	 * LOCATION: new object before construction completes
	 * 
	 * Condition: the current source type must validate
	 */
	if (validateSourceType(this.sourceType) != 0) {
	    throw new IllegalArgumentException();
	}

	setParent2(null);

	/** Set source */
	this.sourceType = sourceType;

	/** Check processId and set if source = OSPF */
	if (sourceType == SOURCE_OSPF) {

	    /**
	     * LOCATION: new object before construction completes
	     * 
	     * PDM: nada.
	     * 
	     * Condition: must be an integer
	     */
	    if (OspfProcess.isValidProcessId(processId) != 0) {
		// The process id is checked and stored only for an OSPF source. For static and connected
		// sources ospfProcessId stays UNSET.
		throw new IllegalArgumentException();
	    }

	    ospfProcessId = processId;
	}

	// The object name comes from the parent process id (ospf), not from the redistributed
	// processId.
	setObjectName(OspfProcess.buildRouterCommand(ospf));

    }

    /**
     * Package-private constructor for an incomplete redistribute object.
     */
    OspfRedistribute() {
    }

    /**
     * Accumulates changes to the entry by comparing itself against an empty
     * entry, returning messages to the passed vector.
     * 
     * @param changes
     *            vector in which to store changes.
     * @type public
     */
    public void collectChanges(Vector changes) {

	// Removal of the whole entry is a single "no redistribute <source>" line, for example "no
	// redistribute ospf 5".
	addNewMessage(changes, (new StringBuffer("no redistribute ")
		.append(getSourceName())).toString().toString());

    }

    /**
     * Accumulates changes to the entry by comparing itself against the base
     * passed in, returning messages to the changes vector.
     * 
     * @param baseObject
     *            entry to compare against.
     * @param changes
     *            vector in which to store changes.
     * @type public
     */
    public void diffAgainst(ValidatorBase baseObject, Vector changes) {

	String oldEntryStr = null;
	OspfRedistribute oldEntry;

	/**
	 * LOCATION: baseObject diffAgainst
	 * 
	 * PDM: nada.
	 * 
	 * Condition: base should be an object of type OspfRedistribute
	 */
	if (baseObject != null && !(baseObject instanceof OspfRedistribute)) {
	    // A null base is allowed and means there is no old entry. Any other type is rejected.
	    throw new IllegalArgumentException();
	}

	oldEntry = (OspfRedistribute) baseObject;

	/** Get base object command */
	oldEntryStr = (oldEntry == null) ? null : oldEntry.buildCommand();

	String newEntryStr = null;

	/** Get new object command */
	newEntryStr = buildCommand();

	// The filter origin covers only the messages added by compareStrings. It must be paired with
	// the resetOrigin call below.
	setOrigin(OutputFilter.NEW_FILTER_B);

	/** Add changes */
	compareStrings(changes, oldEntryStr, newEntryStr, "{0}",
		new StringBuffer("no redistribute ").append(getSourceName())
			.toString(), true);

	// Restores the origin so later messages from other objects are not tagged NEW_FILTER_B.
	resetOrigin();

    }

    /**
     * Builds the redistribute command line from the current settings. If no
     * arguments are set, this returns "redistribute ospf|static|connected"
     * alone.
     * 
     * @type private
     */
    private String buildCommand() {
	/** Add source name */
	String str = (new StringBuffer("redistribute ")).append(
		getSourceName()).toString();

	/** Add metric? */
	if (metric != UNSET)
	    str = (new StringBuffer(str)).append(" metric ").append(metric)
		    .toString();

	/** Add metric-type? */
	if (metricType != DEFAULT_METRIC_TYPE)
	    str = (new StringBuffer(str)).append(" metric-type ").append(
		    metricType).toString();

	/** add route-map? */
	if (routeMap != null)
	    str = (new StringBuffer(str)).append(" route-map ").append(routeMap)
		    .toString();

	/** add tag <NUMBER>? */
	if (UNSET_TAG != tag)
	    str = (new StringBuffer(str)).append(" tag ").append(tag).toString();

	/** add subnets? */
	if (subnets)
	    str = (new StringBuffer(str)).append(" subnets").toString();

	/** All done? */
	if (sourceType != SOURCE_OSPF) {
	    // Static and connected sources take no match clause and return here untrimmed. Example:
	    // "redistribute static metric 10 subnets".
	    return str;
	}

	/** add match flags */
	String matchStr = getMatchString();
	// null means no match flag is set, so no " match" keyword is emitted.
	if (matchStr != null) {
	    // Example: process 5, metric 10, type 1, flags internal and external 1 give "redistribute
	    // ospf 5 metric 10 metric-type 1 match internal external 1".
	    str = (new StringBuffer(str)).append(" match ").append(matchStr)
		    .toString();
	}

	return str.trim(); // extra precaution to remove trailing spaces
    }

    /**
     * Get match external 1 state
     * 
     * @return true if match external 1 is turned on.
     * @type public
     */
    public boolean isMatchExternal1() {
	return isMatchFlag(MATCH_EXTERNAL_1);
    }

    /**
     * Get match external 2 state
     * 
     * @return true if match external 2 is turned on.
     * @type public
     */
    public boolean isMatchExternal2() {
	return isMatchFlag(MATCH_EXTERNAL_2);
    }

    /**
     * Get match internal state
     * 
     * @return true if match internal is turned on.
     * @type public
     */
    public boolean isMatchInternal() {
	return isMatchFlag(MATCH_INTERNAL);
    }

    /**
     * Get match nssa external 1 state
     * 
     * @return true if match nssa external 1 is turned on.
     * @type public
     */
    public boolean isMatchNssaExternal1() {
	return isMatchFlag(MATCH_NSSA_EXTERNAL_1);
    }

    /**
     * Get match nssa external 2 state
     * 
     * @return true if match nssa external 2 is turned on.
     * @type public
     */
    public boolean isMatchNssaExternal2() {
	return isMatchFlag(MATCH_NSSA_EXTERNAL_2);
    }

    /**
     * Get the OSPF process id of the redistributed source
     * 
     * @return the OSPF process id of the redistributed source.
     * @type public
     */
    public int getOspfProcessId() {
	// For non-OSPF sources this returns UNSET (-1).
	return ((ospfProcessId == UNSET) ? UNSET : ospfProcessId);
    }

    /**
     * Get parent process id
     * 
     * @return the process number of the parent
     * @type public
     */
    public int getParentProcessNumber() {
	// Casts the grandparent to OspfProcess. This throws if the entry is not held two levels under
	// an OspfProcess.
	return ((OspfProcess)(Object) getParent2().getParent2())
		.getProcessId();
    }

    /**
     * Gets the redistribute source name
     * 
     * @return name of redistributed source
     * @type public
     */
    public String getSourceName() {

	/** Get the source */
	return ((new String[] { (new StringBuffer(OSPF_NAME)).append(" ")
		.append(ospfProcessId).toString(), STATIC_NAME, CONNECTED_NAME })[sourceType]);

    }

    /**
     * Get the redistribution metric type
     * 
     * @return the metric value (METRIC_TYPE_1 or METRIC_TYPE_2).
     * @type public
     */
    public int getMetricType() {
	return metricType;
    }

    /**
     * Get the metric in the redistributed routes
     * 
     * @return the metric applied to the redistributed routes
     * @type public
     */
    public int getMetric() {
	return metric;
    }

    /**
     * Get the source type of redistributed routes
     * 
     * @return the source type of redistributed routes
     * @see #setSourceType
     * @type public
     */
    public int getSourceType() {
	return sourceType;
    }

    /**
     * Get the route-map applied to this redistribution
     * 
     * @return the route-map applied to this redistribution
     * @type public
     */
    public String getRouteMap() {
	return routeMap;
    }

    /**
     * Gets a boolean indicating whether or not the redistribution includes
     * subnets.
     * 
     * @return true if the redsitribution includes subnets.
     * @type public
     */
    public boolean isSubnets() {
	return subnets;
    }

    /**
     * Get the tag applied to this redistribution
     * 
     * @return the tag applied to this redistribution
     * @type public
     */
    public long getTag() {
	return tag;
    }

    /**
     * Sets the match external 1 switch
     * 
     * @param enable
     *            turns the match for this metric type on (true) or off (false).
     * @type public
     */
    public void setMatchExternal1(boolean enable) {
	setMatchFlag(MATCH_EXTERNAL_1, enable);
    }

    /**
     * Sets the match external 2 switch
     * 
     * @param enable
     *            turns the match for this metric type on (true) or off (false).
     * @type public
     */
    public void setMatchExternal2(boolean enable) {

	/** Should we fire? */
	if (isMatchExternal2() != enable) {

	    setMatchFlag(MATCH_EXTERNAL_2, enable);
	}
    }

    /**
     * Sets the match internal switch
     * 
     * @param enable
     *            turns the match for this metric type on (true) or off (false).
     * @type public
     */
    public void setMatchInternal(boolean enable) {
	setMatchFlag(MATCH_INTERNAL, enable);
    }

    /**
     * Sets the match nssa external 1 switch
     * 
     * @param enable
     *            turns the match for this metric type on (true) or off (false).
     * @type public
     */
    public void setMatchNssaExternal1(boolean enable) {
	setMatchFlag(MATCH_NSSA_EXTERNAL_1, enable);
    }

    /**
     * Sets the match nssa external 2 switch
     * 
     * @param enable
     *            turns the match for this metric type on (true) or off (false).
     * @type public
     */
    public void setMatchNssaExternal2(boolean enable) {
	setMatchFlag(MATCH_NSSA_EXTERNAL_2, enable);
    }

    /**
     * Set the metric type of the redistributed routes.
     * 
     * @pdmArg metricType must be METRIC_TYPE_1 or METRIC_TYPE_2.
     * @param metricType
     *            the type of metric to set on the redistributed routes.
     * @type public
     */
    public void setMetricType(int metricType) {

	/**
	 * LOCATION: metricType
	 * 
	 * PDM: argument metricType must be METRIC_TYPE_1 or METRIC_TYPE_2.
	 * 
	 * condition: must validate
	 */
	if (OspfRedistribute.validateMetricType(metricType) != 0) {
	    // Only METRIC_TYPE_1 or METRIC_TYPE_2 pass.
	    throw new IllegalArgumentException();
	}

	/** Only do something if the values are different, and fire */
	if (this.metricType != metricType) {
	    this.metricType = metricType;
	    propagateModified();
	}
    }

    /**
     * Set the metric to apply to redistributed routes
     * 
     * @pdmArg metric must validate
     * @param metric
     *            metric to apply, or UNSET.
     * @type public
     */
    public void setMetric(int metric) {

	/**
	 * LOCATION: metric
	 * 
	 * PDM: argument metric must validate
	 * 
	 * Condition: must validate
	 */
	if (OspfRedistribute.validateMetric(metric) != 0) {
	    // Accepts UNSET (-1) up to getMaxMetric(). On PIX or ASA that limit is 16777214, so
	    // 20000000 is rejected there but allowed elsewhere.
	    throw new IllegalArgumentException();
	}

	/** Only do something if the values are different, and fire */
	if (this.metric != metric) {
	    this.metric = metric;
	    propagateModified();
	}
    }

    /**
     * Sets the source type of routes to redistribute. <br>
     * Note: no change event is fired here.
     * 
     * @param sourceType
     *            source of routes being redistributed. Types SOURCE_OSPF,
     *            SOURCE_STATIC and SOURCE_CONNECTED are valid.
     * @pdmArg sourceType must be SOURCE_OSPF, SOURCE_STATIC or
     *         SOURCE_CONNECTED.
     * @type public
     */
    public void setSourceType(int sourceType) {

	/**
	 * LOCATION: sourceType
	 * 
	 * PDM: argument sourceType must be SOURCE_OSPF, SOURCE_STATIC or
	 * SOURCE_CONNECTED.
	 * 
	 * condition: must validate
	 */
	if (validateSourceType(sourceType) != 0) {
	    // This changes getObjectKey and the "redistribute <source>" prefix. ospfProcessId is left
	    // as it is.
	    throw new IllegalArgumentException();
	}

	/** Set without firing */
	this.sourceType = sourceType;
    }

    /**
     * Set the route-map to use for the redistributed routes
     * 
     * @param routeMap
     *            route-map to use for redistributed routes
     * @type public
     */
    public void setRouteMap(String routeMap) {

	/** null out empty string */
	if (routeMap.length() == 0)
	    routeMap = null;

	/** Only do assignments if values are different - avoid spurious events */
	if (equalsNullSafe(routeMap, this.routeMap))
	    return;

	/** Set and fire */
	this.routeMap = routeMap;
	propagateModified();
    }

    /**
     * Sets the route map, ensuring validity of the name. The string must be
     * 1-58 characters and must not contain spaces or '?'. The empty string
     * clears the route map.
     * 
     * @param routeMap
     *            route map name
     * @type public
     */
    public void setRouteMapName(String routeMap) {

	/** Test for non-null signalled by empty string */
	if (routeMap != null && routeMap.length() != 0) {
	    /** Test same as isInvalidInputName */
	    if (routeMap.indexOf(' ') != -1 || routeMap.indexOf('?') != -1) {
		// Names containing a space or '?' are rejected, because either would split or alter the
		// command line.
		throw new IllegalArgumentException();
	    }
	    // Test for correct length limit
	    if (validateNameLength(routeMap) != 0) {
		// Length must be within MIN_ROUTE_MAP_NAME_LENGTH..MAX_NAME_LENGTH (1..58).
		throw new IllegalArgumentException();
	    }
	}
	/** null out empty string */
	if (routeMap != null && routeMap.length() == 0)
	    routeMap = null;
	// Only clear/fire if value changed, to avoid cycles
	if (equalsNullSafe(routeMap, this.routeMap)) {
	    // null and "" both mean clear. Clearing an already empty route-map fires nothing.
	    return;
	}
	this.routeMap = routeMap;
	propagateModified();
    }

    /**
     * Set Subnets subcommand.
     * 
     * @param subnets
     *            true if redistributed routes should include subnets.
     * @type public
     */
    public void setSubnets(boolean subnets) {

	/** Only fire if state is changing */
	if (this.subnets == subnets)
	    return;
	this.subnets = subnets;
	propagateModified();
    }

    /**
     * Sets the tag attribute for this redistribution.
     * 
     * @pdmArg tag must be an integer.
     * @type public
     */
    public void setTag(long tag) {

	/**
	 * LOCATION: tag.
	 * 
	 * PDM: argument tag must be an integer.
	 * 
	 * Condition: must be an integer.
	 */
	if (validateTag(tag) != 0) {
	    // -1 (unset) up to getMaxTag() is accepted. Example: 3000000000 passes unless an FWSM is
	    // detected.
	    throw new IllegalArgumentException();
	}

	/** Fire only if value is changing */
	if (this.tag == tag)
	    return;
	this.tag = tag;
	propagateModified();
    }

    /**
     * FWSM uses the signed limit; other platforms allow the full unsigned 32-bit range.
     */
    public static final long getMaxTag() {
	return (FirewallConfig.isDetectedFwsm()) ? MAX_TAG : MAX_TAG_UNSIGNED;
    }

    /**
     * Returns 1 when invalid and 0 when valid. UNSET_TAG (-1) is valid.
     */
    public static final int validateTag(long tag) {
	return ((tag < UNSET_TAG || tag > getMaxTag())) ? 1 : 0;
    }

    /**
     * Generate match string
     * 
     * @return the match string of the redistributed source.
     * @type public
     */
    public String getMatchString() {

	/** Dont do anything if not OSPFing */
	if (sourceType != SOURCE_OSPF)
	    return null;

	/** See how many flags are set, and if any set, add match */
	StringBuffer sb = new StringBuffer();

	// The order must follow the bit order of MATCH_INTERNAL..MATCH_NSSA_EXTERNAL_2 (1, 2, 4, 8,
	// 16).
	String[] matchVals = { " internal", " external 1", " external 2",
		" nssa-external 1", " nssa-external 2" };

	/** loop through each flag in turn, testing */
	byte flag = 1;
	// flag doubles each pass, so entry i is tested against bit 2^i.
	for (int i = 0; i < matchVals.length; i++) {
	    if ((flag & matchFlags) == flag) {
		sb.append(matchVals[i]);
	    }
	    // After five passes flag reaches 32, which still fits in a byte.
	    flag <<= 1;
	}

	// The trim removes the leading space of the first keyword. Example: flags 5 (internal and
	// external 2) give "internal external 2".
	return (sb.length() == 0) ? null : sb.toString().trim();
    }

    /**
     * @type public
     */
    public String getObjectKey() {
	// The key is the source type number alone ("0", "1" or "2"). OSPF sources with different
	// process ids therefore get the same key.
	return (new StringBuffer("")).append(sourceType).toString();
    }

    /**
     * @type public
     */
    public boolean equals(Object obj) {

	if (obj == this)
	    return true;
	if (!(obj instanceof OspfRedistribute))
	    return false;

	OspfRedistribute other = (OspfRedistribute) obj;

	/** Check the source type first */
	if (other.sourceType != sourceType)
	    return false;

	/** Check the OSPF process id */
	if (other.ospfProcessId != ospfProcessId)
	    return false;

	/** Check all the new parameters */
	if (metric != other.metric)
	    return false;
	if (metricType != other.metricType)
	    return false;
	if (matchFlags != other.matchFlags)
	    return false;
	if (subnets != other.subnets)
	    return false;
	// Null-safe route-map comparison: two nulls are equal, and null never equals a name.
	if (other.routeMap == null ? routeMap != null : !other.routeMap.equals(routeMap))
	    return false;
	if (tag != other.tag)
	    return false;

	// Every setting takes part, including ospfProcessId and matchFlags. Parent and object name do
	// not.
	return true;
    }

    /**
     * Generic setMatchFlag switch
     * 
     * @param flag
     *            index of the flag to turn on or off:
     *            <ul>
     *            <li>OspfRedistribute.MATCH_INTERNAL
     *            <li>OspfRedistribute.MATCH_EXTERNAL_1
     *            <li>OspfRedistribute.MATCH_EXTERNAL_2
     *            <li>OspfRedistribute.MATCH_NSSA_EXTERNAL_1
     *            <li>OspfRedistribute.MATCH_NSSA_EXTERNAL_2 </ul>
     * @pdmArg MATCH flags can be any of the following:
     *         <ul>
     *         <li>MATCH_INTERNAL
     *         <li>MATCH_EXTERNAL_1
     *         <li>MATCH_EXTERNAL_2
     *         <li>MATCH_NSSA_EXTERNAL_1
     *         <li>MATCH_NSSA_EXTERNAL_2 </ul>
     * @param enable
     *            turn the match ('match x') on or off.
     * @type private
     */
    private void setMatchFlag(byte flag, boolean enable) {

	/**
	 * LOCATION: flag.
	 * 
	 * PDM: flag can be one of the following: MATCH_INTERNAL,
	 * MATCH_EXTERNAL_1, MATCH_EXTERNAL_2, MATCH_NSSA_EXTERNAL_1,
	 * MATCH_NSSA_EXTERNAL_2.
	 * 
	 * Condition: flag must be one of the above.
	 */
	if (isValidMatchFlag(flag) != true) {
	    // Only a single MATCH_ bit is accepted; combined masks are rejected.
	    throw new IllegalArgumentException();
	}

	/** Only if state is different, and that is fire */
	if (((matchFlags & flag) == flag) != enable) {
	    // This is reached only when the bit's state differs from enable, so XOR sets or clears
	    // exactly that bit.
	    matchFlags ^= flag; // bit toggle
	    propagateModified();
	}
    }

    /**
     * Generic getMatchFlag. Tests a valid flag.
     * 
     * @param flag
     *            to test.
     * @pdmArg flag can be one of the following: MATCH_INTERNAL,
     *         MATCH_EXTERNAL_1, MATCH_EXTERNAL_2, MATCH_NSSA_EXTERNAL_1,
     *         MATCH_NSSA_EXTERNAL_2.
     * @return true if the particular match flag is active in this redistribute.
     * @type private
     */
    private boolean isMatchFlag(byte flag) {

	/**
	 * LOCATION: flag.
	 * 
	 * PDM: flag can be one of the following: MATCH_INTERNAL,
	 * MATCH_EXTERNAL_1, MATCH_EXTERNAL_2, MATCH_NSSA_EXTERNAL_1,
	 * MATCH_NSSA_EXTERNAL_2.
	 * 
	 * Condition: flag must be one of the above.
	 */
	if (isValidMatchFlag(flag) != true) {
	    // Same single-bit rule as setMatchFlag.
	    throw new IllegalArgumentException();
	}

	return ((matchFlags & flag) == flag);
    }

    /**
     * Tests the validity of a match flag
     * 
     * @param flag
     *            flag to test validity of.
     * @return true if flag is valid
     * @type private
     */
    private boolean isValidMatchFlag(byte flag) {
	/** Mapper switch */
	switch (flag) {
	// Only the five single-bit values pass. MATCH_NONE and combinations such as 3 fall through to
	// false.
	case MATCH_INTERNAL:
	case MATCH_EXTERNAL_1:
	case MATCH_EXTERNAL_2:
	case MATCH_NSSA_EXTERNAL_1:
	case MATCH_NSSA_EXTERNAL_2:
	    return true;

	default:
	    break;
	}
	return false;
    }

    public static final int getMaxMetric() {
	// PIX or ASA get the legacy limit 16777214; all other platforms get 2147483646.
	return (!FirewallConfig.isDetectedPix()&&!FirewallConfig.isDetectedAsa()) ? MAX_METRIC
		: MAX_METRIC_LEGACY;
    }

    public static final int validateMetric(int val) {
	// Returns 1 when invalid and 0 when valid. UNSET (-1) is allowed as "no metric".
	return ((val < UNSET || val > getMaxMetric())) ? 1 : 0;
    }

    public static final int validateMetricType(int val) {
	return ((val != METRIC_TYPE_1 && val != METRIC_TYPE_2)) ? 1 : 0;
    }

    public static final int validateSourceType(int val) {
	// Relies on the SOURCE_ values being contiguous from 0 to 2.
	return ((val < SOURCE_OSPF || val > SOURCE_CONNECTED)) ? 1 : 0;
    }

    public static int validateNameLength(String name) {
	// The length is passed as a decimal string to checkIntegerRange. A null name throws
	// NullPointerException.
	return checkIntegerRange("" + name.length(), MIN_ROUTE_MAP_NAME_LENGTH,
		MAX_NAME_LENGTH);
    }

}
