/*
 * Holds process-wide IS-IS settings for one RouterIsis: protocol shutdown, is-type, hostname,
 * hello padding, passive-only advertising, traffic share, priority, route tag, attached-bit route
 * map and adjacency logging. Setters update a field and call setModified only when the value
 * changes. generateDelta compares this object with the previous settings and hands each old/new
 * pair to a delta helper under the router's command mode. equals compares every setting and does
 * not compare the owner.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class IsisGlobalSettings extends ConfigObject {

	/**
	 * Priority bounds. The default of 64 from initDefaults lies inside this range.
	 */
	public final static int MIN_PRIORITY = 0;
	public final static int MAX_PRIORITY = 127;
	
	public final static int MIN_DELAY = 0;
	public final static int MAX_DELAY = 1440;
	
	/**
	 * Upper bound of an unsigned 32-bit value, 2^32 - 1.
	 */
	public final static long MIN_LONG_TAG = 1;
	public final static long MAX_UNSIGNED_INT = 4294967295L;
	
	public final static long MIN_TAG_VALUE = 1;
	/**
	 * Upper bound of a signed 32-bit value, 2^31 - 1.
	 */
	public final static long MAX_INT = 2147483647;

	/**
	 * These is-type strings share values with the *_NAME constants below. LEVEL_1_2 is the default
	 * levelType.
	 */
	public final static String LEVEL_2_ONLY = "level-2-only";
	public final static String LEVEL_1 = "level-1";
	public final static String LEVEL_1_2 = "level-1-2";
	
	/**
	 * IsisRouterSettings passes LEVEL_1_NAME and LEVEL_2 to buildMetricCommand, which tests the
	 * level argument by reference against LEVEL_1_NAME.
	 */
	public static final String LEVEL_1_NAME = "level-1";
	public static final String LEVEL_2 = "level-2";
	public static final String LEVEL_2_ONLY_NAME = "level-2-only";
	public static final String LEVEL_1_2_NAME = "level-1-2";
	
	public static final String SPACE = " ";
	
	private boolean shutdown;	
	private String levelType;
	private boolean hostnameDynamic;
	private boolean helloPaddingMultiPoint;
	private boolean passiveOnly;
	private boolean trafficShareMin;
	private int priority;

	/**
	 * A tag of 0 means that no "route priority high tag" line is wanted (see generateDelta).
	 */
	private long routeTag;
	private String routeMap;
	private boolean logAdjacencyChanges;
	private boolean logAdjacencyAll;
	
	/**
	 * initDefaults does not set logAdjacencyAll, so it starts as false from Java field defaults.
	 */
	public IsisGlobalSettings(ConfigObject owner) {
		super(owner);
		initDefaults();
	}


	/**
	 * Copies all eleven settings from other and attaches the copy to the given owner instead of
	 * other's owner.
	 */
	public IsisGlobalSettings(ConfigObject owner, IsisGlobalSettings other) {
		super(owner);
		shutdown = other.shutdown;
		levelType = other.levelType;
		hostnameDynamic = other.hostnameDynamic;
		helloPaddingMultiPoint = other.helloPaddingMultiPoint;
		passiveOnly = other.passiveOnly;
		trafficShareMin = other.trafficShareMin;
		priority = other.priority;
		routeTag = other.routeTag;
		routeMap = other.routeMap;
		logAdjacencyChanges = other.logAdjacencyChanges;
		logAdjacencyAll = other.logAdjacencyAll;
	}


	/**
	 * Defaults: not shut down, hostname dynamic and hello padding on, is-type level-1-2, priority
	 * 64, route tag 0 and an empty route map.
	 */
	private void initDefaults() {
		shutdown = false;
		hostnameDynamic = true;
		helloPaddingMultiPoint = true;
		passiveOnly = false;
		trafficShareMin = false;
		levelType = LEVEL_1_2;
		routeTag = 0;
		logAdjacencyChanges = false;
		priority = 64;
		routeMap = "";
	}


	public boolean isShutdown() {
		return shutdown;
	}


	/**
	 * @param shutdown the shutdown to set
	 */
	public void setShutdown(boolean shutdown) {
		if (this.shutdown != shutdown) {
			this.shutdown = shutdown;
			setModified();
		}
	}


	/**
	 * @return the levelType
	 */
	public String getLevelType() {
		return levelType;
	}


	/**
	 * @param levelType the levelType to set
	 */
	public void setLevelType(String levelType) {
		// This compares by reference, like setRouteMap, so an equal string in a new object still
		// marks the settings modified.
		if (this.levelType != levelType) {
			this.levelType = levelType;
			setModified();
		}
	}


	/**
	 * @return the hostnameDynamic
	 */
	public boolean isHostnameDynamic() {
		return hostnameDynamic;
	}


	/**
	 * @param hostnameDynamic the hostnameDynamic to set
	 */
	public void setHostnameDynamic(boolean hostnameDynamic) {
		if (this.hostnameDynamic != hostnameDynamic) {
			this.hostnameDynamic = hostnameDynamic;
			setModified();
		}
			
	}


	/**
	 * @return the helloPaddingMultiPoint
	 */
	public boolean isHelloPaddingMultiPoint() {
		return helloPaddingMultiPoint;
	}


	/**
	 * @param helloPaddingMultiPoint the helloPaddingMultiPoint to set
	 */
	public void setHelloPaddingMultiPoint(boolean helloPaddingMultiPoint) {
		if (this.helloPaddingMultiPoint != helloPaddingMultiPoint) {
			this.helloPaddingMultiPoint = helloPaddingMultiPoint;
			setModified();
		}
	}


	/**
	 * @return the passiveOnly
	 */
	public boolean isPassiveOnly() {
		return passiveOnly;
	}


	/**
	 * @param passiveOnly the passiveOnly to set
	 */
	public void setPassiveOnly(boolean passiveOnly) {
		if (this.passiveOnly != passiveOnly) {
			this.passiveOnly = passiveOnly;
			setModified();
		}
	}


	/**
	 * @return the trafficShareMin
	 */
	public boolean isTrafficShareMin() {
		return trafficShareMin;
	}


	/**
	 * @param trafficShareMin the trafficShareMin to set
	 */
	public void setTrafficShareMin(boolean trafficShareMin) {
		if (this.trafficShareMin != trafficShareMin) {
			this.trafficShareMin = trafficShareMin;
			setModified();
		}
	}


	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}


	/**
	 * @param priority the priority to set
	 */
	public void setPriority(int priority) {
		if (this.priority != priority) {
			this.priority = priority;
			setModified();
		}
	}


	/**
	 * @return the routeTag
	 */
	public long getRouteTag() {
		return routeTag;
	}


	/**
	 * @param routeTag the routeTag to set
	 */
	public void setRouteTag(long routeTag) {
		if (this.routeTag != routeTag) {
			this.routeTag = routeTag;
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
		if (this.routeMap != routeMap) {
			this.routeMap = routeMap;
			setModified();
		}
	}


	/**
	 * @return the logAdjacencyChanges
	 */
	public boolean isLogAdjacencyChanges() {
		return logAdjacencyChanges;
	}


	/**
	 * @param logAdjacencyChanges the logAdjacencyChanges to set
	 */
	public void setLogAdjacencyChanges(boolean logAdjacencyChanges) {
		if (this.logAdjacencyChanges != logAdjacencyChanges) {
			this.logAdjacencyChanges = logAdjacencyChanges;
			setModified();
		}
	}


	/**
	 * @return the logAdjacencyAll
	 */
	public boolean isLogAdjacencyAll() {
		return logAdjacencyAll;
	}


	/**
	 * @param logAdjacencyAll the logAdjacencyAll to set
	 */
	public void setLogAdjacencyAll(boolean logAdjacencyAll) {
		if (this.logAdjacencyAll != logAdjacencyAll) {
			this.logAdjacencyAll = logAdjacencyAll;
			setModified();
		}
	}
	
	@Override
	public RouterIsis getOwner() {
		return (RouterIsis) super.getOwner();
	}


	@Override
	public boolean equals(Object other_) {
		// Compares all eleven fields through bothEqual. A null argument or one of another type
		// gives false.
		if ((other_ == null) || !(other_ instanceof IsisGlobalSettings)) {
			return false;
		}
		IsisGlobalSettings other = (IsisGlobalSettings) other_;
		return bothEqual(shutdown, other.shutdown) &&
		 bothEqual(levelType, other.levelType) &&
		 bothEqual(hostnameDynamic, other.hostnameDynamic) &&
		 bothEqual(helloPaddingMultiPoint, other.helloPaddingMultiPoint) &&
		 bothEqual(passiveOnly, other.passiveOnly) &&
		 bothEqual(trafficShareMin, other.trafficShareMin) &&
		 bothEqual(priority, other.priority) &&
		 bothEqual(routeTag, other.routeTag) &&
		 bothEqual(routeMap, other.routeMap) &&
		 bothEqual(logAdjacencyChanges, other.logAdjacencyChanges) &&
		 bothEqual(logAdjacencyAll, other.logAdjacencyAll);
	}


	@Override
	public void generateDelete(Vector<ConfigSetting> cliCommands) {
	}
	
	
	@Override
	public void generateDelta(ConfigObject lastObject,
			Vector<ConfigSetting> cliCommands) {
		
		// lastObject must be an IsisGlobalSettings; any other type fails this cast.
		IsisGlobalSettings oldSettings = (IsisGlobalSettings) lastObject; 
		// The mode is set before any line is added so that every generated line belongs under the
		// router command.
		String modeCommand = getOwner().getCommand();
		setModeCommand(modeCommand);
		// Each helper receives the old value, the new value and the command text for one setting.
		// The order of these calls is the order in which settings are handed over.
		addFlagDelta(cliCommands, oldSettings.shutdown, shutdown, "protocol shutdown");
		addFlagDelta(cliCommands, oldSettings.hostnameDynamic, hostnameDynamic, "hostname dynamic");
		addFlagDelta(cliCommands, oldSettings.helloPaddingMultiPoint, helloPaddingMultiPoint, "hello padding multi-point");
		addFlagDelta(cliCommands, oldSettings.passiveOnly, passiveOnly, "advertise passive-only");
		addFlagDelta(cliCommands, oldSettings.trafficShareMin, trafficShareMin, "traffic-share min across-interfaces");
		addStringDeltaSimple(cliCommands, oldSettings.levelType, levelType, "is-type {0}");
		
		addIntDelta(cliCommands, oldSettings.priority, priority, "priority {0}");
		// A route tag of 0 is mapped to an empty string, so that tag never appears in a command.
		// For example, old 0 and new 5 compare "" with "route priority high tag 5". The whole line
		// is built here and passed with a bare {0} template.
		addStringDeltaSimple(cliCommands, oldSettings.routeTag == 0 ? "" : 
			"route priority high tag " + oldSettings.routeTag, 
			routeTag == 0 ? "" : 
				"route priority high tag " + routeTag, "{0}");
		addStringDeltaSimple(cliCommands, oldSettings.routeMap, routeMap, "set-attached-bit route-map {0}");
		// Adjacency logging is compared as built strings, so the two flags are handled together as
		// one line.
		addStringDeltaSimple(cliCommands, oldSettings.buildLogAdjacencyCommand(), 
				buildLogAdjacencyCommand(), "{0}");
	}

	
	/**
	 * Examples: with logAdjacencyChanges false the result is "", whatever logAdjacencyAll holds.
	 * With only changes set it is "log-adjacency-changes " with a trailing space. With both set it
	 * is "log-adjacency-changes all".
	 */
	private String buildLogAdjacencyCommand() { 
		StringBuilder sb = new StringBuilder();
		if (logAdjacencyChanges) {
			sb.append("log-adjacency-changes ");
			
			if (logAdjacencyAll) {
				sb.append("all");
			}
		}
		return sb.toString();
	}
}
