/*
 * Holds one device's cluster-group settings as a model object and turns the difference between an
 * earlier copy and this one into CLI commands. Each setter stores a value only when it differs
 * from the current one and then calls setModified. generateDelta compares against the old
 * ClusterData. It moves the mode command between the cluster group, the control-link interface and
 * top level, and appends lines to the buffer through the inherited add*Delta helpers.
 * setConfigured resets most fields in one step. setClusterInterface keeps the owner's interface
 * entries marked as used or unused by the cluster.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The owner is expected to be a ConfigNode, because setClusterInterface and getMaxUnits cast
 * getOwner() to it.
 */
public class ClusterData extends AbstractDMObject
{

	public static final int DEFAULT_CONN_REBALANCE_FREQUENCY = 5;

	public static final int DEFAULT_LOAD_MONITOR_FREQUENCY = 20;

	public static final int DEFAULT_LOAD_MONITOR_INTERVALS = 30;

	/**
	 * setConfigured picks the hold time from these two strings: "1" for a secondary unit and "3"
	 * otherwise.
	 */
	public static final String HOLD_TIME_HIGH = "3";

	public static final String HOLD_TIME_LOW = "1";

	public static final boolean DEFAULT_CLUSTER_ENABLED = true;

	public static final boolean DEFAULT_CONSOLE_REPLICATE = false;

	public static final boolean DEFAULT_AUTO_MAC = true;

	public static final int DEFAULT_LACP_PRIORITY = 1;

	public static final int DEFAULT_MTU = 1500;

	public static final int DEFAULT_SITE_ID = -1;

	public static final int DEFAULT_PERIODIC_GARP = 5;

	public static final short DEFAULT_CLUSTER_MODE = 1;

	public static final int DEFAULT_HOLD_TIME_COUNT = 3;

	public static final int DEFAULT_INTERVAL_SECONDS = 5;

	public static final short DEFAULT_PARALLEL_JOIN_LEVEL = 2;

	public static final int DEFAULT_MEMBER_LIMIT_STEP = 3;

	public static final int DEFAULT_BUNDLE_DELAY = 5;

	public static final short DEFAULT_UNIT_LEVEL = 2;

	/**
	 * Joined with clusterName, this gives the "cluster group <name>" mode that most generated
	 * lines run under.
	 */
	private static final String CLUSTER_GROUP_PREFIX = "cluster group ";

	/**
	 * getInterfaceModeCommand builds its result from this prefix, one of the two mode words and
	 * FORCE_SUFFIX, for example "cluster interface-mode spanned force".
	 */
	private static final String CLUSTER_INTERFACE_MODE_PREFIX = "cluster interface-mode ";

	private static final String MODE_SPANNED = "spanned";

	private static final String MODE_INDIVIDUAL = "individual";

	private static final String FORCE_SUFFIX = " force";

	public static final int DEFAULT_MAX_MEMBERS = 16;

    public static final boolean DEFAULT_MEMBER_LIMIT_ENABLED = false;

	/**
	 * Written together with clusterEnabledAsSlave in setClusterEnabledAsSlave, and compared with
	 * the old copy to decide whether "enable" or "no enable" is sent.
	 */
	private boolean clusterEnabled = false;

	/**
	 * Passed to getInterfaceModeCommand, which knows only 1 (spanned) and 2 (individual) and
	 * returns an empty string for any other value.
	 */
	private int interfaceMode = 0;

	/**
	 * Chooses between "enable as-slave noconfirm" and "enable noconfirm" when the cluster is
	 * turned on. For mode 1 or 2 it also causes the interface-mode line to be sent first.
	 */
	private boolean clusterEnabledAsSlave = false;

	/**
	 * When false, generateDelta sends "clear configure cluster" and stops, so every other field is
	 * ignored.
	 */
	private boolean configured = true;

	private String clusterName; // cluster group "cluster_group_name"

	/**
	 * The VPN branch of generateDelta runs only when this flag or vpnDistributed is true, along
	 * with the device and feature checks.
	 */
	private boolean vpnCentralized = true; // vpn-mode centralized

	private boolean vpnDistributed = false; // vpn-mode distributed backup

	/**
	 * Together with remoteChassisBackup, this selects the backup keyword in the vpn-mode
	 * distributed lines, and flat is tested first.
	 */
	private boolean flatBackup = false; // flat

	private boolean remoteChassisBackup = false; // remote-chassis

	private String localUnit; // local-unit "local_unit_name"

	private int priority; // priority "priority"

	private int mtu = DEFAULT_MTU; // mtu cluster "mtu"

	/**
	 * A negative id means no site id. generateDelta sends "no site-id" for it, and toString prints
	 * the id only when it is above zero.
	 */
	private int siteId = DEFAULT_SITE_ID; // site-id "site_id"

	/**
	 * Values of zero or below are sent as "no site-periodic-garp" when they change, so the default
	 * of -1 means it is off.
	 */
	private int sitePeriodicGarp = -1; // site-periodic-garp interval
										// "interval"

	private String key; // key "key"

	private boolean connRebalance; // conn-rebalance

	/**
	 * Sent only while connRebalance is on; turning rebalance on sends this frequency in full, for
	 * example "conn-rebalance frequency 5".
	 */
	private int connRebalanceFrequency = DEFAULT_CONN_REBALANCE_FREQUENCY; // conn-rebalance
																			// frequency
																			// "frequency"

	private boolean healthCheck = true; // health-check

	private boolean loadMonitor = true; // load-monitor

	/**
	 * Always sent together with loadMonitorIntervals in a single "load-monitor frequency X
	 * intervals Y" line.
	 */
	private int loadMonitorFrequency = DEFAULT_LOAD_MONITOR_FREQUENCY; // load-monitor
																		// frequency
																		// "frequency"

	private int loadMonitorIntervals = DEFAULT_LOAD_MONITOR_INTERVALS; // load-monitor
																		// intervals
																		// "intervals"

	private String holdTime = null; // health-check holdtime

	private boolean consoleReplicate = DEFAULT_CONSOLE_REPLICATE; // console-replicate

	/**
	 * Sent only when feature 390 or 409 is enabled; setConfigured puts it back to 500.
	 */
	private int debounceTime = 500; // health-check monitor-interface
									// debounce-time

