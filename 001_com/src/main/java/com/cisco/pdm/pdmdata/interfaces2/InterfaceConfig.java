/*
 * Adapts a device interface to a JSON REST layer: Jackson builds it from request fields, and the
 * inherited FirewallInterface state holds every value behind renamed accessors. The validation
 * methods check the proposed values against the device returned by
 * MainFrameController.currentDevice(), and copyFrom writes only the fields that differ onto the
 * device's stored interface. The usual order is to construct, then validate with the stored
 * interface as clone, then copyFrom. Several getters return null depending on device state, so
 * NON_NULL output hides those fields. Each validator stops at the first problem, adds one entry to
 * the ErrorResponse and returns false.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.ConfigBlock;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.RuleSetConfig;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.VpdnUsername;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Its own instance state is only standalone, firewall and kind. All addressing, naming and flag
 * values live in the superclass and are reached through the paired Jackson accessors below.
 */
public class InterfaceConfig extends FirewallInterface {

  /**
   * When true, getManagementOnly always returns a value and getBridgeGroupID returns null in
   * secondary state. setBridgeGroupID then ignores its argument, and validate skips the
   * bridge-group block.
   */
  boolean standalone = false;
  Firewall firewall = null;
  /**
   * validateDhcpClient treats a metric equal to this value as 1, so an unset DHCP metric passes
   * the 1 to 255 range check.
   */
  static int defaultMetric = -1;
  /**
   * Upper bound for a bridge group ID in validate; the lower bound there is 1.
   */
  static int maxBridgeGroupId = 250;
  /**
   * Kind taken from the interface this one wraps; null keeps the inherited kind.
   */
  private ObjectType kind = null;

  public void setKind(ObjectType kind) {
    this.kind = kind;
  }

  @Override
  public ObjectType getKind() {
    // An unset kind falls back to the superclass kind, so setKind(null) restores the inherited
    // behaviour.
    return kind != null ? kind : super.getKind();
  }

  public InterfaceConfig(String hardwareId) {
   // Passes only the hardware id to the three-argument superclass constructor, so every other
   // field keeps the superclass default and no setters run.
   super(null, hardwareId, null);
  }

  public InterfaceConfig(FirewallInterface ifTemplate) {
    // Routes a stored interface through the 14-argument Jackson constructor so the same setter
    // sequence runs. A bridge group of "" becomes -1; any other string is parsed, so "3" becomes
    // 3, and a non-numeric string throws NumberFormatException.
    this(ifTemplate.getDisplayName(),
      ifTemplate.getDescription(),
      ifTemplate.isForwardCx(),
      ifTemplate.isForwardSfr(),
      ifTemplate.getActiveMac(),
      ifTemplate.getStandByMac(),
      ifTemplate.isManagementOnlyFlag(),
      ifTemplate.getVcwMtu(),
      ifTemplate.getNameIf(),
      ifTemplate.getSecurityLevel(),
      ifTemplate.isDown(),
      ifTemplate.getIpAddress(),
      ifTemplate.getBridgeGroup().equals("") ? -1 : Integer.parseInt(ifTemplate.getBridgeGroup()),
      ifTemplate.ipv6Config);
  }

  /**
   * Field order matters: the superclass constructor must run first, and the address state is
   * pulled from the stored interface after the plain setters. A missing int property reaches
   * Jackson's creator as 0, which is why a bridgeGroupID of 0 is turned into -1 further down.
   */
  @JsonCreator
  public InterfaceConfig(
    @JsonProperty("hardwareID") String hardwareID,
    @JsonProperty("interfaceDesc") String interfaceDesc,
    @JsonProperty("forwardTrafficCX") Boolean forwardTrafficCX,
    @JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSFR,
    @JsonProperty("activeMacAddress") String activeMacAddress,
    @JsonProperty("standByMacAddress") String standByMacAddress,
    @JsonProperty("managementOnly") boolean managementOnly,
    @JsonProperty("mtu") int mtu,
    @JsonProperty("name") String name,
    @JsonProperty("securityLevel") int securityLevel,
    @JsonProperty("shutdown") boolean shutdown,
    @JsonProperty("ipAddress") Choice2 ipAddress,
    @JsonProperty("bridgeGroupID") int bridgeGroupID,
    @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Info
  ) {
    // A null name is passed to the superclass as "", while setName below still receives the raw
    // value.
    super(hardwareID, ((name != null) ? name : ""));

    setInterfaceDesc(interfaceDesc);
    // setForwardTrafficCX takes a primitive boolean, so a null from the request is mapped to false
    // here instead of being unboxed.
    setForwardTrafficCX((forwardTrafficCX != null) ? forwardTrafficCX : false);
    setForwardSfrValue(forwardTrafficSFR);
    setActiveMacAddress(activeMacAddress);
    setStandByMacAddress(standByMacAddress);
    setManagementOnly(managementOnly);
    setMtu2(mtu);
    setName(name);
    setSecurityLevel2(securityLevel);
    setShutdown(shutdown);

    // Null when the device has no interface with this hardware id, for example when the request
    // describes a new interface.
    FirewallInterface key = MainFrameController.currentDevice().findInterface(hardwareID);
    // The JSON carries only the ipAddress choice, so the primary IP, mask, DHCP and PPPoE settings
    // are copied from the stored interface when one exists.
    inheritAddressing(hardwareID, ipAddress);
    // setBridgeGroupID stores the value only in secondary state, so in any other state the
    // converted -1 is dropped as well.
    setBridgeGroupID(bridgeGroupID == 0 ? -1 : bridgeGroupID);
    setIpv6Info(ipv6Info);
    // Takes the subinterface flag from the stored interface when found; otherwise it re-sets the
    // flag this object already has.
    setHasSubinterfaces(key != null ? key.hasSubInterface() : hasSubInterface());
  }

  /**
   * Same sequence as the Jackson creator except that no IPv6 info is set. forwardTrafficCX is
   * unboxed straight into the boolean setter, so callers must pass a non-null value.
   */
  public InterfaceConfig(String hardwareID, String interfaceDesc, Boolean forwardTrafficCX,
                         Boolean forwardTrafficSFR, String activeMacAddress, String standByMacAddress,
                         boolean managementOnly, int mtu, String name, int securityLevel, boolean shutdown,
                         Choice2 ipAddress, int bridgeGroupID) {

    super(hardwareID, ((name != null) ? name : ""));
    setInterfaceDesc(interfaceDesc);
    setForwardTrafficCX(forwardTrafficCX);
    setForwardSfrValue(forwardTrafficSFR);
    setActiveMacAddress(activeMacAddress);
    setStandByMacAddress(standByMacAddress);
    setManagementOnly(managementOnly);
    setMtu2(mtu);
    setName(name);
    setSecurityLevel2(securityLevel);
    setShutdown(shutdown);
    FirewallInterface key = MainFrameController.currentDevice().findInterface(hardwareID);
    inheritAddressing(hardwareID, ipAddress);
    setBridgeGroupID(bridgeGroupID == 0 ? -1 : bridgeGroupID);
    setHasSubinterfaces(key != null ? key.hasSubInterface() : hasSubInterface());
  }

    /**
     * The name argument is used as a hardware id for findInterface. When no stored interface
     * matches, each setter is given this object's own current value, so nothing changes except
     * ipAddress. A null ipAddress becomes Choice2.NONE.
     */
    public void inheritAddressing(String name, Choice2 ipAddress) {
      FirewallInterface key = MainFrameController.currentDevice().findInterface(name);
      setIpAndMask(key != null ? key.getPrimaryIp() : getPrimaryIp(), key != null ? key.getLbwMask() : getLbwMask());
      setDhcpSettings(key != null ? key.getDhcpSettings() : getDhcpSettings());
      TrackConfig eaw = key != null ? key.getPppoeSettings() : getPppoeSettings();
      setPppoeSettings(eaw);
      setIpAddress(ipAddress != null ? ipAddress : Choice2.NONE);
    }

    /**
     * The body discards its argument. The hardware id takes effect only through the constructor's
     * hardwareID parameter.
     */
    @JsonProperty(value = "hardwareID", required = true)
    public void setHardwareId(String hardwareId) { }

    @JsonProperty("hardwareID")
    public String getHardwareId() {
      // Reports the display name under the hardwareID property. getDMObjectKeyForRestApi and the
      // findInterface lookups in this class use the same value.
      return getDisplayName();
    }

    @JsonProperty("interfaceDesc")
    public void setInterfaceDesc(String interfaceDesc) {
      setDescription(interfaceDesc);
    }

    @JsonProperty("interfaceDesc")
    public String getInterfaceDesc() {
      // A null superclass description is reported as "", so bothEqual comparisons in copyFrom
      // never see null from this side.
      return ((null == super.getDescription()) ? "" : super.getDescription());
    }

    @JsonProperty("forwardTrafficCX")
    public BooleanSetting getForwardTrafficCX() {
      // For a known model the value is null and the field is left out. copyFrom reads that null as
      // false.
      if (MainFrameController.currentDevice().isKnownModel()) {
        return null;
      } else {
        BooleanSetting bset = new BooleanSetting("");
        // Wraps the current flag in a BooleanSetting with an empty label, so the JSON output is an
        // object rather than a bare boolean.
        bset.setValue(new Boolean(isForwardCx()));
        return bset;
      }
    }

