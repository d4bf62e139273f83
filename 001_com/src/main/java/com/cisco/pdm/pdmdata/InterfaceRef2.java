/*
 * Wraps a FirewallInterface as an IpAddress. Its value is the interface's address, otherwise its
 * cluster address, otherwise -1 (then hasId is false). Against another reference, equality
 * compares the interfaces themselves. Against a plain IpAddress, it compares the interface's own
 * address.
 */
package com.cisco.pdm.pdmdata;

public class InterfaceRef2 extends IpAddress {
  private static int UNKNOWN_ID = -1;
  FirewallInterface firewallInterface;

  public InterfaceRef2(FirewallInterface iface) {
    super(iface.ipAddress != null
          ? iface.ipAddress.asInt()
          : iface.getClusterIp() != null ? iface.getClusterIp().asInt() : UNKNOWN_ID);
    this.firewallInterface = iface;
  }

  public FirewallInterface getFirewallInterface() {
    return firewallInterface;
  }

  public boolean hasId() {
    return asInt() != UNKNOWN_ID;
  }

  public String describe() {
    return "interface " + firewallInterface.getNameIf();
  }
  
  public boolean sameAs(InterfaceRef2 anInterface) {
    return firewallInterface.equals(anInterface.firewallInterface);
  }

  public boolean equals(Object o) {
    if (o instanceof InterfaceRef2) {
      return sameAs((InterfaceRef2) o);
    }
    
    if (o instanceof IpAddress) {
      return firewallInterface.ipAddress != null && firewallInterface.ipAddress.isSameAddress((IpAddress) o);
    }
    
    return false;
  }
}
