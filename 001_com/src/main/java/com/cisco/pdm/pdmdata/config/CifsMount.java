package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This class represents the mount line for a CIFS mount.
 */
public class CifsMount extends MountConfig {
	/** Share name */
	private String	share;
	
	/** Domain name */
	private String	domain;
	
	/** Domain username */
	private String	username;
	
	/** Domain password */
	private String	password;
	/**
     * Type of password. 0 sends the password as a hidden value; any other
     * type is written in front of the password.
     */
	private int		passwordType;
	
	/**
     * Builds a mount wrapper with all string fields initialized to empty
     * strings.
     */
    public CifsMount()
    {
    	// Empty strings let equals and the deltas call String methods without a null check.
    	super();
    	share = "";
    	domain = "";
    	username = "";
    	password = "";
    	passwordType = 0;
    }
	       
	@Override
	/*
	 * Generate a command string to delete this object.
	 *
	 * @param v		Vector to place object line into
	 */
	public void generateDelete(Vector<ConfigSetting> v) {
		setModeCommand(null);
		addLine(v, buildNoCommand());
	}
	
	/*
     * Generate a configuration setting to make this object from
     * an existing object.
     *
     * @param old			Original configuration.
     * @param v      			Vector to place ConfigSetting into
     */
	@Override
	public void generateDelta(ConfigObject old,Vector<ConfigSetting> v) {
		// old is null for a new mount. Any other type throws ClassCastException.
		CifsMount		peer = (CifsMount)old;
		// The lines below are built with this mode command set, and the disable and enable lines
		// use cliMode.
		setModeCommand("mount " + name + " type " + getTypeName());
		  
		/*
		 * Disable an enabled mount before changing it; it is enabled
		 * again below.
		 */
		if (peer != null && peer.enabled && !this.equals(peer)) {
			// Disabling happens only when the old mount was enabled and something differs.
			v.addElement(new ConfigSetting(cliMode, "status disable ",
										ResponseParser.DEFAULT_PARSER, null, null, false, false));
		}
		  
		// With no old mount each field is compared with "", so every non-empty field emits its
		// line. These templates hold the value itself instead of {0}.
		addStringDeltaSimple(v,	(peer == null) ? "" : peer.server, this.server,
								"server " + server);
		addStringDeltaSimple(v,	(peer == null) ? "" : peer.share, share,
								"share " + share);
		addStringDeltaSimple(v,	(peer == null) ? "" : peer.domain, domain,
								"domain " + domain);
		addStringDeltaSimple(v,	(peer == null) ? "" : peer.username, username,
								"username " + username);
		// Type 0 sends the password hidden. Any other type is written before the value, as in
		// "password 7 {0}".
		if (passwordType == 0)
			addStringDeltaSimple(	v, (peer == null) ? "" : peer.password,
									password,
									"password "
									+ AsdmDeviceUtils.wrapHiddenValue("{0}"));
		else {
			addStringDeltaSimple(	v, (peer == null) ? "" : peer.password,
									password,
									"password "
									+ passwordType
									+ " {0}");
		}
	  
		/*
		 * After any change, enable the mount again if it is enabled.
		 */
		if (!this.equals(peer) && enabled) {
			// equals(null) is false, so a new enabled mount always gets "status enable".
			v.addElement(new ConfigSetting(cliMode, "status enable ",
										ResponseParser.DEFAULT_PARSER, null, null, false, false));
		}
		  
		return;
	}
	
	/*
	 * Compare fields of this object with specified object for equality.
	 *
	 * @param obj			Object to compare with.
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof CifsMount))
			return false;
		
		CifsMount peer = (CifsMount) obj;
	  
		// Fields added by this class are compared first, and the base fields last.
		if (!domain.equals(peer.getDomain()))
			return false;
		if (!share.equals(peer.getShare()))
			return false;
		if (!username.equals(peer.getUsername()))
			return false;
		if (!password.equals(peer.getPassword()))
			return false;
		if (passwordType != peer.getPasswordType())
			return false;
		 
		return super.equals(obj);
	}
	
	/*
     * Generate a hash over this object.
     * For classes implementing equals(), this method should
     * be overridden to generate specific hash codes.
     *
     * @return	The hash.
     */
	@Override
	public int hashCode() {
    	// Only the base fields feed the hash. Equal objects still hash alike because equals also
    	// requires super.equals.
    	return super.hashCode();
    }
	/**
	 * Gets the password attribute 
	 * 
	 * @return password as String
	 */
	public String getPassword()
	{
		return password;
	}
	
	/**
	 * Gets the password type attribute 
	 * 
	 * @return passwordType as int
	 */
	public int getPasswordType()
	{
		return passwordType;
	}	
	
	/**
	 * Gets the username attribute 
	 * 
	 * @return username as String
	 */
	public String getUsername()
	{
		return username;
	}

	/**
	 * Gets the domain attribute 
	 * 
	 * @return domain as String
	 */
	public String getDomain()
	{
		return domain;
	}
	
	/**
	 * Sets the share attribute 
	 * 
	 * @param u String to set share to
	 */
	public void setShare(String u)
	{
		share = u;
	}

	/**
	 * Set password string. 
	 * 
	 * @param p String containing new password
	 */
	public void setPassword(String p)
	{
		password = p;
	}
	
	/**
	 * Set password type. 
	 * 
	 */
	public void setPasswordType(int n)
	{
		passwordType = n;
	}
	
	/**
	 * Set username for CIFS mount. 
	 * 
	 * @param u String containing new username
	 */
	public void setUsername(String u)
	{
		username = u;
	}

	/**
	 * Set domain for CIFS mount. 
	 * 
	 * @param u String containing new domain
	 */
	public void setDomain(String u)
	{
		domain = u;
	}

	/**
	 * Gets the share attribute 
	 * 
	 * @return share as String
	 */
	public String getShare()
	{
		return share;
	}
	
}
