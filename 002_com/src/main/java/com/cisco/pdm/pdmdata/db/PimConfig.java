/*
 * Holds the device-wide PIM settings. Scalar flags and access-list names are kept as fields, three
 * child objects are registered by index with the list base class, and a BSR candidate is kept
 * outside that list. generateDelta queues removals and the settings that name no access list.
 * generateSptDelta queues the spt-threshold group-list and accept-register lines that name an
 * access list, then hands off to the SPT group child. dispatch reports which settings refer to a
 * given access-list name.
 */
package com.cisco.pdm.pdmdata.db;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.Vector;

/**
 * Holds the PIM configuration
 */

public class PimConfig extends ObjectList {

    // pim old-register-checksum flag
    private boolean oldRegisterChecksum = false;
	
    private String sptAcl = "";
	
	private String registerFilter = "";
	
	/**
	 * flagW and flagY are plain stored values; their setters never call setModified.
	 */
	private boolean flagW = false;
	private boolean flagY = false;
    
    // whether pim spt-threshold infinity is configured
    private boolean sptThresholdInfinity = false;
    
    /**
     * Indexes of the child objects.
     */
    
    private int anycastRp = addChild(new AnycastRp(null));
    /**
     * Like anycastRp above, each addChild result is the slot index later passed to get and set.
     */
    private int sptGroupConfig = addChild(new SptGroupConfig(null));    
    private int registerRateLimit = addChild(new RegisterRateLimit(this));
    

    
    /**
     * The BSR candidate is not added as a child, which is why generateDelta calls its
     * generateDelta directly.
     */
    private PimBsrCandidate bsrCandidate = new PimBsrCandidate(this);

    public PimConfig(AbstractDMObject o) {
        super(o);
    }
    
    public void setFlagW(boolean flagW)
    {
    	this.flagW = flagW;
    }
    
	public void setFlagY(boolean flagY)
	{
		this.flagY = flagY;
	}    
	   
	public boolean getFlagW()
	{
		return this.flagW;
	}
	
	public boolean getFlagY()
	{
		return this.flagY;
	}

    /**
     * Returns the instance of AnycastRp.
     *
     * @return anycast rp object.
     */
    public AnycastRp getAnycastRp() {
        return (AnycastRp)get(anycastRp);
    }

    /**
     * Unlike setSptGroupConfig and setRegisterRateLimit, this setter stores the object without
     * calling setModified.
     */
    public void setAnycastRp(AnycastRp o) {
        set(o ,anycastRp);
    }

    public SptGroupConfig getSptGroupConfig() {
        return (SptGroupConfig)get(sptGroupConfig);
    }

    public void setSptGroupConfig(SptGroupConfig o) {
        set(o, sptGroupConfig);
        setModified();
    }    
    
    public String getSptAcl() {
        return sptAcl;
    }
    
    public boolean isSptThresholdInfinity() {
        return sptThresholdInfinity;
    }
    
    public void setSptThresholdInfinity(boolean flag) {
    	if( flag != this.isSptThresholdInfinity() ) {
    		this.sptThresholdInfinity = flag;
    		setModified();
    	}
    }    
    
    public void setSptAcl(String acl) {
        // A null ACL is ignored, so sptAcl stays non-null from its empty start for the compareTo
        // and equals calls in the delta methods; setRegisterFilter keeps the same rule.
        if( null != acl ) {
        	if (!(acl.equals(this.getSptAcl())))
        	{
        		sptAcl = acl;
        		setModified();
	        }
	     }
    }
    
    public String getRegisterFilter() {
        return this.registerFilter;
    }
    
    public void setRegisterFilter(String acl) {
    	if( null != acl ) {
	        if( !acl.equals(this.getRegisterFilter()) ) {
	        	this.registerFilter = acl;
	        	setModified();
	        }
    	}
    }

    public boolean getOldRegisterChecksum() {
        return this.oldRegisterChecksum;
    }
    
    public void setOldRegisterChecksum(boolean enable) {
        if( enable != this.getOldRegisterChecksum() ) {
            this.oldRegisterChecksum = enable;
            setModified();
         }
    }    
    
    public PimBsrCandidate getBsrCandidate() {
        return this.bsrCandidate;
    }

    public void setBsrCandidate(PimBsrCandidate bsrCandidate) {
        // equalsNullable relies on PimBsrCandidate.equals, so a candidate with the same address,
        // hash mask length and priority neither replaces the current one nor marks this modified.
        if (!equalsNullable(bsrCandidate, this.bsrCandidate)) {
            this.bsrCandidate = bsrCandidate;
            setModified();
        }
    }    

