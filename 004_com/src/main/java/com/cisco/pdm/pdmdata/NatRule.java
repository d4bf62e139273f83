/*
 * Holds one static MAC table entry, an interface name plus MAC text, and turns it into
 * "mac-address-table static" commands tagged with the shared bridgeFilter origin. diffAgainst
 * emits nothing when the previous entry is equal and otherwise removes the old entry and adds this
 * one; collectChanges emits only the removal.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Static MAC address table entry of an interface.
 *
 */
public final class NatRule extends ValidatorBase {

  private String ifName = "";
  private String mac = "";

  public static BridgeTableFilter bridgeFilter = new BridgeTableFilter();

  /**
   * Null arguments are rejected, so both fields are always non-null.
   */
  public NatRule(String ifName, String mac) {
    if (ifName == null || mac == null) {
      throw new IllegalArgumentException();
    }
    this.ifName = ifName;
    this.mac = mac;
  }

  public String getMac() {return mac;}
  public String getInterfaceName() {return ifName;}
  private String buildMacCommand() {
    return "mac-address-table static "+ifName+" "+mac;
  }

  public String getObjectKey() {
    return buildMacCommand();
  }

  public boolean equals (Object obj) {
    if (obj == null || !(obj instanceof NatRule)) {
     return false;
    }
    NatRule rhs = (NatRule)obj;
    return mac.equals(rhs.mac) && ifName.equals(rhs.ifName);
  }

  public void collectChanges(Vector ops) {
   setOrigin(bridgeFilter);
   addNewMessage(ops, "no "+buildMacCommand());
   resetOrigin();
  }

  public void diffAgainst(ValidatorBase left, Vector ops) {
   if (left != null && !(left instanceof NatRule)) {
    throw new IllegalArgumentException();
   }
   // The origin is set for these commands only and is reset afterwards.
   setOrigin(bridgeFilter);
   if (left == null) {
    addNewMessage(ops, buildMacCommand());
   }
   else if (!equals(left)) {
    left.collectChanges(ops);
    addNewMessage(ops, buildMacCommand());
   }
   resetOrigin();
  }
}
