/*
 * Holds one device's cluster settings and turns the difference from an earlier ClusterConfig into
 * CLI commands. Each setter stores a value and calls setModified only when the value actually
 * changes. generateDelta appends commands to the result vector in a fixed order. It first adds the
 * interface-mode line for a first-time slave join, or "clear configure cluster" when the cluster
 * is unconfigured. It then handles interface bring-up on a group rename and enters the cluster
 * group. Simple parameters, health checks, monitored interfaces, clacp settings and the MTU
 * follow, and enable or "no enable" comes last. After a group rename the old values count as
 * unset, so settings are sent again to the new group.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
This object holds the cluster configuration and generates the cluster commands.
 */

public class ClusterConfig extends ConfigObject {

    /**
     * Starting value of lacpPriority, and the value setConfigured restores.
     */
    public static final int DEFAULT_CLACP_PRIORITY = 1;
    public static final int DEFAULT_UNIT_COUNT = 3;

    /**
     * A negative site id makes generateDelta send "no site-id", and toString prints the site id
     * only when it is above zero.
     */
    public static final int NO_SITE_ID = -1;

    /**
     * setConfigured picks this hold time when its ssc argument is true, and HOLD_TIME_DEFAULT
     * otherwise.
     */
    public static final String HOLD_TIME_SHORT = "1";
    public static final String HOLD_TIME_DEFAULT = "3";
    public static final boolean DEFAULT_CONSOLE_REPLICATE = false;
    public static final boolean DEFAULT_CONFIGURED = true;

    public static final int DEFAULT_REBALANCE_FREQUENCY = 5;
    public static final int DEFAULT_MTU = 1500;

    public static final boolean DEFAULT_HEALTH_CHECK = true;
    /**
     * getMaxMemberCount returns this when the config root reports zero members.
     */
    public static final int MAX_MEMBERS_LIMIT = 16;
    public static final int DEFAULT_MAX_MEMBERS = 16;    
    

    /**
     * Compared with the old object's flag at the very end of generateDelta to decide between
     * enable, enable as-slave and "no enable".
     */
    private boolean clusterEnabled = false;
    /**
     * When false, generateDelta adds only "clear configure cluster", after any interface-mode
     * line, and returns.
     */
    private boolean configured = true;

    /**
     * Expected to be MODE_SPANNED or MODE_INDIVIDUAL. Any other value gives an empty
     * interface-mode command.
     */
    private int clusterMode;
    private String clusterName;
    private String localUnit;
    private String clusterInterface;
    private boolean connRebalance;

    private int priority;
    private int siteId = ClusterConfig.NO_SITE_ID;
    private String key;
    private int connRebalanceFrequency = DEFAULT_REBALANCE_FREQUENCY;
    private boolean healthCheck = ClusterConfig.DEFAULT_HEALTH_CHECK;
    private boolean broadcastToAllPorts = false;
    /**
     * Stays null until setConfigured or setHoldTime assigns it, and is concatenated directly into
     * the health-check holdtime command.
     */
    private String holdTime;
    private boolean consoleReplicate = DEFAULT_CONSOLE_REPLICATE;

    private String controlLinkIp;
    private String controlLinkNetmask;
    private String systemMac;
    /**
     * Together with lacpPriority, selects one of four clacp system-mac command forms in
     * generateDelta.
     */
    private boolean autoMac = true;
    private boolean staticPortPriority;
    private int lacpPriority = DEFAULT_CLACP_PRIORITY;
    private int mtu = DEFAULT_MTU;
    private boolean flowMobilityLisp;

    /**
     * Stored only when the enabled state changes. It chooses "enable as-slave noconfirm" and
     * causes the interface-mode command on a first enable.
     */
    private boolean asSlave = false;
    private boolean serviceModuleMonitor = false;
    /**
     * Interface names. Two lists count as equal when they have the same size and this list
     * contains all of the other.
     */
    private List<String> monitorInterfaces = new ArrayList<>();
    /**
     * Per-interface health settings. generateDelta matches them against the old object by
     * getCheckName.
     */
    private List<HealthCheckConfig> interfaceAddresses = new ArrayList<>();