	private String clusterInterface; // cluster-interface "interface_name"

	/**
	 * getControlLinkIp and getControlLinkNetmask return "" for a null value, so the
	 * cluster-interface command never contains the word null for these two parts.
	 */
	private String controlLinkIp; // cluster-interface "interface_name" ip "IP",

	private String controlLinkNetmask; // cluster-interface "interface_name" ip
										// "IP" "netmask"

	private String systemMac; // clacp system-mac "system_mac"

	/**
	 * When true, the clacp lines use "system-mac auto" and systemMac is not sent.
	 */
	private boolean autoMac = DEFAULT_AUTO_MAC; // clacp system-mac auto

	private int lacpPriority = DEFAULT_LACP_PRIORITY; // clacp system-priority
														// "lacp_priority"

	private boolean siteRedundancy = false; // site-redundancy

	private boolean configReplicateParallel = true; // config-replicate-parallel

	/**
	 * Adds " vss-enabled" to the end of the health-check holdtime line and takes part in the
	 * holdtime comparison.
	 */
	private boolean broadcastToAllPorts = false;// vss-enabled

	public final static String CLUSTER_KEYWORD = "cluster";
	public static final int DEFAULT_MAX_UNITS = 16;
	public static final int DEFAULT_CONTEXT_LIMIT = 16;

	private boolean staticPortPriority = false; // clacp static-port-priority

	private boolean flowMobilityLisp;

	private boolean directorLocalization;

	/**
	 * Compared with the old copy as one flag, giving "health-check monitor-interface
	 * service-module" or its "no" form.
	 */
	private boolean monitorServiceModule = false; // health-check
													// monitor-interface
													// service-module

	private List<String> monitorInterfaces = new ArrayList<String>(); // health-check
																		// monitor-interface
																		// "interface_name"

	private List<ClusterInterface> monitorEntries = new ArrayList<ClusterInterface>(); // per-interface
																						// health-check
																						// monitor
																						// entries

	public final static String DEFAULT_PARALLEL_JOIN = "Default (1)";
	/**
	 * Holds either DEFAULT_PARALLEL_JOIN or a count that is written into "unit parallel-join N";
	 * it is compared only when feature 423 is enabled.
	 */
	private String parallelJoin; // unit parallel-join "parallel join"
	/**
	 * Sent only inside the parallel-join line, and a change here alone is enough to resend that
	 * line.
	 */
	private int maxBundleDelay; // unit parallel-join "max bundle delay"

	/**
	 * Starts as true, and generateDelta treats true as the old value after a rename so that the
	 * default state gives no line.
	 */
	private boolean unitJoinAcceleration = true;

	private boolean memberLimitEnabled = DEFAULT_MEMBER_LIMIT_ENABLED;

	/**
	 * Sent only while memberLimitEnabled is true; otherwise changes to it produce "no
	 * cluster-member-limit".
	 */
	private int memberLimit = DEFAULT_MAX_MEMBERS;

	/**
	 * Makes an object with no owner, so setClusterInterface and getMaxUnits cannot be used on it
	 * until an owner exists.
	 */
	public ClusterData()
	{
		this(null);
	}

	public ClusterData(AbstractDMObject owner)
	{
		super(owner);
	}


	public int getDebounceTime()
	{
		return debounceTime;
	}

	public void setDebounceTime(int debounceTime)
	{
		// Like the other scalar setters here, only a real change calls setModified, so setting the
		// same value again does not mark the object as changed.
		if (this.debounceTime != debounceTime) {
			this.debounceTime = debounceTime;
			setModified();
		}
	}

	public void setClusterEnabled(boolean clusterEnabled)
	{
		// Clears the as-slave choice, so a plain enable later sends "enable noconfirm".
		setClusterEnabledAsSlave(clusterEnabled, false);
	}

	public void setClusterEnabledAsSlave(boolean clusterEnabled,
			boolean clusterEnabledAsSlave)
	{
		// The as-slave flag is stored only when the enabled flag itself changes. A call with the
		// same enabled value and a different as-slave value has no effect.
		if (clusterEnabled != this.clusterEnabled) {
			this.clusterEnabled = clusterEnabled;
			this.clusterEnabledAsSlave = clusterEnabledAsSlave;
			setModified();
		}
	}

	public boolean isClusterEnabled()
	{
		return clusterEnabled;
	}

	public void setConfigured(boolean isSecondary, boolean configured)
	{
		// Runs only when the configured flag actually changes. It then resets the fields below,
		// while fields not listed, such as the VPN flags, siteId, sitePeriodicGarp and the monitor
		// lists, keep their values.
		if (configured != this.configured) {
			this.configured = configured;
			// The interface mode comes from FeatureFlags2 rather than from a constant here.
			interfaceMode = FeatureFlags2.getDefaultInterfaceMode();
			clusterName = null;
			localUnit = null;
			priority = 0;
			key = null;
			connRebalance = false;
			connRebalanceFrequency = DEFAULT_CONN_REBALANCE_FREQUENCY;
			healthCheck = true;
			loadMonitor = true;
			loadMonitorFrequency = DEFAULT_LOAD_MONITOR_FREQUENCY;
			loadMonitorIntervals = DEFAULT_LOAD_MONITOR_INTERVALS;
			// For example, setConfigured(true, false) sets holdTime to "1", while
			// setConfigured(false, false) sets it to "3".
			holdTime = isSecondary ? HOLD_TIME_LOW : HOLD_TIME_HIGH;
			consoleReplicate = DEFAULT_CONSOLE_REPLICATE;
			clusterInterface = null;
			controlLinkIp = null;
			controlLinkNetmask = null;
			mtu = DEFAULT_MTU;
			systemMac = null;
			autoMac = DEFAULT_AUTO_MAC;
			lacpPriority = DEFAULT_LACP_PRIORITY;
			siteRedundancy = false;
			configReplicateParallel = true;
			debounceTime = 500;
            memberLimitEnabled = DEFAULT_MEMBER_LIMIT_ENABLED;
            memberLimit = DEFAULT_MAX_MEMBERS;
			setModified();
		}
	}

	public boolean isConfigured()
	{
		return configured;
	}

