/*
 * Models a static policy NAT mapping: source and destination interfaces, a real address and an
 * optional protocol and port, plus the access list and connection limits held by the PolicyNAT
 * base. The first access-list rule supplies the mapped host object, from which the source address,
 * mask and a lazily built AddressTranslation are derived. buildCommand renders the entry as one
 * static command, and that text drives equals, collectChanges and diffAgainst. updateReferences
 * rebinds both interfaces to same-named interfaces of the parent config, and clone drops the
 * cached translation.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Class representing static policy NAT mappings. A mapping specifies the
 * source interface, the destination interface and the real address, and
 * uses an access list to select the translated traffic.
 *<p>
 * 
 */
public class NatResult extends PolicyNAT {

	// srcIfc - interface for which the mapping is defined 
  private Interface srcIfc;

  // destIfc - interface to which translated traffic is sent
  private Interface destIfc;
  private IpAddress realIp;

  /**
   * Protocol 0 means none; buildCommand writes "tcp" for 6 and "udp" for 17, and the port is
   * written only when the protocol is nonzero.
   */
  private int protocol = 0;
  private int port = 0;
  /**
   * Built on the first getAddressTranslation call. The setters do not reset it; only clone does.
   */
  private AddressTranslation cachedTranslation = null;

  // usage counter for static mapping rules

  private int refCount = 0;

  /**
   * Leaves both interfaces and the real address null, so they must be set before buildCommand or
   * getCommandKey is used.
   */
  public NatResult () {
  }

	public NatResult(Interface srcIfc, Interface destIfc, IpAddress realIp, AccessControlList acl, int protocol, int port, boolean dns, int tcm, int emp, int udp, boolean rndseq)
	{
    super(acl, dns, tcm, emp, udp, rndseq);
    this.srcIfc = srcIfc;
    this.destIfc = destIfc;
    this.realIp = realIp;
    this.protocol = protocol;
    this.port = port;
	}

  public IpAddress getSourceAddress () {
    NetworkObjectNode obj = null;
    if ( (obj = getRule())!=null) {
     return obj.getSourceAddress();
    }
    return null;
  }
 
  /**
   * Only the access list's first rule counts. A group source yields that group's first entry, a
   * single source yields the rule's source node, and anything else yields null.
   */
  public NetworkObjectNode getRule () {
   Rule r = getAccessList().getRule(0);
   if (r != null && r instanceof AccessControlRule) {
    AccessControlRule ar = (AccessControlRule)r;
    Object obj = ar.getSrcObj();
    if (obj instanceof NetworkObjectGroup) {
     NetworkObjectGroup group = (NetworkObjectGroup)obj;
     return group.getFirstEntry();
    }
    else {
     return ar.getSrcRule();
    }
   }
   return null;
  }

  /**
   * Captures the current rule, destination interface, real address, DNS flag and limits; the
   * remaining arguments are fixed zeros and false. Later changes are not reflected until the
   * object is cloned.
   */
  public AddressTranslation getAddressTranslation () {
   if (cachedTranslation == null) {
    cachedTranslation = new AddressTranslation(
      getRule(),
      getDstIfc(),
      getRealIp(),
      0,
      0,
      0,
      getDns(),
      getMaxConn(),
      getEmLimit(),
      getUdpMaxConn(),
      false,
      false,
      false
      );
   }
   return cachedTranslation;
  }
  
 /**
  * Returns the mapped node's rule key as the mask, or null when no rule is found.
  */
 public SubnetMask getRealMask () {
   NetworkObjectNode obj = null;
   if ( (obj = getRule())!=null) {
    return obj.getRuleKey();
   }
   return null;
  }

  public Interface getSrcIfc () {
    return srcIfc;
  }

  public Interface getDstIfc () {
    return destIfc;
  }

  public boolean isSrcLessSecure () {
   return getSrcIfc().isLessSecureThan(getDstIfc());
  }

  public int getPort() {
    return port;
  }

  public int getDefaultValue () {
    return 0;
  }

  public int getProtocol() {
    return protocol;
  }
  /**
   * A NatResult is a static policy NAT entry: buildCommand always writes "static (...)"; dynamic
   * policy NAT is kept in DynamicPolicyNAT. StaticPolicyNatHolder.findPolicies filters on this.
   */
  public boolean isStatic() {
    return true;
  }

  /**
   * Any nonzero value counts. A protocol other than 6 or 17 therefore prints the port with no
   * protocol keyword.
   */
  public boolean hasProtocol () {
    return getProtocol() != 0;
  }

