/*
 * Variant of Ipv6InterfaceConfig without router-advertisement settings: Jackson ignores the listed
 * properties, and the copy constructor takes only the non-RA fields from a full config. Addresses
 * and prefixes are added one by one through mergeAddress and addPrefix instead of reusing the
 * source's sets.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * IPv6 interface config without router advertisement settings
 */
@JsonIgnoreProperties(
{
  "autoConfig", "routerAdvertInterval", "routerAdvertIntervalUnit",
  "routerAdvertLifetime", "suppressRouterAdvert",
  "nDiscoveryPrefixList", "managedAddressConfig",
  "otherStatefulConfig"
})
public class Ipv6InterfaceSettings
  extends Ipv6InterfaceConfig
{
  public Ipv6InterfaceSettings(ConfigObject owner)
  {
    super(owner);
  }

  /**
   * Construction from Ipv6InterfaceConfig by removing RA-related attributes
   *
   * @param src source
   * @param owner interface; not used
   */
  public Ipv6InterfaceSettings(Ipv6InterfaceConfig src,
                               FirewallInterface owner)
  {
    // The source's own owner becomes this object's owner.
    super((ConfigObject) src.getOwner());
    enabled = src.enabled;
    enforceEUI64 = src.enforceEUI64;
    if (src.linkLocalAddress != null)
    {
      // The link-local address is rebuilt from its address and standby address and owned by this
      // object, so the source's instance is not shared; a null source value is not copied.
      linkLocalAddress = new Ipv6Prefix(
        src.linkLocalAddress.getAddress(),
        src.linkLocalAddress.getStandbyAddress());
      linkLocalAddress.setOwner(this);
    }
    if (src.getAddressSet() != null)
    {
      for (Ipv6InterfaceAddress addr : src.getAddressSet().elements())
      {
        mergeAddress(addr);
      }
    }
    // The router-advertisement fields, such as the interval, lifetime and suppression flag, are
    // not copied.
    dadAttempts = src.dadAttempts;
    nsInterval = src.nsInterval;
    reachableTime = src.reachableTime;
    if (src.getPrefixSet() != null)
    {
      for (IPV6Prefix p : src.getPrefixSet().elements())
      {
        addPrefix(p);
      }
    }
  }
}