    public static final String CLUSTER_KEYWORD = "cluster";

    /**
     * These prefixes and words are joined to build commands. For example, getInterfaceModeCommand
     * concatenates "cluster interface-mode ", "spanned" and " force".
     */
    private static final String CLUSTER_GROUP_PREFIX = "cluster group ";
    private static final String INTERFACE_MODE_PREFIX = "cluster interface-mode ";
    private static final String SPANNED_MODE = "spanned";
    private static final String INDIVIDUAL_MODE = "individual";
    private static final String FORCE_SUFFIX = " force";

    /**
     * Declared as short but compared against the int clusterMode in the switch of
     * getInterfaceModeCommand.
     */
    public static final short MODE_SPANNED = 1;
    public static final short MODE_INDIVIDUAL = 2;

    public static final int DEFAULT_REBALANCE_PERIOD = 5;
    public static final int DEFAULT_REBALANCE_LIMIT = 5;

    /**
     * setClusterInterface and getMaxMemberCount cast getOwner() to DeviceConfig, so they depend on
     * an owner being passed to the other constructor.
     */
    public ClusterConfig() {
        this(null);
    }

    public ClusterConfig(ConfigObject owner) {
        super(owner);
    }

    /**
     * The slave flag is saved only together with a change of the enabled state. Calling with the
     * same enable value and a different slave value changes nothing and does not mark the object
     * modified.
     */
    public void setClusterEnabled(boolean enable, boolean slave) {
        if (enable != clusterEnabled) {
            clusterEnabled = enable;
            asSlave = slave;
            setModified();
        }
    }

    public void setClusterEnabled(boolean enable) {
        setClusterEnabled(enable, false);
    }

    public boolean isClusterEnabled() {
        return clusterEnabled;
    }

