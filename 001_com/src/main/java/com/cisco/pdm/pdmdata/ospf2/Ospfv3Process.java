/*
 * Models the settings of one IPv6 OSPF routing process and turns the difference between two such
 * models into command lines. Setters change a field and mark the model modified only when the
 * value really changes, and a few of them also reset fields that depend on them. generateDelta
 * compares this process with an older copy, or with a fresh default process when there is none. It
 * emits lines for the process's own settings and hands the area, redistribution and interface
 * sections to their child containers, all under the "ipv6 router ospf" mode command. clone makes
 * an independent copy of the collections for later comparison, and dispatch reports where an
 * address or route-map name is used, then forwards the query to each Redistribution.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public final class Ospfv3Process extends ValidatedModel implements DeltaGenerator, MessageCodes {
    public static final int ZERO_VALUE = 0;
    public static final int MAX_METRIC = 16777214;
    public static final int DEFAULT_DISTANCE_INTRA_AREA = 10;
    public static final int MIN_ENABLED = 1;
    public static final int DEFAULT_METRIC_TYPE = 2;
    public static final int DEFAULT_METRIC_TYPE_EXTERNAL = 2;

    public static final int[] DEFAULT_METRIC_TYPES = new int[]{1, 2};
    public static final int DEFAULT_PACING_FLOOD = 10;
    public static final int MAX_DISTANCE = 254;
    public static final int DEFAULT_DISTANCE_EXTERNAL = 110;
    public static final int DEFAULT_TIMER_UNIT = 5;
    public static final int DEFAULT_PACING_RETRANSMISSION = 100;
    public static final int DEFAULT_PACING_LSA_GROUP = 33;
    public static final int DEFAULT_LSA_HOLD_MIN = 10;
    public static final int DEFAULT_LSA_ARRIVAL = 1800;
    public static final int DEFAULT_PACING_FLOOD_MIN = 240;


    public static final int MIN_ROUTER_ID = 1;
    public static final int MAX_PORT = 65535;
    public static final int MIN_TIMER = 0;
    public static final int DEFAULT_THROTTLE_LSA_HOLD_MAX = 600000;
    public static final int DEFAULT_THROTTLE_UNIT = 1000;
    public static final int DEFAULT_THROTTLE_LSA_INITIAL = 0;
    public static final int DEFAULT_THROTTLE_LSA_MAX = 600000;
    public static final int DEFAULT_THROTTLE_SPF_INITIAL = 0;
    public static final int DEFAULT_THROTTLE_SPF_ENABLED = 1;
    public static final int DEFAULT_THROTTLE_SPF_MAX = 600000;
    public static final int DEFAULT_THROTTLE_SPF_HOLD = 5000;


    public static final int DEFAULT_GRACEFUL_RESTART_ENABLED = 1;

    public static final int DEFAULT_GRACEFUL_RESTART_MAX = 600000;
    public static final int DEFAULT_GRACEFUL_RESTART_HOLD = 5000;

    public static final int DEFAULT_GRACEFUL_RESTART_INTERVAL = 5;
    public static final int DEFAULT_PACING_RETRANSMISSION_MIN = 200;

    public static final int DEFAULT_KEY_LENGTH = 66;
    public static final int DEFAULT_GRACEFUL_RESTART_TIMEOUT = 15;

    public static final int DEFAULT_STRICT_LSA_ENABLED = 1;


    public static final int DEFAULT_LSA_REFRESH = 600000;
    public static final int DEFAULT_LSA_REFRESH_MIN = 5000;
    public static final int DEFAULT_ENABLED = 1;

    public static final int DEFAULT_LSA_GROUP_PACING = 600000;
    public static final int DEFAULT_SPF_MAX_WAIT = 10000;
    public static final int DEFAULT_SPF_ENABLED = 1;
    public static final int DEFAULT_SPF_HOLD = 600000;
    public static final int DEFAULT_SPF_START = 10000;
    public static final int DEFAULT_ROUTE_ENABLED = 1;
    public static final int DEFAULT_GRACEFUL_RESTART_LIFETIME = 1800;

    public static final int DEFAULT_HELPER_TIMEOUT = 120;
    private static final boolean DEBUG_ENABLED = true;
    private static final int DEFAULT_HELPER_INTERVAL = 120;
    /**
     * Only identity of the process: getObjectKey and keyEquals use it, and it fills the mode
     * command and dispatch labels.
     */
    private final int processId;
    private final SummaryRouteTable areas;
    private boolean defaultInformationAlways;
    private boolean defaultInformationOriginate;
    private int defaultMetric;
    private int metricType;
    private String routeMap;
    private int distanceExternal;
    private int pacingFlood;
    private int pacingLsaGroup;
    private int distanceInterArea;
    private int distanceIntraArea;
    private boolean logAdjacencyChanges;
    private boolean logAdjacencyChangesDetail;
    private int lsaArrival;
    private int throttleLsaInitial;
    private int throttleLsaMax;
    private int throttleLsaHold;

    /**
     * Starts as FALSE; setPassiveInterface, setPassiveInterfaceDefault and
     * generatePassiveInterfaces call equals or unbox it directly, so it must stay non-null.
     */
    private Boolean passiveInterfaceDefault;
    /**
     * Holds per-interface passive overrides keyed by interface name. Entries equal to
     * passiveInterfaceDefault are removed rather than stored, so the map lists only exceptions to
     * the default.
     */
    private Map<String, Boolean> passiveInterfaces;
    private final RedistributionContainer interfaces;
    private int pacingRetransmission;
    /**
     * Null means no router-id is configured; getRouterIdString then returns null, which the delta
     * treats as an absent line.
     */
    private RangeTarget routerId;
    private int throttleSpfInitial;
    private int throttleSpfMax;
    private int throttleSpfHold;
    private final NeighborCollection redistributions;
    private boolean gracefulRestart;
    private int gracefulRestartInterval;
    private boolean gracefulRestartHelper;
    private boolean strictLsaChecking;

    /**
     * Builds a process with its starting values; generateDelta compares against an instance made
     * here when there is no old process, so changing a value here changes which lines a new
     * process emits.
     */
    public Ospfv3Process(int processId) {
        this.processId = processId;
        areas = new SummaryRouteTable(this);

        defaultMetric = 10;
        metricType = DEFAULT_METRIC_TYPE;
        distanceExternal = 110;
        pacingFlood = 33;
        pacingLsaGroup = 240;
        distanceInterArea = 110;
        distanceIntraArea = 110;
        lsaArrival = 1000;
        throttleLsaInitial = 0;
        throttleLsaMax = 5000;
        throttleLsaHold = 5000;
        passiveInterfaceDefault = Boolean.FALSE;
        passiveInterfaces = new HashMap<String, Boolean>();
        interfaces = new RedistributionContainer(this);
        pacingRetransmission = 66;
        throttleSpfInitial = 5000;
        throttleSpfMax = 10000;
        throttleSpfHold = 10000;
        redistributions = new NeighborCollection(this);
        gracefulRestart = false;
        // The graceful-restart interval starts at the private helper interval of 120, so a newly
        // enabled restart renders as "graceful-restart restart-interval 120".
        gracefulRestartInterval = DEFAULT_HELPER_INTERVAL;
        // Helper mode starts on, so buildHelperFlags returns "graceful-restart helper" for a
        // default process and the old and new strings match until it is switched off.
        gracefulRestartHelper = true;
        strictLsaChecking = false;
    }

    /**
     * Copy constructor used by clone. The child containers are rebuilt with this copy as their
     * owner, and the passive map is copied too, so later edits to either process do not show up in
     * the other. That separation lets the copy serve as the old side of a delta.
     */
    private Ospfv3Process(final Ospfv3Process ospf2Process) {
        processId = ospf2Process.processId;
        areas = new SummaryRouteTable(this, ospf2Process.areas);
        defaultInformationAlways = ospf2Process.defaultInformationAlways;
        defaultInformationOriginate = ospf2Process.defaultInformationOriginate;
        defaultMetric = ospf2Process.defaultMetric;
        metricType = ospf2Process.metricType;
        routeMap = ospf2Process.routeMap;
        distanceExternal = ospf2Process.distanceExternal;
        pacingFlood = ospf2Process.pacingFlood;
        pacingLsaGroup = ospf2Process.pacingLsaGroup;
        distanceInterArea = ospf2Process.distanceInterArea;
        distanceIntraArea = ospf2Process.distanceIntraArea;
        logAdjacencyChanges = ospf2Process.logAdjacencyChanges;
        logAdjacencyChangesDetail = ospf2Process.logAdjacencyChangesDetail;
        lsaArrival = ospf2Process.lsaArrival;
        throttleLsaInitial = ospf2Process.throttleLsaInitial;
        throttleLsaMax = ospf2Process.throttleLsaMax;
        throttleLsaHold = ospf2Process.throttleLsaHold;
        passiveInterfaceDefault = ospf2Process.passiveInterfaceDefault;
        passiveInterfaces = new HashMap<>(ospf2Process.passiveInterfaces);
        interfaces = new RedistributionContainer(this, ospf2Process.interfaces);
        pacingRetransmission = ospf2Process.pacingRetransmission;
        if (ospf2Process.routerId != null) {
            // The router id is cloned only when present; a null id stays null in the copy.
            routerId = ospf2Process.routerId.clone();
        }
        throttleSpfInitial = ospf2Process.throttleSpfInitial;
        throttleSpfMax = ospf2Process.throttleSpfMax;
        throttleSpfHold = ospf2Process.throttleSpfHold;
        redistributions = new NeighborCollection(this, ospf2Process.redistributions);
        gracefulRestart = ospf2Process.gracefulRestart;
        gracefulRestartInterval = ospf2Process.gracefulRestartInterval;
        gracefulRestartHelper = ospf2Process.gracefulRestartHelper;
        strictLsaChecking = ospf2Process.strictLsaChecking;
    }

    @Override
    public Ospfv3Process clone() {
        return new Ospfv3Process(this);
    }

    @Override
    public void process() {
        // Copies the areas into an array before processing each one, so the loop runs over a fixed
        // snapshot even if the table changes while an area is processed. The areas are processed
        // before super.process runs on this object.
        final OspfArea[] ospfAreaArray = areas.toArray2(new OspfArea[areas.size5()]);

        for (final OspfArea ospfArea : ospfAreaArray) {
            ospfArea.process();
        }

        super.process();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof Ospfv3Process)) {
            return false;
        }

        final Ospfv3Process peer = (Ospfv3Process) object;

        // Compares every configurable field, including the child containers and the
        // passive-interface map, so two processes are equal only when they would produce no delta.
        // keyEquals, by contrast, looks at the process id alone.
        return bothEqual(processId, peer.processId) && bothEqual(areas, peer.areas) && defaultInformationAlways == peer.defaultInformationAlways && defaultInformationOriginate == peer.defaultInformationOriginate && defaultMetric == peer.defaultMetric && metricType == peer.metricType &&
                bothEqual(routeMap, peer.routeMap) && distanceExternal == peer.distanceExternal && pacingFlood == peer.pacingFlood && pacingLsaGroup == peer.pacingLsaGroup && distanceInterArea == peer.distanceInterArea &&
                distanceIntraArea == peer.distanceIntraArea && logAdjacencyChanges == peer.logAdjacencyChanges && logAdjacencyChangesDetail == peer.logAdjacencyChangesDetail && lsaArrival == peer.lsaArrival &&
                throttleLsaInitial == peer.throttleLsaInitial && throttleLsaMax == peer.throttleLsaMax && throttleLsaHold == peer.throttleLsaHold && bothEqual(passiveInterfaceDefault, peer.passiveInterfaceDefault) &&
                bothEqual(passiveInterfaces, peer.passiveInterfaces) && bothEqual(interfaces, peer.interfaces) && pacingRetransmission == peer.pacingRetransmission && bothEqual(routerId, peer.routerId) &&
                throttleSpfInitial == peer.throttleSpfInitial && throttleSpfMax == peer.throttleSpfMax && throttleSpfHold == peer.throttleSpfHold && bothEqual(redistributions, peer.redistributions) &&
                gracefulRestart == peer.gracefulRestart && gracefulRestartInterval == peer.gracefulRestartInterval && gracefulRestartHelper == peer.gracefulRestartHelper && strictLsaChecking == peer.strictLsaChecking;
    }

    @Override
    public boolean keyEquals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof Ospfv3Process)) {
            return false;
        }

        // Identity for matching old and new processes is the decimal string of the process id, so
        // two processes with different settings but the same id are treated as the same entry.
        return bothEqual(getObjectKey(), ((Ospfv3Process) object).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return intToString(processId);
    }

    //******************************** Property Access Methods **********************************

    //^* P R O P E R T Y   A C C E S S   M E T H O D S   B E G I N

    public static String intToString(int value) {
        return Integer.toString(value);
    }

    @Override
    public Ospfv3Processes getOwner() {
        return (Ospfv3Processes) super.getOwner();
    }

    @Override
    public void resetModified() {
        // Clears the modified flag on this object and on each of its three child containers, so a
        // later change anywhere is detected from a clean state.
        super.resetModified();
        areas.resetModified();
        interfaces.resetModified();
        redistributions.resetModified();
    }

    @Override
    public void updateReferences() {
        // Passes reference updates down to the areas, redistributions and interfaces; this
        // object's own fields hold no references that need refreshing.
        areas.updateReferences();
        interfaces.updateReferences();
        redistributions.updateReferences();
    }

    public OspfArea getArea(final String area) {
        // Returns the area with this name through createEntry on the table, whereas findArea uses
        // get3 and does not go through that entry-creating call.
        return areas.createEntry(area);
    }

    public OspfArea findArea(final String area) {
        return areas.get3(area);
    }

    public SummaryRouteTable getAreas() {
        return areas;
    }

    public boolean isDefaultInformationAlways() {
        return defaultInformationAlways;
    }

    public void setDefaultInformationAlways(final boolean defaultInformationAlways) {
        if (this.defaultInformationAlways != defaultInformationAlways) {
            this.defaultInformationAlways = defaultInformationAlways;
            setModified();
        }
    }

    public boolean isDefaultInformationOriginate() {
        return defaultInformationOriginate;
    }

    public void setDefaultInformationOriginate(final boolean defaultInformationOriginate) {
        if (this.defaultInformationOriginate != defaultInformationOriginate) {
            this.defaultInformationOriginate = defaultInformationOriginate;

            // Turning origination off resets always, metric, metric type and route map. A later
            // re-enable therefore starts from the default metric and type with no route map, and
            // buildDefaultInformation cannot carry stale options.
            if (!defaultInformationOriginate) {
                defaultInformationAlways = false;
                defaultMetric = DEFAULT_DISTANCE_INTRA_AREA;
                metricType = DEFAULT_METRIC_TYPE;
                routeMap = null;
            }

            setModified();
        }
    }

    public int getDefaultMetric() {
        return defaultMetric;
    }

    public void setDefaultMetric(final int defaultMetric) {
        if (this.defaultMetric != defaultMetric) {
            this.defaultMetric = defaultMetric;
            setModified();
        }
    }

    public int getMetricType() {
        return metricType;
    }

    public void setMetricType(final int metricType) {
        if (this.metricType != metricType) {
            this.metricType = metricType;
            setModified();
        }
    }

    public String getRouteMap() {
        return routeMap;
    }

    public boolean hasRouteMap() {
        return routeMap != null;
    }

    public void setRouteMap(final String routeMap) {
        // Compared with bothEqual because either value may be null; a null route map means no "
        // route-map" clause is written.
        if (!bothEqual(this.routeMap, routeMap)) {
            this.routeMap = routeMap;
            setModified();
        }
    }

    public int getDistanceExternal() {
        return distanceExternal;
    }

    public void setDistanceExternal(final int distanceExternal) {
        if (this.distanceExternal != distanceExternal) {
            this.distanceExternal = distanceExternal;
            setModified();
        }
    }

    public int getPacingFlood() {
        return pacingFlood;
    }

    public void setPacingFlood(final int pacingFlood) {
        if (this.pacingFlood != pacingFlood) {
            this.pacingFlood = pacingFlood;
            setModified();
        }
    }

    public int getPacingLsaGroup() {
        return pacingLsaGroup;
    }

    public void setPacingLsaGroup(final int pacingLsaGroup) {
        if (this.pacingLsaGroup != pacingLsaGroup) {
            this.pacingLsaGroup = pacingLsaGroup;
            setModified();
        }
    }

    public int getDistanceInterArea() {
        return distanceInterArea;
    }

    public void setDistanceInterArea(final int distanceInterArea) {
        if (this.distanceInterArea != distanceInterArea) {
            this.distanceInterArea = distanceInterArea;
            setModified();
        }
    }

    public int getDistanceIntraArea() {
        return distanceIntraArea;
    }

    public void setDistanceIntraArea(final int distanceIntraArea) {
        if (this.distanceIntraArea != distanceIntraArea) {
            this.distanceIntraArea = distanceIntraArea;
            setModified();
        }
    }

    public int getProcessId() {
        return processId;
    }

    public boolean isLogAdjacencyChanges() {
        return logAdjacencyChanges;
    }

    public void setLogAdjacencyChanges(final boolean logAdjacencyChanges) {
        if (this.logAdjacencyChanges != logAdjacencyChanges) {
            this.logAdjacencyChanges = logAdjacencyChanges;

            // Detail logging depends on basic logging, so switching basic logging off also clears
            // detail. Switching it back on leaves detail off.
            if (!logAdjacencyChanges) {
                this.logAdjacencyChangesDetail = false;
            }

            setModified();
        }
    }

    public boolean isLogAdjacencyChangesDetail() {
        return logAdjacencyChangesDetail;
    }

    public void setLogAdjacencyChangesDetail(final boolean logAdjacencyChangesDetail) {
        if (this.logAdjacencyChangesDetail != logAdjacencyChangesDetail) {
            this.logAdjacencyChangesDetail = logAdjacencyChangesDetail;
            setModified();
        }
    }

    public int getLsaArrival() {
        return lsaArrival;
    }

    public void setLsaArrival(final int lsaArrival) {
        if (this.lsaArrival != lsaArrival) {
            this.lsaArrival = lsaArrival;
            setModified();
        }
    }

    public int getThrottleLsaInitial() {
        return throttleLsaInitial;
    }

    public void setThrottleLsaInitial(final int throttleLsaInitial) {
        if (this.throttleLsaInitial != throttleLsaInitial) {
            this.throttleLsaInitial = throttleLsaInitial;
            setModified();
        }
    }

    public int getThrottleLsaMax() {
        return throttleLsaMax;
    }

    public void setThrottleLsaMax(final int throttleLsaMax) {
        if (this.throttleLsaMax != throttleLsaMax) {
            this.throttleLsaMax = throttleLsaMax;
            setModified();
        }
    }

    public int getThrottleLsaHold() {
        return throttleLsaHold;
    }

    public void setThrottleLsaHold(final int throttleLsaHold) {
        if (this.throttleLsaHold != throttleLsaHold) {
            this.throttleLsaHold = throttleLsaHold;
            setModified();
        }
    }

    /**
     * Arguments follow the command's order of initial, hold, max, the same order generateTimersLsa
     * writes them. Each part sets the modified flag only if that part changed.
     */
    public void setThrottleLsa(final int initial, final int hold, final int max) {
        setThrottleLsaInitial(initial);
        setThrottleLsaHold(hold);
        setThrottleLsaMax(max);
    }

    public void clearPassiveInterfaces() {
        // The emptiness check keeps an already-empty map from marking the model modified.
        if (!passiveInterfaces.isEmpty()) {
            passiveInterfaces.clear();
            setModified();
        }
    }

    public Boolean getPassiveInterface(final String interfaceName) {
        return passiveInterfaces.get(interfaceName);
    }

    /**
     * Stores only overrides. Example with the default FALSE: passing TRUE for "inside" puts TRUE.
     * Passing FALSE is turned into null because it equals the default, so any entry is removed and
     * the interface follows the default. Passing null removes the entry as well.
     */
    public void setPassiveInterface(final String interfaceName, Boolean passive) {
        if (!bothEqual(passive, getPassiveInterface(interfaceName))) {
            if (passiveInterfaceDefault.equals(passive)) {
                passive = null;
            }

            if (passive == null) {
                passiveInterfaces.remove(interfaceName);
            } else {
                passiveInterfaces.put(interfaceName, passive);
            }

            setModified();
        }
    }

    public Boolean getPassiveInterfaceDefault() {
        return passiveInterfaceDefault;
    }

    public void setPassiveInterfaceDefault(final Boolean passiveInterfaceDefault) {
        // Changing the default drops every per-interface override, because overrides are stored
        // relative to the old default and would no longer mean the same thing.
        if (!this.passiveInterfaceDefault.equals(passiveInterfaceDefault)) {
            this.passiveInterfaceDefault = passiveInterfaceDefault;
            this.clearPassiveInterfaces();
            setModified();
        }
    }

    public Redistribution getInterface(final Redistribution.RedistributionProtocol redistributionProtocol) {
        // Delegates to the container's addRedistribution for this protocol and returns what it
        // gives back for the process.
        return interfaces.addRedistribution(redistributionProtocol);
    }

    public RedistributionContainer getInterfaces() {
        return interfaces;
    }

    public int getPacingRetransmission() {
        return pacingRetransmission;
    }

    public void setPacingRetransmission(final int pacingRetransmission) {
        if (this.pacingRetransmission != pacingRetransmission) {
            this.pacingRetransmission = pacingRetransmission;
            setModified();
        }
    }

    public RangeTarget getRouterId() {
        return routerId;
    }

    public boolean hasRouterId() {
        return routerId != null;
    }

    public void setRouterId(final NetworkObject routerId) {
        // Each setRouterId overload wraps its input in a RangeTarget and passes null through
        // unchanged, so null clears the router id. All of them end in setRouterIdHolder, which
        // compares before marking the model modified.
        setRouterIdHolder(routerId == null ? null : new RangeTarget(routerId));
    }

    public void setRouterId(final IpAddress routerId) {
        setRouterIdHolder(routerId == null ? null : new RangeTarget(routerId));
    }

    public void setRouterId(final String routerId) {
        setRouterIdHolder(routerId == null ? null : new RangeTarget(routerId));
    }

    public void setRouterIdHolder(final RangeTarget routerId) {
        if (!bothEqual(this.routerId, routerId)) {
            this.routerId = routerId;
            setModified();
        }
    }

    public String getRouterIdString() {
        return hasRouterId() ? routerId.toString() : null;
    }

    public int getThrottleSpfInitial() {
        return throttleSpfInitial;
    }

    public void setThrottleSpfInitial(final int throttleSpfInitial) {
        if (this.throttleSpfInitial != throttleSpfInitial) {
            this.throttleSpfInitial = throttleSpfInitial;
            setModified();
        }
    }

    public int getThrottleSpfMax() {
        return throttleSpfMax;
    }

    public void setThrottleSpfMax(final int throttleSpfMax) {
        if (this.throttleSpfMax != throttleSpfMax) {
            this.throttleSpfMax = throttleSpfMax;
            setModified();
        }
    }

    public int getThrottleSpfHold() {
        return throttleSpfHold;
    }

    public void setThrottleSpfHold(final int throttleSpfHold) {
        if (this.throttleSpfHold != throttleSpfHold) {
            this.throttleSpfHold = throttleSpfHold;
            setModified();
        }
    }

    /**
     * Same argument order as the "timers throttle spf" line: initial, hold, max.
     */
    public void setThrottleSpf(final int initial, final int hold, final int max) {
        setThrottleSpfInitial(initial);
        setThrottleSpfHold(hold);
        setThrottleSpfMax(max);
    }

    public SummaryRoute findRedistribution(final NetworkObject network) {
        // Delegates to the redistribution collection's addNeighbor with this network object.
        return redistributions.addNeighbor(network);
    }

    public NeighborCollection getRedistributions() {
        return redistributions;
    }

    public void setGracefulRestart(final boolean enabled) {
        if (gracefulRestart != enabled) {
            gracefulRestart = enabled;
            setModified();
        }
    }

    public boolean isGracefulRestart() {
        return gracefulRestart;
    }

    public void setGracefulRestartInterval(final int gracefulRestartInterval) {
        if (this.gracefulRestartInterval != gracefulRestartInterval) {
            this.gracefulRestartInterval = gracefulRestartInterval;
            setModified();
        }
    }

    public int getGracefulRestartInterval() {
        return gracefulRestartInterval;
    }

    public void setGracefulRestartHelper(final boolean gracefulRestartHelper) {
        if (this.gracefulRestartHelper != gracefulRestartHelper) {
            this.gracefulRestartHelper = gracefulRestartHelper;
            setModified();
        }
    }

    public boolean isGracefulRestartHelper() {
        return gracefulRestartHelper;
    }

    public void setStrictLsaChecking(final boolean strictLsaChecking) {
        if (this.strictLsaChecking != strictLsaChecking) {
            this.strictLsaChecking = strictLsaChecking;
            setModified();
        }
    }

    public boolean isStrictLsaChecking() {
        return strictLsaChecking;
    }

    //^* P R O P E R T Y   A C C E S S   M E T H O D S   E N D

    //**************************** Non-Property Access Methods **********************************

    //^* N O N - P R O P E R T Y   A C C E S S   M E T H O D S   B E G I N

    private String buildHelperFlags() {
        // Example: helper on and strict checking on gives "graceful-restart helper
        // strict-lsa-checking". Helper off gives an empty string whatever strictLsaChecking holds,
        // because the strict clause is written only together with helper.
        final StringBuilder builder = new StringBuilder();
        builder.append(gracefulRestartHelper ? "graceful-restart helper" : "");
        builder.append(gracefulRestartHelper && strictLsaChecking ? " strict-lsa-checking" : "");
        return builder.toString();
    }

    private String buildGracefulRestart() {
        final StringBuilder builder = new StringBuilder();

        // Returns an empty string when restart is off. Otherwise, with an interval of 120, it
        // returns "graceful-restart restart-interval 120".
        if (gracefulRestart) {
            builder.append("graceful-restart");
            builder.append(" restart-interval ");
            builder.append(gracefulRestartInterval);
        }

        return builder.toString();
    }

    /**
     * Builds the restart and helper strings for both processes and hands each old/new pair to
     * addStringDeltaSimple with a plain "{0}" pattern. The restart pair is passed before the
     * helper pair.
     */
    public void generateGracefulRestart(final Ospfv3Process oldProcess, final Vector<ConfigSetting> addPacket) {
        addStringDeltaSimple(addPacket, oldProcess.buildGracefulRestart(), buildGracefulRestart(), "{0}");
        addStringDeltaSimple(addPacket, oldProcess.buildHelperFlags(), buildHelperFlags(), "{0}");
    }

    private String buildDefaultInformation() {
        // Null, not an empty string, marks origination off, so the stacked delta in generateDelta
        // treats the line as absent.
        if (!defaultInformationOriginate) {
            return null;
        }

        final StringBuilder builder = new StringBuilder("default-information originate");

        if (defaultInformationAlways) {
            builder.append(" always");
        }

        builder.append(" metric ");
        builder.append(defaultMetric);

        // Metric type is written only when it differs from the default type 2. Example: originate
        // with always, metric 10, type 1, route map "RM" gives "default-information originate
        // always metric 10 metric-type 1 route-map RM". The same settings with type 2 drop the
        // metric-type clause.
        if (metricType != DEFAULT_METRIC_TYPE) {
            builder.append(" metric-type ");
            builder.append(metricType);
        }

        if (routeMap != null) {
            builder.append(" route-map ");
            builder.append(routeMap);
        }

        return builder.toString();
    }

    private void generateDistance(final Ospfv3Process oldProcess, final Vector<ConfigSetting> addPacket) {
        // One command carries all three distances, so a change to any one of them rewrites the
        // whole line with the current values. Example: only the external distance moving to 120
        // gives "distance ospf intra-area 110 inter-area 110 external 120" with the other
        // defaults.
        if (distanceIntraArea != oldProcess.distanceIntraArea || distanceInterArea != oldProcess.distanceInterArea || distanceExternal != oldProcess.distanceExternal) {
            final StringBuilder sb = new StringBuilder("distance ospf intra-area ");
            sb.append(distanceIntraArea);
            sb.append(" inter-area ");
            sb.append(distanceInterArea);
            sb.append(" external ");
            sb.append(distanceExternal);
            this.appendLine(addPacket, sb.toString());
        }
    }

    private void generateLogAdjacency(final Ospfv3Process oldProcess, final Stack<ConfigSetting> removePacket, final Vector<ConfigSetting> addPacket) {
        // Returns early when neither flag changed, so no log line is written for an unchanged
        // process.
        if (oldProcess.logAdjacencyChanges == logAdjacencyChanges && oldProcess.logAdjacencyChangesDetail == logAdjacencyChangesDetail) {
            return;
        }

        // Disabling goes to the remove packet as "no log-adjacency-changes". Dropping detail while
        // logging stays on writes "no log-adjacency-changes detail". In every other case a
        // positive line with or without " detail" goes to the add packet.
        if (!logAdjacencyChanges) {
            this.appendLine(removePacket, "no log-adjacency-changes");
        } else if (oldProcess.logAdjacencyChangesDetail && !logAdjacencyChangesDetail) {
            this.appendLine(removePacket, "no log-adjacency-changes detail");
        } else {
            final StringBuilder builder = new StringBuilder("log-adjacency-changes");

            if (logAdjacencyChangesDetail) {
                builder.append(" detail");
            }

            this.appendLine(addPacket, builder.toString());
        }
    }

    private void generateTimersLsa(final Ospfv3Process oldProcess, final Vector<ConfigSetting> addPacket) {
        // Like the distance line, the three throttle values share one command and are all written
        // when any of them changed.
        if (throttleLsaInitial != oldProcess.throttleLsaInitial || throttleLsaHold != oldProcess.throttleLsaHold || throttleLsaMax != oldProcess.throttleLsaMax) {
            final StringBuilder sb = new StringBuilder("timers throttle lsa ");
            sb.append(throttleLsaInitial);
            sb.append(' ');
            sb.append(throttleLsaHold);
            sb.append(' ');
            sb.append(throttleLsaMax);
            this.appendLine(addPacket, sb.toString());
        }
    }

    private void generatePassiveInterfaces(final Ospfv3Process oldProcess, final Stack<ConfigSetting> removePacket, final Vector<ConfigSetting> addPacket) {
        // When the default flips, it writes the new default line, then a line for each firewall
        // interface whose stored override differs from the new default. Interfaces without an
        // override simply follow the default line.
        if (!passiveInterfaceDefault.equals(oldProcess.passiveInterfaceDefault)) {
            final StringBuilder builder = new StringBuilder();

            if (!passiveInterfaceDefault) {
                builder.append("no ");
            }

            builder.append("passive-interface default");
            appendLine(addPacket, builder.toString());

            // Emit the interfaces whose setting differs from the new default
            final FirewallInterface[] firewallInterfaces = getFirewall().getFirewallInterfaces();

            for (final FirewallInterface firewallInterface : firewallInterfaces) {
                final String interfaceName = firewallInterface.getNameIf();

                Boolean conf = passiveInterfaces.get(interfaceName);

                // Because setPassiveInterfaceDefault clears the map, this loop finds overrides
                // only when entries were added again after the default changed.
                if (conf != null && !conf.equals(passiveInterfaceDefault)) {
                    builder.setLength(0);

                    if (!conf) {
                        builder.append("no ");
                    }

                    builder.append("passive-interface ");
                    builder.append(interfaceName);
                    appendLine(addPacket, builder.toString());
                }
            }
        } else {
            // Check for differences for interfaces of both old and new
            final FirewallInterface[] firewallInterfaces = getFirewall().getFirewallInterfaces();

            for (final FirewallInterface interfaces : firewallInterfaces) {
                String interfaceName = interfaces.getNameIf();

                Boolean oldConf = oldProcess.passiveInterfaces.get(interfaceName);
                Boolean conf = passiveInterfaces.get(interfaceName);

                if (!bothEqual(oldConf, conf)) {
                    if (conf == null) {
                        conf = passiveInterfaceDefault;
                    }

                    final StringBuilder builder = new StringBuilder();

                    if (!conf) {
                        builder.append("no ");
                    }

                    builder.append("passive-interface ");
                    builder.append(interfaceName);
                    appendLine(addPacket, builder.toString());
                }
            }
        }
    }

    private void generateTimersSpf(final Ospfv3Process oldProcess, final Vector<ConfigSetting> addPacket) {

        // Writes initial, hold and max in that order whenever any one of the three differs from
        // the old process.
        if (throttleSpfInitial != oldProcess.throttleSpfInitial || throttleSpfHold != oldProcess.throttleSpfHold || throttleSpfMax != oldProcess.throttleSpfMax) {
            final StringBuilder sb = new StringBuilder("timers throttle spf ");
            sb.append(throttleSpfInitial);
            sb.append(' ');
            sb.append(throttleSpfHold);
            sb.append(' ');
            sb.append(throttleSpfMax);
            this.appendLine(addPacket, sb.toString());
        }

    }

    // %* N O N - P R O P E R T Y   A C C E S S   M E T H O D S   E N D

    //********************************** DeltaGenerator Methods **********************************

    //^* D E L T A   G E N E R A T O R   M E T H O D S   B E G I N

    String getModeCommand3() {
        // Example: process id 1 gives "ipv6 router ospf 1". The same string opens the delta block
        // and, with "no " in front, removes the process in generateDelete.
        return "ipv6 router ospf " + processId;
    }

    
    @Override
    public void generateDelete(Vector<ConfigSetting> deletePacket) {
        // Removes the whole process with one negated mode command instead of undoing each setting.
        this.appendLine(deletePacket, "no " + getModeCommand3());
    }

    
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> addPacket) {
        // Removal lines gathered in the stack are appended after all addition lines, in the order
        // they were collected, so this single-packet form carries additions first and removals
        // last.
        final Stack<ConfigSetting> removePacket = new Stack<>();
        generateDelta(old, removePacket, addPacket);
        addPacket.addAll(removePacket);
    }

    
    @Override
    public void generateDelta(ConfigObject oldPassed, Stack<ConfigSetting> removePacket, Vector<ConfigSetting> addPacket) {
        // Sizes before the delta, to tell afterwards whether anything was emitted
        int oldAddSize = addPacket.size();
        int oldRemoveSize = removePacket.size();
        // The old side must be an Ospfv3Process when given; any other ConfigObject fails the cast
        // below with ClassCastException.
        final Ospfv3Process oldProcess;

        // Without an old process, compare against a default one
        if (oldPassed != null) {
            oldProcess = (Ospfv3Process) oldPassed;
        } else {
            oldProcess = new Ospfv3Process(processId);
            // The baseline for a new process has logging on. A new process that keeps it on writes
            // no log line, while one with logging off writes "no log-adjacency-changes".
            oldProcess.setLogAdjacencyChanges(true);
        }

        // Sets the mode command for the lines written below and clears it after the interfaces.
        // Any line added outside that span, such as the bare mode command at the end, is not
        // framed by it.
        setModeCommand(getModeCommand3());

        generateGracefulRestart(oldProcess, addPacket);

        // The router id uses the negated string delta with the "router-id {0}" pattern and both
        // the remove and add packets, so both clearing and setting the id can be expressed. A null
        // string on either side stands for no router id.
        this.addNegatedStringDelta(addPacket, removePacket, oldProcess.getRouterIdString(), getRouterIdString(), "router-id {0}");

        // The areas are diffed right after the router id and before the distances and timers. The
        // remove lines they produce share the same stack as this process's own removals.
        areas.generateDelta(oldProcess.areas, removePacket, addPacket);

        generateDistance(oldProcess, addPacket);

        // Each pacing and arrival timer is its own single-value command and is written only when
        // that one value changed.
        if (lsaArrival != oldProcess.lsaArrival) {
            this.appendLine(addPacket, "timers lsa arrival " + lsaArrival);
        }

        if (pacingFlood != oldProcess.pacingFlood) {
            this.appendLine(addPacket, "timers pacing flood " + pacingFlood);
        }

        if (pacingLsaGroup != oldProcess.pacingLsaGroup) {
            this.appendLine(addPacket, "timers pacing lsa-group " + pacingLsaGroup);
        }

        if (pacingRetransmission != oldProcess.pacingRetransmission) {
            this.appendLine(addPacket, "timers pacing retransmission " + pacingRetransmission);
        }

        generateTimersLsa(oldProcess, addPacket);

        generateTimersSpf(oldProcess, addPacket);

        // Default origination is compared as whole strings built by buildDefaultInformation, so
        // changing any clause (always, metric, type, route map) writes a new full line. A null on
        // one side marks the line as absent there.
        addStringDeltaStacked(addPacket, removePacket, oldProcess.buildDefaultInformation(), buildDefaultInformation(), "{0}", null, true);

        // Passive interfaces come after default origination and before the redistribution, log and
        // interface sections; the order of calls here fixes the order of lines within each packet.
        generatePassiveInterfaces(oldProcess, removePacket, addPacket);

        redistributions.generateDelta(oldProcess.redistributions, removePacket, addPacket);

        generateLogAdjacency(oldProcess, removePacket, addPacket);

        interfaces.generateDelta(oldProcess.interfaces, removePacket, addPacket);

        setModeCommand(null);

        // Only a new process (no old one passed) is checked here, by comparing packet sizes with
        // the ones recorded at the start. An existing process with no differences adds nothing.
        if (oldPassed == null && addPacket.size() == oldAddSize && removePacket.size() == oldRemoveSize) {

            // A new process with only default settings still needs its mode command
            this.appendLine(addPacket, getModeCommand3());
        }
    }

    //^* D E L T A   G E N E R A T O R   M E T H O D S   E N D
    //********************************** Dispatch Methods **********************************
    //^* D I S P A T C H   M E T H O D S   B E G I N

    
    @Override
    public void dispatch(final int messageType, final String msg, Vector<Assignment> ethernetTypes) {

        // Set true when the message refers to something this process uses directly; the
        // Redistribution forwarding at the end runs either way.
        boolean match = false;

        String in;

        switch (messageType) {
            case 10:
                // The message holds an address and a numeric code separated by a space
                String []parts = msg.split(" ");
                in = parts[0];
                // Requires the message to have a second space-separated token that parses as an
                // int. A message without a space throws ArrayIndexOutOfBoundsException, and a
                // non-numeric token throws NumberFormatException.
                int area = Integer.parseInt(parts[1]);
                // Matches only when the code is 512 and the router id is an address equal to the
                // message's first token. A router id held in another form, or none at all, never
                // matches.
                match = area == 512 && routerId != null && routerId.isAddress() && bothEqual(in, routerId.getAddress());
                break;
            case 35:
                // Matches when the message equals the route-map name used by default origination;
                // bothEqual lets a null route map be compared without failing.
                match = bothEqual(msg, routeMap);
                break;
        }

        if (match) {
            // Records one Assignment for this process, labelled with its id, for example "Ospfv3
            // Process ID 1".
            ethernetTypes.add(new Assignment(this, "Ospfv3 Process ID " + processId));
        }

        // Every Redistribution in the container gets the same message type, message and result
        // list, so matches inside them are added after any match for the process itself.
        for (Redistribution redistribution : interfaces) {
            redistribution.dispatch(messageType, msg, ethernetTypes);
        }
    }

    //^* D I S P A T C H   M E T H O D S   E N D
}
