/*
 * Stores one interface's RIP settings, keyed by interface name: send and receive versions with
 * override flags, and authentication mode, key, key type and key id. Value setters mark the object
 * modified only on a real change, while the flag setters do not. equals ignores a version or key
 * unless the matching flag is on for both sides. generateDelta turns differences against a prior
 * copy into rip commands under the interface's mode.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class RipInterface extends AbstractDMObject 
{
	//////////////////////////////// Constants ///////////////////////////////////////
	public static int RIP_VERSION_1 = 1;
	public static int RIP_VERSION_2 = 2;
	public static int RIP_VERSION_3 = 3;
	public static int RIP_VERSION_4 = 4;
	
	public static int RIP_INFINITY_METRIC = 16;
	public static int ZERO_VALUE = 0;
	public static int MAX_BYTE_VALUE = 255;
	public static final int UNSET_VALUE = -1;
	
	public static final String VERSION_1_TEXT = "1";
	public static final String VERSION_2_TEXT = "2";
	public static final String VERSION_1_2_TEXT = "1 2";
	
    ////////////////////////////////// Fields ///////////////////////////////////////
	private String objectKey = null;

	/**
	 * Version strings such as the VERSION text constants; the setters map null to "".
	 */
	public String sendVersion = "";
	public String receiveVersion = "";
	public boolean sendVersionOverride = false;
	public boolean receiveVersionOverride = false;
	
	public static final int AUTH_MODE_MD5 = 1;
	public static final int AUTH_MODE_TEXT = 2;
	/**
	 * Unset until assigned; getAuthMode reports it as text mode.
	 */
	public int authMode = UNSET_VALUE;
	
	public static final int DEFAULT_KEY_TYPE = 1;
	public static final int ALL_BITS_VALUE = 255;	
	public static final int AUTH_ENABLED_VALUE = 1;
	public static final String EMPTY_STRING = "";

	/**
	 * Key type 0 means no type prefix in the generated command; an unset key id is reported as 1
	 * by getKeyId.
	 */
	String key = EMPTY_STRING;
	private int keyType = 0;
	int keyId = UNSET_VALUE;
	public boolean authEnabled = false;
	
	public static final String AUTH_MD5_NAME = "md5";
	public static final String AUTH_TEXT_NAME = "text";
	
    public RipInterface(String objectKey)
    {
    	super();
    	this.objectKey = objectKey;
    }
    
    /* Public methods */
    @Override
    public String getObjectKey()
	{
		return objectKey;
	}
	
	public FirewallInterface getInterfaceObject()
	{
		// Looks up the firewall interface whose name equals the key; generateDelta needs it for
		// the mode command.
		return getFirewall().getInterfaceByName(getObjectKey());
	}
	
	public String getAuthModeName()
	{
		// Based on getAuthMode, so an unset mode gives "text" and unknown codes give "".
		if(getAuthMode() == AUTH_MODE_MD5)
		{
			return AUTH_MD5_NAME;
		}
		else if(getAuthMode() == AUTH_MODE_TEXT)
		{
			return AUTH_TEXT_NAME;
		}
		else
		{
			return EMPTY_STRING;
		}
	}
	
	public void setKeyId(int keyId)
	{
		if (keyId != this.keyId) 
		{
		    this.keyId = keyId;
		    setModified ();
		}
	}
	
	public long getKeyId()
	{
	    // E.g. unset gives 1 and 7 gives 7; the result is widened to long.
	    return (UNSET_VALUE == keyId ? 1: keyId);
	}
	
	public String getKey()
	{
	    return (null == key ? EMPTY_STRING : key);
	}
	
	public void setKey(String key)
	{
	    // Null keys are rejected outright rather than mapped to empty.
	    if (null == key)
	    {
	    	throw new IllegalArgumentException ();
	    }
	    
	    if (!key.equals (this.key))
	    {
		    this.key = key;
		    setModified ();
	    }
	}
	
	public int getKeyType()
	{
	    return (keyType);
	}
	
	public void setKeyType(int keyType)
	{
	    if (this.keyType != keyType)
	    {
	    	this.keyType = keyType;
	    	setModified ();
	    }
	}
	
	public boolean getAuthEnabled()
	{
	    return (authEnabled);
	}
	
	public void setAuthEnabled(boolean authEnabled)
	{
	  // Stores the flag without marking the object modified; the same holds for both override
	  // setters.
	  this.authEnabled = authEnabled;
	}

    
	public void setAuthMode(int authMode)
	{
	    if (authMode != this.authMode) 
	    {
		this.authMode = authMode;
		setModified ();
	    }
	}
	
	public int getAuthMode()
	{
	    return UNSET_VALUE == authMode ? AUTH_MODE_TEXT : authMode;
	}
	
	public void setSendVersion(String sendVersion)
	{
		// Null is stored as "", so setting null over "" changes nothing.
		if(sendVersion == null)
		{
			sendVersion = "";
		}
		
		if(!sendVersion.equals(this.sendVersion))
		{
			this.sendVersion = sendVersion;
			setModified();
		}
		    
	}
	
	public String getSendVersion()
	{
		return sendVersion;
	}
	
	public boolean getSendVersionOverride()
	{
		return sendVersionOverride;
	}
	
	public void setSendVersionOverride(boolean sendVersionOverride)
	{
		this.sendVersionOverride = sendVersionOverride;
	}
	
	public void setReceiveVersion(String receiveVersion)
	{
		if(receiveVersion == null)
		{
			receiveVersion = "";
		}
	
		if(!receiveVersion.equals(this.receiveVersion))
		{
			this.receiveVersion = receiveVersion;
			setModified();
		}
		    
	}

	public void setReceiveVersionOverride(boolean receiveVersionOverride)
	{
		this.receiveVersionOverride = receiveVersionOverride;
	}
	
	public String getReceiveVersion()
	{
		return receiveVersion;
	}
	
	public boolean getReceiveVersionOverride()
	{
		return receiveVersionOverride;
	}
	
	@Override
	public boolean equals(Object obj)
    {
	    if(obj == null || !(obj instanceof RipInterface))
		return false;
		
    	RipInterface other = (RipInterface) obj;
    	
	// Versions count only when overridden: with both send overrides off, "1" and "2" compare
	// equal; with both on they must match.
	boolean intfNamesEqual = getObjectKey().equals(other.getObjectKey());
	boolean sendVerOvrEqual = false;
	if(!sendVersionOverride && !other.sendVersionOverride)
	    sendVerOvrEqual = true;
	else if(sendVersionOverride != other.sendVersionOverride)
	    sendVerOvrEqual = false;
	else if(sendVersionOverride && other.sendVersionOverride)
	    sendVerOvrEqual = sendVersion.equals(other.getSendVersion());
	
	boolean recvVerOvrEqual = false;
	if(!receiveVersionOverride && !other.receiveVersionOverride)
	    recvVerOvrEqual = true;
	else if(receiveVersionOverride != other.receiveVersionOverride)
	    recvVerOvrEqual = false;
	else if(receiveVersionOverride && other.receiveVersionOverride)
	    recvVerOvrEqual = receiveVersion.equals(other.getReceiveVersion());
	
	// Compares effective modes, so unset and text mode are equal.
	boolean authModeEqual = getAuthMode() == other.getAuthMode();
	boolean authOvrEqual = false;
	// Key and raw key id are compared only when both sides have authentication on; key type is not
	// compared here.
	if(!authEnabled && !other.authEnabled)
	    authOvrEqual = true;
	else if(authEnabled != other.authEnabled)
	    authOvrEqual = false;
	else if(authEnabled && other.authEnabled)
	    authOvrEqual = key.equals(other.key) &&
		keyId == other.keyId;
	
	return intfNamesEqual &&
	    sendVerOvrEqual &&
	    recvVerOvrEqual &&
	    authModeEqual &&
	    authOvrEqual;
	
	
    }							
    
    @Override
    public int hashCode()
    {
    	return super.hashCode();
    }
    
    
    @Override
    public void generateDelete(Vector<CliCommand> outputLines) 
	{
    }
	  
    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> outputLines) 
	{
		// A prior copy is required; null or another type throws IllegalArgumentException.
		if (old == null || !(old instanceof RipInterface))
		{
			throw new IllegalArgumentException();
		}
	    
		RipInterface prior = (RipInterface)old;
	    
		setModeCommand("interface " + getInterfaceObject().getDisplayNameRaw());
	    
		// Both version lines pass old and new strings to addValueDeltaSimple with a template
		// holding a placeholder for the version.
		addValueDeltaSimple(outputLines, prior.getSendVersion(),
				getSendVersion(), "rip send version {0}");
	    
		addValueDeltaSimple(outputLines, prior.getReceiveVersion(),
				getReceiveVersion(), "rip receive version {0}");
	    
		// Turning authentication off removes the key; turning it on writes the full authentication
		// line.
		if(prior.getAuthEnabled() && !getAuthEnabled()) 
		{
			addLineDelta(outputLines, "no rip authentication key");
		}
		else if(getAuthEnabled() && !prior.getAuthEnabled())
		{
			String keys = "";
		    
		    // E.g. key type 3, key abc and an unset id give "rip authentication key 3 abc key_id
		    // 1"; an empty key leaves just "rip authentication ".
		    if(getKey() != null && getKey().length() > 0)
		    	keys = "key " + 
		    	    (keyType != 0 ? keyType + " " : "") + getKey() + " key_id " + getKeyId();
		    
		    addLineDelta(outputLines, "rip authentication " + keys);
		}
		else if(prior.getAuthEnabled() && getAuthEnabled())
		{
		    // With authentication on both sides, the line is rewritten only if the key, the
		    // effective key id or the key type changed.
		    if(!getKey().equals(prior.getKey()) || getKeyId() != prior.getKeyId() ||
		    		keyType != prior.keyType)
		    {
		    	String keys = "";
		    	
		    	if(getKey() != null && getKey().length() > 0)
		    	{
				keys = "key " + 
				    (keyType != 0 ? keyType + " " : "") + 
				    getKey() + " key_id " + getKeyId();
		    	}
			
		    	addLineDelta(outputLines, "rip authentication " + keys);
		    }
		}
		    
		// Compares effective modes, so unset versus text emits nothing; the line is written even
		// when authentication is off.
		if(prior.getAuthMode() != getAuthMode()) 
		{
			addLineDelta(outputLines, "rip authentication mode " + getAuthModeName());
		}
	} 
}