    @JsonProperty("forwardTrafficCX")
    public void setForwardTrafficCX(boolean forwardTrafficCX) {
      setForwardCx(forwardTrafficCX);
    }

    @JsonProperty("forwardTrafficSFR")
    public boolean isForwardTrafficSFR() {
      return isForwardSfr();
    }

    @JsonProperty("forwardTrafficSFR")
    public void setForwardSfr(boolean forwardSfr) {
      setForwardSfrValue(forwardSfr);
    }

    @JsonProperty("activeMacAddress")
    public String getActiveMacAddress() {
      return getActiveMac();
    }

    @JsonProperty("activeMacAddress")
    public void setActiveMacAddress(String activeMacAddress) {
      setActiveMac(activeMacAddress);
    }

    @JsonProperty("standByMacAddress")
    public String getStandByMacAddress() {
      return getStandByMac();
    }

    @JsonProperty("standByMacAddress")
    public void setStandByMacAddress(String standByMacAddress) {
      setStandByMac(standByMacAddress);
    }

    @com.fasterxml.jackson.annotation.JsonProperty("managementOnly")
    @com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
    public BooleanSetting getManagementOnly() {
      // In secondary state the field is hidden unless standalone is set. Every other state always
      // shows it.
      if ((MainFrameController.currentDevice().isSecondaryState()) && (!standalone)) {
        return null;
      } else {
        BooleanSetting bset = new BooleanSetting("");
        bset.setValue(new Boolean(isManagementOnlyFlag()));
        return bset;
      }
    }

    @com.fasterxml.jackson.annotation.JsonProperty("managementOnly")
    public void setManagementOnly(boolean managementOnly) {
      setManagementOnlyFlag(managementOnly);
    }

    @com.fasterxml.jackson.annotation.JsonProperty("bridgeGroupID")
    @com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
    public Object getBridgeGroupID() {
      // Returns null in primary state, and in secondary state when there is no bridge group or
      // standalone is set. Otherwise it parses the stored bridge-group string into an
      // IntRangeValue, so a non-numeric string throws NumberFormatException. copyFrom casts the
      // result to IntRangeValue.
      if ((MainFrameController.currentDevice().isPrimaryState())
        || ((MainFrameController.currentDevice().isSecondaryState()) && ((isNoBridgeGroup()) || (standalone))))
      {
        return null;
      } else {
        IntRangeValue bbg = new IntRangeValue("");
        bbg.setValue(new Integer(getBridgeGroup()));
        return bbg;
      }
    }

    @com.fasterxml.jackson.annotation.JsonProperty("bridgeGroupID")
    public void setBridgeGroupID(int bridgeGroupId) {
      // The value is stored as its decimal string, so -1 becomes "-1". In any other state, or with
      // no bridge group, or when standalone, the argument is silently dropped.
      if ((MainFrameController.currentDevice().isSecondaryState()) && (!isNoBridgeGroup()) && (!standalone)) {
        setBridgeGroup(String.valueOf(bridgeGroupId));
      }

    }

    @com.fasterxml.jackson.annotation.JsonProperty("mtu")
    public int getMtu() {
      // The Jackson property mtu is paired through annotations, so the getter and setter names
      // (getMtu and setMtu2) need not match.
      return getVcwMtu();
    }

    @com.fasterxml.jackson.annotation.JsonProperty("mtu")
    public void setMtu2(int mtu) {
       setMtu(mtu);
    }

    @com.fasterxml.jackson.annotation.JsonProperty("name")
    public void setName(String name) {
      setNameIf(name);
    }

    @com.fasterxml.jackson.annotation.JsonProperty("name")
    public String getName() {
      // A null nameif is reported as "". Validators such as validateDhcpClient compare getName()
      // with "" and depend on it never being null.
      return ((null == super.getNameIf()) ? "" : super.getNameIf());
    }

    @com.fasterxml.jackson.annotation.JsonProperty("shutdown")
    public void setShutdown(boolean down) {
      setDown(down);
    }

    @com.fasterxml.jackson.annotation.JsonProperty("shutdown")
    public boolean isShutdown() {
      return isDown();
    }

    @com.fasterxml.jackson.annotation.JsonProperty("securityLevel")
    public void setSecurityLevel2(int level) {
      setSecurityLevel(level);
    }

    @com.fasterxml.jackson.annotation.JsonProperty("securityLevel")
    public int getSecurityLevel2() {
      return getSecurityLevel();
    }

    @JsonProperty(value = "ipv6Info", required = true)
    public Ipv6InterfaceInfo getIpv6Info() {
        // Reads and writes the inherited ipv6Config field directly. A null value makes
        // validateIpv6Info pass at once, and copyFrom then gives the stored interface a fresh
        // empty Ipv6InterfaceInfo.
        return ipv6Config;
    }

    @JsonProperty(value = "ipv6Info", required = true)
    public void setIpv6Info(Ipv6InterfaceInfo ipv6Info) {
        ipv6Config = ipv6Info;
    }

  @Override
  public Firewall getFirewall() {
    // Falls back to the current device when the superclass has no firewall attached.
    // validateStaticIp and updateTrackReferences call config methods on the result without a null
    // check.
    if(null == super.getFirewall())
      return MainFrameController.currentDevice();
    else
      return super.getFirewall();
  }

  /**
   * Null or empty names count as valid, meaning an unnamed interface. Only the space character is
   * rejected; other whitespace is not checked here. The uniqueness check runs only when oldName is
   * given.
   */
  public static String validateInterfaceName(String name, String oldName) {
    // Returns null if valid, an error message if invalid
    if ((name == null) || (name.length() == 0))
      return null;

    if (name.length() > 48)
      return "The interface name should contain no more than 48 characters.";
    if (name.indexOf(" ") != -1)
      return "The interface name cannot contain any spaces.";

    if (oldName != null) {
      FirewallInterface key = MainFrameController.currentDevice().getInterfaceByKey(name);
      // A name already held by the interface whose display name equals oldName is the interface's
      // own, so it is accepted. For example, validating Y with a name owned by X is rejected.
      if ((key != null) && (!bothEqual(key.getDisplayName(), oldName))) {
        return "The interface name \"" + name + "\" is already in use by " + key.getDisplayName();
      }
    }
    return null;
  }

  public static boolean validateMacAddress(String macAddress, String field, ErrorResponse errors)
  {
    try
    {
      // Only the constructor's NumberFormatException is turned into an error entry; any other
      // exception from the constructor propagates. The parsed object itself is not kept.
      MacAddress mac = new MacAddress(macAddress);
    }
    catch (NumberFormatException e) {
      errors.addErrorEntry("Error", "INTERFACE-PHYSICAL-MAC-ADDR-INVALID", field, "MAC address must be in the format XXXX.XXXX.XXXX, where each X is a hexadecimal character [0123456789abcdefABCDEF]");
      return false;
    }
    return true;
  }

  public static boolean validateMacAddresses(String activeMac, String standByMac, ErrorResponse errors)
  {
    // Empty strings skip the format check, so "" counts as not configured rather than as invalid.
    if ((activeMac != null) && (activeMac.length() > 0)) {
      if (!validateMacAddress(activeMac, "activeMacAddress", errors)) {
        return false;
      }
    }
    if ((standByMac != null) && (standByMac.length() > 0)) {
      if (!validateMacAddress(standByMac, "standByMacAddress", errors)) {
        return false;
      }
    }
    // The standby-only rule fires only when activeMac is non-null and empty. With active "" and
    // standby "0011.2233.4455" it reports an error, while a null active address with that standby
    // passes.
    if ((activeMac != null) && (activeMac.length() <= 0) && (standByMac != null) && (standByMac.length() > 0))
    {
      errors.addErrorEntry("Error", "INTERFACE-PHYSICAL-MAC-ADDR-EMPTY", "activeMacAddress", "Standy MAC address cannot be specified without an active MAC Address");
      return false;
    }
    return true;
  }

  public static boolean validateSpeed(String speed, ErrorResponse errors) {
    String[] op = InterfaceBase.ALL_SPEEDS;
    boolean valid = false;
    StringBuffer strb = new StringBuffer();
    // The match is exact and case sensitive against InterfaceBase.ALL_SPEEDS, and a null speed
    // never matches. The error text is fixed and does not come from the array.
    for (String c : op) {
      if (c.equals(speed))
        valid = true;
      strb.append("" + c);
    }
    if (!valid) {
      errors.addErrorEntry("Error","INTERFACE-PHYSICAL-SPEED-INVALID","speed","Speed should be one of the following; 10, 100, 1000 or auto.");
      return false;
    }
    return true;
  }

  public static boolean validateDuplex(String duplex, ErrorResponse errors) {
    String[] op = InterfaceBase.DUPLEX_MODES;
    boolean valid = false;
    StringBuffer strb = new StringBuffer();
    // Same exact, case-sensitive match as validateSpeed, against InterfaceBase.DUPLEX_MODES.
    for (String c : op) {
      if (c.equals(duplex))
        valid = true;
      strb.append(""+c);
    }
    if (!valid) {
      errors.addErrorEntry("Error","INTERFACE-PHYSICAL-DUPLEX-INVALID","duplex","Duplex should be one of " +
              "following; full, half or auto.");
      return false;
    }
    return true;
  }

