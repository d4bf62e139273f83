package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 *
 * A special case of LocalUser that holds the enable password of one
 * privilege level (enable_0 to enable_15). Its privilege level is
 * read-only.
 *
 */
public final class EnablePassword extends LocalUser  {
	public static final String ENABLE_PREFIX = "enable_";
	/**
	 * Goes through enableName so the level is checked, giving "enable_15".
	 */
	public static final String ADMIN_ENABLE_NAME = enableName(15);
	
	public EnablePassword(ConfigObject parent, int level) {
		// The name and the level come from the same number: level 5 gives "enable_5".
		super(parent, ENABLE_PREFIX + level);
		// This calls the parent setter directly, because the override below always throws.
		super.setPrivilegeLevel(level);
		return ;
	}
	
	@Override
	public void setPrivilegeLevel(int l) {
		// The level is fixed when the object is built and cannot change afterwards.
		throw new IllegalAccessError("LegacyUser's privilege is read-only");
	}
	
	public final static String enableName(int level) {
		// Any non-zero result from validatePrivilegeLevel counts as an invalid level.
		if (validatePrivilegeLevel(level) != 0)
			throw new java.lang.IllegalArgumentException();
		return ENABLE_PREFIX + level;
	}
	
	public final static boolean isValidEnableName(String str) {
		if (str == null)
			throw new java.lang.IllegalArgumentException();
		// A wrong prefix or a non-numeric suffix gives -1, which makes this false. "enable_16" is
		// false and "enable_+5" is true. A null input throws instead of returning false.
		int level = parseLevel(str);
		if (level < 0 || level > 15)
			return false;
		
		return true;
	}
	
	/** The name the user lists use for isValidEnableName (a name reserved for a privilege level). */
	public final static boolean isValidLevelKey(String str) {
		return isValidEnableName(str);
	}

	public final static int parseLevel(String str) {
		if (str == null || str.startsWith(ENABLE_PREFIX) == false)
			return -1;
		
		int ret = -1;
		str = str.substring(ENABLE_PREFIX.length());
		try {
			ret = Integer.parseInt(str);
		} catch (Exception e) {
			ret = -1;
		}
		
		return ret;
	}
	
	@Override
	public void generateDelete(Vector<ConfigSetting> v) {
		// Level 15 is not removed with a "no" line. It is reset with a bare "enable password".
		if (privilegeLevel != 15)
			appendLine(v, "no enable password level " + privilegeLevel);
		else
			appendLine(v, "enable password");
	}

	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> v) {
		String oldPassword = null;
		
		// Example: level 3 gives "enable password {0} level 3 encrypted".
		final String tmpl = "enable password {0} level " + privilegeLevel + " encrypted";
		
		if (old != null) {
			if (old instanceof LocalUser == false)
				throw new java.lang.IllegalArgumentException();
			oldPassword = ((LocalUser) old).storedPassword;
		}
		
		// Clearing the level 15 password emits the reset line from generateDelete instead of an
		// encrypted line with an empty value.
		if (this.privilegeLevel == 15 && isEmptyString(this.storedPassword) == true && !bothEqual(this.storedPassword, oldPassword))
			this.generateDelete(v);
		else
			addStringDeltaSimple(v, oldPassword, storedPassword, tmpl);
	}
	
	/**
	 * Encrypts the given plain password for this level and stores it.
	 *
	 * Enable level 15 can be set to empty password; levels 0 to 14 cannot.
	 */
	@Override
	public void setPlainPassword(String raw) {
		// For level 15, null is treated as an empty password and still encrypted.
		if (privilegeLevel == 15) {
			if (raw == null)
				raw = "";
		} else if (isEmptyString(raw) == true) {
			throw new java.lang.IllegalArgumentException("Password for enable_0 to enable_14 cannot be empty.");
		}
		
		// The level is passed in so each level's password is encrypted with its own level.
		this.setEncryptedPassword(this.encryptPassword(raw, privilegeLevel));
		return ;
	}
	
	public static String encryptPassword(String clear, int level) {
		// Hashed as the user "enable_<level>" is: LocalUser's padded MD5 form (Padding).
		return Padding.wrap(ENABLE_PREFIX + level, clear);
	}
	
	@Override
	public boolean isReadOnly() {
		return true;
	}
}
