package com.cisco.pdm.support;

import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.MainFrameController;

import java.util.HashMap;
import java.util.Vector;

/**
 * App state repository.
 */
public final class AppState {
	/**
	 * MODE_UNKNOWN is the starting value. isAnyMode is true only for MODE_ONE and MODE_TWO, so it
	 * is false for both MODE_UNKNOWN and MODE_OFFLINE.
	 */
	public static final int MODE_UNKNOWN = -1;
	public static final int MODE_OFFLINE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	/**
	 * Stays MODE_UNKNOWN until setMode runs, so every isModeX check returns false until then.
	 */
	private static int mode = MODE_UNKNOWN;

	/**
	 * The current access mode.
	 * @return flag
	 */
	public static int getMode() { return mode; }
	/**
	 * Any int is stored as given. Nothing checks it against the MODE_ constants.
	 */
	public static void setMode(int m) { mode = m; }

	/**
	 * Indicate if the current mode is phase one.
	 * @return flag
	 */
	public static boolean isModeOne() { return mode == MODE_ONE; }

	/**
	 * Indicate if the current mode is phase two.
	 * @return flag
	 */
	public static boolean isModeTwo() { return mode == MODE_TWO; }

	/**
	 * Indicate if the current mode is either phase one or phase two.
	 * @return flag
	 */
	public static boolean isAnyMode() { return isModeOne() || isModeTwo(); }
	/*
	 * The mode is the cluster interface mode DeviceInfoReader reads from "show cluster interface-mode"
	 * (CLUSTER_MODE_SPANNED = MODE_ONE, CLUSTER_MODE_INDIVIDUAL = MODE_TWO, no cluster = MODE_OFFLINE, and
	 * MODE_UNKNOWN where the command is not valid). Callers name the tests in these forms too.
	 */
	public static boolean isSpannedMode() { return isModeOne(); }
	public static boolean isIndividualMode() { return isModeTwo(); }
	public static boolean isClusterEnabled() { return isAnyMode(); }
	public static boolean isClusteringSupported() { return mode != MODE_UNKNOWN; }

	/**
	 * Return the cluster configuration of the selected context, or of the
	 * current device when no context is selected.
	 * @return subsystem
	 */
	public static ClusterConfig getFlashFileSystem() {
		// A null selected context means no context is chosen, and the current device's cluster
		// config is used instead.
		SystemConfig systemConfig = MainFrameController.getInstance().isSystemView() ? MainFrameController.getInstance().getRegistry() : null;
		ClusterConfig option = null;
		if (systemConfig == null) {
			option = MainFrameController.currentDevice().getInterfaceConfig();
		} else {
			option = systemConfig.getInterfaceConfig();
		}
		return option;
	}

	/**
	 * Return the cluster configuration of the device configuration of the
	 * selected context, or of the current device when no context is selected.
	 * @return the stored config, or null
	 */
	public static ClusterConfig getStartupFileSystem() {
		// This method goes through the DeviceConfig rather than the SystemConfig directly. It
		// returns null when that DeviceConfig is null, and never falls back to the other branch.
		ClusterConfig fsConfig = null;
		SystemConfig systemConfig = MainFrameController.getInstance().isSystemView() ? MainFrameController.getInstance().getRegistry() : null;
		DeviceConfig deviceConfig;
		if (systemConfig == null) {
			deviceConfig = MainFrameController.currentDevice();
		} else {
			deviceConfig = systemConfig;
		}
		if (deviceConfig != null) {
			fsConfig = deviceConfig.getInterfaceConfig();
		}
		return fsConfig;
	}

	/**
	 * The current login status.
	 */
	private static boolean loggedIn = false;
	/**
	 * Set the login status flag.
	 * @param b flag
	 */
	public static void setLoggedIn(boolean b) { loggedIn = b; }
	/**
	 * Indicate if the current user is logged in.
	 * @return flag
	 */
	public static boolean isLoggedIn() { return loggedIn; }
	/**
	 * The mode in which the device model turns features off for a VPN-capable device
	 * (Firewall.isVpnEnabled); nothing sets it yet.
	 */
	private static boolean enabled = false;
	public static boolean isEnabled() { return enabled; }

