/*
 * Holds interface-level OSPF timers and renders only changed or non-default values as "ospf ..."
 * interface commands.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class InterfaceTimers extends OspfTimers
{
  public InterfaceTimers(ValidatorBase aParent)
  {
    super(aParent);
  }
  
  /**
   * Uses the given method text as the object name.
   */
  protected void setConfigName(String method)
  {
    setObjectName(method);
  }
  
  public void collectChanges(Vector buf)
  {
    
  }
  
  /**
   * Works in two modes. With no counterpart, each timer that differs from its OspfTimers default
   * emits one line, and a timer left at its default emits nothing. With a counterpart, each of the
   * four timers goes to compareStringsDefaultMsg as old text, then new text, then a format in
   * which {0} stands for the value.
   */
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof InterfaceTimers)))
      throw new IllegalArgumentException();
    InterfaceTimers other = (InterfaceTimers)parm;
    if (other == null) {
      // Example: a retransmit interval of 7 against the default of 5 gives "ospf
      // retransmit-interval 7", while a hello interval of 10 equals its default and is skipped.
      if (this.retransmitInterval != OspfTimers.DEFAULT_RETRANSMIT_INTERVAL) {
        addNewMessage(buf, 
        
          "ospf retransmit-interval " + this.retransmitInterval);
      }
      
      if (this.transmitDelay != OspfTimers.DEFAULT_TRANSMIT_DELAY) {
        addNewMessage(buf, 
          "ospf transmit-delay " + this.transmitDelay);
      }
      
      if (this.deadInterval != OspfTimers.DEFAULT_DEAD_INTERVAL) {
        addNewMessage(buf, 
          "ospf dead-interval " + this.deadInterval);
      }
      
      if (this.helloInterval != OspfTimers.DEFAULT_HELLO_INTERVAL) {
        addNewMessage(buf, 
          "ospf hello-interval " + this.helloInterval);
      } } else {
      compareStringsDefaultMsg(buf, 
      
        String.valueOf(other.deadInterval), 
        String.valueOf(this.deadInterval), 
        "ospf dead-interval {0}");
      
      compareStringsDefaultMsg(buf, 
        String.valueOf(other.helloInterval), 
        String.valueOf(this.helloInterval), 
        "ospf hello-interval {0}");
    
      compareStringsDefaultMsg(buf, 
        String.valueOf(other.retransmitInterval), 
        String.valueOf(this.retransmitInterval), 
        "ospf retransmit-interval  {0}");
    
      compareStringsDefaultMsg(buf, 
        String.valueOf(other.transmitDelay), 
        String.valueOf(this.transmitDelay), 
        "ospf transmit-delay  {0}");
    }
  }
}