  public static boolean validateMtu(int mtu, String nameIf, ErrorResponse errors) {
    // The bounds come from the inherited static getMinMtu and getMaxMtu, and the message shows
    // their current values.
    if ((mtu < getMinMtu()) || (mtu > getMaxMtu())) {
      errors.addErrorEntry("Error", "INTERFACE-MTU-INVALID", "mtu", "MTU must be an integer value between "
              + getMinMtu() + " and " + getMaxMtu() + ".");
      return false;
    }
    // Any MTU other than 1500 needs a nameif. For example, 9000 on an unnamed interface yields
    // INTERFACE-MTU-MISSING-NAMEIF, while 1500 on an unnamed interface passes.
    if ((mtu != 1500) && ((null == nameIf) || (nameIf.equals("")))) {
      errors.addErrorEntry("Error","INTERFACE-MTU-MISSING-NAMEIF","mtu","MTU cannot be changed on an unnamed " +
              "interface.");
      return false;
    }
    return true;
  }

  public static boolean isValidTrackId(int trackId) {
    // Track IDs are valid from 1 to 500 inclusive. The PPPoE secondary track ID is checked with
    // this same range.
    return ((trackId < 1) || (trackId > 500) ? false : true);
  }

  /**
   * Checks the DHCP client block when normalInterface is true and the PPPoE client block
   * otherwise. The order is: track ID range, duplicate track ID, tracked IP, SLA ID range,
   * duplicate SLA ID, interface name, target interface, then the numeric monitor settings. The
   * first failure returns false.
   */
  public boolean validateSlaTrack(FirewallInterface clone, ErrorResponse errors, boolean normalInterface, boolean isEdit) {
    Firewall config = MainFrameController.currentDevice();
    ConfigBlock aTrack = null;

    if(normalInterface) {
      aTrack = getDhcpClient();
    } else {
      aTrack = getPppoeConfig().getPppoeClient();
    }

    int tackId = aTrack.getTrackId();
    if (!isValidTrackId(tackId)) {
      errors.addErrorEntry("Error", "INVALID-TRACK-ID", "primaryTrackId", "Invalid track ID.");
      return false;
    }

    // With no clone the ID is -1, which never equals a valid track ID, so a new interface always
    // runs the duplicate lookup.
    int cloneTrackId = (null == clone) ? -1 : normalInterface ? clone.getDhcpSettings().getTrackId() : clone.getPppoeSettings().getTrackId();
    // Reads the clone's SLA ID from the track-partition index by the clone's track ID. The SLA
    // duplicate check below then ignores the clone's own entry.
    long cloneSlaId = (null == clone) ? -1 : config.getVpnConfig2().getPartitionId(cloneTrackId);

    // An unchanged track ID is skipped so that an edit does not collide with the interface's own
    // existing track entry.
    if (tackId != cloneTrackId) {
      PartitionIndex vpnConfig = config.getVpnConfig2();
      if ((null != vpnConfig) && (null != vpnConfig.getEntryByKey(Integer.toString(tackId)))) {
        errors.addErrorEntry("Error", "DUP-TRACK-ID ", "trackId", "A Track object with this id already exists, Use a different ID.");
        return false;
      }
    }

    if (!IpAddress.isValidAddress(aTrack.getSlaEntry().getTrackedIp())) {
      errors.addErrorEntry("Error", "INVALID-TRACK-IP", "trackIP", "Invalid track IP address.");
      return false;
    }

    long iSla = aTrack.getSlaId();
    // The upper bound 2147483647 is Integer.MAX_VALUE, so the SLA ID must fit a positive int even
    // though it is held as a long.
    if ((iSla < 1L) || (iSla > 2147483647L)) {
      errors.addErrorEntry("Error", "INVALID-SLA-ID", "slaId", "Invalid sla ID.");
      return false;
    }

    // Looks up the SLA ID as a decimal string in the QoS configuration. It is skipped when the ID
    // is unchanged from the clone's.
    if (iSla != cloneSlaId) {
      PartitionSizes gosConfig = config.getQosConfig();
      if ((null != gosConfig) && (null != gosConfig.getById(Long.toString(iSla)))) {
        errors.addErrorEntry("Error", "DUP-SLA-ID", "slaId", "A SLA Monitor object with this id already exists, Use a different ID.");
        return false;
      }

    }

    String ifName = getName();

    // Display names starting with "BVI" are exempt; every other interface needs a nameif before a
    // DHCP or PPPoE client can be tracked.
    if ((!getDisplayName().startsWith("BVI")) && ((null == ifName) || (ifName.length() <= 0))) {
      errors.addErrorEntry("Error", "CANNOT-ENABLE-DHCP-PPPOE-WITHOUT-INTF-NAME", "ipAddress", "DHCP/PPPoE client cannot be enabled on an interface without name.");
      return false;
    }
    String targetIntf = aTrack.getSlaEntry().getTargetInterface();
    // A null target is rejected and an empty target is accepted. A non-empty target must equal the
    // nameif: target "inside" on interface "outside" fails.
    if ((targetIntf == null) || ((targetIntf.length() > 0) && (!ifName.equals(targetIntf)))) {
      errors.addErrorEntry("Error", "SLAMONITOR-TARGET-INTERFACE-CANNOT-CHANGE", "targetInterface", "'targetInterface' should be the same with the interface being edited.");
      return false;
    }

    int frequency = aTrack.getSlaEntry().getFrequency();
    // The frequency is in seconds, from 1 to 604800. The timeout bound below, 604800000
    // milliseconds, is the same span.
    if ((frequency < 1) || (frequency > 604800)) {
      errors.addErrorEntry("Error", "INTERFACE-INVALID-FREQ", "frequencyInSeconds", "frequencyInSeconds must between 1 and 604800.");
      return false;
    }

    int dataSize = aTrack.getSlaEntry().getDataSize();
    if ((dataSize < 0) || (dataSize > 16384)) {
      errors.addErrorEntry("Error", "INTERFACE-INVALID-DATA-SIZE", "dataSizeInBytes", "dataSizeInBytes must between 0 and 16384.");
      return false;
    }
    long threshold = aTrack.getSlaEntry().getThreshold();
    if ((threshold < 0L) || (threshold > 2147483647L)) {
      errors.addErrorEntry("Error", "INTERFACE-INVALID-THRESHOLD", "thresholdInMilliseconds", "thresholdInMilliseconds must between 0 and 2147483647.");
      return false;
    }
    int tos = aTrack.getSlaEntry().getTos();
    if ((tos < 0) || (tos > 255)) {
      errors.addErrorEntry("Error", "INTERFACE-INVALID-TOS", "ToS", "ToS must between 0 and 255.");
      return false;
    }
    int timeout = aTrack.getSlaEntry().getTimeout();
    if ((timeout < 0) || (timeout > 604800000)) {
      errors.addErrorEntry("Error", "INTERFACE-INVALID-TIMEOUT", "timeoutInMilliseconds", "timeoutInMilliseconds must between 0 and 604800000.");
      return false;
    }
    int numPackets = aTrack.getSlaEntry().getNumPackets();
    if ((numPackets < 1) || (numPackets > 100)) {
      errors.addErrorEntry("Error", "INTERFACE-INVALID-NUM-OF-PACKETS", "numPackets", "numPackets must between 1 and 100.");
      return false;
    }
    return true;
  }

  /**
   * Refuses DHCP while failover is enabled. It then range-checks the metric and runs
   * validateSlaTrack only when the DHCP client is enabled. Next it requires a nameif for a
   * client-id option outside secondary state, and finally compares the monitor frequency with the
   * timeout.
   */
  public boolean validateDhcpClient(FirewallInterface key, ErrorResponse errors, boolean isEdit) {
    Firewall config = MainFrameController.currentDevice();
    FailoverData fo = config.getRouteConfig();
    if ((config != null) && (config.isPhaseOne())) {
      fo = config.getRouteConfig();
    }

    if ((fo != null) && (fo.isFailoverEnabled())) {
      errors.addErrorEntry("Error", "CANNOT-ENABLE-DHCP-IN-FO", "ipAddress", "DHCP client cannot be enabled while in failover mode.");
      return false;
    }
    DhcpClient dhcp = getDhcpClient();
    int metric = dhcp.getMetric();

    // Metric 1 passes at once and defaultMetric (-1) is treated as 1. Any other value must be from
    // 1 to 255, so 0 and 300 fail.
    if (metric != 1) {
      if (metric == defaultMetric) {
        metric = 1;
      }

      if ((metric < 1) || (metric > 255)) {
        errors.addErrorEntry("Error", "INVALID-METRIC", "metric", "Invalid metric value.");
        return false;
      }
    }

    if ((dhcp.isEnabled()) && (!validateSlaTrack(key, errors, true, isEdit)))
      return false;

    // A non-empty client ID on an unnamed interface is rejected except in secondary state.
    if ((!MainFrameController.currentDevice().isSecondaryState()) && (!dhcp.getClientId().equals("")) && (getName().equals(""))) {
      errors.addErrorEntry("Error", "CANNOT-ENABLE-DHCP-PPPOE-WITHOUT-INTF-NAME", "dhcpOption", "Use MAC address option cannot be configured without interface name.");
      return false;
    }

    KeyEntry ke = dhcp.getSlaEntry();
    // The frequency is in seconds and the timeout in milliseconds, hence the factor of 1000. For
    // example, a frequency of 5 with a timeout of 6000 gives 5000 < 6000, which is an error.
    if ((ke != null) && (ke.getFrequency() * 1000 < ke.getTimeout())) {
      errors.addErrorEntry("Error", "INTERFACE-FREQUENCY-LESS-THAN-TIMEOUT", "slaTrackSettings", "Frequency cannot be less than the timeout.");
      return false;
    }
    return true;
  }

