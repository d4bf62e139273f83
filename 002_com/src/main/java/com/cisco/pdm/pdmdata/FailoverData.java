/*
 * Models a device's failover setup as an editable configuration node: LAN and state link
 * interfaces and addresses, keys, unit and interface timers, replication, cloud settings and a
 * nested collection of failover groups. Setters mark the node modified only on a real change, and
 * validateAll checks the settings in a fixed order, reporting the first problem into an
 * ErrorResponse. generateDelta compares this object with a base copy. buildCommands turns each
 * side into an array of CLI lines indexed by slot, and the slots that differ are appended in slot
 * order, each with its own response filter, between interface, group and cloud lines. Along the
 * way the per-object commandStrings table is filled for group setup, which addCommandStrings emits
 * later. Some static state is shared by all instances: the slot parser table, which buildCommands
 * rewrites, and the replication-rate support cache and bounds, which supportsReplicationRate
 * fills.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.config.FailoverGroup;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CliQuery;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.validation.constraints.Max;

/**
 * Fixes the key order of the REST JSON form. Several keys, such as lanFoInterface and
 * unitPollTimeUnit, are served by the annotated accessor methods further down rather than by
 * fields.
 */
@JsonPropertyOrder({ "enableFOCheck", "secretKey", "ipSecKey", "hexKey", "lanFoInterface", "lanIFCName", "lanActiveIP", "lanStandby", "lanSubnet", "isLANInterfacePreferredPrimary", "isLANInterfacePreferredSecondary", "stateFoInterface", "stateIFCName", "stateActiveIP", "stateStandbyIP", "stateSubnet", "httpReplicate", "replicateRate", "failedInterfacesUnit", "failedInterfacesTriggeringFailover", "unitPollTime", "unitPollTimeUnit", "unitHoldTime", "unitHoldTimeUnit", "monitoredPollTime", "monitoredPollTimeUnit", "interfaceHoldTime" })

