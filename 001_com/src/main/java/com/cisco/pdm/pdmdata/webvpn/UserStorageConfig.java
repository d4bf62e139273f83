package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;

/**
 * Settings containing user persistent storage information.
 */
public class UserStorageConfig extends StringSetting
{
	/** The user name for storage access. */
	private String username;
	/** The password for storage access. */
	private String password;
	/** The encryption type used with 'password'. */
	private int encryptionType = 0;

	/**
	 * Settings created here use the name "user-storage".
	 */
	UserStorageConfig()
	{
		super("user-storage");
	}

	@Override
	public String toCliString()
	{
		// Without a username only the base string is produced. A non-zero encryptionType
		// is written as the type, a space, then the password, so type 5 yields "5 " followed
		// by the password.
		final String baseString = super.toCliString();
		String result;
		if (isEmptyString(this.username))
			result = baseString;
		else
		{
			result = baseString + " username " + this.username + " password ";
			if (encryptionType == 0)
				result += AsdmDeviceUtils.wrapHiddenValue(this.password);
			else
				result += encryptionType + " " + this.password;
		}
		return result;
	}

	/** Retrieves the username. */
	public String getUsername() {
		return username;
	}

	/** Retrieves the password. */
	public String getPassword() {
		return password;
	}

	/** Sets the credentials.
	 *
	 * @param username the user name
	 * @param password the password
	 */
	public void setCredentials(String username, String password)
	{
		// Both values are trimmed, and blank values become null. An empty username also drops the
		// password, so no password is kept without a username.
		username = normalizeValue(username);
		password = normalizeValue(password);

		if (isEmptyString(username))
			password = null;

		// The object is marked modified only when either value actually differs.
		if (!bothEqual(this.username, username) ||
				!bothEqual(this.password, password))
		{
			this.username = username;
			this.password = password;
			setModified();
		}
	}

	/** Sets the encryption type.
	 *
	 * @param encryptionType the encryption type of the password
	 */
	public void setEncryptionType(int encryptionType) {
		if (encryptionType != this.encryptionType)
		{
			this.encryptionType = encryptionType;
			setModified();
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		// The base class comparison runs before the identity shortcut and the type check.
		if (!super.equals(obj))
			return false;
		else if (obj == this)
			return true;
		else if (!(obj instanceof UserStorageConfig))
			return false;

		final UserStorageConfig o =
			(UserStorageConfig)obj;
		return
			bothEqual(this.username, o.username) &&
			bothEqual(this.password, o.password) &&
			this.encryptionType == o.encryptionType;
	}

	/** Normalizes the input values.
	 * @param value The value to normalize.
	 * @return The normalized value.
	 */
	private static String normalizeValue(String value)
	{
		// For example, "  " becomes null and " a " becomes "a". Null stays null.
		if (value != null)
			value = value.trim();
		if (value != null && value.length() == 0)
			value = null;
		return value;
	}
}