    /**
     * Runs only when the configured flag flips. It then resets most settings and takes clusterMode
     * from AppState.getMode(). siteId, broadcastToAllPorts, staticPortPriority, monitored
     * interfaces, health-check addresses, flow mobility and the service-module flag keep their
     * values. For example, ssc true gives holdTime "1", and ssc false gives "3".
     */
    public void setConfigured(boolean ssc, boolean configured) {
        if (configured != this.configured) {
            this.configured = configured;

            // Reset all settings to their defaults.
            clusterMode = AppState.getMode();
            clusterName = null;
            localUnit = null;
            priority = 0;
            key = null;
            connRebalance = false;
            connRebalanceFrequency = DEFAULT_REBALANCE_FREQUENCY;
            healthCheck = DEFAULT_HEALTH_CHECK;
            holdTime = ssc ? HOLD_TIME_SHORT : HOLD_TIME_DEFAULT;
            consoleReplicate = DEFAULT_CONSOLE_REPLICATE;
            clusterInterface = null;
            controlLinkIp = null;
            controlLinkNetmask = null;
            mtu = DEFAULT_MTU;

            systemMac = null;
            autoMac = true;
            lacpPriority = DEFAULT_CLACP_PRIORITY;

            setModified();
        }
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setClusterMode(int mode) {
        if (clusterMode != mode) {
            clusterMode = mode;
            setModified();
        }
    }

    public int getClusterMode() {
        return clusterMode;
    }

    /**
     * Strings are compared with bothEqual, so setting the same name again does not mark the object
     * modified.
     */
    public void setClusterName(String name) {
        if (!bothEqual(clusterName, name)) {
            clusterName = name;
            setModified();
        }
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setLocalUnit(String unit) {
        if (!bothEqual(localUnit, unit)) {
            localUnit = unit;
            setModified();
        }
    }

    public String getLocalUnit() {
        return localUnit;
    }

    public void setPriority(int prio) {
        if (prio != priority) {
            priority = prio;
            setModified();
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setMtu(int mtu) {
        if (mtu != this.mtu) {
            this.mtu = mtu;
            setModified();
        }
    }

    public int getMtu() {
        return mtu;
    }

    public void setKey(String key) {
        if (!bothEqual(this.key, key)) {
            this.key = key;
            setModified();
        }
    }

    public String getKey() {
        return key;
    }

    public void setConnRebalance(boolean connRebalance) {
        if (connRebalance != this.connRebalance) {
            this.connRebalance = connRebalance;
            setModified();
        }
    }

    public boolean isConnRebalance() {
        return connRebalance;
    }

    public void setConnRebalanceFrequency(int frequency) {
        if (frequency != connRebalanceFrequency) {
            connRebalanceFrequency = frequency;
            setModified();
        }
    }

    public int getConnRebalanceFrequency() {
        return connRebalanceFrequency;
    }

    public void setHealthCheck(boolean enabled) {
        if (healthCheck != enabled) {
            healthCheck = enabled;
            setModified();
        }
    }

    public boolean isHealthCheck() {
        return healthCheck;
    }

    public void setHoldTime(String hold) {
        if (!bothEqual(holdTime, hold)) {
            holdTime = hold;
            setModified();
        }
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setConsoleReplicate(boolean repl) {
        if (consoleReplicate != repl) {
            consoleReplicate = repl;
            setModified();
        }
    }

    public boolean isConsoleReplicate() {
        return consoleReplicate;
    }

    /**
     * Before storing the new name, it looks up the old interface entry in the owning DeviceConfig
     * and clears its cluster-interface flag, then sets the flag on the new entry. A null on either
     * side skips that side. Both names must resolve through findEntry.
     */
    public void setClusterInterface(String clusterInterface) {
        if (!bothEqual(this.clusterInterface, clusterInterface)) {
            // Tell the old interface that it no longer is the cluster interface,
            // and the new one that it now is.
            if (this.clusterInterface != null) {
                ((DeviceConfig) getOwner()).findEntry(this.clusterInterface).setUsedAsClusterInterface(false);
            }
            if (clusterInterface != null) {
                ((DeviceConfig) getOwner()).findEntry(clusterInterface).setUsedAsClusterInterface(true);
            }
            this.clusterInterface = clusterInterface;
            setModified();
        }
    }

    public String getClusterInterface() {
        return clusterInterface;
    }

    public void setControlLinkIp(String ip) {
        if (!bothEqual(controlLinkIp, ip)) {
            controlLinkIp = ip;
            setModified();
        }
    }

    /**
     * Returns "" instead of null so the value can be dropped straight into the cluster-interface
     * command text.
     */
    public String getControlLinkIp() {
        return ((controlLinkIp == null) ? "" : controlLinkIp);
    }

    public void setControlLinkNetmask(String mask) {
        if (!bothEqual(controlLinkNetmask, mask)) {
            controlLinkNetmask = mask;
            setModified();
        }
    }

    public String getControlLinkNetmask() {
        return ((controlLinkNetmask == null) ? "" : controlLinkNetmask);
    }

    public void setSystemMac(String mac) {
        if (!bothEqual(systemMac, mac)) {
            systemMac = mac;
            setModified();
        }
    }

    public String getSystemMac() {
        return (systemMac);
    }

    public void setAutoMac(boolean auto) {
        if (auto != autoMac) {
            autoMac = auto;
            setModified();
        }
    }

    public int getLacpPriority() {
        return (lacpPriority);
    }

    public void setLacpPriority(int prio) {
        if (prio != lacpPriority) {
            lacpPriority = prio;
            setModified();
        }
    }

    public boolean isAutoMac() {
        return (autoMac);
    }

    public boolean isBroadcastToAllPorts() {
        return broadcastToAllPorts;
    }

    public void setBroadcastToAllPorts(boolean broadcastToAllPorts) {
        if (this.broadcastToAllPorts != broadcastToAllPorts) {
            this.broadcastToAllPorts = broadcastToAllPorts;
            setModified();
        }
    }

    public boolean isStaticPortPriority() {
        return staticPortPriority;
    }

    public void setStaticPortPriority(boolean staticPort) {
        if (staticPortPriority != staticPort) {
            staticPortPriority = staticPort;
            setModified();
        }
    }

    public int getSiteId() {
        return (siteId);
    }

    public void setSiteId(int id) {
        if (siteId != id) {
            siteId = id;
            setModified();
        }
    }

    public boolean isServiceModuleMonitor() {
        return serviceModuleMonitor;
    }

    public void setServiceModuleMonitor(boolean serviceModuleMonitor) {
        if (this.serviceModuleMonitor != serviceModuleMonitor) {
            this.serviceModuleMonitor = serviceModuleMonitor;
            setModified();
        }
    }

    /**
     * Builds a debug string. siteId is left out when it is zero or NO_SITE_ID.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("ClusterData [");

        sb.append(" clusterEnabled=" + clusterEnabled);
        sb.append(" clusterName=" + clusterName);
        sb.append(" localUnit=" + localUnit);
        sb.append(" clusterInterface=" + (clusterInterface == null ? "" : clusterInterface.toString()));
        sb.append(" priority=" + priority);
        if (siteId > 0) {
            sb.append(" siteId=" + siteId);
        }
        sb.append(" key=" + key);
        sb.append(" healthCheck=" + healthCheck);
        sb.append(" holdTime=" + holdTime);
        sb.append(" consoleReplicate=" + consoleReplicate);
        sb.append(" controlLinkIP=" + (controlLinkIp == null ? "" : controlLinkIp.toString()));
        sb.append(" controlLinkNetmask=" + (controlLinkNetmask == null ? "" : controlLinkNetmask.toString()));
        sb.append(" systemMAC=" + systemMac);
        sb.append(" isAutoMAC=" + autoMac);
        sb.append(" cLACPPriority=" + lacpPriority);
        sb.append(" broadcastToAllPorts=" + broadcastToAllPorts);
        sb.append(" isStaticPortPriority=" + staticPortPriority);
        sb.append(" ]");
        return (sb.toString());
    }

    // static methods

    public static String getInterfaceModeCommand(int clusterMode) {
        String retval = "";
        switch (clusterMode) {
        case MODE_SPANNED:
            retval = INTERFACE_MODE_PREFIX + SPANNED_MODE + FORCE_SUFFIX;
            break;
        case MODE_INDIVIDUAL:
            retval = INTERFACE_MODE_PREFIX + INDIVIDUAL_MODE + FORCE_SUFFIX;
            break;
        }
        return (retval);
    }

	// member methods

    public int getMaxMemberCount() {
        int maxCount = ((DeviceConfig) getOwner()).getConfigRoot().getClusterMembers();
        if (maxCount == 0) {
             maxCount = MAX_MEMBERS_LIMIT;
        }
        return maxCount;
    }

	/*
		Following are methods used during management of and delta generation for managed types.
	*/

    @Override
    public void generateDelete(Vector<ConfigSetting> resultParam) {
    }

    /**
     * Compares this object with old and appends CLI commands to resultParam. setModeCommand is
     * called before each group of commands that belongs under a mode, and the response parser is
     * switched the same way around the MTU line.
     */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> resultParam) {

        String command;

        // Any object that is not a ClusterConfig is rejected. old itself is read as the original
        // further down.
        if (old != null && !(old instanceof ClusterConfig)) {
            throw new IllegalArgumentException();
        }

        // Names the interface of the current device. When it is null, the extra "no shutdown"
        // lines for it are skipped.
        String interfaceName = MainFrameController.currentDevice().describeInterface();

        this.setResponseParser(ResponseParser.clusterParser);
        ClusterConfig original = (ClusterConfig) old;

        // Issue the interface mode command before joining as slave
        if (!original.isClusterEnabled() && this.isClusterEnabled()) {
            if (this.asSlave) {
                addCommand(resultParam, getInterfaceModeCommand(this.clusterMode));
            }
        }

        if (this.configured == false) {
            addCommand(resultParam, "clear configure " + CLUSTER_KEYWORD);
            return;
        }

        // Clears any mode left over, so commands that come before the cluster group line have no
        // mode.
        this.setModeCommand(null);

        boolean clusterGroupChange = false;

		// Set the cluster group if one was given, delete the old one if the name
		// changed.  Also bring up the interfaces now, if applicable

        if (clusterName != null) {
            String existingClusterName = original.getClusterName();
            // On a rename, the old group is removed and the interfaces are brought up again.
            // original's MTU is then reset to DEFAULT_MTU, so the MTU comparison below runs
            // against 1500. For example, an MTU of 9000 on both sides still produces "mtu cluster
            // 9000".
            if (existingClusterName != null && !existingClusterName.equals(clusterName)) {
                addCommand(resultParam, "no " + CLUSTER_GROUP_PREFIX + original.getClusterName());
                clusterGroupChange = true;

                if (interfaceName != null) {
                    addCommand(resultParam, interfaceName);
                    addCommand(resultParam, "no shutdown");
                }

                this.setModeCommand("interface " + clusterInterface.toString(), ResponseParser.clusterParser);
                addCommand(resultParam, "no shutdown");


                // In multiple-context mode, the same interface is also brought up inside the admin
                // context, and the commands then return to the system context.
                if (MainFrameController.currentDevice().isMultiContext() && interfaceName != null) {
                    // Bring the interface up in the admin context as well.
                    this.setModeCommand("changeto context admin", ResponseParser.clusterParser);
                    addCommand(resultParam, interfaceName);
                    addCommand(resultParam, "  no shutdown");
                    addCommand(resultParam, "changeto system");
                }

                original.setMtu(DEFAULT_MTU);
            }

	    	// The cluster is enabled for the first time without a cluster group change:
	    	// bring up the cluster interface here.

	        if (!(original.isClusterEnabled()) && this.isClusterEnabled() && clusterGroupChange == false) {
                this.setModeCommand("interface " + clusterInterface.toString(), ResponseParser.clusterParser);
                addCommand(resultParam, "no shutdown");
            }

            // Commands from here on belong under "cluster group <name>".
            this.setModeCommand(CLUSTER_GROUP_PREFIX + clusterName, ResponseParser.clusterParser);
        }

		// Simple parameters with no interdependencies

        addStringDeltaSimple(resultParam,
            clusterGroupChange ? null : original.getLocalUnit(),
            localUnit,
            "local-unit {0}");

        addIntDelta(resultParam,
            clusterGroupChange ? 0 : original.getPriority(),
            priority,
            "priority {0}");

        addStringDeltaSimple(resultParam,
            clusterGroupChange ? null : original.getKey(),
            key,
            "key {0}");

		// conn-rebalance: on/off and frequency

        boolean oldConnRebalance = clusterGroupChange ? false : original.isConnRebalance();

        if (oldConnRebalance && !(this.connRebalance)) {
            addCommand(resultParam,
                "no conn-rebalance");
        } else if (!(oldConnRebalance) && this.connRebalance) {
            command = "conn-rebalance frequency " + connRebalanceFrequency;
            addCommand(resultParam, command);
        } else if (oldConnRebalance && this.connRebalance) {
            addIntDelta(resultParam,
                clusterGroupChange ? 0 : original.getConnRebalanceFrequency(),
                connRebalanceFrequency,
                "conn-rebalance frequency {0}");
        }

        // site-id
        if (clusterGroupChange == true) {
            // ... push along new site-id for above group name change
   appendLine(resultParam, this.getSiteId() < 0 ? "no site-id" : "site-id " + this.siteId);
        } else if (this.getSiteId() != original.getSiteId()) {
            // ... send siteId change command
            if (this.getSiteId() < 0) {
                appendLine(resultParam, "no site-id");
            } else {
                addIntDelta(resultParam, original.siteId, this.siteId, "site-id {0}");
            }
        }

		// Health check, including the hold time.

        String vssSuffix = "";
        // Appended to the holdtime command when health-check broadcasting to all ports is set.
        if (broadcastToAllPorts) {
            vssSuffix = " vss-enabled";
        }

        // Turning health check on sends the hold time with it. For example, holdTime "3" with
        // broadcastToAllPorts set gives "health-check holdtime 3 vss-enabled". When it was already
        // on, addPairDeltaStacked compares the hold time together with the broadcast flag.
        if (this.healthCheck) {
			//if health-check is turned on, need to figure out whether it was already on to include holdtime or not
            if (!(original.healthCheck)) {
                //we have to do the health-check command to turn health-check on, so include holdtime as well
                command = "health-check holdtime " + holdTime + vssSuffix;
                addCommand(resultParam, command);
            } else {
                //we don't need to turn on health-check, just modify holdtime if it has changed
                addPairDeltaStacked(resultParam,
                                    null,
                                    clusterGroupChange ? null : original.getHoldTime() + "",
                                    this.holdTime + "",
                                    new Boolean(broadcastToAllPorts).toString(),
                                    new Boolean(original.broadcastToAllPorts).toString(),
                                    "health-check holdtime {0} " + vssSuffix,
                                    null, false);
            }

        } else { // !this.healthCheck

            // "no health-check" is sent when health check is being turned off, or after any rename
            // while it is off.
            if (clusterGroupChange == true || original.isHealthCheck() != this.healthCheck) {
                command = "no health-check";
                addCommand(resultParam, command);
            }
        }

        //after a cluster group change, remove the monitored interfaces first
        if (clusterGroupChange == true) {
            List<String> oldMonitoredInterfaces = this.getMonitorInterfaces();
            for (String ifName : oldMonitoredInterfaces) {
                appendLine(resultParam, "no health-check monitor-interface " + ifName);
            }
        }

        //Check for interfaces whose monitored state has changed
        //If the lists are the same size, but the contents might be different.
        //Use the containsAll method to make sure that they're truly the same.
        if (this.getMonitorInterfaces().size() != original.getMonitorInterfaces().size()
            || !this.getMonitorInterfaces().containsAll(original.getMonitorInterfaces())) {
            InterfaceBase[] interfaces = null;

            // In single mode the interfaces come from the registry, and otherwise they come from
            // the current device.
            if (MainFrameController.getInstance2().isSingleMode()) {
                interfaces = MainFrameController.getInstance2().getRegistry().getInterfaces();
            } else {
                interfaces = MainFrameController.currentDevice().getInterfaces();
            }

            for (InterfaceBase sf : interfaces) {
                String ifName = sf.getInterfaceName();
                addFlagDelta(resultParam, this.getMonitorInterfaces().contains(ifName), original.getMonitorInterfaces().contains(ifName), "health-check monitor-interface " + ifName);
            }
        }

        // After a rename the original's value counts as false.
        addFlagDelta(resultParam,
                     this.serviceModuleMonitor,
                     clusterGroupChange ? false : original.serviceModuleMonitor,
                     "health-check monitor-interface service-module");

		//build a hashtable full of the originals for easy access
        Map<String, HealthCheckConfig> originalInterfaceAddrs = new Hashtable<>();
        for (HealthCheckConfig config : original.getInterfaceAddresses()) {
            originalInterfaceAddrs.put(config.getCheckName(), config);
        }

        // Without a rename, only entries present in both objects are compared. An entry that
        // returned to default sends "no " plus the old command, and any other change sends the new
        // command. Entries missing from the old map send nothing. After a rename, or when there
        // were no old entries, every non-default entry is sent.
        if (clusterGroupChange == false && !originalInterfaceAddrs.isEmpty()) {
            for (HealthCheckConfig config : this.interfaceAddresses) {
                String commandName = config.getCheckName();

                if (originalInterfaceAddrs.containsKey(commandName)) {
                    HealthCheckConfig origConfig = originalInterfaceAddrs.get(commandName);

                    if (!origConfig.equals(config)) {
                        if (config.isDefault()) {
                            addCommand(resultParam, "no " + origConfig.toCommand());
                        } else {
                            addCommand(resultParam, config.toCommand());
                        }
                    }
                }
            }
        } else {
            //add all that aren't default values
            for (HealthCheckConfig config : this.interfaceAddresses) {
                if (!config.isDefault()) {
                    addCommand(resultParam, config.toCommand());
                }
            }
        }

        // After a rename both flags count as previously off.
        addFlagDelta(resultParam, clusterGroupChange ? false : original.isFlowMobilityLisp(), this.flowMobilityLisp, "flow-mobility lisp");
        addFlagDelta(resultParam, clusterGroupChange ? false : original.isConsoleReplicate(), consoleReplicate, "console-replicate");

        // Compares "interface ip mask" strings, with the interface part blanked after a rename so
        // the line is sent again. The template already holds the current values, so the command
        // text does not depend on {0}.
        addStringDeltaSimple(resultParam,
            ((clusterGroupChange ? "" : original.getClusterInterface() != null ? original.getClusterInterface().toString() : "") + " " + (original.getControlLinkIp() + " " + original.getControlLinkNetmask()).toString()), // original
            ((clusterInterface == null ? "" : clusterInterface.toString()) + " " + (controlLinkIp + " " + controlLinkNetmask).toString()),  // new
            "cluster-interface " + clusterInterface.toString() + " ip " + getControlLinkIp() + " " + getControlLinkNetmask());  // template

        // Chooses among four forms. For example, auto turned on with priority unchanged gives
        // "clacp system-mac auto". Auto with priority 1 changed to 5 gives "clacp system-mac auto
        // system-priority 5". When auto is on in both objects and the priority is equal, nothing
        // is sent.
        if (this.autoMac && !original.isAutoMac() && this.lacpPriority == original.getLacpPriority()) {
            command = "clacp system-mac auto";
            addCommand(resultParam, command);
        } else if (this.autoMac && this.lacpPriority != original.getLacpPriority()) {
            command = "clacp system-mac auto system-priority " + lacpPriority;
            addCommand(resultParam, command);
        } else if (!this.autoMac && this.lacpPriority == original.getLacpPriority()) {
            addStringDeltaSimple(resultParam, original.getSystemMac(), this.getSystemMac(), "clacp system-mac {0}");
        } else if (!this.autoMac && this.lacpPriority != original.getLacpPriority()) {
            command = "clacp system-mac " + this.getSystemMac() + " system-priority " + lacpPriority;
            addCommand(resultParam, command);
        }

        addFlagDelta(resultParam,
                     clusterGroupChange ? false : original.isStaticPortPriority(),
                     staticPortPriority,
                     "clacp static-port-priority ");

        // The MTU line leaves the group mode and uses mtuParser. The default parser is restored
        // afterwards and the group mode is entered again, so any commands added later still fall
        // under the group.
        if (mtu != original.getMtu()) {
            // The MTU command is issued outside the cluster group.
            this.setModeCommand(null);
            this.setResponseParser(ResponseParser.mtuParser);
            addIntDelta(resultParam, original.getMtu(), this.mtu, "mtu cluster {0}");
            this.setDefaultResponseParser();
            this.setModeCommand(CLUSTER_GROUP_PREFIX + clusterName, ResponseParser.clusterParser);
        }

        // Finally, determine if we have a change of state in the cluster participation
        // of the system, and toggle that if necessary.

        if (original.isClusterEnabled() != this.clusterEnabled) {
            if (clusterEnabled) {
                if (this.asSlave) {
                    addCommand(resultParam, "enable as-slave noconfirm");
                } else {
                    addCommand(resultParam, "enable noconfirm");
                }
            } else {
                addCommand(resultParam, "no enable");
            }
        }

        // Leaves no mode command set for whatever uses this object next.
        this.setModeCommand(null);
    }

    public List<String> getMonitorInterfaces() {
        return this.monitorInterfaces;
    }

    /**
     * Stores the passed list itself. The same names in a different order do not count as a change.
     */
    public void setMonitorInterfaces(List<String> monitorInterfaces) {
        if (this.monitorInterfaces.size() != monitorInterfaces.size()
            || !this.monitorInterfaces.containsAll(monitorInterfaces)) {
            this.monitorInterfaces = monitorInterfaces;
            setModified();
        }
    }

    public List<HealthCheckConfig> getInterfaceAddresses() {
        return this.interfaceAddresses;
    }

    /**
     * Compares list references only. A new list with identical contents marks the object modified,
     * while changing the held list in place and passing it back does not.
     */
    public void setInterfaceAddresses(List<HealthCheckConfig> interfaceAddresses) {
        if (this.interfaceAddresses != interfaceAddresses) {
            this.interfaceAddresses = interfaceAddresses;
            setModified();
        }
    }

    public boolean isFlowMobilityLisp() {
        return this.flowMobilityLisp;
    }

    public void setFlowMobilityLisp(boolean flowMobilityLisp) {
        if (this.flowMobilityLisp != flowMobilityLisp) {
            this.flowMobilityLisp = flowMobilityLisp;
            setModified();
        }
    }
}
