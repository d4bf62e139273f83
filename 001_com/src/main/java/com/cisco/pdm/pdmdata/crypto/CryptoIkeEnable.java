/*
 * Models which firewall interfaces have IKEv1 and IKEv2 enabled, and turns that model into device
 * commands and REST JSON. IKEv1 interface names sit in a string-set component whose command prefix
 * depends on whether the device supports IKEv2. IKEv2 interfaces sit in a keyed collection of
 * Ikev2InterfaceEnable entries, each with an optional client-services port and its own enable or
 * no-enable line. With interfaceName set, the object acts as one interface's entry: its JSON
 * carries ikev1Enabled and ikev2Enabled flags, and validate followed by apply writes the requested
 * flags into both components. With interfaceName null it acts as the collection view and lists the
 * enabled interfaces instead.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.authentication.ui.ProfileAccessHelper;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

@JsonIgnoreProperties({"objectId"})
public class CryptoIkeEnable extends ModelList<ConfigObject> {
   // Index of the IKEv1 string-set component as returned by addComponent; getIkev1Store reads the
   // component back with get, so the index must stay paired with that registration.
   private int ikeStore;
   public static final int SSL_PORT = 443;
   // Index of the IKEv2 keyed collection component, read back by getIkev2Interfaces.
   private int ikev2Interfaces;
   // Null makes this object the whole collection; a name makes it a single interface's entry,
   // which switches the flag getters, the EnabledOn lists and the self link between their two
   // forms.
   private String interfaceName = null;
   // Requested state as text from JSON, expected to be "true" or "false"; it stays null when the
   // property was absent, and apply then leaves that protocol untouched.
   private String ikev1Enabled = null;
   private String ikev2Enabled = null;

   public CryptoIkeEnable(ConfigObject parent) {
      super(parent);
      String prefix;
      // Devices with IKEv2 support take the ikev1 keyword for IKEv1 lines, while others only know
      // isakmp, so the set's prefix is chosen once here from the device.
      if (TunnelGroup.supportsFeature(this.getFirewall(), TunnelGroup.Feature.IKEV2)) {
         prefix = "crypto ikev1 enable ";
      } else {
         prefix = "crypto isakmp enable ";
      }

      this.ikeStore = this.addComponent(new LimitedStringSet(prefix));
      this.ikev2Interfaces = this.addComponent(new KeyedCollection());
   }

   // Jackson entry point: binds to the current device and records the two flags; the interface
   // name is not read here and must be set with setInterfaceName before apply.
   @JsonCreator
   public CryptoIkeEnable(@JsonProperty("ikev1Enabled") String ikev1Enabled, @JsonProperty("ikev2Enabled") String ikev2Enabled) {
      this(MainFrameController.currentDevice());
      this.setIkev1Enabled(ikev1Enabled);
      this.setIkev2Enabled(ikev2Enabled);
   }

   public String getIkev1Enabled() {
      return this.ikev1Enabled;
   }

   // Null is ignored, so a missing JSON property keeps the earlier value instead of clearing it.
   public void setIkev1Enabled(String ikev1Enabled) {
      if (ikev1Enabled != null) {
         this.ikev1Enabled = ikev1Enabled;
      }

   }

   public String getIkev2Enabled() {
      return this.ikev2Enabled;
   }

   public void setIkev2Enabled(String ikev2Enabled) {
      if (ikev2Enabled != null) {
         this.ikev2Enabled = ikev2Enabled;
      }

   }

   @Override
   public ObjectType getKind() {
      return ObjectType.VPN_CRYPTO_IKE_ENABLE;
   }

   @Override
   public String getObjectKey() {
      return this.interfaceName;
   }

   @Override
   public String getKindForCollectionEntry() {
      return "CryptoIKEEnable";
   }

   public boolean isIkev1EnabledOn(String interfaceName) {
      return this.getIkev1Store().contains(interfaceName);
   }

   @JsonProperty(
      value = "ikev1Enabled",
      required = true
   )
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public String getIkev1EnabledFlag() {
      // For an interface entry this reports the stored state as the string "true" or "false"; in
      // collection mode it returns null, which NON_NULL drops from the JSON.
      return this.interfaceName != null ? this.isIkev1EnabledOn(this.interfaceName) + "" : null;
   }

   @JsonProperty(
      value = "ikev2Enabled",
      required = true
   )
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public String getIkev2EnabledFlag() {
      return this.interfaceName != null ? this.isIkev2EnabledOn(this.interfaceName) + "" : null;
   }

   public void setInterfaceName(String name) {
      this.interfaceName = name;
   }

   public String getInterfaceName() {
      return this.interfaceName;
   }

   @JsonProperty("ikev1EnabledOn")
   @ContentCodec(
      kind = ObjectType.INTERFACE
   )
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public HashSet<ConfigObject> getIkev1EnabledOn() {
      // Collection mode only: walks every interface of the current device and keeps those whose
      // nameif is in the IKEv1 set; an interface entry returns null so the property is left out.
      if (this.interfaceName != null) {
         return null;
      } else {
         HashSet<ConfigObject> list = new HashSet();
         Iterator interfaces = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces()).iterator();

         while(interfaces.hasNext()) {
            FirewallInterface _if = (FirewallInterface)interfaces.next();
            if (this.isIkev1EnabledOn(_if.getNameIf())) {
               list.add(_if);
            }
         }

         return list;
      }
   }

   @JsonProperty("ikev2EnabledOn")
   @ContentCodec(
      kind = ObjectType.INTERFACE
   )
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public HashSet<ConfigObject> getIkev2EnabledOn() {
      // Same walk as getIkev1EnabledOn, testing membership in the IKEv2 collection instead.
      if (this.interfaceName != null) {
         return null;
      } else {
         HashSet<ConfigObject> list = new HashSet();
         Iterator interfaces = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces()).iterator();

         while(interfaces.hasNext()) {
            FirewallInterface _if = (FirewallInterface)interfaces.next();
            if (this.isIkev2EnabledOn(_if.getNameIf())) {
               list.add(_if);
            }
         }

         return list;
      }
   }

   // Pushes the requested flags for interfaceName into the components and mirrors each onto the
   // interface through ProfileAccessHelper; a null flag skips that protocol, and anything other
   // than "true" in any case counts as false, so validate is meant to run first.
   public void apply() {
      FirewallInterface iface = MainFrameController.currentDevice().getInterface(this.interfaceName);
      if (this.ikev1Enabled != null) {
         this.setIkev1EnabledOn(this.interfaceName, "true".equalsIgnoreCase(this.ikev1Enabled));
         ProfileAccessHelper.setEnabledFor(iface, "true".equalsIgnoreCase(this.ikev1Enabled));
      }

      if (this.ikev2Enabled != null) {
         // Re-enabling keeps the port already stored for the interface; an interface with no entry
         // yet gets 0, which writes no client-services port, and false removes the entry.
         this.setIkev2InterfaceConfig(this.interfaceName, "true".equalsIgnoreCase(this.ikev2Enabled), this.getIkev2PortOrDefault(this.interfaceName));
         ProfileAccessHelper.applyAccessWithPort(iface, "true".equalsIgnoreCase(this.ikev2Enabled), false);
      }

   }

   @Override
   @JsonProperty("selfLink")
   public String getSelfLink() {
      String kindXMLName = this.getKind().getXmlName();
      if (this.interfaceName != null) {
         return this.buildSelfLinkUrl(kindXMLName);
      } else {
         // without an interface the link points to the collection: drop the last character
         String SelfLinkPartial = kindXMLName.substring(0, kindXMLName.length()-1);
         return this.buildSelfLinkUrl(SelfLinkPartial);
      }
   }

   // Checks ikev1Enabled before ikev2Enabled and reports only the first bad one; null fails
   // because equalsIgnoreCase(null) is false. Example: "TRUE" and "no" add one ikev2Enabled error
   // entry and return false.
   public boolean validate(ErrorResponse errorResponse, String errorId) {
      String value = this.getIkev1Enabled();
      if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
         value = this.getIkev2Enabled();
         if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return true;
         }

         errorResponse.addErrorEntry("Error", "INVALID-INPUT", "ikev2Enabled", "ikev2Enabled must be either \'true\' or \'false\'");
      } else {
         errorResponse.addErrorEntry("Error", "INVALID-INPUT", "ikev1Enabled", "ikev1Enabled must be either \'true\' or \'false\'");
      }

      return false;
   }

   // Adds or removes the name in the IKEv1 set; the set's prefix turns each member into an enable
   // line.
   public void setIkev1EnabledOn(String interfaceName, boolean isEnabled) {
      if (isEnabled) {
         this.getIkev1Store().add(interfaceName);
      } else {
         this.getIkev1Store().remove(interfaceName);
      }

   }

   public boolean isIkev2EnabledOn(String interfaceName) {
      return this.getIkev2Interfaces().containsKey(interfaceName);
   }

   // Unlike getIkev2PortOrDefault, an interface without an IKEv2 entry is an error here.
   public int getIkev2Port(String interfaceName) {
      CryptoIkeEnable.Ikev2InterfaceEnable entry = this.getIkev2Interfaces().findByKey(interfaceName);
      if (entry == null) {
         throw new IllegalArgumentException("Interface is not enabled for IKEv2 access");
      } else {
         return entry.getPort();
      }
   }

   public int getIkev2PortOrDefault(String interfaceName) {
      CryptoIkeEnable.Ikev2InterfaceEnable entry = this.getIkev2Interfaces().findByKey(interfaceName);
      return entry == null ? 0 : entry.getPort();
   }

   // Always passes port 0, so calling it for an already enabled interface also resets that
   // interface's port to 0.
   public void setIkev2InterfaceEnabled(String interfaceName, boolean isEnabled) {
      this.setIkev2InterfaceConfig(interfaceName, isEnabled, 0);
   }

   // Enabling updates the port of an existing entry in place, which marks it modified only when
   // the port differs, or adds a new entry; disabling removes the entry by name.
   public void setIkev2InterfaceConfig(String interfaceName, boolean isEnabled, int port) {
      KeyedCollection<CryptoIkeEnable.Ikev2InterfaceEnable> iface = this.getIkev2Interfaces();
      CryptoIkeEnable.Ikev2InterfaceEnable entry = iface.findByKey(interfaceName);
      if (isEnabled) {
         if (entry != null) {
            entry.setPort(port);
         } else {
            iface.addEntry(new CryptoIkeEnable.Ikev2InterfaceEnable(interfaceName, port));
         }
      } else {
         iface.removeEntry(interfaceName);
      }

   }

   private LimitedStringSet getIkev1Store() {
      return (LimitedStringSet)this.get(this.ikeStore);
   }

   public KeyedCollection<CryptoIkeEnable.Ikev2InterfaceEnable> getIkev2Interfaces() {
      return (KeyedCollection)this.get(this.ikev2Interfaces);
   }

   // One interface's IKEv2 enable line, keyed by interface name inside the parent's keyed
   // collection.
   public static class Ikev2InterfaceEnable extends ConfigObject {
      static final String COMMAND_PREFIX = "crypto ikev2 enable";
      String interfaceName;
      /**
       * The -1 default is always overwritten by the constructor.
       */
      int port = -1;

      Ikev2InterfaceEnable(String name, int port) {
         this.interfaceName = name;
         this.port = port;
         this.setResponseParser(ResponseParser.CRYPTO_IKEV2_ENABLE);
      }

      public String getInterfaceName() {
         return this.interfaceName;
      }

      public int getPort() {
         return this.port;
      }

      public void setPort(int port) {
         if (port != this.port) {
            this.port = port;
            this.setModified();
         }

      }

      @Override
      public String getObjectKey() {
         return this.interfaceName;
      }

      @Override
      public int hashCode() {
         return this.getObjectKey().hashCode();
      }

      @Override
      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof CryptoIkeEnable.Ikev2InterfaceEnable)) {
            return false;
         } else {
            CryptoIkeEnable.Ikev2InterfaceEnable other = (CryptoIkeEnable.Ikev2InterfaceEnable)obj;
            return bothEqual(this.interfaceName, other.interfaceName) && this.port == other.port;
         }
      }

      @Override
      public void generateDelete(Vector<ConfigSetting> commands) {
         // Removal repeats the current command with "no " in front, the port clause included when
         // the port is nonzero.
         this.addLine(commands, "no " + this.buildCommand());
      }

      @Override
      public void generateDelta(ConfigObject config, Vector<ConfigSetting> commands) {
         // Any difference in name or port writes the full enable line, e.g. a port change from 0
         // to 443 yields the line ending in "client-services port 443".
         if (!this.equals(config)) {
            this.addLine(commands, this.buildCommand());
         }

      }

      private String buildCommand() {
         // Example: interface outside with port 443 gives "crypto ikev2 enable outside
         // client-services port 443"; with port 0 the line ends after the name.
         String cmd = "crypto ikev2 enable " + this.interfaceName;
         // port 0 means no client-services port
         if (this.port != 0) {
            cmd = cmd + " client-services port " + this.port;
         }

         return cmd;
      }
   }
}
