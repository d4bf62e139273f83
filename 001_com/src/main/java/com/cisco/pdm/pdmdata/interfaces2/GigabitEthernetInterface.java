/*
 * Models a gigabit Ethernet port as exchanged over JSON and checks its settings before they are
 * applied to the current device. Jackson builds it through the annotated constructor. That
 * constructor hands the shared settings to the InterfaceConfig superclass and stores channel
 * group, duplex, speed, LACP priority and pause-frame values through setters that map JSON names
 * onto inherited fields. Channel modes travel as names and are stored as codes 0 to 2. copyFrom
 * pushes changed values onto the matching live FirewallInterface, and validate runs the hardware
 * ID check, the superclass check and the static checks here in a fixed order, stopping at the
 * first failure.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6ConfigCopy;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6InterfaceConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class GigabitEthernetInterface extends InterfaceConfig {
   /**
    * Each name's index is its numeric channel mode code, so code 2 reads back as "on"; the order
    * must match channelGroupModeCodes.
    */
   public static final String[] channelGroupModes = new String[]{"active", "passive", "on"};
   /**
    * Reverse lookup from mode name to code, filled by the static block; it is used when a mode
    * arrives as text from JSON.
    */
   public static final Map<String, Integer> channelGroupModeCodes;

   public GigabitEthernetInterface(String hardwareID) {
      super(hardwareID);
   }

   /**
    * Converts a live device interface into this JSON model. The numeric channel mode becomes its
    * name by array index. An empty bridge group string becomes -1; any other value is parsed as an
    * integer, so non-numeric text throws NumberFormatException here.
    */
   public GigabitEthernetInterface(FirewallInterface i) {
      this(i.getDisplayName(), i.getDescription(), i.getChannelGroup(), channelGroupModes[i.getChannelMode()], i.getDuplex(), i.isFlowControlSupported(), i.isFlowControlEnabled(), i.getHighWatermark(), i.getLowWatermark(), i.getPausePeriod(), i.isForwardTrafficCx(), i.isForwardTrafficSfr(), i.getPortPriority(), i.getActiveMacAddress(), i.getStandbyMacAddress(), i.isManagementOnly(), i.getMtu(), i.getNameIf(), i.getSecurityLevel(), i.isShutdown(), i.getSpeed(), i.getIpAddress(), i.getBridgeGroup().equals("") ? -1 : Integer.parseInt(i.getBridgeGroup()), i.ipv6Config);
   }

   @JsonCreator
   public GigabitEthernetInterface(@JsonProperty("hardwareID") String hardwareID, @JsonProperty("interfaceDesc") String interfaceDescription, @JsonProperty("channelGroupID") String channelGroupID, @JsonProperty("channelGroupMode") String channelGroupMode, @JsonProperty("duplex") String duplex, @JsonProperty("flowcontrolSupported") Boolean flowcontrolSupported, @JsonProperty("flowcontrolOn") Boolean flowcontrolOn, @JsonProperty("flowcontrolHigh") int flowcontrolHigh, @JsonProperty("flowcontrolLow") int flowcontrolLow, @JsonProperty("flowcontrolPeriod") int flowcontrolPeriod, @JsonProperty("forwardTrafficCX") Boolean forwardTrafficCX, @JsonProperty("forwardTrafficSFR") Boolean forwardTrafficSFR, @JsonProperty("lacpPriority") int portPriority, @JsonProperty("activeMacAddress") String activeMac, @JsonProperty("standByMacAddress") String standbyMac, @JsonProperty("managementOnly") boolean managementOnly, @JsonProperty("mtu") int mtu, @JsonProperty("name") String name, @JsonProperty("securityLevel") int securityLevel, @JsonProperty("shutdown") boolean shutdown, @JsonProperty("speed") String speed, @JsonProperty("ipAddress") Choice2 ipAddrMask, @JsonProperty("bridgeGroupID") int bridgeGroupID, @JsonProperty("ipv6Info") Ipv6InterfaceInfo ipv6Config) {
      // Shared settings go to the superclass first so the setters below act on an initialized
      // object.
      super(hardwareID, interfaceDescription, forwardTrafficCX, forwardTrafficSFR, activeMac, standbyMac, managementOnly, mtu, name, securityLevel, shutdown, ipAddrMask, bridgeGroupID, ipv6Config);
      this.setChannelGroupId(channelGroupID);
      this.setChannelGroupMode(channelGroupMode);
      this.setDuplex(duplex);
      this.setSpeed(speed);
      this.setLacpPriority(portPriority);
      // The flowcontrolSupported argument is not read: supported is always set true and capable
      // false. With capable false, the flowcontrolHigh, flowcontrolLow and flowcontrolPeriod
      // getters report -1 for this instance until capable is set elsewhere.
      this.setFlowControlSupported(true);
      this.setFlowControlOn(Boolean.TRUE.equals(flowcontrolOn));
      this.setFlowcontrolCapable(false);
      this.setFlowControlHigh(flowcontrolHigh);
      this.setFlowControlLow(flowcontrolLow);
      this.setFlowControlPeriod(flowcontrolPeriod);
      // IPv6 settings are wrapped per interface only when the device supports that. Switch ports
      // get a copy type and other ports a full interface config; otherwise copyFor builds the
      // per-interface object from the shared info.
      if (MainFrameController.currentDevice().isIpv6PerInterface()) {
         if (this.isSwitchPort()) {
            this.ipv6Config = new Ipv6ConfigCopy(ipv6Config, this);
         } else {
            this.ipv6Config = new Ipv6InterfaceConfig(ipv6Config, this);
         }
      } else {
         this.ipv6Config = Ipv6InterfaceInfo.copyFor(ipv6Config, this);
      }

   }

   @JsonProperty("channelGroupID")
   public String getChannelGroupId() {
      return this.getChannelGroup();
   }

   @JsonProperty("channelGroupID")
   public void setChannelGroupId(String id) {
      this.setChannelGroup(id);
   }

   @JsonProperty("channelGroupMode")
   public String getChannelGroupMode() {
      // Uses the stored code as an index into channelGroupModes, so a stored code of 1 serializes
      // as "passive".
      return channelGroupModes[this.getChannelMode()];
   }

   @JsonProperty("channelGroupMode")
   public void setChannelGroupMode(String mode) {
      // Looks the name up in channelGroupModeCodes, so "on" is stored as 2.
      this.setChannelMode(channelGroupModeCodes.get(mode));
   }

   @JsonProperty("duplex")
   public String getDuplex() {
      return super.getDuplex();
   }

   @JsonProperty("duplex")
   public void setDuplex(String duplex) {
      super.setDuplex(duplex);
   }

   @JsonProperty("speed")
   public void setSpeed(String speed) {
      super.setSpeed(speed);
   }

   @JsonProperty("speed")
   public String getSpeed() {
      return super.getSpeed();
   }

   @JsonProperty("lacpPriority")
   public int getLacpPriority() {
      // lacpPriority is the JSON name for the inherited port priority; both accessors only rename
      // it.
      return this.getPortPriority();
   }

   @JsonProperty("lacpPriority")
   public void setLacpPriority(int value) {
      this.setPortPriority(value);
   }

   @Override
   public boolean isFlowControlSupported() {
      // On mid-range models only fiber ports support flow control
      if (Firewall.getInstance().isMidModel() && !this.isFiberPort()) {
         this.flowControlSupported = false;
      }

      return this.flowControlSupported;
   }

   @JsonProperty("flowcontrolOn")
   public boolean isFlowControlOn() {
      return this.isFlowControlEnabled();
   }

   @JsonProperty("flowcontrolOn")
   public void setFlowControlOn(boolean on) {
      this.setFlowControlEnabled(on);
   }

   @JsonProperty("flowcontrolHigh")
   public int getFlowControlHigh() {
      // Reports -1 instead of the stored watermark whenever the port is not flow-control capable;
      // the low and period getters below follow the same rule.
      return !this.flowcontrolCapable ? -1 : this.getHighWatermark();
   }

   @JsonProperty("flowcontrolHigh")
   public void setFlowControlHigh(int value) {
      this.setHighWatermark(value);
   }

   @JsonProperty("flowcontrolLow")
   public int getFlowControlLow() {
      return !this.flowcontrolCapable ? -1 : this.getLowWatermark();
   }

   @JsonProperty("flowcontrolLow")
   public void setFlowControlLow(int value) {
      this.setLowWatermark(value);
   }

   @JsonProperty("flowcontrolPeriod")
   public int getFlowControlPeriod() {
      return !this.flowcontrolCapable ? -1 : this.getPausePeriod();
   }

   @JsonProperty("flowcontrolPeriod")
   public void setFlowControlPeriod(int value) {
      this.setPausePeriod(value);
   }

   @Override
   public ObjectType getKind() {
      return ObjectType.GIGABIT_INTERFACE;
   }

   @Override
   public void copyFrom(InterfaceConfig config) {
      // After the superclass copy, the device's own interface is found by display name. Each field
      // below is written to it only when config's value differs from this object's value, so
      // unchanged settings are not touched on the device.
      super.copyFrom(config);
      FirewallInterface eInterface = MainFrameController.currentDevice().findInterface(config.getDisplayName());
      String changed = config.getChannelGroup();
      if (!bothEqual(this.getChannelGroupId(), changed)) {
         eInterface.setChannelGroup(changed);
      }

      int mode;
      // Channel modes are compared as codes, because both objects hold the integer form.
      if (this.getChannelMode() != (mode = config.getChannelMode())) {
         eInterface.setChannelMode(mode);
      }

      changed = config.getDuplex();
      if (!bothEqual(this.getDuplex(), changed)) {
         eInterface.setDuplex(changed);
      }

      changed = config.getSpeed();
      if (!bothEqual(this.getSpeed(), changed)) {
         eInterface.setSpeed(changed);
      }

      int port = config.getPortPriority();
      if (this.getLacpPriority() != port) {
         eInterface.setPortPriority(port);
      }

      // Support is forced on for the device interface, and capability is taken from whether that
      // interface supports pause watermarks.
      eInterface.setFlowControlSupported(true);
      eInterface.setFlowcontrolCapable(eInterface.supportsPauseWatermarks());
      boolean on = config.isFlowControlEnabled();
      if (this.isFlowControlOn() != on) {
         eInterface.setFlowControlEnabled(on);
      }

      int high = config.getHighWatermark();
      int low = config.getLowWatermark();
      int period = config.getPausePeriod();
      // Watermarks and pause period are pushed only when flow control is on and the device is not
      // the special model, or the port is a switch port. For example, on the special model a
      // non-switch port with flow control on gets none of the three values written.
      if ((!Firewall.getInstance().isSpecialModel() || eInterface.isSwitchPort()) && on) {
         if (this.getHighWatermark() != high) {
            eInterface.setHighWatermark(high);
         }

         if (this.getLowWatermark() != low) {
            eInterface.setLowWatermark(low);
         }

         if (this.getPausePeriod() != period) {
            eInterface.setPausePeriod(period);
         }
      } else {
         period = -1;
         high = -1;
         low = -1;
      }

   }

   /**
    * Returns false at the first rule broken, after adding exactly one error entry. A non-empty
    * group forbids a nameif, must parse to 1..48, and forbids sub-interfaces, redundant
    * membership, the failover LAN and state interfaces and a non-zero loopback IP. Its mode must
    * also agree with the other members. The context argument is not read.
    */
   public static boolean validateChannelGroup(FirewallInterface pInterface, ErrorResponse response, String context) {
      String val = pInterface.getInterfaceName();
      boolean userSpecified = val != null && val.length() > 0;
      if (pInterface.getChannelGroup() != null && !pInterface.getChannelGroup().isEmpty()) {
         if (userSpecified) {
            response.addErrorEntry("Error", "INTERFACE-NAME-CONTRADICT-CHANNEL-GROUP-ID", "nameif", "Member interface of an EtherChannel cannot be named.");
            return false;
         }

         // Integer.parseInt throws NumberFormatException for non-numeric group text, so such input
         // ends the check with an exception rather than an error entry.
         int grpID = Integer.parseInt(pInterface.getChannelGroup());
         if (grpID < 1 || grpID > 48) {
            response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-ID-RANGE", "channelGroupID", "Group channel ID must be an integer from 1 to 48.");
            return false;
         }

         if (pInterface.hasSubInterfaces()) {
            response.addErrorEntry("Error", "INTERFACE-25", "channelGroupID", "Group channel ID cannot be assigned to interface which has a sub-interface.");
            return false;
         }

         if (pInterface.isRedundantMember()) {
            response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID", "channelGroupID", "Group channel ID cannot be an assigned to interface which is a member of a redundant interface.");
            return false;
         }

         if (pInterface.equals(MainFrameController.currentDevice().getRouteConfig().getLanInterface())) {
            response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID", "channelGroupID", "Group channel ID cannot be an assigned to interface which is used in Failover VLAN interface.");
            return false;
         }

         if (pInterface.equals(MainFrameController.currentDevice().getRouteConfig().getStateInterface())) {
            response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID", "channelGroupID", "Group channel ID cannot be an assigned to interface which is used in Failover State interface.");
            return false;
         }

         // Only the all-zero address passes; any other loopback address blocks channel group
         // membership.
         if (!pInterface.getLoopbackIp().isSameAddress(new IpAddress("0.0.0.0"))) {
            response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-ID-INVALID", "channelGroupID", "Group channel ID cannot be an assigned to interface when Failover IP is not 0.0.0.0.");
            return false;
         }

         if (!isChannelGroupModeCompatible(pInterface, pInterface.getChannelMode())) {
            response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-MODE-INVALID", "channelGroupMode", "Group channel Mode " + channelGroupModes[pInterface.getChannelMode()] + " is incompatible with other members.");
            return false;
         }
      } else if (pInterface.getChannelMode() != 0) {
         response.addErrorEntry("Error", "INTERFACE-CHANNEL-GROUP-MODE-INVALID", "channelGroupMode", "Group channel Mode " + channelGroupModes[pInterface.getChannelMode()] + " cannot be assigned to interface when Group channel ID is empty.");
         return false;
      }

      return true;
   }

   // Mode "on" (2) cannot be mixed with other modes inside one channel group
   public static boolean isChannelGroupModeCompatible(FirewallInterface newInterface, int newMode) {
      // Scans every interface of the current device. Peers are physical, non-virtual, not removed,
      // share the same group string and are a different object by identity, so the interface never
      // conflicts with itself.
      Iterator iterator = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces()).iterator();

      while(iterator.hasNext()) {
         FirewallInterface temp = (FirewallInterface)iterator.next();
         if (temp.isPhysical() && !temp.isVirtual() && !temp.isRemoved() && temp != newInterface && temp.getChannelGroup().equals(newInterface.getChannelGroup())) {
            int mode = temp.getChannelMode();
            // A mismatch counts only when either side uses "on" (2). Active (0) with passive (1)
            // passes, but on (2) with active (0) fails.
            if ((newMode == 2 || mode == 2) && mode != newMode) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * -1 means no priority was set and always passes. In phase two any other value is rejected as
    * not editable; otherwise the value must be 1..65535, so 0 fails.
    */
   public static boolean validateLacpPriority(FirewallInterface pInterface, ErrorResponse response, String context) {
      int val = pInterface.getPortPriority();
      if (val == -1) {
         return true;
      } else if (val != -1 && Firewall.getInstance().isPhaseTwo()) {
         response.addErrorEntry("Error", "INTERFACE-LACP-PORT-PRIORITY-INVALID", "lacpPriority", "LACP port unavailable for editing in admin/user context. ");
         return false;
      } else if (val >= 1 && val <= 65535) {
         return true;
      } else {
         response.addErrorEntry("Error", "INTERFACE-LACP-PORT-PRIORITY-INVALID", "lacpPriority", "LACP port priority must be between 1 and 65535.");
         return false;
      }
   }

   /**
    * Accepts only one exact value per port type, chosen in order: ten-gigabit 128, then on
    * mid-range models internal or switch ports 16 and fiber ports 60, otherwise 24. A ten-gigabit
    * port is judged by the first rule even on a mid-range model.
    */
   public static boolean isValidRxQueueLimit(FirewallInterface firewallInterface, int queueLimit) {
      boolean midModel = Firewall.getInstance().isMidModel();
      if (firewallInterface.isTenGigabitPort()) {
         return queueLimit == 128;
      } else if (midModel && (firewallInterface.isInternalPort() || firewallInterface.isSwitchPort())) {
         return queueLimit == 16;
      } else if (midModel && firewallInterface.isFiberPort()) {
         return queueLimit == 60;
      } else {
         return queueLimit == 24;
      }
   }

   /**
    * Uses the same port-type order as the receive check, with transmit values 64, 8, 48 and 16.
    */
   public static boolean isValidTxQueueLimit(FirewallInterface firewallInterface, int queueLimit) {
      boolean midModel = Firewall.getInstance().isMidModel();
      if (firewallInterface.isTenGigabitPort()) {
         return queueLimit == 64;
      } else if (midModel && (firewallInterface.isInternalPort() || firewallInterface.isSwitchPort())) {
         return queueLimit == 8;
      } else if (midModel && firewallInterface.isFiberPort()) {
         return queueLimit == 48;
      } else {
         return queueLimit == 16;
      }
   }

   public static boolean isValidPeriodLimit(FirewallInterface firewallInterface, int value) {
      // Both branches compare with the same constant, so any port accepts only 26624.
      return firewallInterface.isTenGigabitPort() ? value == 26624 : value == 26624;
   }

   // Checks the pause-frame watermarks against the per-port-type maximums
   public static boolean validateFlowControl(FirewallInterface original, FirewallInterface newInterface, ErrorResponse response, String context) {
      // original is the object being validated and newInterface the device's current state. Any
      // difference in high, low or period counts as an attempted change.
      String modelTitle = Firewall.getInstance().getModel();
      boolean specialModel = Firewall.getInstance().isSpecialModel();
      boolean midModel = Firewall.getInstance().isMidModel();
      int high = original.getHighWatermark();
      int low = original.getLowWatermark();
      int period = original.getPausePeriod();
      // On the special model, non-switch ports reject any change to the watermarks or period even
      // when flow control stays off.
      if (specialModel && !original.isSwitchPort() && (high != newInterface.getHighWatermark() || low != newInterface.getLowWatermark() || period != newInterface.getPausePeriod())) {
         response.addErrorEntry("Error", "FLOW-CONTROL-WATERMARK-AND-PERIOD-NOT-SUPPORTED", "flowcontrol", "Pause frame (flow control) high/low watermarks and periods are not supported on this interface for this device type.");
         return false;
      } else if (!original.isFlowControlSupported() && (original.isFlowControlEnabled() || high != newInterface.getHighWatermark() || low != newInterface.getLowWatermark() || period != newInterface.getPausePeriod())) {
         response.addErrorEntry("Error", "FLOW-CONTROL-NOT-SUPPORTED", "flowcontrol", "Pause frame (flow control) feature is not supported for this interface on this device model " + modelTitle + ".");
         return false;
      } else {
         int maxLow = 1;
         // The chained conditions pass when low fits every limit that applies. Each assignment
         // records the last limit tried, and the error message reports it. For example, a
         // mid-range fiber port with low 70 sets maxLow to 64, fails, and reports "0 through 64".
         // A negative low fails before any assignment and reports the default 1.
         if (low >= 0 && (!original.isTenGigabitPort() || (maxLow = 511) >= low) && (!midModel || !original.isInternalPort() && !original.isSwitchPort() || (maxLow = 20) >= low) && (!midModel || !original.isFiberPort() || (maxLow = 64) >= low) && (midModel || specialModel || !original.isCopper() || (maxLow = 32) >= low) && (!specialModel || !original.isSwitchPort() || maxLow >= low)) {
            int maxHigh = 32;
            // This mirrors the low check but fails at the first limit exceeded. For example, a
            // ten-gigabit port with high 600 sets maxHigh to 511 and reports it. A negative high
            // reports the default 32.
            if (high < 0 || original.isTenGigabitPort() && (maxHigh = 511) < high || midModel && (original.isInternalPort() || original.isSwitchPort()) && (maxHigh = 20) < high || midModel && original.isFiberPort() && (maxHigh = 64) < high || !midModel && !specialModel && original.isCopper() && (maxHigh = 32) < high || specialModel && original.isSwitchPort() && maxHigh < high) {
               response.addErrorEntry("Error", "FLOW-CONTROL-HIGH-WATERMARK", "flowcontrolHigh", "Pause frame (flow control) high watermark is outside of the valid range (0 through " + maxHigh + ").");
               return false;
            } else if (low >= high) {
               response.addErrorEntry("Error", "FLOW-CONTROL-WATERMARK", "flowcontrolLow|flowcontrolHigh", "Pause frame (flow control) high watermark must be greater than low watermark.");
               return false;
            } else if (period > 65535) {
               response.addErrorEntry("Error", "FLOW-CONTROL-PERIOD", "flowcontrolPeriod", "Pause frame (flow control) period cannot be greater than 65535.");
               return false;
            } else {
               return true;
            }
         } else {
            response.addErrorEntry("Error", "FLOW-CONTROL-LOW-WATERMARK", "flowcontrolLow", "Pause frame (flow control) low watermark is outside of the valid range (0 through " + maxLow + ").");
            return false;
         }
      }
   }

   @Override
   public boolean validate(FirewallInterface newInterface, ErrorResponse response, String context) throws ResourceException2 {
      // Marks the response as validating before any check runs, including checks that fail early.
      response.setValidating(true);
      String displayName = null;
      // In phase two the display name may be an alias; the mapping index supplies the hardware
      // name when it has an entry, otherwise the display name is used as is.
      if (Firewall.getInstance().isPhaseTwo()) {
         HashMap<String, String> myMap = InterfaceConfig2.buildMappingIndex();
         if (myMap != null && myMap.get(this.getDisplayName()) != null) {
            displayName = myMap.get(this.getDisplayName());
         } else {
            displayName = this.getDisplayName();
         }
      } else {
         displayName = this.getDisplayName();
      }

      // The test ignores case, so "GigabitEthernet0/1" and "gigabitethernet0/1" both pass.
      if (!displayName.toLowerCase().startsWith("gigabitethernet")) {
         response.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", "Hardware ID " + displayName + " is not valid.");
         return false;
      } else if (!super.validate(newInterface, response, context)) {
         return false;
      } else if (!validateChannelGroup(this, response, context)) {
         return false;
      } else if (Firewall.getInstance().isPhaseTwo() && !Objects.equals(newInterface.getSpeedSetting(), this.getSpeed())) {
         response.addErrorEntry("Error", "INTERFACE-PHYSICAL-SPEED-INVALID", "speed", "speed is not configurable in admin/user context");
         return false;
      } else if (!Firewall.getInstance().isPhaseTwo() && !validateSpeed(this.getSpeed(), response)) {
         return false;
      } else if (Firewall.getInstance().isPhaseTwo() && !Objects.equals(newInterface.getDuplexSetting(), this.getDuplex())) {
         response.addErrorEntry("Error", "INTERFACE-PHYSICAL-DUPLEX-INVALID", "duplex", "duplex is not configurable in admin/user context");
         return false;
      } else if (!Firewall.getInstance().isPhaseTwo() && !validateDuplex(this.getDuplex(), response)) {
         return false;
      } else if (!validateLacpPriority(this, response, context)) {
         return false;
      } else if (Firewall.getInstance().isPhaseTwo() && (newInterface.isFlowControlEnabled() != this.isFlowControlOn() || newInterface.getHighWatermark() != this.getHighWatermark() || newInterface.getLowWatermark() != this.getLowWatermark() || newInterface.getPausePeriod() != this.getPausePeriod())) {
         response.addErrorEntry("Error", "INTERFACE-FLOW-CONTROL-NOT-CONFIGURABLE", "flowcontrol", "flowcontrol properties are not configurable in admin/user context");
         return false;
      } else if (!Firewall.getInstance().isPhaseTwo() && !validateFlowControl(this, newInterface, response, context)) {
         return false;
      } else {
         return true;
      }
   }

   static {
      // A TreeMap keyed by mode name, holding the inverse of channelGroupModes; a new mode must be
      // added to both with the same code.
      channelGroupModeCodes = new TreeMap();
      channelGroupModeCodes.put("active", 0);
      channelGroupModeCodes.put("passive", 1);
      channelGroupModeCodes.put("on", 2);
   }
}
