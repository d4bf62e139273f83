/*
 * Holds the MAC address table aging time, limited to 5 to 720 minutes, together with a keyed
 * collection of static MAC entries identified by MAC address and interface name. generateDelta
 * adds "mac-address-table aging-time N" when the time changed, and then lets the collection base
 * class produce the entries' delta.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class MacAgingConfig extends com.cisco.pdm.pdmdata.model.KeyedCollection {

  private int agingTime = 5;

    public static final int MIN_AGING_TIME = 5;
    public static final int MAX_AGING_TIME = 720;

    // default is 5
    
	public static final String MAC_TABLE_KEYWORD = "mac-address-table";
	
    public MacAgingConfig (ConfigObject owner) {
        super (owner);
    }
    
    public MacAgingConfig() {
    }

    // AgingTime is a getter/setter
    
    public int getAgingTime () {
    	return agingTime;
    }
    
    /**
     * Out-of-range values throw before any change. For example, 721 throws, and setting 5 when the
     * value is already 5 does not mark the object modified.
     */
    public void setAgingTime (int timeMinutes) {
    	if (!isValidAgingTime (timeMinutes)) {
	        throw new IllegalArgumentException ();
    	}
	    if (agingTime != timeMinutes) {
	        agingTime = timeMinutes;
	        setModified ();
	    }
    }
    
    /**
     * Text that does not parse as an integer, null included, returns false. Otherwise the number
     * goes through the same 5 to 720 range check.
     */
    public static boolean isValidAgingTimeString (String agingTimeString) {
    	int val;
    	try {
    		val = Integer.parseInt (agingTimeString);
    	} catch (java.lang.NumberFormatException e) {
    		return (false);
    	}
    	return (isValidAgingTime (val));
    }
    
    public static boolean isValidAgingTime (int timeMinutes) {
		return (timeMinutes >= MIN_AGING_TIME && timeMinutes <= MAX_AGING_TIME);
    }
    
    private String buildAgingCommand (int agingTime) {
    	return MAC_TABLE_KEYWORD + " aging-time " + agingTime;
    }

    // StaticMacEntry member entries

    public ConfigObject lookupEntry (String macAddress, String ifName) {
    	return (add2(new StaticMacEntry (macAddress, ifName)));
    }

    public void removeEntry (String macAddress, String ifName) {
    	removeEntryByKey(new StaticMacEntry (macAddress, ifName));		
    }
	
    public void removeEntryByKey (StaticMacEntry entry) {
    	if (entry != null) {
    		remove2(entry.getObjectKey());
    	}
    }

    // Delta Generation and Activation
	
    @Override
    public void generateDelta (ConfigObject old, Vector resultParam) {
        // Rejects a null or foreign old object, and any call on a backup copy.
        if (old == null || !(old instanceof MacAgingConfig) || isBackup()) {
            throw new IllegalArgumentException ();
        }
        MacAgingConfig original = (MacAgingConfig)old;

        if (agingTime != original.agingTime) {
            String command = buildAgingCommand (getAgingTime ());
             AsdmDeviceUtils.addLine(resultParam, command);
        }
		// The aging-time line is added before the base class adds the static entries' delta.
		super.generateDelta (old, resultParam);
    }

	/**
	 * Looks up the key that a StaticMacEntry built from the same MAC address and interface would
	 * have.
	 */
	public boolean hasEntry (String macAddress, String ifName) {
		return containsKey(new StaticMacEntry(macAddress, ifName).getObjectKey());
	}

}