public class FailoverData
  extends FailoverConfig
{
  // validateKeysAndInterfaces checks a replication rate against these bounds. They start unbounded
  // and are overwritten for every instance at once the first time supportsReplicationRate parses a
  // range from the device.
  public static int minReplicateRate = 0;
  public static int maxReplicateRate = Integer.MAX_VALUE;
  public static int defaultMaxReplicateRate = Integer.MAX_VALUE;
  // Three-state cache for supportsReplicationRate: null means no answer has been stored yet, so
  // the CLI query runs again on each call until one parse succeeds.
  static Boolean	replicateRateSupported = null;

  // Master switch: buildCommands turns it into "failover" or "no failover". When it is false,
  // getFailoverStatus reports failover off unless the device itself reports it on.
  @JsonProperty(value="enableFOCheck", required=true)
  private boolean enableFOCheck;
  // generateDelta sets this to 1 whenever httpReplicate2 changes in either direction; it is static
  // and this class never sets it back to 0.
  public static int reloadRequired = 0;
  // Only consulted on legacy platforms; on any other platform isLanFailoverEnabled treats LAN
  // failover as always on.
  private boolean lanFailoverFlag;
  private boolean monitorServiceModule;
  
  private boolean standbyConfigLock;

  // Held by reference. After clone both copies point at the same interface until updateReferences
  // looks it up again by display name.
  private InterfaceBase lanInterface;
  private String lanVlanId = "";
  
  @JsonProperty("lanIFCName")
  private String lanIfcName = "";
  
  private boolean waitDisable;

  @JsonProperty("lanActiveIP")
  private IpAddress lanActiveIP;
  
  @JsonProperty("lanSubnet")
  private SubnetMask lanSubnet;
  
  @JsonProperty("lanStandby")
  private IpAddress lanStandbyIP;

  // May be the same interface as lanInterface; buildCommands then emits a shared "failover link"
  // and no separate state address.
  private InterfaceBase stateInterface;

  private String stateVlanId = "";
  
  @JsonProperty("stateIFCName")
  private String stateIfcName = "";
  
  @JsonProperty("stateActiveIP")
  private IpAddress stateActiveIP;
  
  @JsonProperty("stateSubnet")
  private SubnetMask stateSubnet;
  
  @JsonProperty("stateStandbyIP")
  private IpAddress stateStandbyIP;

  public static final int MAX_LOGICAL_NAME_LENGTH = 48;
  
  public static final String MIN_POLL_TIME_TEXT = "1";
  public static final String MAX_POLL_TIME_TEXT = "15";
  public static final int MIN_POLL_TIME = 1;
  public static final int MAX_POLL_TIME = 15;
  // Evaluated once at class load from the device model name: one model gets a 500 msec floor and
  // every other model gets 200. validateTimes uses it when the unit poll time is in msec.
  public static final int MIN_UNIT_POLL_TIME = "FWSM".equals(AsdmDeviceUtils.getModelName()) ? 500 : 200;
  public static final int maxPollTime = 999;
  public static final String DEFAULT_POLL_TIME_TEXT = "15";
  public static final String DEFAULT_HOLD_TIME_TEXT = "45";
  // Also fixed at class load: 3 seconds for that same model and 1 otherwise. The upper bound of 45
  // is written as a literal in validateTimes.
  public static final int MIN_UNIT_HOLD_TIME = "FWSM".equals(AsdmDeviceUtils.getModelName()) ? 3 : 1;
  public static final int MAX_UNIT_HOLD_TIME = 45;
  public static final int MIN_MSEC_HOLD_TIME = 800;
  public static final int MAX_MSEC_TIME = 999;
  public static final int SECONDARY_POLL_LIMIT = 300;
  public static final int MAX_MSEC_HOLD_BELOW_LIMIT = 799;
  // Unit codes for the poll and hold times are UNIT_SECONDS (0) or UNIT_MSEC (1). The int setters
  // store any value without marking the object modified; only the JSON name setters reject bad
  // input.
  private int unitPollTimeUnit = 0;
  private int unitHoldTimeUnit = 0;
  public static final int UNIT_MSEC = 1;
  public static final int MAX_LINK_STATE_MSEC = 1200;
  // Empty means no preempt. "0" yields "failover preempt" with no delay; any other text is
  // appended as the delay.
  private String preemptDelayTime = "";
  public static final int UNIT_SECONDS = 0;
  public static final int UNIT_CODE_ONE = 1;
  public static final int UNIT_CODE_TWO = 2;
  public static final int UNIT_CODE_THREE = 3;
  
  // Defaults to "15" on legacy failover platforms and to "1" elsewhere. The value stays text and
  // is parsed only in validateTimes.
  @JsonProperty(value="unitPollTime", required=true)
  @Max(value=999L, message="FAILOVER-41")
  private String unitPollTime = Firewall.isLegacyFailoverPlatform() ? "15" : "1";
  
  // Defaults to "45" on legacy failover platforms and to "15" elsewhere.
  @JsonProperty(value="unitHoldTime", required=true)
  private String unitHoldTime = Firewall.isLegacyFailoverPlatform() ? "45" : "15";
  
  public static final String NO_LINK_TEXT = "no failover link";
  public static final String FAILOVER_TEXT = "failover";
  
  // Emitted only in encoded form. When hexKey is true, validation demands exactly HEX_KEY_LENGTH
  // hexadecimal characters.
  @JsonProperty("secretKey")
  private String secretKey = "";
  
  // Only emitted on devices that match one model code. Validation rejects it when secretKey is
  // also non-empty.
  @JsonProperty("ipSecKey")
  private String ipSecKey = "";
  
  @JsonProperty("hexKey")
  private boolean hexKey = false;
  // Only read by validateKeysAndInterfaces: a positive value blocks turning failover on, with
  // error FAILOVER-6 or FAILOVER-7.
  private int failedInterfaces = 0;
  private int failedInterfacesUnit = 0;
  // Owned by this object. clone makes a deep copy that the new object owns.
  private FailoverGroups failoverGroups;
  private boolean linkStateEnabled = false;
  private String linkStatePollTime = "";
  private boolean cloudEnabled = false;
  private boolean httpReplicate2 = false;
  private boolean cloudUnitSet = false;
  // The cloud settings that follow are plain values with defaults. They reach the CLI only in the
  // final part of generateDelta, where each is compared against the base object.
  String cloudUnit = "";
  private boolean cloudPortEnabled = false;
  int cloudPortControl = 44442;
  int cloudPortProbe = 44441;
  String cloudPortInterface = "";
  private boolean cloudPolltimeEnabled = false;
  int pollTime = 5;
  int pollHoldTime = 15;
  private boolean cloudPeerEnabled = false;
  String cloudPeerIp = "0.0.0.0";
  int cloudPeerPort = 44442;
  private boolean cloudAuthEnabled = false;
  private boolean cloudAuthEncrypted = false;
  String cloudAuthApplicationId = "";
  String cloudAuthDirectoryId = "";
  String cloudAuthKey = "";
  private boolean cloudSubscriptionEnabled = false;
  String cloudSubscriptionId = "";
  
  // Response filters shared by every instance; the static block places them into the slot and
  // command parser tables.
  public static final LineFilter lanUnitResponseParser = new LanUnitLineFilter();
  public static final LineFilter lanEnableResponseParser = new LanEnableLineFilter();
  public static final LineFilter stateLinkResponseParser = new InfoClearedFilter();
  public static final LineFilter configLockResponseParser = new StandbyLockMessageParser();
  public static final LineFilter waitDisableResponseParser = new InfoClearedFilter2();
  
  // Index of each command in the array returned by buildCommands
  private static int enumCounter;
  private static final int NO_LINK_SLOT;
  private static final int LAN_INTERFACE_SLOT;
  private static final int LAN_IP_SLOT;
  private static final int KEY_SLOT;
  private static final int IPSEC_KEY_SLOT;
  private static final int MAC_NO_SLOT;
  private static final int LINK_SLOT;
  private static final int MAC_SLOT;
  private static final int STATE_IP_SLOT;
  private static final int POLLTIME_UNIT_SLOT;
  private static final int POLLTIME_INTERFACE_SLOT;
  private static final int LINK_STATE_SLOT;
  private static final int REPLICATION_HTTP_SLOT;
  private static final int INTERFACE_POLICY_SLOT;
  private static final int LAN_UNIT_SLOT;
  private static final int LAN_ENABLE_SLOT;
  private static final int PREEMPT_SLOT;
  private static final int FAILOVER_SLOT_ROLE;
  private static final int REPLICATION_RATE_SLOT;
  private static final int CONFIG_LOCK_SLOT;
  private static final int HEALTH_CHECK_SLOT;
  private static final int WAIT_DISABLE_SLOT;
  private static final int RESERVED_SLOT;
  private static final int SLOT_COUNT;
  // One filter per slot, aligned by index; for example, LAN_UNIT_SLOT (14) maps to
  // lanUnitResponseParser. The array is not final: buildCommands rewrites the POLLTIME_INTERFACE,
  // LINK and HEALTH_CHECK entries, and because it is static the last call wins for all instances.
  private static LineFilter[] responseParsers;
  
  // Index of each command in commandStrings
  private static int enumCounter2;
  private static final int NO_FAILOVER_CMD;
  private static final int NO_LINK_CMD;
  private static final int NO_LAN_IFC_CMD;
  private static final int IFC_CMD;
  private static final int NO_NAMEIF_CMD;
  private static final int VLAN_CMD;
  private static final int NO_SHUTDOWN_CMD;
  private static final int PARENT_IFC_CMD;
  private static final int PARENT_NO_SHUTDOWN_CMD;
  private static final int NO_KEY_CMD;
  private static final int NO_IPSEC_CMD;
  private static final int LAN_IFC_CMD;
  private static final int STATE_IP_CMD;
  private static final int LAN_UNIT_CMD;
  private static final int LAN_ENABLE_CMD;
  private static final int FAILOVER_CMD;
  private static final int LAST_CMD;
  private static final int COMMAND_COUNT;
  // One parser per commandStrings index; addCommandStrings reads only the first COMMAND_COUNT
  // entries.
  private static final LineFilter[] groupResponseParsers;
  
  // One "ip address ..." line per port, aligned by index with the device's copyPorts list. A port
  // without an effective address keeps a null entry. Rebuilt by refreshInterfaceCommands.
  private String[] interfaceCLIs;
  // One "monitor-interface NAME" or "no monitor-interface NAME" line per port, aligned the same
  // way as interfaceCLIs.
  private String[] monitoredCLIs;
  // Setup commands for a failover group, indexed by the command numbers. buildCommands fills some
  // entries and generateDelta the rest; null entries are skipped when emitted.
  private final String[] commandStrings = new String[COMMAND_COUNT];
  // Size of the command vector at the end of the main part of generateDelta, before the HTTP
  // replication and cloud lines are added.
  private int commandCount = 0;
  // Holds the result of needsFailoverReload from the last generateDelta; consumePendingFlag reads
  // and clears it.
  private boolean pendingFlag = false;
  // needsFailoverReload updates this only when it gets past its early returns, so it can keep an
  // older value.
  private boolean roleChanged = false;
  // Changing this does not mark the object modified, and equals ignores it.
  private boolean autoConfigSync = true;
  public static final int ROLE_PRIMARY = 1;
  public static final int ROLE_SECONDARY = 2;
  public static final int MAX_KEY_LENGTH = 63;
  public static final int HEX_KEY_LENGTH = 32;
  public static final String HEX_DIGITS = "0123456789abcdefABCDEF";
  
  // Assigns the slot and command indices in declaration order and builds the parser tables. Both
  // tables are read by index, so each must keep the same order as its index assignments.
  static
  {
    enumCounter = 0;
    NO_LINK_SLOT = enumCounter++;
    LAN_INTERFACE_SLOT = enumCounter++;
    LAN_IP_SLOT = enumCounter++;
    KEY_SLOT = enumCounter++;
    IPSEC_KEY_SLOT = enumCounter++;
    MAC_NO_SLOT = enumCounter++;
    LINK_SLOT = enumCounter++;
    MAC_SLOT = enumCounter++;
    STATE_IP_SLOT = enumCounter++;
    POLLTIME_UNIT_SLOT = enumCounter++;
    POLLTIME_INTERFACE_SLOT = enumCounter++;
    LINK_STATE_SLOT = enumCounter++;
    REPLICATION_HTTP_SLOT = enumCounter++;
    INTERFACE_POLICY_SLOT = enumCounter++;
    LAN_UNIT_SLOT = enumCounter++;
    LAN_ENABLE_SLOT = enumCounter++;
    PREEMPT_SLOT = enumCounter++;
    FAILOVER_SLOT_ROLE = enumCounter++;
    REPLICATION_RATE_SLOT = enumCounter++;
    CONFIG_LOCK_SLOT = enumCounter++;
    HEALTH_CHECK_SLOT = enumCounter++;
    WAIT_DISABLE_SLOT = enumCounter++;
    RESERVED_SLOT = enumCounter++;
    SLOT_COUNT = enumCounter;
    // 23 entries for 23 slots; for example, index 6 (LINK_SLOT) gets LINK_FILTER and index 21
    // (WAIT_DISABLE_SLOT) gets waitDisableResponseParser.
    responseParsers = new LineFilter[] { LineFilter.NONE, LineFilter.PASSTHROUGH, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.LINK_FILTER, LineFilter.MAC_FILTER, LineFilter.NONE, LineFilter.NONE, LineFilter.STANDARD_FILTER, LineFilter.STANDARD_FILTER, LineFilter.STANDARD_FILTER, LineFilter.STANDARD_FILTER, lanUnitResponseParser, lanEnableResponseParser, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, configLockResponseParser, LineFilter.BFD_FILTER, waitDisableResponseParser, LineFilter.NONE };
    enumCounter2 = 0;
    NO_FAILOVER_CMD = enumCounter2++;
    NO_LINK_CMD = enumCounter2++;
    NO_LAN_IFC_CMD = enumCounter2++;
    IFC_CMD = enumCounter2++;
    NO_NAMEIF_CMD = enumCounter2++;
    VLAN_CMD = enumCounter2++;
    NO_SHUTDOWN_CMD = enumCounter2++;
    PARENT_IFC_CMD = enumCounter2++;
    PARENT_NO_SHUTDOWN_CMD = enumCounter2++;
    NO_KEY_CMD = enumCounter2++;
    NO_IPSEC_CMD = enumCounter2++;
    LAN_IFC_CMD = enumCounter2++;
    STATE_IP_CMD = enumCounter2++;
    LAN_UNIT_CMD = enumCounter2++;
    LAN_ENABLE_CMD = enumCounter2++;
    FAILOVER_CMD = enumCounter2++;
    LAST_CMD = enumCounter2++;
    COMMAND_COUNT = enumCounter2;
    groupResponseParsers = new LineFilter[] { lanUnitResponseParser, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.KEY_FILTER, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.NONE, LineFilter.LINK_FILTER, LineFilter.NONE, lanEnableResponseParser, LineFilter.NONE, LineFilter.NONE, LineFilter.BFD_FILTER, LineFilter.NONE };
  }
  
  // Each instance builds its own group collection and owns it, so a new object never shares groups
  // with another one.
  public FailoverData()
  {
    this.failoverGroups = new FailoverGroups(this);
  }
  
  public FailoverData(AbstractDMObject parent)
  {
    super(parent);
    this.failoverGroups = new FailoverGroups(this);
  }
  
  // Returns 3 when the command builder is unsupported, 2 when failover is off, 1 when it is on but
  // no LAN active IP is set, and 0 otherwise. On a legacy platform with LAN failover off, a
  // missing IP does not matter.
  public int getFailoverStatus(CommandExecutor tmpCmdExc)
  {
    int retVal = 0;
    if (!Firewall.getCurrent().getCommandBuilder().isSupported()) {
      return 3;
    }
    if (!this.enableFOCheck)
    {
      // With failover off in this model, a firewall-owned object on a device not in primary mode
      // still reports 0 if the device configuration is present or the "show failover" output
      // contains "Failover On".
      if ((!Firewall.getCurrent().isModePrimary()) && ((getOwner() instanceof Firewall)))
      {
        if (getFirewall().getDatabase().getConfig().isPresent()) {
          return retVal;
        }
        // executeUnchecked may return null; in that case the method falls through and returns 2.
        String singleResponse = tmpCmdExc.executeUnchecked("show failover");
        if ((singleResponse != null) && (singleResponse.indexOf("Failover On") >= 0)) {
          return retVal;
        }
      }
      return 2;
    }
    if (Firewall.isLegacyFailoverPlatform())
    {
      if (this.lanFailoverFlag)
      {
        if (this.lanActiveIP == null) {
          retVal = 1;
        }
      }
    }
    else if (this.lanActiveIP == null) {
      retVal = 1;
    }
    return retVal;
  }
  
  // Like the other setters, this returns early on an unchanged value, so setModified runs only on
  // a real change.
  public void setLinkStateEnabled(boolean v)
  {
    if (this.linkStateEnabled == v) {
      return;
    }
    this.linkStateEnabled = v;
    setModified();
  }
  
  public boolean isLinkStateEnabled()
  {
    return this.linkStateEnabled;
  }
  
  public String getLinkStatePollTime()
  {
    return this.linkStatePollTime;
  }
  
  public void setLinkStatePollTime(String s)
  {
    if (this.linkStatePollTime.equals(s)) {
      return;
    }
    this.linkStatePollTime = s;
    setModified();
  }
  
  // Unlike most setters, this does not call setModified.
  public void setAutoConfigSync(boolean v)
  {
    this.autoConfigSync = v;
  }
  
  public boolean isAutoConfigSync()
  {
    return this.autoConfigSync;
  }
  
  public void setEnableFOCheck(boolean v)
  {
    if (this.enableFOCheck == v) {
      return;
    }
    this.enableFOCheck = v;
    setModified();
  }
  
  public boolean isEnableFOCheck()
  {
    return this.enableFOCheck;
  }
  
  // On non-legacy platforms LAN failover cannot be turned off, so false throws
  // IllegalArgumentException; true is accepted and stored.
  public void setLanFailoverFlag(boolean v)
  {
    if ((!Firewall.isLegacyFailoverPlatform()) && (!v)) {
      throw new IllegalArgumentException();
    }
    if (this.lanFailoverFlag == v) {
      return;
    }
    this.lanFailoverFlag = v;
    setModified();
  }
  
  // For example, a non-legacy platform with the flag false still returns true.
  public boolean isLanFailoverEnabled()
  {
    return (this.lanFailoverFlag) || (!Firewall.isLegacyFailoverPlatform());
  }
  
  // A non-null interface is taken out of the fly state, together with its parent when the name is
  // dotted, before it is stored. null clears the selection and marks the object modified only if
  // an interface was set.
  public void setLanInterface(InterfaceBase lif)
  {
    if (lif == null)
    {
      if (this.lanInterface == null) {
        return;
      }
    }
    else
    {
      if (lif.equals(this.lanInterface)) {
        return;
      }
      lif.setFly(false);
      unmarkParentInterface(lif);
    }
    this.lanInterface = lif;
    setModified();
  }
  
  public InterfaceBase getLanInterface()
  {
    return this.lanInterface;
  }
  
  public boolean isMonitorServiceModule()
  {
    return this.monitorServiceModule;
  }
  
  public void setMonitorServiceModule(boolean monitorServiceModule)
  {
    if (this.monitorServiceModule == monitorServiceModule) {
      return;
    }
    this.monitorServiceModule = monitorServiceModule;
    setModified();
  }
  
  // For a sub-interface name such as "eth0.10", the part before the first dot, "eth0", is looked
  // up in the firewall or system owner and also taken out of the fly state. A name with no dot, or
  // one that starts with a dot, is left alone.
  private void unmarkParentInterface(InterfaceBase iface)
  {
    String ifcName = iface.getDisplayNameRaw();
    int pos = ifcName.indexOf('.');
    if (pos > 0)
    {
      String parName = ifcName.substring(0, pos);
      ConfigNode owner = (getOwner() instanceof Firewall) ? getFirewall() : getSystem();
      InterfaceBase iface2 = owner.lookupItem(parName);
      if (iface2 != null) {
        iface2.setFly(false);
      }
    }
  }
  
  // Values are stored after normalizeString, so equality checks and later command text use the
  // normalized form.
  public void setLanVlanId(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.lanVlanId)) {
      return;
    }
    this.lanVlanId = v;
    setModified();
  }
  
  public String getLanVlanId()
  {
    return this.lanVlanId;
  }
  
  public void setLanIfcName(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.lanIfcName)) {
      return;
    }
    this.lanIfcName = v;
    setModified();
  }
  
  public String getLanIfcName()
  {
    return this.lanIfcName;
  }
  
  // Compared with equalsAddress only while a value is held. When the field is null, any argument,
  // even null, is stored and marks the object modified.
  public void setLanActiveIP(IpAddress ipa)
  {
    if ((this.lanActiveIP != null) && (this.lanActiveIP.equalsAddress(ipa))) {
      return;
    }
    this.lanActiveIP = ipa;
    setModified();
  }
  
  public IpAddress getLanActiveIP()
  {
    return this.lanActiveIP;
  }
  
  // Same rule as above, using sameAs.
  public void setLanSubnet(SubnetMask sm)
  {
    if ((this.lanSubnet != null) && (this.lanSubnet.sameAs(sm))) {
      return;
    }
    this.lanSubnet = sm;
    setModified();
  }
  
  public SubnetMask getLanSubnet()
  {
    return this.lanSubnet;
  }
  
  public void setLanStandbyIP(IpAddress ipa)
  {
    if ((this.lanStandbyIP != null) && (this.lanStandbyIP.equalsAddress(ipa))) {
      return;
    }
    this.lanStandbyIP = ipa;
    setModified();
  }
  
  public IpAddress getLanStandbyIP()
  {
    return this.lanStandbyIP;
  }
  
  // Adds an implied secondary role: an object with a LAN active IP, LAN failover enabled and no
  // primary role counts as secondary even if the stored secondary flag is off.
  @Override
  public boolean isSecondaryRole()
  {
    return (super.isSecondaryRole()) || ((this.lanActiveIP != null) && (isLanFailoverEnabled()) && (!isPrimaryRole()));
  }
  
  public void setStateInterface(InterfaceBase lif)
  {
    if (lif == null)
    {
      if (this.stateInterface == null) {
        return;
      }
    }
    else
    {
      if (lif.equals(this.stateInterface)) {
        return;
      }
      lif.setFly(false);
      unmarkParentInterface(lif);
    }
    this.stateInterface = lif;
    setModified();
  }
  
  public InterfaceBase getStateInterface()
  {
    return this.stateInterface;
  }
  
  // Compares by identity only; isLanInterface and its companions below also match by identifier
  // and by port-channel membership.
  public boolean isFailoverInterface(InterfaceBase iface)
  {
    return (iface != null) && ((iface == this.lanInterface) || (iface == this.stateInterface));
  }
  
  // Matches the same object, the same identifier, or a physical interface whose channel group
  // equals the configured port-channel's number, so a member port counts as the port-channel
  // itself. Either argument null gives false.
  private boolean isSameInterface(InterfaceBase iface, InterfaceBase confIface)
  {
    if ((iface == null) || (confIface == null)) {
      return false;
    }
    return (iface == confIface) || (iface.getIdentifier().equals(confIface.getIdentifier())) || ((iface.isPhysicalInterface()) && (confIface.isPortChannel()) && (iface.channelGroup().equals(confIface.getChannelNumber())));
  }
  
  public boolean isLanInterface(InterfaceBase iface)
  {
    return isSameInterface(iface, this.lanInterface);
  }
  
  public boolean isStateInterface(InterfaceBase iface)
  {
    return isSameInterface(iface, this.stateInterface);
  }
  
  public boolean isLanOrStateInterface(InterfaceBase iface)
  {
    return (isLanInterface(iface)) || (isStateInterface(iface));
  }
  
  // True only when the LAN or state interface is a port-channel; no link state is read.
  public boolean hasFailoverInterfaceUp()
  {
    return ((getLanInterface() != null) && (getLanInterface().isPortChannel())) || ((getStateInterface() != null) && (getStateInterface().isPortChannel()));
  }
  
  public void setStateVlanId(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.stateVlanId)) {
      return;
    }
    this.stateVlanId = v;
    setModified();
  }
  
  public String getStateVlanId()
  {
    return this.stateVlanId;
  }
  
  // Returns the same value as getStateVlanId.
  public String getStateVlanIdAlias()
  {
    return this.stateVlanId;
  }
  
  public void setStateIfcName(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.stateIfcName)) {
      return;
    }
    this.stateIfcName = v;
    setModified();
  }
  
  public String getStateIfcName()
  {
    return this.stateIfcName;
  }
  
  // Unlike the LAN setters, this handles a null argument explicitly: it clears a held address and
  // is ignored when none is held.
  public void setStateActiveIP(IpAddress ipa)
  {
    if (ipa == null)
    {
      if (this.stateActiveIP == null) {
        return;
      }
    }
    else if (ipa.equalsAddress(this.stateActiveIP)) {
      return;
    }
    this.stateActiveIP = ipa;
    setModified();
  }
  
  public IpAddress getStateActiveIP()
  {
    return this.stateActiveIP;
  }
  
  public void setStateSubnet(SubnetMask sm)
  {
    if (sm == null)
    {
      if (this.stateSubnet == null) {
        return;
      }
    }
    else if (sm.sameAs(this.stateSubnet)) {
      return;
    }
    this.stateSubnet = sm;
    setModified();
  }
  
  public SubnetMask getStateSubnet()
  {
    return this.stateSubnet;
  }
  
  public void setStateStandbyIP(IpAddress ipa)
  {
    if (ipa == null)
    {
      if (this.stateStandbyIP == null) {
        return;
      }
    }
    else if (ipa.equalsAddress(this.stateStandbyIP)) {
      return;
    }
    this.stateStandbyIP = ipa;
    setModified();
  }
  
  public IpAddress getStateStandbyIP()
  {
    return this.stateStandbyIP;
  }
  
  public void setUnitPollTime(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.unitPollTime)) {
      return;
    }
    this.unitPollTime = v;
    setModified();
  }
  
  public String getUnitPollTime()
  {
    return this.unitPollTime;
  }
  
  // No range check and no setModified; see the unit code note on the fields.
  public void setUnitPollTimeUnitCode(int code)
  {
    this.unitPollTimeUnit = code;
  }
  
  public int getUnitPollTimeUnitCode()
  {
    return this.unitPollTimeUnit;
  }
  
  public void setUnitHoldTimeUnitCode(int code)
  {
    this.unitHoldTimeUnit = code;
  }
  
  public int getUnitHoldTimeUnitCode()
  {
    return this.unitHoldTimeUnit;
  }
  
  public void setUnitHoldTime(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.unitHoldTime)) {
      return;
    }
    this.unitHoldTime = v;
    setModified();
  }
  
  public String getUnitHoldTime()
  {
    return this.unitHoldTime;
  }
  
  public void setPreemptDelayTime(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.preemptDelayTime)) {
      return;
    }
    this.preemptDelayTime = v;
    setModified();
  }
  
  public String getPreemptDelayTime()
  {
    return this.preemptDelayTime;
  }
  
  public void setSecretKey(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.secretKey)) {
      return;
    }
    this.secretKey = v;
    setModified();
  }
  
  public String getSecretKey()
  {
    return this.secretKey;
  }
  
  public String getIpSecKey()
  {
    return this.ipSecKey;
  }
  
  public void setIpSecKey(String v)
  {
    v = normalizeString(v);
    if (v.equals(this.ipSecKey)) {
      return;
    }
    this.ipSecKey = v;
    setModified();
  }
  
  public void setFailedInterfaces(int n)
  {
    if (n == this.failedInterfaces) {
      return;
    }
    this.failedInterfaces = n;
    setModified();
  }
  
  public int getFailedInterfaces()
  {
    return this.failedInterfaces;
  }
  
  public int getFailedInterfacesUnit()
  {
    return this.failedInterfacesUnit;
  }
  
  public void setFailedInterfacesUnit(int n)
  {
    if (n == this.failedInterfacesUnit) {
      return;
    }
    this.failedInterfacesUnit = n;
    setModified();
  }
  
  public void setHexKey(boolean on)
  {
    if (this.hexKey == on) {
      return;
    }
    this.hexKey = on;
    setModified();
  }
  
  public boolean isHexKey()
  {
    return this.hexKey;
  }
  
  // Once two groups exist, a group whose number exceeds the current count is refused with false;
  // with 2 groups, "3" is refused while "2" replaces group 2. Group numbers must parse as
  // integers, and below two groups they must fill positions in order starting at 1.
  public boolean addFailoverGroup(FailoverGroup group)
  {
    if ((this.failoverGroups.getGroupCount() >= 2) && (Integer.parseInt(group.getGroupNumber()) > this.failoverGroups.getGroupCount())) {
      return false;
    }
    this.failoverGroups.addGroup(group);
    setModified();
    return true;
  }
  
  // Always returns true; see FailoverGroups.removeGroup for how the index is chosen.
  public boolean removeFailoverGroup(FailoverGroup group)
  {
    this.failoverGroups.removeGroup(group);
    setModified();
    return true;
  }
  
  public int getGroupCount()
  {
    return this.failoverGroups.getGroupCount();
  }
  
  public FailoverGroup getGroupByName(String name)
  {
    return this.failoverGroups.getGroupByName(name);
  }
  
  public FailoverGroup getGroupAt(int i)
  {
    return this.failoverGroups.getGroupAt(i);
  }
  
  public Enumeration<FailoverGroup> getFailoverGroupEnumeration()
  {
    return this.failoverGroups.getGroupEnumeration();
  }
  
  // Compares contents with Arrays.equals, then stores the caller's array itself.
  public void setMonitoredCLIs(String[] monitoredCLIs)
  {
    if (Arrays.equals(this.monitoredCLIs, monitoredCLIs)) {
      return;
    }
    this.monitoredCLIs = monitoredCLIs;
    setModified();
  }
  
  public String[] getMonitoredCLIs()
  {
    return this.monitoredCLIs;
  }
  
  public boolean isCloudSubscriptionEnabled()
  {
    return this.cloudSubscriptionEnabled;
  }
  
  public void setCloudSubscriptionEnabled(boolean cloudSubscriptionEnabled)
  {
    if (this.cloudSubscriptionEnabled == cloudSubscriptionEnabled) {
      return;
    }
    this.cloudSubscriptionEnabled = cloudSubscriptionEnabled;
    setModified();
  }
  
  public String getCloudSubscriptionId()
  {
    return this.cloudSubscriptionId;
  }
  
  public void setCloudSubscriptionId(String cloudSubscriptionId)
  {
    if (this.cloudSubscriptionId == cloudSubscriptionId) {
      return;
    }
    this.cloudSubscriptionId = cloudSubscriptionId;
    setModified();
  }
  
  public boolean isCloudAuthEnabled()
  {
    return this.cloudAuthEnabled;
  }
  
  public void setCloudAuthEnabled(boolean cloudAuthEnabled)
  {
    if (this.cloudAuthEnabled == cloudAuthEnabled) {
      return;
    }
    this.cloudAuthEnabled = cloudAuthEnabled;
    setModified();
  }
  
  public boolean isCloudAuthEncrypted()
  {
    return this.cloudAuthEncrypted;
  }
  
  public void setCloudAuthEncrypted(boolean cloudAuthEncrypted)
  {
    if (this.cloudAuthEncrypted == cloudAuthEncrypted) {
      return;
    }
    this.cloudAuthEncrypted = cloudAuthEncrypted;
    setModified();
  }
  
  public String getCloudAuthApplicationId()
  {
    return this.cloudAuthApplicationId;
  }
  
  public void setCloudAuthApplicationId(String cloudAuthApplicationId)
  {
    if (this.cloudAuthApplicationId == cloudAuthApplicationId) {
      return;
    }
    this.cloudAuthApplicationId = cloudAuthApplicationId;
    setModified();
  }
  
  public String getCloudAuthDirectoryId()
  {
    return this.cloudAuthDirectoryId;
  }
  
  public void setCloudAuthDirectoryId(String cloudAuthDirectoryId)
  {
    if (this.cloudAuthDirectoryId == cloudAuthDirectoryId) {
      return;
    }
    this.cloudAuthDirectoryId = cloudAuthDirectoryId;
    setModified();
  }
  
  public String getCloudAuthKey()
  {
    return this.cloudAuthKey;
  }
  
  public void setCloudAuthKey(String cloudAuthKey)
  {
    if (this.cloudAuthKey == cloudAuthKey) {
      return;
    }
    this.cloudAuthKey = cloudAuthKey;
    setModified();
  }
  
  public boolean isCloudPeerEnabled()
  {
    return this.cloudPeerEnabled;
  }
  
  public void setCloudPeerEnabled(boolean cloudPeerEnabled)
  {
    if (this.cloudPeerEnabled == cloudPeerEnabled) {
      return;
    }
    this.cloudPeerEnabled = cloudPeerEnabled;
    setModified();
  }
  
  public String getCloudPeerIp()
  {
    return this.cloudPeerIp;
  }
  
  public void setCloudPeerIp(String cloudPeerIp)
  {
    if (this.cloudPeerIp == cloudPeerIp) {
      return;
    }
    this.cloudPeerIp = cloudPeerIp;
    setModified();
  }
  
  public int getCloudPeerPort()
  {
    return this.cloudPeerPort;
  }
  
  public void setCloudPeerPort(int cloudPeerPort)
  {
    if (this.cloudPeerPort == cloudPeerPort) {
      return;
    }
    this.cloudPeerPort = cloudPeerPort;
    setModified();
  }
  
  public boolean isPolltimeEnabled()
  {
    return this.cloudPolltimeEnabled;
  }
  
  public void setPolltimeEnabled(boolean cloudPolltimeEnabled)
  {
    if (this.cloudPolltimeEnabled == cloudPolltimeEnabled) {
      return;
    }
    this.cloudPolltimeEnabled = cloudPolltimeEnabled;
    setModified();
  }
  
  public int getPolltime()
  {
    return this.pollTime;
  }
  
  public void setPolltime(int pollTime)
  {
    if (this.pollTime == pollTime) {
      return;
    }
    this.pollTime = pollTime;
    setModified();
  }
  
  public int getPollHoldTime()
  {
    return this.pollHoldTime;
  }
  
  public void setPollHoldTime(int pollHoldTime)
  {
    if (this.pollHoldTime == pollHoldTime) {
      return;
    }
    this.pollHoldTime = pollHoldTime;
    setModified();
  }
  
  public boolean isCloudPortEnabled()
  {
    return this.cloudPortEnabled;
  }
  
  public void setCloudPortEnabled(boolean cloudPortEnabled)
  {
    if (this.cloudPortEnabled == cloudPortEnabled) {
      return;
    }
    this.cloudPortEnabled = cloudPortEnabled;
    setModified();
  }
  
  public int getCloudPortControl()
  {
    return this.cloudPortControl;
  }
  
  public void setCloudPortControl(int cloudPortControl)
  {
    if (this.cloudPortControl == cloudPortControl) {
      return;
    }
    this.cloudPortControl = cloudPortControl;
    setModified();
  }
  
  public int getCloudPortProbe()
  {
    return this.cloudPortProbe;
  }
  
  public void setCloudPortProbe(int cloudPortProbe)
  {
    if (this.cloudPortProbe == cloudPortProbe) {
      return;
    }
    this.cloudPortProbe = cloudPortProbe;
    setModified();
  }
  
  public String getCloudPortInterface()
  {
    return this.cloudPortInterface;
  }
  
  public void setCloudPortInterface(String cloudPortInterface)
  {
    if (this.cloudPortInterface == cloudPortInterface) {
      return;
    }
    this.cloudPortInterface = cloudPortInterface;
    setModified();
  }
  
  public String getCloudUnit()
  {
    return this.cloudUnit;
  }
  
  public void setCloudUnit(String cloudUnit)
  {
    if (this.cloudUnit == cloudUnit) {
      return;
    }
    this.cloudUnit = cloudUnit;
    setModified();
  }
  
  public boolean isCloudUnitSet()
  {
    return this.cloudUnitSet;
  }
  
  public void setCloudUnitSet(boolean cloudUnitSet)
  {
    if (this.cloudUnitSet == cloudUnitSet) {
      return;
    }
    this.cloudUnitSet = cloudUnitSet;
    setModified();
  }
  
  public boolean isHttpReplicate2()
  {
    return this.httpReplicate2;
  }
  
  public void setHttpReplicate2(boolean httpReplicate2)
  {
    if (this.httpReplicate2 == httpReplicate2) {
      return;
    }
    this.httpReplicate2 = httpReplicate2;
    setModified();
  }
  
  public boolean isCloudEnabled()
  {
    return this.cloudEnabled;
  }
  
  public void setCloudEnabled(boolean cloudEnabled)
  {
    if (this.cloudEnabled == cloudEnabled) {
      return;
    }
    this.cloudEnabled = cloudEnabled;
    setModified();
  }
  
  // The role fields show super.isSecondaryRole rather than the implied role from the override. The
  // two arrays print as array references, not their contents.
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer("FoData [");
    sb.append(" enableFOCheck=" + this.enableFOCheck);
    sb.append(" auto_config_sync=" + this.autoConfigSync);
    sb.append(" lanVlanID=" + this.lanVlanId);
    sb.append(" lanIFCName=" + this.lanIfcName);
    sb.append(" lanActiveIP=" + this.lanActiveIP);
    sb.append(" lanSubnet=" + this.lanSubnet);
    sb.append(" lanStandby=" + this.lanStandbyIP);
    sb.append(" primaryRadio=" + isPrimaryRole());
    sb.append(" secondaryRadio=" + super.isSecondaryRole());
    sb.append(" stateVlanID=" + this.stateVlanId);
    sb.append(" stateIFCName=" + this.stateIfcName);
    sb.append(" stateActiveIP=" + this.stateActiveIP);
    sb.append(" stateSubnet=" + this.stateSubnet);
    sb.append(" stateStandbyIP=" + this.stateStandbyIP);
    sb.append(" httpReplicate=" + isHttpReplicate());
    sb.append(" failedInterfaceNumberRadio=" + isNumberMode());
    sb.append(" failedInterfacePercentageRadio=" + isPercentageMode());
    sb.append(" failedInterfaceNumber=" + getFailedInterfaceNumber());
    sb.append(" failedInterfacePercentage=" + getFailedInterfacePercentage());
    sb.append(" unitPollTime=" + this.unitPollTime);
    sb.append(" unitHoldTime=" + this.unitHoldTime);
    sb.append(" monitoredPollTime=" + getMonitoredPollTime());
    sb.append(" preemptDelayTime=" + this.preemptDelayTime);
    sb.append(" interfaceCLIs=" + this.interfaceCLIs);
    sb.append(" monitoredCLIs=" + this.monitoredCLIs);
    sb.append(" ]");
    return sb.toString();
  }
  
  public void refreshInterfaceCommands()
  {
    if (!(getOwner() instanceof Firewall)) {
      return;
    }
    FirewallInterface[] interfaces = Firewall.getCurrent().copyPorts();
    this.interfaceCLIs = new String[interfaces.length];
    this.monitoredCLIs = new String[interfaces.length];
    for (int i = 0; i < interfaces.length; i++)
    {
      FirewallInterface iface = interfaces[i];
      String name = iface.getNameIf();
      IpAddress ipa = iface.getEffectiveAddress();
      boolean monitored = iface.isMonitored();
      
      this.monitoredCLIs[i] = (monitored ? "monitor-interface " + name : new StringBuilder().append("no monitor-interface ").append(name).toString());
      
      String ipStr = ipa != null ? ipa.toString() : "";
      // A port without an effective address gets no line, which leaves null in interfaceCLIs.
      if (!ipStr.equals(""))
      {
        SubnetMask sm = iface.getIpMaskOrDefault();
        IpAddress secondary = iface.getStandbyAddress();
        
        String maskStr = sm != null ? sm.toString() : "";
        this.interfaceCLIs[i] = ("ip address " + ipStr + ' ' + maskStr + (secondary != null ? " standby " + secondary.toString() : ""));
      }
    }
  }
  
  // Adds no commands when the object is deleted.
  @Override
  public void generateDelete(Vector<CliCommand> v) {}
  
  // Requires a firewall owner, a non-null name, and interfaceCLIs built from the same port list as
  // the copy taken here, because entries are matched by index. For the first port with that nameif
  // and an address line, any " standby ..." suffix is removed and, for a non-blank v, a new one is
  // appended; a blank v leaves no standby. If nothing matches, nothing changes.
  public void setInterfaceStandby(String name, String v)
  {
    if ((!(getOwner() instanceof Firewall)) || (name == null)) {
      throw new IllegalArgumentException("Bad arguments to FoData.setStandBy");
    }
    FirewallInterface[] interfaces = Firewall.getCurrent().copyPorts();
    for (int i = 0; i < this.interfaceCLIs.length; i++)
    {
      if (this.interfaceCLIs[i] != null)
      {
        String myName = interfaces[i].getNameIf();
        if ((myName != null) && (myName.equals(name)))
        {
          int pos = this.interfaceCLIs[i].indexOf(" standby ");
          if (pos > 0) {
            this.interfaceCLIs[i] = this.interfaceCLIs[i].substring(0, pos);
          }
          if ((v != null) && (v.trim().length() > 0)) {
            this.interfaceCLIs[i] = (this.interfaceCLIs[i] + " standby " + v);
          }
          setModified();
          
          return;
        }
      }
    }
  }
  
  // Rewrites the first monitored line whose text contains name somewhere after its first
  // character. monitoredCLIs must already be built; a null name does nothing.
  public void setMonitorInterface(String name, boolean v)
  {
    if (name == null) {
      return;
    }
    for (int i = 0; i < this.monitoredCLIs.length; i++) {
      if (this.monitoredCLIs[i].indexOf(name) > 0)
      {
        this.monitoredCLIs[i] = (v ? "monitor-interface " + name : new StringBuilder().append("no monitor-interface ").append(name).toString());
        setModified();
        
        return;
      }
    }
  }
  
  // Plain lines use PASSTHROUGH, so their response is not filtered.
  private static void addPlainLine(String line, Vector<CliCommand> v)
  {
    v.addElement(new CliCommand(line, LineFilter.PASSTHROUGH, null));
  }
  
  // Uses the slot's current parser, so whatever buildCommands last wrote into responseParsers
  // applies here.
  private static void addCommandAt(String line, int i, Vector<CliCommand> v)
  {
    v.addElement(new CliCommand(line, responseParsers[i], null));
  }
  
  // Skips null entries and passes the mode command through, so the line runs inside that mode.
  private static void addCommandEntry(String command, Vector<CliCommand> v, String modeCommand, LineFilter la)
  {
    if (command == null) {
      return;
    }
    v.addElement(new CliCommand(null, command, la, null, modeCommand, false));
  }
  
  // Emits commandStrings in index order for a group configuration. generateDelta must run first,
  // since it fills most of the entries.
  public void addCommandStrings(Vector<CliCommand> v, String modeCommand)
  {
    for (int i = 0; i < this.commandStrings.length; i++) {
      addCommandEntry(this.commandStrings[i], v, modeCommand, groupResponseParsers[i]);
    }
  }
  
  // Turns the current settings into one CLI line per slot, with null where nothing applies. As
  // side effects it writes several commandStrings entries and some shared responseParsers entries.
  // baseObject is read only for the extended-syntax removal of the LAN interface.
  public String[] buildCommands(FailoverData baseObject)
  {
    String[] texts = new String[SLOT_COUNT];
    if (Firewall.isLegacyFailoverPlatform())
    {
      // Legacy platforms only; elsewhere this slot stays null.
      texts[LAN_ENABLE_SLOT] = (isLanFailoverEnabled() ? "failover lan enable" : "no failover lan enable");
      
      this.commandStrings[LAN_ENABLE_CMD] = texts[LAN_ENABLE_SLOT];
    }
    if (this.secretKey.length() > 0)
    {
      // With hexKey set, the line is "failover key hex " followed by the encoded key. An empty key
      // leaves the slot null, but the group command becomes "no failover key".
      texts[KEY_SLOT] = ("failover key " + (this.hexKey ? "hex " : "") + AsdmDeviceUtils.encodeKey(this.secretKey));
      this.commandStrings[NO_KEY_CMD] = texts[KEY_SLOT];
    }
    else
    {
      this.commandStrings[NO_KEY_CMD] = "no failover key";
    }
    // The IPsec key applies only to devices matching model code 241; otherwise both its slot and
    // its command stay null.
    if (AsdmMainWindow.getFirePowerDevice().matchesModelCode(241)) {
      if (this.ipSecKey.length() > 0)
      {
        texts[IPSEC_KEY_SLOT] = ("failover ipsec pre-shared-key " + AsdmDeviceUtils.encodeKey(this.ipSecKey));
        this.commandStrings[NO_IPSEC_CMD] = texts[IPSEC_KEY_SLOT];
      }
      else
      {
        this.commandStrings[NO_IPSEC_CMD] = "no failover ipsec pre-shared-key";
      }
    }
    // The slot gets this unit's role and the group command gets the opposite one; primary gives
    // "failover lan unit primary" here and "failover lan unit secondary" in commandStrings. With
    // neither role, both become "no failover lan unit primary".
    if (isPrimaryRole())
    {
      texts[LAN_UNIT_SLOT] = "failover lan unit primary";
      this.commandStrings[LAN_UNIT_CMD] = "failover lan unit secondary";
    }
    else if (isSecondaryRole())
    {
      texts[LAN_UNIT_SLOT] = "failover lan unit secondary";
      this.commandStrings[LAN_UNIT_CMD] = "failover lan unit primary";
    }
    else
    {
      texts[LAN_UNIT_SLOT] = "no failover lan unit primary";
      this.commandStrings[LAN_UNIT_CMD] = "no failover lan unit primary";
    }
    String lifc = getLanIfcName();
    InterfaceBase fe = getLanInterface();
    String feName = fe != null ? fe.getDisplayNameRaw() : "";
    // Both a logical name and an interface are needed; otherwise the LAN interface is removed.
    // With extended syntax, the removal names the base's logical name and interface when the base
    // has both, e.g. "no failover lan interface folink eth3".
    if ((lifc == null) || (lifc.length() <= 0) || (feName.length() <= 0)) {
      
      texts[LAN_INTERFACE_SLOT] = "no failover lan interface";
      if (Firewall.usesExtendedFailoverSyntax())
      {
        String remoteId = baseObject.getLanIfcName();
        InterfaceBase feRemote = baseObject.getLanInterface();
        if ((remoteId != null) && (remoteId.length() > 0) && (feRemote != null)) {
          texts[LAN_INTERFACE_SLOT] = (texts[LAN_INTERFACE_SLOT] + " " + remoteId + " " + feRemote.getDisplayNameRaw());
        }
      }
      this.commandStrings[LAN_IFC_CMD] = null;
    } else {
      texts[LAN_INTERFACE_SLOT] = ("failover lan interface " + lifc + " " + feName);
      
      this.commandStrings[LAN_IFC_CMD] = texts[LAN_INTERFACE_SLOT];
    }
    // Poll "1" and hold "3" in seconds give "failover polltime unit 1 holdtime 3"; unit code 1
    // inserts "msec" before the matching value. A blank hold time drops the holdtime part.
    if ((getUnitPollTime() != null) && (getUnitPollTime().trim().length() > 0))
    {
      texts[POLLTIME_UNIT_SLOT] = "failover polltime unit ";
      if (this.unitPollTimeUnit == 1) {
        texts[POLLTIME_UNIT_SLOT] += "msec ";
      }
      texts[POLLTIME_UNIT_SLOT] += getUnitPollTime();
      
      texts[POLLTIME_UNIT_SLOT] += ((getUnitHoldTime() != null) && (getUnitHoldTime().trim().length() > 0) ? " holdtime " + (this.unitHoldTimeUnit == 1 ? " msec " : "") + getUnitHoldTime() : "");
    }
    else
    {
      texts[POLLTIME_UNIT_SLOT] = ("no failover polltime unit " + getUnitPollTime());
    }
    if ((getPreemptDelayTime() != null) && (getPreemptDelayTime().trim().length() > 0))
    {
      // "0" gives "failover preempt " with no delay.
      texts[PREEMPT_SLOT] = ("failover preempt " + (getPreemptDelayTime().equals("0") ? "" : getPreemptDelayTime()));
    }
    else
    {
      texts[PREEMPT_SLOT] = ("no failover preempt ");
    }
   
    // The interface holdtime is appended only without extended syntax. This branch also switches
    // the shared POLLTIME_INTERFACE parser; the else branch leaves it as last set.
    if ((getMonitoredPollTime() != null) && (getMonitoredPollTime().trim().length() > 0))
    {
      texts[POLLTIME_INTERFACE_SLOT] = "failover polltime interface ";
      if (getMonitoredPollTimeUnit() == 1) {
        texts[POLLTIME_INTERFACE_SLOT] += "msec ";
      }
      responseParsers[POLLTIME_INTERFACE_SLOT] = LineFilter.INTERFACE_POLLTIME_FILTER;
      texts[POLLTIME_INTERFACE_SLOT] += getMonitoredPollTime();
      
      texts[POLLTIME_INTERFACE_SLOT] += ((getInterfaceHoldTime() != null) && (getInterfaceHoldTime().trim().length() > 0) && (!Firewall.usesExtendedFailoverSyntax()) ? " holdtime " + getInterfaceHoldTime() : "");
    }
    else
    {
      texts[POLLTIME_INTERFACE_SLOT] = "no failover polltime interface";
    }
    // Turning link-state off is not emitted here; generateDelta adds "no failover polltime
    // link-state msec" with the base's value.
    if (isLinkStateEnabled()) {
      texts[LINK_STATE_SLOT] = ("failover polltime link-state msec " + getLinkStatePollTime().trim());
    }
    texts[REPLICATION_HTTP_SLOT] = (isHttpReplicate() ? "failover replication http" : "no failover replication http");
    // Zero, and the -1 set for a device without rate support, both give the "no" form.
    if (getReplicateRate() > 0) {
      texts[REPLICATION_RATE_SLOT] = ("failover replication rate " + getReplicateRate());
    } else {
      texts[REPLICATION_RATE_SLOT] = "no failover replication rate";
    }
    if ((getHealthCheckBfd() == null) || (getHealthCheckBfd().isEmpty()))
    {
      texts[HEALTH_CHECK_SLOT] = "no failover health-check bfd";
    }
    else
    {
      responseParsers[HEALTH_CHECK_SLOT] = LineFilter.BFD_FILTER;
      texts[HEALTH_CHECK_SLOT] = ("failover health-check bfd " + getHealthCheckBfd());
    }
    String stateId = getStateIfcName().trim();
    InterfaceBase stateFe = getStateInterface();
    String stateIfcName = stateFe != null ? stateFe.getDisplayNameRaw().trim() : "";
    // Reset on every call because the second branch below replaces this shared entry.
    responseParsers[LINK_SLOT] = LineFilter.LINK_FILTER;
    // Three cases. If the state link shares the LAN interface and the LAN has a logical name, the
    // LAN name is reused. If the state interface is a data interface whose nameif equals the state
    // logical name, that name is used alone, no state IP is emitted and a different parser reads
    // the response. Otherwise a named link or "no failover link" is built only when feature 75 is
    // enabled; if it is not, LINK_SLOT stays null.
    if ((stateFe != null) && (stateFe.equals(fe)) && (lifc != null) && (lifc.length() > 0)) {
      texts[LINK_SLOT] = ("failover link " + lifc);
    } else if (((stateFe != null) && ((stateFe instanceof FirewallInterface)) && (stateId.equals(((FirewallInterface)stateFe).getNameIf()))))
    {
      texts[LINK_SLOT] = ("failover link " + stateId);
      texts[STATE_IP_SLOT] = null;
      responseParsers[LINK_SLOT] = stateLinkResponseParser;
    }
    else
    {
      Firewall firewall = Firewall.getCurrent();
      if ((firewall != null) && (firewall.isFeatureEnabled(75)))
      {
        if ((stateId.length() > 0) && (stateIfcName.length() > 0)) {
          texts[LINK_SLOT] = ("failover link " + stateId + " " + stateIfcName);
        } else {
          texts[LINK_SLOT] = "no failover link";
        }
      }
    }
    IpAddress ipa = getLanActiveIP();
    String ipStr = ipa != null ? ipa.toString() : "";
    SubnetMask sm = getLanSubnet();
    String maskStr = sm != null ? sm.toString() : "";
    IpAddress secondary = getLanStandbyIP();
    String secStr = secondary != null ? secondary.toString() : "";
    
    texts[LAN_IP_SLOT] = null;
    this.commandStrings[STATE_IP_CMD] = null;
    if ((ipa != null) && (sm != null) && (secondary != null))
    {
      texts[LAN_IP_SLOT] = ("failover interface ip " + getLanIfcName() + ' ' + ipStr + (sm.usesPrefixLength() ? "/" : " ") + maskStr + " standby " + secStr);
      
      this.commandStrings[STATE_IP_CMD] = texts[LAN_IP_SLOT];
    }
    ipa = getStateActiveIP();
    ipStr = ipa != null ? ipa.toString() : "";
    sm = getStateSubnet();
    maskStr = sm != null ? sm.toString() : "";
    secondary = getStateStandbyIP();
    secStr = secondary != null ? secondary.toString() : "";
    
    texts[STATE_IP_SLOT] = null;
    // Only for a state interface distinct from the LAN one. If a part is missing, the address is
    // removed, unless the state link is the named data interface case handled above.
    if ((ipa != null) && (sm != null) && (secondary != null) && (stateFe != null) && (!stateFe.equals(fe)))
    {
      texts[STATE_IP_SLOT] = ("failover interface ip " + getStateIfcName() + ' ' + ipStr + (sm.usesPrefixLength() ? "/" : " ") + maskStr + " standby " + secStr);
    }
    else if (((ipa == null) || (secondary == null) || (sm == null)) && (stateFe != null) && (!stateFe.equals(fe)))
    {
      if ((!(stateFe instanceof FirewallInterface)) || (!stateId.equals(((FirewallInterface)stateFe).getNameIf()))) {
        texts[STATE_IP_SLOT] = ("no failover interface ip " + getStateIfcName());
      }
    }
    // Number mode takes precedence over percentage mode; a percentage of "50" gives "failover
    // interface-policy 50%". With neither mode set, or a blank value, the slot stays null.
    if ((isNumberMode()) && (getFailedInterfaceNumber().trim().length() > 0)) {
      texts[INTERFACE_POLICY_SLOT] = ("failover interface-policy " + getFailedInterfaceNumber());
    } else if ((isPercentageMode()) && (getFailedInterfacePercentage().trim().length() > 0)) {
      texts[INTERFACE_POLICY_SLOT] = ("failover interface-policy " + getFailedInterfacePercentage().trim() + "%");
    }
    if (isEnableFOCheck())
    {
      texts[FAILOVER_SLOT_ROLE] = "failover";
      this.commandStrings[FAILOVER_CMD] = texts[FAILOVER_SLOT_ROLE];
    }
    else
    {
      texts[FAILOVER_SLOT_ROLE] = "no failover";
      this.commandStrings[FAILOVER_CMD] = null;
    }
    texts[CONFIG_LOCK_SLOT] = (isStandbyConfigLock() ? "failover standby config-lock" : "no failover standby config-lock");
    texts[WAIT_DISABLE_SLOT] = (isWaitDisable() ? "no failover wait-disable" : "failover wait-disable");
    
    return texts;
  }
  
  // A null line is never found; list must not be null.
  private static boolean containsString(String[] list, String line)
  {
    if (line == null) {
      return false;
    }
    for (int i = 0; i < list.length; i++) {
      if (line.equals(list[i])) {
        return true;
      }
    }
    return false;
  }
  
  // Returns commandCount, the size of the command vector recorded by the last generateDelta.
  public int getFailoverGroupSize()
  {
    return this.commandCount;
  }
  
  // Reads and clears the flag, so a second call returns false until generateDelta sets it again.
  public boolean consumePendingFlag()
  {
    boolean rc = this.pendingFlag;
    this.pendingFlag = false;
    return rc;
  }
  
  public boolean hasFlag()
  {
    return this.roleChanged;
  }
  
  // Appends to v the commands that move test, the base state, to this object's state. The order
  // is: interface and monitor lines, shared changes, group changes, changed slots in slot order,
  // the superclass delta, group deltas, and a final "failover" when re-enabling. Last come the
  // HTTP replication and cloud lines, which commandCount leaves out.
  @Override
  public void generateDelta(AbstractDMObject test, Vector<CliCommand> v)
  {
    // When AppPaths reports the platform variant checked here, only a console message is printed
    // and nothing is added.
    if (AppPaths.isAsavc())
    {
      System.out.printf("failover data is skipped for ASAvc CLI gen", new Object[0]);
      return;
    }
    setResponseParser(LineFilter.PASSTHROUGH);
    // A base of any other type is rejected.
    if ((test != null) && (!(test instanceof FailoverData))) {
      throw new IllegalArgumentException();
    }
    FailoverData baseObject = (FailoverData)test;
    
    // Evaluated before the slot logic, so the reload decision reflects the raw settings.
    this.pendingFlag = needsFailoverReload(baseObject);
    flagDeltaSimple(v, baseObject.monitorServiceModule, this.monitorServiceModule, "monitor-interface service-module");
    
    // The base's commands are built with the base itself as reference, so its extended-syntax
    // removal refers to itself; this call also overwrites the base's commandStrings. Both calls
    // write the shared responseParsers, and this object's call runs second, so its parser choices
    // are the ones addCommandAt uses below.
    String[] baseCommands = baseObject.buildCommands(baseObject);
    String[] delataCommands = buildCommands(baseObject);
    // Each address line or monitor line not found verbatim in the base's list is emitted. Address
    // lines run inside "interface NAME" mode for the port at the same index, so interfaceCLIs must
    // match the current port list.
    if ((getOwner() instanceof Firewall))
    {
      FirewallInterface[] interfaces = Firewall.getCurrent().copyPorts();
      for (int i = 0; i < this.interfaceCLIs.length; i++) {
        if (!containsString(baseObject.interfaceCLIs, this.interfaceCLIs[i]))
        {
          setModeCommand("interface " + interfaces[i].getDisplayNameRaw());
          
          addLine(v, this.interfaceCLIs[i]);
          setModeCommand(null);
        }
      }
      for (int i = 0; i < this.monitoredCLIs.length; i++) {
        if (!containsString(baseObject.monitoredCLIs, this.monitoredCLIs[i]))
        {
          addPlainLine(this.monitoredCLIs[i], v);
        }
      }
    }
    // Fills the setup commands that buildCommands does not: turn failover off, drop the link and
    // the LAN interface (the latter not with extended syntax), then prepare the LAN interface.
    this.commandStrings[NO_FAILOVER_CMD] = "no failover";
    Firewall firewall = Firewall.getCurrent();
    if ((firewall != null) && (firewall.isFeatureEnabled(75))) {
      this.commandStrings[NO_LINK_CMD] = "no failover link";
    }
    this.commandStrings[NO_LAN_IFC_CMD] = (Firewall.usesExtendedFailoverSyntax() ? null : "no failover lan interface");
    
    InterfaceBase iface = getLanInterface();
    this.commandStrings[VLAN_CMD] = null;
    this.commandStrings[PARENT_IFC_CMD] = null;
    this.commandStrings[PARENT_NO_SHUTDOWN_CMD] = null;
    // For LAN interface "eth0.10" this yields "interface eth0.10", "  no nameif" for a firewall
    // owner, "  vlan 10" (or "  no vlan" for a negative id), and "  no shutdown". When the parent
    // exists it adds "interface eth0" and "  no shutdown". The vlan line is built only for names
    // with a number part.
    if (iface != null)
    {
      String name = iface.getDisplayNameRaw();
      // With feature 311 enabled and a named LAN interface, "no nameif" is also added to v
      // directly, inside that interface's mode.
      if ((firewall.isFeatureEnabled(311)) && (iface.getNameIf() != null))
      {
        setModeCommand("interface " + name);
        addLine(v, "no nameif");
        setModeCommand(null);
      }
      this.commandStrings[IFC_CMD] = ("interface " + name);
      this.commandStrings[NO_NAMEIF_CMD] = ((getOwner() instanceof Firewall) ? "  no nameif" : null);
      if (iface.getNumberPart().length() > 0)
      {
        int vlan = iface.getVlanIdValue();
        
        this.commandStrings[VLAN_CMD] = (vlan < 0 ? "  no vlan" : new StringBuilder().append("  vlan ").append(vlan).toString());
      }
      this.commandStrings[NO_SHUTDOWN_CMD] = "  no shutdown";
      
      int pos = name.indexOf('.');
      if (pos > 0)
      {
        String parName = name.substring(0, pos);
        ConfigNode owner = (getOwner() instanceof Firewall) ? getFirewall() : getSystem();
        if (owner.lookupItem(parName) != null)
        {
          this.commandStrings[PARENT_IFC_CMD] = ("interface " + parName);
          this.commandStrings[PARENT_NO_SHUTDOWN_CMD] = "  no shutdown";
        }
      }
    }
    else
    {
      this.commandStrings[IFC_CMD] = null;
      this.commandStrings[NO_NAMEIF_CMD] = null;
      this.commandStrings[NO_SHUTDOWN_CMD] = null;
    }
    // If the base had no failover link, a state-address removal from this object is dropped.
    if (("no failover link".equals(baseCommands[LINK_SLOT])) && (delataCommands[STATE_IP_SLOT] != null) && (delataCommands[STATE_IP_SLOT].startsWith("no"))) {
      delataCommands[STATE_IP_SLOT] = null;
    }
    // When the LAN interface command changes, "no failover link" goes into slot 0, so it runs
    // before the new LAN interface line in slot 1. The base's link and state-address texts are
    // cleared so this object's versions always count as changed, and a "no failover link" in
    // LINK_SLOT is dropped.
    if ((delataCommands[LAN_INTERFACE_SLOT] != null) && (!delataCommands[LAN_INTERFACE_SLOT].equals(baseCommands[LAN_INTERFACE_SLOT])))
    {
      delataCommands[NO_LINK_SLOT] = this.commandStrings[NO_LINK_CMD];
      baseCommands[LINK_SLOT] = null;
      baseCommands[STATE_IP_SLOT] = null;
      if ("no failover link".equals(delataCommands[LINK_SLOT])) {
        delataCommands[LINK_SLOT] = null;
      }
    }
    // buildCommands never fills the MAC slots. They are set only when a named state interface
    // differs from the base's and its MAC pair equals the base's pair. The "no" form in slot 5
    // then runs before LINK_SLOT (6), and the re-add in slot 7 runs after it.
    delataCommands[MAC_NO_SLOT] = null;
    delataCommands[MAC_SLOT] = null;
    iface = getStateInterface();
    if ((iface != null) && ((iface instanceof FirewallInterface)) && (((FirewallInterface)iface).getNameIf() != null) && (((FirewallInterface)iface).getNameIf().length() > 0) && (baseObject != null) && (!iface.equals(baseObject.getStateInterface())))
    {
      String ident = ((FirewallInterface)iface).getIdentifier();
      FailoverMacPair fmp = getMacPair(ident);
      if ((fmp != null) && (fmp.equals(baseObject.getMacPair(ident))))
      {
        delataCommands[MAC_SLOT] = ("failover mac address " + fmp.getInterfaceId() + ' ' + fmp.getActiveMacAddress() + ' ' + fmp.getStandbyMacAddress());
        
        delataCommands[MAC_NO_SLOT] = ("no failover mac address " + fmp.getInterfaceId());
      }
    }
    // Called before any slot command is added, so its lines come right after the interface and
    // monitor lines.
    generateCommonDelta(test, v);
    FailoverGroups baseGroups = null;
    if (baseObject != null)
    {
      baseGroups = baseObject.failoverGroups;
      this.failoverGroups.generateGroupChanges(baseGroups, v);
    }
    boolean enabledFailoverFlag = false;
    // A change in group count, a missing base, or a change in LAN failover enablement turns
    // failover off through the slot, but only if the base had it on or there is no base. When this
    // object has failover on, a plain "failover" is added after all group deltas to turn it back
    // on.
    if ((baseGroups != null ? baseGroups.getGroupCount() : 0) != this.failoverGroups.getGroupCount() || (baseObject == null) || (baseObject.isLanFailoverEnabled() != isLanFailoverEnabled()))
    {
      if ((baseObject == null) || (baseObject.isEnableFOCheck())) {
        delataCommands[FAILOVER_SLOT_ROLE] = "no failover";
      } else {
        delataCommands[FAILOVER_SLOT_ROLE] = null;
      }
      if (isEnableFOCheck()) {
        enabledFailoverFlag = true;
      }
      // When LAN failover enablement changes and failover is off here, the group's trailing
      // "failover" command is dropped.
      if ((baseObject.isLanFailoverEnabled() != isLanFailoverEnabled()) && (!isEnableFOCheck())) {
        this.commandStrings[FAILOVER_CMD] = null;
      }
    }
    // The IPsec key removal is added explicitly, because an empty key leaves its slot null and
    // null slots are never emitted.
    if ((getIpSecKey().isEmpty()) && (!baseObject.getIpSecKey().isEmpty())) {
      addPlainLine("no failover ipsec pre-shared-key", v);
    }
    if ((baseObject.isLinkStateEnabled()) && (!isLinkStateEnabled())) {
      addPlainLine(new StringBuilder().append("no failover polltime link-state msec ").append(baseObject.getLinkStatePollTime()).toString(), v);
    }
    // A slot is emitted when this object's text is non-null and the base's text is null or
    // different. For example, base "failover lan unit primary" and this "failover lan unit
    // secondary" emits the latter with lanUnitResponseParser. A null text never produces a "no"
    // form here.
    for (int i = 0; i < delataCommands.length; i++) {
      if (((baseCommands[i] == null) || (!baseCommands[i].equals(delataCommands[i]))) && (delataCommands[i] != null)) {
        addCommandAt(delataCommands[i], i, v);
      }
    }
    // Walks backwards so that removing an element does not shift indices still to be visited.
    // Drops null entries and commands with blank text, including any added by the earlier steps.
    for (int i = v.size() - 1; i >= 0; i--)
    {
      CliCommand cc = v.elementAt(i);
      if (cc == null)
      {
        v.removeElementAt(i);
      }
      else
      {
        String cmd = cc.getCommandText();
        if ((cmd == null) || (cmd.trim().length() <= 0)) {
          v.removeElementAt(i);
        }
      }
    }
    super.generateDelta(test, v);
    this.failoverGroups.generateDelta(baseGroups, v);
    if (enabledFailoverFlag) {
      addPlainLine("failover", v);
    }
    // Without LAN failover, the commands from NO_LINK_CMD up to but not including LAN_UNIT_CMD are
    // cleared. That leaves only "no failover", the unit and LAN enable lines, and the final
    // failover entry.
    if (!isLanFailoverEnabled()) {
      for (int i = NO_LINK_CMD; i < LAN_UNIT_CMD; i++) {
        this.commandStrings[i] = null;
      }
    }
    // Recorded before the replication and cloud lines below, so those lines are not counted.
    this.commandCount = v.size();
    // Turning HTTP replication 2 off adds "no failover" and flags a reload; turning it on is
    // handled at the end of this method.
    if ((!isHttpReplicate2()) && (baseObject.isHttpReplicate2() != isHttpReplicate2()))
    {
      addLineDelta(v, "no failover");
      reloadRequired = 1;
    }
    // A set cloud unit emits "failover cloud unit VALUE" when it differs from the base. Clearing
    // the flag where the base had it set emits the "no" form with this object's value.
    if (isCloudUnitSet())
    {
      if (getCloudUnit() != baseObject.getCloudUnit())
      {
        addValueDeltaSimple(v, baseObject.getCloudUnit(), getCloudUnit(), "failover cloud unit " + getCloudUnit());
      }
    }
    else if ((!isCloudUnitSet()) && (baseObject.isCloudUnitSet() != isCloudUnitSet())) {
      addLineDelta(v, "no failover cloud unit " + getCloudUnit());
    }
    // With ports enabled, the control and probe values are emitted when changed. A blank probe
    // interface emits the probe line without "interface".
    if (isCloudPortEnabled())
    {
      if (getCloudPortControl() != baseObject.getCloudPortControl()) {
        addIntPairDelta(v, baseObject.getCloudPortControl(), getCloudPortControl(), "failover cloud port control " + getCloudPortControl());
      }
      if (getCloudPortProbe() != baseObject.getCloudPortProbe()) {
        addIntPairDelta(v, baseObject.getCloudPortProbe(), getCloudPortProbe(), "failover cloud port probe " + getCloudPortProbe());
      }
      if (getCloudPortInterface() != baseObject.getCloudPortInterface()) {
        if (getCloudPortInterface().equals("")) {
          addLineDelta(v, "failover cloud port probe " + getCloudPortProbe());
        } else {
          addValueDeltaSimple(v, baseObject.getCloudPortInterface(), getCloudPortInterface(), "failover cloud port probe " + getCloudPortProbe() + " interface " + getCloudPortInterface());
        }
      }
    }
    else if (!isCloudPortEnabled())
    {
      if ((getCloudPortControl() == baseObject.getCloudPortControl()) && (isCloudPortEnabled() != baseObject.isCloudPortEnabled())) {
        addLineDelta(v, "no failover cloud port control");
      }
      if ((getCloudPortProbe() == baseObject.getCloudPortProbe()) && (isCloudPortEnabled() != baseObject.isCloudPortEnabled())) {
        addLineDelta(v, "no failover cloud port probe");
      }
    }
    // With the defaults this gives "failover polltime 5 holdtime 15".
    if (isPolltimeEnabled())
    {
      if ((getPolltime() != baseObject.getPolltime()) || (getPollHoldTime() != baseObject.getPollHoldTime())) {
        addLineDelta(v, "failover polltime " + getPolltime() + " holdtime " + getPollHoldTime());
      }
    }
    else if ((!isPolltimeEnabled()) && (baseObject.isPolltimeEnabled() != isPolltimeEnabled())) {
      addLineDelta(v, "no failover polltime");
    }
    if (isCloudPeerEnabled())
    {
      if ((!getCloudPeerIp().equals(baseObject.getCloudPeerIp())) || (getCloudPeerPort() != baseObject.getCloudPeerPort())) {
        addLineDelta(v, "failover cloud peer ip " + getCloudPeerIp() + " port " + getCloudPeerPort());
      }
    }
    else if ((!isCloudPeerEnabled()) && (baseObject.isCloudPeerEnabled() != isCloudPeerEnabled())) {
      addLineDelta(v, "no failover cloud peer");
    }
    // With authentication on, the IDs are emitted when changed and an unencrypted key goes out as
    // is. An encrypted key is emitted, with " encrypt" appended, only when the encryption flag
    // itself changes.
    if (isCloudAuthEnabled())
    {
      if (getCloudAuthApplicationId() != baseObject.getCloudAuthApplicationId()) {
        addValueDeltaSimple(v, baseObject.getCloudAuthApplicationId(), getCloudAuthApplicationId(), "failover cloud authentication application-id " + getCloudAuthApplicationId());
      }
      if (getCloudAuthDirectoryId() != baseObject.getCloudAuthDirectoryId()) {
        addValueDeltaSimple(v, baseObject.getCloudAuthDirectoryId(), getCloudAuthDirectoryId(), "failover cloud authentication directory-id " + getCloudAuthDirectoryId());
      }
      if (!isCloudAuthEncrypted())
      {
        if (getCloudAuthKey() != baseObject.getCloudAuthKey()) {
          addValueDeltaSimple(v, baseObject.getCloudAuthKey(), getCloudAuthKey(), "failover cloud authentication key " + getCloudAuthKey());
        }
      }
      else if (isCloudAuthEncrypted() != baseObject.isCloudAuthEncrypted()) {
        flagDeltaSimple(v, baseObject.isCloudAuthEncrypted(), isCloudAuthEncrypted(), "failover cloud authentication key " + getCloudAuthKey() + " encrypt");
      }
    }
    else if ((!isCloudAuthEnabled()) && (this.cloudAuthEnabled != baseObject.isCloudAuthEnabled()))
    {
      if (getCloudAuthApplicationId().equals(baseObject.getCloudAuthApplicationId())) {
        addLineDelta(v, "no failover cloud authentication application-id");
      }
      if (getCloudAuthDirectoryId().equals(baseObject.getCloudAuthDirectoryId())) {
        addLineDelta(v, "no failover cloud authentication directory-id");
      }
      if (getCloudAuthKey().equals(baseObject.getCloudAuthKey())) {
        addLineDelta(v, "no failover cloud authentication key");
      }
    }
    if (isCloudSubscriptionEnabled())
    {
      if (getCloudSubscriptionId() != baseObject.getCloudSubscriptionId()) {
        addValueDeltaSimple(v, baseObject.getCloudSubscriptionId(), getCloudSubscriptionId(), "failover cloud subscription-id " + getCloudSubscriptionId());
      }
    }
    else if ((!isCloudSubscriptionEnabled()) && (getCloudSubscriptionId().equals(baseObject.getCloudSubscriptionId())) && (isCloudSubscriptionEnabled() != baseObject.isCloudSubscriptionEnabled())) {
      addLineDelta(v, "no failover cloud subscription-id");
    }
    // Turning HTTP replication 2 back on emits "failover" through the flag delta and flags a
    // reload.
    if ((isHttpReplicate2()) && (isHttpReplicate2() != baseObject.isHttpReplicate2()))
    {
      flagDeltaSimple(v, baseObject.isHttpReplicate2(), isHttpReplicate2(), "failover");
      reloadRequired = 1;
    }
  }
  
  // Returns false when LAN failover is on with no LAN standby IP, when there is no base, or when
  // failover is off here. Otherwise returns true if the primary role flipped, LAN enablement
  // changed, or the base had failover off; a primary base with a non-primary object gives true and
  // sets roleChanged.
  public boolean needsFailoverReload(FailoverData baseObject)
  {
    if ((this.lanStandbyIP == null) && (isLanFailoverEnabled())) {
      return false;
    }
    if (baseObject == null) {
      return false;
    }
    if (!this.enableFOCheck) {
      return false;
    }
    this.roleChanged = (baseObject.isPrimaryRole() != isPrimaryRole());
    if (this.roleChanged) {
      return true;
    }
    if (baseObject.isLanFailoverEnabled() != isLanFailoverEnabled()) {
      return true;
    }
    if (!baseObject.enableFOCheck) {
      return true;
    }
    return false;
  }
  
  // Returns an error message, or null when the address is acceptable or absent. The extra checks
  // apply to IPv6 only.
  public static String validateFailoverAddress(IpAddress ipa)
  {
    if (ipa == null) {
      return null;
    }
    if (ipa.isAnyAddress()) {
      return "Must not be a wild-card address.";
    }
    if (ipa.isIPv6())
    {
      if (ipa.isLoopback()) {
        return "Must not be a loopback address.";
      }
      if (ipa.isMulticast()) {
        return "Must not be a multicast address.";
      }
      if (ipa.isUnspecified()) {
        return "Must not be an IPv4-Compatible IPv6 address.";
      }
      if (ipa.isIPv4Mapped()) {
        return "Must not be an IPv4-Mapped IPv6 address.";
      }
    }
    return null;
  }
  
  public static String validateSubnetMask(SubnetMask sm)
  {
    if (sm == null) {
      return null;
    }
    if (sm.isAllOnes()) {
      return "Must not be the host mask: " + sm.toString();
    }
    if (sm.isAllZeros()) {
      return "Must not be the any mask: " + sm.toString();
    }
    if (!sm.isValid()) {
      return sm.toString() + " is illegal.  Some high order bits must be on and contiguous while all remaining low order bits must be off.";
    }
    return null;
  }
  
  public static String validateSecondaryAddress(IpAddress pip, SubnetMask sm, IpAddress sec)
  {
    if ((sec == null) || (sec.isEmpty())) {
      return null;
    }
    if (pip.equalsAddress(sec)) {
      return "May not have the same value, " + pip + ", as the Primary IP address.";
    }
    if (pip.isIPv6())
    {
      if (pip.isLinkLocal())
      {
        if (!sec.isLinkLocal()) {
          return "Must be a link-local address when the active IP address is a link-local address.";
        }
      }
      else if (!IpAddress.sameNetworkBits(pip, sm.getPrefixLength(), sec, sm.getPrefixLength())) {
        return "Must be in the same subnet (" + pip.applyMask(sm) + ") as the Primary IP address, " + pip + "/" + sm.toString() + ".";
      }
    }
    else
    {
      IpAddress lowAddr = pip.networkAddress(sm);
      IpAddress highAddr = pip.broadcastAddress(sm);
      if ((!lowAddr.equalsAddress(sec.networkAddress(sm))) || (!highAddr.equalsAddress(sec.broadcastAddress(sm))) || (lowAddr.equalsAddress(sec)) || (highAddr.equalsAddress(sec))) {
        return "Secondary IP must be in the range, " + pip.firstHost(sm) + " to " + pip.lastHost(sm) + ", of the Primary IP address, " + pip + ", with IP subnet mask, " + sm + ".";
      }
    }
    return null;
  }
  
  // Cascades to both interfaces and to every group, so the whole tree starts clean.
  @Override
  public void resetModified()
  {
    super.resetModified();
    if (this.lanInterface != null) {
      this.lanInterface.resetModified();
    }
    if (this.stateInterface != null) {
      this.stateInterface.resetModified();
    }
    this.failoverGroups.resetModified();
  }
  
  // Compares settings field by field, then calls super.equals. This method does not compare the
  // keys, hexKey, lanFailoverFlag, link state, cloud settings, the interfaces themselves or the
  // groups. It does compare the generated commandStrings, so the result depends on earlier
  // generateDelta calls.
  @Override
  public boolean equals(Object t)
  {
    if ((t == null) || (!(t instanceof FailoverData))) {
      return false;
    }
    FailoverData other = (FailoverData)t;
    if (this.enableFOCheck != other.enableFOCheck) {
      return false;
    }
    if (!this.lanVlanId.equals(other.lanVlanId)) {
      return false;
    }
    if (!this.lanIfcName.equals(other.lanIfcName)) {
      return false;
    }
    if (!equalsNullable(this.lanActiveIP, other.lanActiveIP)) {
      return false;
    }
    if (!equalsNullable(this.lanSubnet, other.lanSubnet)) {
      return false;
    }
    if (!equalsNullable(this.lanStandbyIP, other.lanStandbyIP)) {
      return false;
    }
    if (!this.stateVlanId.equals(other.stateVlanId)) {
      return false;
    }
    if (!this.stateIfcName.equals(other.stateIfcName)) {
      return false;
    }
    if (!equalsNullable(this.stateActiveIP, other.stateActiveIP)) {
      return false;
    }
    if (!equalsNullable(this.stateSubnet, other.stateSubnet)) {
      return false;
    }
    if (!equalsNullable(this.stateStandbyIP, other.stateStandbyIP)) {
      return false;
    }
    if (isHttpReplicate() != other.isHttpReplicate()) {
      return false;
    }
    if (!this.unitPollTime.equals(other.unitPollTime)) {
      return false;
    }
    if (!this.unitHoldTime.equals(other.unitHoldTime)) {
      return false;
    }
    if (!this.preemptDelayTime.equals(other.preemptDelayTime)) {
      return false;
    }
    if (!Arrays.equals(this.interfaceCLIs, other.interfaceCLIs)) {
      return false;
    }
    if (!Arrays.equals(this.monitoredCLIs, other.monitoredCLIs)) {
      return false;
    }
    if (!Arrays.equals(this.commandStrings, other.commandStrings)) {
      return false;
    }
    if (isStandbyConfigLock() != other.isStandbyConfigLock()) {
      return false;
    }
    if (isWaitDisable() != other.isWaitDisable()) {
      return false;
    }
    if (!super.equals(other)) {
      return false;
    }
    return true;
  }

  // First refreshes interfaceCLIs and monitoredCLIs on this object. Then it gives the copy its own
  // arrays and a deep copy of the groups, owned by the copy. The two interface references stay
  // shared until updateReferences runs.
  @Override
  public Object clone()
  {
    refreshInterfaceCommands();
    FailoverData retVal = (FailoverData)super.clone();
    if (this.interfaceCLIs != null) {
      retVal.interfaceCLIs = ((String[])this.interfaceCLIs.clone());
    }
    if (this.monitoredCLIs != null) {
      retVal.monitoredCLIs = ((String[])this.monitoredCLIs.clone());
    }
    retVal.failoverGroups = ((FailoverGroups)this.failoverGroups.clone());
    retVal.failoverGroups.setOwner(retVal);
    
    return retVal;
  }
  
  // Rebinds the LAN and state interfaces by display name in the firewall or system owner; each
  // field takes whatever lookupItem returns for that name.
  @Override
  public void updateReferences()
  {
    ConfigNode owner = (getOwner() instanceof Firewall) ? getFirewall() : getSystem();
    if (this.lanInterface != null) {
      this.lanInterface = owner.lookupItem(this.lanInterface.getDisplayNameRaw());
    }
    if (this.stateInterface != null) {
      this.stateInterface = owner.lookupItem(this.stateInterface.getDisplayNameRaw());
    }
  }
  
  public void addResetLine(Vector<CliCommand> v)
  {
    addPlainLine("failover reset", v);
  }
  
  // Exposes the LAN interface to REST as an interface reference; the conditional returns the same
  // value in both cases.
  @JsonProperty("lanFoInterface")
  @ConfigAttribute(kind=ObjectKind.INTERFACE)
  public AbstractDMObject getLanFoInterface()
  {
    InterfaceBase tmp = getLanInterface();
    return tmp == null ? null : tmp;
  }
  
  // The argument must be an InterfaceBase or null; anything else throws ClassCastException.
  @JsonProperty("lanFoInterface")
  public void setLanFoInterface(AbstractDMObject t)
  {
    setLanInterface((InterfaceBase)t);
  }
  
  @JsonProperty("stateFoInterface")
  @ConfigAttribute(kind=ObjectKind.INTERFACE)
  public AbstractDMObject getStateFoInterface()
  {
    InterfaceBase tmp = getStateInterface();
    return tmp == null ? null : tmp;
  }
  
  @JsonProperty("stateFoInterface")
  public void setStateFoInterface(AbstractDMObject t)
  {
    setStateInterface((InterfaceBase)t);
  }
  
  @Override
  public ObjectKind getKind()
  {
    return ObjectKind.FAILOVER_SETUP;
  }
  
  // There is no per-object REST key.
  @Override
  public String getDMObjectKeyForRestApi()
  {
    return null;
  }
  
  @JsonProperty(value="unitPollTimeUnit", required=true)
  public String getUnitPollTimeUnitName()
  {
    return toUnitName(getUnitPollTimeUnitCode());
  }
  
  // Unknown unit names are rejected with JsonMappingException before parseUnitCode runs.
  @JsonProperty(value="unitPollTimeUnit", required=true)
  public void setUnitPollTimeUnitName(String unitName)
    throws JsonMappingException
  {
    if (!isValidUnitName(unitName)) {
      throw new JsonMappingException("Invalid input.");
    }
    setUnitPollTimeUnitCode(parseUnitCode(unitName));
  }
  
  @JsonProperty(value="unitHoldTimeUnit", required=true)
  public String getUnitHoldTimeUnitName()
  {
    return toUnitName(getUnitHoldTimeUnitCode());
  }
  
  @JsonProperty(value="unitHoldTimeUnit", required=true)
  public void setUnitHoldTimeUnitName(String unitName)
    throws JsonMappingException
  {
    if (!isValidUnitName(unitName)) {
      throw new JsonMappingException("Invalid input.");
    }
    setUnitHoldTimeUnitCode(parseUnitCode(unitName));
  }
  
  // Builds one summary per interface of the current device, in the device's order.
  public InterfaceSummary[] getInterfaceViews()
  {
    FirewallInterface[] set = AsdmMainWindow.getFirePowerDevice().getAllInterfaces();
    InterfaceSummary[] itm = new InterfaceSummary[set.length];
    for (int i = 0; i < set.length; i++) {
      itm[i] = new InterfaceSummary(set[i]);
    }
    return itm;
  }
  
  // The array is sized from getMacPairCount and filled by iterating the store, so both must agree
  // on the number of pairs.
  public FailoverMacPair[] getMacPairs()
  {
    FailoverMacPair[] retVal = new FailoverMacPair[getMacPairCount()];
    int i = 0;
    Iterator iterator = getMacPairStore().getAll().iterator();
    while (iterator.hasNext())
    {
      retVal[i] = ((FailoverMacPair)iterator.next());
      i++;
    }
    return retVal;
  }
  
  // Copies the core settings through the setters, so only fields that differ mark this object
  // modified; the unit codes use the silent setters. Cloud settings, groups, the preempt delay,
  // link state and several flags are not copied.
  public void copyFrom(FailoverData other)
  {
    setEnableFOCheck(other.isEnableFOCheck());
    setSecretKey(other.getSecretKey());
    setIpSecKey(other.getIpSecKey());
    setHexKey(other.isHexKey());
    setLanInterface(other.getLanInterface());
    setLanIfcName(other.getLanIfcName());
    setLanActiveIP(other.getLanActiveIP());
    setLanStandbyIP(other.getLanStandbyIP());
    setLanSubnet(other.getLanSubnet());
    setPrimaryRole(other.isPrimaryRole());
    setSecondaryRole(other.isSecondaryRole());
    setStateInterface(other.getStateInterface());
    setStateIfcName(other.getStateIfcName());
    setStateActiveIP(other.getStateActiveIP());
    setStateStandbyIP(other.getStateStandbyIP());
    setStateSubnet(other.getStateSubnet());
    setHttpReplicate(other.isHttpReplicate());
    setReplicateRate(other.getReplicateRate());
    setFailedInterfacePercentage(other.getFailedInterfacePercentage());
    setPercentageMode(other.isPercentageMode());
    setFailedInterfaceNumber(other.getFailedInterfaceNumber());
    setNumberMode(other.isNumberMode());
    setUnitPollTime(other.getUnitPollTime());
    setUnitPollTimeUnitCode(other.getUnitPollTimeUnitCode());
    setUnitHoldTime(other.getUnitHoldTime());
    setUnitHoldTimeUnitCode(other.getUnitHoldTimeUnitCode());
    setMonitoredPollTime(other.getMonitoredPollTime());
    setPollTimeUnit(other.getMonitoredPollTimeUnit());
    setInterfaceHoldTime(other.getInterfaceHoldTime());
  }
  
  public String validateIpAddressAndMask(IpAddress ipa, SubnetMask sm)
  {
    if ((ipa == null) || (sm == null) || (ipa.isIPv6())) {
      return null;
    }
    IpAddress lowAddr = ipa.networkAddress(sm);
    IpAddress highAddr = ipa.broadcastAddress(sm);
    if (lowAddr.equalsAddress(ipa))
    {
      String msg = "The IP address may not have the same value as its network address, " + ipa.toString() + ", for the subnet mask " + sm.toString();
      return msg;
    }
    if (highAddr.equalsAddress(ipa))
    {
      String msg = "The IP address may not have the same value as its broadcast address, " + ipa.toString() + ", for the subnet mask " + sm.toString();
      return msg;
    }
    return null;
  }
  
  // Checks the failover addresses against every IPv6 address of conf. Equal primaries or standbys
  // fail; then overlap is tested on the shorter of the two prefixes, so a failover /64 against an
  // interface /48 compares the first 48 bits. Stops at the first conflict, adding one error entry.
  private boolean validateInterfaceAddresses(FirewallInterface conf, String ifcIdentifer, String ifcName, ErrorResponse errors, IpAddress activeIP, IpAddress standbyIP, SubnetMask lanSubnetMask)
  {
    for (Ipv6InterfaceAddress ipv6Addr : conf.ipv6Config.getAddressSet())
    {
      IpAddress interfaceActivePrimary = ipv6Addr.getPrimaryAddress();
      if (activeIP.equalsAddress(interfaceActivePrimary))
      {
        errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", "Failover interface may not have the same Primary IP address as the " + ifcIdentifer + (ifcName != null ? new StringBuilder().append(" interface").append(ifcName.length() > 0 ? " named " + ifcName : "").append(" with").toString() : "") + " Primary IP address " + interfaceActivePrimary + ".\n");
        
        return false;
      }
      if (standbyIP.equalsAddress(interfaceActivePrimary))
      {
        errors.addErrorEntry("Error", "FAILOVER-15", "lanStandIP", "Failover interface may not have the same Secondary IP address as the " + ifcIdentifer + (ifcName != null ? new StringBuilder().append(" interface").append(ifcName.length() > 0 ? " named " + ifcName : "").append(" with").toString() : "") + " Primary IP address " + interfaceActivePrimary + ".\n");
        
        return false;
      }
      if (ipv6Addr.getStandbyAddress() != null)
      {
        IpAddress interfaceActiveStandby = ipv6Addr.getStandbyAddress();
        if (activeIP.equalsAddress(interfaceActiveStandby))
        {
          errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", "Failover interface may not have the same Primary IP address as the " + ifcIdentifer + (ifcName != null ? new StringBuilder().append(" interface").append(ifcName.length() > 0 ? " named " + ifcName : "").append(" with").toString() : "") + " Secondary IP address " + interfaceActiveStandby + ".\n");
          
          return false;
        }
        if (standbyIP.equalsAddress(interfaceActiveStandby))
        {
          errors.addErrorEntry("Error", "FAILOVER-15", "lanStandIP", "Failover interface may not have the same Secondary IP address as the " + ifcIdentifer + (ifcName != null ? new StringBuilder().append(" interface").append(ifcName.length() > 0 ? " named " + ifcName : "").append(" with").toString() : "") + " Secondary IP address " + interfaceActiveStandby + ".\n");
          
          return false;
        }
      }
      int interfaceSubnetPrefixLength = ipv6Addr.getPrefixLength();
      int compareTo = Math.min(lanSubnetMask.getPrefixLength(), interfaceSubnetPrefixLength);
      if (IpAddress.sameNetworkBits(activeIP, compareTo, interfaceActivePrimary, compareTo))
      {
        errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", "Failover interface Primary IP address may not overlap the subnet (" + interfaceActivePrimary.applyPrefix(interfaceSubnetPrefixLength) + ") of the " + ifcIdentifer + (ifcName != null ? new StringBuilder().append(" interface").append(ifcName.length() > 0 ? " named " + ifcName : "").append(" with").toString() : "") + " Primary IP address " + interfaceActivePrimary + "/" + interfaceSubnetPrefixLength + ".\n");
        
        return false;
      }
    }
    return true;
  }
  
  private boolean validateSubnetRange(IpAddress lowAddr, IpAddress highAddr, IpAddress otherIP, SubnetMask otherMask, String otherKind, String otherIfc, ErrorResponse errors)
  {
    if ((otherIP == null) || (otherMask == null)) {
      return true;
    }
    IpAddress otherLowAddr = otherIP.networkAddress(otherMask);
    IpAddress otherHighAddr = otherIP.broadcastAddress(otherMask);
    if ((lowAddr.equalsAddress(otherLowAddr)) && (highAddr.equalsAddress(otherHighAddr)))
    {
      errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", "Failover interface may not have the same IP subnet range, " + lowAddr + " to " + highAddr + ", as the " + otherKind + (otherIfc != null ? new StringBuilder().append(" interface").append(otherIfc.length() > 0 ? " named " + otherIfc : "").append(" with").toString() : "") + " IP address " + otherIP + ".\n");
      
      return false;
    }
    if ((otherHighAddr.isLessThan(lowAddr)) || (highAddr.isLessThan(otherLowAddr))) {
      return true;
    }
    errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", "Failover interface range, " + lowAddr + " to " + highAddr + ", may not overlap the IP subnet range, " + otherLowAddr + " to " + otherHighAddr + ", of the " + otherKind + (otherIfc != null ? new StringBuilder().append(" interface").append(otherIfc.length() > 0 ? " named " + otherIfc : "").append(" with").toString() : "") + " IP address " + otherIP + " and subnet mask " + otherMask + ".");
    
    return false;
  }
  
  // ll must not be null. The checks apply only when an interface is selected; the limit of 48
  // equals MAX_LOGICAL_NAME_LENGTH.
  public String validateLogicalName(InterfaceBase fe, String ll)
  {
    boolean logicalNameProvided = (ll.length() > 0);
    if ((fe != null) && (!logicalNameProvided)) {
      return "If a interface is selected, then an interface logical name must be supplied.";
    }
    if ((fe != null) && (ll.length() > 48)) {
      return "Interface Logical Name exceed the limit of 48";
    }
    return null;
  }
  
  // Validates either the LAN settings (lan true) or the state settings, using FAILOVER-1x codes
  // for the LAN and FAILOVER-2x for the state link. The checks run in a fixed order, and the first
  // failure adds one entry and returns false. Warnings also return false.
  public boolean validateFailoverInterface(boolean lan, FailoverData baseObject, ErrorResponse errors, boolean viaCfg)
  {
    InterfaceBase fe = lan ? getLanInterface() : getStateInterface();
    // When no device is present, isInterfaceInUse reports true, so validation fails here even with
    // no interface selected.
    if (isInterfaceInUse(fe))
    {
      errors.addErrorEntry("Error", lan ? "FAILOVER-12" : "FAILOVER-22", lan ? "lanFoInterface" : "stateFoInterface", "Interface " + fe + " is already in use and cannot be used for " + (lan ? "LAN failover." : "state failover."));
      
      return false;
    }
    String ll = lan ? getLanIfcName() : getStateIfcName();
    
    IpAddress activeIP = lan ? getLanActiveIP() : getStateActiveIP();
    IpAddress standbyIP = lan ? getLanStandbyIP() : getStateStandbyIP();
    SubnetMask mask = lan ? getLanSubnet() : getStateSubnet();
    
    if ((ll.length() > 0) && (ll.indexOf(" ") != -1))
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-13", "lanIFCName", "Interface logical name may not contain spaces");
      } else {
        errors.addErrorEntry("Error", "FAILOVER-23", "stateIFCName", "Interface logical name may not contain spaces");
      }
      return false;
    }
    // REST calls skip the name-clash check and the overlap scan against device interfaces.
    boolean self = RestUtils.isRestCall();
    
    if ((!self) && (AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(ll) != null))
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-13", "lanIFCName", "Another interface is already using the name.");
      } else {
        errors.addErrorEntry("Error", "FAILOVER-23", "stateIFCName", "Another interface is already using the name.");
      }
      return false;
    }
    String sip = validateFailoverAddress(activeIP);
    if (sip != null)
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", sip);
      } else {
        errors.addErrorEntry("Error", "FAILOVER-24", "stateActiveIP", sip);
      }
      return false;
    }
    sip = validateFailoverAddress(standbyIP);
    if (sip != null)
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-15", "lanStandbyIP", sip);
      } else {
        errors.addErrorEntry("Error", "FAILOVER-25", "stateStandbyIP", sip);
      }
      return false;
    }
    sip = validateSubnetMask(mask);
    if (sip != null)
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-16", "lanSubnet", sip);
      } else {
        errors.addErrorEntry("Error", "FAILOVER-26", "stateSubnet", sip);
      }
      return false;
    }
    sip = validateIpAddressAndMask(activeIP, mask);
    if (sip != null)
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-14", "lanActvieIP", sip);
      } else {
        errors.addErrorEntry("Error", "FAILOVER-24", "stateActiveIP", sip);
      }
      return false;
    }
    sip = validateIpAddressAndMask(standbyIP, mask);
    if (sip != null)
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-15", "lanStandbyIP", sip);
      } else {
        errors.addErrorEntry("Error", "FAILOVER-25", "stateStandbyIP", sip);
      }
      return false;
    }
    // Without an interface, the remaining completeness and overlap checks are skipped.
    if (fe == null) {
      return true;
    }
    sip = validateLogicalName(fe, ll);
    if (sip != null)
    {
      if (lan) {
        errors.addErrorEntry("Error", "FAILOVER-13", "lanIFCName", sip);
      } else {
        errors.addErrorEntry("Error", "FAILOVER-23", "stateIFCName", sip);
      }
      return false;
    }
    boolean logicalNameProvided = ll.length() > 0;
    boolean activeProvided = activeIP != null;
    boolean maskProvided = mask != null;
    boolean standbyProvided = standbyIP != null;
    
    String code = null;
    String errName = null;
    // If either address is given, the first missing item, checked in the order name, active,
    // standby, mask, picks the code and field.
    if ((fe != null) && ((activeProvided) || (standbyProvided))) {
      if (!logicalNameProvided)
      {
        code = lan ? "FAILOVER-13" : "FAILOVER-23";
        errName = lan ? "lanIFCName" : "stateIFCName";
      }
      else if (!activeProvided)
      {
        code = lan ? "FAILOVER-14" : "FAILOVER-24";
        errName = lan ? "lanActiveIP" : "stateActiveIP";
      }
      else if (!standbyProvided)
      {
        code = lan ? "FAILOVER-15" : "FAILOVER-25";
        errName = lan ? "lanStandbyIP" : "stateStandbyIP";
      }
      else if (!maskProvided)
      {
        code = lan ? "FAILOVER-16" : "FAILOVER-26";
        errName = lan ? "lanSubnet" : "stateSubnet";
      }
    }
    if (code != null)
    {
      errors.addErrorEntry("Error", code, errName, "If either of the Primary IP address or Secondary IP address is specified, then both must be specified along with their subnet mask (or prefix length) and the interface logical name.");
      
      return false;
    }
    if ((activeIP != null) && (mask != null) && (standbyIP != null))
    {
      sip = validateSecondaryAddress(activeIP, mask, standbyIP);
      if (sip != null)
      {
        if (lan) {
          errors.addErrorEntry("Error", "FAILOVER-15", "lanStandbyIP", sip);
        } else {
          errors.addErrorEntry("Error", "FAILOVER-25", "stateStandbyIP", sip);
        }
        return false;
      }
    }
    // Reached only with a logical name and no addresses, because partial address sets were
    // rejected above. For the state link, or with failover off, this is a Warning; for the LAN
    // with failover on it is an Error on the active IP.
    if ((activeProvided) || (standbyProvided) || (logicalNameProvided)) {
      if ((!activeProvided) || (!maskProvided) || (!standbyProvided) || (!logicalNameProvided))
      {
        String message = "Failover requires an Primary IP address, a Secondary IP address, their subnet mask (or prefix length), a physical interface, and an interface name, but some of these are missing.";
        if ((!isEnableFOCheck()) || (!lan))
        {
          errors.addErrorEntry("Warning", "FAILOVER-14", "lanActiveIP", message);
          
          return false;
        }
        String code2 = null;
        String field2 = null;
        if (!logicalNameProvided)
        {
          code2 = "FAILOVER-13";
          field2 = "lanIFCName";
        }
        else if (!activeProvided)
        {
          code2 = "FAILOVER-14";
          field2 = "lanActiveIP";
        }
        else if (!standbyProvided)
        {
          code2 = "FAILOVER-16";
          field2 = "lanSubnet";
        }
        if (code2 != null)
        {
          errors.addErrorEntry("Error", code2, field2, message);
          
          return false;
        }
      }
    }
    // On a device in normal state, the failover subnet is checked against every port: IPv6
    // non-link-local addresses through validateInterfaceAddresses and IPv4 through
    // validateSubnetRange. Otherwise only an IPv4 subnet is checked, against the management
    // address.
    if ((activeIP != null) && (mask != null) && (standbyIP != null)) {
      if (!self)
      {
        IpAddress lowAddr = null;
        IpAddress highAddr = null;
        if (!activeIP.isIPv6())
        {
          lowAddr = activeIP.networkAddress(mask);
          highAddr = activeIP.broadcastAddress(mask);
        }
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (firewall.isNormalState())
        {
          for (FirewallInterface itm : firewall.copyPorts())
          {
            if (itm != null)
            {
              String ifcIdentifer = itm.getIdentifier();
              String ifcName = itm.getNameIf();
              if (ifcName == null) {
                ifcName = "";
              }
              if (ifcIdentifer != null) {
                if (activeIP.isIPv6())
                {
                  if (!activeIP.isLinkLocal())
                  {
                    boolean success = validateInterfaceAddresses(itm, ifcIdentifer, ifcName, errors, activeIP, standbyIP, mask);
                    if (!success) {
                      return false;
                    }
                  }
                }
                else
                {
                  boolean success = validateSubnetRange(lowAddr, highAddr, itm.getEffectiveAddress(), itm.getIpMaskOrDefault(), ifcIdentifer, ifcName, errors);
                  if (!success) {
                    return false;
                  }
                }
              }
            }
          }
        }
        else if (!activeIP.isIPv6())
        {
          boolean success = validateSubnetRange(lowAddr, highAddr, firewall.getIpAddress(), firewall.getIpMask(), "management", null, errors);
          if (!success) {
            return false;
          }
        }
      }
    }
    return true;
  }
  
  // Checks run in this order: a LAN interface is required when failover is on, a named interface
  // is refused, then the shared interface checks run, then a role is required unless a legacy
  // platform has no LAN interface.
  public boolean validateLanFailover(FailoverData baseObject, ErrorResponse errors, boolean viaCfg)
  {
    InterfaceBase fe = getLanInterface();
    if ((this.enableFOCheck) && (fe == null))
    {
      errors.addErrorEntry("Error", "FAILOVER-11", "lanInterface", "A LAN interface must be selected if LAN failover is enabled.");
      
      return false;
    }
    if ((fe != null) && (fe.getNameIf() != null))
    {
      errors.addErrorEntry("Error", "FAILOVER-12", "lanFoInterface", "A named interface cannot be used for LAN failover.");
      
      return false;
    }
    boolean success = validateFailoverInterface(true, baseObject, errors, viaCfg);
    if (!success) {
      return false;
    }
    if ((getLanInterface() == null) && (Firewall.isLegacyFailoverPlatform())) {
      return true;
    }
    if ((this.enableFOCheck) && (!isPrimaryRole()) && (!isSecondaryRole()))
    {
      errors.addErrorEntry("Error", "FAILOVER-17", "isLANInterfacePreferredPrimary", "Either a primary or secondary preferred role must be selected if LAN failover is enabled.");
      
      return false;
    }
    return true;
  }
  
  // Returns null during REST calls, when feature 60 is off, or when the device has no data
  // interfaces.
  public FirewallInterface[] getAvailableInterfaces()
  {
    FirewallInterface[] interfaces = null;
    Firewall firewall = Boolean.valueOf(RestUtils.isRestCall()).booleanValue() ? null : (Firewall)RestUtils.getFirewallInstance();
    if ((firewall != null) && (firewall.isFeatureEnabled(60)))
    {
      interfaces = firewall.getDataInterfaces();
      if (interfaces.length == 0) {
        interfaces = null;
      }
    }
    return interfaces;
  }
  
  // A state logical name equal to a data interface's nameif produces a warning, but only when the
  // name differs from the base's. With failover groups present, a change in HTTP replication also
  // produces a warning. Both warnings return false, like errors.
  public boolean validateStateFailover(FailoverData baseObject, ErrorResponse errors, boolean viaCfg)
  {
    boolean hasConflict = false;
    String sfName = getStateIfcName();
    FirewallInterface[] fes = getAvailableInterfaces();
    if (fes != null) {
      for (int i = 0; i < fes.length; i++)
      {
        FirewallInterface fe = fes[i];
        if ((fe != null) && (sfName.equals(fe.getNameIf())))
        {
          hasConflict = true;
          break;
        }
      }
    }
    boolean success = validateFailoverInterface(false, baseObject, errors, viaCfg);
    if (!success) {
      return false;
    }
    if ((hasConflict) && ((baseObject == null) || (!sfName.equals(baseObject.getStateIfcName()))))
    {
      String message = "Using the regular data interface named " + sfName + " as a state failover interface is not a recommended configuration due to security" + " and performance concerns.  If no other configuration references this regular data interface, the " + AsdmDeviceUtils.getModelName() + " may convert the data interface to a strictly failover state interface and any failover" + " MAC address of " + sfName + " may be removed.";
      
      errors.addErrorEntry("Warning", "FAILOVER-23", "stateIFCName", message);
      
      return false;
    }
    if ((getGroupCount() != 0) && (baseObject.isHttpReplicate() != isHttpReplicate()))
    {
      String message = "The global changes to HTTP replication have no effect on Primary/Primary failover, but configuration changes will be submitted to the device anyway.\n";
      
      errors.addErrorEntry("Warning", "FAILOVER-27", "httpReplicate", message);
      
      return false;
    }
    return true;
  }
  
  // Runs the key checks, then LAN failover, the check that both roles are not set, state failover,
  // the LAN and state cross-checks, and finally the replication rate. The first failure returns
  // false.
  public boolean validateKeysAndInterfaces(FailoverData baseObject, ErrorResponse errors, boolean viaCfg)
  {
    String tmpSKey = getSecretKey();
    
    AsdmMainWindow.getFirePowerDevice().matchesModelCode(241);
    if ((!tmpSKey.isEmpty()) && (!getIpSecKey().isEmpty()))
    {
      errors.addErrorEntry("Error", "FAILOVER-3", "ipSecKey", "The shared key and the IPsec preshared key can not be configured concurrently");
      
      return false;
    }
    boolean self = RestUtils.isRestCall();
    
    // The passphrase settings come from the current REST context or from the device.
    MasterPassphrase conf = (self ? ApiStartup.getInstance().getContextManager().getCurrentContext() : AsdmMainWindow.getFirePowerDevice()).getSettingsBlock();
    // Applies with failover on, no shared key and feature 165 enabled. An existing key is an
    // error. Otherwise, unless a previous key exists, the passphrase is loaded if needed, and a
    // null or non-empty passphrase is an error.
    if ((this.enableFOCheck) && (tmpSKey.isEmpty()) && (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(165)))
    {
      if (conf.hasKey())
      {
        errors.addErrorEntry("Error", "FAILOVER-4", "ipSecKey", "The shared key and the IPsec preshared key can not be configured concurrently");
        
        return false;
      }
      if (!conf.hasPreviousKey())
      {
        if (conf.getPassphrase() == null) {
          AsdmDeviceUtils.ensurePassphrase(conf);
        }
        if (conf.getPassphrase() == null)
        {
          errors.addErrorEntry("Error", "FAILOVER-5", "ipSecKey", "Did not determine if a master passphrase exists.  A failover shared key would be needed to protect passphrase changes from being sent as plain text over the failover command connection.");
          
          return false;
        }
        if (conf.getPassphrase().length() > 0)
        {
          errors.addErrorEntry("Error", "FAILOVER-4", "ipSecKey", "A failover shared key must be entered to protect master passphrase changes from being sent as plain text over the failover command connection.");
          
          return false;
        }
      }
    }
    // A positive failedInterfaces count blocks turning failover on when the base has it off:
    // FAILOVER-6 when the settings hold a key, otherwise FAILOVER-7.
    if ((this.failedInterfaces > 0) && (this.enableFOCheck) && (!baseObject.isEnableFOCheck()) && (conf.hasKey()))
    {
      errors.addErrorEntry("Error", "FAILOVER-6", "ipSecKey", "Supply a plain text failover shared key.");
      
      return false;
    }
    if ((this.failedInterfaces > 0) && (this.enableFOCheck) && (!baseObject.isEnableFOCheck()))
    {
      errors.addErrorEntry("Error", "FAILOVER-7", "ipSecKey", "REST API may reconnect the peers if they already have the same master encryption passphrase.  Otherwise, supply a plain text shared key before proceeding.");
      
      return false;
    }
    // A hex key must be exactly 32 characters long. Each distinct non-hex character is then
    // collected once, so a key containing "g" twice and one "z" reports "gz". Non-hex keys go
    // through validateKey with the value of MAX_KEY_LENGTH.
    if (isHexKey())
    {
      if (tmpSKey.length() != 32)
      {
        errors.addErrorEntry("Error", "FAILOVER-8", "ipSecKey", new StringBuilder().append("Shared hexadecimal key has ").append(tmpSKey.length()).append(" instead of ").append(32).append(" hexadecimal characters (").append("0123456789abcdefABCDEF").append(").").toString());
        
        return false;
      }
      String notHexDigits = "";
      for (int i = 0; i < 32; i++)
      {
        char c = tmpSKey.charAt(i);
        if ((HEX_DIGITS.indexOf(c) < 0) && (notHexDigits.indexOf(c) < 0)) {
          notHexDigits = notHexDigits + c;
        }
      }
      if (notHexDigits.length() != 0)
      {
        errors.addErrorEntry("Error", "FAILOVER-9", "secretKey", new StringBuilder().append("Some shared key characters (").append(notHexDigits).append(") are not hexadecimal characters (").append("0123456789abcdefABCDEF").append(").").toString());
        
        return false;
      }
    }
    else
    {
      String message = AsdmDeviceUtils.validateKey(tmpSKey, 63, 5);
      if (message != null)
      {
        errors.addErrorEntry("Error", "FAILOVER-1", "secretKey", message);
        
        return false;
      }
    }
    boolean success = validateLanFailover(baseObject, errors, viaCfg);
    if (!success) {
      return false;
    }
    if ((isPrimaryRole()) && (isSecondaryRole()))
    {
      errors.addErrorEntry("Error", "FAILOVER-17", "isLANInterfacePreferredPrimary", "Either a primary or secondary preferred role must be selected if LAN failover is enabled.");
      
      return false;
    }
    success = validateStateFailover(baseObject, errors, viaCfg);
    if (!success) {
      return false;
    }
    String lifcName = getLanIfcName();
    String sifcName = getStateIfcName();
    
    String lifcPh = getLanFoInterface() == null ? "" : ((InterfaceBase)getLanFoInterface()).getDisplayNameRaw();
    String sifcPh = getStateFoInterface() == null ? "" : ((InterfaceBase)getStateFoInterface()).getDisplayNameRaw();
    boolean lanLogPresent = lifcName.length() > 0;
    boolean stateLogPresent = sifcName.length() > 0;
    
    // The same logical name requires the same physical interface, and the same interface requires
    // the same logical name; LAN "fo" on eth1 with state "fo" on eth2 fails.
    if ((lanLogPresent) && (stateLogPresent) && (lifcName.equals(sifcName)) && (!lifcPh.equals(sifcPh)))
    {
      errors.addErrorEntry("Error", "FAILOVER-13", "lanIFCName", "The LAN and State Interface logical names, " + lifcName + ", cannot be the same if the LAN and State failover interfaces, " + lifcPh + " and " + sifcPh + ", differ.\n");
      
      return false;
    }
    if ((stateLogPresent) && (lifcPh.equals(sifcPh)) && (!sifcName.equals(lifcName)))
    {
      errors.addErrorEntry("Error", "FAILOVER-12", "lanFoInterface", "The LAN and State Interfaces, " + lifcPh + ", cannot be the same if the Interface logical names, " + lifcName + " and " + sifcName + ", differ.\n");
      
      return false;
    }
    // Applies only to distinct interfaces with all six values set. No address may repeat across
    // the two links, and the subnets may not overlap; mixed IPv4 and IPv6 pairs skip the overlap
    // test.
    if ((lifcPh.length() > 0) && (sifcPh.length() > 0) && (lanLogPresent) && (stateLogPresent) && (!lifcPh.equals(sifcPh)) && (this.lanActiveIP != null) && (this.lanStandbyIP != null) && (this.lanSubnet != null) && (this.stateActiveIP != null) && (this.stateStandbyIP != null) && (this.stateSubnet != null))
    {
      if (this.lanActiveIP.equalsAddress(this.stateActiveIP))
      {
        errors.addErrorEntry("Error", "FAILOVER-14", "lanActiveIP", "The LAN and State Primary IP address, " + getLanActiveIP() + ", may not be the same on different interfaces, " + lifcPh + " and " + sifcPh + ".\n");
        
        return false;
      }
      if (this.lanStandbyIP.equalsAddress(this.stateStandbyIP))
      {
        errors.addErrorEntry("Error", "FAILOVER-25", "stateStandbyIP", "The LAN and State Secondary IP address, " + this.lanStandbyIP + ", may not be the same on different interfaces, " + lifcPh + " and " + sifcPh + ".\n");
        
        return false;
      }
      if (this.lanActiveIP.equalsAddress(this.stateStandbyIP))
      {
        errors.addErrorEntry("Error", "FAILOVER-14", "lanActiveIP", "The LAN Primary IP address and State Secondary IP address, " + this.lanActiveIP + ", may not be the same.\n");
        
        return false;
      }
      if (this.lanStandbyIP.equalsAddress(this.stateActiveIP))
      {
        errors.addErrorEntry("Error", "FAILOVER-24", "stateActiveIP", "The LAN Secondary IP address and State Primary IP address, " + this.lanStandbyIP + ", may not be the same.\n");
        
        return false;
      }
      if ((this.lanActiveIP.isIPv6()) && (this.stateActiveIP.isIPv6()))
      {
        if ((!this.lanActiveIP.isLinkLocal()) && (!this.stateActiveIP.isLinkLocal()))
        {
          int compareTo = Math.min(this.lanSubnet.getPrefixLength(), this.stateSubnet.getPrefixLength());
          if (IpAddress.sameNetworkBits(this.lanActiveIP, compareTo, this.stateActiveIP, compareTo))
          {
            errors.addErrorEntry("Error", "FAILOVER-24", "stateActiveIP", "Different LAN and State failover interfaces may not have overlapping IP subnet ranges, " + this.lanActiveIP.applyMask(this.lanSubnet) + " for LAN failover and " + this.stateActiveIP.applyMask(this.stateSubnet) + " for State failover.\n");
            
            return false;
          }
        }
      }
      else if ((!this.lanActiveIP.isIPv6()) && (!this.stateActiveIP.isIPv6()))
      {
        IpAddress lowLan = this.lanActiveIP.networkAddress(this.lanSubnet);
        IpAddress lowState = this.stateActiveIP.networkAddress(this.stateSubnet);
        IpAddress highLan = this.lanActiveIP.broadcastAddress(this.lanSubnet);
        IpAddress highState = this.stateActiveIP.broadcastAddress(this.stateSubnet);
        if ((lowLan.equalsAddress(lowState)) && (highLan.equalsAddress(highState)))
        {
          errors.addErrorEntry("Error", "FAILOVER-14", "lanActiveIP", "Different LAN and State failover interfaces may not have the same IP subnet ranges," + lowLan + " to " + highLan + ".\n");
          
          return false;
        }
        if ((!highState.isLessThan(lowLan)) && (!highLan.isLessThan(lowState)))
        {
          errors.addErrorEntry("Error", "FAILOVER-14", "lanActiveIP", "Different LAN and State failover interfaces may not have overlapping IP subnet ranges, " + lowLan + " to " + highLan + " for LAN failover and " + lowState + " to " + highState + " for State failover.\n");
          
          return false;
        }
      }
    }
    // A rate of -1 means no rate and always passes. On a device without replication rate support,
    // the rate is forced to -1.
    if (supportsReplicationRate(AsdmMainWindow.getFirePowerDevice()))
    {
      int rate = getReplicateRate();
      if ((rate != -1) && ((rate < minReplicateRate) || (rate > maxReplicateRate)))
      {
        errors.addErrorEntry("Error", "FAILOVER-10", "replicateRate", String.valueOf(rate));
        
        return false;
      }
    }
    else
    {
      setReplicateRate(-1);
    }
    return true;
  }
  
  // Requires the hold time to be at least three poll intervals after unit conversion; the first
  // and third arguments are unit codes (1 msec, 0 seconds). Poll 300 msec with hold 800 msec fails
  // (900 > 800), while poll 200 msec passes (600). Poll 1 second with hold 800 msec fails because
  // 800 / 1000 is 0 in integer arithmetic.
  private boolean checkHoldTimeRange(int userPollInterval1, int userPollInterval2, int numberUnits2, int userHoldTime2)
  {
    if ((userPollInterval1 == 1) && (numberUnits2 == 0))
    {
      if (userPollInterval2 * 3 / 1000 > userHoldTime2) {
        return false;
      }
    }
    else if ((userPollInterval1 == 0) && (numberUnits2 == 1))
    {
      if (userPollInterval2 * 3 > userHoldTime2 / 1000) {
        return false;
      }
    }
    else if (userPollInterval2 * 3 > userHoldTime2) {
      return false;
    }
    return true;
  }
  
  // Valid ranges: poll 1 to 15 seconds or MIN_UNIT_POLL_TIME to 999 msec; hold MIN_UNIT_HOLD_TIME
  // to 45 seconds or 800 to 999 msec. Blank values skip their checks. Only a msec hold time is
  // checked against the poll time, by checkHoldTimeRange.
  public boolean validateTimes(ErrorResponse errors, boolean viaCfg)
  {
    resetErrors(errors);
    
    String unitPollTimeString = getUnitPollTime();
    int userPollInterval = 0;
    // 15 is used when the poll time is blank; userPollInterval stays 0 (seconds) unless a msec
    // poll time is validated.
    int unitPollTimeInt = 15;
    if (unitPollTimeString.length() > 0)
    {
      if (!AsdmDeviceUtils.isNumeric(unitPollTimeString))
      {
        errors.addErrorEntry("Error", "FAILOVER-41", "unitPollTime", getUnitPollTime());
        
        return false;
      }
      unitPollTimeInt = Integer.parseInt(unitPollTimeString);
      if (getUnitPollTimeUnitCode() == 0)
      {
        if ((unitPollTimeInt < 1) || (unitPollTimeInt > 15))
        {
          errors.addErrorEntry("Error", "FAILOVER-41", "unitPollTime", getUnitPollTime());
          
          return false;
        }
      }
      else
      {
        if ((unitPollTimeInt < MIN_UNIT_POLL_TIME) || (unitPollTimeInt > 999))
        {
          errors.addErrorEntry("Error", "FAILOVER-41", "unitPollTime", getUnitPollTime());
          
          return false;
        }
        userPollInterval = 1;
      }
    }
    String unitHoldTimeString = getUnitHoldTime();
    if (unitHoldTimeString.length() > 0)
    {
      if (!AsdmDeviceUtils.isNumeric(unitHoldTimeString))
      {
        errors.addErrorEntry("Error", "FAILOVER-42", "unitHoldTime", getUnitHoldTime());
        
        return false;
      }
      int unitHoldTimeInt = Integer.parseInt(unitHoldTimeString);
      if (getUnitHoldTimeUnitCode() == 0)
      {
        if ((unitHoldTimeInt < MIN_UNIT_HOLD_TIME) || (unitHoldTimeInt > 45))
        {
          errors.addErrorEntry("Error", "FAILOVER-42", "unitHoldTime", getUnitHoldTime());
          
          return false;
        }
      }
      else
      {
        if ((unitHoldTimeInt < 800) || (unitHoldTimeInt > 999))
        {
          errors.addErrorEntry("Error", "FAILOVER-42", "unitHoldTime", getUnitHoldTime());
          
          return false;
        }
        boolean success = checkHoldTimeRange(userPollInterval, unitPollTimeInt, 1, unitHoldTimeInt);
        if (!success)
        {
          errors.addErrorEntry("Error", "FAILOVER-45", "unitHoldTime", getUnitHoldTime());
          
          return false;
        }
      }
    }
    boolean success = validatePollTimes(errors);
    if (!success) {
      return false;
    }
    return true;
  }
  
  // Keys and interfaces are checked first, then times; an error in the first stage stops the
  // second from running.
  public boolean validateAll(FailoverData baseObject, ErrorResponse errors, boolean viaCfg)
  {
    boolean success = validateKeysAndInterfaces(baseObject, errors, viaCfg);
    if (!success) {
      return false;
    }
    success = validateTimes(errors, viaCfg);
    if (!success) {
      return false;
    }
    return true;
  }
  
  // Returns true when no device is present, and for management, dedicated, slave, physical,
  // virtual or port-forwarding interfaces. Also true when another device interface shares the
  // display name while iface has a non-blank nameif. With a device present, null gives false.
  private boolean isInterfaceInUse(InterfaceBase iface)
  {
    if (!AsdmMainWindow.isFirePowerPresent()) {
      return true;
    }
    if (iface != null)
    {
      if ((iface.isManagement()) || (iface.isDedicated()) || (iface.isSlave()) || (iface.isPhysicalInterface()) || (iface.isVirtual()) || (iface.portForwarding())) {
        return true;
      }
      FirewallInterface[] interfacesNamed = AsdmMainWindow.getFirePowerDevice().getInterfacesNamed(iface.getDisplayNameRaw());
      for (FirewallInterface iface2 : interfacesNamed) {
        if ((iface2 != iface) && (!isBlankName(iface.getNameIf()))) {
          return true;
        }
      }
    }
    return false;
  }
  
  public boolean isStandbyConfigLock()
  {
    return this.standbyConfigLock;
  }
  
  public void setStandbyConfigLock(boolean standbyConfigLock)
  {
    if (this.standbyConfigLock == standbyConfigLock) {
      return;
    }
    this.standbyConfigLock = standbyConfigLock;
    setModified();
  }
  
  public boolean isWaitDisable()
  {
    return this.waitDisable;
  }
  
  public void setWaitDisable(boolean waitDisable)
  {
    if (this.waitDisable == waitDisable) {
      return;
    }
    this.waitDisable = waitDisable;
    setModified();
  }
  
  // Runs a CLI query and returns its output, or null when the output is empty, starts with "No" or
  // contains "%Error". On both normal returns the device's multi-context flag is set back to its
  // earlier value; an exception returns "" without that reset.
  protected static String executeCliOutput(String cmd)
  {
    boolean mc = AsdmMainWindow.getFirePowerDevice().isMultiContext();
    String output;
    try
    {
      CliQuery cliCmd = new CliQuery(cmd);
      cliCmd.execute();
      output = cliCmd.getOutput();
      if ((output.equalsIgnoreCase("")) || (output.startsWith("No")) || (-1 != output.indexOf("%Error")))
      {
        AsdmMainWindow.getFirePowerDevice().setMultiContext(mc);
        return null;
      }
      AsdmMainWindow.getFirePowerDevice().setMultiContext(mc);
      return output;
    }
    catch (Exception e)
    {
      return "";
    }
  }
  
  // Once an answer is cached, it is returned directly. Otherwise the output of "failover
  // replication rate ?" is parsed, and if the rate is supported the range bounds are stored in the
  // static fields. If parsing throws, the stack trace is printed, the cache stays null so a later
  // call asks again, and the parser's current inConfigureMode is returned.
  public static boolean supportsReplicationRate(Firewall firewall)
  {
    if (replicateRateSupported != null) {
      return replicateRateSupported.booleanValue();
    }
    String tmpStr = executeCliOutput("failover replication rate ?");
    FailoverRateParser parser = new FailoverRateParser();
    try
    {
      parser.filter(tmpStr);
      replicateRateSupported = new Boolean(parser.inConfigureMode);
      if (parser.inConfigureMode)
      {
        minReplicateRate = parser.replicationRateRange[0];
        maxReplicateRate = parser.replicationRateRange[1];
        
        defaultMaxReplicateRate = maxReplicateRate;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return parser.inConfigureMode;
  }
  
  // Stores groups by number: group n sits at index n - 1, so groups must be added in order without
  // gaps.
  static class FailoverGroups
    extends AbstractDMObject
  {
    private Vector<FailoverGroup> groups = new Vector<>(2, 1);
    
    public FailoverGroups(FailoverData owner)
    {
      super(owner);
    }
    
    /**
     * Appends when n - 1 equals the current size, e.g. group "2" when one group exists; otherwise
     * it replaces index n - 1, which must already exist. The group is then owned by this
     * collection and marked modified.
     */
    public void addGroup(FailoverGroup group)
    {
      int index = Integer.parseInt(group.getGroupNumber()) - 1;
      if (index == getGroupCount()) {
        this.groups.addElement(group);
      } else {
        this.groups.set(index, group);
      }
      group.setOwner(this);
      group.setModified();
    }
    
    /**
     * The name is the group number as text, so "1" gives index 0.
     */
    public FailoverGroup getGroupByName(String name)
    {
      return getGroupAt(Integer.parseInt(name) - 1);
    }
    
    public FailoverGroup getGroupAt(int i)
    {
      return this.groups.elementAt(i);
    }
    
    /**
     * Removes at index n - 1. If that is not the last position, or it holds a different object, a
     * diagnostic line is printed, but the removal still happens.
     */
    public void removeGroup(FailoverGroup group)
    {
      String name = group.getGroupNumber();
      int index = Integer.parseInt(name) - 1;
      if ((index != getGroupCount() - 1) || (!group.equals(this.groups.elementAt(index)))) {
        System.out.println("Removed failover group name, " + name + ", does not match collection size, " + getGroupCount() + '.');
      }
      this.groups.remove(index);
      setModified();
    }
    
    public int getGroupCount()
    {
      return this.groups.size();
    }
    
    public Enumeration<FailoverGroup> getGroupEnumeration()
    {
      return this.groups.elements();
    }
    
    /**
     * Deletes from the highest group down.
     */
    @Override
    public void generateDelete(Vector<CliCommand> v)
    {
      int count = getGroupCount();
      while (count-- > 0) {
        this.groups.elementAt(count).generateDelete(v);
      }
    }
    
    /**
     * Runs the common delta for each group present in both collections, from the highest shared
     * index down. With no base, nothing runs.
     */
    public void generateGroupChanges(AbstractDMObject base, Vector<CliCommand> v)
    {
      FailoverGroups baseGroups = (FailoverGroups)base;
      Vector<FailoverGroup> baseList = null;
      int i = 0;
      int count = getGroupCount();
      if (baseGroups != null)
      {
        i = baseGroups.getGroupCount();
        baseList = baseGroups.groups;
      }
      if (i > count) {
        i = count;
      }
      while (i > 0)
      {
        i--;
        FailoverGroup baseGroup = baseList.elementAt(i);
        this.groups.elementAt(i).generateCommonDelta(baseGroup, v);
      }
    }
    
    /**
     * With 3 base groups and 1 here, base groups 3 and 2 are deleted, then group 1 gets a delta
     * against base group 1. New groups beyond the base count get a delta against null.
     */
    @Override
    public void generateDelta(AbstractDMObject base, Vector<CliCommand> v)
    {
      FailoverGroups baseGroups = (FailoverGroups)base;
      Vector<FailoverGroup> baseList = null;
      int i = 0;
      int count = getGroupCount();
      if (baseGroups != null)
      {
        i = baseGroups.getGroupCount();
        baseList = baseGroups.groups;
      }
      while (i > count)
      {
        i--;
        baseList.elementAt(i).generateDelete(v);
      }
      for (int j = 0; j < i; j++)
      {
        FailoverGroup baseGroup = baseList.elementAt(j);
        this.groups.elementAt(j).generateDelta(baseGroup, v);
      }
      for (int j = i; j < count; j++) {
        this.groups.elementAt(j).generateDelta(null, v);
      }
    }
    
    /**
     * Cascades to each group.
     */
    @Override
    public void resetModified()
    {
      super.resetModified();
      for (FailoverGroup group : this.groups) {
        group.resetModified();
      }
    }
    
    /**
     * The copy gets a new vector of cloned groups, each owned by the copy, so adding or removing
     * groups in the copy leaves the original vector untouched.
     */
    @Override
    public Object clone()
    {
      FailoverGroups copy = (FailoverGroups)super.clone();
      copy.groups = new Vector<>(2, 1);
      for (FailoverGroup group : this.groups)
      {
        FailoverGroup groupCopy = (FailoverGroup)group.clone();
        copy.groups.add(groupCopy);
        groupCopy.setOwner(copy);
      }
      return copy;
    }
  }
}
