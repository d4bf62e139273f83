/*
 * Stands for a firewall interface, by name, as an address object: its IP is looked up through
 * getFirewall each time, preferring the interface's own address and falling back to its cluster
 * IP. Identity comes from the interface name and the address family, containment and overlap hold
 * only for an equal object, and it writes no configuration of its own.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ServiceObject extends AbstractNetworkObject {
   /**
    * Sentinel that hasAddress compares asInt results against to mean no address.
    */
   private static int unknownValue = -1;
   String interfaceName;

   public ServiceObject(String interfaceName) {
      this(interfaceName, 512);
   }

   public ServiceObject(String interfaceName, int addressFamily) {
      super(8, addressFamily);
      this.interfaceName = interfaceName;
   }

   public String getInterfaceName() {
      return this.interfaceName;
   }

   @Override
   public String getName2() {
      return this.interfaceName;
   }

   public boolean hasAddress() {
      // False when there is no firewall or no such interface; otherwise the same
      // address-then-cluster-IP preference as ipAddressOf applies.
      Firewall firewall = this.getFirewall();
      FirewallInterface firewallInterface = firewall == null ? null : firewall.getInterface(this.interfaceName);
      if (firewallInterface == null) {
         return false;
      }
      int value = firewallInterface.ipAddress != null ? firewallInterface.ipAddress.asInt() : (firewallInterface.getClusterIp() != null ? firewallInterface.getClusterIp().asInt() : unknownValue);
      return value != unknownValue;
   }

   @Override
   public IpAddress buildIpAddress() {
      Firewall firewall = this.getFirewall();
      return firewall == null ? null : this.ipAddressOf(firewall);
   }

   private IpAddress ipAddressOf(Firewall firewall) {
      FirewallInterface firewallInterface = firewall.getInterface(this.interfaceName);
      if (firewallInterface == null) {
         return null;
      } else if (firewallInterface.ipAddress != null) {
         return new IpAddress(firewallInterface.ipAddress);
      } else {
         return firewallInterface.getClusterIp() != null ? new IpAddress(firewallInterface.getClusterIp()) : null;
      }
   }

   /**
    * The firewall must not be null, since its interface is looked up directly; the found address
    * is paired with Netmask.BROADCAST_MASK, and null comes back when the interface or both
    * addresses are missing.
    */
   public NetworkObject toNetworkObject(Firewall firewall) {
      IpAddress address = this.ipAddressOf(firewall);
      return address != null ? new NetworkObject(address, Netmask.BROADCAST_MASK) : null;
   }

   @Override
   public boolean equals(Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else {
         ServiceObject other = (ServiceObject)obj;
         // Names are compared case-sensitively here but case-insensitively in compareTo, so
         // "Inside" and "inside" are unequal yet order as 0.
         return this.interfaceName.equals(other.interfaceName);
      }
   }

   @Override
   public boolean contains3(AbstractNetworkObject address) {
      if (address == null) {
         return false;
      } else {
         return this == address || this.equals(address);
      }
   }

   @Override
   public boolean overlaps(AbstractNetworkObject address) {
      return this.contains3(address);
   }

   @Override
   public String getObjectKey() {
      // Including the family in the key keeps the same interface under two address families apart.
      return encodeString(this.interfaceName) + encodeInt(this.getAddressFamily());
   }

   @Override
   public String toString() {
      return this.interfaceName;
   }

   @Override
   public AbstractNetworkObject duplicate() {
      return new ServiceObject(this.interfaceName, this.getAddressFamily());
   }

   @Override
   public int compareTo(Object obj) {
      if (obj instanceof ServiceObject) {
         ServiceObject other = (ServiceObject)obj;
         return this.interfaceName.compareToIgnoreCase(other.interfaceName);
      } else {
         return super.compareTo(obj);
      }
   }

   @Override
   public String getLabel() {
      return "interface " + this.interfaceName;
   }

   @Override
   public void generateDelete(Vector<ConfigSetting> settings) {
   }

   @Override
   public void generateDelta(ConfigObject previous, Vector<ConfigSetting> settings) {
   }
}
