/*
 * Abstract base holding the OSPF hello, dead, retransmit and transmit-delay timers, the hello
 * multiplier and the minimal-dead-interval flag for interfaces and virtual links. Each setter
 * stores the value and calls setModified only when it differs, so setting the same value leaves
 * the object unmodified. Changing the hello interval also sets the dead interval to four times it.
 * equals compares the four intervals and the flag; the command methods here only check the
 * argument type and leave output to subclasses.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 *  Class which holds the general definitions for what will become Interface and Virtual link timers. 
 */
public abstract class OspfTimers extends ConfigObject 
{
    public static int DEFAULT_HELLO_INTERVAL = 10; 
    /**
     * Gives 40; the instance default below uses the same factor of four.
     */
    public static int DEFAULT_DEAD_INTERVAL = 4 * DEFAULT_HELLO_INTERVAL;
    public static int DEFAULT_RETRANSMIT_INTERVAL = 5;
    public static int DEFAULT_TRANSMIT_DELAY = 1;
    /**
     * -1 marks "no multiplier set"; subclasses skip output while the value is -1.
     */
    public static int DEFAULT_HELLO_MULTIPLIER = -1; 
    
    protected int helloInterval  = DEFAULT_HELLO_INTERVAL;
    /**
     * Relies on helloInterval being set first, as field initializers run in order.
     */
    protected int deadInterval =  4 * helloInterval;
    protected int retransmitInterval = DEFAULT_RETRANSMIT_INTERVAL;
    protected int transmitDelay = DEFAULT_TRANSMIT_DELAY;
    protected int helloMultiplier = DEFAULT_HELLO_MULTIPLIER;
    protected boolean minimalDeadInterval = false;
     
    public OspfTimers(){}
    
    public OspfTimers(ConfigObject owner) {
        super(owner);
    }
    
    public int getDeadInterval()
    {
        return this.deadInterval;
    }
    
    public int getHelloInterval()
    {
        return this.helloInterval;
    }
    
    public int getRetransmitInterval()
    {
        return this.retransmitInterval;
    }

    public int getTransmitDelay()
    {
        return this.transmitDelay;
    }

    public int getHelloMultiplier()
    {
        return helloMultiplier;
    }

    public boolean isMinimalDeadInterval()
    {
        return minimalDeadInterval;
    }

    public void setDeadInterval(int deadInterval)
    {
        if(this.deadInterval != deadInterval){
            this.deadInterval = deadInterval;
            setModified();
        }
    }

    public void setHelloInterval(int helloInterval)
    {
        if(this.helloInterval != helloInterval){
            this.helloInterval = helloInterval;
            // Dead interval follows the hello interval, e.g. hello 5 makes dead 20; a custom dead
            // interval must be set after the hello interval or it is overwritten.
            setDeadInterval(4 * this.helloInterval);
            setModified();
        }
    }

    public void setRetransmitInterval(int retransmitInterval)
    {
        if(this.retransmitInterval != retransmitInterval){
            this.retransmitInterval = retransmitInterval;
            setModified();
        }
    }

    public void setTransmitDelay(int transmitDelay)
    {
        if(this.transmitDelay != transmitDelay) {
            this.transmitDelay = transmitDelay;
            setModified();
        }
    }

    public void setHelloMultiplier(int helloMultiplier)
    {
        if(this.helloMultiplier != helloMultiplier) {
            this.helloMultiplier = helloMultiplier;
            
            setModified();
        }
    }

    public void setMinimalDeadInterval(boolean minimalDeadInterval)
    {
        if(this.minimalDeadInterval != minimalDeadInterval) {
            this.minimalDeadInterval = minimalDeadInterval;
            setModified();
        }
    }
    
    @Override
    public boolean equals(Object object)
    {
        // The hello multiplier is not compared, so two objects differing only there are equal.
        if (!(object instanceof OspfTimers))
            return false;
        OspfTimers ospfTimers = (OspfTimers)object;
        if (this.deadInterval != ospfTimers.deadInterval)
            return false;
        if (this.helloInterval != ospfTimers.helloInterval)
            return false;
        if (this.retransmitInterval != ospfTimers.retransmitInterval)
            return false;
        if (this.transmitDelay != ospfTimers.transmitDelay)
            return false;
        if (this.minimalDeadInterval != ospfTimers.minimalDeadInterval)
            return false;
        return true;
    }

    @Override
    public void generateDelete(Vector section){}
    
    @Override
    public void generateDelta(ConfigObject po, Vector section)
    {
        // Null is accepted as "no previous object"; any other non-timer argument is rejected.
        if (po != null && !(po instanceof OspfTimers))
            throw new IllegalArgumentException();        
    }
}
