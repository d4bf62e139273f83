package com.cisco.pdm.pdmdata.gateway;

/**
 * Identification and insertion time for use in keeping track of
 * individuals in a list of some kind.
 */
public interface TimedNamed {
    /** Unique identifier. **/
    public String getName();
    
    /** User-level identifier. **/
    public String getDisplayName();
    
    /** Real time when appearance was noticed. **/
    public long getStartTime();
    
    /** Real time when appearance was last seen. **/
    public long getEndTime();
}
