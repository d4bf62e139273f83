/*
 * Holds whether connection TTL decrement is enabled and turns it into a command, display text,
 * dialog lines and a map entry. Every output and equals depend on
 * Firewall.getInstance().isFeatureEnabled(73). While that returns false, the command and display
 * are empty, no dialog line is added, and equals returns false. Mode values are the
 * ENABLED/DISABLED constants, and DISABLED is the default.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.Firewall;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Jackson skips these three properties when reading or writing this object.
 */
@JsonIgnoreProperties({"display" , "actionType" , "actionData" })
public class DecrementTtl extends ConfigObject
{
    public static int ENABLED          = 1;
    public static int DISABLED         = 2;
    
    public static int DEFAULT_MODE     = DISABLED;
        
    private int      decrementMode = DEFAULT_MODE;

	public DecrementTtl(int decrementMode) {
		this.decrementMode = decrementMode;
	}
	
    @Override
    public String getObjectKey()
    {
        return decrementKey();
    }
    
    public static String decrementKey()
    {
        return "set connection decrement";
    }
    
    public int getDecrementMode()
    {
        return this.decrementMode;
    }
    
    
    public void setDecrementMode(int mode)
    {       	
        // setModified runs only on a real change.
        if (this.decrementMode != mode) {
            this.decrementMode = mode;
            setModified();
        }
    }
    
    
    @Override
    public boolean equals(Object object)
    {
        DecrementTtl dtl = (DecrementTtl)object;

        // Whenever feature 73 is off, this returns false, even when an object is compared with
        // itself.
        if(Firewall.getInstance().isFeatureEnabled(73))
        {        	
	        return super.equals(object) &&
	               this.decrementMode == dtl.decrementMode;
        }
        else
        	return false;
    }
    
    
    @Override
    public String toCommand()
    {
    	String command = "";
    	if(Firewall.getInstance().isFeatureEnabled(73))
    	{    	
    		// Any mode other than ENABLED, including an unknown value, produces the "no" form.
    		if(this.decrementMode == ENABLED)
    	  		command = "set connection decrement-ttl";
    	  	else
    	  		command = "no set connection decrement-ttl";
    	}
    	
        return command;
    }
  
    
    @Override
    public String getDisplay()
    {
    	String display="";
    	if(Firewall.getInstance().isFeatureEnabled(73))
    	{
    		// Only the enabled state shows text, so a disabled object displays as an empty string.
    		if(this.decrementMode == ENABLED)
    	  		display += "enable decrement-ttl";
    	}
        return display; 
    }

    public void addDescription(ArrayList<String> dialogItems)
    {
    	if(Firewall.getInstance().isFeatureEnabled(73))
    	{
	    	if(this.decrementMode == ENABLED)
				dialogItems.add("Enable Decrement Time To Live");
    	}
    }

    @Override
    public String toString()
    {
        return toCommand();
    }
    
    public boolean isDecrementEnabled() {
    	if (this.getDecrementMode() == ENABLED) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public void addToMap(HashMap<String, Object> map) {
		// Stores a Boolean under "decrementTTL", true only for ENABLED. This entry ignores the
		// feature 73 check.
		map.put("decrementTTL", this.isDecrementEnabled());
	}
}
