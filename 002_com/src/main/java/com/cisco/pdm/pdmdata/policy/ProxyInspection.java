package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.ctlfile.PhoneProxyConfig;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

/**
 * An inspected protocol with a TLS proxy, phone proxy or UC-IME policy.
 */
public class ProxyInspection extends InspectProtocol {
    
    /**
     * Mode constants; getModeKeyword and displayNameOf map 0 and any unknown value to an empty
     * string.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_TLS_PROXY = 1;
    public static final int MODE_PHONE_PROXY = 2;
    public static final int MODE_UC_IME = 3;

    private String policyName;	/* policy name or null if none */
    private int mode = MODE_NONE; /* used only when policy name supplied */
    private String tlsProxyName;  /* used only when use of tls proxy is specified */

    public ProxyInspection(String protocol) {
	    super(protocol);
    }
    
    public ProxyInspection(String protocol, String mapName) {
	    super(protocol, mapName);
    }
    
    /**
     * The setters here mark the object modified only when the value really changes, comparing with
     * null allowed, so setting the same value again does not dirty it.
     */
    public void setPolicyName(String policyName) {
	    if (!equalsNullable(this.policyName, policyName)) {
	        this.policyName = policyName;
	        setModified();
	    }
    }

    public void setTlsProxyName(String tlsProxyName) {
	    if (!equalsNullable(this.tlsProxyName, tlsProxyName)) {
            this.tlsProxyName = tlsProxyName;
            setModified();
	    }
    }

    public String getTlsProxyName() {
	return tlsProxyName;
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            setModified();
        }
    }

    public int getMode() {
	return mode;
    }

    public String getPolicyName() {
	return policyName;
    }

    public boolean isTlsProxyMode() {
	return mode == MODE_TLS_PROXY;
    }

    /**
     * Returns the device-wide phone-proxy or UC-IME configuration for those modes, and null when
     * there is no policy name or the mode is TLS proxy or none; generateDelta compares these to
     * notice a changed profile behind an unchanged name.
     */
    private AbstractDMObject resolveProxyProfile() {
	if (policyName == null || mode == MODE_TLS_PROXY) {
	    return null;
	} else if (mode == MODE_PHONE_PROXY) {
	    return getFirewall().getProxyConfig().getPhoneProxy();
	} else if (mode == MODE_UC_IME) {
	    return getFirewall().getProxyConfig().getUcImeProxy();
	} else {
	    return null;
	}	
    }

    /**
     * Returns the mode in command line format.
     */
    public String getModeKeyword() {
        switch(mode) {
            case 0:
                return("");
            case MODE_TLS_PROXY:
                return("tls-proxy");
            case MODE_PHONE_PROXY:
                return("phone-proxy");
            case MODE_UC_IME:
                return("uc-ime");            
        }
        return("");
    }

    /**
     * Returns the mode suitable for displaying to a user.
     */
    public String getModeDisplayName() {
        return(displayNameOf(mode));
    }

    /**
     * Gets a user suitable display name for the specified mode.
     */
    static public String displayNameOf(int mode) {
        switch(mode) {
            case 0:
                return("");
            case MODE_TLS_PROXY:
                return("TLS Proxy");
            case MODE_PHONE_PROXY:
                return("Phone Proxy");
            case MODE_UC_IME:
                return("UC-IME Proxy");
        }
        return("");
    }

    /**
     * Returns true if the given name is referenced by the named fields.
     */
    public boolean matchesName(String name) {
	    // The name must not be null; a null policy or TLS proxy name never matches.
	    return name.equals(policyName) || name.equals(tlsProxyName);
    }

    @Override
    public void generateDelta(AbstractDMObject initialConfig,
            				  Vector results) {
	// A null initialConfig means the entry is new; any other type is rejected.
	if (initialConfig != null && !(initialConfig instanceof ProxyInspection)) {
	    throw new IllegalArgumentException();
	}

	ProxyInspection ip = (ProxyInspection)initialConfig;

	// The inspect parser applies only to the lines added below and is reset at the end, so later
	// objects get the default parser.
	setResponseParser(LineFilter.INSPECT_PARSER);
	if (ip == null) {
	    
	    // New entry.
	    addLine(results, getDescription());
	    
	} else {
	    
	    // Equal means same protocol fields from the superclass plus policy name, mode and TLS
	    // proxy name.
	    if (equals(ip)) {
		
		// Same policy name and type.
		if (!equalsNullable(resolveProxyProfile(), ip.resolveProxyProfile())) {
		    
		    // Just need a new configuration object.
		    addLine(results, getDescription());
		}

	    } else {
		
		// One or both of policy name and type do not match.
		if (ip.resolveProxyProfile() == null) {

		    // Just delete the current one.
		    ip.generateDelete(results);

		} else if (ip.resolveProxyProfile().equals(getFirewall().getProxyConfig().getPhoneProxy())
			   || ip.resolveProxyProfile().equals(getFirewall().getProxyConfig().getUcImeProxy())) {
		    
		    // Delete and re-add current configuration.
		    ip.generateDelete(results);
		}

		// When the entries differ the new line is always emitted, whether or not the old one was
		// deleted first.
		addLine(results, getDescription());
	    }
	}
	setDefaultResponseParser();
    }

    @Override
    public boolean equals(Object o) {
	if (!super.equals(o)) return(false);
	if (!(o instanceof ProxyInspection)) return(false);
	
	ProxyInspection other = (ProxyInspection) o;
	
	if (!equalsNullable(policyName, other.policyName)) return(false);
	if (mode != other.mode) return (false);
        if (!equalsNullable(tlsProxyName, other.tlsProxyName)) return(false);
	
	return true;
    }

    /**
     * Returns a short description of this object (used in a table).
     */
    @Override
    public String getDescription() {
	// Example: map "m1", phone-proxy mode, policy "pp" gives the object key, then " m1 phone-proxy
	// pp"; without a policy name only the key and map name remain.
	String description =  objectKeyFor(getName()) 
		+ ((getMapName()!= null) ? " " + getMapName() : "")
		+ ((getPolicyName() != null) ? " " 
		   + getModeKeyword() + " " + getPolicyName() : "");
	if(mode == MODE_UC_IME) {
	    description +=" tls-proxy "+ tlsProxyName; 
	}
        return(description); 
    }

    /**
     * Returns a longer description of this object.
     */
    @Override
    public String getLongDescription() {
	String description = super.getLongDescription();

	if (getPolicyName() != null) {
	    description += ", " + getModeDisplayName() + ": "  + getPolicyName();
	    if (mode == MODE_UC_IME) {
		    description += ", " +  displayNameOf(MODE_TLS_PROXY) 
				    + ": " + tlsProxyName;
	    } else if(mode == MODE_PHONE_PROXY) {
		    // Phone-proxy mode shows the TLS proxy of the device's phone-proxy configuration, not
		    // this object's tlsProxyName; nothing is added if either is absent.
		    PhoneProxyConfig pcf = AsdmMainWindow.getFirePowerDevice().getProxyConfig().getPhoneProxy();
                    if( (null != pcf) && (null != pcf.getTlsProxy())) {
                            	description += ", " +  displayNameOf(MODE_TLS_PROXY) 
                                	+ ": " + pcf.getTlsProxy().getTlsProxyName();
                    }
	    }
	}
	return(description);
    }

}
