/*
 * Keeps the per-interface OSPFv3 settings of one firewall interface: the area it joins with an
 * optional instance id, authentication or encryption, timers, cost, priority, network type, flags
 * and its area ranges. Each setter changes a field and calls setModified only when the value
 * differs, and setArea also moves this interface's registration from the old area to the new one
 * with removeCheck and addCheck. generateDelta compares every setting with a prior interface, or
 * with a fresh default one when there is none, and emits "ipv6 ospf ..." lines under the
 * interface's mode command, ending with the delta of the area ranges. The static block must set
 * the two default enums before any instance is built, since both constructors read them.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Stack;
import java.util.Vector;

public final class OspfInterface extends ConfigObject implements ChildContainer {
   public static enum EncryptionMode {
      AREA,
      INTERFACE,
      NONE;
   }

   public static enum NetworkType {
      BROADCAST,
      DEFAULT,
      POINT_TO_POINT;
   }

   public static final int MIN_INSTANCE_ID = 0;
   public static final int MAX_INSTANCE_ID = 255;
   /**
    * Not final; it gets its value (AREA) in the static block at the end of the class.
    */
   public static OspfInterface.EncryptionMode DEFAULT_ENCRYPTION_MODE;
   public static final int MIN_COST = 1;
   public static final int MAX_COST = 65535;
   public static final int DEFAULT_COST = 10;
   public static final int MIN_RETRANSMIT_INTERVAL = 1;
   public static final int MAX_RETRANSMIT_INTERVAL = 65535;
   public static final int DEFAULT_DEAD_INTERVAL = 40;
   public static final int MIN_DEAD_INTERVAL = 1;
   public static final int MAX_DEAD_INTERVAL = 65535;
   public static final int DEFAULT_HELLO_INTERVAL = 10;
   public static final OspfInterface.NetworkType DEFAULT_NETWORK_TYPE;
   public static final int MIN_PRIORITY = 0;
   public static final int MAX_PRIORITY = 255;
   public static final int DEFAULT_TRANSMIT_DELAY = 1;
   public static final int DEFAULT_PRIORITY = 1;
   public static final int MAX_TRANSMIT_DELAY = 65535;
   public static final int DEFAULT_RETRANSMIT_INTERVAL = 5;
   public static final int MIN_TRANSMIT_DELAY = 1;
   public static final int MAX_HELLO_INTERVAL = 65535;
   public static final int MIN_HELLO_INTERVAL = 1;
   public static final String COMMAND_PREFIX = "ipv6 ospf";
   /**
    * Null means the interface joins no area; then no area command is built and the instance id is
    * cleared.
    */
   private OspfArea area;
   /**
    * Null means the area command carries no " instance" suffix.
    */
   private Integer instanceId;
   private final AreaAuthentication authentication;
   private OspfInterface.EncryptionMode encryptionMode;
   private int cost;
   private boolean databaseFilter;
   private int deadInterval;
   private int helloInterval;
   private boolean mtuIgnore;
   private final AreaRangeSet areaRanges;
   private OspfInterface.NetworkType networkType;
   private int priority;
   private int retransmitInterval;
   private int transmitDelay;

   /**
    * Every field starts at its DEFAULT_ constant value (cost 10, dead 40, hello 10, priority 1,
    * retransmit 5, transmit delay 1), so a fresh instance matches the defaults that generateDelta
    * compares against when there is no prior config.
    */
   public OspfInterface(FirewallInterface owner) {
      super(owner);
      this.authentication = new AreaAuthentication(this);
      this.encryptionMode = DEFAULT_ENCRYPTION_MODE;
      this.cost = 10;
      this.deadInterval = 40;
      this.helloInterval = 10;
      this.areaRanges = new AreaRangeSet(this);
      this.networkType = DEFAULT_NETWORK_TYPE;
      this.priority = 1;
      this.retransmitInterval = 5;
      this.transmitDelay = 1;
   }

   /**
    * The area object is taken by reference, while authentication and area ranges are rebuilt as
    * new containers owned by this object.
    */
   public OspfInterface(ConfigObject owner, OspfInterface source) {
      super(owner);
      this.area = source.area;
      this.instanceId = source.instanceId;
      this.authentication = new AreaAuthentication(this, source.authentication);
      this.encryptionMode = source.encryptionMode;
      this.cost = source.cost;
      this.databaseFilter = source.databaseFilter;
      this.deadInterval = source.deadInterval;
      this.helloInterval = source.helloInterval;
      this.mtuIgnore = source.mtuIgnore;
      this.areaRanges = new AreaRangeSet(this, source.areaRanges);
      this.networkType = source.networkType;
      this.priority = source.priority;
      this.retransmitInterval = source.retransmitInterval;
      this.transmitDelay = source.transmitDelay;
   }

   @Override
   public OspfInterface clone() {
      // The copy keeps the same FirewallInterface as owner.
      return new OspfInterface(this.getOwner(), this);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof OspfInterface)) {
         return false;
      } else {
         OspfInterface o = (OspfInterface)obj;
         // Compares every setting, including area, authentication and area ranges through
         // bothEqual.
         return bothEqual(this.area, o.area) && bothEqual(this.instanceId, o.instanceId) && bothEqual(this.authentication, o.authentication) && bothEqual(this.encryptionMode, o.encryptionMode) && this.cost == o.cost && this.databaseFilter == o.databaseFilter && this.deadInterval == o.deadInterval && this.helloInterval == o.helloInterval && this.mtuIgnore == o.mtuIgnore && bothEqual(this.areaRanges, o.areaRanges) && bothEqual(this.networkType, o.networkType) && this.priority == o.priority && this.retransmitInterval == o.retransmitInterval && this.transmitDelay == o.transmitDelay;
      }
   }

   @Override
   public FirewallInterface getOwner() {
      return (FirewallInterface)super.getOwner();
   }

   @Override
   public void resetModified() {
      // Clearing the flag also clears it on both child containers, which track their own changes.
      super.resetModified();
      this.authentication.resetModified();
      this.areaRanges.resetModified();
   }

   @Override
   public void updateReferences() {
      super.updateReferences();
      if (this.area != null) {
         // Swaps the held area for the one this firewall's channel set returns for the same
         // process id and area id, then registers this interface with that area through addCheck.
         this.area = this.getFirewall().getChannelSet().getProcess(this.area.getProcessId()).findArea(this.area.getAreaId());
         this.area.addCheck(this);
      }

   }

   public FirewallInterface getProcess() {
      return this.getOwner();
   }

   public OspfArea getArea() {
      return this.area;
   }

   public void setArea(OspfArea area) {
      if (!bothEqual(this.area, area)) {
         // The old area has to drop its registration before the field is overwritten, or it would
         // keep checking an interface that left it.
         if (this.area != null) {
            this.area.removeCheck(this);
         }

         this.area = area;
         // Clearing the area also drops the instance id, because the id is written only as part of
         // the area command.
         if (area == null) {
            this.instanceId = null;
         } else {
            area.addCheck(this);
         }

         this.setModified();
      }

   }

   public Integer getInstanceId() {
      return this.instanceId;
   }

   public boolean hasInstanceId() {
      return this.instanceId != null;
   }

   public void setInstanceId(Integer instanceId) {
      if (!bothEqual(this.instanceId, instanceId)) {
         this.instanceId = instanceId;
         this.setModified();
      }

   }

   public AreaAuthentication getAuthentication() {
      return this.authentication;
   }

   public OspfInterface.EncryptionMode getEncryptionMode() {
      return this.encryptionMode;
   }

   public void setEncryptionMode(OspfInterface.EncryptionMode mode) {
      // Null stands for the default mode, AREA.
      if (mode == null) {
         mode = DEFAULT_ENCRYPTION_MODE;
      }

      if (this.encryptionMode != mode) {
         this.encryptionMode = mode;
         // Only INTERFACE mode writes authentication into its command, so any other mode clears
         // the authentication settings.
         if (mode != OspfInterface.EncryptionMode.INTERFACE) {
            this.authentication.clear();
         }

         this.setModified();
      }

   }

   public int getCost() {
      return this.cost;
   }

   public void setCost(int cost) {
      if (this.cost != cost) {
         this.cost = cost;
         this.setModified();
      }

   }

   public boolean isDatabaseFilter() {
      return this.databaseFilter;
   }

   public void setDatabaseFilter(boolean databaseFilter) {
      if (this.databaseFilter != databaseFilter) {
         this.databaseFilter = databaseFilter;
         this.setModified();
      }

   }

   public int getDeadInterval() {
      return this.deadInterval;
   }

   public void setDeadInterval(int deadInterval) {
      if (this.deadInterval != deadInterval) {
         this.deadInterval = deadInterval;
         this.setModified();
      }

   }

   public int getHelloInterval() {
      return this.helloInterval;
   }

   public void setHelloInterval(int helloInterval) {
      if (this.helloInterval != helloInterval) {
         this.helloInterval = helloInterval;
         this.setModified();
      }

   }

   public boolean isMtuIgnore() {
      return this.mtuIgnore;
   }

   public void setMtuIgnore(boolean mtuIgnore) {
      if (this.mtuIgnore != mtuIgnore) {
         this.mtuIgnore = mtuIgnore;
         this.setModified();
      }

   }

   public AreaRangeSet getAreaRanges() {
      return this.areaRanges;
   }

   public OspfInterface.NetworkType getNetworkType() {
      return this.networkType;
   }

   public void setNetworkType(OspfInterface.NetworkType networkType) {
      // Null stands for the default network type, DEFAULT.
      if (networkType == null) {
         networkType = DEFAULT_NETWORK_TYPE;
      }

      if (this.networkType != networkType) {
         this.networkType = networkType;
         this.setModified();
      }

   }

   public int getPriority() {
      return this.priority;
   }

   public void setPriority(int priority) {
      if (this.priority != priority) {
         this.priority = priority;
         this.setModified();
      }

   }

   public int getRetransmitInterval() {
      return this.retransmitInterval;
   }

   public void setRetransmitInterval(int retransmitInterval) {
      if (this.retransmitInterval != retransmitInterval) {
         this.retransmitInterval = retransmitInterval;
         this.setModified();
      }

   }

   public int getTransmitDelay() {
      return this.transmitDelay;
   }

   public void setTransmitDelay(int transmitDelay) {
      if (this.transmitDelay != transmitDelay) {
         this.transmitDelay = transmitDelay;
         this.setModified();
      }

   }

   public boolean hasArea() {
      return this.area != null;
   }

   /**
    * E.g. process 1, area id 0 and instance 3 give "ipv6 ospf 1 area 0 instance 3"; null when
    * there is no area.
    */
   private String buildAreaCommand() {
      if (!this.hasArea()) {
         return null;
      } else {
         StringBuilder b = new StringBuilder("ipv6 ospf");
         b.append(' ');
         b.append(this.area.getProcessId());
         b.append(" area ");
         b.append(this.area.getAreaId());
         if (this.hasInstanceId()) {
            b.append(" instance ");
            b.append(this.instanceId);
         }

         return b.toString();
      }
   }

   /**
    * AREA yields null, so no per-interface line is written; NONE gives "ipv6 ospf encryption
    * null", and INTERFACE appends the authentication's own command text.
    */
   private String buildEncryptionCommand() {
      if (this.encryptionMode == OspfInterface.EncryptionMode.AREA) {
         return null;
      } else {
         StringBuilder b = new StringBuilder("ipv6 ospf");
         b.append(' ');
         b.append(this.encryptionMode == OspfInterface.EncryptionMode.NONE ? "encryption null" : this.authentication.authenticationCommand());
         return b.toString();
      }
   }

   /**
    * DEFAULT yields null, so no network line is written; POINT_TO_POINT maps to "point-to-point
    * non-broadcast" and BROADCAST to "broadcast".
    */
   private String buildNetworkCommand() {
      if (this.networkType == OspfInterface.NetworkType.DEFAULT) {
         return null;
      } else {
         StringBuilder b = new StringBuilder("ipv6 ospf");
         b.append(" network ");
         switch(this.networkType) {
         case POINT_TO_POINT:
            b.append("point-to-point non-broadcast");
            break;
         case BROADCAST:
            b.append("broadcast");
         }

         return b.toString();
      }
   }

   @Override
   public void generateDelete(Vector<ConfigSetting> deletes) {
   }

   @Override
   public void generateDelta(ConfigObject priorConfig, Vector<ConfigSetting> deltas) {
      // Removal lines and other lines are gathered separately and merged into deltas by
      // flushStack.
      Stack<ConfigSetting> deleteDeltas = new Stack();
      Vector<ConfigSetting> otherDeltas = new Vector();
      this.generateDelta(priorConfig, deleteDeltas, otherDeltas);
      this.flushStack(deltas, deleteDeltas, otherDeltas);
   }

   @Override
   public void generateDelta(ConfigObject priorConfig, Stack<ConfigSetting> deleteDeltas, Vector<ConfigSetting> otherDeltas) {
      OspfInterface o = (OspfInterface)priorConfig;
      // With no prior config, a default instance on the same owner stands in, so only settings
      // that differ from the defaults produce lines.
      if (o == null) {
         o = new OspfInterface(this.getOwner());
      }

      // Set before any line is added so every emitted line falls under this interface's
      // configuration mode.
      this.setModeCommand(this.getOwner().getInterfaceCommand());
      // Lines are added in call order: numeric settings, then network type, flags, area membership
      // and encryption. Each helper gets the prior and current value and a template whose {0}
      // takes the value.
      this.addIntDeltaStacked(otherDeltas, deleteDeltas, o.cost, this.cost, "ipv6 ospf cost {0}");
      this.addIntDeltaStacked(otherDeltas, deleteDeltas, o.retransmitInterval, this.retransmitInterval, "ipv6 ospf retransmit-interval {0}");
      this.addIntDeltaStacked(otherDeltas, deleteDeltas, o.transmitDelay, this.transmitDelay, "ipv6 ospf transmit-delay {0}");
      this.addIntDeltaStacked(otherDeltas, deleteDeltas, o.priority, this.priority, "ipv6 ospf priority {0}");
      this.addIntDeltaStacked(otherDeltas, deleteDeltas, o.helloInterval, this.helloInterval, "ipv6 ospf hello-interval {0}");
      this.addIntDeltaStacked(otherDeltas, deleteDeltas, o.deadInterval, this.deadInterval, "ipv6 ospf dead-interval {0}");
      this.addNegatedStringDelta(otherDeltas, deleteDeltas, o.buildNetworkCommand(), this.buildNetworkCommand(), "{0}");
      this.addFlagDeltaStacked(otherDeltas, deleteDeltas, o.databaseFilter, this.databaseFilter, "ipv6 ospf database-filter all out");
      this.addFlagDeltaStacked(otherDeltas, deleteDeltas, o.mtuIgnore, this.mtuIgnore, "ipv6 ospf mtu-ignore");
      this.addNegatedStringDelta(otherDeltas, deleteDeltas, o.buildAreaCommand(), this.buildAreaCommand(), "{0}");
      // The last argument tells whether the prior and current authentication SPI compare equal
      // with ==.
      this.addStringDeltaStacked(otherDeltas, deleteDeltas, o.buildEncryptionCommand(), this.buildEncryptionCommand(), "{0}", (String)null, o.authentication.getSpi() == this.authentication.getSpi());
      // Area ranges share the same removal stack and line list, so their lines come after all
      // interface-level settings.
      this.areaRanges.generateDelta(o.areaRanges, deleteDeltas, otherDeltas);
   }

   @Override
   public int childIndex(ValidatedModel child) {
      // Every child gets index 0.
      return 0;
   }

   @Override
   public void childChanged(ValidatedModel child) {
   }

   @Override
   public void childRemoved(ValidatedModel child) {
      // When a child is removed, the interface leaves its area, which also clears the instance id
      // and calls removeCheck on that area.
      this.setArea((OspfArea)null);
   }

   static {
      // Runs once at class load, before any constructor or setter reads these defaults.
      DEFAULT_ENCRYPTION_MODE = OspfInterface.EncryptionMode.AREA;
      DEFAULT_NETWORK_TYPE = OspfInterface.NetworkType.DEFAULT;
   }
}
