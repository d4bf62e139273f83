/*
 * Models one OSPF summary-address entry, keyed by its address and mask text and named after its
 * process's router command. diffAgainst turns the previous entry and this one into four-slot
 * argument arrays and passes them, with the 'summary-address {0} {1} {2} {3}' pattern, to the
 * inherited comparison helper. An absent entry or an absent option becomes null in these arrays.
 * collectChanges writes the removal line. checkTag and parseTag check tags against an upper bound
 * chosen by FirewallConfig.isDetectedFwsm.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/*
Syntax:
summary-address <IP Address> <Subnet Mask> [not-advertise] [tag <Tag Value>]
*/

public class SummaryAddress extends ValidatorBase {

  /**
   * A tag of UNSET_TAG (-1) means no tag, so the tag slot in the arguments stays null.
   */
  public static final long UNSET_TAG = -1;
  public static final long MIN_TAG = 0;
  private static final long MAX_UNSIGNED_32 = 4294967295L;
  private static final long MAX_SIGNED_32 = 2147483647L;

  private IpAddress ipAddress = null;
  private SubnetMask netmask = null;
  private boolean notAdvertise = false;
  private long tag = UNSET_TAG;

  public SummaryAddress(IpAddress ipAddress, SubnetMask netmask,
						int processId) {
    super(null);
    // A null address or mask is rejected because equals, getObjectKey and buildArguments all
    // dereference both.
    if ((ipAddress == null) || (netmask == null))
      throw new IllegalArgumentException();
    this.ipAddress = ipAddress;
    this.netmask = netmask;
    setObjectName(OspfProcess.buildRouterCommand(processId));
  }

  /**
   * The package-private constructor leaves the address and mask null, so getObjectKey, equals and
   * buildArguments throw NullPointerException on such an object.
   */
  SummaryAddress() { }

  public void collectChanges(Vector changes) {
    String output;
    // For removal, only the address and mask identify the entry; not-advertise and the tag are
    // left out.
    output = "no " + "summary-address " + ipAddress + " " + netmask;
    addNewMessage(changes, output);
  }

  public void diffAgainst(ValidatorBase b1, Vector changes) {
    if ((b1 != null)  && !(b1 instanceof SummaryAddress)) {
      throw new IllegalArgumentException();
    }

    SummaryAddress b2 = (SummaryAddress)b1;
    // b2 may be null, and buildArguments then returns four nulls for the previous state.
    String[] args1 = buildArguments(b2);
    String[] args2 = buildArguments(this);
    compareStringArraysDefaultMsg(changes, args1, args2,
                                  "summary-address {0} {1} {2} {3}");
  }

  public IpAddress getIpAddress() {
    return ipAddress;
  }

  public SubnetMask getNetmask() {
    return netmask;
  }

  public boolean isNotAdvertise() {
    return notAdvertise;
  }

  public long getTag() {
    return tag;
  }

  public int getProcessId() {
    // Reads the process id from the grandparent; a missing parent throws NullPointerException, and
    // a grandparent that is not an OspfProcess throws ClassCastException.
    return ((OspfProcess)getParent2().getParent2()).getProcessId();
  }

  public void setNotAdvertise(boolean value) {
    if (notAdvertise != value) {
      notAdvertise = value;
      propagateModified();
    }
  }

  public void setTag(long value) {
    if (tag != value) {
      tag = value;
      propagateModified();
    }
  }

  public static int checkTag(long value) {
    int result = 1;
    // Returns 0 inside MIN_TAG..getMaxTag() and 1 outside it; for example -1 gives 1 and 100 gives
    // 0.
    if (value >= MIN_TAG && value <= getMaxTag()) {
      result = 0;
    }
    return (result);
  }

  public static int parseTag(String value) {
    // Empty text counts as valid and returns 0. Non-numeric text, including text with surrounding
    // spaces such as ' 5', returns 1. A null value throws NullPointerException.
    if (value.length() == 0)
      return 0;
    long longVal = MIN_TAG;
    try {
      longVal = Long.parseLong(value);
    }
    catch (NumberFormatException e) {
      return 1;
    }
    return checkTag(longVal);
  }

  public static long getMaxTag() {
    // For example, 3000000000 passes checkTag only when isDetectedFwsm is false. 4294967296 fails
    // under either bound.
    return ((FirewallConfig.isDetectedFwsm()) ?
            MAX_SIGNED_32 : MAX_UNSIGNED_32);
  }

  public boolean equals(Object b1) {
    if (b1 == this)
      return true;
    if (!(b1 instanceof SummaryAddress))
      return false;

    SummaryAddress b2 = (SummaryAddress)b1;
    // The address and mask are compared with equalsAddress and equalsMask rather than equals.
    if (b2.ipAddress.equalsAddress(ipAddress) == false)
      return false;
    if (b2.netmask.equalsMask(netmask) == false)
      return false;
    if (b2.notAdvertise != notAdvertise)
      return false;
    if (b2.tag != tag)
      return false;

    return true;
  }

  public String getObjectKey() {
    // The key is the address text, a space and then the mask text. Entries that differ only in
    // not-advertise or tag therefore share a key.
    StringBuffer strBuffer = new StringBuffer();
    strBuffer.append(ipAddress.toString());
    strBuffer.append(" ");
    strBuffer.append(netmask.toString());
    return(strBuffer.toString());
  }

  public String toString() {
    StringBuffer strBuffer = new StringBuffer();
    strBuffer.append(" Summary Address :");
    strBuffer.append(" IP = ");
    strBuffer.append(ipAddress);
    strBuffer.append(" Netmask = ");
    strBuffer.append(netmask);
    strBuffer.append(" Not-Advertise = ");
    strBuffer.append(notAdvertise);
    strBuffer.append(" Tag = ");
    strBuffer.append(tag);
    return(strBuffer.toString());
  }

  private static final String[] buildArguments(SummaryAddress b1) {
    // The slots hold address, mask, 'not-advertise' or null, and 'tag N' or null. For example, tag
    // 5 without not-advertise gives address, mask, null, 'tag 5'.
    String[] args = { null, null, null, null };
    if (b1 == null) {
      return(args);
    }
    args[0] = b1.ipAddress.toString();
    args[1] = b1.netmask.toString();
    args[2] = (b1.notAdvertise) ? "not-advertise" : null;
    args[3] = (b1.tag == UNSET_TAG) ? null : "tag " + b1.tag;
    return(args);
  }
}
