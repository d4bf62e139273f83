package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

/**
 * Represents an sxp configuration: enabled state, server group, default
 * source address and password, retry and reconciliation periods, peer
 * groups and peer settings.
 */
public final class SxpConfig extends ConfigObject
{
	/** The minimum port number on a port. */
	public static final int MIN_PORT = 0;
	
	/** The maximum port number on a port. */
	public static final int MAX_PORT = 64000;
	
	/** The minimum but positive port number in a port/port range. */
	public static final int MIN_POSITIVE_PORT = 1;
	
	/** The maximum port number on a port. */
	public static final int MAX_PORT_NUMBER = 64000;

    /**
     * Indicates that a password is given in clear ascii text.
     */
    public static final int MODE_CLEAR = 0;

    /**
     * Indicates that a password is given encrypted.
     */
    public static final int MODE_ENCRYPTED = 8;

    /**
     * The maximum length of a clear text password.
     */
    public static final int MAX_CLEAR_PASSWORD_LENGTH = 162;

    /**
     * The maximum length of an encrypted password.
     */
    public static final int MAX_ENCRYPTED_PASSWORD_LENGTH = 80;
	
	/**
	 * The reconciliation and retry default values are 120.
	 */
	public static final int DEFAULT_RETRY_PERIOD = 120;
	/**
	 * MAX_PORT and MAX_PORT_NUMBER are both 64000, and port checks use MAX_PORT.
	 */
	public static final int DEFAULT_RECONCILIATION_PERIOD = 120;
	
	/** The default value of the default enabled state. */
	public static final boolean DEFAULT_ENABLED = true;
	
	/** The "cts sxp enable" command is disabled by default. */
	private static final boolean DEFAULT_DISABLED = false;


	/** The name of the "speaker" service. */
	public static final String SPEAKER_NAME = "speaker";
	
	//CONFIGURATION DATA
	/** Whether "cts sxp enable" is set. */
	private boolean enabled = DEFAULT_DISABLED;
	
	/** The retry period, defaults to 120. */
	private int retryPeriod;
	
	/** The reconciliation period, defaults to 120. */
	private int reconciliationPeriod;
	
	/** The server group, may be null. */
	private String serverGroup;
	
	/** The default source address. */
	private IpAddress defaultSourceIp;
	
	/** The default password, never null. */
	private String password;
	
	/** The default enabled state. */
	private boolean defaultEnabled;

	//CHILD OBJECTS//
	
	/** The peer groups. */
	private final UserGroupTable peerGroups;
	
	/** The peer settings. */
	private final AddressPoolMap peerSettings;

	/**
	 * Constructor for a default SXP configuration. Default values are initialized
	 * for retry and reconciliation, no source address or password are set, and
	 * the configuration is not enabled.
	 * 
	 * @param owner the configuration owner.
	 */
	public SxpConfig(ConfigObject owner) {
		super(owner);
		// enabled starts false (DEFAULT_DISABLED), while defaultEnabled starts true
		// (DEFAULT_ENABLED).
		enabled = DEFAULT_DISABLED;
		peerGroups = new UserGroupTable(this);
		peerSettings = new AddressPoolMap(this);
		// The password is never null, and the empty string means no password.
		password = "";
		defaultEnabled = DEFAULT_ENABLED;
		retryPeriod = DEFAULT_RETRY_PERIOD;
		reconciliationPeriod = DEFAULT_RECONCILIATION_PERIOD;
	}

	/**
	 * Constructor for a copy of another SXP configuration. The peer groups
	 * and peer settings are copied for the new configuration.
	 * 
	 * @param owner the configuration owner.
	 * @param alias the configuration to copy.
	 */
	public SxpConfig(ConfigObject owner, SxpConfig alias) {
		super(owner);
		enabled = alias.enabled;
		peerGroups = new UserGroupTable(this, alias.peerGroups);
		peerSettings = new AddressPoolMap(this, alias.peerSettings);
		// The source address is shared with alias, not copied. The peer tables are built through
		// their own copy constructors.
		defaultSourceIp = alias.defaultSourceIp;
		password = alias.password;
		defaultEnabled = alias.defaultEnabled;
		retryPeriod = alias.retryPeriod;
		reconciliationPeriod = alias.reconciliationPeriod;
		serverGroup = alias.serverGroup;
	}

