/*
 * Models one redistribution entry of an OSPFv3 process. The entry is identified by its source
 * protocol and carries an optional metric, metric-type, tag, route-map and free-text extra, plus
 * route-type matches and an include-connected flag. Setters change a field and call setModified
 * only when the value really differs. generateDelta takes an earlier state of the same entry, or
 * null for a new one. It queues a "no redistribute ..." line on a delete stack for each cleared
 * option and builds one "redistribute ..." line holding every new or changed option. dispatch
 * reports the entry when it uses a given route-map name.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public final class OspfRedistribution extends AbstractDMObject implements DeltaGenerator, MessageCodes {
    public static final int MIN_METRIC = 0;
    /**
     * Upper metric bound, 2^24 - 2 = 16777214; setMetric does not check MIN_METRIC or MAX_METRIC,
     * so callers must keep values in range.
     */
    public static final int MAX_METRIC = (1 << 24) - 2;
    public static final int METRIC_TYPE_1 = 1;
    public static final int METRIC_TYPE_2 = 2;
    public static final int DEFAULT_METRIC_TYPE = METRIC_TYPE_2;
    /**
     * Allowed metric-type values 1 and 2, in that order; setMetricType accepts any Integer.
     */
    public static final int METRIC_TYPES[] = { METRIC_TYPE_1, METRIC_TYPE_2 };
    public static final long MIN_TAG = 0;
    /**
     * Tags cover the unsigned 32-bit range 0 to 4294967295, which does not fit an int, hence the
     * Long field.
     */
    public static final long MAX_TAG = (1L << 32) - 1;

    /**
     * Each label is the exact text written after "match", so a two-word label such as "external 1"
     * puts two tokens into the command.
     */
    public static enum RouteTypeMatch {
        INTERNAL("internal"),
        EXTERNAL1("external 1"),
        EXTERNAL2("external 2"),
        NSSA_EXTERNAL1("nssa-external 1"),
        NSSA_EXTERNAL2("nssa-external 2");

        private final String label;

        private RouteTypeMatch(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Reverse lookup from label to constant, filled once when the enum class is initialised.
         */
        private static final Map<String, RouteTypeMatch> ROUTE_TYPES_BY_NAME = new HashMap<>();

        static {
            for (RouteTypeMatch key : RouteTypeMatch.values()) {
                ROUTE_TYPES_BY_NAME.put(key.label, key);
            }
        }

        /**
         * Exact, case-sensitive lookup; an unknown label, or one with different spacing, returns
         * null instead of throwing.
         */
        public static RouteTypeMatch fromLabel(String label) {
            return ROUTE_TYPES_BY_NAME.get(label);
        }
    }

    /**
     * The label is both the command keyword and, through toString, the object key used by
     * protocolKey.
     */
    public static enum RedistributeProtocol {
        CONNECTED("connected"),
        OSPF("ospf"),
        STATIC("static"),
        ISIS("isis");

        private final String label;

        private RedistributeProtocol(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }

        private static final Map<String, RedistributeProtocol> PROTOCOLS_BY_NAME = new HashMap<>();

        static {
            for (RedistributeProtocol key : RedistributeProtocol.values()) {
                PROTOCOLS_BY_NAME.put(key.label, key);
            }
        }

        public static RedistributeProtocol fromLabel(String label) {
            return PROTOCOLS_BY_NAME.get(label);
        }
    }

    /**
     * Final and changed in place by setMatchTypes; getMatchTypes hands out a clone, so edits to
     * the returned set never reach this one. It is only written into commands when the protocol is
     * OSPF.
     */
    private final EnumSet<RouteTypeMatch> matchTypes;
    private final RedistributeProtocol protocol;
    /**
     * Free text appended verbatim after the other options; generateDelta only emits it for ISIS.
     */
    private String extra;

    private String routeMap;
    private Long tag;
    private Integer metric;
    private Integer metricType;
    private boolean includeConnected;

    /**
     * Starts with no options and an empty match set, and no owner is passed here. getProcess,
     * redistributeCommand and both generate methods go through the owner, so one must be attached
     * before they are called.
     */
    public OspfRedistribution(RedistributeProtocol protocol) {
        this.protocol = protocol;

        matchTypes = EnumSet.noneOf(RouteTypeMatch.class);
    }

    /**
     * Used by clone: passes the original's owner to super and clones the match set, so later edits
     * to either object's match types stay independent.
     */
    private OspfRedistribution(OspfRedistribution original) {
        super(original.getOwner());

        includeConnected = original.includeConnected;
        matchTypes = original.matchTypes.clone();

        metric = original.metric;
        metricType = original.metricType;
        protocol = original.protocol;
        routeMap = original.routeMap;
        tag = original.tag;
        extra = original.extra;
    }

    @Override
    public OspfRedistribution clone() {
        return new OspfRedistribution(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OspfRedistribution)) {
            return false;
        }
        OspfRedistribution that = (OspfRedistribution) o;
        // Compares every option plus the protocol, but not the owner; generateDelta's early exit
        // relies on this to skip entries with nothing to change.
        return includeConnected == that.includeConnected &&
                matchTypes.equals(that.matchTypes) &&
                equalsNullable(metric, that.metric) &&
                equalsNullable(metricType, that.metricType) &&
                protocol == that.protocol &&
                equalsNullable(routeMap, that.routeMap) &&
                equalsNullable(tag, that.tag) &&
                equalsNullable(extra, that.extra);
    }

    @Override
    public boolean keyEquals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OspfRedistribution)) {
            return false;
        }
        // Identity is the protocol alone, so two entries for the same protocol are key-equal
        // whatever their options.
        return equalsNullable(getObjectKey(), ((OspfRedistribution) o).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return protocolKey(protocol);
    }

    public static String protocolKey(RedistributeProtocol protocol) {
        return protocol.toString();
    }

    @Override
    public Ospfv3Process getOwner() {
        return (Ospfv3Process) super.getOwner();
    }

    public boolean isIncludeConnected() {
        return includeConnected;
    }

    public void setIncludeConnected(boolean includeConnected) {
        if (this.includeConnected != includeConnected) {
            this.includeConnected = includeConnected;
            setModified();
        }
    }

    public EnumSet<RouteTypeMatch> getMatchTypes() {
        return matchTypes.clone();
    }

    public void setMatchTypes(EnumSet<RouteTypeMatch> matchTypes) {
        // The final set is updated with clear plus addAll rather than by replacing the reference.
        if (!equalsNullable(this.matchTypes, matchTypes)) {
            this.matchTypes.clear();
            this.matchTypes.addAll(matchTypes);
            setModified();
        }
    }

    public Integer getMetric() {
        return metric;
    }

    public boolean hasMetric() {
        return metric != null;
    }

    public void setMetric(Integer metric) {
        if (!equalsNullable(this.metric, metric)) {
            this.metric = metric;
            setModified();
        }
    }

    public Integer getMetricType() {
        return metricType;
    }

    public boolean hasMetricType() {
        return metricType != null;
    }

    public void setMetricType(Integer metricType) {
        if (!equalsNullable(this.metricType, metricType)) {
            this.metricType = metricType;
            setModified();
        }
    }

    /**
     * Reaches the process through the owning Ospfv3Process; throws NullPointerException if
     * getOwner returns null.
     */
    public OspfProcess getProcess() {
        return getOwner().getOspfProcess();
    }

    public int getProcessId() {
        return getProcess().getProcessId();
    }

    public RedistributeProtocol getProtocol() {
        return protocol;
    }

    public String getRouteMap() {
        return routeMap;
    }

    public boolean hasRouteMap() {
        return routeMap != null;
    }

    public boolean hasExtra() {
        return extra != null;
    }

    public void setRouteMap(String routeMap) {
        if (!equalsNullable(this.routeMap, routeMap)) {
            this.routeMap = routeMap;
            setModified();
        }
    }

    public Long getTag() {
        return tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public void setTag(Long tag) {
        if (!equalsNullable(this.tag, tag)) {
            this.tag = tag;
            setModified();
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        if (!equalsNullable(this.extra, extra)) {
            this.extra = extra;
            setModified();
        }
    }

    /**
     * Walks the processes of the process's owner in their iteration order and returns the first id
     * differing from this entry's own; for example, with processes 1 and 2 and this entry under 1,
     * it returns 2. Throws IllegalStateException when no process has a different id.
     */
    private int findOtherProcessId() {
        for (OspfProcess process : getProcess().getOwner()) {
            int pid = process.getProcessId();
            if (pid != getProcessId()) {
                return pid;
            }
        }
        throw new IllegalStateException("There is no other process");
    }

    private String redistributeCommand() {
        StringBuilder command = new StringBuilder();
        command.append("redistribute ");
        command.append(protocol.getLabel());
        if (protocol == RedistributeProtocol.OSPF) {  // redistribute from the first other OSPF process
            command.append(' ');
            command.append(findOtherProcessId());
        }
        return command.toString();
    }

    @Override
    public void generateDelete(Vector<CliCommand> result) {
        // Every command is issued inside the process's configuration mode, so the mode is set
        // before the line is added.
        setModeCommand(getProcess().getModeCommand());
        addLine(result, "no " + redistributeCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> result) {
        // Runs the three-argument form with a fresh stack, then appends the queued removals after
        // the additions; a Stack iterates in push order, so removals keep the order in which they
        // were queued.
        Stack<CliCommand> delete = new Stack<>();
        generateDelta(old, delete, result);
        result.addAll(delete);
    }

    @Override
    public void generateDelta(AbstractDMObject previous, Stack<CliCommand> delete, Vector<CliCommand> result) {
        // Returns at once when equalsNullable reports the two states equal, so an unchanged entry
        // produces no commands.
        if (equalsNullable(this, previous)) {
            return;
        }

        setModeCommand(getProcess().getModeCommand());

        // Each flag marks an option added or changed relative to old, which must then appear on
        // the single add line built below.
        boolean add_metric = false;
        boolean add_metric_type = false;
        boolean add_tag = false;
        boolean add_match = false;
        boolean add_route_map = false;
        boolean add_extra = false;
        boolean add_include_connected = false;

        // previous must be an OspfRedistribution or null; any other type fails this cast with
        // ClassCastException.
        OspfRedistribution old = (OspfRedistribution) previous;
        if (old != null) {
            // Pattern for each scalar option: a value cleared to null queues a removal naming the
            // old value, while a new or changed value only sets a flag. For example, old metric 10
            // and new metric null queue "no redistribute static metric 10".
            if (!equalsNullable(old.metric, metric)) {
                if (!hasMetric()) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(redistributeCommand());
                    command.append(" metric ");
                    command.append(old.metric);
                    addLine(delete, command.toString());
                } else {
                    add_metric = true;
                }
            }
            if (!equalsNullable(old.metricType, metricType)) {
                if (!hasMetricType()) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(redistributeCommand());
                    command.append(" metric-type ");
                    command.append(old.metricType);
                    addLine(delete, command.toString());
                } else {
                    add_metric_type = true;
                }
            }
            if (!equalsNullable(old.tag, tag)) {
                if (!hasTag()) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(redistributeCommand());
                    command.append(" tag ");
                    command.append(old.tag);
                    addLine(delete, command.toString());
                } else {
                    add_tag = true;
                }
            }
            // Match types are compared as sets, and only for OSPF sources. For example, old
            // {internal, external 1} and new {internal, external 2} queue "no redistribute ospf 2
            // match external 1". Because external 2 is new, the add line then lists the whole
            // current set, "match internal external 2".
            if (protocol == RedistributeProtocol.OSPF) {
                if (!equalsNullable(old.matchTypes, matchTypes)) {
                    EnumSet<RouteTypeMatch> removedTypes = old.matchTypes.clone();
                    removedTypes.removeAll(matchTypes);
                    if (!removedTypes.isEmpty()) {
                        StringBuilder command = new StringBuilder();
                        command.append("no ");
                        command.append(redistributeCommand());
                        command.append(" match");
                        for (RouteTypeMatch routeType : removedTypes) {
                            command.append(' ');
                            command.append(routeType.getLabel());
                        }
                        addLine(delete, command.toString());
                    }

                    EnumSet<RouteTypeMatch> addedTypes = matchTypes.clone();
                    addedTypes.removeAll(old.matchTypes);
                    add_match = !addedTypes.isEmpty();
                }
            }
            if (!equalsNullable(old.routeMap, routeMap)) {
                if (!hasRouteMap()) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(redistributeCommand());
                    command.append(" route-map ");
                    command.append(old.routeMap);
                    addLine(delete, command.toString());
                } else {
                    add_route_map = true;
                }
            }
            if (!equalsNullable(old.extra, extra)) {
                // The extra text is compared only when the source is ISIS; for other protocols a
                // changed extra produces no command.
                if (protocol.toString().equalsIgnoreCase("ISIS")) {
                    if (!hasExtra()) {
                        StringBuilder command = new StringBuilder();
                        command.append("no ");
                        command.append(redistributeCommand());
                        command.append(" ");
                        command.append(old.extra);
                        addLine(delete, command.toString());
                    } else {
                        add_extra = true;
                    }
                }
            }
            // Handled only for OSPF sources: turning include-connected off queues a removal, and
            // turning it on sets the flag.
            if (protocol == RedistributeProtocol.OSPF) {
                if (old.includeConnected != includeConnected) {
                    if (!includeConnected) {
                        StringBuilder command = new StringBuilder();
                        command.append("no ");
                        command.append(redistributeCommand());
                        command.append(" include-connected");
                        addLine(delete, command.toString());
                    } else {
                        add_include_connected = true;
                    }
                }
            }
        }
        // For a new entry (old null) every option present is written; for an existing entry only
        // the flagged options are written. EnumSet iterates in declaration order, so internal
        // matches come first, then external, then nssa-external.
        StringBuilder command = new StringBuilder();
        if (add_metric || (old == null && hasMetric())) {
            command.append(" metric ");
            command.append(metric);
        }
        if (add_metric_type || (old == null && hasMetricType())) {
            command.append(" metric-type ");
            command.append(metricType);
        }
        if (add_tag || (old == null && hasTag())) {
            command.append(" tag ");
            command.append(tag);
        }
        if (add_match || (old == null && protocol == RedistributeProtocol.OSPF && !matchTypes.isEmpty())) {
            command.append(" match");
            for (RouteTypeMatch routeType : matchTypes) {
                command.append(' ');
                command.append(routeType.getLabel());
            }
        }

        if (add_route_map || (old == null && hasRouteMap())) {
            command.append(" route-map ");
            command.append(routeMap);
        }
        if (add_extra || (old == null && hasExtra() && (protocol.toString().equals("isis")))) {
            command.append(" ");
            command.append(extra);
        }

        if (add_include_connected || (old == null && includeConnected)) {
            command.append(" include-connected");
        }

        // A new entry always gets a "redistribute <protocol>" line, even with no options. An
        // existing entry gets one only if some option was added or changed, so pure removals leave
        // result untouched.
        if (old == null || command.length() > 0) {
            command.insert(0, redistributeCommand());
            addLine(result, command.toString());
        }
    }

    @Override
    public void dispatch(int context, String ruleMapName, Vector<Assignment> result) {
        // reference lookups of type 35 are matched against the route-map name
        if (context == 35 && equalsNullable(ruleMapName, routeMap)) {
            // A STATIC entry under process 1 yields "Ospfv3 Static Redistribution for Process ID
            // 1"; the switch covers all four protocols.
            StringBuilder details = new StringBuilder().append("Ospfv3 ");
            switch (protocol) {
                case CONNECTED:
                    details.append("Connected");
                    break;
                case OSPF:
                    details.append("OSPF");
                    break;
                case STATIC:
                    details.append("Static");
                    break;
                case ISIS:
                    details.append("ISIS");
            }
            details.append(" Redistribution for Process ID ").append(getProcessId());
            result.add(new Assignment(this, details.toString()));
        }
    }
}
