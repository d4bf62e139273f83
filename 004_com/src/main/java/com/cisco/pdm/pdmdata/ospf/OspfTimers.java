/*
 * Abstract holder for the four OSPF timers, with shared defaults, setters that track changes, and
 * value equality. Subclasses turn differences into command text. Each instance starts with the
 * default values that are in effect when it is built.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public abstract class OspfTimers extends com.cisco.pdm.pdmdata.collection.ValidatorBase
{
  /**
   * These defaults are public and not final, so each new instance copies whatever values they hold
   * at construction: dead 40, hello 10, retransmit 5 and transmit delay 1 unless changed.
   */
  public static int DEFAULT_DEAD_INTERVAL = 40;
  public static int DEFAULT_HELLO_INTERVAL = 10;
  public static int DEFAULT_RETRANSMIT_INTERVAL = 5;
  public static int DEFAULT_TRANSMIT_DELAY = 1;
  
  protected int deadInterval = DEFAULT_DEAD_INTERVAL;
  protected int helloInterval = DEFAULT_HELLO_INTERVAL;
  protected int retransmitInterval = DEFAULT_RETRANSMIT_INTERVAL;
  protected int transmitDelay = DEFAULT_TRANSMIT_DELAY;
  
  public OspfTimers() {}
  
  public OspfTimers(ValidatorBase aParent)
  {
    super(aParent);
  }
  
  public int getDeadInterval()
  {
    return deadInterval;
  }
  
  public int getHelloInterval()
  {
    return helloInterval;
  }
  
  public int getRetransmitInterval()
  {
    return retransmitInterval;
  }
  
  public int getTransmitDelay()
  {
    return transmitDelay;
  }
  
  /**
   * Like the other setters, this calls propagateModified only when the value actually changes, so
   * setting the same value again does not count as a modification.
   */
  public void setDeadInterval(int s)
  {
    if (deadInterval != s) {
      deadInterval = s;
      propagateModified();
    }
  }
  
  public void setHelloInterval(int s)
  {
    if (helloInterval != s) {
      helloInterval = s;
      propagateModified();
    }
  }
  
  public void setRetransmitInterval(int s)
  {
    if (retransmitInterval != s) {
      retransmitInterval = s;
      propagateModified();
    }
  }
  
  public void setTransmitDelay(int s)
  {
    if (transmitDelay != s) {
      transmitDelay = s;
      propagateModified();
    }
  }
  

  /**
   * Compares only the four timer values, so timers of different subclasses that hold equal values
   * are equal.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OspfTimers))
      return false;
    OspfTimers other = (OspfTimers)obj;
    
    if ((deadInterval == other.deadInterval) && 
      (helloInterval == other.helloInterval) && 
      (retransmitInterval == other.retransmitInterval) && 
      (transmitDelay == other.transmitDelay))
      return true;
    return false;
  }
  
  public void collectChanges(Vector buf) {}
  
  /**
   * Only checks the argument type; subclasses override this to emit commands.
   */
  public void diffAgainst(ValidatorBase parm, Vector buf)
  {
    if ((parm != null) && (!(parm instanceof OspfTimers)))
      throw new IllegalArgumentException();
  }
}