  /**
   * Checks the PPPoE group name, the optional credentials, the static or obtained address rules,
   * the metric and tracking, then the frequency against the timeout. The group name must be
   * non-null here because its length is read directly.
   */
  public boolean validatePppoeClient(FirewallInterface key, ErrorResponse errors, boolean isEdit) {
    PppoeInterface po = getPppoeConfig();
    TrackConfig trackConfig = po.getPppoeClient();
    String groupName = trackConfig.getGroupName();

    // Valid group names are 1 to 127 characters long.
    if (groupName.length() <= 0) {
      errors.addErrorEntry("Error", "INVALID-GROUP-NAME", "groupName", "Invalid group name value. It can not be empty.");
      return false;
    }
    if (groupName.length() > 127) {
      errors.addErrorEntry("Error", "INVALID-GROUP-NAME", "groupName", "Invalid group name value. It cannot exceed 127 characters.");
      return false;
    }

    VpdnUsername userInfo = po.getPppoeUserInfo();
    if (null != userInfo) {
      String userName = userInfo.getUsername();
      String password = userInfo.getPassword();
      // The username and password must be both empty or both set. After that the username is
      // capped at 128 characters and the password at 129.
      if ((userName.length() == 0) && (password.length() != 0)) {
        errors.addErrorEntry("Error", "INVALID-USER-NAME", "username", "Invalid user name value. It cannot be empty.");
        return false;
      }

      if ((userName.length() != 0) && (password.length() == 0)) {
        errors.addErrorEntry("Error", "INVALID-PASSWORD ", "password", "PPPoE Password cannot be empty.");
        return false;
      }

      if (userName.length() > 128) {
        errors.addErrorEntry("Error", "INVALID-USER-NAME", "username", "Invalid user name value. It cannot exceed 128 characters.");
        return false;
      }
      if (password.length() > 129) {
        errors.addErrorEntry("Error", "INVALID-PASSWORD ", "password", "Invalid password. It cannot be exceed 129 characters.");
        return false;
      }

    }

    // Without obtaining an address over PPPoE, a static PPPoE IP and netmask are both required.
    // They are then checked by RestUtils.validateInterfaceIp against this interface.
    if (!trackConfig.isObtainIpUsingPppoe()) {
      String pppoeIP = po.getPppoeIp() == null ? null : po.getPppoeIp().toString();
      String pppoeNetmask = po.getPppoeNetmask() == null ? null : po.getPppoeNetmask().toString();
      if ((pppoeIP == null) || (pppoeIP.length() == 0)) {
        errors.addErrorEntry("Error", "INVALID-IP-ADDRESS", "pppoeIP", "The IP Address is not valid.");
        return false;
      }
      if ((pppoeNetmask == null) || (pppoeNetmask.length() == 0)) {
        errors.addErrorEntry("Error", "INVALID-IP-SUBNET-MASK", "pppoeNetmask", "The netmask is not valid.");
        return false;
      }

      if (!RestUtils.validateInterfaceIp(pppoeIP, pppoeNetmask, getHardwareId(), this, errors)) {
        return false;
      }
    }
    else
    {
      if (key != null) {
        // Builds a view of the stored interface's PPPoE settings so its configured static IP and
        // mask can be compared with the request.
        PppoeInterface currentconfig = new PppoeInterface(key);
        String cpIP = currentconfig.getConfiguredPppoeIp() == null ? null : currentconfig.getConfiguredPppoeIp().toString();
        String cMask = currentconfig.getConfiguredPppoeNetmask() == null ? null : currentconfig.getConfiguredPppoeNetmask().toString();
        String newPPPoeIP = po.getConfiguredPppoeIp() == null ? null : po.getConfiguredPppoeIp().toString();
        String newPPPoeMask = po.getConfiguredPppoeNetmask() == null ? null : po.getConfiguredPppoeNetmask().toString();
        if (((newPPPoeIP != null) && (!newPPPoeIP.equals(cpIP))) || ((newPPPoeMask != null) && (!newPPPoeMask.equals(cMask)))) {
          errors.addErrorEntry("Error", "INTERFACE-CHANGE-STATIC-IP-OR-MASK-WHEN-USING-PPPOE", "obtainIPUsingPPPoe", "The obtainIPUsingPPPoe must be set to false in order to change pppoeIP or pppoeNetmask.");
          return false;
        }

      }

    }

    int metric = trackConfig.getMetric();
    // -1 means the metric is unset and passes. Otherwise it must be from 1 to 255, so 0 and 256
    // both fail.
    if (((metric != -1) && (metric < 1)) || (metric > 255)) {
      errors.addErrorEntry("Error", "INVALID-METRIC", "metric", "Invalid metric value.");
      return false;
    }
    if (trackConfig.isTrackingEnabled()) {
      // A primary track gets the full SLA validation, while a secondary track only needs its track
      // ID in range.
      if (trackConfig.isPrimaryTrack()) {
        if (!validateSlaTrack(key, errors, false, isEdit))
          return false;
      }
      else if (!isValidTrackId(trackConfig.getSecondTrackId())) {
        errors.addErrorEntry("Error", "INVALID-TRACK-ID", "secondTrackId", "Invalid track ID.");
        return false;
      }

    }

    KeyEntry ke = trackConfig.getSlaEntry();
    if ((ke != null) && (ke.getFrequency() * 1000 < ke.getTimeout())) {
      errors.addErrorEntry("Error", "INTERFACE-FREQUENCY-LESS-THAN-TIMEOUT", "monitoringOptions", "Frequecy cannot be less than the timeout.");
      return false;
    }
    return true;
  }

  /**
   * Checks run only when the device mode is not secondaryState or routedMode holds. Otherwise the
   * address is accepted as it is.
   */
  public boolean validateStaticIp(FirewallInterface key, ErrorResponse errors, boolean isEdit) {
    Firewall config = getFirewall();
    boolean routedMode = (config.isAsaFamily()) && (!config.isInsideMode());
    if ((config.getMode() != Firewall.secondaryState) || (routedMode)) {
      StaticIpAddress sip = getIpv4Config();
      IpAddress ipAddress = sip.getIp();
      // An edit where both the stored interface and the request lack an IP is skipped, so clearing
      // an already empty address needs no mask.
      if (!((isEdit) && (key != null) && (key.getPrimaryIp() == null) && (ipAddress == null))) {
        NetworkMask netmask = sip.getNetmask();
        String mask = netmask != null ? netmask.toString() : null;
        // IPv6 is rejected in either the address or the mask, because this field is IPv4 only.
        if (((ipAddress != null) && (ipAddress.isIpv6())) || ((netmask != null) && (netmask.isIpv6()))) {
          errors.addErrorEntry("Error", "INTERFACE-STATIC-IPV6-NOT-ALLOWED","ipAddress", "Only IPv4 addresses and masks are allowed for this field.");
          return false;
        }
        if ((ipAddress != null) && (!RestUtils.validateInterfaceIp(ipAddress.toString(), mask, getHardwareId(), key, errors))) {
          return false;
        }
      }
    }

    // Both writes run on every return that reaches here, including when the checks above were
    // skipped. After successful static validation, this object has DHCP route override off and
    // PPPoE address acquisition off.
    getDhcpClient().setRouteOverride(false);
    getPppoeConfig().getPppoeClient().setObtainIpUsingPppoe(false);
    return true;
  }

