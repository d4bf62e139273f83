/*
 * Holds one address translation rule: whether it is on and static, the source and destination
 * interface names, the mapped address object, an optional PAT pool object, a protocol with real
 * and mapped service strings, and a set of boolean options. Setters mark the object modified, and
 * the two address slots go through useObj and unUse so references to shared address objects are
 * tracked; release and updateReferences do the same for both slots at once. validateTranslation
 * checks a proposed address substitution through NatRule2 helpers, and buildCommand writes the
 * rule as one nat command line.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public final class NatMapping extends ConfigObject implements ChildContainer {
   private boolean enabled;
   private boolean staticNat;
   private String sourceInterface;
   private String destinationInterface;
   /**
    * Compared by name, not by content, in equals when both sides are NetworkObject2.
    */
   private AbstractNetworkObject realAddress;
   /**
    * Used only for the service clause, where 6, 17 and 132 become tcp, udp and sctp.
    */
   private int protocol;
   private String realService;
   private String mappedService;
   private boolean interfaceMode;
   private boolean dns;
   private boolean patPool;
   private AbstractNetworkObject patPoolAddress;
   private boolean extended;
   private boolean flat;
   private boolean includeReserve;
   private boolean blockAllocation;
   private boolean roundRobin;
   private boolean noProxyArp;
   private boolean routeLookup;
   private boolean ipv6;
   private boolean netToNet;

   /**
    * The default rule is disabled and static with no interfaces, addresses or services.
    */
   public NatMapping() {
      this(false, true, null, null, null, 0, null, null, false, false);
   }

   /**
    * Leaves the PAT pool address null and every option after interfaceMode false.
    */
   public NatMapping(boolean enabled, boolean staticNat, String sourceInterface, String destinationInterface, AbstractNetworkObject realAddress, int protocol, String realService, String mappedService, boolean dns, boolean interfaceMode) {
      this(enabled, staticNat, sourceInterface, destinationInterface, realAddress, protocol, realService, mappedService, dns, interfaceMode, null, false, false, false, false, false, false, false, false, false, false);
   }

   public NatMapping(boolean enabled, boolean staticNat, String sourceInterface, String destinationInterface, AbstractNetworkObject realAddress, int protocol, String realService, String mappedService, boolean dns, boolean interfaceMode, AbstractNetworkObject patPoolAddress, boolean patPool, boolean extended, boolean flat, boolean includeReserve, boolean blockAllocation, boolean roundRobin, boolean noProxyArp, boolean routeLookup, boolean ipv6, boolean netToNet) {
      this.enabled = enabled;
      this.staticNat = staticNat;
      this.sourceInterface = sourceInterface;
      this.destinationInterface = destinationInterface;
      this.realAddress = realAddress;
      this.protocol = protocol;
      this.realService = realService;
      this.mappedService = mappedService;
      this.dns = dns;
      this.interfaceMode = interfaceMode;
      this.patPoolAddress = patPoolAddress;
      this.patPool = patPool;
      this.extended = extended;
      this.flat = flat;
      this.includeReserve = includeReserve;
      this.blockAllocation = blockAllocation;
      this.roundRobin = roundRobin;
      this.noProxyArp = noProxyArp;
      this.routeLookup = routeLookup;
      this.ipv6 = ipv6;
      this.netToNet = netToNet;
   }

   /**
    * clone and copy pass the current address objects straight to the constructor, so the copy
    * refers to the same objects without a useObj call, and no owner is passed.
    */
   @Override
   public NatMapping clone() {
      return this.copy();
   }

   public NatMapping copy() {
      return new NatMapping(this.enabled, this.staticNat, this.sourceInterface, this.destinationInterface, this.realAddress, this.protocol, this.realService, this.mappedService, this.dns, this.interfaceMode, this.patPoolAddress, this.patPool, this.extended, this.flat, this.includeReserve, this.blockAllocation, this.roundRobin, this.noProxyArp, this.routeLookup, this.ipv6, this.netToNet);
   }

   @Override
   public NetworkObject2 getOwner() {
      // Throws ClassCastException if the owner is some other kind of object.
      return (NetworkObject2)super.getOwner();
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      // These simpler setters mark the object modified even when the value does not change; the
      // setters further down that compare first leave it alone in that case.
      this.setModified();
   }

   public boolean isStatic() {
      return this.staticNat;
   }

   public void setStatic(boolean staticNat) {
      this.staticNat = staticNat;
      this.setModified();
   }

   public String getSourceInterface() {
      return this.sourceInterface;
   }

   public void setSourceInterface(String sourceInterface) {
      this.sourceInterface = sourceInterface;
      this.setModified();
   }

   public String getDestinationInterface() {
      return this.destinationInterface;
   }

   public void setDestinationInterface(String destinationInterface) {
      this.destinationInterface = destinationInterface;
      this.setModified();
   }

   public AbstractNetworkObject getRealAddress() {
      return this.realAddress;
   }

   public void setRealAddress(AbstractNetworkObject address) {
      // Nothing happens when the new address equals the old one; otherwise the old object is
      // released with unUse before the new one is registered, and the field keeps whatever useObj
      // returns rather than the argument itself.
      if (!bothEqual(this.realAddress, address)) {
         this.unUse(this.realAddress);
         this.realAddress = this.useObj(address);
         this.setModified();
      }

   }

   public int getProtocol() {
      return this.protocol;
   }

   public void setProtocol(int protocol) {
      this.protocol = protocol;
      this.setModified();
   }

   public String getRealService() {
      return this.realService;
   }

   public void setMappedService(String mappedService) {
      this.mappedService = mappedService;
      this.setModified();
   }

   public String getMappedService() {
      return this.mappedService;
   }

   public void setRealService(String realService) {
      this.realService = realService;
      this.setModified();
   }

   public boolean isDns() {
      return this.dns;
   }

   public void setDns(boolean dns) {
      this.dns = dns;
      this.setModified();
   }

   public boolean isExtended() {
      return this.extended;
   }

   public void setExtended(boolean extended) {
      if (this.extended != extended) {
         this.extended = extended;
         this.setModified();
      }

   }

   public boolean isFlat() {
      return this.flat;
   }

   public void setFlat(boolean flat) {
      if (this.flat != flat) {
         this.flat = flat;
         this.setModified();
      }

   }

   public boolean isIncludeReserve() {
      return this.includeReserve;
   }

   public void setIncludeReserve(boolean includeReserve) {
      if (this.includeReserve != includeReserve) {
         this.includeReserve = includeReserve;
         this.setModified();
      }

   }

   public boolean isBlockAllocation() {
      return this.blockAllocation;
   }

   public void setBlockAllocation(boolean blockAllocation) {
      if (this.blockAllocation != blockAllocation) {
         this.blockAllocation = blockAllocation;
         this.setModified();
      }

   }

   public boolean isInterface() {
      return this.interfaceMode;
   }

   public void setInterface(boolean interfaceMode) {
      this.interfaceMode = interfaceMode;
      this.setModified();
   }

   public AbstractNetworkObject getPatPoolAddress() {
      return this.patPoolAddress;
   }

   public void setPatPoolAddress(AbstractNetworkObject address) {
      // Same release-then-register order as setRealAddress, for the PAT pool slot.
      if (!bothEqual(this.patPoolAddress, address)) {
         this.unUse(this.patPoolAddress);
         this.patPoolAddress = this.useObj(address);
         this.setModified();
      }

   }

   public boolean isPatPool() {
      return this.patPool;
   }

   public void setPatPool(boolean patPool) {
      this.patPool = patPool;
      this.setModified();
   }

   public boolean isRoundRobin() {
      return this.roundRobin;
   }

   public void setRoundRobin(boolean roundRobin) {
      this.roundRobin = roundRobin;
      this.setModified();
   }

   public boolean isNoProxyArp() {
      return this.noProxyArp;
   }

   public void setNoProxyArp(boolean noProxyArp) {
      if (this.noProxyArp != noProxyArp) {
         this.noProxyArp = noProxyArp;
         this.setModified();
      }

   }

   public boolean isRouteLookup() {
      return this.routeLookup;
   }

   public void setRouteLookup(boolean routeLookup) {
      if (this.routeLookup != routeLookup) {
         this.routeLookup = routeLookup;
         this.setModified();
      }

   }

   public boolean isIpv6() {
      return this.ipv6;
   }

   public void setIpv6(boolean ipv6) {
      if (this.ipv6 != ipv6) {
         this.ipv6 = ipv6;
         this.setModified();
      }

   }

   public boolean isNetToNet() {
      return this.netToNet;
   }

   public void setNetToNet(boolean netToNet) {
      if (this.netToNet != netToNet) {
         this.netToNet = netToNet;
         this.setModified();
      }

   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof NatMapping)) {
         return false;
      } else {
         NatMapping other = (NatMapping)obj;
         boolean sameRealAddress;
         // Two NetworkObject2 addresses count as the same when their getName2 values match, even
         // if their contents differ; in every other combination the objects themselves are
         // compared, and the PAT pool address is always compared as an object.
         if (this.realAddress instanceof NetworkObject2) {
            if (other.realAddress instanceof NetworkObject2) {
               sameRealAddress = bothEqual(this.realAddress.getName2(), other.realAddress.getName2());
            } else {
               sameRealAddress = bothEqual(this.realAddress, other.realAddress);
            }
         } else {
            sameRealAddress = bothEqual(this.realAddress, other.realAddress);
         }

         return this.enabled == other.enabled && this.staticNat == other.staticNat && bothEqual(this.sourceInterface, other.sourceInterface) && bothEqual(this.destinationInterface, other.destinationInterface) && sameRealAddress && bothEqual(this.protocol, other.protocol) && bothEqual(this.realService, other.realService) && bothEqual(this.mappedService, other.mappedService) && this.dns == other.dns && this.interfaceMode == other.interfaceMode && bothEqual(this.patPoolAddress, other.patPoolAddress) && this.patPool == other.patPool && this.extended == other.extended && this.flat == other.flat && this.includeReserve == other.includeReserve && this.blockAllocation == other.blockAllocation && this.roundRobin == other.roundRobin && this.noProxyArp == other.noProxyArp && this.routeLookup == other.routeLookup && this.ipv6 == other.ipv6 && this.netToNet == other.netToNet;
      }
   }

   /**
    * Drops this mapping's hold on both address objects, the counterpart of the useObj calls in the
    * setters and in updateReferences.
    */
   public void release() {
      this.unUse(this.patPoolAddress);
      this.unUse(this.realAddress);
   }

   @Override
   public void updateReferences() {
      // Re-registers both slots through useObj and stores the returned objects in place of the
      // current ones.
      this.patPoolAddress = this.useObj(this.patPoolAddress);
      this.realAddress = this.useObj(this.realAddress);
   }

   /**
    * Asks whether replacing oldAddress with newAddress in this rule would be allowed, returning
    * the first error message or null. The result goes through, in order, an IPv6 feature check,
    * mixed-family checks, overlap checks against the destination interface, a subnet check for
    * dynamic rules, an IP version check and finally the static or dynamic mapping check. The
    * rule's own fields are not changed.
    */
   public String validateTranslation(AbstractNetworkObject oldAddress, AbstractNetworkObject newAddress) {
      newAddress = NatRule2.requireUsableAddress(newAddress);
      // With no usable new address, or no firewall below, there is nothing to check, so null (no
      // error) is returned.
      if (newAddress == null) {
         return null;
      } else {
         Firewall firewall = this.getFirewall();
         if (firewall == null) {
            return null;
         } else {
            boolean ipv6Supported = firewall.isFeatureEnabled(225);
            // When feature 225 is off, a new address whose family is 1024 is refused at once with
            // the IPv6 message; the mixed-family checks below run only when the feature is on.
            if (!ipv6Supported && newAddress.getAddressFamily() == 1024) {
               return "IPv6 is not supported.";
            } else {
               FirewallInterface destination = firewall.getInterface(this.destinationInterface);
               NetworkObject2 owner = this.getOwner();
               String error = null;
               // Both slots are rewritten so the checks below judge the rule as it would look
               // after the substitution, not as it stands.
               AbstractNetworkObject translated = NatRule2.replaceAddress(this.realAddress, oldAddress, newAddress);
               AbstractNetworkObject patPoolTranslated = NatRule2.replaceAddress(this.patPoolAddress, oldAddress, newAddress);
               String message;
               if (ipv6Supported) {
                  message = NatRule2.checkMixedFamily(translated, "Translated Address");
                  if (message != null) {
                     return message;
                  }

                  message = NatRule2.checkMixedFamily(patPoolTranslated, "PAT Pool Translated Address");
                  if (message != null) {
                     return message;
                  }
               }

               // The overlap search is skipped when the translated object is the owner itself, and
               // the same holds for the PAT pool slot below.
               if (!bothEqual(owner, translated)) {
                  error = NatRule2.findAddressOverlap(translated, destination, "Translated Address", firewall);
                  if (error != null) {
                     return error;
                  }
               }

               if (!bothEqual(owner, patPoolTranslated)) {
                  error = NatRule2.findAddressOverlap(patPoolTranslated, destination, "PAT Pool Translated Address", firewall);
                  if (error != null) {
                     return error;
                  }
               }

               // A dynamic rule whose translated object is a network is refused; a static rule may
               // map a subnet.
               if (!this.staticNat && translated != null && translated.isNetwork()) {
                  String subnetError = "Translated Address cannot be a subnet.";
                  if (subnetError != null) {
                     return subnetError;
                  }
               }

               // The version check weighs both rewritten slots together with the interfaceMode and
               // ipv6 flags, labelling errors with the three field names given.
               message = NatRule2.checkIpVersionCompatibility(translated, patPoolTranslated, this.interfaceMode, this.ipv6, "Translated Address", "PAT Pool Translated Address", "Destination Interface");
               if (message != null) {
                  return message;
               } else {
                  // The mode follows staticNat, and netToNet is passed along with the owner and
                  // the translated object.
                  NatRule2.NatError natError = NatRule2.validateAddressMapping(this.staticNat ? NatRule2.NatMode.STATIC : NatRule2.NatMode.DYNAMIC, owner, translated, this.netToNet);
                  return natError != null ? natError.getMessage() : null;
               }
            }
         }
      }
   }

   /**
    * Produces a line of the form nat [(source,destination)] static|dynamic [address] [pat-pool
    * options | interface [ipv6]] [net-to-net] [dns] [no-proxy-arp] [route-lookup] [service
    * protocol real mapped].
    */
   public String buildCommand() {
      StringBuilder builder = new StringBuilder();
      builder.append("nat");
      // the "-- Any --" placeholder is stored as no interface
      if (bothEqual(this.sourceInterface, "-- Any --")) {
         this.sourceInterface = null;
      }

      if (bothEqual(this.destinationInterface, "-- Any --")) {
         this.destinationInterface = null;
      }

      // The interface pair is written only when at least one side is set, with the unset side as
      // any: source inside and no destination give " (inside,any)". The placeholder rewrite above
      // changes the fields themselves, without setModified.
      if (this.sourceInterface != null || this.destinationInterface != null) {
         builder.append(" (");
         builder.append(this.sourceInterface == null ? "any" : this.sourceInterface);
         builder.append(',');
         builder.append(this.destinationInterface == null ? "any" : this.destinationInterface);
         builder.append(')');
      }

      builder.append(this.staticNat ? " static" : " dynamic");
      if (this.realAddress != null) {
         // NetworkObject2 objects and security tags are written by name; a plain NetworkObject is
         // written as host plus /prefix, where an IPv4 broadcast mask drops the prefix and a
         // prefix length of 24 gives "/24"; any other address kind writes nothing.
         if (!(this.realAddress instanceof NetworkObject2) && !this.realAddress.isSecurityTag()) {
            if (this.realAddress instanceof NetworkObject) {
               builder.append(' ');
               NetworkObject network = (NetworkObject)this.realAddress;
               builder.append(network.getHost());
               Netmask mask = network.getMask();
               if (mask.isIpv6() || !mask.isBroadcast()) {
                  builder.append('/');
                  builder.append(mask.getPrefixLength());
               }
            }
         } else {
            builder.append(' ');
            builder.append(this.realAddress.getName2());
         }
      }

      // Under pat-pool the interface, extended, flat, block-allocation and round-robin options can
      // all follow, with include-reserve only after flat; without pat-pool only interface and its
      // ipv6 suffix are written, and extended, flat and the rest are ignored.
      if (this.patPool) {
         builder.append(" pat-pool");
         if (this.patPoolAddress != null) {
            builder.append(' ');
            builder.append(this.patPoolAddress.getName2());
         }

         if (this.interfaceMode) {
            builder.append(" interface");
            if (this.ipv6) {
               builder.append(" ipv6");
            }
         }

         if (this.extended) {
            builder.append(" extended");
         }

         if (this.flat) {
            builder.append(" flat");
            if (this.includeReserve) {
               builder.append(" include-reserve");
            }
         }

         if (this.blockAllocation) {
            builder.append(" block-allocation");
         }

         if (this.roundRobin) {
            builder.append(" round-robin");
         }
      } else if (this.interfaceMode) {
         builder.append(" interface");
         if (this.ipv6) {
            builder.append(" ipv6");
         }
      }

      if (this.netToNet) {
         builder.append(" net-to-net");
      }

      if (this.dns) {
         builder.append(" dns");
      }

      if (this.noProxyArp) {
         builder.append(" no-proxy-arp");
      }

      if (this.routeLookup) {
         builder.append(" route-lookup");
      }

      // The service clause is written only for static rules with a non-empty real service; a
      // protocol other than 6, 17 or 132 writes no protocol keyword, so the clause becomes
      // "service <real> <mapped>".
      if (this.staticNat && !isEmptyString(this.realService)) {
         builder.append(" service");
         switch(this.protocol) {
         case 6:
            builder.append(" tcp");
            break;
         case 17:
            builder.append(" udp");
            break;
         case 132:
            builder.append(" sctp");
         }

         builder.append(' ');
         builder.append(this.realService);
         builder.append(' ');
         builder.append(this.mappedService);
      }

      return builder.toString();
   }

   /**
    * Neither generate method adds any setting to the list.
    */
   @Override
   public void generateDelete(Vector<ConfigSetting> settings) {
   }

   @Override
   public void generateDelta(ConfigObject previous, Vector<ConfigSetting> settings) {
   }

   @Override
   public int childIndex(ValidatedModel child) {
      // Either address slot, matched by identity, reports index 1; any other object reports 0.
      return this.patPoolAddress == child || this.realAddress == child ? 1 : 0;
   }

   @Override
   public void childChanged(ValidatedModel child) {
      this.setModified();
   }

   @Override
   public void childRemoved(ValidatedModel child) {
   }

   /**
    * Looks interfaces up on MainFrameController's current device, whereas validateTranslation uses
    * getFirewall.
    */
   public FirewallInterface getSourceFirewallInterface() {
      return MainFrameController.currentDevice().getInterface(this.sourceInterface);
   }

   public FirewallInterface getDestinationFirewallInterface() {
      return MainFrameController.currentDevice().getInterface(this.destinationInterface);
   }

   // The names other callers use for the members above, one form per name. The object written after
   // "static"/"dynamic" (the translated, mapped object) is the one held as realAddress.
   public AbstractNetworkObject getTranslatedObject() { return getRealAddress(); }
   public AbstractNetworkObject getMappedObject() { return getRealAddress(); }
   public AbstractNetworkObject getPublicAddress() { return getRealAddress(); }
   public AbstractNetworkObject getGlobalAddress() { return getRealAddress(); }
   public void setTranslatedObject(AbstractNetworkObject address) { setRealAddress(address); }
   public String getRealPort() { return getRealService(); }
   public String getPrivatePort() { return getRealService(); }
   public void setRealPort(String port) { setRealService(port); }
   public String getMappedPort() { return getMappedService(); }
   public void setMappedPort(String port) { setMappedService(port); }
   public String getDestInterface() { return getDestinationInterface(); }
   /**
    * isInterfacePat, setInterfacePat and setUseInterface all read or write the single
    * interfaceMode flag, and the local/global and private/public port names map to the real and
    * mapped service strings.
    */
   public boolean isInterfacePat() { return isInterface(); }
   public void setDestInterface(String name) { setDestinationInterface(name); }
   public void setInterfacePat(boolean interfacePat) { setInterface(interfacePat); }
   public void setUseInterface(boolean useInterface) { setInterface(useInterface); }
   public AbstractNetworkObject getPatPoolObject() { return getPatPoolAddress(); }
   public boolean isTranslateDns() { return isDns(); }
   public String getLocalInterface() { return getSourceInterface(); }
   public String getGlobalInterface() { return getDestinationInterface(); }
   public void setLocalPort(String port) { setRealService(port); }
   public void setGlobalPort(String port) { setMappedService(port); }
   public String getPublicPort() { return getMappedService(); }
}
