/*
 * Holds one interface's editable settings as public mutable fields, shared by the interface
 * editors in this code. The constructor reads the current device, so a device must be loaded
 * before any instance is created. Whether a feature flag is enabled on that device sets
 * largeMtuSupported and, from it, addressBits. Nested settings objects and collections are created
 * eagerly, so they are non-null on a new instance. Most strings start as "". Some start as null,
 * including zoneName, speed, duplex, primaryName and secondaryName, so readers must check those
 * for null.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.VpdnUsername;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InterfaceSettings
{

  public String interfaceName = "";
  public IpAddress ipAddress;
  public NetworkMask netmask;
  public boolean ipv6Enabled = false;
  /**
   * Created eagerly along with trackConfig, vpdnUsername and vpdnGroup, so callers can fill these
   * in without a null check.
   */
  public DhcpClient dhcpClient = new DhcpClient();

  public IpAddress secondaryIp;
  public NetworkMask secondaryMask;

  public boolean enabled;
  public boolean modified;

  public String name = "";

  public String statusText = "";
  public String description = "";
  public boolean bridgeEnabled = false;
  public String blockTrafficName = "";
  public String multicastText = "";
  public String vlanText = "";
  public int vlanCount = 1;
  public boolean zoneMember = false;
  public String zoneName;
  public int speedIndex = -1;

  /**
   * The default MTU is 1500, the standard Ethernet payload size.
   */
  public int mtu = 1500;
  /**
   * Overwritten by the constructor: 16 when the device feature is enabled, otherwise 8.
   */
  public int addressBits = 8;

  public int channelMode;
  public int maxPorts = 4;

  /** interfaces/InterfaceEditController: the LACP port priority (-1 = unset). */
  public int channelGroupId = -1;
  /** context/InterfaceEditor: the EtherChannel group number as text ("" = none). */
  public String channelGroup = "";
  public int xbIndex = -1;

  public boolean lacpEnabled = false;
  /**
   * vssId defaults to -1 (no VSS id); the editor reads and writes it as the int id.
   */
  public int vssId = -1;
  public String vssIdText = "";
  public boolean spanning = false;

  public String sgtValue = "";
  public boolean jumboFrames = false;
  public int bridgeGroupId = -1;

  public int zoneIndex = 0;
  public String zoneText = "";

  public boolean pppoeEnabled = false;
  /**
   * Keyed by site index; a TreeMap keeps iteration in ascending key order, so site 1 comes before
   * site 2 whatever order they were added in.
   */
  public Map<Integer,String> siteMacAddresses = new TreeMap<Integer,String>();

  public TrackConfig trackConfig = new TrackConfig();
  public VpdnUsername vpdnUsername = new VpdnUsername();
  public VpdnGroup vpdnGroup = new VpdnGroup();

    public int keepAliveSec=0;
    public String options= "";
    public String serviceClass= "";
    public String summary= "";
    public int tunnelId=0;

  public boolean jumboEnabled = false;

  public int maxBandwidth = 0;
  public int retryCount = 0;
  public boolean failover = false;
  public boolean crypto = false;
  public boolean hidden = false;

  /**
   * Starts empty rather than null, as does secondaryVlanList, so callers can iterate without a
   * check.
   */
  public List<String> memberNames = new ArrayList<>();
  public String primaryName = null;
  public String secondaryName = null;

  public boolean autoConfigured;
  public boolean requiresReload;
  /** Flow control (pause frames) on; context/InterfaceEditor reads and writes it. */
  public boolean flowControl = false;
  public long lastSeen;

  public boolean ripEnabled = false;

  public String routeMapName = "";
  public String accessList = "";

  public boolean trusted;
  public int fragmentCount = 0;

  public int trackId=-1;
  public boolean defaultRoute;

  public boolean ospfEnabled = false;
  public boolean up = false;


  public boolean ipv4Only = false;
  public boolean scEnabled = false;
  /**
   * Package-private and set only by the constructor from the current device's feature flag;
   * addressBits is derived from it.
   */
  boolean largeMtuSupported = false;
  public boolean hcEnabled = false;
  public String vlanRange = "";

  /**
   * Starting at -1, as several integer fields here do, gives a value that no non-negative setting
   * can equal, so readers can tell whether one was assigned.
   */
  public int uniqueId = -1;
  public int groupIndex = -1;
  public boolean grouped = false;
  public boolean shutdown = false;
  public boolean loadBalanced = false;
  public int interfaceClass = -1;

  public int vlanId = 0;
  public String activeMac = "";
  public String standbyMac = "";
  public String speed = null;
  public String duplex = null;
  public boolean useDefaults = false;
  public boolean useFlowControl = false;
  public int highWatermark = -1;
  public int lowWatermark = -1;
  public int pauseTime = -1;
  public boolean pauseFrameEnabled = false;
  public boolean useDefaultValues = false;
  public boolean sgtEnabled = false;
  public boolean sgtPropagate = false;
  public boolean securityCountEnabled = false;
  public int securityCount = -1;
  public int minActive = 0;
  public int maxActive = 0;
  public int loadBalance = 0;
  public boolean loadBalancing = false;
  public boolean wasSpanning = false;
  public String secondaryVlans = "";
  public List<String> secondaryVlanList = new ArrayList<>();
  public boolean channelMember = false;
  public boolean portChannel = false;
  public boolean redundant = false;
  public boolean redundantSwitch = false;
  public String redundantGroup = "";
  public boolean lacpFallback = false;
  public String macPool = "";
  public String ipPool = "";
  public String backupName = "";
  public boolean backupChanged = false;
  public boolean backupWarned = false;
  public String hardwareName = "";
  public int portId = 0;
  public int subPortId = 0;
  /**
   * A long, unlike portId and subPortId, so identifiers beyond the int range fit.
   */
  public long subinterfaceId = 0L;
  public boolean ethernetSelected = false;
  public boolean controlLinkChanged = false;
  public int interfaceMode = 0;
  public int haState = 0;
  public int policyId = 0;
  public boolean trackEnabled = false;
  /** Fields of the General page (InterfaceEditor2). */
  public int securityLevel = -1;
  public boolean vni = false;
  public int vniId = 0;
  public boolean vtepSource = false;
  public boolean vlanInterface = false;
  public boolean routed = false;
  public boolean cxForward = false;
  public boolean firepowerForward = false;
  public boolean portForward = false;
  public boolean restrictedEdit = false;
  public boolean keepAliveEnabled = false;
  public boolean adminPending = false;
  public String comment = "";
  public InterfaceSettings()
  {
    // currentDevice must return a device here, or calling isFeatureEnabled on it throws a
    // NullPointerException. The flag is read once, so later device changes do not update this
    // instance.
    largeMtuSupported = MainFrameController.currentDevice().isFeatureEnabled(251);

      addressBits = largeMtuSupported ? 16 : 8;
  }
}