  public boolean validateIpConfig(FirewallInterface clone, ErrorResponse errors, String operation)
  {
    // The operation is matched case-insensitively, so "edit" and "EDIT" both mean an edit. Any
    // other string is treated as a non-edit.
    boolean isEdit = operation.equalsIgnoreCase("EDIT");

    if ((clone != null) && (clone.isRedundantMember())) {
      // A redundant-member clone may only carry the "UnKnown" address choice, compared
      // case-insensitively.
      if (!"UnKnown".equalsIgnoreCase(clone.getIpAddress().getChoice())) {
        errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MEMBER-IP-NOT-ALLOWED", "ipAddress", "Assigning IP address to member of redundant interface is not allowed.");
        return false;
      }
    }
    // The address modes are tried in the order DHCP, PPPoE, static. The first enabled one decides
    // the result, and when none applies the result is true.
    if (isDhcpEnabled()) {
      // In secondary state DHCP is allowed only on interfaces whose display name starts with
      // "Management".
      if ((!MainFrameController.currentDevice().isSecondaryState()) || (getDisplayName().startsWith("Management"))) {
        return validateDhcpClient(clone, errors, isEdit);
      }
      errors.addErrorEntry("Error", "INTERFACE-IP-NOT-SUPPORTED-IN-TRANSPARENT_MODE", "ipAddress", "DHCP Client is not supported for this interface in transparent mode.");
      return false;
    }if (isPppoeEnabled()) {
      if (MainFrameController.currentDevice().isSecondaryState()) {
        errors.addErrorEntry("Error", "INTERFACE-IP-NOT-SUPPORTED-IN-TRANSPARENT_MODE", "ipAddress", "PPPoE Client is not supported for this interface in transparent mode.");
        return false;
      }

      if (Firewall.getInstance().isPhaseTwo()) {
        errors.addErrorEntry("Error", "INVALID-IP-ADDRESS", "ipAddress", "PPPoE Client is not supported for this interface in multi-context.");
        return false;
      }
      String pppAauth = getPppoeConfig().getPppAuthenticationType();

      // A null authentication type is accepted. Otherwise it must be PAP, CHAP or MSCHAP in any
      // letter case.
      if ((pppAauth != null) && (!"PAP".equalsIgnoreCase(pppAauth)) && (!"CHAP".equalsIgnoreCase(pppAauth)) && (!"MSCHAP".equalsIgnoreCase(pppAauth))) {
        errors.addErrorEntry("Error", "INVALID-INTERFACE-PPPAuthentication-VALUE", "pppAuthentication", "PPP Authentication must be either 'PAP', 'CHAP', or 'MSCHAP' no matter of the case.");
        return false;
      }

      return validatePppoeClient(clone, errors, isEdit);
    }if (getIpAddress().getKind() == ObjectType.INTF_IPADDRESS_STATIC) {
      // In secondary state a static address is allowed only on "Management" names or "bvi" names.
      // The "bvi" test ignores case, but the "Management" test does not.
      if ((MainFrameController.currentDevice().isSecondaryState()) && (!getDisplayName().startsWith("Management")) && (!getDisplayName().toLowerCase().startsWith("bvi")))
      {
        errors.addErrorEntry("Error", "INTERFACE-IP-NOT-SUPPORTED-IN-TRANSPARENT_MODE", "ipAddress", "Static IP address is not supported for this interface in transparent mode.");
        return false;
      }

      return validateStaticIp(clone, errors, isEdit);
    }
    return true;
  }

  // With EUI-64 the host bits come from the link-local address or the device MAC address
  boolean isAddressUsable(boolean eui64Enabled, IpAddress ipv6, int prefixWidth, Ipv6InterfaceInfo ipv6Info) {
    // Stays equal to the given address when EUI-64 is off, so the usability test below checks the
    // address exactly as configured.
    IpAddress ipv6bis = ipv6;
    // The mask is built from the prefix length so that mergeBits keeps the network part of ipv6
    // and fills the remaining bits from lowHalf.
    NetworkMask netMask = new NetworkMask(prefixWidth, true);
    if (eui64Enabled) {
      IpAddress lowHalf = ipv6Info.getLinkLocalKey();
      // When no link-local key is configured, the owner device's MAC address supplies the
      // interface identifier.
      if (null == lowHalf) {
        MacAddress macAddress = new MacAddress(ipv6Info.getOwnerDevice().getMacAddress());
        lowHalf = IpAddress.fromMacAddress(macAddress);
      }
      ipv6bis = IpAddress.mergeBits(ipv6, netMask, lowHalf);
    }
    // The test runs on the merged address, so an EUI-64 result that turns out to be unspecified,
    // loopback, link-local, IPv4-mapped, any or broadcast is rejected just like a literal one.
    if ((ipv6bis.isAny()) || (ipv6bis.isBroadcast()) || (ipv6bis.isIpv6Unspecified()) || (ipv6bis.isIpv4Mapped()) || (ipv6bis.isLinkLocal()) || (ipv6bis.isLoopback()))
    {
      return false;
    }
    return true;
  }

  /**
   * Checks the router-advertisement, neighbour-discovery and DAD ranges, then the link-local
   * address, each global address, and the prefix lifetimes. Last come the extra rules for non-BVI
   * interfaces in secondary state when IPv6 is enabled. A null ipv6Config passes without any
   * checks.
   */
  public boolean validateIpv6Info(FirewallInterface clone, ErrorResponse errors, String operation) {
    if (ipv6Config == null) {
      return true;
    }

    // Any operation other than EDIT counts as new. In that case the clone comparisons in the
    // transparent-mode block are skipped.
    boolean isNew = operation.equalsIgnoreCase("EDIT") ? false : true;

    // The value comes from ipv6Config.enabled and, together with secondary state, gates the final
    // block.
    boolean transparentMode = ipv6Config.enabled;

    // True when the IPv6 address list is non-empty. Along with a link-local key, it satisfies the
    // transparent-mode address rule.
    boolean hasLinkLocal = ((ipv6Config.getAddresses() != null) && (!ipv6Config.getAddresses().isEmpty4()));

    // The interval is normalised to milliseconds: in msec units, 200 stays 200; in seconds, 4
    // becomes 4000.
    int miliRAInterval = ipv6Config.routerAdvertIntervalMsec == true ? ipv6Config.routerAdvertInterval : ipv6Config.routerAdvertInterval * 1000;

    String unit = ipv6Config.routerAdvertIntervalMsec == true ? "msec" : "sec";

    // A lifetime of 0 skips the check. Otherwise the lifetime in seconds times 1000 must reach the
    // interval: lifetime 3 with interval 4 seconds gives 3000 < 4000, which is an error.
    if ((ipv6Config.routerAdvertLifetime != 0) && (ipv6Config.routerAdvertLifetime * 1000 < miliRAInterval)) {
      errors.addErrorEntry("Error", "IPV6-RA-INTERVAL-AND-LIFETIME-NOT-VALID", "ipv6Info/routerAdvertInterval", "IPv6 router advertisement interval must not exceed router lifetime: " + ipv6Config.routerAdvertInterval + '(' + unit + ") and " + ipv6Config.routerAdvertLifetime + "(sec).");

      return false;
    }
    // The DAD attempt count must be from 0 to 600. The message appends the interval unit after the
    // count.
    if ((ipv6Config.dadAttempts < 0) || (ipv6Config.dadAttempts > 600)) {
      errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-NUMBER-SOLICIT-MESSAGES", "ipv6Info/dadAttempts", "Invalid IPv6 number of solicit messages: " + ipv6Config.dadAttempts + ' ' + unit + ". It must be from " + 0 + " to " + 600 + '.');

      return false;
    }if ((miliRAInterval < (ipv6Config.routerAdvertIntervalMsec == true ? 500 : 3000)) || (miliRAInterval > 1800000)) {
      errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-ROUTER-ADVERT-INTERVAL", "ipv6Info/routerAdvertInterval", ipv6Config.routerAdvertIntervalMsec == true ? new StringBuilder().append("Invalid IPv6 router advert interval: ").append(ipv6Config.routerAdvertInterval).append('(').append(unit).append("). It must be from ").append(500).append("(msec) to ").append(1800000).append("(msec).").toString() : new StringBuilder().append("Invalid IPv6 router advert interval: ").append(ipv6Config.routerAdvertInterval).append('(').append(unit).append("). It must be from ").append(3).append("(sec) to ").append(1800).append("(sec).").toString());

