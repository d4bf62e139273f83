/*
 * Represents a static OSPF neighbor, an address under a process with an optional interface, and
 * produces its neighbor config lines. The constructor rejects process id 0 and a null address,
 * then names the object after the process's router command. diffAgainst emits the neighbor line
 * for a new entry; for a changed entry it first has the old entry emit its removal through
 * collectChanges. Both paths run under the default output filter. When no interface name was
 * given, getInterfaceName finds one by matching the address against each active interface's IP
 * route, then caches it.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class OspfNeighbor
  extends ValidatorBase
{
  /**
   * Never null once constructed; setNeighborAddress and equals call methods on it.
   */
  private String neighborAddress = null;
  /**
   * Empty means no interface is known, and neighborConfigLine then leaves out the interface
   * clause.
   */
  private String interfaceName = "";
  int processId;
  
  public OspfNeighbor(int processId, String neighborAddress) {
    this(processId, neighborAddress, null);
  }
  
  /**
   * A null name leaves interfaceName empty rather than null, which equals and neighborConfigLine
   * rely on.
   */
  public OspfNeighbor(int id, String address, String name) {
    if ((id == 0) || (address == null)) {
      throw new IllegalArgumentException();
    }
    processId = id;
    neighborAddress = address;
    if (name != null) {
      interfaceName = name;
    }
    setParent2(null);
    setObjectName(OspfProcess.buildRouterCommand(processId));
  }
  
  public String getObjectKey() {
    return "" + processId + neighborAddress;
  }
  
  public boolean equals(Object thatObj) {
    if ((thatObj != null) && ((thatObj instanceof OspfNeighbor))) {
      OspfNeighbor that = (OspfNeighbor)thatObj;
      
      if ((processId == that.processId) && 
        (interfaceName.equals(that.interfaceName)) && 
        (neighborAddress.equals(that.neighborAddress)))
        return true;
    }
    return false;
  }
  
  /**
   * The origin is set before the message and reset after it, so the default filter applies only to
   * this removal line.
   */
  public void collectChanges(Vector buf) {
    setOrigin(OutputFilter.DEFAULT_FILTER);
    addNewMessage(buf, "no " + neighborConfigLine());
    resetOrigin();
  }
  
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof OspfNeighbor)))
      throw new IllegalArgumentException();
    setOrigin(OutputFilter.DEFAULT_FILTER);
    if (parm == null) {
      addNewMessage(buf, neighborConfigLine());
    } else if (!equals(parm)) {
      parm.collectChanges(buf);
      addNewMessage(buf, neighborConfigLine());
    }
    resetOrigin();
  }
  
  private String neighborConfigLine() {
    String cl = "neighbor " + getNeighborAddress();
    cl = cl + (interfaceName.length() > 0 ? 
      " interface " + interfaceName : "");
    return cl.trim();
  }
  
  public String getNeighborAddress() {
    return neighborAddress;
  }
  
  public void setNeighborAddress(String neighborAddress) {
    if (!this.neighborAddress.equals(neighborAddress)) {
      this.neighborAddress = neighborAddress;
      propagateModified();
    }
  }
  
  public int getProcessId() {
    return processId;
  }
  
  public void setProcessId(int processId) {
    if (this.processId != processId) {
      this.processId = processId;
      propagateModified();
    }
  }
  
  /**
   * Fills an empty name from lookupInterfaceName and keeps it, without calling propagateModified.
   * Returns null when no route covers the address, and the field stays empty so a later call tries
   * again.
   */
  public String getInterfaceName() {
    if (interfaceName.length() == 0) {
      String found = lookupInterfaceName();
      if (found == null) {
        return null;
      }
      interfaceName = found;
    }
    return interfaceName;
  }
  
  public void setInterfaceName(String interfaceName) {
    if (!this.interfaceName.equals(interfaceName)) {
      this.interfaceName = interfaceName;
      propagateModified();
    }
  }
  
  /**
   * Scans the active interfaces in order and returns the nameif of the first one whose IP route
   * range, from the destination address up to the target address, contains the neighbor address.
   * Interfaces without a route are skipped, and null means no interface matched.
   */
  public String lookupInterfaceName() {
    Interface iface = null;
    String interfaceName = null;
    Interface[] allNics = getParentNode().getActiveInterfaces();
    IpAddress address = new IpAddress(neighborAddress);
    for (int i = 0; i < allNics.length; i++) {
      iface = allNics[i];
      NetworkObjectNode route = iface.getIpRoute();
      if (route != null)
        if (address.isLessOrEqual(route.getTargetAddress())) {
          if (address.isGreaterOrEqual(route.getDestinationAddress())) {
            interfaceName = iface.getNameIf();
            break;
          }
        }
    }
    return interfaceName;
  }
}