    public RegisterRateLimit getRegisterRateLimit() {
        return (RegisterRateLimit)get(registerRateLimit);
    }

    public void setRegisterRateLimit(RegisterRateLimit rl) {
    	set(rl, registerRateLimit);
        setModified();
    }    
    
    
    @Override
    public void generateDelta(AbstractDMObject previous, Vector queue) {
        super.generateDelta(previous, queue);

        if (previous == null || !(previous instanceof PimConfig)) {
            throw new IllegalArgumentException();
        }
        PimConfig prev = (PimConfig)previous;
        addFlagDeltaSimple(queue, prev.getOldRegisterChecksum(), this.oldRegisterChecksum, "pim old-register-checksum");
        if( isSptThresholdInfinity() != prev.isSptThresholdInfinity() ||
        		this.getSptAcl().compareTo( prev.getSptAcl() ) != 0 )
        {
        	// Example: previous infinity with ACL G1 and current infinity off queues no pim
        	// spt-threshold infinity group-list G1; with an empty previous ACL the line stops
        	// after infinity. Infinity on with a non-empty ACL queues nothing here, since
        	// generateSptDelta adds that group-list form.
        	if( !this.isSptThresholdInfinity() ) {
        		// will disable pim spt-threshold infinity with sptAcl if it was specified
        		// prev.getSptAcl could be anything
        		addLineDelta(queue, "no pim spt-threshold infinity "
        				+ (prev.getSptAcl().compareTo("") != 0 ? "group-list " + 
        						 prev.getSptAcl() : "") );
        	}
        	else {
        		if( this.getSptAcl().equals("") ) {
        			addLineDelta(queue, "pim spt-threshold infinity");
        		}
        	}
        }
        //next section is not in sync with sptAcl and thresholdInfinity cases
        if (!(prev.getRegisterFilter().equals(this.getRegisterFilter())) && !prev.getRegisterFilter().equals("")) {
            // Only the old filter is removed here; a changed, non-empty new filter is added by
            // generateSptDelta.
            addLineDelta(queue, "no pim accept-register list " + prev.getRegisterFilter());
        }
        bsrCandidate.generateDelta(prev.getBsrCandidate(), queue);
    }   
    
   public void generateSptDelta(AbstractDMObject previous, Vector queue) {

        // get changes for sptThresholdInfinity and spt group-list

        if (previous == null || !(previous instanceof PimConfig)) {

            throw new IllegalArgumentException();

        }

        PimConfig prev = (PimConfig)previous;

        // push register-filter
        String currentAcl = this.getRegisterFilter();
        
        if (!(prev.getRegisterFilter().equals(currentAcl)) && currentAcl.length() > 0 ) {
        	
        	// The accept-register line is queued only when the named access list currently has at
        	// least one entry.
        	if (Firewall.getInstance().getAccessListManager().findAccessList(currentAcl).getEntryCount() > 0){
            	addLineDelta(queue, "pim accept-register list " + this.getRegisterFilter());
        	}
            
        }
		
        //  push SPT		
        if((isSptThresholdInfinity() != prev.isSptThresholdInfinity() ||
        		this.getSptAcl().compareTo( prev.getSptAcl() ) != 0) ) {
        	
        	if( isSptThresholdInfinity() && ! this.getSptAcl().equals("")) {
        		// pushing new sptAcl
        		addLineDelta(queue, "pim spt-threshold infinity group-list " + this.getSptAcl());
        	}
        } 
        
		// Runs on every call, whatever changed above, leaving the SPT group child to work out its
		// own difference.
		this.getSptGroupConfig().generateSptGroupDelta(
				prev.getSptGroupConfig(), queue);

        
	    }

	// adds the entries that refer to the given access-list name
	@Override
	public void dispatch(int changeType, String src, Vector results) {

		switch (changeType) {
		    // Change type 2 adds one Assignment per matching setting, so a name used as both SPT
		    // ACL and register filter adds two entries before the base class dispatch runs.
		    case 2:
		    	{
		    		if(src.equals(this.getSptAcl())) {
		    			Assignment checkPoint = new Assignment();
		    			checkPoint.update(this,"pim spt acl");

		    			results.add(checkPoint);
		    		}
	    			        			    			        		
		    		if(src.equals(this.getRegisterFilter())) {
		    			Assignment checkPoint = new Assignment();
			    		checkPoint.update(this,"pim registration filter");

		    			results.add(checkPoint);
		    		}		    					
		    	}
		    	break;
		    default:
		    	break;
		}
		super.dispatch(changeType, src, results);
	}
    
}