  public IpAddress getRealIp() {
    return realIp;
  }

  /**
   * Method determining whether a certain host object matches the static mapping
   * rule overall
   */
  public boolean matchesInbound(NetworkObjectNode obj, int srv1, int srv2) {
    if (getDstIfc() != obj.getOwner()) {
     return false;
    }

    Vector rules = getAccessList().getRules();
    for (int i = 0; i<rules.size(); ++i) {
     Rule rule = (Rule)rules.elementAt(i);
     if (!(rule instanceof AccessControlRule)) {
      continue;
     }
     AccessControlRule acl = (AccessControlRule)rule;
     ManagedItem svc = acl.getDstService();
     if (svc == null) {
       svc = ServiceSpec.ANY;
     }
    
     // Check if the main service range covers our port value
     if (!(svc.isInRange(srv1, srv2))) {
       continue;
     }
    
     if (acl.isDstGroup()) {
      NetworkObjectGroup group = acl.getDstGroup();
      if (group != null && group.findEntry(obj) != null) {
       return true;
      }
     }
     else {
      NetworkObjectNode  rule1 = acl.getDstRule();
      if (rule1.isSubsetOf(obj) || rule1.isDisjointFrom(obj)) {
       return true;
      }
     }
    }
    return false;
  }
  /**
   * Requires obj on the source interface and iface2 as the destination interface, then applies the
   * inbound test to the source side without any service filter.
   */
  public boolean matchesOutbound(NetworkObjectNode obj, Interface iface2) {
    if (getSrcIfc() != obj.getOwner()) {
     return false;
    }
    if (getDstIfc() != iface2) {
     return false;
    }
    Vector rules = getAccessList().getRules();
    for (int i = 0; i<rules.size(); ++i) {
     Rule rule = (Rule)rules.elementAt(i);
     if (!(rule instanceof AccessControlRule)) {
      continue;
     }
     AccessControlRule acl = (AccessControlRule)rule;
     if (acl.isSrcGroup()) {
      NetworkObjectGroup group = acl.getSrcGroup();
      if (group.findEntry(obj) != null) {
       return true;
      }
     }
     else {
      NetworkObjectNode  rule1 = acl.getSrcRule();
      if (rule1.isSubsetOf(obj) || rule1.isDisjointFrom(obj)) {
       return true;
      }
     }
    }
    return false;
  }


  /**
   * Method commandKey - method returns a string value
   * that contains current setting of the automatic
   * translation parameters.
   */
  public String getCommandKey() {
    return FirewallConfig.buildAclKey(getSrcIfc().getNameIf(), getDstIfc().getNameIf(), realIp.toString());
  }


  public void setSrcIfc(Interface srcIfc) {
    this.srcIfc = srcIfc;
  }

  /**
   * getSrcInterface, getDstInterface, getRealIpAddress, getProtocolValue and getPortValue return
   * the same fields as their shorter-named counterparts.
   */
  public Interface getSrcInterface() {
    return srcIfc;
  }

  public void setDstIfc(Interface destIfc) {
    this.destIfc = destIfc;
  }

  public Interface getDstInterface() {
    return destIfc;
  }
  public void setRealIp(IpAddress realIp) {
    this.realIp = realIp;
  }

  public IpAddress getRealIpAddress() {
   return realIp;
  }

  public void setProtocol(int protocol) {
    this.protocol = protocol;
  }