	public void setInterfaceMode(int interfaceMode)
	{
		if (this.interfaceMode != interfaceMode) {
			this.interfaceMode = interfaceMode;
			setModified();
		}
	}

	public int getInterfaceMode()
	{
		return interfaceMode;
	}

	public void setClusterName(String clusterName)
	{
		// equalsNullable is used instead of equals because either the stored name or the new name
		// may be null.
		if (!equalsNullable(this.clusterName, clusterName)) {
			this.clusterName = clusterName;
			setModified();
		}
	}

	public String getParallelJoin()
	{
		return parallelJoin;
	}

	public void setParallelJoin(String parallelJoin)
	{
		if (!equalsNullable(this.parallelJoin, parallelJoin)) {
			this.parallelJoin = parallelJoin;
			setModified();
		}
	}

	public int getMaxBundleDelay()
	{
		return maxBundleDelay;
	}

	public void setMaxBundleDelay(int maxBundleDelay)
	{
		if (this.maxBundleDelay != maxBundleDelay) {
			this.maxBundleDelay = maxBundleDelay;
			setModified();
		}
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public void setVpnCentralized(boolean vpnCentralized)
	{
		if (vpnCentralized != this.vpnCentralized) {
			this.vpnCentralized = vpnCentralized;
			setModified();
		}
	}

	public boolean isVpnCentralized()
	{
		return vpnCentralized;
	}

	public void setVpnDistributed(boolean vpnDistributed)
	{
		if (vpnDistributed != this.vpnDistributed) {
			this.vpnDistributed = vpnDistributed;
			setModified();
		}
	}

	public boolean isVpnDistributed()
	{
		return vpnDistributed;
	}

	public boolean isFlatBackup()
	{
		return flatBackup;
	}

	public void setFlatBackup(boolean flatBackup)
	{
		if (flatBackup != this.flatBackup) {
			this.flatBackup = flatBackup;
			setModified();
		}
	}

	public boolean isRemoteChassisBackup()
	{
		return remoteChassisBackup;
	}

	public void setRemoteChassisBackup(boolean remoteChassisBackup)
	{
		if (remoteChassisBackup != this.remoteChassisBackup) {
			this.remoteChassisBackup = remoteChassisBackup;
			setModified();
		}
	}

	public void setLocalUnit(String localUnit)
	{
		if (!equalsNullable(this.localUnit, localUnit)) {
			this.localUnit = localUnit;
			setModified();
		}
	}

	public String getLocalUnit()
	{
		return localUnit;
	}

	public void setPriority(int priority)
	{
		if (priority != this.priority) {
			this.priority = priority;
			setModified();
		}
	}

	public int getPriority()
	{
		return priority;
	}

	public void setMtu(int mtu)
	{
		if (mtu != this.mtu) {
			this.mtu = mtu;
			setModified();
		}
	}

	public int getMtu()
	{
		return mtu;
	}

	public void setKey(String key)
	{
		if (!equalsNullable(this.key, key)) {
			this.key = key;
			setModified();
		}
	}

	public String getKey()
	{
		return key;
	}

	public void setConnRebalance(boolean connRebalance)
	{
		if (connRebalance != this.connRebalance) {
			this.connRebalance = connRebalance;
			setModified();
		}
	}

	public boolean isConnRebalance()
	{
		return connRebalance;
	}

	public void setConnRebalanceFrequency(int connRebalanceFrequency)
	{
		if (connRebalanceFrequency != this.connRebalanceFrequency) {
			this.connRebalanceFrequency = connRebalanceFrequency;
			setModified();
		}
	}

	public int getConnRebalanceFrequency()
	{
		return connRebalanceFrequency;
	}

	public void setHealthCheck(boolean healthCheck)
	{
		if (healthCheck != this.healthCheck) {
			this.healthCheck = healthCheck;
			setModified();
		}
	}

	public boolean isHealthCheck()
	{
		return healthCheck;
	}

	public void setLoadMonitor(boolean loadMonitor)
	{
		if (loadMonitor != this.loadMonitor) {
			this.loadMonitor = loadMonitor;
			setModified();
		}
	}

	public boolean isLoadMonitor()
	{
		return loadMonitor;
	}

	public void setLoadMonitorFrequency(int loadMonitorFrequency)
	{
		if (loadMonitorFrequency != this.loadMonitorFrequency) {
			this.loadMonitorFrequency = loadMonitorFrequency;
			setModified();
		}
	}

	public int getLoadMonitorFrequency()
	{
		return loadMonitorFrequency;
	}

	public void setLoadMonitorIntervals(int loadMonitorIntervals)
	{
		if (loadMonitorIntervals != this.loadMonitorIntervals) {
			this.loadMonitorIntervals = loadMonitorIntervals;
			setModified();
		}
	}

	public int getLoadMonitorIntervals()
	{
		return loadMonitorIntervals;
	}

	public void setHoldTime(String holdTime)
	{
		if (!equalsNullable(this.holdTime, holdTime)) {
			this.holdTime = holdTime;
			setModified();
		}
	}

	public String getHoldTime()
	{
		return holdTime;
	}

	public void setConsoleReplicate(boolean consoleReplication)
	{
		if (consoleReplication != this.consoleReplicate) {
			this.consoleReplicate = consoleReplication;
			setModified();
		}
	}

	public boolean isConsoleReplicate()
	{
		return consoleReplicate;
	}

	public void setClusterInterface(String clusterInterface)
	{
		if (!equalsNullable(this.clusterInterface, clusterInterface)) {
			// The old interface is released before the new one is claimed, so that only the
			// current control-link interface is marked as used by the cluster. Both lookups need
			// the owner ConfigNode to know the name.
			if (this.clusterInterface != null) {
				((ConfigNode) getOwner()).lookupItem(this.clusterInterface)
						.setUsedByCluster(false);
			}
			if (clusterInterface != null) {
				((ConfigNode) getOwner()).lookupItem(clusterInterface)
						.setUsedByCluster(true);
			}
			this.clusterInterface = clusterInterface;
			setModified();
		}
	}

	public String getClusterInterface()
	{
		return clusterInterface;
	}

	public void setControlLinkIp(String controlLinkIp)
	{
		if (!equalsNullable(this.controlLinkIp, controlLinkIp)) {
			this.controlLinkIp = controlLinkIp;
			setModified();
		}
	}

	public String getControlLinkIp()
	{
		// A null address gives "", so callers that join strings get a blank part and not the word
		// null.
		return controlLinkIp == null ? "" : controlLinkIp;
	}

	public void setControlLinkNetmask(String controlLinkNetmask)
	{
		if (!equalsNullable(this.controlLinkNetmask, controlLinkNetmask)) {
			this.controlLinkNetmask = controlLinkNetmask;
			setModified();
		}
	}

	public String getControlLinkNetmask()
	{
		return controlLinkNetmask == null ? "" : controlLinkNetmask;
	}

	public void setSystemMac(String systemMac)
	{
		if (!equalsNullable(this.systemMac, systemMac)) {
			this.systemMac = systemMac;
			setModified();
		}
	}

	public String getSystemMac()
	{
		return systemMac;
	}

	public void setAutoMac(boolean autoMac)
	{
		if (autoMac != this.autoMac) {
			this.autoMac = autoMac;
			setModified();
		}
	}

	public int getLacpPriority()
	{
		return lacpPriority;
	}

	public void setLacpPriority(int lacpPriority)
	{
		if (lacpPriority != this.lacpPriority) {
			this.lacpPriority = lacpPriority;
			setModified();
		}
	}

	public boolean isSiteRedundancy()
	{
		return siteRedundancy;
	}

	public void setSiteRedundancy(boolean siteRedundancy)
	{
		if (siteRedundancy != this.siteRedundancy) {
			this.siteRedundancy = siteRedundancy;
			setModified();
		}
	}

	public boolean isConfigReplicateParallel()
	{
		return configReplicateParallel;
	}

	public void setConfigReplicateParallel(boolean configReplicateParallel)
	{
		if (configReplicateParallel != this.configReplicateParallel) {
			this.configReplicateParallel = configReplicateParallel;
			setModified();
		}
	}

    /**
     * @return the memberLimitEnabled
     */
    public boolean isMemberLimitEnabled() {
        return memberLimitEnabled;
    }

    /**
     * @param memberLimitEnabled boolean
     */
    public void setMemberLimitEnabled(boolean memberLimitEnabled) {
        if(memberLimitEnabled != this.memberLimitEnabled) {
            this.memberLimitEnabled = memberLimitEnabled;
            setModified();
        }
    }

    public void setMemberLimit(int memberLimit) {
        if(memberLimit != this.memberLimit) {
            this.memberLimit = memberLimit;
            setModified();
        }
    }

    public int getMemberLimit() {
        return memberLimit;
    }

	public boolean isAutoMac()
	{
		return autoMac;
	}

	public boolean isBroadcastToAllPorts()
	{
		return broadcastToAllPorts;
	}

	public void setBroadcastToAllPorts(boolean broadcastToAllPorts)
	{
		if (this.broadcastToAllPorts != broadcastToAllPorts) {
			this.broadcastToAllPorts = broadcastToAllPorts;
			setModified();
		}
	}

	public boolean isStaticPortPriority()
	{
		return staticPortPriority;
	}

	public void setStaticPortPriority(boolean staticPortPriority)
	{
		if (this.staticPortPriority != staticPortPriority) {
			this.staticPortPriority = staticPortPriority;
			setModified();
		}
	}

	public int getSiteId()
	{
		return siteId;
	}

	public void setSiteId(int siteId)
	{
		if (this.siteId != siteId) {
			this.siteId = siteId;
			setModified();
		}
	}

	public int getSitePeriodicGarp()
	{
		return sitePeriodicGarp;
	}

	public void setSitePeriodicGarp(int sitePeriodicGarp)
	{
		if (this.sitePeriodicGarp != sitePeriodicGarp) {
			this.sitePeriodicGarp = sitePeriodicGarp;
			setModified();
		}
	}

	public boolean isMonitorServiceModule()
	{
		return monitorServiceModule;
	}

	public void setMonitorServiceModule(boolean monitorServiceModule)
	{
		if (this.monitorServiceModule != monitorServiceModule) {
			this.monitorServiceModule = monitorServiceModule;
			setModified();
		}
	}

	public boolean isUnitJoinAcceleration()
	{
		return unitJoinAcceleration;
	}

	public void setUnitJoinAcceleration(boolean unitJoinAcceleration)
	{
		if (this.unitJoinAcceleration != unitJoinAcceleration) {
			this.unitJoinAcceleration = unitJoinAcceleration;
			setModified();
		}
	}

    @Override
	public String toString()
	{
		StringBuffer out = new StringBuffer("ClusterData [");
		out.append(" clusterEnabled=" + clusterEnabled);
		out.append(" clusterName=" + clusterName);
		out.append(" localUnit=" + localUnit);
		out
				.append(" clusterInterface="
						+ (clusterInterface == null ? "" : clusterInterface
								.toString()));
		out.append(" priority=" + priority);
		// The default siteId of -1 is left out, and only positive ids appear in the text.
		if (siteId > 0) {
			out.append(" siteId=" + siteId);
		}
		out.append(" key=" + key);
		out.append(" healthCheck=" + healthCheck);
		out.append(" holdTime=" + holdTime);
		out.append(" consoleReplicate=" + consoleReplicate);
		out.append(" controlLinkIP="
				+ (controlLinkIp == null ? "" : controlLinkIp.toString()));
		out
				.append(" controlLinkNetmask="
						+ (controlLinkNetmask == null ? "" : controlLinkNetmask
								.toString()));
		out.append(" systemMAC=" + systemMac);
		out.append(" isAutoMAC=" + autoMac);
		out.append(" cLACPPriority=" + lacpPriority);
		out.append(" broadcastToAllPorts=" + broadcastToAllPorts);
		out.append(" isStaticPortPriority=" + staticPortPriority);
		out.append(" ]");
		return out.toString();
	}

	public static String getInterfaceModeCommand(int mode)
	{
		String interfaceModeCommand = "";
		// For example, mode 2 gives "cluster interface-mode individual force", and mode 0 gives ""
		// because no case matches.
		switch (mode) {
		case 1:
			interfaceModeCommand = CLUSTER_INTERFACE_MODE_PREFIX
					+ MODE_SPANNED + FORCE_SUFFIX;
			break;
		case 2:
			interfaceModeCommand = CLUSTER_INTERFACE_MODE_PREFIX
					+ MODE_INDIVIDUAL + FORCE_SUFFIX;
			break;
		}
		return interfaceModeCommand;
	}

	public int getMaxUnits()
	{
		// The unit limit is read from the owner's command builder each time it is asked for.
		int maxUnits = ((ConfigNode) getOwner()).getCommandBuilder()
				.getClusterUnitLimit();
		// A limit of 0 is read as unknown and replaced by 16, and any other value is returned as
		// it is.
		return (maxUnits == 0) ? DEFAULT_MAX_UNITS : maxUnits;
	}

	/**
	 * Adds no commands; clearing the cluster is done in generateDelta when configured is false.
	 */
	@Override
	public void generateDelete(Vector<CliCommand> buffer)
	{
	}

	@Override
	public void generateDelta(AbstractDMObject old, Vector<CliCommand> buffer)
	{
		// An old object of any type other than ClusterData is rejected with
		// IllegalArgumentException.
		if (old != null) {
			if (!(old instanceof ClusterData)) {
				throw new IllegalArgumentException();
			}
		}
		// When this string is non-null, a cluster rename also sends it followed by "no shutdown",
		// and on multi-context devices it sends it again from the admin context.
		String fireSightStr = AsdmMainWindow.getFirePowerDevice()
				.describeInterface();
		setResponseParser(LineFilter.STANDARD);
		boolean remove = false;

		ClusterData oldClustData=(ClusterData)old;
		// This line is added before the configured check. It is sent only when the cluster goes
		// from disabled to enabled as slave.
		if (!oldClustData.isClusterEnabled() && clusterEnabled && clusterEnabledAsSlave) {
			addLineDelta(buffer, getInterfaceModeCommand(interfaceMode));
		}

		// An unconfigured cluster needs only the clear command, so none of the comparisons below
		// run.
		if (!configured) {
			addLineDelta(buffer, "clear configure cluster");
			return;
		}
		// Clears any mode left from earlier. The VPN and non-VPN branches each set the cluster
		// group mode again before settings are sent.
		setModeCommand(null);
		String oldClusterName = oldClustData.getClusterName();
		boolean isVpnChanged = false;
		// The VPN branch runs only when the device version compares at least equal to 9.8, 2, 0,
		// the device has VPN capability, FeatureFlags2 allows VPN clustering and a VPN mode is
		// chosen. It also skips the rename handling below.
		if ((AsdmMainWindow.getFirePowerDevice().compareVersionFloat(
				9.8F, 2, 0) >= 0)
				&& AsdmMainWindow.getFirePowerDevice().hasVpnCapability()
				&& FeatureFlags2.isVpnClusterSupported()
				&& (isVpnCentralized() || isVpnDistributed())) {
			// Centralized mode is sent only when its flag has just changed, with noconfirm, inside
			// the cluster group.
			if (isVpnCentralized()
					&& (oldClustData.vpnCentralized != vpnCentralized)) {
				setModeCommand(CLUSTER_GROUP_PREFIX + clusterName,
						LineFilter.STANDARD);
				addLine(buffer, "vpn-mode centralized noconfirm");
				isVpnChanged = true;
			}
			// When distributed mode has just turned on, the backup type is sent in the same line,
			// remote-chassis if that flag is set and flat otherwise.
			if (isVpnDistributed()
					&& (oldClustData.vpnDistributed != vpnDistributed)) {
				setModeCommand(CLUSTER_GROUP_PREFIX + clusterName,
						LineFilter.STANDARD);
				isVpnChanged = true;
				addLine(buffer, "vpn-mode distributed backup "
						+ (isRemoteChassisBackup() ? "remote-chassis" : "flat")
						+ " noconfirm"); // required
			}
			// just the flat to remote or vice versa
			if (isVpnDistributed() == oldClustData.vpnDistributed) {
				// Applies when the distributed flag did not change, and a change of backup type is
				// sent on its own. Flat is checked first, so when both backup flags changed only
				// the flat line is sent.
				if (isFlatBackup()
						&& (oldClustData.isFlatBackup() != isFlatBackup())) {
					setModeCommand(CLUSTER_GROUP_PREFIX + clusterName,
							LineFilter.STANDARD);
					addLine(buffer, "vpn-mode distributed backup flat");
					isVpnChanged = true;
				} else if (isRemoteChassisBackup()
						&& (oldClustData.isRemoteChassisBackup() != isRemoteChassisBackup())) {
					setModeCommand(CLUSTER_GROUP_PREFIX + clusterName,
							LineFilter.STANDARD);
					addLine(buffer, "vpn-mode distributed backup remote-chassis"); // no
																					// need
																					// of
																					// noconfirm
					isVpnChanged = true;
				}
			}
			// Even when no VPN line was added, the cluster group mode is still set so that the
			// settings below go into it.
			if (!isVpnChanged) {
				setModeCommand(CLUSTER_GROUP_PREFIX + clusterName,
						LineFilter.STANDARD);
			}
		}
		// if not vpn
		else if (clusterName != null) {
			// A new name is handled by deleting the old group. From here on, remove makes many
			// comparisons use empty old values, so the recreated group gets its settings again.
			if ((oldClusterName != null)
					&& !oldClusterName.equals(clusterName)) {
				addLineDelta(buffer, "no " + CLUSTER_GROUP_PREFIX
						+ oldClustData.getClusterName());
				remove = true;
				if (fireSightStr != null) {
					// firesight on
					addLineDelta(buffer, fireSightStr);
					addLineDelta(buffer, "no shutdown");
				}
				// Moves into the control-link interface mode so that the interface comes back up
				// after the group is deleted.
				setModeCommand(
						"interface "
								+ clusterInterface.toString(), LineFilter.STANDARD);
				addLineDelta(buffer, "no shutdown");
				// In multi-context mode, the describeInterface lines are also sent from the admin
				// context, and then the session returns to the system context.
				if (AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
					if (fireSightStr != null) {
						setModeCommand("changeto context admin", LineFilter.STANDARD); //$NON-NLS-1$
						addLineDelta(buffer, fireSightStr);
						addLineDelta(buffer, "  no shutdown"); //$NON-NLS-1$
						addLineDelta(buffer, "changeto system"); //$NON-NLS-1$
					}
				}
				// Changes the old copy, so the MTU comparison near the end sends "mtu cluster X"
				// for any value other than 1500. For example, with mtu 9000 the line "mtu cluster
				// 9000" is sent.
				oldClustData.setMtu(DEFAULT_MTU);
			}
			// if previous state is cluster disabled then while enabling turn-on
			// the interface and also immediately after rename
			if (!oldClustData.isClusterEnabled() && clusterEnabled && !remove) {
				setModeCommand("interface " + clusterInterface.toString(),
						LineFilter.STANDARD);
				addLineDelta(buffer, "no shutdown");
			}
			// All the settings below are sent inside the group with the new name.
			setModeCommand(CLUSTER_GROUP_PREFIX + clusterName, LineFilter.STANDARD);
		}

		// After a rename the old side is null or 0. For example, a priority of 5 on both copies
		// still sends "priority 5".
		addValueDeltaSimple(buffer, remove ? null : oldClustData
				.getLocalUnit(), localUnit, "local-unit {0}");
		addIntPairDelta(buffer, remove ? 0 : oldClustData.getPriority(), priority, "priority {0}");
		addValueDeltaSimple(buffer, remove ? null : oldClustData.getKey(), key, "key {0}");

		// After a rename, rebalance counts as having been off, so an enabled rebalance is sent in
		// full with its frequency.
		boolean connRebalanceOld = remove ? false : oldClustData
				.isConnRebalance();
		// connRebalance could be no conn-rebalance, frequency 5, or
		// frequency x.
		if (connRebalanceOld && !connRebalance) {
			addLineDelta(buffer, "no conn-rebalance");
		} else if (!connRebalanceOld && connRebalance) {
			addLineDelta(buffer, "conn-rebalance frequency "
					+ connRebalanceFrequency);
		} else if (connRebalanceOld && connRebalance) {
			// Reached only when both copies have rebalance on, so only a frequency change sends a
			// line. For example, going from 5 to 10 sends "conn-rebalance frequency 10".
			addIntPairDelta(buffer, remove ? 0 : oldClustData
					.getConnRebalanceFrequency(), connRebalanceFrequency,
					"conn-rebalance frequency {0}");
		}

		// As with rebalance, after a rename load monitoring counts as having been off before.
		boolean loadMonitorOld = remove ? false : oldClustData.isLoadMonitor();
		// loadMonitor can be no load-monitor or
		// "load-monitor frequency x intervals y".
		if (loadMonitorOld && !loadMonitor) {
			addLineDelta(buffer, " no load-monitor");
		} else if (!loadMonitorOld && loadMonitor) {
			addLineDelta(buffer, "load-monitor" + " frequency "
					+ loadMonitorFrequency + " intervals "
					+ loadMonitorIntervals);
		} else if (loadMonitorOld && loadMonitor) {
			// Both values share one template, so a change to either one resends the whole line.
			// For example, 20/30 to 20/40 gives "load-monitor frequency 20 intervals 40".
			addIntQuadDelta(buffer, oldClustData.getLoadMonitorFrequency(),
					loadMonitorFrequency, oldClustData
							.getLoadMonitorIntervals(), loadMonitorIntervals,
					"load-monitor frequency {0} intervals {1}");
		}

		// After a name change a site-id line is always sent. A negative id, such as the default
		// -1, becomes "no site-id".
		if (remove) {
			addLine(buffer, getSiteId() < 0 ? "no site-id" : "site-id " + siteId);
		} else if (getSiteId() != oldClustData.getSiteId()) {
			if (getSiteId() < 0)
				addLine(buffer, "no site-id");
			else
				addIntPairDelta(buffer, oldClustData.siteId,
						siteId, "site-id {0}");
		}
		// Unlike site-id, this is compared only with the old value, even after a rename. For
		// example, going from -1 to 5 sends "site-periodic-garp interval 5".
		if (getSitePeriodicGarp() != oldClustData.getSitePeriodicGarp()) {
			if (getSitePeriodicGarp() <= 0)
				addLine(buffer, "no " + "site-periodic-garp");
			else
				addIntPairDelta(buffer, oldClustData.sitePeriodicGarp,
						sitePeriodicGarp, "site-periodic-garp interval {0}");
		}

		// This suffix goes on the holdtime line, so changing only the broadcast flag also resends
		// health-check.
		String broadcastToAllPortsStr = (broadcastToAllPorts ? " vss-enabled"
				: "");

		// When health-check was off before, the full line is sent, for example "health-check
		// holdtime 3 vss-enabled". Otherwise the hold time and the broadcast flag are each
		// compared with the old values.
		if (healthCheck) {
			if (!oldClustData.healthCheck) {
				addLineDelta(buffer, "health-check holdtime " + holdTime
						+ broadcastToAllPortsStr);
			} else {
				addPairDelta(buffer, null, remove ? null : oldClustData
						.getHoldTime() + "", holdTime + "", new Boolean(
						broadcastToAllPorts).toString(), new Boolean(
						oldClustData.broadcastToAllPorts).toString(),
						"health-check holdtime {0} " + broadcastToAllPortsStr,
						null, false);
			}

		} else {
			// Disabling sends "no health-check" only after a rename or when the flag has actually
			// changed.
			if (remove || (oldClustData.isHealthCheck() != healthCheck))
				addLineDelta(buffer, "no health-check");
		}
		// After a rename, a "no" line is sent for each monitor interface now in the list, before
		// the comparison that follows.
		if (remove) {
			Iterator<String> iter = getMonitorInterfaces().iterator();
			while (iter.hasNext()) {
				String intfVal = (String) iter.next();
				addLine(buffer, "no " + "health-check" + " monitor-interface "
						+ intfVal);
			}
		}
		// Size and containsAll together compare the two lists as sets of names, so a change in
		// order alone sends nothing.
		if (getMonitorInterfaces().size() != oldClustData
				.getMonitorInterfaces().size()
				|| !getMonitorInterfaces().containsAll(
						oldClustData.getMonitorInterfaces())) {
			// The interface names are taken from the managed device's interfaces or, when not
			// managed, from the device's copied ports. For each name, its membership in the new
			// list is compared with the old list.
			InterfaceBase intf[];
			if (AsdmMainWindow.getMainWindow().isDeviceManaged()) {
				intf = AsdmMainWindow.getMainWindow().getOldDevice()
						.getInterfaces();
			} else {
				intf = AsdmMainWindow.getFirePowerDevice().copyPorts();
			}
			for (InterfaceBase intf1 : intf) {
				String interfaceName = intf1.getInterfaceName();
				addFlagDeltaSimple(buffer, (getMonitorInterfaces()
						.contains(interfaceName)), oldClustData
						.getMonitorInterfaces().contains(interfaceName),
						"health-check monitor-interface " + interfaceName);
			}
		}

		addFlagDeltaSimple(buffer, monitorServiceModule,
				(remove ? false : oldClustData.monitorServiceModule),
				"health-check monitor-interface service-module");

		// The template already contains the value and has no placeholder, so the line is passed to
		// addIntPairDelta ready to send.
		if (Firewall.getInstance().isFeatureEnabled(390)
				|| Firewall.getInstance().isFeatureEnabled(409)) {
			addIntPairDelta(buffer, oldClustData.getDebounceTime(),
					getDebounceTime(), "health-check monitor-interface "
							+ "debounce-time" + " " + getDebounceTime());
		}
		// The old entries are indexed by interface name, and a later entry with the same name
		// replaces an earlier one.
		Hashtable<String, ClusterInterface> monitorInterfaceNamesHash = new Hashtable<String, ClusterInterface>();
		for (Iterator<ClusterInterface> it = oldClustData.getMonitorEntries()
				.iterator(); it.hasNext();) {
			ClusterInterface cintf = it.next();
			monitorInterfaceNamesHash.put(cintf.getInterfaceName(), cintf);
		}

		// After a rename, or when there were no old entries, every new entry not marked as removed
		// sends its command.
		if (remove || monitorInterfaceNamesHash.isEmpty()) {
			for (Iterator<ClusterInterface> it = monitorEntries.iterator(); it
					.hasNext();) {
				ClusterInterface cintf = it.next();
				if (cintf.isRemoved()) {
					continue;
				}
				addLineDelta(buffer, cintf.getCommand());
			}
		} else {
			// Otherwise only entries whose name existed before and which are not equal to the old
			// entry send anything. A removed entry negates the old command, and any other entry
			// sends its new command. An entry whose name has no old counterpart sends nothing in
			// this branch.
			for (Iterator<ClusterInterface> it = monitorEntries.iterator(); it
					.hasNext();) {
				ClusterInterface cintf = it.next();
				String intfName = cintf.getInterfaceName();
				if (monitorInterfaceNamesHash.containsKey(intfName)) {
					ClusterInterface oldclustIntf = (ClusterInterface) monitorInterfaceNamesHash
							.get(intfName);
					if (!oldclustIntf.equals(cintf)) {
						if (cintf.isRemoved())
							addLineDelta(buffer, "no "
									+ oldclustIntf.getCommand());
						else
							addLineDelta(buffer, cintf.getCommand());
					}
				}
			}
		}

		// After a rename these flags are compared with false, so each one that is set is sent
		// again in the new group.
		addFlagDeltaSimple(buffer, remove ? false : oldClustData.isFlowMobilityLisp(), flowMobilityLisp, "flow-mobility lisp");
		if (Firewall.getInstance().isFeatureEnabled(391)) {
			addFlagDeltaSimple(buffer, remove ? false : oldClustData.isSiteRedundancy(), siteRedundancy, "site-redundancy");
		}
		if (Firewall.getInstance().isFeatureEnabled(478)) {
			addFlagDeltaSimple(buffer, remove ? false : oldClustData.isConfigReplicateParallel(), configReplicateParallel, "config-replicate-parallel");
		}
		// Member-limit lines are sent only when feature 505 is enabled. After a rename, the limit
		// is sent only if it is enabled.
		if (Firewall.getInstance().isFeatureEnabled(505)) {
            if (remove) {
                if (isMemberLimitEnabled()) {
                    addLine(buffer, "cluster-member-limit" + " " + memberLimit);
                }
            } else {
                // When enabling flips, the full line or its "no" form is sent, whether or not the
                // number changed.
                if (memberLimitEnabled != oldClustData.memberLimitEnabled) {
                    if (!isMemberLimitEnabled()) {
                        addLine(buffer, "no" + " cluster-member-limit");
                    } else {
                        addLine(buffer, "cluster-member-limit" + " " + memberLimit);
                    }
                } else if (getMemberLimit() != oldClustData.getMemberLimit()) {
                    // With the same enabled state and a new number, a disabled limit still sends
                    // "no cluster-member-limit". An enabled one sends the new value, for example
                    // "cluster-member-limit 8".
                    if (!isMemberLimitEnabled()) {
                        addLine(buffer, "no" + " cluster-member-limit");
                    } else {
                        addIntPairDelta(buffer, oldClustData.memberLimit,
                                        memberLimit, "cluster-member-limit {0}");
                    }
                }
            }
        }

		addFlagDeltaSimple(buffer, remove ? false : oldClustData.isDirectorLocalization(), directorLocalization, "director-localization");
		// The old value after a rename is true, which matches the field's default of true. Only a
		// disabled join acceleration differs from it then.
		addFlagDeltaSimple(buffer, remove ? true : oldClustData.isUnitJoinAcceleration(), unitJoinAcceleration, "unit join-acceleration");
		addFlagDeltaSimple(buffer, remove ? false : oldClustData.isConsoleReplicate(), consoleReplicate, "console-replicate");

		// cluster-interface is sent when the cluster is being enabled
		if (!oldClustData.isClusterEnabled() && clusterEnabled && !remove) {
			// Each side is joined into an "interface ip netmask" string, so a change in any of the
			// three parts, compared with the old copy, sends the full cluster-interface line.
			addValueDeltaSimple(
					buffer,
					((remove || oldClustData.getClusterInterface() == null) ? ""
							: oldClustData.getClusterInterface().toString())
							+ " "
							+ (oldClustData.getControlLinkIp() + " " + oldClustData.getControlLinkNetmask()).toString(),
					((clusterInterface == null) ? "" : clusterInterface
							.toString())
							+ " "
							+ (controlLinkIp + " " + controlLinkNetmask)
									.toString(), "cluster-interface "
							+ clusterInterface.toString() + " ip "
							+ getControlLinkIp() + " "
							+ getControlLinkNetmask());
		}

		// There are four clacp cases. Switching to auto MAC with the same priority sends
		// "system-mac auto". Auto MAC with a changed priority sends auto plus the priority.
		// A manual MAC with the same priority sends a value delta. A manual MAC with
		// a changed priority sends the MAC and the priority together.
		if (autoMac && !oldClustData.isAutoMac()
				&& lacpPriority == oldClustData.getLacpPriority()) {
			// When auto MAC was already on and the priority is unchanged, none of the four
			// branches match and no clacp line is sent.
			addLineDelta(buffer, "clacp" + " system-mac auto");
		} else if (autoMac && lacpPriority != oldClustData.getLacpPriority()) {
			addLineDelta(buffer, "clacp" + " system-mac auto system-priority "
					+ lacpPriority);
		} else if (!autoMac
				&& lacpPriority == oldClustData.getLacpPriority()) {
			// Here only the manual MAC value is compared, and the priority stays as it was.
			addValueDeltaSimple(buffer, oldClustData.getSystemMac(),
					getSystemMac(), "clacp system-mac {0}");
		} else if (!autoMac && lacpPriority != oldClustData.getLacpPriority()) {
			addLineDelta(buffer, "clacp system-mac " + getSystemMac()
					+ " system-priority " + lacpPriority);
		}

		addFlagDeltaSimple(buffer, remove ? false : oldClustData.isStaticPortPriority(), staticPortPriority, "clacp static-port-priority ");

		if (Firewall.getInstance().isFeatureEnabled(423)) {

			if ((!equalsNullable(oldClustData.parallelJoin, parallelJoin))
					|| (oldClustData.getMaxBundleDelay() != getMaxBundleDelay())) {
				// Going back to the default from a set, non-default value sends an explicit "unit
				// parallel-join 1 max-bundle-delay 0". Any non-default value is sent with its
				// delay, for example "unit parallel-join 3 max-bundle-delay 5".
				if (parallelJoin.equals(DEFAULT_PARALLEL_JOIN)
						&& oldClustData.parallelJoin != null
						&& !oldClustData.parallelJoin.equals(DEFAULT_PARALLEL_JOIN)) {
					addLineDelta(buffer, "unit parallel-join 1 max-bundle-delay 0");
				} else if (!parallelJoin.equals(DEFAULT_PARALLEL_JOIN)) {
					addLineDelta(buffer, "unit parallel-join " + parallelJoin
							+ " max-bundle-delay " + maxBundleDelay);
				}
			}
		}

		// The MTU line runs at top level with its own response parser. The default parser and the
		// cluster group mode are then restored for the enable line that follows.
		if (mtu != oldClustData.getMtu()) {
			setModeCommand(null); // For MTU
			setResponseParser(LineFilter.MTU);
			addIntPairDelta(buffer, oldClustData.getMtu(), mtu,
					"mtu cluster {0}");
			setDefaultResponseParser();
			setModeCommand(CLUSTER_GROUP_PREFIX + clusterName,
					LineFilter.STANDARD);
		}

		// The enable or disable line is added last, so every setting line above is already in the
		// buffer when the cluster state changes.
		if ((oldClustData.isClusterEnabled() != clusterEnabled)) {
			if (clusterEnabled)
				addLineDelta(buffer,
						(clusterEnabledAsSlave) ? "enable" + " as-slave noconfirm"
								: "enable" + " noconfirm");
			else
				addLineDelta(buffer, "no" + " enable");
		}
		// Clears the mode so that commands built afterwards do not run inside the cluster group.
		setModeCommand(null);
	}

    public List<String> getMonitorInterfaces() {
		return monitorInterfaces;
	}

	/**
	 * Compared by content, so [a, b] replacing [b, a] is not a change. When the content differs,
	 * the given list object itself is stored.
	 */
	public void setMonitorInterfaces(List<String> monitorInterfaces1) {
		if (monitorInterfaces.size() != monitorInterfaces1.size()
				|| !monitorInterfaces.containsAll(monitorInterfaces1)) {
			monitorInterfaces = monitorInterfaces1;
			setModified();
		}
	}

	public List<ClusterInterface> getMonitorEntries()
	{
		return monitorEntries;
	}

	public void setMonitorEntries(List<ClusterInterface> entries)
	{
		// Compared by reference, so a new list with equal entries still marks the object as
		// modified, and changes made inside the current list do not.
		if (monitorEntries != entries) {
			monitorEntries = entries;
			setModified();
		}
	}

	public boolean isFlowMobilityLisp()
	{
		return flowMobilityLisp;
	}


	public void setFlowMobilityLisp(boolean flowMobilityLisp1) {
		if (flowMobilityLisp != flowMobilityLisp1) {
			flowMobilityLisp = flowMobilityLisp1;
			setModified();
		}
	}

	public boolean isDirectorLocalization()
	{
		return directorLocalization;
	}

	public void setDirectorLocalization(boolean directorLocalization1)
	{
		if (directorLocalization != directorLocalization1) {
			directorLocalization = directorLocalization1;
			setModified();
		}
	}

	/**
	 * Shows a one-button notice that names the unit and then shuts down connection events and
	 * exits the application. No choice made in the dialog stops the exit.
	 */
	public static void showUnitChangeNotice(String unit) {
		String message = "Unit " + unit + " "
				+ "[left/joined] the cluster. To update panel  please "
				+ "restart ASDM.";
		DialogHelper.showOptionDialog(Log.getParentComponent(),
				"Cluster Change Notice ", message, 1,
				"Exit ASDM", null, null, null, null);
		ConnectionEvents.getInstance().shutdown();
		AsdmMainWindow.getMainWindow().exitApplication();
	}
}
