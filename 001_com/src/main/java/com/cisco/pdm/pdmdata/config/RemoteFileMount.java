package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Provides a class for a remote file mount.
 */
public class RemoteFileMount extends MountConfig {
	
	/** Username for use with the mount */
	private String	username;
	
	/** Password for use with the mount */
	private String	password;
	
	/** The encryption level of the password */
	private int		passwordLevel;
	
	/** Path to the mounted files on the server */
	private String	remotePath;
	
	/** Activity state of the mount */
	private boolean	modeActive;
	
	/**
    * Builds a mount wrapper with all string fields initialized to empty
    * strings.
    */
    public RemoteFileMount()
    {
	   // Empty strings let equals and the deltas call String methods without a null check.
	   super();
	   username = "";
	   password = "";
	   passwordLevel = 0;
	   remotePath = "";
	   modeActive = false;
    }
   
    /*
     * Generate the delete string.
     *
     * @param v      	Vector to place ConfigSetting into
     */
    @Override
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
       int			newPassword;
       RemoteFileMount		peer;
       peer = (RemoteFileMount)old;
       // The lines below are built with this mode command set, and the disable and enable lines
       // use cliMode.
       setModeCommand("mount " + name + " type " + getTypeName());
       
       // Disable an enabled mount before changing it; it is enabled
       // again below.
       if (peer != null && peer.enabled && !this.equals(peer))
       {
          // Disabling happens only when the old mount was enabled and something differs.
          v.addElement(new ConfigSetting(cliMode, "status disable ",
                                         ResponseParser.DEFAULT_PARSER, null, null, false, false));
       }
       // With no old mount each field is compared with "", so every non-empty field emits its
       // line.
       addStringDeltaSimple(  v, (peer == null) ? "" : peer.server, this.server,
                              "server " + server);
       addStringDeltaSimple(  v, (peer == null) ? "" : peer.remotePath, remotePath,
                              "path " + remotePath);
       addStringDeltaSimple(  v, (peer == null) ? "" : peer.username, username,
                              "username " + username);
       // A new non-empty password uses its own level. Otherwise the old level is kept. Example:
       // new password empty and old level 7 gives 7.
       newPassword = (password != null && password.length() != 0)
                        ? passwordLevel
                        : (peer == null) ? passwordLevel : peer.passwordLevel;
       if (newPassword == 0)
          addStringDeltaSimple(  v, (peer == null) ? "" : peer.password, password,
                              "password " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
       else
       {
          // At a non-zero level, the password line is emitted when a new password is given or the
          // old one was empty. When an old password is cleared, "no password" is emitted instead.
          if ((password != null && password.length() != 0)
               || peer == null || peer.password == null || peer.password.length() <= 0)
             addStringDeltaSimple(  v, (peer == null) ? "" : peer.password, password,
                              "password " + newPassword + " {0}");
          else
             appendLine(v, "no password");
       }
       // The flag line appears only when mode active changes. A new mount counts as inactive
       // before.
       addFlagDelta(v, (peer == null) ? false : peer.modeActive, modeActive,
                              "mode active ");
       
       /*
        * After any change, enable the mount again if it is enabled.
        */
       if (!this.equals(peer) && enabled)
       {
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
       if ((obj == null) || !(obj instanceof RemoteFileMount))
          return false;
       RemoteFileMount peer = (RemoteFileMount)obj;
       if (!remotePath.equals(peer.getRemotePath()))
          return false;
       if (!username.equals(peer.getUsername()))
          return false;
       if (!password.equals(peer.getPassword()))
          return false;
       if (passwordLevel != peer.getPasswordLevel())
          return false;
       if (modeActive != peer.isModeActive())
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
    
	/// PROPERTY Setters /////////////////////////////////////////////////////////////////////////

	/**
	 * Set username for the mount. 
	 * 
	 * @param u String containing new username
	 */
	public void setUsername(String u)
	{
		username = u;
	}

	/**
	 * Set password for the mount. 
	 * 
	 * @param p String containing new password
	 */
	public void setPassword(String p)
	{
		password = p;
	}

	/**
	 * Set password level for the mount. 
	 * 
	 * @param pl new password level
	 */
	public void setPasswordLevel(int pl)
	{
		passwordLevel = pl;
	}

	/**
	 * Set remote path for the mount. 
	 * 
	 * @param remotePath String containing new path 
	 */
	public void setRemotePath(String remotePath)
	{
		this.remotePath = remotePath;
	}

	/**
	 * Set activity state for mount. 
	 * 
	 * @param b boolean containing new activity state
	 */
	public void setModeActive(boolean b)
	{
		modeActive = b;
	}
	
	/// PROPERTY Getters /////////////////////////////////////////////////////////////////////////
	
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
	 * Gets the password attribute 
	 * 
	 * @return password as String
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * Gets the password level attribute 
	 * 
	 * @return password level as int
	 */
	public int getPasswordLevel()
	{
		return passwordLevel;
	}

	
	/**
	 * Gets the remote path attribute 
	 * 
	 * @return remote path as String
	 */
	public String getRemotePath()
	{
		return remotePath;
	}

	/**
	 * Gets the mode active attribute 
	 * 
	 * @return mode active as boolean
	 */
	public boolean isModeActive()
	{
		return modeActive;
	}

}
