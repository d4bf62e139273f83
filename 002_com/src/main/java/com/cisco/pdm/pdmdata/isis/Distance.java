/*
 * Models one administrative-distance entry as a config object and builds its "distance" command
 * line. An entry takes one of two forms: an explicit source address, wildcard and optional access
 * list, or an ip-only form built with placeholder labels. generateDelta writes the whole new
 * command whenever contents differ, and generateDelete writes the same command prefixed with "no".
 * Both set the mode from the owning IsisAddressFamilyConfig first. Entries are matched in
 * collections by a key built from the distance and the three text fields.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Distance extends ConfigObject
{
    private int distance;
    private String sourceAddress = "";
    private String sourceWildcard = "";
    private String accessList = "";
    private boolean ipOnly;
    /**
     * The ip-only constructor puts this label into both source fields. buildDistanceCommand leaves
     * them out only while ipOnly is true.
     */
    private static String IP_DERIVED_ROUTES = "-- IP derived routes --";

    public Distance(int distance, String sourceAddress, String sourceWildcard, String accessList)
    {
        super();
        this.sourceAddress = sourceAddress;
        this.sourceWildcard = sourceWildcard;
        this.distance = distance;
        this.accessList = accessList;
        this.ipOnly = false;
    }

    /**
     * ipOnly is taken as given. The access list gets the "-- None --" label, which
     * buildDistanceCommand drops, so an ip-only entry prints as just "distance N ip".
     */
    public Distance(int distance, boolean ipOnly)
    {
        super();
        this.distance = distance;
        this.ipOnly = ipOnly;
        this.sourceAddress = IP_DERIVED_ROUTES;
        this.sourceWildcard = IP_DERIVED_ROUTES;
        this.accessList = "-- None --";
    }

    /**
     * Copy used by clone. It calls the no-argument super constructor rather than passing an owner,
     * and it copies every field.
     */
    private Distance(Distance other)
    {
        super();
        distance = other.distance;
        sourceAddress = other.sourceAddress;
        sourceWildcard = other.sourceWildcard;
        ipOnly = other.ipOnly;
        accessList = other.accessList;
    }
    
    @Override
    public IsisAddressFamilyConfig getOwner() {
    	return (IsisAddressFamilyConfig) super.getOwner();
    }
    
    private RouterIsis getProcess() {
    	return getOwner().getRouter();
    }
    
    private String buildDistanceCommand() {
    	StringBuilder sb = new StringBuilder();
        sb.append("distance");
        
        sb.append(' ');
        sb.append(distance);
        
        if (isIpOnly())
        {
        	sb.append(' ');
        	sb.append("ip");
        } else {
        	sb.append(' ');
        	sb.append(sourceAddress);
        	
        	sb.append(' ');
        	sb.append(sourceWildcard);
        	
	        // The access list is appended only when it is non-null, non-empty and not the "-- None
	        // --" label.
	        if (accessList != null && 
	        		!accessList.isEmpty() && 
	        		!accessList.equals("-- None --"))
	        {
	        	sb.append(' ');
	        	sb.append(accessList);
	        }
        }
        return sb.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cliCommands) {
    	// The mode must be set from the owner before addLine so that the "no" line is issued
    	// inside the owner's configuration mode.
    	setModeCommand(getOwner().buildModeCommand());
		addLine(cliCommands, "no " + buildDistanceCommand());
	}
    
    @Override
    public void generateDelta(ConfigObject lastObject, Vector<ConfigSetting> cliCommands) {
    	// Unchanged contents produce no output. Otherwise the full new command is added, and no
    	// "no" line for the old entry is added here.
    	if (bothEqual(this, lastObject)) {
    		return;
    	}
    	
    	setModeCommand(getOwner().buildModeCommand());
    	
    	Distance oldDistance = (Distance) lastObject;
    	addLine(cliCommands, buildDistanceCommand());
    }

    @Override
    public Distance clone()
    {
    	return new Distance(this);
    }
    
    // Key based methods
    
    @Override
    public boolean keyEquals(Object other_) {
		if (other_==this) {
			return true;
		}
		if (!(other_ instanceof Distance)) {
			return false;
		}
		Distance other = (Distance) other_;
		// Keys are compared as strings, so ipOnly plays no part in key equality.
		return bothEqual(getObjectKey(), other.getObjectKey());
	}
    
    /**
     * equals must return true if the contents are the same even if they are
     * different objects
     */
    @Override
    public boolean equals(Object other_)
    {
    	if (other_==this) {
			return true;
		}
        if (!(other_ instanceof Distance)) {
        	return false;
        }
        Distance other = (Distance) other_;
        // All five fields take part here, including ipOnly, which the key leaves out.
        return distance == other.distance && bothEqual(sourceAddress, other.sourceAddress) &&
        		bothEqual(sourceWildcard, other.sourceWildcard) &&
        		bothEqual(accessList, other.accessList) && 
        		ipOnly == other.ipOnly;
    }

	@Override
	public String getObjectKey() {
		return Integer.toString(distance) + sourceAddress + sourceWildcard + accessList;
	}

    /**
     * @param sourceAddress
     *            the sourceAddress to set
     */
    public void setSourceAddress(String sourceAddress)
    {
        // Strings are compared by reference, so assigning an equal but distinct string still calls
        // setModified. The other String setters behave the same way.
        if (this.sourceAddress != sourceAddress) {
            this.sourceAddress = sourceAddress;
            setModified();
        }
    }

    /**
     * @return the sourceAddress
     */
    public String getSourceAddress()
    {
        return sourceAddress;
    }

    /**
     * @param sourceWildcard the sourceWildcard to set
     */
    public void setSourceWildcard(String sourceWildcard) {
    	if (this.sourceWildcard != sourceWildcard) {
    		this.sourceWildcard = sourceWildcard;
    		setModified();
    	}
    }

    /**
     * @return the sourceWildcard
     */
    public String getSourceWildcard() {
    	return sourceWildcard;
    }
    
    /**
     * @param distance
     *            the distance to set
     */
    public void setDistance(int distance)
    {
        if (this.distance != distance) {
            this.distance = distance;
            setModified();
        }
    }

    /**
     * @return the distance
     */
    public int getDistance()
    {
        return distance;
    }

    /**
     * @param accessList
     *            the accessList to set
     */
    public void setAccessList(String accessList)
    {
        if (this.accessList != accessList) {
            this.accessList = accessList;
            setModified();
        }
    }

    /**
     * @return the accessList
     */
    public String getAccessList()
    {
        return accessList;
    }

    /**
     * @param ipOnly
     *            the ipOnly to set
     */
    public void setIpOnly(boolean ipOnly)
    {
        if (this.ipOnly != ipOnly) {
            this.ipOnly = ipOnly;
            setModified();
        }
    }

    /**
     * @return the ipOnly
     */
    public boolean isIpOnly()
    {
        return ipOnly;
    }
}
