/*
 * Abstract route record whose destination, next hop, mask, protocol and interface are fixed at
 * construction. The tag, age and extra fields stay modifiable by subclasses and by same-package
 * code, and each starts as "". Each subclass decides isActive, and the getters return the stored
 * fields unchanged.
 */
package com.cisco.pdm.monitor;

abstract class RouteEntry {

  // Route types, grouped into common categories.
  public static String CONNECTED = "CONNECTED";
  public static String STATIC = "STATIC";
  public static String LOCAL = "LOCAL";
  public static String BGP = "BGP";
  public static String EIGRP = "EIGRP";
  public static String OSPF = "OSPF";
  public static String OSPFV3 = "OSPFv3";
  public static String RIP = "RIP";
  public static String ISIS = "ISIS";
  
  protected final String destination;
  protected final String nextHop;
  protected final String mask;
  protected final String protocol;
  protected final String interfaceName;
  /**
   * The constructor does not set tag or age, so they stay "" unless a subclass or same-package
   * code assigns them.
   */
  protected String tag = "";
  protected String age = "";
  protected String extra = "";
  
  
  
  protected RouteEntry(String destination, String nextHop, String mask,
                       String protocol, String interfaceName,
                       String extra) {
      this.destination = destination;
      this.nextHop = nextHop;
      this.mask = mask;
      this.protocol = protocol;
      this.interfaceName = interfaceName;
      // A null extra is turned into "", so getExtra returns "" rather than null for it. The other
      // arguments are stored as given and may be null.
      this.extra = extra == null ? "" : extra;
  }
  
  
  
  public String getDestination() {
      return destination;
  }
  
  
  /* Whether the route is active; decided by the subclass. */
  public abstract boolean isActive();
  
  
  
  public String getNextHop() {
      return nextHop;
  }
  
  
  
  public String getMask() {
      return mask;
  }
  
  
  
  public String getProtocol() {
      return protocol;
  }
  
  
  
  public String getInterfaceName() {
      return interfaceName;
  }
  
  
  
  public String getTag() {
      return tag;
  }
  
  
  
  public String getAge() {
      return age;
  }
  
  
  
  public String getExtra() {
      return extra;
  }

}
