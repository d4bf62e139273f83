/*
 * Holds the editable state of one interface as public mutable fields that other code reads and
 * writes directly. Most strings start empty, collections and settings objects start as fresh
 * instances, and several ints start at -1. id, dnsName, dnsSearch, lastMessage, lastError and
 * taskName start null. Constructing an instance queries the current device through
 * MainFrameController, so a device must already be selected.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.VpdnUsername;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddressSite;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Interface data holder class
 */
public class InterfaceData {
    public boolean isSelected;
    public boolean isShutdown;
    public boolean isDefault;
    public String macAddress = "";
    public String ifName = "";
    public int vlanId = -1;
    public String securityZone = "";
    /**
     * Starts as an empty list, so callers can add addresses without a null check.
     */
    public List<String> addresses = new ArrayList<String>();
    public int priority = -1;
    public String description = "";
    public String vlanName = "";
    public IpAddress ipv4Config;
    public NetworkMask ipv6Config;
    public int securityLevel;
    public String speedMode = "";
    public boolean isUp;
    public boolean isMonitored;
    public boolean isSlave;
    public boolean isTrunk = false;
    public long bandwidth;
    public int mtu = 1500;			// interface maximum transmission unit (MTU)
    public int keepalive = -1;
    public boolean isAutoNegotiate = false;
    public boolean isManagementOnly = false;
    public String zone = "";
    public IpAddress standbyIpv4Config;
    public NetworkMask standbyIpv6Config;
    public String standbyAddress = "";
    public String comment = "";
    public String secondaryName = "";
    public String backupName = "";
    public String displayName = "";
    public String ifAlias = "";
    public boolean isDhcp = false;
    public boolean isPppoe = false;
    public boolean isRouted = false;
    public String alias = "";
    public String id;
    public DhcpClient dhcpSettings = new DhcpClient();
    /**
     * TreeMap iterates its entries in ascending integer key order.
     */
    public Map<Integer, MacAddressSite> featureFlags = new TreeMap<Integer, MacAddressSite>();
    public TrackConfig routeSettings = new TrackConfig();
    public VpdnUsername aclSettings = new VpdnUsername();
    public VpdnGroup natSettings = new VpdnGroup();
    public boolean isLocked = false;
    public String sortKey = "";
    public boolean isClusterControl = false;
    public String vlanRange = "";
    public String macRange = "";
    public boolean isQosEnabled = false;
    public boolean isFailoverLink = false;
    public int queueLimit = 0;
    public int queueSize = 0;
    public int txRingSize = 0;
    public int rxRingSize = 0;
    public boolean isMonitoring = false;
    public boolean isRateLimited = false; 
    public boolean isDirty = false;
    public String vlanPriorityName = "";
    public int retries = 0;
    public int timeout = 0;
    public int lastIndex = -1;
    /**
     * Package-private and evaluated once per instance, at construction, from feature 251 of the
     * current device, so later feature changes are not seen. It must stay declared above
     * maxQueues: Java runs field initializers in declaration order, and maxQueues would otherwise
     * read the default false.
     */
    boolean supportsJumboFrames = MainFrameController.currentDevice().isFeatureEnabled(251);
    public int instances = 1;
    /**
     * 16 when supportsJumboFrames is true, otherwise 8. For example, with feature 251 off, a new
     * instance gets 8.
     */
    public int maxQueues = supportsJumboFrames ? 16 : 8;
    public int maxRetries = 4;
    public String dnsName = null;
    public String dnsSearch = null;
    public boolean isAutoRoute = false;
    public boolean isRedundant = false;
    public boolean isOffloaded = false;
    public int stateIndex = -1;
    public int flowCount = -1;
    public int lineCount = -1;
    public boolean isHidden = false;
    public boolean isUnderEdit = false;
    public boolean isSubmitted = false;
    public int ringIndex = -1;
    public boolean isPrimary = false;
    public boolean isFailover = false;
    public String lastMessage = null;
    public String lastError = null;
    public String routeType = "NONE";
    public boolean isPollable = false;
    public boolean isRemovable = false;
    public boolean isSyncing = false;
    public String taskName = null;
    public boolean isLocked2 = false; 
}
