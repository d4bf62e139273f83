package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This class represents the rising threshold for CPU.
 */

public class CpuThreshold extends ConfigObject
{
    // Constants
    public static final int NO_THRESHOLD = -1; // use this value when reset the threshold
    public static final int DEFAULT_RISING_THRESHOLD = 10;
    public static final int MAX_THRESHOLD = 100;
    public static final int MIN_INTERVAL = 60;
    public static final int MAX_INTERVAL = 3600; // 1 hour
    
    // Fields
    private int risingThreshold = NO_THRESHOLD;
    /**
     * Both fields start at NO_THRESHOLD. generateDelta decides only on the threshold; the interval
     * is just sent along with it.
     */
    private int risingInterval = NO_THRESHOLD;

    /**
     * Constructor
     * 
     * @param parent Owner of ConfigObject.
     */
    public CpuThreshold(ConfigObject parent)
    {
        super(parent);
    }
        
    /**
     * Get rising threshold
     * 
     * @return the rising threshold value
     */
    public int getRisingThreshold()
    {
        return risingThreshold;
    }
    
    /**
     * Set rising threshold
     * 
     * @param newRisingThreshold rising threshold value
     */
    public void setRisingThreshold(int newRisingThreshold)
    {
        if (risingThreshold != newRisingThreshold) {
            risingThreshold = newRisingThreshold;
            setModified();
        }
    }
            
    /**
     * Get rising interval
     * 
     * @return the rising interval
     */
    public int getRisingInterval()
    {
        return risingInterval;
    }
    
    /**
     * Set rising interval
     * 
     * @param newRisingInterval rising interval
     */
    public void setRisingInterval(int newRisingInterval)
    {
        if (risingInterval != newRisingInterval) {
            risingInterval = newRisingInterval;
            setModified();
        }
    }
    
    /**
     * Compare two CPU thresholds
     * 
     * @return true if two CPU thresholds are the same; false otherwise
     */
    @Override
    public boolean equals(Object o)
    {
        // Equality also needs the ConfigObject state that super.equals compares to match.
        if ((null == o) || !(o instanceof CpuThreshold))
            return false;
        
        return (this.risingThreshold == ((CpuThreshold)o).risingThreshold) && 
               (this.risingInterval == ((CpuThreshold)o).risingInterval) && 
               super.equals(o);
    }
    
    /**
     * No delete commands are written here. Removing a threshold goes through the reset branch of
     * generateDelta.
     */
    @Override
    public void generateDelete(Vector aVector) {        
    }

    @Override
    public void generateDelta(final ConfigObject anObj, Vector aVec)
    {
        // Any other ConfigObject type is rejected.
        if (anObj != null && !(anObj instanceof CpuThreshold))
        {
            throw new IllegalArgumentException();
        }
       
        final CpuThreshold aCpuThreshold = (CpuThreshold)anObj;
        final int origThreshold = (aCpuThreshold == null) ? NO_THRESHOLD : aCpuThreshold.getRisingThreshold();
        
        // If the rising threshold has been reset 
        if ( 
            this.getRisingThreshold() == NO_THRESHOLD && 
            origThreshold != NO_THRESHOLD
            )
        {
            // Reset case. The removal line repeats the original threshold and interval, e.g. "no
            // cpu threshold rising 80 120".
            addLine(aVec, "no cpu threshold rising " + aCpuThreshold.getRisingThreshold() 
                + " " + aCpuThreshold.getRisingInterval());
        }    
        // Both of the orginial values and new values contains valid values
        else if (
            this.getRisingThreshold() != NO_THRESHOLD && 
            origThreshold != NO_THRESHOLD
            )
        {
            // Both values are set. For each of the two template slots the original value comes
            // first and the new value second; {0} is the threshold and {1} the interval.
            addPairDeltaSimple(aVec, 
                aCpuThreshold.getRisingThreshold() + "",
                this.getRisingThreshold() + "",
                aCpuThreshold.getRisingInterval() + "",
                this.getRisingInterval() + "",
                "cpu threshold rising {0} {1}");        
        }    
        // If the rising threshold value is being set
        else if (
            this.getRisingThreshold() != NO_THRESHOLD && 
            origThreshold == NO_THRESHOLD
            )
        {
            // A threshold is set where none existed, e.g. "cpu threshold rising 80 120". When both
            // sides are NO_THRESHOLD, no line is produced.
            addLine(aVec, "cpu threshold rising " + this.getRisingThreshold() 
            + " " + this.getRisingInterval());
        }  
    }

}