      return false;
    }if ((ipv6Config.routerAdvertLifetime < 0) || (ipv6Config.routerAdvertLifetime > 9000)) {
      errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-ROUTER-ADVERT-LIFETIME", "ipv6Info/routerAdvertLifetime", "Invalid IPv6 router advert lifetime: " + ipv6Config.routerAdvertLifetime + ". It must be from " + 0 + "(sec) to " + 9000 + "(sec).");

      return false;
    }if ((ipv6Config.reachableTime < 0) || (ipv6Config.reachableTime > 3600000)) {
      errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-REACHABLE-TIME", "ipv6Info/reachableTime", "Invalid IPv6 reachable time: " + ipv6Config.reachableTime + ". It must be from " + 0 + "(msec) to " + 3600000 + "(msec).");

      return false;
    }if ((ipv6Config.nsInterval < 1000) || (ipv6Config.nsInterval > 3600000)) {
      errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-NEIGHBOR-SOLICIT-INTERVAL", "ipv6Info/nsInterval", "Invalid IPv6 neighbor solicit interval: " + ipv6Config.nsInterval + ". It must be from " + 1000 + "(msec) to " + 3600000 + "(msec).");

      return false;
    }

    // A link-local key must have the IPv6 address kind, be an IPv6 address, and be link-local,
    // checked in that order. Each failure produces its own message.
    if (ipv6Config.getLinkLocalKey() != null) {
      if(ipv6Config.getLinkLocalKey().getKind().equals(ObjectType.IPV6ADDRESS.getDisplayName())) {
        if (ipv6Config.getLinkLocalKey().isIpv6()) {
          if (!ipv6Config.getLinkLocalKey().isLinkLocal()) {
            errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-LINK-LOCAL-ADDRESS", "ipv6Info/linkLocalAddress", "The IPv6 Link-local address is not accepted: '" + ipv6Config.getLinkLocalKey().getText() + "'.");

            return false;
          }
        } else {
          errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-LINK-LOCAL-ADDRESS", "ipv6Info/linkLocalAddress", "Invalid IPv6 link-local address: '" + ipv6Config.getLinkLocalKey().getText() + "'.");

          return false;
        }
      } else {
        errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-LINK-LOCAL-ADDRESS", "ipv6Info/linkLocalAddress", "Invalid IPv6 link-local address kind: '" + ipv6Config.getLinkLocalKey().getKind() + "'. It must be 'IPv6Address'.");

        return false;
      }

      // The standby link-local address, when present, must also be an IPv6 link-local address.
      if (ipv6Config.getLinkLocalAddress().getStandbyAddress() != null) {
        if (ipv6Config.getLinkLocalAddress().getStandbyAddress().isIpv6()) {
          if (!ipv6Config.getLinkLocalAddress().getStandbyAddress().isLinkLocal()) {
            errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-LINK-LOCAL-ADDRESS", "ipv6Info/linkLocalAddress/standby", "The IPv6 Link-local standby address is not accepted: '" + ipv6Config.getLinkLocalKey().getText() + "'.");

            return false;
          }
        } else {
          errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-LINK-LOCAL-ADDRESS", "ipv6Info/linkLocalAddress/standby", "Invalid IPv6 link-local standby address: '" + ipv6Config.getLinkLocalAddress().getStandbyAddress().getText() + "'.");

          return false;
        }
      }

    }
    else if ((ipv6Config.getLinkLocalAddress() != null) && (ipv6Config.getLinkLocalAddress().getStandbyAddress() != null)) {
      // A standby link-local address is refused when no primary link-local address is set.
      errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-LINK-LOCAL-STANDBY-ADDRESS", "ipv6Info/linkLocalAddress/standby", "Invalid IPv6 link-local standby address without primary address.");

      return false;
    }

    if (ipv6Config.getAddresses() != null)
    {
      // Each address needs the IPv6 kind, an IPv6 value, and a prefix length other than -1, which
      // marks it as missing. It must also be usable after any EUI-64 merge and must not overlap a
      // subnet on any interface.
      for (Ipv6InterfaceAddress addr : ipv6Config.getAddresses().getObjects()) {
        if (addr.getAddress().getKind().equals(ObjectType.IPV6ADDRESS.getDisplayName())) {
          if (!addr.getAddress().isIpv6()) {
            errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-ADDRESS", "ipv6Info/ipv6Addresses/address", "Invalid IPv6 address: '" + addr.getAddress().getText() + "'. It must be an IPv6 address.");

            return false;
          }if (addr.getPrefixLength() == -1) {
            errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-ADDRESS", "ipv6Info/ipv6Addresses/address", "IPv6 prefix length is missing in the request. Must be between 0 and 128.");

            return false;
          }
          if (!isAddressUsable(addr.isEui64(), addr.getAddress(), addr.getPrefixLength(), ipv6Config)) {
            errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-ADDRESS-MULTICAST-LOOPBACK", "ipv6Info/ipv6Addresses/address", "Global IPv6 address cannot be a multicast or loop-back address: '" + addr.getAddress().getText() + "'.");

            return false;
          }

          FirewallInterface[] ifs = MainFrameController.currentDevice().getAllInterfaces();
          for (FirewallInterface key : ifs) {
            if (key.ipv6Config != null) {
              for (Ipv6InterfaceAddress xaddr : key.ipv6Config.getAddresses()) {
                // Overlap is tested against every interface's IPv6 addresses. Only the interface
                // whose display name matches the clone, ignoring case, is skipped, so with no
                // clone every interface is compared.
                if ((RestUtils.subnetsOverlap(addr.getAddress(), addr.getPrefix(), xaddr.getAddress(), xaddr.getPrefix())) && ((clone == null) || (!clone.getDisplayName().equalsIgnoreCase(key.getDisplayName()))))
                {
                  errors.addErrorEntry("Error", "INVALID-IP-OVERLAPPED", "ipv6Addresses", "Overlapped IP and subnet mask.");
                  return false;
                }
              }
            }

          }

        } else {
          errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-ADDRESS", "ipv6Info/ipv6Addresses/address", "Invalid IPv6 address kind: '" + addr.getAddress().getKind() + "'. It must be 'IPv6Address'.");

          return false;
        }
      }

    }

    if (ipv6Config.getPrefixes() != null) {
      for (IPV6Prefix prefix : ipv6Config.getPrefixes().getObjects())
      {
        // Both lifetimes must fit 0 to 4294967295, the largest unsigned 32-bit value, even though
        // they are held as longs.
        if ((prefix.getValidLifetime() > 4294967295L) || (prefix.getValidLifetime() < 0L)) {
          errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-PREFIX-VALID-LIFETIME", "ipv6Info/prefixList/validLifetime", "IPv6 prefix valid lifetime is out-of-range: " + prefix.getValidLifetime() + ". It must be from " + 0 + " to " + 4294967295L + '.');

          return false;
        }if ((prefix.getPreferredLifetime() > 4294967295L) || (prefix.getPreferredLifetime() < 0L)) {
          errors.addErrorEntry("Error", "IPV6-INTERFACE-INVALID-PREFIX-PREFERRED-LIFETIME", "ipv6Info/prefixList/preferredLifetime", "IPv6 prefix preferred lifetime is out-of-range: " + prefix.getPreferredLifetime() + ". It must be from " + 0 + " to " + 4294967295L + '.');

          return false;
        }if (prefix.getValidLifetime() >= prefix.getPreferredLifetime()) continue;
        errors.addErrorEntry("Error", "IPV6-PREFIX-VALID-AND-PREFERRED-LIFETIME-NOT-VALID", "ipv6Info/prefixList/lifetime", "IPv6 prefix preferred lifetime must not exceed valid lifetime: " + prefix.getPreferredLifetime() + " and " + prefix.getValidLifetime() + '.');

        return false;
      }

    }

    // Applies only with IPv6 enabled, in secondary state, on display names not starting with
    // "BVI". Auto-config, suppressed advertisements and prefixes are refused, and a link-local
    // source is required.
    if ((transparentMode) && (MainFrameController.currentDevice().isSecondaryState()) && (!getDisplayName().startsWith("BVI"))) {
      if (ipv6Config.isAutoConfig()) {
        errors.addErrorEntry("Error", "IPV6-AUTOCONFIG-IN-TRANSPARENT-MODE", "ipv6Info", "IPv6 auto-config not supported for this interface in transparent mode.");

        return false;
      }if (ipv6Config.isSuppressRouterAdvert()) {
        errors.addErrorEntry("Error", "IPV6-SUPRESS-ROUTE-ADVERT-IN-TRANSPARENT-MODE", "ipv6Info", "IPv6 suppress route advertisement not supported for this interface in transparent mode.");

        return false;
      }if ((!isNew) && (clone.ipv6Config.getRouterAdvertInterval() != ipv6Config.getRouterAdvertInterval())) {
        errors.addErrorEntry("Error", "IPV6-ROUTE-ADVERT-INTERVAL-IN-TRANSPARENT-MODE", "ipv6Info", "IPv6 route advertisement interval not supported for this interface in transparent mode.");

        return false;
      }if ((!isNew) && (clone.ipv6Config.getRouterAdvertLifetime() != ipv6Config.getRouterAdvertLifetime())) {
        errors.addErrorEntry("Error", "IPV6-ROUTE-ADVERT-LIFETIME-IN-TRANSPARENT-MODE", "ipv6Info", "IPv6 route advertisement life time not supported for this interface in transparent mode.");

        return false;
      }if ((!hasLinkLocal) && (ipv6Config.getLinkLocalKey() == null)) {
        errors.addErrorEntry("Error", "IPV6-NO-LINK-LOCAL-IN-TRANSPARENT-MODE", "ipv6Info", "IPv6 link-local address needs to be specified for this interface in transparent mode.");

        return false;
      }if ((ipv6Config.getPrefixes() != null) && (!ipv6Config.getPrefixes().isEmpty4())) {
        errors.addErrorEntry("Error", "IPV6-PREFIX-IN-TRANSPARENT-MODE", "ipv6Info", "IPv6 prefixes are not supported for this interface in transparent mode.");

        return false;
      }
    }

    return true;
  }

  /**
   * Compares the stored interface's PPPoE tracker with the one in tempClone and removes what the
   * change leaves behind. Unbinding a group drops the binding and its track partition, renaming a
   * group removes the interface from the old group, and turning DHCP off deletes the DHCP track
   * partition.
   */
  public void updateTrackReferences(InterfaceConfig tempClone) {
    Firewall config = getFirewall();
    FirewallInterface originalFw = config.findInterface(tempClone.getDisplayName());

    PartitionIndex trackLinks = config.getVpnConfig2();

    TrackConfig tracker = originalFw.getPppoeSettings();
    TrackConfig tempTracker = tempClone.getPppoeConfig().getPppoeClient();

    RuleSetConfig rset = config.getVpdnConfig();
    // Going from group-bound to unbound removes the VPDN binding. If tracking was on, the old
    // track ID's partition is deleted as well.
    if ((tracker.isGroupBound()) && (!tempTracker.isGroupBound())) {
      rset.unbindInterface(originalFw);
      if (tracker.isTrackingEnabled()) {
        trackLinks.deletePartition(tracker.getTrackId());
      }

    }

    if ((tracker.isGroupBound()) && (tempTracker.isGroupBound())) {
      String groupn = tracker.getGroupName();
      String groupn2 = tempTracker.getGroupName();

      // An empty stored group name skips this step. With stored "g1" and new "g2", the interface
      // leaves g1, and g1 is removed once its entry list is empty.
      if ((groupn.length() > 0) && (!groupn2.equals(groupn))) {
        VpdnGroup grp = rset.findEntry(groupn);
        grp.getEntries().remove(originalFw);
        if (grp.getEntries().size() == 0) {
          rset.removeEntryByName(groupn);
        }

      }

    }

    // The partition deleted is the one for this object's DHCP track ID, not the stored
    // interface's.
    if ((originalFw.isDhcpEnabled()) && (!tempClone.isDhcpEnabled()) && (originalFw.getDhcpSettings().isEnabled()))
      trackLinks.deletePartition(getDhcpSettings().getTrackId());
  }

  public void applyTrackChange(ConfigBlock oTrack, ConfigBlock nTrack, FirewallInterface originalFw,String operation)
  {
    PartitionIndex config = MainFrameController.currentDevice().getVpnConfig2();
    // The old track partition is deleted when tracking is switched off, or when the new track
    // becomes pending while the old one was not.
    if (((oTrack.isTrackingEnabled()) && (!nTrack.isTrackingEnabled())) || ((!oTrack.isPending()) && (nTrack.isPending())))
      config.deletePartition(oTrack.getTrackId());

    // Nothing is written when the old and new blocks are equal. Otherwise this object's DHCP
    // client, or else its PPPoE client, replaces the stored interface's settings.
    if (!oTrack.equals(nTrack)) {
      if (isDhcpEnabled()) {
        originalFw.setDhcpSettings(getDhcpClient());
      } else {
        originalFw.setPppoeSettings(getPppoeConfig().getPppoeClient());
      }
      if (nTrack.isTrackingEnabled()) {
        // Only an enabled, non-pending track is written: the partition is re-keyed from the old to
        // the new track ID, and then the SLA monitor is registered with the operation string.
        if (!nTrack.isPending()) {
          config.updatePartition(oTrack.getTrackId(), nTrack.getTrackId(), nTrack.getSlaId());
          setTrackPartition(nTrack);
          registerSlaMonitor(nTrack,operation);
        }
      }
      else nTrack.setTrackingEnabled(false);
    }
  }

  private static void setTrackPartition(ConfigBlock aTrack) {
    Firewall config = MainFrameController.currentDevice();
    // Maps the track ID to the SLA entry's ID in the current device's track-partition index.
    config.getVpnConfig2().setPartition(aTrack.getTrackId(), aTrack.getSlaEntry().getSlaId());
  }

  private static void registerSlaMonitor(ConfigBlock aTrack, String operation) {
    Firewall config = MainFrameController.currentDevice();
    // Registers the SLA entry under its SLA ID together with its tracked IP and the operation
    // string.
    long launcherKey = aTrack.getSlaEntry().getSlaId();
    config.getQosConfig().updateSize(launcherKey, aTrack.getSlaEntry().getTrackedIp(), operation, aTrack.getSlaEntry());
  }

  public static void applyInterface(InterfaceConfig snew)
  {
    // Exactly one address mode is applied to the stored interface, chosen in the order DHCP,
    // PPPoE, static. clearAddressConfigs then always runs on the stored interface.
    Firewall config = MainFrameController.currentDevice();
    FirewallInterface key = config.findInterface(snew.getDisplayName());
    if (snew.isDhcpEnabled()) {
      // The static IP and mask are cleared before the DHCP settings are applied, so a DHCP
      // interface keeps no leftover static address.
      key.setIpAndMask(null, null);
      key.getDhcpConfig().applyTo(snew);

    } else if (snew.isPppoeEnabled()) {
      key.getPppoeConfig().applyChanges(snew);

    } else {
      key.getIpv4Config().applyToNamedInterface(snew);
    }

    key.clearAddressConfigs();
  }

  /**
   * This object supplies the current values to compare and snew the requested ones. Each basic
   * field is written to the stored interface only when it differs. Track references are then
   * cleaned up, the address mode applied, and the IPv6 settings replaced.
   */
  public void copyFrom(InterfaceConfig snew)
  {
    Firewall config = MainFrameController.currentDevice();
    FirewallInterface key = config.findInterface(snew.getDisplayName());
    String descr = snew.getDescription();

    if (!bothEqual(getInterfaceDesc(), descr)) {
      key.setDescription(descr);
    }

    boolean forwardTrafficCX = snew.isForwardCx();
    // getForwardTrafficCX is null on known models and is then read as false, so any true in snew
    // is written.
    BooleanSetting valueCx = getForwardTrafficCX();
    boolean existingforwardTrafficCX = false;
    if (valueCx != null)
      existingforwardTrafficCX = valueCx.getValue().booleanValue();
    if (existingforwardTrafficCX != forwardTrafficCX) {
      key.setForwardCx(forwardTrafficCX);
    }

    boolean forwardTrafficSFR = snew.isForwardSfr();
    if (isForwardTrafficSFR() != forwardTrafficSFR) {
      key.setForwardSfrValue(forwardTrafficSFR);
    }

    String activeMacAddress = snew.getActiveMac();
    if (!bothEqual(getActiveMacAddress(), activeMacAddress)) {
      key.setActiveMac(activeMacAddress);
    }

    String standByMacAddress = snew.getStandByMac();
    if (!bothEqual(getStandByMacAddress(), standByMacAddress)) {
      key.setStandByMac(standByMacAddress);
    }

    boolean managementOnly = snew.isManagementOnlyFlag();
    if (isManagementOnlyFlag() != managementOnly) {
      key.setManagementOnlyFlag(managementOnly);
    }

    // An empty bridge group in snew means -1, and any other value is parsed as an integer.
    int bridgeGroupID = -1;
    if (snew.getBridgeGroup().equals("")) {
      bridgeGroupID = -1;
    }
    else bridgeGroupID = Integer.parseInt(snew.getBridgeGroup());
    // A hidden bridge group reads as -1. For example, in primary state snew "" gives -1 == -1 and
    // nothing is written, while snew "5" writes "5".
    IntRangeValue valueBg = (IntRangeValue)getBridgeGroupID();
    int existingBridgeGroupID = -1;
    if (valueBg != null)
      existingBridgeGroupID = valueBg.getValue().intValue();
    if (existingBridgeGroupID != bridgeGroupID) {
      key.setBridgeGroup(String.valueOf(bridgeGroupID));
    }

    int mtu = snew.getVcwMtu();
    if (getMtu() != mtu) {
      key.setMtu(mtu);
    }

    String name = snew.getNameIf();
    if (!bothEqual(getName(), name)) {
      key.setNameIf(name);
    }

    boolean shutdown = snew.isDown();
    if (isShutdown() != shutdown) {
      key.setDown(shutdown);
    }

    int securityLevel = snew.getSecurityLevel();
    if (getSecurityLevel2() != securityLevel) {
      // The change goes through setSecurityLevelAndFirewall rather than the plain security-level
      // setter.
      key.setSecurityLevelAndFirewall(securityLevel);
    }

    // This must run before applyInterface, so the stored interface still holds its old PPPoE and
    // DHCP state when compared with snew.
    updateTrackReferences(snew);

    applyInterface(snew);

    if (snew.ipv6Config != null) {
      // The old IPv6 object is detached from its owner before the copy made for the stored
      // interface takes its place and its ownership.
      if (key.ipv6Config != null) {
        key.ipv6Config.setOwner(null);
        key.ipv6Config = null;
      }
      // Replaces the stored interface's IPv6 settings with a copy owned by the stored interface,
      // rather than sharing snew's object.
      key.ipv6Config = Ipv6InterfaceInfo.copyFor(snew.ipv6Config, key);
      key.ipv6Config.setOwner(key);
    } else {
      key.ipv6Config = new Ipv6InterfaceInfo();
    }
  }

  /**
   * The argument is a single hardware id passed to findInterface. The first refusal that applies
   * adds one error entry and returns false.
   */
  public static boolean validateDelete(String hwNames, ErrorResponse errors) {
    Firewall config = MainFrameController.currentDevice();
    FirewallInterface fito = config.findInterface(hwNames);


    // Deletion is refused while Easy VPN (vpnclient) is enabled, and also for interfaces with
    // subinterfaces or used by failover.
    if (config.getCommandRegistry().getVpnClientConfig().isEnabled()) {
      errors.addErrorEntry("Error", "INTERFACE-DELETE-EASY-VPN-ON","hardwareID", "Interface cannot be deleted when Easy VPN is enabled.");
      return false;
    }

    if (fito.hasSubInterface()) {
      errors.addErrorEntry("Error", "INTERFACE-DELETE-HAS-SUB-INTERFACE","hardwareID", "Interface cannot be deleted when it has subinterface configured.");
      return false;
    }
    FailoverData fo = config.getRouteConfig();

    if ((fo != null) && (fo.isLanInterfaceInUse(fito))) {
      errors.addErrorEntry("Error", "INTERFACE-DELETE-USED-BY-FO","hardwareID", "Interface cannot be deleted when it is used by failover.");
      return false;
    }return true;
  }

   public boolean validateBridgeGroupMembers(String bridgeGroupID, ErrorResponse errors, String operation) {
    int count = 0;
    FirewallInterface[] fis = MainFrameController.currentDevice().getAllInterfaces();
    // Counts other interfaces whose bridge-group string equals the given ID, skipping "-1",
    // no-bridge-group interfaces, system interfaces and this interface by display name (ignoring
    // case). With three other members the count is 3 and this interface may join.
    for (int i = 0; i < fis.length; i++) {
      if ((fis[i].getBridgeGroup() != null) && (!fis[i].getBridgeGroup().equals("-1")) && (fis[i].getBridgeGroup().equals(String.valueOf(bridgeGroupID))))
       {
         if((!fis[i].isNoBridgeGroup()) && (!fis[i].isSystemInterface()) && (!fis[i].getDisplayName().equalsIgnoreCase(getDisplayName())))
           count++;
       }
    }
    boolean isAdd = operation.equalsIgnoreCase("ADD");
    // Each bridge group holds at most 4 members, not counting system-owned interfaces. The
    // interface being validated is not counted, so 4 other members already block it.
    if (count >= 4) {
      errors.addErrorEntry("Error", "INTERFACE-BVI-MAX-MEMBER","bridgeGroupID", "Bridge Group " + bridgeGroupID + " cannot be used on more than 4 interfaces.");
      return false;
    }

    return true;
  }

  /**
   * Runs every check for an add or edit in a fixed order, from failover and description checks
   * through naming, security level, MAC, MTU, module forwarding, IP configuration, bridge group
   * and IPv6, to the redundant-member rules. It stops at the first failure. Bridge-group IDs
   * unsupported in phase two, or unknown to the routing table, throw ResourceException2 instead of
   * adding an error entry.
   */
  public boolean validate(FirewallInterface clone, ErrorResponse errors, String operation)   throws ResourceException2
  {
    String nameIf = getNameIf();
    errors.setValidating(true);
    Firewall config = MainFrameController.currentDevice();
    FailoverData fo = config.getRouteConfig();
    FirewallInterface boundForFailover = config.findInterface(getDisplayName());
    // An interface in use as a failover LAN interface cannot be modified at all, so this check
    // runs before any other.
    if ((fo != null) && (fo.isLanInterfaceInUse(boundForFailover))) {
      errors.addErrorEntry("Error", "INTERFACE-MODIFY-FAILOVER-INTF", "hardwareID", "Failover interface cannot be modified.");
      return false;
    }

    String descr = getDescription();
    if (descr != null) {
      // Newlines are replaced in place with spaces, which changes this object. The swap is one
      // character for one, so the length checked below is unchanged.
      if (getDescription().contains("\n"))
      {
        setDescription(getDescription().replace('\n', ' '));
      }

      if (descr.length() > 200) {
        errors.addErrorEntry("Error", "INTERFACE-BASIC-DESC-EXCEED-200-CHAR", "description", "Description cannot contain more than 200 characters. Your input exceeded the limit by " + (getDescription().length() - 200) + " character(s).");

        return false;
      }
    }
    // The name is trimmed, so a blank name on a redundant member is allowed.
    if ((clone != null) && (clone.isRedundantMember()) && (getName().trim().length() > 0)) {
      errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MEMBER-NAMEIF-NOT-ALLOWED", "name", "Member interface of redundant interface can not be named.");

      return false;
    }

    // oldName is this interface's own display name, so the uniqueness check always runs and
    // accepts a name already held by this same interface.
    String vp = validateInterfaceName(nameIf, getDisplayName());
    if (vp != null) {
      errors.addErrorEntry("Error", "INTERFACE-NAME-INVALID", "nameif", vp);
      return false;
    }
    if ((clone != null) && (clone.isRedundantMember()) && (getSecurityLevel() > 0)) {
      errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MEMBER-SECURITY-LEVEL-NOT-ALLOWED", "securityLevel", "Setting security-level to member of redundant interface is not allowed.");

      return false;
    }

    // Any non-null result is a failure. Its text is replaced by the fixed 0 to 100 message.
    String vSecLevel = FirewallInterface.validateSecurityLevel(getSecurityLevel(), "", false);
    if (vSecLevel != null) {
      errors.addErrorEntry("Error", "INTERFACE-SECURITY-LEVEL-INVALID", "securityLevel", "The security level must be between 0 and 100.");

      return false;
    }

    String activeMac = getActiveMac();
    String standByMac = getStandByMac();

    if ((clone != null) && (clone.isRedundantMember()) && (activeMac != null) && (activeMac.trim().length() > 0))
    {
      errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MEMBER-MAC-ADDRESS-NOT-ALLOWED", "activeMacAddress", "Cannot configure MAC address for member of redundant interface.");

      return false;
    }

    if (!validateMacAddresses(activeMac, standByMac, errors)) {
      return false;
    }
    int mtu = getVcwMtu();
    if (!validateMtu(mtu, nameIf, errors)) {
      return false;
    }

    // Forwarding to CX may stay off anywhere. Turning it on needs the version-84-plus flag,
    // secondary state, no phase two, and a display name without a dot.
    if (!(((config.isVersion84Plus()) && (config.isSecondaryState()) && (!config.isPhaseTwo())
            && (getDisplayName().indexOf(".") < 0)) || (!isForwardCx()))) {
            errors.addErrorEntry("Error", "INTERFACE-FORWARD-CX-NOT-AVAILABLE", "forwardTrafficCX", "Forward Traffic to CX is not supported on this device.");
      return false;
    }
    // SFR forwarding follows the same rule, keyed on the ASA FirePOWER module (context type 5) instead of the version.
    if (!(((com.cisco.pdm.pdmdata.AsdmDeviceUtils.getContextType() == 5) && (config.isSecondaryState()) && (!config.isPhaseTwo())
            && (getDisplayName().indexOf(".") < 0)) || (!isForwardSfr()))) {
      errors.addErrorEntry("Error", "INTERFACE-FORWARD-SFR-NOT-AVAILABLE", "forwardTrafficSFR",     "Forward Traffic to SFR is not supported on this device.");
      return false;
    }

    if (!validateIpConfig(clone, errors, operation)) {
      return false;
    }


    // Bridge-group checks run only in secondary state, on interfaces with a bridge group, when
    // standalone is off.
    if ((MainFrameController.currentDevice().isSecondaryState())
            && (!isNoBridgeGroup()) && (!standalone)) {
      String bgID = getBridgeGroup();
      int n = Integer.parseInt(getBridgeGroup());
      // "" and "-1" mean no group. Otherwise the ID must be from 1 to maxBridgeGroupId: "0" and
      // "251" fail, while "250" passes.
      if ((!bgID.equals("")) && (!bgID.equals("-1")) && ((n < 1) || (n > maxBridgeGroupId)))
      {
        errors.addErrorEntry("Error", "INTERFACE-BVI-ID-RANGE", "bridgeGroupID", "Bridge group ID must be an integer from 1 to 250.");
        return false;
      }

      if (!validateBridgeGroupMembers(bgID, errors, operation))
        return false;

      // In phase two a bridge group on a non-subinterface throws. Otherwise the group must appear
      // among the routing table's unit numbers.
      Vector v = MainFrameController.currentDevice().getRoutingTable().getUnitNumbers();
      if ((MainFrameController.currentDevice().isSecondaryState())
            && (!isNoBridgeGroup())
            && (!isSubInterface()) && (getBridgeGroup() != null)
            && (!getBridgeGroup().equals("-1"))) {
        if (MainFrameController.currentDevice().isPhaseTwo()) {
          throw new ResourceException2("BridgeGroupID is not supported in multiple firewall mode");
        }
        if (v.indexOf(getBridgeGroup()) == -1) {
          throw new ResourceException2("BridgeGroupID " + getBridgeGroup() + " is invalid");
        }
      }
    }

    // Here hasLinkLocal means a non-empty IPv6 address list, which a redundant member may not
    // carry.
    boolean hasLinkLocal = ((ipv6Config != null) && (ipv6Config.getAddresses() != null) && (!ipv6Config.getAddresses().isEmpty4()));

    if ((clone != null) && (clone.isRedundantMember()) && (hasLinkLocal)) {
      errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MEMBER-IPV6-NOT-ALLOWED", "ipv6Info", "Assigning IPv6 address to member of redundant interface is not allowed.");

      return false;
    }

    if (!validateIpv6Info(clone, errors, operation)) {
      return false;
    }

    // Tests the clone's stored management-only flag, not the requested one.
    if ((clone != null) && (clone.isRedundantMember()) && (clone.isManagementOnlyFlag())) {
      errors.addErrorEntry("Error", "INTERFACE-REDUNDANT-MANAGEMENT-ONLY-NOT-ALLOWED", "managementOnly", "Redundant interface's member is not allowed to be management-only.");

      return false;
    }
    return true;
  }

  @Override
  public String getDMObjectKeyForRestApi() {
    // The REST key is the display name, the same value that findInterface and the overlap checks
    // use to identify interfaces.
    return getDisplayName();
  }

}