  public int getProtocolValue() {
    return protocol;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public int getPortValue() {
    return port;
  }

  public String toString() {
    StringBuffer retValue = new StringBuffer("StaticPolicyNAT [");
    retValue.append(" srcIfc="+srcIfc);
    retValue.append(" destIfc="+destIfc);
    retValue.append(" realIP="+realIp);
    retValue.append(" protocol="+protocol);
    retValue.append(" port="+port);
    retValue.append(" "+super.toString());
    retValue.append(" ]");
    return retValue.toString();
  }
 
  /**
   * Emits the "no" form of the current command, then lets the base class regenerate its commands.
   */
  public void collectChanges(Vector res) {
   addNewMessage(res, "no "+buildCommand());
   generateCommands(res, true);
  }

  public String buildCommand() {
    String cmdKey = "static ("+getSrcInterface().getNameIf()+","+getDstInterface().getNameIf()
        +") ";
   if (getProtocolValue() == 6) {
    cmdKey += "tcp ";
   }
   else if (getProtocolValue() == 17) {
    cmdKey += "udp ";
   }
   cmdKey += getRealIpText() + " ";
    if (hasProtocol()) {
     Integer port = new Integer (getPort());
     cmdKey += port.toString() + " ";
    }
    // The saved list name is preferred; the current name is used when the saved one is null or
    // empty.
    String accessList = getAccessList().getSavedName();
    if (null != accessList && accessList.length() > 0)
      cmdKey += "access-list "+accessList +" ";
    else
      cmdKey += "access-list "+getAccessList().getName()+" ";
    if (getDns()) {
     cmdKey += "dns ";
    }
    cmdKey += "tcp "+getMaxConn() + " "+getEmLimit()+ " udp "+getUdpMaxConn();
    if (!getRandomSeq()) {
     cmdKey += " norandomseq";
    }
    return cmdKey;
  }

 /**
  * Writes the keyword "interface" when the real address text equals the text of the destination
  * interface's effective address.
  */
 private String getRealIpText() {
  String addrText = getRealIpAddress().toString();
  String interText;
  IpAddress intAddressObject = getDstInterface().getEffectiveAddress();
  if (null != intAddressObject && null != (interText=intAddressObject.toString()) && addrText.equals(interText)) {
   return "interface";
  }
  return addrText;
 }

 /**
  * left must be null or a NatResult. A non-null left first emits its own removal and regeneration,
  * and then this entry's remove commands and its static command follow. Unlike NatRule, nothing is
  * skipped when both entries are equal.
  */
 public void diffAgainst(ValidatorBase left, Vector result)
 {
   if (left!= null && !(left instanceof NatResult)) {
    throw new IllegalArgumentException();
   }
   if (left == null) {
    generateRemoveCommands(result);
    addNewMessage(result, buildCommand());
   }
   else {
    left.collectChanges(result);
    generateRemoveCommands(result);
    addNewMessage(result, buildCommand());
   }
 }

 public Object clone () {
  NatResult obj = (NatResult)super.clone();
  // The cache is cleared so the copy builds its translation from its own fields.
  obj.cachedTranslation = null;
  return obj;
 }

 /**
  * Each non-null interface is swapped for the parent config's interface of the same name. The call
  * throws when that name is missing or already maps to this same object, so it only succeeds while
  * the interfaces still belong to another configuration.
  */
 public void updateReferences() {
  super.updateReferences();
  FirewallConfig config = getParentNode();
  if (srcIfc != null) {
   Interface ifc = config.findInterfaceByNameliteral(srcIfc.getNameIf());
   if (ifc == null || ifc == srcIfc) {
    throw new IllegalArgumentException();
   }
   srcIfc = ifc;
  }
  if (destIfc != null) {
   Interface ifc = config.findInterfaceByNameliteral(destIfc.getNameIf());
   if (ifc == null || ifc == destIfc) {
    throw new IllegalArgumentException();
   }
   destIfc = ifc;
  }
 }

 /**
  * The counter has no lower bound; decRefCount can take it below zero.
  */
 public int getRefCount() {return refCount;}
 public void incRefCount () {++refCount;}
 public void decRefCount () {--refCount;}
 public void setRefCount(int rc) {refCount = rc;}

 /**
  * Two mappings are equal when their command texts match and the base class agrees.
  */
 public boolean equals (Object obj) {
  if (obj == null || !(obj instanceof NatResult)) {
    return false;
  }

  NatResult rule = (NatResult)obj;
  if (!buildCommand().equals(rule.buildCommand())) {
   return false;
  }
  return super.equals(rule);
 }

 /**
  * Determines if this rule is the same as another rule
  * @param obj -- parameter must belong to the same class as this
  */

 public boolean sameSettings (Object obj) {
  if (obj == null || !(obj instanceof NatResult)) {
    return false;
  }

  NatResult rule = (NatResult)obj;
  // Compares the base settings, the saved access-list names (null-safe), the interfaces, the real
  // addresses by address value, the protocol and the port; the command text is not used.
  if (!super.sameSettings (rule)) {
   return false;
  }
  String savedName = getAccessList().getSavedName();
  if (savedName == null ? rule.getAccessList().getSavedName() != null : !savedName.equals(rule.getAccessList().getSavedName())) {
   return false;
  }
  return srcIfc.equals(rule.srcIfc) &&
    destIfc.equals(rule.destIfc) &&
    realIp.equalsAddress(rule.realIp) &&
    protocol == rule.protocol &&
    port == rule.port;
 }
}
