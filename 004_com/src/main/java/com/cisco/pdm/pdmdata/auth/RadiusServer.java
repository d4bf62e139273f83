/*
 * Models a RADIUS server host entry on top of the base host. It adds an authentication port, an
 * accounting port, an ACL netmask conversion mode and a shared password. Each setter stores a new
 * value and calls propagateModified only when the value differs. applyProtocolSettings takes
 * another instance's values as the new ones and this object's as the old ones, and appends
 * comparison messages to a list.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class RadiusServer extends AaaServerHost 
{
	public static final String AUTO_DETECT = "auto-detect";

	public static final String WILDCARD = "wildcard";

	public static final String NETMASK_STANDARD = "standard";

  public static final String STANDARD_MODE = "standard";

	public static final int maxValue = 127;

  private int authenticationPort = 1645;
  private int accountingPort = 1646;
  private String aclNetmaskConvert = STANDARD_MODE;
  private String radiusCommonPassword = null;

  public RadiusServer(String hostAddress, String interfaceName) 
  {
    // Passes "radius" as the protocol tag to the base class; createHost also builds copies through
    // this constructor, so they get the same tag.
    super(hostAddress, "radius", interfaceName);
  }
  
  /**
   * Checks if two objects are equal by value
   */
  public boolean equals(Object o) {
    // Base-class equality is checked first, so instances that differ in base fields are unequal
    // before the RADIUS fields are looked at.
    if (!super.equals(o)) {
      return false;
    }

    if (o == this) {
      return true;
    } else if (!(o instanceof RadiusServer)) {
      return false;
    } else {
      RadiusServer r = (RadiusServer) o;
      // The password and netmask mode are compared with equalsNullSafe, so two null values match;
      // the ports are compared as ints.
      return (
        equalsNullSafe(r.radiusCommonPassword,radiusCommonPassword) &&
        equalsNullSafe(r.aclNetmaskConvert,aclNetmaskConvert) &&
        (r.accountingPort == accountingPort) &&
        (r.authenticationPort == authenticationPort));
    }
  }

  protected void applyProtocolSettings(ValidatorBase v, Vector list) 
  {
    // Only RadiusServer arguments are accepted. Any other ValidatorBase, or null (instanceof is
    // false for null), throws IllegalArgumentException.
    if (!(v instanceof RadiusServer)) {
      throw new IllegalArgumentException();
    }
    RadiusServer h = (RadiusServer)v;
    if (h == null) {
      h = new RadiusServer(hostAddress, interfaceName);
    }

    String myparamnew = "";
    String myparamold = "";
    // Appending an int to "" gives its decimal text, so 1812 becomes "1812", and the ports go
    // through the same string comparison as the text fields.
    myparamnew += h.authenticationPort;
    myparamold += authenticationPort;
    compareStringsDefaultMsg(list, myparamnew, myparamold, 
        "authentication-port {0}");

    // Both strings are reset before reuse; otherwise the accounting values would be appended onto
    // the authentication ones, giving text such as "16451646".
    myparamnew = "";
    myparamold = "";
    myparamnew += h.accountingPort;
    myparamold += accountingPort;
    compareStringsDefaultMsg(list, myparamnew, myparamold, 
        "accounting-port {0}");

    compareStringsDefaultMsg(list, h.aclNetmaskConvert, aclNetmaskConvert, 
                  "acl-netmask-convert {0}");

    compareStringsDefaultMsg(list, h.radiusCommonPassword, radiusCommonPassword, 
              "radius-common-pw {0}");
  }

  /**
   * Creates a new RadiusServer with the given host address and interface
   */
  protected AaaServerHost createHost(String hostAddress, String interfaceName) 
  {
    return new RadiusServer(hostAddress, interfaceName);
  }
  
  public int getAuthenticationPort() 
  {
    return authenticationPort;
  }
  
  public void setAuthenticationPort(int port) 
  {
    // Only a real change marks the tree as modified; setting the same port does nothing.
    if (port != authenticationPort) {
      authenticationPort = port;
      propagateModified();
    }
  }
  
  public int getAccountingPort() {
    return accountingPort;
  }
  
  public void setAccountingPort(int port) {
    if (port != accountingPort) {
      accountingPort = port;
      propagateModified();
    }
  }

  public String getRadiusCommonPassword() {
    return radiusCommonPassword;
  }

  public void setRadiusCommonPassword(String radiusCommonPassword) {
    if (!equalsNullSafe(radiusCommonPassword,this.radiusCommonPassword)) {
      this.radiusCommonPassword = radiusCommonPassword;
      propagateModified();
    }
  }

  public String getAclNetmaskConvert() {
    return aclNetmaskConvert;
  }

  public void setAclNetmaskConvert(String aclNetmaskConvert) {
    // The argument is the receiver of equals, so it must not be null, unlike the string setters
    // that use equalsNullSafe.
    if (!aclNetmaskConvert.equals(this.aclNetmaskConvert)) {
      this.aclNetmaskConvert = aclNetmaskConvert;
      propagateModified();
    }
  }
}
