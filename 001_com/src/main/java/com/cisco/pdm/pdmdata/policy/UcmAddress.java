/*
 * Holds one UCM server address and its trunk security mode for the UC-IME configuration and
 * generates the matching "ucm address ..." command lines. Before adding lines, generateDelete and
 * generateDelta read the current device's UC-IME name and switch the command mode to "uc-ime
 * <name>", so the lines are issued inside that submode. The object is keyed by its address.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class UcmAddress extends ConfigObject
{
    private String address;
    private String securityMode;
    public static final String SECURE="Secure";
    public static final String NON_SECURE="Non-Secure";

    public UcmAddress() {}
  
    public UcmAddress(String address,String securityMode)
    {
        this.address=address;
        this.securityMode=securityMode;
    }

    public void setAddress(String address)
    {
        this.address=address;
        setModified();
    }

    public String getAddress()
    {
        return address;
    }
    
    /**
     * "secure" and "non-secure" are stored as the SECURE and NON_SECURE constants whatever their
     * case. Any other string is stored as given. A null argument throws NullPointerException.
     * setModified runs even when nothing changed.
     */
    public void setSecurityMode(String securityMode)
    {
        if (securityMode.equalsIgnoreCase("secure"))
        {
            securityMode=SECURE;
        }
        if (securityMode.equalsIgnoreCase("non-secure"))
        {
            securityMode=NON_SECURE;
        }
        this.securityMode=securityMode;
        setModified();
    }
    
    public String getSecurityMode()
    {
        return securityMode;
    }

    @Override
    public String getObjectKey()
    {
        return this.address;
    }
    
    @Override
    public boolean equals(Object object)
    {
    	
    	if (object == null || !(object instanceof UcmAddress)) {
    		return false;
    	}

    	UcmAddress us = (UcmAddress) object;

    	if (!bothEqual(this.address, us.getAddress())) {
			return false;
		}
    	if (!bothEqual(this.securityMode, us.getSecurityMode())) {
			return false;
		}

        return true;
    }
    
    @Override
    public Object clone()
    {
        return (UcmAddress)super.clone();
    }

    @Override
    public void generateDelete(Vector v)
    {
    	String ime = MainFrameController.currentDevice().getExtraSettings().getUcImeConfig().getName();
		// The mode must be set before the line is added so the "no ucm" line falls under this
		// UC-IME submode.
		setModeCommand("uc-ime " + ime );
        addLine(v, "no ucm " + formatCommand(address, securityMode));
    }

    @Override
    public void generateDelta(ConfigObject oldObject, Vector v)
    {
        if (oldObject != null && !(oldObject instanceof UcmAddress)) {
            throw new IllegalArgumentException();
        }
        UcmAddress us = (UcmAddress)oldObject;
        String ime = MainFrameController.currentDevice().getExtraSettings().getUcImeConfig().getName();
        setModeCommand("uc-ime " + ime, ResponseParser.DEFAULT);

        // A new object uses "" as its old value. The new line is the full "ucm address ..." text.
        addStringDeltaSimple(v, (us == null ? "" : formatCommand(us.getAddress(),us.getSecurityMode())),
        formatCommand(address, securityMode), "ucm " + formatCommand(address, securityMode));
    }
    
    /**
     * For example, "host1" with "Non-Secure" gives "address host1 trunk-security-mode non-secure".
     * Any other non-null mode renders as secure, and a null mode leaves the suffix off.
     */
    private String formatCommand(String address,String securityMode)
    {
        String value="address " + address;
        String mode="secure";
        if (securityMode != null && securityMode.equalsIgnoreCase("non-secure"))
        {
            mode="non-secure";
        }
        if (securityMode != null)
        {
            value+=" trunk-security-mode " + mode;
        }
        return value;
    }
}
