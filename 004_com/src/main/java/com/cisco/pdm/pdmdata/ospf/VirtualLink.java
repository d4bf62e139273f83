/*
 * Models an OSPF virtual link to a peer router through an area, with an authentication type and
 * key. It holds two child elements, an area range list tagged VL and the link's timers, and
 * records their positions at construction. diffAgainst first lets the container diff its children.
 * For a new link it then emits the link line with auth and key clauses when they are set; for a
 * changed link it emits only the auth lines that differ. Output from diffAgainst and
 * collectChanges runs under ErrorFilter.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class VirtualLink
  extends ElementContainer
{
  /**
   * Auth type codes: authConfigLine maps 1, 2 and 3 to their clauses and any other value to "no
   * authentication".
   */
  public static final int AUTH_UNSET = 0;
  public static final int AUTH_SIMPLE = 1;
  public static final int AUTH_MESSAGE_DIGEST = 2;
  public static final int AUTH_NULL = 3;
  public static int DEFAULT_AUTH_TYPE = 3;
  public static final String VIRTUAL_LINK_TYPE = "VL";
  private int areaId;
  private String areaName;
  /**
   * Defaults to null authentication, which diffAgainst treats as nothing to add for a new link.
   */
  private int authType = AUTH_NULL;
  private String authKey = "";
  private String peerRouterId = null;
  /**
   * Indices returned by add, which getTimers and getState use to fetch the children.
   */
  private int timersIndex;
  private int stateIndex;
  

  VirtualLink() {}
  
  /**
   * The fields are set before the children are added because the VirtualLinkTimers constructor
   * reads getAreaId from its parent.
   */
  public VirtualLink(int areaId, String areaName, String peerRouterId)
  {
    this.areaId = areaId;
    this.areaName = areaName;
    this.peerRouterId = peerRouterId;
    setObjectName(OspfProcess.buildRouterCommand(areaId));
    stateIndex = add(new AreaRangeList(this, "VL"));
    timersIndex = add(new VirtualLinkTimers(this));
  }
  
  public VirtualLinkTimers getTimers() {
    return (VirtualLinkTimers)get(timersIndex);
  }
  
  public AreaRangeList getState() {
    return (AreaRangeList)get(stateIndex);
  }
  
  public String getAreaName() {
    return areaName;
  }
  
  public int getAuthType() {
    return authType;
  }
  
  public String getAuthKey() {
    return authKey;
  }
  
  public int getAreaId() {
    return areaId;
  }
  
  public String getPeerRouterId() {
    return peerRouterId;
  }
  
  public void setAuthType(int type) {
    if (authType != type) {
      authType = type;
      propagateModified();
    }
  }
  
  public void setAuthKey(String key) {
    if (!authKey.equals(key)) {
      authKey = key;
      propagateModified();
    }
  }
  
  /**
   * peerRouterId must not be null here, because equals is called on it.
   */
  public void setPeerRouterId(String id) {
    if (!peerRouterId.equals(id)) {
      peerRouterId = id;
      propagateModified();
    }
  }
  
  /**
   * Compares the area id, auth type, auth key and peer router id; areaName and the child elements
   * are not part of equality.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof VirtualLink)) {
      return false;
    }
    VirtualLink obj2 = (VirtualLink)obj;
    if (areaId != obj2.areaId) {
      return false;
    }
    if (authType != obj2.authType) {
      return false;
    }
    if (!authKey.equals(obj2.authKey)) {
      return false;
    }
    if (!peerRouterId.equals(obj2.peerRouterId)) {
      return false;
    }
    return true;
  }
  
  /**
   * The key is the peer router id alone.
   */
  public String getObjectKey() {
    return peerRouterId;
  }
  
  private String noConfigLine()
  {
    return "no area " + areaName + " virtual-link " + peerRouterId;
  }
  

  public String linkConfigLine()
  {
    return " area " + areaName + " virtual-link " + peerRouterId;
  }
  
  private String authConfigLine() {
    String line = "no authentication";
    switch (authType) {
    case 1: 
      line = " authentication";
      break;
    case 2: 
      line = " authentication message-digest";
      break;
    case 3: 
      line = " authentication null";
      break;
    }
    return line;
  }
  
  public void collectChanges(Vector buf)
  {
    setOrigin(new ErrorFilter());
    addNewMessage(buf, noConfigLine());
    resetOrigin();
  }
  
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof VirtualLink)))
      throw new IllegalArgumentException();
    VirtualLink other = (VirtualLink)parm;
    // The children are diffed before this link's own lines are emitted.
    super.diffAgainst(parm, buf);
    String cmd = linkConfigLine();
    setOrigin(new ErrorFilter());
    if (other == null) {
      if (authType != 3) {
        cmd = cmd + authConfigLine();
      }
      if (authKey.length() != 0) {
        cmd = cmd + " authentication-key " + authKey;
      }
      addNewMessage(buf, cmd);
    }
    else if (!equals(other))
    {



      // Only the auth settings that differ are emitted again, each as its own line that starts
      // with the link line.
      if (other.authType != authType) {
        addNewMessage(buf, linkConfigLine() +
          authConfigLine());
      }
      compareStringsDefaultMsg(buf, 
        other.authKey, 
        authKey, linkConfigLine() + 
        " authentication-key {0}");
    }
    
    resetOrigin();
  }
  
  // Suppresses empty output and "vPif_getVpif: bad" error lines.
  private class ErrorFilter implements OutputFilter {
    public String filter(String s) {
      if ((s == null) || (s.equals("")))
        return null;
      if (s.startsWith("vPif_getVpif: bad")) {
        return null;
      }
      return s;
    }
  }
}
