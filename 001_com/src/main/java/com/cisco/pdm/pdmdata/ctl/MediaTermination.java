/*
 * Holds the media-termination block settings: a name, an active flag, a single address, a keyed
 * collection of per-interface MediaAddress entries and an RTP port range. It produces the command
 * lines that take the device from an old copy to this one. Setters raise the modified flag only on
 * change. Clone copies the address collection and re-owns it to the copy. generateDelta drives the
 * output: deactivation deletes the old block and installs a fresh default block in the firewall's
 * extra settings. Any other change compares against defaults when needed, emits the address
 * change, delegates the per-interface entries to the collection's own delta and then emits the
 * port range.
 */
package com.cisco.pdm.pdmdata.ctl;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class MediaTermination extends KeyedCollection {
	
	public static final String DEFAULT_NAME = "asdm_media_termination";
	/**
	 * These bounds set the default RTP range of 16384 to 32767. In generateDelta a 0/0 pair asks
	 * for the range to be removed instead.
	 */
	public static final int MIN_RTP_PORT = 16384;
	public static final int MAX_RTP_PORT = 32767;
	
	private String name = DEFAULT_NAME;
	private boolean active = false;	
	private KeyedCollection addresses;
	private int rtpMinPort = MIN_RTP_PORT;
	private int rtpMaxPort = MAX_RTP_PORT;
	
	private String address = "";
	
    public MediaTermination(ConfigObject owner) {
        super(owner);
        this.addresses = new KeyedCollection(this);
    }
	
	public void setName(String name) {
		// This is a reference comparison, so an equal but distinct String still counts as a change
		// and sets modified.
		if(this.name != name) {
			this.name = name;
			setModified();
		}
	}
	
	public String getName() {
		return name;
	}
	
	public void setActive(boolean active) {
		if(this.active != active) {
			this.active = active;
			setModified();
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	public KeyedCollection getAddresses() {
		return addresses;
	}

	public void addAddress(MediaAddress address) {
		// An address the collection already reports through containsObject is ignored, and
		// modified stays as it was.
		if(!this.addresses.containsObject(address)) {
			this.addresses.addItem(address);
			setModified();	
		}
	}    

    /**
     * Marks the object modified even when the collection was already empty.
     */
    public void clearAddresses() {
    	this.addresses.clearItems();
    	setModified();
    }

	public void setAddress(String address) {
		if(this.address != address) {
			this.address = address;
			setModified();
		}
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setRtpMinPort(int rtpMinPort) {
		if(this.rtpMinPort != rtpMinPort) {
			this.rtpMinPort = rtpMinPort;	
			setModified();
		}
	}
	
	public int getRtpMinPort() {
		return rtpMinPort;
	}
	
	public void setRtpMaxPort(int rtpMaxPort) {
		if(this.rtpMaxPort != rtpMaxPort) {
			this.rtpMaxPort = rtpMaxPort;
			setModified();
		}
	}
	
	public int getRtpMaxPort() {
		return rtpMaxPort;
	}

    public boolean equals(Object object)
    {
        if (object != null && object instanceof MediaTermination) {
            MediaTermination other
                = (MediaTermination) object;
            if (!bothEqual(name, other.getName()))
                return false;
            if(rtpMinPort != other.getRtpMinPort())
            	return false;
            if(rtpMaxPort != other.getRtpMaxPort())
            	return false;
            if(!bothEqual(address, other.getAddress()))
            	return false;
            if(!addresses.equals(other.addresses)) 
            	return false;
                        
            return super.equals(object);
        }
        return false;
    }
    
    public Object clone() { 
    	MediaTermination copy = (MediaTermination) super.clone();
    	// The copy gets its own address collection, owned by the copy, so adding or clearing
    	// addresses on one does not touch the other.
    	copy.addresses = (KeyedCollection) addresses.clone();
    	copy.addresses.setOwner(copy);
        return copy;
    }
    
    public void generateDelete(Vector vector) { 
    	setModeCommand((String) null);
    	appendLine(vector, "no media-termination " + name);
    }
    
    public void generateDelta(ConfigObject oldValue, Vector newValues) {
        // Unlike MediaAddress, a null old value is rejected, so a delta always needs an old object
        // to compare against.
        if(oldValue == null || !(oldValue instanceof MediaTermination)) {
            throw new IllegalArgumentException();
        } 
        setResponseParser(ResponseParser.SUB_MODE);
        MediaTermination other = (MediaTermination)oldValue;
        // Going from active to inactive deletes the old block under its old name. This object is
        // then replaced in extra settings by a new default-named, inactive block, and nothing else
        // is emitted.
        if(other != null && active != other.active &&
        		!active) {        	
            oldValue.generateDelete(newValues);
            getFirewall().getExtraSettings().setMediaTermination(new MediaTermination(getFirewall().getExtraSettings()));
            return;
        } else if(!equals(other) || active != other.active) {
        	// When a live block is renamed, the old-named block is deleted first, because its
        	// contents are re-emitted under the new name below.
        	if (other.active && !bothEqual(name, other.getName())) {
        		other.generateDelete(newValues);
        	}
        	// A new or renamed block starts empty, so its contents are compared against defaults.
        	if (active != other.active || !bothEqual(name, other.getName())) {
        		other = new MediaTermination(getFirewall().getExtraSettings());
        	}
        	setModeCommand("media-termination " + name, ResponseParser.SUB_MODE);
           	// The order differs by case. On removal, "no address" comes before the per-interface
           	// entries; when setting an address, the entries come first and "address" comes last.
           	if (other.address.equals(address)) { 
           	   	addresses.generateDelta(other.addresses, newValues);
           	}
        	else {
        		if (address.equals("")) {
        			addLine(newValues, "no address " + other.address);
                   	addresses.generateDelta(other.addresses, newValues);
        		} else { 
                   	addresses.generateDelta(other.addresses, newValues);
                   	addLine(newValues, "address " + address);
        		}
        	}
           	// Update ports if necessary
          	if ((other.rtpMinPort != rtpMinPort) ||
           			(other.rtpMaxPort != rtpMaxPort)) {
           		// A 0/0 pair is treated as clearing. For example, going from 16384-32767 to 0/0
           		// emits "no rtp-min-port 16384 rtp-max-port 32767".
           		if ((rtpMinPort == 0) && (rtpMaxPort == 0))
           			addLine(newValues, "no rtp-min-port " + other.rtpMinPort + 
           					   " rtp-max-port " + other.rtpMaxPort);
           		else 
           			addLine(newValues, "rtp-min-port " + rtpMinPort + 
           					   " rtp-max-port " + rtpMaxPort);
           	}
        } else {
        	return;
        }
    }
}
