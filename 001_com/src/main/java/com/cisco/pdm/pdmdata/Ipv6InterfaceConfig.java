/*
 * Configuration form of Ipv6InterfaceInfo, created under a parent config object. Its
 * router-advert, prefix-list, auto-config, EUI-64 and stateful-config properties are left out of
 * JSON by the ignore list.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({
   "autoConfig", "routerAdvertInterval", "routerAdvertIntervalUnit",
   "routerAdvertLifetime", "suppressRouterAdvert", "nDiscoveryPrefixList",
   "managedAddressConfig", "enforceEUI64", "otherStatefulConfig"
})
public class Ipv6InterfaceConfig extends Ipv6InterfaceInfo {
   public Ipv6InterfaceConfig(ConfigObject parent){
      super(parent);
   }

   // Builds a copy of obj owned by rdc; a null obj leaves the defaults. The link-local address gets
   // its own Ipv6InterfaceAddress, owned by the new object.
   public Ipv6InterfaceConfig(Ipv6InterfaceInfo obj, FirewallInterface rdc) {
      this(rdc);
      if (obj == null)
         return;

      // Each of the source's addresses goes through addAddress; a source with no address
      // collection adds none.
      if (obj.getAddresses() != null) {
         for (Ipv6InterfaceAddress ipv : obj.getAddresses().getObjects())
            addAddress(ipv);
      }

      routerAdvertInterval = obj.routerAdvertInterval;
      enforceEui64 = obj.enforceEui64;
      if (obj.linkLocalAddress != null) {
         linkLocalAddress = new Ipv6InterfaceAddress(obj.linkLocalAddress);
         linkLocalAddress.setOwner(this);
      }
      suppressRouterAdvert = obj.suppressRouterAdvert;
      // The managed-address and other-stateful flags are copied through setters, and the remaining
      // values by direct field assignment.
      setManagedAddressConfig(obj.isManagedAddressConfig());
      setOtherStatefulConfig(obj.isOtherStatefulConfig());
      routerAdvertLifetime = obj.routerAdvertLifetime;
      reachableTime = obj.reachableTime;
   }
}
