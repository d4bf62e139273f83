package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * Definition of a redistribution statement.
 *
 */
public final class Redistribution extends ConfigObject implements
		DeltaGenerator, MessageCodes {
	/** The minimum metric. */
	public static final int MIN_METRIC = 0;

	/** The maximum metric. */
	public static final int MAX_METRIC = 16777214;

	/** The value for metric-type 1. */
	public static final int METRIC_TYPE_1 = 1;

	/** The value for metric-type 2. */
	public static final int METRIC_TYPE_2 = 2;

	/** The default value for metric-type. */
	public static final int DEFAULT_METRIC_TYPE = METRIC_TYPE_2;

	/** The valid values for metric-type. */
	public static final int[] METRIC_TYPES = {METRIC_TYPE_1, METRIC_TYPE_2};

	/** The minimum tag. */
	public static final long MIN_TAG = 0L;

	/** The maximum tag. */
	public static final long MAX_TAG = 0xFFFFFFFFL;

	/** The route types used in match clauses. */
	public enum RouteType {
		/** Internal. */
		INTERNAL("internal"),

		/** External-1. */
		EXTERNAL1("external 1"),

		/** External-2. */
		EXTERNAL2("external 2"),

		/** NSSA-external-1. */
		NSSA_EXTERNAL1("nssa-external 1"),

		/** NSSA-external-2. */
		NSSA_EXTERNAL2("nssa-external 2");

		/** Maps Strings to the corresponding RouteType objects. */
		private static final Map<String, RouteType> BY_NAME =
				new HashMap<String, RouteType>();

		/**
		 * Given a route type name, return the corresponding RouteType object.
		 * @param name the route type name.
		 * @return the corresponding RouteType, or null if not known.
		 */
		public static RouteType fromName(String name) {
			return BY_NAME.get(name);
		}

		static {
			// Populate the name map
			for (RouteType rt : RouteType.values()) {
				// Keys are command names, some with spaces, e.g. "external 1"; the lookup is
				// exact.
				BY_NAME.put(rt.name, rt);
			}
		}

		/** The route type name. */
		private final String name;

		/**
		 * The constructor.
		 * @param name the route type name.
		 */
		private RouteType(String name) {
			this.name = name;
		}

		/**
		 * Return the route type name.
		 * @return the name.
		 */
		public String getName() {
			return name;
		}
	};

	/** Route protocols used in redistribution. */
	public enum RedistributionProtocol {
		/** The "connected" route source. */
		CONNECTED("connected"),

		/** The "ospf" route source. */
		OSPF("ospf"),

		/** The "static" route source. */
		STATIC("static");

		/** Maps Strings to the corresponding RedistributionProtocol objects. */
		private static final Map<String, RedistributionProtocol> BY_NAME =
				new HashMap<String, RedistributionProtocol>();

		/** Populate the name map. */
		static {
			for (RedistributionProtocol rp : RedistributionProtocol.values()) {
				BY_NAME.put(rp.name, rp);
			}
		}

		/**
		 * Given a String redistribution protocol name, return the redistribution
		 * protocol object for it.
		 * @param name the protocol name.
		 * @return the protocol object, or null if not known.
		 */
		public static RedistributionProtocol fromName(String name) {
			return  BY_NAME.get(name);
		}

		/** The redistribution protocol name. */
		private final String name;

		/**
		 * The constructor.
		 * @param name the protocol name.
		 */
		private RedistributionProtocol(String name) {
			this.name = name;
		}

		/**
		 * Return the property value.
		 * @return the protocol name.
		 */
		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	};

	/**
	 * Return the object key for an object with the same key as an object for a
	 * given redistribution protocol.
	 * @param protocol the protocol.
	 * @return the object key.
	 */
	public static String protocolKey(RedistributionProtocol protocol) {
		// The key is the command name, e.g. "ospf"; a null protocol throws NullPointerException.
		return protocol.toString();
	}

	/** True if the "include-connected" flag is set. */
	private boolean includeConnected;

	/** The match types. */
	private final EnumSet<RouteType> matchTypes;

	/** The metric used. */
	private Integer metric;

	/** The metric-type used; null if metric-type isn't used. */
	private Integer metricType;

	/** The protocol being redistributed. */
	private final RedistributionProtocol protocol;

	/** The route-map used; null if route-map isn't used. */
	private String routeMap;

	/** The tag used; null if tag isn't used. */
	private Long tag;

	/**
	 * The constructor.
	 * @param protocol the protocol being redistributed.
	 */
	public Redistribution(RedistributionProtocol protocol) {
		this.protocol = protocol;
		// A new statement starts with no match types; they are only written for the OSPF source.
		matchTypes = EnumSet.noneOf(RouteType.class);
	}

	/**
	 * The copy constructor.
	 * @param other the object to be copied from.
	 */
	private Redistribution(Redistribution other) {
		// The clone reports the same owner as the source object.
		super(other.getOwner());

		includeConnected = other.includeConnected;
		// The set is cloned so the copy and the source never share one mutable set.
		matchTypes = other.matchTypes.clone();
		metric = other.metric;
		metricType = other.metricType;
		protocol = other.protocol;
		routeMap = other.routeMap;
		tag = other.tag;
	}

	@Override
	public Redistribution clone() {
		return new Redistribution(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof Redistribution == false) {
			return false;
		}

		Redistribution or = (Redistribution) o;
		return (includeConnected == or.includeConnected) &&
				matchTypes.equals(or.matchTypes) &&
				bothEqual(metric, or.metric) &&
				bothEqual(metricType, or.metricType) && (protocol == or.protocol) &&
				bothEqual(routeMap, or.routeMap) && bothEqual(tag, or.tag);
	}

	@Override
	public boolean keyEquals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof Redistribution == false) {
			return false;
		}

		// The key is the protocol alone, so statements for the same protocol match here whatever
		// their options.
		return bothEqual(getObjectKey(), ((Redistribution) o).getObjectKey());
	}

	@Override
	public String getObjectKey() {
		return protocolKey(protocol);
	}

	@Override
	public RedistributionContainer getOwner() {
		return (RedistributionContainer) super.getOwner();
	}

	/**
	 * Return whether the "include-connected" flag is set.
	 * @return true if the "include-connected" flag is set.
	 */
	public boolean isIncludeConnected() {
		return includeConnected;
	}

	/**
	 * Set the "include-connected" flag.
	 * @param includeConnected set to true to set the "include-connected" flag.
	 */
	public void setIncludeConnected(boolean includeConnected) {
		if (this.includeConnected != includeConnected) {
			this.includeConnected = includeConnected;
			setModified();
		}
	}

	/**
	 * Return the current match types. The returned set is a clone of the
	 * original, and can be modified by the caller.
	 * @return a set of the current match types.
	 */
	public EnumSet<RouteType> getMatchTypes() {
		// Returns a copy, so changes by the caller never reach this object without setMatchTypes.
		return matchTypes.clone();
	}

	/**
	 * Set the match types.
	 * @param newMatchTypes the new match types; must not be null
	 */
	public void setMatchTypes(EnumSet<RouteType> newMatchTypes) {
		// The field is final, so the set is cleared and refilled in place. A null argument passes
		// the comparison and then fails in addAll.
		if (bothEqual(matchTypes, newMatchTypes) == false) {
			matchTypes.clear();
			matchTypes.addAll(newMatchTypes);
			setModified();
		}
	}

	/**
	 * Return the metric.
	 * @return the metric.
	 */
	public Integer getMetric() {
		return metric;
	}

	/**
	 * Return whether there is a metric specified.
	 * @return true if a metric is specified.
	 */
	public boolean hasMetric() {
		return metric != null;
	}

	/**
	 * Set the metric.
	 * @param metric the new metric.
	 */
	public void setMetric(Integer metric) {
		if (bothEqual(this.metric, metric) == false) {
			this.metric = metric;
			setModified();
		}
	}

	/**
	 * Return the metric type.
	 * @return the metric type.
	 */
	public Integer getMetricType() {
		return metricType;
	}

	/**
	 * Return whether there is a metric type specified.
	 * @return true if a metric type is specified.
	 */
	public boolean hasMetricType() {
		return metricType != null;
	}

	/**
	 * Set the metric type.
	 * @param metricType the new metric type; null if metric-type isn't used.
	 */
	public void setMetricType(Integer metricType) {
		if (bothEqual(this.metricType, metricType) == false) {
			this.metricType = metricType;
			setModified();
		}
	}

	/**
	 * Return the owning OSPFv3 process.
	 * @return the owning process.
	 */
	public Ospfv3Process getProcess() {
		return getOwner().getProcess();
	}

	/**
	 * Return the owning OSPFv3 process ID.
	 * @return the process ID.
	 */
	public int getProcessId() {
		return getProcess().getProcessId();
	}

	/**
	 * Return the protocol redistributed.
	 * @return the protocol
	 */
	public RedistributionProtocol getProtocol() {
		return protocol;
	}

	/**
	 * Return the route-map used.
	 * @return the route-map name.
	 */
	public String getRouteMap() {
		return routeMap;
	}

	/**
	 * Return whether a route-map is specified.
	 * @return true if a route-map name is specifed.
	 */
	public boolean hasRouteMap() {
		return routeMap != null;
	}

	/**
	 * Set the route-map to be used.
	 * @param routeMap the route-map name; null if not used.
	 */
	public void setRouteMap(String routeMap) {
		if (bothEqual(this.routeMap, routeMap) == false) {
			this.routeMap = routeMap;
			setModified();
		}
	}

	/**
	 * Return the tag used.
	 * @return the tag.
	 */
	public Long getTag() {
		return tag;
	}

	/**
	 * Return whether a tag is specified.
	 * @return true if a tag is specifed.
	 */
	public boolean hasTag() {
		return tag != null;
	}

	/**
	 * Set the tag to use.
	 * @param tag the tag.
	 */
	public void setTag(Long tag) {
		if (bothEqual(this.tag, tag) == false) {
			// The tag is a Long because its range reaches 0xFFFFFFFF (4294967295), which is beyond
			// int.
			this.tag = tag;
			setModified();
		}
	}

	/**
	 * Find another OSPFv3 process ID. the first process ID other than the one
	 * defined by this object is returned.
	 * @return the process
	 */
	private int findOtherProcessId() {
		// Go through the list of processes
		for (Ospfv3Process cursor : getProcess().getOwner()) {
			// Get this process' ID
			int candidateId = cursor.getProcessId();

			// Return if this isn't the ID for this process
			if (candidateId != getProcessId()) {
				// Returns the first ID, in the owner's iteration order, that differs from this
				// process's ID. With three or more processes the result depends on that order.
				// With only one process the loop ends and an IllegalStateException is thrown.
				return candidateId;
			}
		}

		// Should never reach here
		throw new IllegalStateException("There is no other process");
	}

	/**
	 * Build the redistribute command for this object.
	 * @return the command.
	 */
	private String buildRedistributeCommand() {
		// Start the command
		StringBuilder result = new StringBuilder("redistribute ");
		result.append(protocol.getName());

		// Add the protocol ID if the protocol is OSPFv3
		if (protocol == RedistributionProtocol.OSPF) {
			// Only the OSPF source carries a process ID, e.g. process 1 with a second process 2
			// gives "redistribute ospf 2".
			result.append(' ').append(findOtherProcessId());
		}

		return result.toString();
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> collection) {
		// Set the mode command
		setModeCommand(getProcess().getModeCommand3());

		// The delete negates only the base command, which removes every option on it.
		appendLine(collection, "no " + buildRedistributeCommand());
	}

	@Override
	public void generateDelta(ConfigObject baseline,
	        Vector<ConfigSetting> collection) {
		// Undo lines go after all deltas, in the order they were pushed.
		Stack<ConfigSetting> undo = new Stack<ConfigSetting>();

		// Add deltas
		generateDelta(baseline, undo, collection);

		// Add the undo commands
		collection.addAll(undo);
	}

	@Override
	public void generateDelta(ConfigObject baseline, Stack<ConfigSetting> undo,
			Vector<ConfigSetting> target) {
		// Short-circuit if the two objects are equal
		if (bothEqual(this, baseline) == true) {
			// Equal objects produce nothing, not even a mode command.
			return;
		}

		// Set the mode command
		setModeCommand(getProcess().getModeCommand3());

		// These flags mark values that changed and are still present. Values that changed to
		// absent are removed right away through undo lines.
		boolean doAddMetric = false;
		boolean doAddMetricType = false;
		boolean doAddTag = false;
		boolean doAddMatchTypes = false;
		boolean doAddRouteMap = false;
		boolean doAddConnected = false;

		// Do differences if there's a baseline
		Redistribution or = (Redistribution) baseline;
		if (or != null) {
			// Do metric differences
			if (bothEqual(or.metric, metric) == false) {
				// The value is now absent, so the old one is removed, e.g. "no redistribute static
				// metric 10".
				if (hasMetric() == false) {
					// Remove the old metric setting
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildRedistributeCommand());
					deleteCommand.append(" metric ").append(or.metric);
					appendLine(undo, deleteCommand.toString());
				} else {
					doAddMetric = true;
				}
			}

			// Do metric type differences
			if (bothEqual(or.metricType, metricType) == false) {
				if (hasMetricType() == false) {
					// Remove the old metric type setting
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildRedistributeCommand());
					deleteCommand.append(" metric-type ").append(or.metricType);
					appendLine(undo, deleteCommand.toString());
				} else {
					doAddMetricType = true;
				}
			}

			// Do tag differences
			if (bothEqual(or.tag, tag) == false) {
				if (hasTag() == false) {
					// Remove the old tag setting
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildRedistributeCommand());
					deleteCommand.append(" tag ").append(or.tag);
					appendLine(undo, deleteCommand.toString());
				} else {
					doAddTag = true;
				}
			}

			// Do match type differences if the protocol is OSPF
			if (protocol == RedistributionProtocol.OSPF &&
					bothEqual(or.matchTypes, matchTypes) == false) {
				// Remove the old match types that are no longer here
				EnumSet<RouteType> oldMatchTypes = or.matchTypes.clone();
				// These are the types in the old set that are missing from the new one. Example:
				// old {INTERNAL, EXTERNAL1}, new {INTERNAL} gives "no redistribute ospf 2 match
				// external 1".
				oldMatchTypes.removeAll(matchTypes);
				if (oldMatchTypes.isEmpty() == false) {
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildRedistributeCommand());
					deleteCommand.append(" match");
					for (RouteType type: oldMatchTypes) {
						deleteCommand.append(' ').append(type.getName());
					}
					appendLine(undo, deleteCommand.toString());
				}

				// Check if there are new match types
				EnumSet<RouteType> addedMatchTypes = matchTypes.clone();
				addedMatchTypes.removeAll(or.matchTypes);
				// If any type was added, the full current set is written below, not only the added
				// types.
				doAddMatchTypes = addedMatchTypes.isEmpty() == false;
			}

			// Do route-map differences
			if (bothEqual(or.routeMap, routeMap) == false) {
				if (hasRouteMap() == false) {
					// Remove the old route-map setting
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildRedistributeCommand());
					deleteCommand.append(" route-map ").append(or.routeMap);
					appendLine(undo, deleteCommand.toString());
				} else {
					doAddRouteMap = true;
				}
			}

			// Do include-connected differences
			if ((protocol == RedistributionProtocol.OSPF) &&
					(or.includeConnected != includeConnected)) {
				if (includeConnected == false) {
					// Remove the old include-connected setting
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildRedistributeCommand());
					deleteCommand.append(" include-connected");
					appendLine(undo, deleteCommand.toString());
				} else {
					doAddConnected =true;
				}
			}
		}

		// Build the command
		StringBuilder cmd = new StringBuilder();

		// Add the metric (if specified)
		if (doAddMetric == true || (or == null && hasMetric() == true)) {
			// With no baseline every value that is set is written; with a baseline only the values
			// flagged above are written.
			cmd.append(" metric ").append(metric);
		}

		// Add the metric type (if specified)
		if (doAddMetricType == true ||
				(or == null && hasMetricType())) {
			cmd.append(" metric-type ").append(metricType);
		}

		// Add the tag (if specified)
		if (doAddTag == true || (or == null && hasTag() == true)) {
			cmd.append(" tag ").append(tag);
		}

		// Add the match types (if specified)
		if (doAddMatchTypes == true || (or == null &&
				(protocol == RedistributionProtocol.OSPF &&
				matchTypes.isEmpty() == false))) {
			cmd.append(" match");
			for (RouteType type: matchTypes) {
				cmd.append(' ').append(type.getName());
			}
		}

		// Add the route-map (if specified)
		if (doAddRouteMap == true || (or == null && hasRouteMap() == true)) {
			cmd.append(" route-map ").append(routeMap);
		}

		// Add the "include-connected" flag (if specified)
		if (doAddConnected == true || (or == null && includeConnected == true)) {
			cmd.append(" include-connected");
		}

		// Determine whether anything is being set
		if (cmd.length() != 0) {
			// Prepend the part that's common to all settings
			cmd.insert(0, buildRedistributeCommand());

			// Add the final setting
			appendLine(target, cmd.toString());
		}
	}

	/**
	 * Adds an assignment only when the message code is 35 and name equals this statement's
	 * route-map.
	 */
	@Override
	public void dispatch(int messageCode, String name,
			Vector<Assignment> result) {
		// Report this statement if it uses the named route-map
		if ((messageCode == 35) &&
				bothEqual(name, routeMap)) {
			// Build the message
			StringBuilder answer = new StringBuilder("Ospfv3 ");

			switch (protocol) {
			case CONNECTED:
				answer.append("Connected");
				break;

			case OSPF:
				answer.append("OSPF");
				break;

			case STATIC:
				answer.append("Static");
				break;
			}
			answer.append(" Redistribution for Process ID ");
			// Example message: "Ospfv3 Static Redistribution for Process ID 1".
			answer.append(getProcessId());

			// Add the assignment
			result.add(new Assignment(this, answer.toString()));
		}
	}
}