	/**
	 * The SSL status.
	 */
	private static boolean sslEnabled = false;
	/**
	 * Set the SSL status flag.
	 * @param b flag
	 */
	public static void setSslEnabled(boolean b) { sslEnabled = b; }
	/**
	 * Indicate if logged in with SSL enabled.
	 * @return flag
	 */
	public static boolean isSecure() { return loggedIn && sslEnabled; }
	/**
	 * Indicate if logged in with SSL disabled.
	 * @return flag
	 */
	public static boolean isInsecure() { return loggedIn && !sslEnabled; }

	/**
	 * Device name.
	 */
	private static String deviceName = "";
	/**
	 * Set the device name.
	 * @param b the name
	 */
	public static void setDeviceName(String b) { deviceName = b; }
	/**
	 * Get the device name.
	 * @return the name
	 */
	public static String getDeviceName() { return deviceName; }

	/**
	 * The config file.
	 */
	private static String configFile;
	/**
	 * Set the file.
	 * @param b the file
	 */
	public static void setConfigFile(String b) { configFile = b; }
	/**
	 * Get the file.
	 * @return the file
	 */
	public static String getConfigFile() { return configFile; }

	/**
	 * Host name.
	 */
	private static String hostname;
	/**
	 * Set the host name.
	 * @param b the name
	 */
	public static void setHostname(String b) { hostname = b; }
	/**
	 * Get the host name.
	 * @return the name
	 */
	public static String getHostname() { return hostname; }

	/**
	 * The source file names.
	 */
	private static Vector<String> sourceList;
	/**
	 * Set the source file names.
	 * @param list the file names
	 */
	public static void setSourceList(Vector<String> list) { sourceList = list; }
	/**
	 * Get the source file names.
	 * @return the file names
	 */
	public static Vector<String> getSourceList() { return sourceList; }
	/**
	 * Get the number of source files.
	 * @return count
	 */
	public static int getSourceCount() { return sourceList == null ? 0 : sourceList.size(); }

	/**
	 * The timestamp.
	 */
	private static long timestamp = 0L;
	/**
	 * Set the timestamp.
	 * @param ts a long value
	 */
	public static void setTimestamp(long ts) {
		timestamp = ts;
	}
	/**
	 * Get the timestamp.
	 * @return a long value
	 */
	public static long getTimestamp() { return timestamp; }

	/**
	 * The associated file size map.
	 */
	private static HashMap<String, Long> sizeMap = null;
	/**
	 * The map is held by reference and starts as null. Callers see each other's changes to it.
	 */
	public static void setSizeMap(HashMap<String, Long> map) { sizeMap = map; }
	public static HashMap<String, Long> getSizeMap() { return sizeMap; }

	/**
	 * The top-level file names.
	 */
	private static Vector<String> fileList;
	/**
	 * Set the top-level file names.
	 * @param list the file names
	 */
	public static void setFileList(Vector<String> list) { fileList = list; }
	/**
	 * Get the top-level file names.
	 * @return the file names
	 */
	public static Vector<String> getFileList() { return fileList; }
	/**
	 * Get the number of top-level files.
	 * @return count
	 */
	public static int getFileCount() { return fileList == null ? 0 : fileList.size(); }

	/**
	 * The dirty state, meaningful only once the flag has been set.
	 */
	private static boolean dirty = false;
	/**
	 * flagSet tells "never set" apart from "set to clean". Until setDirty runs, or after
	 * setFlagSet(false), both isDirtyFlagged and isNotDirty return false.
	 */
	private static boolean flagSet = false;
	/**
	 * Set the dirty flag and mark it as set.
	 * @param b the state
	 */
	public static void setDirty(boolean b) { dirty = b; flagSet = true; }
	/**
	 * Indicate if the dirty flag has been set and is dirty.
	 * @return flag
	 */
	public static boolean isDirtyFlagged() { return flagSet && dirty; }
	/**
	 * Indicate if the dirty flag has been set and is not dirty.
	 * @return flag
	 */
	public static boolean isNotDirty() { return flagSet && !dirty; }
	/**
	 * Indicate if the dirty flag has been set, regardless of dirty status.
	 * @return flag
	 */
	public static boolean isFlagSet() { return flagSet; }
	/**
	 * Set the flag-set flag to the state specified, returning the same.
	 * @param b the new flag state
	 * @return the new flag state
	 */
	public static boolean setFlagSet(boolean b) { flagSet = b; return b; }

