/*
 * Represents a GTP inspect match on the protocol version, either a single version or a low-to-high
 * range, with NONE (-1) marking whichever form is unused. Constructors hand the label and value to
 * InspectMatch. The setters switch between the two forms, clear the other form's fields, call
 * setModified and update the superclass's match value or range.
 */
package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 *   types of matches for class maps of type INSPECT with protocol GTP
 *	GtpVersionMatch provides access to all the parameters in match <TYPE> config eg. match version range <Range-Start> <Range-End>
 */
@JsonIgnoreProperties({"objectId", "matchCode","matchLength", "matchCount", "rangeLowerLimit", "rangeHigherLimit"})
public class GtpVersionMatch extends InspectMatch {

    /** No single version set. **/
    static public final int NONE = -1;
    
    /** Minimum version. **/
    static public final int MIN_VERSION = 0;
    
    /** Maximum acceptable value. **/
    static public final int MAX_VERSION = 255;

    // version 

    private int version = NONE;
   	// Both bounds stay NONE when the match holds a single version.
   	private int versionLow = NONE;
	private int versionHigh = NONE;


	public GtpVersionMatch(int version, boolean matchResult) {
        super("gtp", "version", ""+version, matchResult);
         this.version = version;
    }
    
    public GtpVersionMatch(int versionLow, int versionHigh, boolean matchResult) {
        super("gtp", "version", versionLow, versionHigh, matchResult, 0x20);
   		this.versionLow = versionLow;
        this.versionHigh = versionHigh;
    }

	/** Match description. **/
    @Override
    public String getMatchType() { return "Version"; }
    
    @Override
    public int getSequenceNumber() { return 3; }
    
    @Override
    public Object getMatchValue() {
        // The range form is chosen whenever version is NONE, so a range of 1 to 2 renders as "1 -
        // 2" and a single version 1 renders as "1".
        return version == NONE ? versionLow + " - " + versionHigh : ""+version;    
    }
    
    
    /** Access methods. **/
    public int getVersion() {
        return version;
    }
    
    public int getVersionLow() {
        return versionLow;
    }
    
    public int getVersionHigh() {
        return versionHigh;
    }
    
    // Switching to a single version resets both bounds to NONE.
    public void setVersion(int version) {
        if (this.version != version) {
	       this.version = version;
	       versionLow = NONE;
	       versionHigh = NONE;
            setModified();
	  		setMatchValue("" + version);
        }
    }
    
    // Setting version to NONE here is what makes getMatchValue show the range afterwards.
    public void setVersionRange(int low, int high) {
    	if ((versionLow != low) || (versionHigh != high)) {
    	   versionLow = low;
    	   versionHigh = high;
    	   version = NONE;
    	   setRange(low, high);
            setModified();
    	}
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_GTP;
    }
}
