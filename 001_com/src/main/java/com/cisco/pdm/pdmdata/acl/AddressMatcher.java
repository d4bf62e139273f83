package com.cisco.pdm.pdmdata.acl;

/**
 * Matchers are tested against an address, another matcher, an object or a name, and can be
 * intersected and checked for emptiness and validity.
 */
public interface AddressMatcher {
  boolean matches(AbstractNetworkObject addressSpec);

  boolean covers(AddressMatcher matcher);

  /**
   * Check if this matcher refers to the given object.
   *
   * @param tv the object to look for
   * @return true if the object is referenced
   */
  boolean matchesObject(TypedValue tv);

  boolean isEmpty();

  AddressMatcher intersect(AddressMatcher name);

  boolean matchesName(String s);

  /**
   * @return the source address of this matcher.
   */
  IpAddress getSource();

  /**
   * @return the destination address of this matcher.
   */
  IpAddress getDestination();

  /**
   *
   * @return the service that matches this source and destination.
   */
  Netmask getService();

  public boolean isValid();
}
