/*
 * Models one prefix-list rule, made of an action, a network with a prefix length, optional ge and
 * le bounds and an optional sequence number, and renders it as config text. The setters validate
 * or normalise input and call propagateModified only on real changes, and setNetworkAndLength
 * masks the address down to its network. An entry is keyed by its seq, or by its rule text when
 * seq is 0, and is compared field by field with or without seq. Static validators check sequence
 * numbers against a maximum that depends on the platform, prefix lengths, and a network/length
 * range together with its bounds.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NameRegistry;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.StringTokenizer;
import java.util.Vector;

public class PrefixListEntry
  extends ValidatorBase
{
  public static final int MIN_PREFIX_LEN = 0;
  public static final int MAX_PREFIX_LEN = 32;
  /**
   * -1 marks a ge or le bound as unset, and an unset bound is left out of the rule text.
   */
  public static final int UNSET_LENGTH = -1;
  /**
   * Seq 0 means no sequence: it is left out of the rule text, and the rule text then serves as the
   * key.
   */
  public static final long NO_SEQ = 0L;
  public static final long MIN_SEQ = 1L;
  public static final long MAX_SEQ_32BIT = 4294967295L;
  public static final long MAX_SEQ_LIMITED = 2147483646L;
  public static final boolean PERMIT_FALSE = false;
  public static final boolean PERMIT_TRUE = true;
  /**
   * Codes returned by validateRange: 1001 for an address that cannot be parsed or is invalid, 1002
   * for a bad length, and 1003 for bounds that do not fit.
   */
  public static final int ERR_INVALID_PREFIX = 1001;
  public static final int ERR_INVALID_LENGTH = 1002;
  public static final int ERR_INVALID_RANGE = 1003;
  private long seq = 0L;
  private int geLength = -1;
  private int leLength = -1;
  private boolean permit = false;
  private String network = null;
  private int prefixLength = 0;
  



  /**
   * Package-private no-argument form, also used by PrefixList to learn the element class.
   */
  PrefixListEntry() {}
  


  /**
   * Seq 0 is always accepted; any other value must pass validateSeq for the detected platform.
   */
  public PrefixListEntry(long seq)
  {
    this();
    if ((validateSeq(seq) != 0) && (seq != 0L)) {
      throw new IllegalArgumentException();
    }
    this.seq = seq;
  }
  
  public String getObjectKey() {
    return seq != 0L ? 
      "" + seq : ruleString();
  }
  
  public PrefixListEntry withSeq(long seq)
  {
    PrefixListEntry copy = (PrefixListEntry)clone();
    copy.seq = seq;
    return copy;
  }
  
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PrefixListEntry)) {
      return false;
    }
    
    return matchesEntry((PrefixListEntry)obj, true);
  }
  
  /**
   * Compares seq (only when matchSeq is true), the action, the network with null-safe equality,
   * the prefix length and both bounds; the first difference returns false.
   */
  private boolean matchesEntry(PrefixListEntry entry, boolean matchSeq)
  {
    PrefixListEntry edge = entry;
    
    if ((matchSeq) && (seq != edge.seq))
      return false;
    if (permit != edge.permit) {
      return false;
    }
    if (!equalsNullSafe(network, edge.network)) {
      return false;
    }
    if (prefixLength != edge.prefixLength) {
      return false;
    }
    if ((geLength != edge.geLength) || (leLength != edge.leLength))
    {

      return false;
    }
    return true;
  }
  
  public boolean equalsIgnoringSeq(PrefixListEntry entry) {
    return matchesEntry(entry, false);
  }
  
  private String fullConfigLine()
  {
    String linestart = 
      "prefix-list ";
    if (getParentNode().isIosSyntax()) {
      linestart = "ip " + linestart;
    }
    linestart = linestart + getListName();
    linestart = linestart + " ";
    String fullLine = linestart + ruleString();
    return fullLine;
  }
  
  /**
   * The order is seq, action, network/length, ge, then le, and each bound appears only when it is
   * set.
   */
  private String ruleString() {
    String seq = "";
    if (this.seq != 0L) {
      seq = seq + "seq " + this.seq + " ";
    }
    String ruleString = seq + getAction() + " " + getNetworkWithLength();
    
    if (geLength != -1) {
      ruleString = ruleString + " ge " + geLength;
    }
    if (leLength != -1) {
      ruleString = ruleString + " le " + leLength;
    }
    
    return ruleString;
  }
  


  public void collectChanges(Vector buf)
  {
    String oldcmd = "no " + fullConfigLine();
    addNewMessage(buf, oldcmd);
  }
  
  /**
   * An equal counterpart emits nothing. Otherwise the old entry's removal line, when there is an
   * old entry, comes before the new line, so a changed rule is replaced rather than edited.
   */
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof PrefixListEntry)))
      throw new IllegalArgumentException();
    if (equals(parm)) {
      return;
    }
    PrefixListEntry theirs = (PrefixListEntry)parm;
    if (theirs != null) {
      theirs.collectChanges(buf);
    }
    
    String cmd = fullConfigLine();
    addNewMessage(buf, cmd);
  }
  
  public long getSeq() {
    return seq;
  }
  
  /**
   * The parent must be a PrefixList, or the cast throws ClassCastException.
   */
  public String getListName() {
    PrefixList parent = (PrefixList)getParent2();
    return parent.getListName();
  }
  
  public String getNetworkWithLength() {
    return network + "/" + prefixLength;
  }
  
  public String getNetwork() {
    return network;
  }
  
  public int getPrefixLength() {
    return prefixLength;
  }
  
  public boolean isPermit() {
    return permit;
  }
  
  public String getAction() {
    return permit ? "permit" : "deny";
  }
  
  public int getLeLength() {
    return leLength;
  }
  
  public int getGeLength() {
    return geLength;
  }
  
  /**
   * Accepts -1 to unset the bound or a value from 0 to 32; any other value throws
   * IllegalArgumentException before the field changes.
   */
  public void setGeLength(int le) {
    if (validatePrefixLength(le) != 0) {
      throw new IllegalArgumentException();
    }
    if (geLength != le) {
      geLength = le;
      propagateModified();
    }
  }
  
  public void setLeLength(int le) {
    if (validatePrefixLength(le) != 0) {
      throw new IllegalArgumentException();
    }
    if (leLength != le) {
      leLength = le;
      propagateModified();
    }
  }
  
  public void setPermit(boolean permit) {
    if (this.permit != permit) {
      this.permit = permit;
      propagateModified();
    }
  }
  
  public void setNetworkAndLength(String network)
  {
    String address;
    int length;
    try
    {
      StringTokenizer parts = new StringTokenizer(network, "/");
      address = parts.nextToken();
      length = Integer.parseInt(parts.nextToken());
    }
    catch (Exception ignored) {
      throw new IllegalArgumentException();
    }
    // The network is set before the length, and each setter does its own change check.
    setNetwork(normalizeAddress(address, length));
    setPrefixLength(length);
  }
  
  public void setNetwork(String network) {
    if (!equalsNullSafe(this.network, network)) {
      this.network = network;
      propagateModified();
    }
  }
  
  public void setPrefixLength(int l) {
    if (l != prefixLength) {
      prefixLength = l;
      propagateModified();
    }
  }
  
  /**
   * Masks the address with the subnet mask for the prefix length. Text that is not an IP address
   * must be a valid hostname, which is then resolved through the current firewall's route table
   * support; otherwise IllegalArgumentException is thrown.
   */
  private String normalizeAddress(String address, int length) {
    SubnetMask mask = new SubnetMask(SubnetMask.prefixToMaskString(length));
    
    IpAddress addr = null;
    try {
      addr = new IpAddress(address);
    }
    catch (NumberFormatException ignored) {
      String invalid = NameRegistry.validateHostname(address);
      if (invalid != null) {
        throw new IllegalArgumentException();
      }
      addr = FirewallConfig.getCurrentFirewall().routeTableSupport.getObject(address);
    }
    

    IpAddress network = addr.and(mask);
    return network.toString();
  }
  
  /**
   * Returns 1 when seq is below 1 or above getMaxSeq, and 0 otherwise.
   */
  public static final int validateSeq(long seq) {
    return (seq > getMaxSeq()) || (seq < 1L) ? 1 : 0;
  }
  
  /**
   * PIX and ASA allow up to 4294967295 and FWSM up to 2147483646. When none of these is detected
   * the maximum is 0, so validateSeq rejects every positive seq.
   */
  public static final long getMaxSeq() {
    if ((FirewallConfig.isDetectedPix()) || (FirewallConfig.isDetectedAsa())) {
      return 4294967295L;
    }
    if (FirewallConfig.isDetectedFwsm()) {
      return 2147483646L;
    }
    return 0L;
  }
  
  /**
   * The accepted range is -1 (unset) through 32; any value outside it returns 1.
   */
  public static final int validatePrefixLength(int prefixLen) {
    return (prefixLen > 32) || (prefixLen < -1) ? 1 : 0;
  }
  
  public static final int validateRange(String range, int minLen, int maxLen)
  {
    String address;
    int length;
    try
    {
      StringTokenizer parts = new StringTokenizer(range, "/");
      address = parts.nextToken();
      length = Integer.parseInt(parts.nextToken());
    }
    catch (Exception ignored) {
      return 1001;
    }
    int rc = ValidatorBase.checkIpAddress(address, true, true);
    if (rc != 0) {
      return 1001;
    }
    if (validatePrefixLength(length) != 0) {
      return 1002;
    }
    if (minLen == -1) {
      minLen = length + 1;
    }
    if (maxLen == -1) {
      maxLen = minLen;
    }
    if ((length >= minLen) || (minLen > maxLen))
      return 1003;
    return 0;
  }
}