	/**
	 * The image version.
	 */
	private static String version;
	/**
	 * Set the image version.
	 * @param s a string
	 */
	public static void setVersion(String s) { version = s; }
	/**
	 * Get the image version.
	 * @return a string
	 */
	public static String getVersion() { return version; }

	/**
	 * The device label.
	 */
	private static String label;
	/**
	 * Set the device label.
	 * @param s a string
	 */
	public static void setLabel(String s) { label = s; }
	/**
	 * Returns null until setLabel has been called.
	 */
	public static String getLabel() { return label; }

	/**
	 * Indicate if the configuration of the current device is loaded.
	 * @return boolean state
	 */
	public static boolean isDeviceReady() {
		// Calls through to the current device and its config root with no null checks.
		return MainFrameController.getInstance().isLoaded();
	}

	/**
	 * Set only through setSize. It is never computed from sizeMap or cache.
	 */
	private static long size = 0L;
	/**
	 * Set the overall file size.
	 * @param s a long
	 */
	public static void setSize(long s) { size = s; }
	/**
	 * Get the overall file size.
	 * @return a long
	 */
	public static long getSize() { return size; }

	/**
	 * Held by reference like sizeMap, and null until setCache runs.
	 */
	private static HashMap<String, Long> cache = null;
	/**
	 * Set the file size cache.
	 * @param map the data cache
	 */
	public static void setCache(HashMap<String, Long> map) { cache = map; }
	public static HashMap<String, Long> getCache() { return cache; }

	// Generic key/value settings store.
	private static HashMap<String, String> settings = new HashMap<String, String>();
	/**
	 * A HashMap with no locking. getSetting returns null both for an absent key and for a key
	 * stored with a null value.
	 */
	public static void putSetting(String key, String value) {
		settings.put(key, value);
	}
	public static String getSetting(String key) {
		return settings.get(key);
	}

	/**
	 * These are public mutable fields, written directly without setters.
	 */
	public static int debugLevel = 0;

	/**
	 * Nothing in this class assigns DEFAULT_MODE to mode, which still starts as MODE_UNKNOWN.
	 */
	public static final int DEFAULT_MODE = MODE_ONE;

	public static boolean verbose = false;
	public static boolean debugEnabled = false;

	// Cluster state the main window and ClusterManager read and set that stood under no name (lead
	// directive 02:50): plain fields. setMaster(false) means another unit became master, so this
	// unit is a slave.
	private static boolean clusterGroup = false;
	private static boolean clusterUnit = false;
	private static boolean clusterMember = false;
	private static String clusterName = "";
	public static boolean clusterSlave = false;
	private static Vector<String> clusterMembers = new Vector<String>();
	public static boolean hasClusterGroup() { return clusterGroup; }
	public static boolean hasClusterUnit() { return clusterUnit; }
	public static boolean isClusterMember() { return clusterMember; }
	public static String getClusterName() { return clusterName; }
	public static void setMaster(boolean master) { clusterSlave = !master; }
	public static boolean isSlaveUnit() { return clusterSlave; }
	/** This unit joined (true) or left a cluster: joining without a known mode takes DEFAULT_MODE. */
	public static void setClustered(boolean clustered) {
		if (!clustered)
			mode = MODE_OFFLINE;
		else if (!isAnyMode())
			mode = DEFAULT_MODE;
	}
	/** Cluster metric polling was turned off (ClusterManager.resetConnection) and not yet back on. */
	private static boolean monitoringSuspended = false;
	public static boolean isMonitoringSuspended() { return monitoringSuspended; }
	public static void setMonitoringSuspended(boolean b) { monitoringSuspended = b; }
	public static Vector<String> getClusterMembers() { return clusterMembers; }
	/** Default of strict SSH host-key checking for a new device; off unless something sets it. */
	private static boolean strictByDefault = false;
	public static boolean isStrictByDefault() { return strictByDefault; }
}
