/*
 * Models one address and interface pair inside the media-termination block and turns changes to it
 * into device command lines. Each setter rejects null and marks the object modified only when the
 * value really changes, and the interface name serves as the collection key. Before emitting any
 * line, command generation reads the current device's media-termination name through
 * MainFrameController and sets the sub-mode prefix from it. A media termination must therefore
 * exist on the current device before delete or delta output is produced.
 */
package com.cisco.pdm.pdmdata.ctl;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/*
 * IP Phone Proxy support 
 */
public class MediaAddress extends KeyedCollection {

	/**
	 * Stays null unless it is set through the two-argument constructor or setAddress.
	 */
	protected String address = null;
	protected String interfaceName = null;
	
    public MediaAddress(ConfigObject owner) {
        super(owner);
    }
    
    public MediaAddress() {
    }
    
    public MediaAddress(String address, String interfaceName) {
    	super(null);
    	this.address = address;
    	this.interfaceName = interfaceName;
    }
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		if(address == null)
			throw new IllegalArgumentException();
			
		// Comparing with equals means setting the same text again leaves the modified flag
		// untouched.
		if(!address.equals(this.address)) {
			this.address = address;
			setModified();
		}
	}


	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		if(interfaceName == null)
			throw new IllegalArgumentException();
			
		if(!interfaceName.equals(this.interfaceName)) {
			this.interfaceName = interfaceName;
			setModified();
		}
	}


	// returns String for key (interface name)
	public String getObjectKey()
	{
        return interfaceName;
	}

    private String formatCommand() {
 	   StringBuffer buffer = new StringBuffer();
 	   
 	   String media_term_name = 
 		   MainFrameController.currentDevice().getExtraSettings().getMediaTermination().getName();
 	   setModeCommand("media-termination " + media_term_name, ResponseParser.SUB_MODE);
 	   
 	   buffer.append("address " + getAddress() + " interface " + getInterfaceName());
 	   return buffer.toString();
    }

    public void generateDelete(Vector vector)
    {
    	String media_term_name = 
    		MainFrameController.currentDevice().getExtraSettings().getMediaTermination().getName();
    	setModeCommand("media-termination " + media_term_name);
    	// The argument is evaluated before appendLine runs, so formatCommand resets the mode
    	// command with SUB_MODE after the plain call above.
    	appendLine(vector, "no " + formatCommand());
    }

    public boolean equals(Object object) {
        if (object != null && object instanceof MediaAddress) {
        	MediaAddress other = (MediaAddress) object;
        	// Only the address and the interface name are compared; the owner plays no part.
        	return ((getAddress().equals(other.getAddress()))
        			&& getInterfaceName().equals(other.getInterfaceName()) 
        			);
        }
        return false;
    }

    public Object clone()
    {
        return (MediaAddress)super.clone();
    }
    
	public String getKeyInterface() {
		return this.interfaceName;
	}
	
	// Add additional functionality to update ip addresses for media termination
    public void generateDelta(ConfigObject oldValue, Vector newValues  ) {
        // A null old value means the entry is new, so its full command is emitted. Any other type
        // is rejected.
        if(oldValue != null && !(oldValue instanceof MediaAddress)) {
            throw new IllegalArgumentException();
        }
        
        setResponseParser(ResponseParser.SUB_MODE);
        String media_term_name = 
        			MainFrameController.currentDevice().getExtraSettings().getMediaTermination().getName();
        setModeCommand("media-termination " + media_term_name, ResponseParser.SUB_MODE);     

        if(oldValue == null) {
            appendLine(newValues, formatCommand());
        } else if(!equals(oldValue)) {
        	// Only a change of address produces output: the old pair is removed with "no address"
        	// and then the new pair is added. A change that only alters the interface name emits
        	// nothing here.
        	if (!address.equals(((MediaAddress)oldValue).address)) {
        		appendLine(newValues, "no address " + 
        				((MediaAddress)oldValue).address + " interface " +
        				((MediaAddress)oldValue).interfaceName);
        		appendLine(newValues, formatCommand());
        	}
        } else {
        	return;
        }
    }
}
