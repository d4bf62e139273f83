/*
 * Holds the router-level IS-IS settings for one address family, IPv4 or IPv6, fixed when the
 * object is built: adjacency check, distance, default-route origination, maximum paths, per-level
 * metrics and metric style. Each setting is turned into a command string by a private builder.
 * generateDelta builds that string for both the old and the new object and passes the pair to a
 * delta helper. Results go into three collections: the caller's vector, a level-metric vector with
 * its stack, and a general stack. The stacks are then appended in a fixed order, so the order of
 * the calls and of the final addAll steps decides the order of the output lines.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Collections;
import java.util.Stack;
import java.util.Vector;

public class IsisRouterSettings extends ConfigObject {
	
	public final static String METRIC_STYLE_PREFIX = "metric-style ";
	public final static String TRANSITION_PREFIX = "transition ";
	public final static String NARROW_PREFIX = "narrow ";
	public final static String WIDE_PREFIX = "wide ";
	/**
	 * STYLE_WIDE and STYLE_WIDE_VALUE are both 1. buildMetricStyleCommand tests STYLE_NARROW (0),
	 * STYLE_WIDE (1) and STYLE_TRANSITION (2).
	 */
	public final static int STYLE_WIDE= 1;
	public final static int MAX_METRIC = 255;
	public final static int MIN_METRIC = 1;
	public final static int DEFAULT_MAX_PATHS = 8;
	public final static int DEFAULT_LEVEL_METRIC = 10;
	public final static int MAX_PATHS_LIMIT = 4;
	public final static int MIN_PATHS = 1;
	public final static int NARROW_MAX_METRIC = 63;
	public final static int STYLE_NARROW = 0;
	public final static int LEVEL_1_VALUE = 1;
	public final static int LEVEL_2_VALUE = 2;
	/**
	 * LEVEL_NONE is 0, the same value as STYLE_NARROW. initDefaults assigns it to metricStyle, so
	 * a fresh object prints "metric-style narrow ".
	 */
	public final static int LEVEL_NONE = 0;
	public final static int STYLE_WIDE_VALUE = 1;
	public final static int STYLE_TRANSITION = 2;
	/**
	 * Values checked by buildMetricStyleCommand to choose the level suffix. 0 adds none, 1 adds
	 * level-1, 2 adds level-2 and 3 adds level-1-2.
	 */
	public final static int LEVEL_ANY = 0;
	public final static int LEVEL_L1 = 1;
	public final static int LEVEL_L2 = 2;
	public final static int LEVEL_L12 = 3;
	public final static String LEVEL_1_TEXT = "level-1";
	public final static String LEVEL_2_TEXT = "level-2";
	public final static String LEVEL_1_2_TEXT = "level-1-2";
	public static final String DEFAULT_ORIGINATE_PREFIX = "default-information originate";
	
	
	// General Settings
	private boolean ipv6;
	private boolean adjacencyCheck;
	/**
	 * initDefaults does not touch distance, so a new object keeps 115, which prints as "distance
	 * 115 ip" for IPv4.
	 */
	private int distance = 115;
	private String routeMap;
	private boolean defaultOriginate;
	/**
	 * Left at 0 by initDefaults. A value of 0 suppresses the maximum-paths line.
	 */
	private int maximumPaths;
	
	// Metric values
	private int level1Metric;
	private int level2Metric;
	private int metricOffset;

	// advanced values
	private int metricStyle;
	private boolean transition;
	private int level;
	
	
	public IsisRouterSettings(ConfigObject owner, boolean isV6) {
		super(owner);
		ipv6 = isV6;
		initDefaults();
	}

	/**
	 * The copy takes its address family from isV6 rather than from other. Every other setting is
	 * copied from other.
	 */
	public IsisRouterSettings(ConfigObject owner, IsisRouterSettings other, boolean isV6) {
		super(owner);
		ipv6 = isV6;
		adjacencyCheck = other.adjacencyCheck;
		distance = other.distance;
		routeMap = other.routeMap;
		defaultOriginate = other.defaultOriginate;
		maximumPaths = other.maximumPaths;
		level1Metric = other.level1Metric;
		level2Metric = other.level2Metric;
		metricOffset = other.metricOffset;
		metricStyle = other.metricStyle;
		transition = other.transition;
		level = other.level;
	}


	/**
	 * Both metrics start at 10 and metricStyle and level at 0. maximumPaths, metricOffset and
	 * transition keep their Java defaults of 0 or false.
	 */
	private void initDefaults() {
		level1Metric = DEFAULT_LEVEL_METRIC;
		level2Metric = DEFAULT_LEVEL_METRIC;
		metricStyle = LEVEL_NONE;
		level = LEVEL_NONE;
		adjacencyCheck = true;
		routeMap = "";	
		defaultOriginate = false;
	}

	/**
	 * @return the adjacencyCheck
	 */
	public boolean isAdjacencyCheck() {
		return adjacencyCheck;
	}

	/**
	 * @param adjacencyCheck the adjacencyCheck to set
	 */
	public void setAdjacencyCheck(boolean adjacencyCheck) {
		if (this.adjacencyCheck != adjacencyCheck) { 
			this.adjacencyCheck = adjacencyCheck;
			setModified();
		}
	}

	/**
	 * @return the distance
	 */
	public int getDistance() {
		return distance;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(int distance) {
		if (this.distance != distance) { 
			this.distance = distance;
			setModified();
		}
	}

	/**
	 * @return the routeMap
	 */
	public String getRouteMap() {
		return routeMap;
	}

	/**
	 * @param routeMap the routeMap to set
	 */
	public void setRouteMap(String routeMap) {
		// Unlike the other String setters, this one compares by content and stores null as "".
		// this.routeMap must already be non-null; both constructors ensure that.
		if (!this.routeMap.equals(routeMap == null ? "" : routeMap)) { 
			if (routeMap == null) {
				this.routeMap = "";
			} else {
				this.routeMap = routeMap;
			}
			setModified();
		}
	}


	/**
	 * @return the defaultOriginate
	 */
	public boolean isDefaultOriginate() {
		return defaultOriginate;
	}

	/**
	 * @param defaultOriginate the defaultOriginate to set
	 */
	public void setDefaultOriginate(boolean defaultOriginate) {
		if (this.defaultOriginate != defaultOriginate) { 
			this.defaultOriginate = defaultOriginate;
			setModified();
		}
	}

	
	/**
	 * @return the maximumPaths
	 */
	public int getMaximumPaths() {
		return maximumPaths;
	}

	/**
	 * @param maximumPaths the maximumPaths to set
	 */
	public void setMaximumPaths(int maximumPaths) {
		if (this.maximumPaths != maximumPaths) { 
			this.maximumPaths = maximumPaths;
			setModified();
		}
	}

	/**
	 * @return the level1Metric
	 */
	public int getLevel1Metric() {
		return level1Metric;
	}

	/**
	 * @param level1Metric the level1Metric to set
	 */
	public void setLevel1Metric(int level1Metric) {
		if (this.level1Metric != level1Metric) { 
			this.level1Metric = level1Metric;
			setModified();
		}
	}

	/**
	 * @return the level2Metric
	 */
	public int getLevel2Metric() {
		return level2Metric;
	}

	/**
	 * @param level2Metric the level2Metric to set
	 */
	public void setLevel2Metric(int level2Metric) {
		if (this.level2Metric != level2Metric) { 
			this.level2Metric = level2Metric;
			setModified();
		}
	}

	/**
	 * @return the metricOffset
	 */
	public int getMetricOffset() {
		return metricOffset;
	}

	/**
	 * @param metricOffset the metricOffset to set
	 */
	public void setMetricOffset(int metricOffset) {
		if (this.metricOffset != metricOffset) { 
			this.metricOffset = metricOffset;
			setModified();
		}
	}

	/**
	 * @return the metricStyle
	 */
	public int getMetricStyle() {
		return metricStyle;
	}

	/**
	 * @param metricStyle the metricStyle to set
	 */
	public void setMetricStyle(int metricStyle) {
		if (this.metricStyle != metricStyle) { 
			this.metricStyle = metricStyle;
			setModified();
		}
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		if (this.level != level) { 
			this.level = level;
			setModified();
		}
	}

	/**
	 * @return the transition
	 */
	public boolean isTransition() {
		return transition;
	}

	/**
	 * @param transition the transition to set
	 */
	public void setTransition(boolean transition) {
		if (this.transition != transition) { 
			this.transition = transition;
			setModified();
		}
	}

	/**
	 * @return the ipv6
	 */
	public boolean isIpv6() {
		return ipv6;
	}

	
	@Override
	public RouterIsis getOwner() {
		return (RouterIsis) super.getOwner();
	}


	@Override
	public boolean equals(Object other_) {
		if ((other_ == null) || !(other_ instanceof IsisRouterSettings)) {
			return false;
		}
		IsisRouterSettings other = (IsisRouterSettings) other_;
		return bothEqual(ipv6, other.ipv6) &&
				bothEqual(adjacencyCheck, other.adjacencyCheck) &&
				bothEqual(distance, other.distance) &&
				bothEqual(defaultOriginate, other.defaultOriginate) &&
				bothEqual(routeMap, other.routeMap) &&
				bothEqual(maximumPaths, other.maximumPaths) &&
				bothEqual(level1Metric, other.level1Metric) &&
				bothEqual(level2Metric, other.level2Metric) &&
				bothEqual(metricOffset, other.metricOffset) && 
				bothEqual(metricStyle, other.metricStyle) &&
				bothEqual(transition, other.transition) &&
				bothEqual(level, other.level);
	}


	/**
	 * For IPv6 the owner's mode command is followed by the separator character and "address-family
	 * ipv6". For IPv4 it is returned unchanged.
	 */
	public String buildModeCommand() {		
		String command = getOwner().getModeCommand();
		command += ipv6 ? "\u012caddress-family ipv6":"";
		return command;
	}
	
	
	@Override
	public void generateDelete(Vector<ConfigSetting> cliCommands) {
	}
		
	
	@Override
	public void generateDelta(ConfigObject lastObject,
			Vector<ConfigSetting> cliCommands) {
		
		// lastObject must be an IsisRouterSettings; any other type fails this cast.
		IsisRouterSettings oldSettings = (IsisRouterSettings) lastObject;
		
		Vector<ConfigSetting> levelMetricCommands = new Vector<ConfigSetting>();
		Stack<ConfigSetting> levelMetricCommandStack = new Stack<ConfigSetting>();
		Stack<ConfigSetting> cliCommandStack = new Stack<ConfigSetting>();
		// The mode is set before any helper call so that the generated settings carry this address
		// family's mode.
		setModeCommand(buildModeCommand());
		
		addFlagDelta(cliCommands, oldSettings.adjacencyCheck, adjacencyCheck, "adjacency-check");
		
		addNegatedStringDelta(cliCommands, cliCommandStack, oldSettings.buildDistanceCommand(), 
				buildDistanceCommand(), "{0}");
		
		// Both the old and the new command are built with the old settings' route map. That lets a
		// cleared map become "no default-information originate route-map <old>".
		addNegatedStringDelta(cliCommands, cliCommandStack, oldSettings.buildDefaultOriginateCommand(oldSettings.routeMap), 
				buildDefaultOriginateCommand(oldSettings.routeMap), "{0}");
		
		addNegatedStringDelta(cliCommands, cliCommandStack, oldSettings.buildMaximumPathsCommand(), 
				buildMaximumPathsCommand(), "{0}");
		
		// Level metrics go into their own vector and stack so they can be deduplicated and placed
		// apart from the general commands.
		addNegatedStringDelta(levelMetricCommands, levelMetricCommandStack, oldSettings.buildMetricCommand(IsisGlobalSettings.LEVEL_1_NAME), 
				buildMetricCommand(IsisGlobalSettings.LEVEL_1_NAME), "{0}");
		
		addNegatedStringDelta(levelMetricCommands, levelMetricCommandStack, oldSettings.buildMetricCommand(IsisGlobalSettings.LEVEL_2), 
				buildMetricCommand(IsisGlobalSettings.LEVEL_2), "{0}");
		
		addStringDeltaSimple(cliCommands, oldSettings.buildMetricStyleCommand(), 
				buildMetricStyleCommand(), "{0}");
		
		// When both metrics are equal, both levels build the same line. For example, 20 and 20
		// both give "metric 20 ", so duplicates are removed from both level collections.
		ConfigSetting.removeDuplicates(levelMetricCommandStack);
		ConfigSetting.removeDuplicates(levelMetricCommands);
		
		// Reversing the general stack places its entries in last-in, first-out order ahead of the
		// addAll below.
		Collections.reverse(cliCommandStack);
		
		// Final order: the level-metric stack, then the reversed general stack, then the
		// level-metric commands.
		cliCommands.addAll(levelMetricCommandStack);
		cliCommands.addAll(cliCommandStack);		
		cliCommands.addAll(levelMetricCommands);		
	}

	
	/**
	 * Examples: 115 on IPv4 gives "distance 115 ip", 115 on IPv6 gives "distance 115", and 0 gives
	 * "".
	 */
	private String buildDistanceCommand() {
		StringBuilder sb = new StringBuilder();
		
		if (distance != 0) {
			sb.append("distance " + distance);
			sb.append(!ipv6 ? " ip" :  "");
		}
		return sb.toString();		
	}

	
	/**
	 * For example, 4 gives "maximum-paths 4", and 0 gives "".
	 */
	private String buildMaximumPathsCommand() {
		StringBuilder sb = new StringBuilder();

		if (maximumPaths != 0) {
			sb.append("maximum-paths " + maximumPaths);
		}
		return sb.toString();
	}
	
	
	/**
	 * Cases: origination off gives "no default-information originate". On with map RM gives
	 * "default-information originate route-map RM". On with no map but old map X gives "no
	 * default-information originate route-map X". On with neither map gives the bare prefix.
	 * oldRouteMap must be non-null.
	 */
	private String buildDefaultOriginateCommand(String oldRouteMap) {
		StringBuilder sb = new StringBuilder();
		
		if (defaultOriginate) {
			if (!this.routeMap.equals("")) {
				sb.append(DEFAULT_ORIGINATE_PREFIX).append(" ").append(
								"route-map").append(" ").append(routeMap);
			} else {
				// the route map was cleared: remove the previously configured one
				if (!oldRouteMap.equals("")) {
					sb.append("no").append(" ").
						append(DEFAULT_ORIGINATE_PREFIX).append(" ").
						append("route-map").append(" ").
						append(oldRouteMap);
				} else {
					sb.append(DEFAULT_ORIGINATE_PREFIX);
				}
			}
		} else {
			sb.append("no").append(" ").
				append(DEFAULT_ORIGINATE_PREFIX);
		}
		
		return sb.toString();
	}
	
	
	private String buildMetricCommand(String level_) {
		StringBuilder sb = new StringBuilder("metric ");
		
		// level_ is compared by reference, so only the LEVEL_1_NAME constant itself selects
		// level1Metric; any other argument selects level2Metric.
		int metric = (level_ == IsisGlobalSettings.LEVEL_1_NAME) ? level1Metric : level2Metric;
		
		// Example: metrics 10 and 20 for level-1 give "metric 10 level-1". Metrics 10 and 10 give
		// "metric 10 " with no level, so both levels yield the same line.
		sb.append(metric + " ");
		if (level1Metric != level2Metric) {
			sb.append(level_);
		}
		return sb.toString();
	}
	
	private String buildMetricStyleCommand() {
		StringBuilder sb = new StringBuilder("metric-style ");
		 
		// Style 2 gives "metric-style transition " whatever the transition flag holds. For other
		// styles the transition flag can add it after narrow or wide.
		if (metricStyle == STYLE_TRANSITION) {
			sb.append(TRANSITION_PREFIX);
		} else {
			// A style other than 0, 1 or 2 adds no style word.
			if (metricStyle == STYLE_NARROW) {
				sb.append(NARROW_PREFIX);
			} else if (metricStyle == STYLE_WIDE) {
				sb.append(WIDE_PREFIX);
			}
			if (transition) {
				sb.append(TRANSITION_PREFIX);
			}
		}

		// Example: style 1, transition on and level 2 give "metric-style wide transition level-2".
		// Style 0 with level 0 gives "metric-style narrow " with a trailing space.
		if (level != LEVEL_NONE) {
			if (level == LEVEL_L12) {
				sb.append(IsisRouterSettings.LEVEL_1_2_TEXT);
			} else if (level == LEVEL_L1) {
				sb.append(IsisRouterSettings.LEVEL_1_TEXT);
			} else if (level == LEVEL_L2) {
				sb.append(IsisRouterSettings.LEVEL_2_TEXT);
			}
		}
		
		return sb.toString();
	}
}