	/**
	 * Resets modification history for the configuration, the peer groups
	 * and the peer settings.
	 */
	@Override
	public void resetModified() {
		super.resetModified();
		peerGroups.resetModified();
		peerSettings.resetModified();
	}
	

	/**
	 * Updates references in the peer groups and peer settings.
	 */
	@Override
	public void updateReferences() {
		peerGroups.updateReferences();
		peerSettings.updateReferences();
	}

	//****************************//
	//*** DATA PUBLIC METHODS ****//
	//****************************//
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean value) {
		if (enabled == value)
			return;
		enabled = value;
		setModified();
	}
	
	public String getServerGroup() {
		return serverGroup;
	}

	public void setServerGroup(String serverGroup) {
		if (bothEqual(this.serverGroup, serverGroup))
			return;
		
		this.serverGroup = serverGroup;
		setModified();
	}

	public int getRetryPeriod() {
		return retryPeriod;
	}
	
	public void setRetryPeriod(int value) {
		if (retryPeriod == value)
			return;
		
		retryPeriod = value;
		setModified();
	}
	
	public int getReconciliationPeriod() {
		return reconciliationPeriod;
	}
	
	public void setReconciliationPeriod(int value) {
		if (reconciliationPeriod == value)
			return;
		
		reconciliationPeriod = value;
		setModified();
	}
	
	public IpAddress getDefaultSourceIp() {
		return defaultSourceIp;
	}

	public void setDefaultSourceIp(IpAddress value) {
		if (bothEqual(defaultSourceIp, value))
			return;
		
		defaultSourceIp = value;
		setModified();
	}

	public boolean isDefaultEnabled() {
		return defaultEnabled;
	}
	
	public void setDefaultEnabled(boolean value) {
		if (defaultEnabled == value)
			return;
		
		defaultEnabled = value;
		setModified();
	}

	public String getPassword() {
		return password;
	}
	
	public void setPassword(String value)
	{
		// The clear-text limit applies whatever the mode, and it is checked before null becomes
		// "". A 163-character value throws, and a 162-character one is accepted.
		if (value != null && value.length() > MAX_CLEAR_PASSWORD_LENGTH)
			throw new IllegalArgumentException();
		
		if (value == null)
			value = "";
		if (password.equals(value))
			return;
		password = value;
		setModified();
	}
	
	/**
	 * Returns null when the text is acceptable, and otherwise a message. Empty text means unset
	 * and passes. A non-null result from validateIpAddress is passed back as is. Null text throws.
	 */
	public static String validateSourceIp(String newText) {
		String value = null;

		if (newText.length() == 0)
			return null;

		value = AsdmDeviceUtils.validateIpAddress(newText, false);
		if (value != null)
			return value;
		else if (newText.equals("0.0.0.0") || newText.equals("255.255.255.255"))
			return "Source IP address cannot be " + newText;
		return null;
	}
	
	public static boolean isValidLength(String text, int type)
	{
		// Modes other than MODE_CLEAR and MODE_ENCRYPTED are never rejected.
		if (type == MODE_CLEAR && text.length() > MAX_CLEAR_PASSWORD_LENGTH)
			return false;
		else if (type == MODE_ENCRYPTED && text.length() > MAX_ENCRYPTED_PASSWORD_LENGTH)
			return false;
		return true;
	}

	/**
	 * Tests if the value of a value string is in the correct range.
	 * 
	 * @param value the integer in string format.
	 * @return true if parsing the string produces an integer between 0 and 64000.
	 * @see #isPortInRange(int)
	 */
	public static boolean isValidPortString(String value) {
		// "64000" gives true, "64001" false. Null or non-numeric text gives false through
		// NumberFormatException.
		try {
			return isPortInRange(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Tests if the value of a value is in the correct range.
	 * 
	 * @param value the integer to parse.
	 * @return true if the value lies between 0 and 64000, inclusive. 
	 * @see SxpConfig#MAX_PORT
	 * @see SxpConfig#MIN_PORT
	 */
	public static boolean isPortInRange(int value) {
		return value >= MIN_PORT && value <= MAX_PORT;
	}
	
	/**
	 * Tests if the value of a value string is positive and in the correct range.
	 * 
	 * @param value the integer in string format.
	 * @return true if parsing the string produces an integer between 1 and 64000.
	 * @see #isPositivePort(int)
	 */
	public static boolean isPositivePortString(String value) {
		try {
			return isPositivePort(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Tests if the value of a value is positive and in the correct range.
	 * 
	 * @param value the integer to parse.
	 * @return true if the value lies between 1 and 64000, inclusive. 
	 * @see SxpConfig#MAX_PORT
	 * @see SxpConfig#MIN_POSITIVE_PORT
	 */
	public static boolean isPositivePort(int value) {
		// Same as isPortInRange except 0 is rejected, for example 0 gives false and 1 gives true.
		return value >= MIN_POSITIVE_PORT && value <= MAX_PORT;
	}
	
	//*******************//
	//*** CHILD DATA ***//
	//*******************//
	
	public UserGroupTable getPeerGroups() {
		return peerGroups;
	}

	public AddressPoolMap getPeerSettings() {
		return peerSettings;
	}
	
	//********************************//
	//*** DELTA CONFIG IMPLEMENTOR ***//
	//********************************//

	@Override
	public void generateDelete(Vector<ConfigSetting> target) {
	}
	
	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> target) {
        // Undo commands are appended after the forward ones, in the order they were pushed.
        Stack<ConfigSetting> stack = new Stack<ConfigSetting>();

        generateDelta(old, stack, target);
        target.addAll(stack);
	}

	@Override
	public void generateDelta(ConfigObject old, Stack<ConfigSetting> undoStack, Vector<ConfigSetting> target) {
		// A null old config is compared against the defaults: no server group, disabled,
		// 120-second periods and an empty password.
		SxpConfig oldSxp = (SxpConfig) old;
		
		//SERVER GROUP//
		addStringDeltaSimple(target, 
			oldSxp == null ? "" : oldSxp.serverGroup, serverGroup, "cts server-group {0}");

		//ENABLED//
		addFlagDeltaStacked(target, undoStack, oldSxp == null ? DEFAULT_DISABLED : oldSxp.enabled,
			enabled, "cts sxp enable");
		
		//CHILD DELTAS//
		peerGroups.generateDelta(oldSxp == null ? null : oldSxp.peerGroups, undoStack, target);
		// Peer settings use the form without an undo stack.
		peerSettings.generateDelta(oldSxp != null ? oldSxp.peerSettings : null, target);

		//DEFAULT SOURCE IP//
		String oldIp = oldSxp == null || oldSxp.defaultSourceIp == null ? "" : oldSxp.defaultSourceIp.toString();
		addStringDeltaSimple(target, 
			oldSxp == null ? "" : oldIp, 
			defaultSourceIp == null ? "" : defaultSourceIp.toString(), 
			"cts sxp default source-ip {0}"
		);
		
		//DEFAULT PASSWORD//
		String oldPassword = oldSxp == null ? "" : oldSxp.password;
		// Commands are emitted only when the password changed. Clearing it emits the command with
		// no value. A new value is emitted as clear text, mode 0, wrapped as a hidden value.
		if (password.equals("")) {
			if (!oldPassword.equals(password)) {
				addStringDeltaSimple(target,
					oldPassword, password, "cts sxp default password"
				);
			}
		}
		else if (!oldPassword.equals(password)) {
			addStringDeltaSimple(target,
				oldPassword, password, 
                    "cts sxp default password 0 " + AsdmDeviceUtils.wrapHiddenValue("{0}")
			);
		}

		//REPLICATION SETTINGS//
		addIntDelta(target, 
				oldSxp == null ? SxpConfig.DEFAULT_RETRY_PERIOD : oldSxp.retryPeriod, 
				retryPeriod,
				"cts sxp retry period {0}"
		);
		addIntDelta(target, 
				oldSxp == null ? SxpConfig.DEFAULT_RECONCILIATION_PERIOD : oldSxp.reconciliationPeriod,
				reconciliationPeriod,
				"cts sxp reconciliation period {0}"
		);
	}
}
