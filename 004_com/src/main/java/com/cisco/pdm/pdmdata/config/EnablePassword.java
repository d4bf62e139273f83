package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class EnablePassword extends UserAccount
{
	// This pair of constants identify the key enable_15.
	public static final String ENABLE_PREFIX = "enable_";
	/**
	 * Evaluates to "enable_15"; it requires level 15 to pass UserAccount.checkPrivilegeError.
	 */
	public static final String ENABLE_15_KEY = 
		getLevelKey(15);
	
	public EnablePassword(ValidatorBase parent, int privLevel)
	{
		// The name carries the level, e.g. level 5 gives "enable_5". super.setPrivilege is used
		// because the override here always throws.
		super(parent, ENABLE_PREFIX + privLevel);
		// Privilege is read-only in this class.  However, it should
		//  be set to the correct value.
		super.setPrivilege(privLevel);
	}

	/**
	 * Set the privilege level.  This function is not allowed for
	 * EnablePassword objects, because the privilege level is taken
	 * from the name of the object.
	 * @param privilege
	 * @see com.cisco.pdm.pdmdata.config.UserAccount#setPrivilege(int)
	 */
	public void setPrivilege(int privilege) {
		throw new IllegalAccessError("LegacyUser's privilege is read-only");
	}
	
	/**
	 * Generate a key name for an enable password at the given level.
	 * This should be used rather than specifying the key name directly.
	 * @param privilegeLevel
	 * @return A key for the enable password.
	 */
	public static final String getLevelKey(int privilegeLevel)
	{
		if (UserAccount.checkPrivilegeError(privilegeLevel) != 0)
		{
			throw new IllegalArgumentException();
		}
		return ENABLE_PREFIX + privilegeLevel;
	}

	/**
	 * Determine if a given key name is the name of a password.
	 * @param key
	 * @return True if the key is an enable password.
	 */
	public static final boolean isValidLevelKey(String key)
	{
		int privilegeLevel;
		
		if (key == null)
		{
			throw new IllegalArgumentException();
		}
		// Accepts 0 to 15; "enable_015" parses to 15 and passes even though getLevelKey(15) gives
		// "enable_15".
		privilegeLevel = parseLevel(key);
		return (privilegeLevel >= 0 &&
				privilegeLevel <= 15);
	}
	
	/**
	 * Determine the privilege level from an enable password key.
	 * @param key
	 * @return The privilege level if valid, or -1 if invalid.
	 */
	public static final int parseLevel(String key)
	{
	    int result = -1;
	    
	    // if the key is null or does not have the correct prefix,
	    //   the result is always -1.
	    if (key == null || !key.startsWith(ENABLE_PREFIX))
	    {
	        result = -1;
	    }
	    else
	    {
    		// key contains just the digits after the prefix
    		String digits = key.substring(ENABLE_PREFIX.length());
    		// the digits should form an integer
    		try
    		{
    			// A negative suffix such as "enable_-3" comes back as -3, not -1.
    			int suffix = Integer.parseInt(digits);
    			result = suffix;
    		}
    		catch(Exception e)
    		{
    		    result = -1;
    		}
	    }
		return result;
	}

	public void collectChanges(Vector messages)
	{
		// Level 15 is never removed; it is reset with a bare "enable password".
		if (this.privilege != 15)
		{
			addNewMessage(messages, "no enable password level " 
			+ this.privilege);
		}
		else
		{
			addNewMessage(messages, "enable password");
		}
	}
	
	public void diffAgainst(ValidatorBase that, Vector messages)
	{
		String command = "enable password {0} level " + this.privilege 
			+ " encrypted";
		String rhsPassword = null;
		// Compare this object to the running config.
		if (that != null)
		{
			if (!(that instanceof UserAccount))
			{
				throw new IllegalArgumentException();
			}
			rhsPassword = ((UserAccount)that).encryptedPassword;
		}
		// The bare reset is used only for level 15 with a blank password that differs from the
		// running one.
		if (this.privilege != 15
				|| !isBlank(this.encryptedPassword)
				|| equalsNullSafe(this.encryptedPassword, rhsPassword))
		{
			// For non-default passwords, compare to running config.
			compareStringsDefaultMsg(messages, 
				rhsPassword, this.encryptedPassword, command);
		}
		else
		{
			// For blank enable15 password, issue the "no" command.
			this.collectChanges(messages);
		}
	}
	
	public void setPassword(String password)
	{
		// For level 15, null is stored as an empty password; for other levels a blank password
		// throws.
		if (this.privilege == 15)
		{
			if (password == null)
			{
				password = "";
			}
		}
		else if (isBlank(password))
		{
			throw new IllegalArgumentException("Password for enable_0 to enable_14 cannot be empty.");
		}
		this.setEncryptedPassword(encryptPassword(password, this.privilege));
	}
	
    public static String encryptPassword(String clearPwd, int level)
    {
		return EmptyMarker.encrypt(level, clearPwd);
    }
}
