/*
 * Models one OSPF virtual link of a process: area, peer router id, authentication type, key and
 * key chain. It is an object list with a VirtualLinkCommand child and a VirtualLinkTimers child,
 * whose indexes are stored at construction. Its lines run in the router mode built from the
 * process id, and changing the process id rebuilds that mode command and notifies both children.
 * While emitting area lines it installs a response filter and then restores the default parser.
 * The peer router id is the object key.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Vector;

public final class VirtualLink extends ObjectList<AbstractDMObject>
{
  public static final int AUTH_NOT_SET = 0;
  public static final int AUTH_SIMPLE = 1;
  public static final int AUTH_MESSAGE_DIGEST = 2;
  public static final int AUTH_NULL = 3;
  public static final int AUTH_KEY_CHAIN = 4;
  /**
   * Type 3 is the starting type, and a new link whose type is still 3 gets no authentication
   * suffix.
   */
  public static int defaultAuthType = 3;
  public static final String VIRTUAL_LINK_NAME = "VL";
  
  private int processId;
  private String area;
  private int authType = 3;
  private String authKey = "";
  private String keyChain = "";
  /**
   * Also serves as the object key; setPeerRouterId needs it to be non-null.
   */
  private String peerRouterId = null;
  private int timersIndex;
  private int commandIndex;
  
  /**
   * Adds no children and leaves area and peer router id null.
   */
  VirtualLink() {}
  
  public VirtualLink(int processId, String area, String peerRouterId) {
    this.processId = processId;
    this.area = area;
    this.peerRouterId = peerRouterId;
    setModeCommand(OspfProcess.buildModeCommand(processId));
    
    // The command child is added first, then the timers child; getCommand and getTimers rely on
    // the returned indexes.
    commandIndex = addChild(new VirtualLinkCommand(this, "VL"));
    timersIndex = addChild(new VirtualLinkTimers(this));
  }
  
  public VirtualLinkTimers getTimers() {
    return (VirtualLinkTimers)getChild(timersIndex);
  }
  
  public VirtualLinkCommand getCommand() {
    return (VirtualLinkCommand)getChild(commandIndex);
  }
  
  public String getArea() {
    return area;
  }
  
  public void setArea(String newArea) {
    if (!area.equals(newArea)) {
      area = newArea;
      setModified();
    }
  }
  
  public int getAuthType() { return authType; }
  
  public String getAuthKey() { return authKey; }
  
  public String getKeyChain() { return keyChain; }
  
  public int getProcessId() { return processId; }
  
  public void setProcessId(int newProcessId) {
    if (processId != newProcessId) {
      processId = newProcessId;
      // The mode command is rebuilt before the children are notified.
      setModeCommand(OspfProcess.buildModeCommand(processId));
      
      VirtualLinkCommand command = (VirtualLinkCommand)getChild(commandIndex);
      VirtualLinkTimers timers = getTimers();
      
      command.onProcessIdChanged();
      timers.updateProcessId();
      
      setModified();
    }
  }
  
  public String getPeerRouterId() { return peerRouterId; }
  
  public void setAuthType(int newAuthType) {
    if (authType != newAuthType) {
      authType = newAuthType;
      setModified();
    }
  }
  
  public void setAuthKey(String newAuthKey) {
    if (!authKey.equals(newAuthKey)) {
      authKey = newAuthKey;
      setModified();
    }
  }
  
  public void setKeyChain(String newKeyChain) {
    if (!keyChain.equals(newKeyChain)) {
      keyChain = newKeyChain;
      setModified();
    }
  }
  
  public void setPeerRouterId(String newPeerRouterId)
  {
    if (!peerRouterId.equals(newPeerRouterId)) {
      peerRouterId = newPeerRouterId;
      setModified();
    }
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof VirtualLink)) {
      return false;
    }
    
    VirtualLink other = (VirtualLink)object;
    if (processId != other.processId) {
      return false;
    }
    if (!equalsNullable(area, other.area)) {
      return false;
    }
    if (authType != other.authType) {
      return false;
    }
    if (!equalsNullable(authKey, other.authKey)) {
      return false;
    }
    if (!equalsNullable(keyChain, other.keyChain)) {
      return false;
    }
    if (!equalsNullable(peerRouterId, other.peerRouterId)) {
      return false;
    }
    // This class's own fields are compared first, then the list's inherited equality decides.
    return super.equals(object);
  }
  
  @Override
  public String getObjectKey() { return peerRouterId; }
  
  private String getNoAreaCommand() {
    return "no area " + area + " virtual-link " + peerRouterId;
  }
  
  public String getAreaCommand() {
    // The leading space is part of the text that generateDelta joins with suffixes.
    return " area " + area + " virtual-link " + peerRouterId;
  }
  
  private String getAuthCommand() {
    String command = null;
    // Builds the suffix appended to getAreaCommand(). For example, type 4 with key chain "kc"
    // gives " authentication key-chain kc"; 0 and unknown types give " no authentication".
    switch (authType) {
    case 1: 
      command = " authentication";
      break;
    case 2: 
      command = " authentication message-digest";
      break;
    case 3: 
      command = " authentication null";
      break;
    case 4: 
      command = " authentication key-chain " + keyChain;
      break;
    case 0: 
    default: 
      command = " no authentication";
    }
    
    return command;
  }
  
  @Override
  public void generateDelete(Vector<CliCommand> commands) {
    // The filter applies only to the "no area" line, and the default parser is restored right
    // after.
    setResponseParser(new ResponseFilter());
    addLine(commands, getNoAreaCommand());
    setDefaultResponseParser();
  }
  
  @Override
  public void generateDelta(AbstractDMObject previous, Vector<CliCommand> commands)
  {
    if ((previous != null) && (!(previous instanceof VirtualLink)))
      throw new IllegalArgumentException();
    VirtualLink oldLink = (VirtualLink)previous;
    // The inherited delta runs first, so any lines from the children come before this link's area
    // line.
    super.generateDelta(previous, commands);
    
    String command = getAreaCommand();
    setResponseParser(new ResponseFilter());
    if (oldLink == null) {
      if (authType != 3) {
        command = command + getAuthCommand();
      }
      
      if (authKey.length() != 0) {
        command = command + " authentication-key " + authKey;
      }
      
      addLine(commands, command);
    } else if (!equals(oldLink)) {
      // Auth type and key-chain changes share one line, since type 4 carries the chain name.
      if ((oldLink.authType != authType) || (!equalsNullable(oldLink.keyChain, keyChain)))
      {
        addLine(commands, getAreaCommand() + getAuthCommand());
      }
      // The key is compared separately, and its {0} placeholder takes the new key value.
      addValueDeltaSimple(commands, oldLink.authKey, authKey, getAreaCommand() + " authentication-key {0}");
    }
    
    setDefaultResponseParser();
  }
  
  /**
   * Drops empty responses and "vPif_getVpif: bad" messages.
   */
  private static class ResponseFilter implements LineFilter {
    @Override
    public String filter(String line) {
      // Returning null drops the line; any other line passes through unchanged.
      if ((line == null) || (line.equals(""))) {
        return null;
      }
      if (line.startsWith("vPif_getVpif: bad")) {
        return null;
      }
      return line;
    }
  }
}
