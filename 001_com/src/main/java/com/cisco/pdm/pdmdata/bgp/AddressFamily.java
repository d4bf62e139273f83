/*
 * Models one BGP address family of a router configuration and turns its differences from a base
 * copy into CLI lines. Scalar settings live in fields that start at the class defaults. Neighbors,
 * aggregates, redistributions, networks, distribute lists and injected routes live in nested
 * collections, each created with this object as owner. Setters mark the object modified only on a
 * real change. generateDelta compares every field and collection with the base, writes the lines
 * under the address-family mode command, and closes them with exit-address-family only when
 * something was written.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Both constructors are package-private, so instances are built only inside this package, with a
 * BgpConfig as owner.
 */
public final class AddressFamily
    extends ConfigObject
    implements MessageCodes
{
    /**
     * These defaults are assigned by the first constructor and again by reset; inactive routes
     * being allowed by default means the suppress-inactive flag starts off.
     */
    public static final boolean DEFAULT_INACTIVE_ROUTES_ALLOWED = true;

    public static final int DEFAULT_HOLD_TIME = 6;
    public static final int DEFAULT_KEEPALIVE_TIME = 60;
    public static final int DEFAULT_AGGREGATE_TIMER = 30;
    public static final int MIN_AGGREGATE_TIMER = 0;

    public static final int MIN_NEXTHOP_TRIGGER_DELAY = 1;

    public static final int MAX_UNSIGNED_BYTE = 255;

    /**
     * The three distance defaults are written together by generateDelta as one "distance bgp" line
     * whenever any of them differs from the base.
     */
    public static final int DEFAULT_DISTANCE_EXTERNAL = 20;
    public static final int DEFAULT_DISTANCE_INTERNAL = 200;
    public static final int DEFAULT_DISTANCE_LOCAL = 200;

    public static final int DEFAULT_NEXTHOP_TRIGGER_DELAY = 5;

    public static final int DEFAULT_SCAN_TIME = 60;
    public static final int DEFAULT_SCAN_TIME_LIMIT = 60;
    public static final int MIN_SCAN_TIME = 0;
    public static final int MAX_SCAN_TIME = 100;

    public static final int MIN_MAXIMUM_PATHS = 5;

    public static final boolean DEFAULT_NEXTHOP_TRIGGER = true;

    public static final int DEFAULT_MAXIMUM_PATHS = 1;
    public static final int DEFAULT_MAXIMUM_PATHS_LIMIT = 1;
    public static final int DEFAULT_MAXIMUM_PATHS_IBGP = 1;
    public static final int DEFAULT_MAXIMUM_PATHS_IBGP_LIMIT = 1;

    /**
     * The lowercase text of each constant is what getAddressFamilyCommand appends after
     * "address-family", e.g. IPV6 gives "address-family ipv6".
     */
    public enum AddressFamilyType
    {
        IPV4("ipv4"), IPV6("ipv6");

        private final String text;

        AddressFamilyType(String text)
        {
            this.text = text;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }

    /**
     * Gives the scalars their defaults and creates each nested collection empty with this object
     * as owner; the boolean and reference fields not set here keep Java's false and null.
     */
    AddressFamily(BgpConfig owner, AddressFamilyType type)
    {
        super(owner);
        this.type = type;

        inactiveRoutesAllowed = DEFAULT_INACTIVE_ROUTES_ALLOWED;

        neighbors = new NeighborCollection(this);
        aggregates = new AggregateCollection(this);
        redistributions = new RedistributionCollection(this);
        networks = new NeighborSet(this);

        aggregateTimer = DEFAULT_AGGREGATE_TIMER;

        injectedRoutes = new PrefixListSet(this);

        distanceExternal = DEFAULT_DISTANCE_EXTERNAL;
        distanceInternal = DEFAULT_DISTANCE_INTERNAL;
        distanceLocal = DEFAULT_DISTANCE_LOCAL;

        distributeLists = new DistributeListCollection(this);

        scanTime = DEFAULT_SCAN_TIME;

        nexthopTriggerDelay = DEFAULT_NEXTHOP_TRIGGER_DELAY;
        nexthopTrigger = DEFAULT_NEXTHOP_TRIGGER;
        maximumPaths = DEFAULT_MAXIMUM_PATHS;
        maximumPathsIbgp = DEFAULT_MAXIMUM_PATHS_IBGP;
    }

    /**
     * Builds a copy that can be attached to a different owner: each nested collection is rebuilt
     * through its own copy constructor with this as owner, scalars are copied, and routerId is
     * assigned as the same NetworkObject reference.
     */
    AddressFamily(BgpConfig owner, AddressFamily copyFrom)
    {
        super(owner);

        inactiveRoutesAllowed = copyFrom.inactiveRoutesAllowed;

        neighbors = new NeighborCollection(this, copyFrom.neighbors);
        aggregates = new AggregateCollection(this, copyFrom.aggregates);
        redistributions = new RedistributionCollection(this, copyFrom.redistributions);
        networks = new NeighborSet(this, copyFrom.networks);
        aggregateTimer = copyFrom.aggregateTimer;
        injectedRoutes = new PrefixListSet(this, copyFrom.injectedRoutes);
        autoSummary = copyFrom.autoSummary;
        defaultOriginate = copyFrom.defaultOriginate;
        distanceExternal = copyFrom.distanceExternal;
        distanceInternal = copyFrom.distanceInternal;
        distanceLocal = copyFrom.distanceLocal;
        distributeLists = new DistributeListCollection(this, copyFrom.distributeLists);
        type = copyFrom.type;
        scanTime = copyFrom.scanTime;

        nexthopTriggerDelay = copyFrom.nexthopTriggerDelay;
        nexthopTrigger = copyFrom.nexthopTrigger;
        redistributeInternal = copyFrom.redistributeInternal;
        routerId = copyFrom.routerId;
        clusterPool = copyFrom.clusterPool;
        synchronization = copyFrom.synchronization;
        tableMap = copyFrom.tableMap;
        maximumPaths = copyFrom.maximumPaths;
        maximumPathsIbgp = copyFrom.maximumPathsIbgp;
    }

    public BgpConfig getRouter()
    {
        return (BgpConfig)super.getOwner();
    }

    /**
     * Compares the type and every setting and nested collection, using bothEqual for objects and
     * == for primitives, but leaves the owner out of the comparison.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        } else if (!(other instanceof AddressFamily)) {
            return false;
        } else {
            AddressFamily that = (AddressFamily)other;

            return (inactiveRoutesAllowed == that.inactiveRoutesAllowed)
                   && bothEqual(neighbors, that.neighbors)
                   && bothEqual(aggregates, that.aggregates)
                   && bothEqual(redistributions, that.redistributions)
                   && bothEqual(networks, that.networks)
                   && (aggregateTimer == that.aggregateTimer)
                   && bothEqual(injectedRoutes, that.injectedRoutes)
                   && (autoSummary == that.autoSummary)
                   && (defaultOriginate == that.defaultOriginate)
                   && (distanceExternal == that.distanceExternal)
                   && (distanceInternal == that.distanceInternal)
                   && (distanceLocal == that.distanceLocal)
                   && bothEqual(distributeLists, that.distributeLists)
                   && (type == that.type)
                   && (scanTime == that.scanTime)
                   && (nexthopTriggerDelay == that.nexthopTriggerDelay)
                   && (nexthopTrigger == that.nexthopTrigger)
                   && (redistributeInternal == that.redistributeInternal)
                   && bothEqual(routerId, that.routerId)
                   && bothEqual(clusterPool, that.clusterPool)
                   && (synchronization == that.synchronization)
                   && bothEqual(tableMap, that.tableMap)
                   && bothEqual(maximumPaths, that.maximumPaths)
                   && bothEqual(maximumPathsIbgp, that.maximumPathsIbgp);

        }
    }

    /**
     * Clears the modified flag here and then in each of the six nested collections; the scalar
     * fields carry no flag of their own.
     */
    @Override
    public void resetModified()
    {
        super.resetModified();

        neighbors.resetModified();
        aggregates.resetModified();
        redistributions.resetModified();
        networks.resetModified();
        distributeLists.resetModified();

        injectedRoutes.resetModified();
    }

    /**
     * Forwards the call to each of the six nested collections; the scalar fields and routerId are
     * left as they are.
     */
    @Override
    public void updateReferences()
    {
        neighbors.updateReferences();
        aggregates.updateReferences();
        redistributions.updateReferences();
        networks.updateReferences();
        distributeLists.updateReferences();

        injectedRoutes.updateReferences();
    }

    /**
     * Returns every field to the values the first constructor gives, but empties each collection
     * with clear4 instead of replacing it, so collection references already handed out by the
     * getters still point at the live collections; no setModified call is made.
     */
    void reset()
    {
        inactiveRoutesAllowed = DEFAULT_INACTIVE_ROUTES_ALLOWED;

        neighbors.clear4();
        aggregates.clear4();
        redistributions.clear4();
        networks.clear4();

        aggregateTimer = DEFAULT_AGGREGATE_TIMER;

        injectedRoutes.clear4();

        autoSummary = false;
        defaultOriginate = false;

        distanceExternal = DEFAULT_DISTANCE_EXTERNAL;
        distanceInternal = DEFAULT_DISTANCE_INTERNAL;
        distanceLocal = DEFAULT_DISTANCE_LOCAL;

        distributeLists.clear4();

        scanTime = DEFAULT_SCAN_TIME;

        nexthopTriggerDelay = DEFAULT_NEXTHOP_TRIGGER_DELAY;
        nexthopTrigger = DEFAULT_NEXTHOP_TRIGGER;
        redistributeInternal = false;

        routerId = null;
        clusterPool = null;
        synchronization = false;
        tableMap = null;
        maximumPaths = DEFAULT_MAXIMUM_PATHS;
        maximumPathsIbgp = DEFAULT_MAXIMUM_PATHS_IBGP;
    }

    public boolean isInactiveRoutesAllowed()
    {
        return inactiveRoutesAllowed;
    }

    /**
     * Assigning and calling setModified only when the value differs means setting the current
     * value again leaves the object unmodified; the other setters follow the same rule.
     */
    public void setInactiveRoutesAllowed(boolean inactiveRoutesAllowed)
    {
        if (this.inactiveRoutesAllowed != inactiveRoutesAllowed) {
            this.inactiveRoutesAllowed = inactiveRoutesAllowed;
            setModified();
        }
    }

    public Neighbor findNeighbor(NetworkObject address)
    {
        return neighbors.addNeighbor(address);
    }

    /**
     * The lookup key is built from base and mask by NetworkStatement.keyFor, so the aggregate
     * returned is the one stored under that combined key.
     */
    public NetworkStatement findAggregate(String base, String mask)
    {
        return aggregates.getEntry(NetworkStatement.keyFor(base, mask));
    }

    public void addRedistribution(Redistribution redistribution)
    {
        redistributions.addRedistribution(redistribution);
    }

    /**
     * Networks are held in a NeighborSet, so a network is added as a BgpNeighbor through that
     * set's addNeighbor.
     */
    public void addNetwork(BgpNeighbor neighbor)
    {
        networks.addNeighbor(neighbor);
    }

    public void addInjectedRoute(String base, String mask, boolean delete)
    {
        injectedRoutes.addPrefixList(base, mask, delete);
    }

    public NeighborCollection getNeighbors()
    {
        return neighbors;
    }

    public AggregateCollection getAggregates()
    {
        return aggregates;
    }

    public RedistributionCollection getRedistributions()
    {
        return redistributions;
    }

    public NeighborSet getNetworks()
    {
        return networks;
    }

    public int getAggregateTimer()
    {
        return aggregateTimer;
    }

    public void setAggregateTimer(int aggregateTimer)
    {
        if (this.aggregateTimer != aggregateTimer) {
            this.aggregateTimer = aggregateTimer;
            setModified();
        }
    }

    public PrefixListSet getInjectedRoutes()
    {
        return injectedRoutes;
    }

    public boolean isAutoSummary()
    {
        return autoSummary;
    }

    public void setAutoSummary(boolean autoSummary)
    {
        if (this.autoSummary != autoSummary) {
            this.autoSummary = autoSummary;
            setModified();
        }
    }

    public boolean isDefaultOriginate()
    {
        return defaultOriginate;
    }

    public void setDefaultOriginate(boolean defaultOriginate)
    {
        if (this.defaultOriginate != defaultOriginate) {
            this.defaultOriginate = defaultOriginate;
            setModified();
        }
    }

    /**
     * Updates all three distances in one call and calls setModified at most once, e.g. going from
     * 20/200/200 to 30/200/150 changes two fields but marks the object once.
     */
    public void setDistances(int distanceExternal, int distanceInternal, int distanceLocal)
    {
        boolean modified = false;
        if (this.distanceExternal != distanceExternal) {
            this.distanceExternal = distanceExternal;
            modified = true;
        }

        if (this.distanceInternal != distanceInternal) {
            this.distanceInternal = distanceInternal;
            modified = true;
        }

        if (this.distanceLocal != distanceLocal) {
            this.distanceLocal = distanceLocal;
            modified = true;
        }

        if (modified) {
            setModified();
        }
    }

    public int getDistanceExternal()
    {
        return distanceExternal;
    }

    public int getDistanceInternal()
    {
        return distanceInternal;
    }

    public int getDistanceLocal()
    {
        return distanceLocal;
    }

    public DistributeListCollection getDistributeLists()
    {
        return distributeLists;
    }

    public int getScanTime()
    {
        return scanTime;
    }

    public void setScanTime(int scanTime)
    {
        if (this.scanTime != scanTime) {
            this.scanTime = scanTime;
            setModified();
        }
    }

    public int getNexthopTriggerDelay()
    {
        return nexthopTriggerDelay;
    }

    public void setNexthopTriggerDelay(int nexthopTriggerDelay)
    {
        if (this.nexthopTriggerDelay != nexthopTriggerDelay) {
            this.nexthopTriggerDelay = nexthopTriggerDelay;
            setModified();
        }
    }

    public boolean isNexthopTrigger()
    {
        return nexthopTrigger;
    }

    public void setNexthopTrigger(boolean nexthopTrigger)
    {
        if (this.nexthopTrigger != nexthopTrigger) {
            this.nexthopTrigger = nexthopTrigger;
            setModified();
        }
    }

    public boolean isRedistributeInternal()
    {
        return redistributeInternal;
    }

    public void setRedistributeInternal(boolean redistributeInternal)
    {
        if (this.redistributeInternal != redistributeInternal) {
            this.redistributeInternal = redistributeInternal;
            setModified();
        }
    }

    public void setMaximumPaths(int maximumPaths)
    {
        if (!bothEqual(this.maximumPaths, maximumPaths)) {
            this.maximumPaths = maximumPaths;
            setModified();
        }
    }

    public int getMaximumPaths()
    {
        return maximumPaths;
    }

    public void setMaximumPathsIbgp(int maximumPathsIbgp)
    {
        if (!bothEqual(this.maximumPathsIbgp, maximumPathsIbgp)) {
            this.maximumPathsIbgp = maximumPathsIbgp;
            setModified();
        }
    }

    /**
     * Returns 8 when the global Firewall instance reports feature 268 enabled and 3 otherwise; the
     * result does not depend on this family's own settings.
     */
    public static int getMaximumPathsLimit()
    {
        Firewall config = Firewall.getInstance();
        return config.isFeatureEnabled(268) ? 8 : 3;
    }

    /**
     * Uses the same feature check and the same 8 or 3 as getMaximumPathsLimit; the constructor and
     * reset use DEFAULT_MAXIMUM_PATHS instead of this value.
     */
    public static int getDefaultMaximumPaths()
    {
        Firewall config = Firewall.getInstance();
        return config.isFeatureEnabled(268) ? 8 : 3;
    }

    public int getMaximumPathsIbgp()
    {
        return maximumPathsIbgp;
    }

    public void setClusterPool(String clusterPool)
    {
        if (!bothEqual(this.clusterPool, clusterPool)) {
            this.clusterPool = clusterPool;
            setModified();
        }
    }

    public String getClusterPool()
    {
        return clusterPool;
    }

    /**
     * null means no cluster pool is set, and clusterPoolCommand then yields null.
     */
    public boolean hasClusterPool()
    {
        return clusterPool != null;
    }

    public NetworkObject getRouterId()
    {
        return routerId;
    }

    public boolean hasRouterId()
    {
        return routerId != null;
    }

    public void setRouterId(NetworkObject routerId)
    {
        if (!bothEqual(this.routerId, routerId)) {
            this.routerId = routerId;
            setModified();
        }
    }

    /**
     * A non-null address is wrapped in a new NetworkObject and null stays null, so passing null
     * clears the router ID through setRouterId's change check.
     */
    public void setRouterIdAddress(IpAddress address)
    {
        setRouterId((address == null) ? null : new NetworkObject(address));
    }

    public boolean isSynchronization()
    {
        return synchronization;
    }

    public void setSynchronization(boolean synchronization)
    {
        if (this.synchronization != synchronization) {
            this.synchronization = synchronization;
            setModified();
        }
    }

    public String getTableMap()
    {
        return tableMap;
    }

    public boolean hasTableMap()
    {
        return tableMap != null;
    }

    public void setTableMap(String tableMap)
    {
        if (!bothEqual(this.tableMap, tableMap)) {
            this.tableMap = tableMap;
            setModified();
        }
    }

    /**
     * Builds this family's mode command: the owning router's command, the separator character,
     * then "address-family" and the type text such as "ipv4". Both generateDelta and
     * DistributeListEntry use it as their mode command.
     */
    String getAddressFamilyCommand()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(this.getRouter().routerCommand());
        // separator between the nested mode commands
        buf.append((char)0x012C);
        buf.append("address-family");
        buf.append(' ');
        buf.append(type);
        return buf.toString();
    }

    /**
     * Turning the trigger off writes only "no bgp nexthop trigger enable", whatever the delay.
     * Turning it on writes "bgp nexthop trigger enable" and, if the delay also changed, the delay
     * line. With the trigger on in both, only a changed delay is written, e.g. base delay 5 and
     * delay 10 give "bgp nexthop trigger delay 10". With the trigger off in both, a changed delay
     * writes nothing.
     */
    private void compareNexthopTrigger(AddressFamily base, Vector<ConfigSetting> v)
    {
        if ((base.nexthopTrigger != nexthopTrigger)
          || (nexthopTrigger && (base.nexthopTriggerDelay != nexthopTriggerDelay))) {

            if (!nexthopTrigger) {
                appendLine(v, "no bgp nexthop trigger enable");
            } else {

                if (base.nexthopTrigger != nexthopTrigger) {
                    appendLine(v, "bgp nexthop trigger enable");
                }

                if (base.nexthopTriggerDelay != nexthopTriggerDelay) {
                    appendLine(v, "bgp nexthop trigger delay "+nexthopTriggerDelay);
                }
            }
        }
    }

    /**
     * Returns null when no router ID is set, so that side of the comparison in generateDelta is
     * null; otherwise returns "bgp router-id " followed by the host of routerId.
     */
    private String routerIdCommand()
    {
        if (routerId == null) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        buf.append("bgp router-id ");
        buf.append(routerId.getHost());
        return buf.toString();
    }

    /**
     * Same shape as routerIdCommand: null without a pool, otherwise "bgp router-id cluster-pool "
     * followed by the pool name.
     */
    private String clusterPoolCommand()
    {
        if (clusterPool == null) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        buf.append("bgp router-id cluster-pool ");
        buf.append(getClusterPool());
        return buf.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> out)
    {
    }


    /**
     * This and the next three helpers give generateDelta the text for the maximum-paths lines; the
     * two Value methods render the counts as decimal strings so addStringDeltaSimple can compare
     * them, e.g. maximumPaths 4 gives "4" under the pattern "maximum-paths {0}".
     */
    private String maximumPathsValue()
    {
        StringBuilder tmpbuf = new StringBuilder();

        tmpbuf.append(this.maximumPaths);

        return tmpbuf.toString();
    }

    private String maximumPathsKeyword()
    {
        StringBuilder tmpbuf = new StringBuilder();

        tmpbuf.append("maximum-paths");

        return tmpbuf.toString();
    }

    private String maximumPathsIbgpValue()
    {
        StringBuilder tmpbuf = new StringBuilder();

        tmpbuf.append(this.maximumPathsIbgp);

        return tmpbuf.toString();
    }

    /**
     * Returns "maximum-paths ibgp", the prefix of the pattern for the iBGP path count.
     */
    private String maximumPathsIbgpCommand()
    {
        StringBuilder tmpbuf = new StringBuilder();

        tmpbuf.append("maximum-paths");
        tmpbuf.append(' ');
        tmpbuf.append("ibgp");

        return tmpbuf.toString();
    }

    @Override
    public void generateDelta(ConfigObject baseObject, Vector<ConfigSetting> out)
    {
        // baseObject must be an AddressFamily; any other type makes this cast throw
        // ClassCastException.
        AddressFamily base = (AddressFamily)baseObject;
        // The starting size lets the end of the method tell whether this family or any nested
        // collection appended a line.
        int initialSize = out.size();
        setModeCommand(getAddressFamilyCommand());

        // Scalar lines come first in a fixed order: scan time, redistribute-internal,
        // suppress-inactive, router ID, cluster pool, aggregate timer, then nexthop trigger; the
        // nested collections and the remaining settings follow.
        if (scanTime != base.scanTime) {
            appendLine(out, "bgp scan-time "+scanTime);
        }

        addFlagDelta(out, base.redistributeInternal, redistributeInternal,
                     "bgp redistribute-internal");

        // Both flags are negated so the command tracks suppression, which is on when inactive
        // routes are not allowed; e.g. setInactiveRoutesAllowed(false) against a default base
        // gives a base flag of false and a new flag of true.
        addFlagDelta(out, !base.inactiveRoutesAllowed, !inactiveRoutesAllowed,
                     "bgp suppress-inactive");

        if (!bothEqual(routerId, base.routerId)) {
            // The full command strings are the compared values here, with the bare "{0}" as
            // pattern; a null from routerIdCommand stands for an unset router ID.
            addStringDeltaSimple(out, base.routerIdCommand(), routerIdCommand(), "{0}");
        }

        if (!bothEqual(clusterPool, base.clusterPool)) {
            addStringDeltaSimple(out, base.clusterPoolCommand(), clusterPoolCommand(), "{0}");
        }

        if (aggregateTimer != base.aggregateTimer) {
            appendLine(out, "bgp aggregate-timer "+aggregateTimer);
        }

        compareNexthopTrigger(base, out);

        // Each nested collection writes its delta against the matching base collection into the
        // same out vector, so its lines also count toward the exit-address-family check at the
        // end.
        neighbors.generateDelta(base.neighbors, out);
        aggregates.generateDelta(base.aggregates, out);
        redistributions.generateDelta(base.redistributions, out);
        networks.generateDelta(base.networks, out);
        // All three distances go out on one line when any of them differs, e.g. base 20 200 200
        // with external changed to 30 gives "distance bgp 30 200 200".
        if ((distanceExternal != base.distanceExternal)
          || (distanceInternal != base.distanceInternal)
          || (distanceLocal != base.distanceLocal)) {
            appendLine(out, "distance bgp "+distanceExternal+" "+distanceInternal+" "+distanceLocal);
        }

        if (!bothEqual(tableMap, base.tableMap)) {
            addStringDeltaSimple(out, base.tableMap, tableMap, "table-map {0}");
        }

        distributeLists.generateDelta(base.distributeLists, out);
        injectedRoutes.generateDelta(base.injectedRoutes, out);
        addFlagDelta(out, base.defaultOriginate, defaultOriginate, "default-information originate");
        addFlagDelta(out, base.autoSummary, autoSummary, "auto-summary");
        addFlagDelta(out, base.synchronization, synchronization, "synchronization");

        // The path counts are always passed as strings to addStringDeltaSimple, so equal counts
        // compare as equal strings.
        addStringDeltaSimple(out, base.maximumPathsValue(), maximumPathsValue(),
                       maximumPathsKeyword()+" {0}");

        addStringDeltaSimple(out, base.maximumPathsIbgpValue(), maximumPathsIbgpValue(),
                       maximumPathsIbgpCommand()+" {0}");

        // The closing line is written only when something was appended since initialSize, so a
        // family with no changes adds no lines at all.
        if (out.size() != initialSize) {
            appendLine(out, "exit-address-family");
        }
    }

    /**
     * Adds an Assignment for this family to v when type is 35 and selection equals tableMap. It
     * then passes the same arguments to each neighbor, aggregate, redistribution and injected
     * route. Networks and distribute lists are not visited.
     */
    @Override
    public void dispatch(int type, String selection, Vector<Assignment> v)
    {
        if ((type == 35) && bothEqual(selection, tableMap)) {
            v.add(new Assignment(this, "BGP IPv4 Family Learned route map"));
        }

        for (Neighbor neighbor : neighbors) {
            neighbor.dispatch(type, selection, v);
        }

        for (NetworkStatement statement : aggregates) {
            statement.dispatch(type, selection, v);
        }

        for (Redistribution redist : redistributions) {
            redist.dispatch(type, selection, v);
        }

        for (InjectedRoute route : injectedRoutes) {
            route.dispatch(type, selection, v);
        }
    }


    /**
     * Fixed at construction, including in the copy constructor; its text names the family in
     * getAddressFamilyCommand.
     */
    private final AddressFamilyType type;

    /**
     * Starts true; generateDelta turns the negation of this flag into the "bgp suppress-inactive"
     * delta.
     */
    private boolean inactiveRoutesAllowed;

    private final NeighborCollection neighbors;

    private final AggregateCollection aggregates;

    private final RedistributionCollection redistributions;

    private final NeighborSet networks;

    private int aggregateTimer;

    private final PrefixListSet injectedRoutes;

    private boolean autoSummary;

    private boolean defaultOriginate;

    private int distanceExternal;

    private int distanceInternal;

    private int distanceLocal;

    private final DistributeListCollection distributeLists;

    private int scanTime;

    private int nexthopTriggerDelay;

    private boolean nexthopTrigger;

    private boolean redistributeInternal;

    /**
     * null means no router ID is set; it changes only through setRouterId, setRouterIdAddress or
     * reset.
     */
    private NetworkObject routerId;

    private boolean synchronization;

    /**
     * Route-map name written as the "table-map" argument and matched against the selection in
     * dispatch; null means unset.
     */
    private String tableMap;

    private int maximumPaths;

    private int maximumPathsIbgp;

    private String clusterPool;
}
