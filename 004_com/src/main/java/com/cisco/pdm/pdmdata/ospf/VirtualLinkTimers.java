/*
 * Virtual-link timers that emit one line, after the link line, listing only the timers that differ
 * from a counterpart or, when there is no counterpart, from the defaults.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class VirtualLinkTimers extends OspfTimers
{
  /**
   * Leaves the parent unset; diffAgainst uses this form as a baseline holding the default values.
   */
  public VirtualLinkTimers() {}
  
  public VirtualLinkTimers(ValidatorBase aParent)
  {
    super(aParent);
    
    // The parent must be a VirtualLink whose area id is already set.
    VirtualLink vl = (VirtualLink)getParent2();
    String bitBucket = OspfProcess.routerOspfCommand(vl.getAreaId());
    setObjectName(bitBucket);
  }
  
  public void collectChanges(Vector buf)
  {
    
  }
  
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof VirtualLinkTimers)))
      throw new IllegalArgumentException();
    VirtualLinkTimers other = (VirtualLinkTimers)parm;
    VirtualLink vl = (VirtualLink)getParent2();
    String buffer = "";
    // A missing counterpart is replaced by default timers, so a new link emits only its
    // non-default values.
    if (other == null) {
      other = new VirtualLinkTimers();
    }
    if (!equals(other)) {
      if (this.retransmitInterval != other.retransmitInterval) {
        buffer += " retransmit-interval " + this.retransmitInterval;
      }
      
      if (this.transmitDelay != other.transmitDelay) {
        buffer += " transmit-delay " + this.transmitDelay;
      }
      

      if (this.deadInterval != other.deadInterval) {
        buffer += " dead-interval " + this.deadInterval;
      }
      
      if (this.helloInterval != other.helloInterval) {
        buffer += " hello-interval " + this.helloInterval;
      }
      if (buffer.length() > 0)
        addNewMessage(buf, 
          vl.linkConfigLine() + buffer);
    }
  }
}
