package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Switch port settings for one interface: VLAN mode, access, allowed and native VLANs, protection,
 * shutdown, speed and duplex. generateDelta writes only the interface lines that differ from a
 * base port.
 */
public class SwitchportConfig extends InterfaceBase {

	/** Port is an access link; indicating a non-tag VLAN link. */
	public static final int MODE_ACCESS = 1;

	/** Port is a trunk link; indicating a VLAN tagged link. */
	public static final int MODE_TRUNK = 2;

	/** Default VLAN number assigned/allowed a switch port. */
	public static final int DEFAULT_VLAN = 1;

	/** Support limit on number of listed VLANs. */
	public static final int MAX_VLAN_LIST_SIZE = 20;

	// VLAN id bounds.
	public static final int MIN_VLAN_ID = 1;
	public static final int MAX_VLAN_ID = 4090;
	public static final int MAX_VLAN_ID_LIMIT = 4090;

	/** Port name suffixes treated as legacy identifiers. */
	public static final String LEGACY_SUFFIX_ONE = "6";
	/**
	 * Matched against the whole text after the last "/", so "Ethernet0/6" is legacy but
	 * "Ethernet0/16" is not.
	 */
	public static final String LEGACY_SUFFIX_TWO = "7";

	/** Defines list of vlans */
	private int[] vlans = null;

	/** When allowed trunk mode, defines the untagged VLAN number */
	private int nativeVlan;

	/** VLAN assigned to the port in access mode */
	private int accessVlan = DEFAULT_VLAN;

	/** Port does not allow port-port communication even on same vlan */
	private boolean protectedPort = false;

	/** Interface name, like "Ethernet0/3". */
	private String interfaceName;

	/**
	 * Any value other than MODE_ACCESS is handled as trunk by isAccess, modeKeyword and
	 * getModeName.
	 */
	private int switchportMode = MODE_ACCESS;
	
	/** Port Speed, "auto" is default */
	private String speed = "auto";

	/** Port Duplex, "auto" is default. */
	private String duplex = "auto";

	/** Port may be set to be shutdown (disabled) on command line */
	private boolean shutdown = false;
	
	/** Description of the port. */
	String description = null;

	/** Force synchronization of config values. */
	boolean forceSync = false;

	/**
	 * Constructor.
	 * 
	 * @param parentConfig
	 *            Firewall configuration context.
	 */
	public SwitchportConfig(final ConfigObject parentConfig) {
		super(parentConfig);
		accessVlan = DEFAULT_VLAN;
	}

	/**
	 * Constructor with initial port values.
	 * 
	 * @param defaultAccessVlan Default access VLAN for port.
	 * @param portName Name of port.
	 * @param mode The mode (MODE_ACCESS or MODE_TRUNK).
	 * @param protectedPort Port is a protected port.
	 * @param configRoot The root config object.
	 */
	public SwitchportConfig(final int defaultAccessVlan,
			final String portName, final int mode, final boolean protectedPort,
			final ConfigObject configRoot) {
		// Runs first so the assignments below replace the default access VLAN it sets.
		this(configRoot);

		this.accessVlan = defaultAccessVlan;
		this.interfaceName = portName;
		this.switchportMode = mode;
		this.protectedPort = protectedPort;
	}

	@Override
	public void generateDelete(final Vector<ConfigSetting> commandList) {
		// Nothing to delete for a switch port.
	}

	@Override
	public void generateDelta(final ConfigObject baseObj, final Vector<ConfigSetting> commandList) {
		// A base of any other type is rejected before the cast below.
		if (null != baseObj && !(baseObj instanceof SwitchportConfig)) {
			throw new IllegalArgumentException();
		}

		final SwitchportConfig switchportBase = (SwitchportConfig) baseObj;

		// Set command line context for all switchport commands.
		String idString = "interface " + this.getInterfaceName();
		// Every line added below is issued under this interface's command context, e.g. "interface
		// Ethernet0/3".
		setModeCommand(idString);

		// Mode changed: vlans, native vlan, then the mode line.
		if (switchportBase.getMode() != this.getMode()) {
			// On a mode change the VLAN command is written without comparing it to the base, and
			// the mode line comes last.
			writeVlanCommand(commandList);
			writeNativeVlan(commandList, switchportBase);
			writeModeLine(commandList);

		} else {

			// Allowed vlans
			if (allowedVlansDiffer(switchportBase)) {
				// With an unchanged mode the VLAN command is written only when the access VLAN or
				// trunk list differs.
				writeVlanCommand(commandList);
			}

			// Set native vlan.

			writeNativeVlan(commandList, switchportBase);
		}

		// protected
		if (isProtected() != switchportBase.isProtected()) {
			String addLine = "switchport protected";
			// Turning protection off emits "no switchport protected".
			if (!isProtected()) {
				addLine = "no " + addLine;
			}
			addLine(commandList, addLine);
		}

		// shutdown
		if (isShutdown() != switchportBase.isShutdown()) {
			String addLine = "no shutdown";
			if (isShutdown()) {
				addLine = "shutdown";
			}
			addLine(commandList, addLine);
		}

		// Speed
		addStringDeltaSimple(commandList, switchportBase.getSpeed(), this
				.getSpeed(), "speed {0}");

		// Duplex
		addStringDeltaSimple(commandList, switchportBase.getDuplex(), this
				.getDuplex(), "duplex {0}");
		// restore default for sync
		setDefaultResponseParser();
	}

	/**
	 * Get mnemonic for switchport mode types.
	 * 
	 * @param mode MODE_ACCESS or MODE_TRUNK
	 * @return Return keyword "access" or "trunk"
	 */
	public static String modeKeyword(final int mode) {
		// Any mode other than MODE_ACCESS yields "trunk".
		return (MODE_ACCESS == mode) ? "access" : "trunk";
	}

	/**
	 * Write line for mode changes.
	 * 
	 * @param commandList The target command list to contain the command.
	 */
	private void writeModeLine(final Vector<ConfigSetting> commandList) {
		// switchport mode {Access | Trunk}
		addLine(commandList, "switchport mode " + this.getModeName());
	}

	/**
	 * Write command for vlan commands (access vlan mode or trunk vlan list).
	 * 
	 * @param commandList The target command list to contain the command.
	 */
	private void writeVlanCommand(final Vector<ConfigSetting> commandList) {
		// Gives "switchport access" or "switchport trunk", followed below by the VLAN part.
		String addLine = "switchport " + modeKeyword(this.getMode());
		
		if (isAccess()) {
			// An access VLAN of zero or below writes no line.
			if (0 < accessVlan) {
				addLine(commandList, addLine + " vlan " + accessVlan);
			}
		} else {
			// Trunk, expected format fill command list
			String vlanList = getVlanListCommand();
			if (null != vlanList && 0 < vlanList.length()) {
				// For vlans {1, 2, 4} this gives "switchport trunk allowed vlan 1 2 4".
				addLine = addLine + " allowed " + vlanList;
			} else {
				addLine = "no " + addLine;
			}
			addLine(commandList, addLine);
		}

	}

	/**
	 * Write command for native VLAN commands
	 */
	private void writeNativeVlan(final Vector<ConfigSetting> commandList, final SwitchportConfig switchportBase) {
		// Access ports write no native VLAN line.
		if (!isAccess()) {
			// Only trunk ports carry a native VLAN.
			if (this.nativeVlan != switchportBase.getNativeVlan()) {
				String addLine = "switchport trunk native vlan ";
				// Zero clears the setting: "no switchport trunk native vlan ".
				if (0 != this.nativeVlan) {
					addLine = addLine + this.nativeVlan;
				} else {
					addLine = "no " + addLine;
				}
				addLine(commandList, addLine);
			}
		}
	}
	
	/**
	 * Compare access VLANs/Trunk lists to see if they differ.
	 * 
	 * @param switchportBase Base item to be compared
	 * @return True if allowed VLANs differ - access assigned VLAN or Trunk
	 *         list.
	 */
	private boolean allowedVlansDiffer(final SwitchportConfig switchportBase) {
		boolean result = false;
		
		// Access ports compare only the access VLAN, and trunk ports compare only the VLAN arrays.
		// Trunk entries are compared by position, so {1, 2} and {2, 1} differ.
		if (isAccess()) {
			if (getAccessVlan() != switchportBase.getAccessVlan()) {
				result = true;
			}
		} else {
			if (null == getVlans() && null == switchportBase.getVlans()) {
				// Both lists missing: treated as not differing.
				result = false;
			} else if (null == getVlans() || null == switchportBase.getVlans()) {
				// Single null reference: treated as differing.
				result = true;
			} else if (getVlans().length != switchportBase.getVlans().length) {
				// Different number of vlans.
				result = true;
			} else {
				int iIdx = 0;
				// Base and current have same amount of allowed vlans
				for (; iIdx < getVlans().length; iIdx++) {
					if (this.getVlans()[iIdx] != switchportBase.getVlans()[iIdx]) {
						result = true;
						break;
					}
				}
				// Loop stopped early on a differing entry.
				if (iIdx != getVlans().length) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Set the interface shutdown state.
	 * 
	 * @param shutdown True if shutdown.
	 */
	@Override
	public void setShutdown(final boolean shutdown) {
		this.shutdown = shutdown;
	}

	/**
	 * Test interface shutdown state.
	 * 
	 * @return True if interface is shutdown.
	 */
	public boolean isShutdown() {
		return this.shutdown;
	}

	/**
	 * Test for instance being a switch port
	 * 
	 * @return Returns true. This instance is a switch port.
	 */
	public boolean isSwitchport() {
		return true;
	}
	
	public void setCommandCode(final int code) {
	}

	public void setSoftwareVersion(final String versionString) {

	}

	/**
	 * Get the list of VLAN numbers as a command substring. Example: "vlan 1
	 * 2 4"
	 * 
	 * @return VLAN list command representation.
	 */
	public String getVlanListCommand() {
		// Entries equal to -1 are skipped. For {1, 2, 4} the result is "vlan 1 2 4".
		String command = "vlan ";
		if (null == this.getVlans()) {
			return "";
		}
		int iMaxIdx = this.getVlans().length;
		for (int iIdx = 0; iIdx < iMaxIdx; ++iIdx) {
			final int vlan = this.getVlans()[iIdx];
			if (-1 != vlan) {
				command += Integer.toString(vlan);
				if (iIdx != (iMaxIdx - 1)) {
					command += " ";
				}
			}
		}
		return command;
	}
	
	/**
	 * Get the list of VLAN numbers as a csv string. Example: "1,2,4"
	 * 
	 * @return VLAN list CSV representation.
	 */
	public String getVlanListCsv() {
		// A null list gives "". Entries equal to -1 are skipped, so {1, 2, 4} gives "1,2,4".
		String vlanListCSV = "";
		if (null != this.getVlans()) {
			// Find max index of vlans to concatenate
			int iMaxIdx = getVlans().length;
	
			for (int iIdx = 0; iIdx < iMaxIdx; ++iIdx) {
				int vlan = this.getVlans()[iIdx];
				if (-1 != vlan) {
					if (0 < vlanListCSV.length()) {
						vlanListCSV += ",";
					}
					vlanListCSV += Integer.toString(vlan);
				}
			}
		}
		return vlanListCSV;
	}

	/**
	 * Test if interface is in access mode.
	 * 
	 * @return True if port is access mode.
	 */
	public boolean isAccess() {
		return (MODE_ACCESS == this.getMode());
	}

	/**
	 * Add to the VLAN list.
	 * 
	 * @param addedVlanNum
	 *            Number of VLAN to add entry.
	 */
	public void addVlan(final int addedVlanNum) {
		if (null != this.vlans) {
			// Always replaces the array with a new one that is one longer. A duplicate VLAN number
			// is appended like any other.
			final int[] newVlans = new int[this.vlans.length + 1];
			for (int i = 0; (i < this.vlans.length); i++) {
				newVlans[i] = this.vlans[i];
			}
			newVlans[newVlans.length - 1] = addedVlanNum;
			setVlans(newVlans);
		} else {
			setVlans(new int[] { addedVlanNum });
		}
	}

	/**
	 * Removes entries equal to the given number. A null list, or a list of one entry, is left
	 * unchanged.
	 */
	public void removeVlan(final int removedVlanNum) {
		final int newLength = (null == this.vlans) ? 0 : this.vlans.length - 1;
		// The last remaining vlan is never removed.
		if (newLength <= 0) {
			return;
		}
		int keptCount = 0;
		for (int i = 0; (i < this.vlans.length); i++) {
			if (removedVlanNum != this.vlans[i]) {
				keptCount++;
			}
		}
		final int[] newVlans = new int[keptCount];
		int newIdx = 0;
		for (int i = 0; (i < this.vlans.length); i++) {
			if (removedVlanNum != this.vlans[i]) {
				int j = newIdx++;
				newVlans[j] = this.vlans[i];
			}
		}
		setVlans(newVlans);
	}

	/**
	 * Set list of VLANs for trunk.
	 * 
	 * @param vlans
	 *            The VLANs to set.
	 */
	public void setVlans(final int[] vlans) {
		// Keeps the caller's array itself, so later writes to that array change this port.
		this.vlans = vlans;
	}

	/**
	 * Parse the CSV list of vlans, e.g., "1,3,4".
	 * 
	 * @param csvList
	 *            The comma separated values of the vlan list.
	 */
	public void parseVlans(final String csvList) {
		// StringTokenizer skips empty fields, so "1,,3" gives {1, 3}. Integer.parseInt throws
		// NumberFormatException on "1, 3" because of the space before 3.
		final StringTokenizer tkRef = new StringTokenizer(csvList, ",");
		final int[] vlansFound = new int[tkRef.countTokens()];
		int iIdx = 0;
		while (tkRef.hasMoreElements()) {
			final String tk = tkRef.nextToken();
			if (null != tk) {
				vlansFound[iIdx++] = Integer.parseInt(tk);
			}
		}
		setVlans(vlansFound);
	}

	/**
	 * Set the interface's VLAN mode to access or trunk.
	 * 
	 * @param portMode MODE_ACCESS or MODE_TRUNK.
	 */
	public void setMode(final int portMode) {
		this.switchportMode = portMode;
	}

	/**
	 * Set the port protection status.
	 * 
	 * @param isProtected True for protected.
	 */
	public void setProtected(final boolean isProtected) {
		this.protectedPort = isProtected;
	}

	/**
	 * Set the access mode VLAN assigned to the port.
	 * 
	 * @param vlanNum VLAN number;
	 */
	public void setAccessVlan(final int vlanNum) {
		// setModified is called only on an actual change. The same rule holds for the native VLAN,
		// speed and duplex setters.
		if (this.accessVlan != vlanNum) {
			this.accessVlan = vlanNum;
			setModified();
		}
	}

	/**
	 * Set the native VLAN assigned.
	 * 
	 * @param vlanNum VLAN number. "0" removes native setting for device.
	 */
	public void setNativeVlan(final int vlanNum) {
		if (this.nativeVlan != vlanNum) {
			this.nativeVlan = vlanNum;
			setModified();
		}
	}

	/**
	 * Set the port speed.
	 */
	@Override
	public void setSpeed(final String newSpeed) {
		// A null speed throws NullPointerException. setDuplex has the same requirement.
		if (!newSpeed.equals(this.speed)) {
			this.speed = newSpeed;
			setModified();
		}
	}

	/**
	 * Set the duplex value
	 */
	@Override
	public void setDuplex(final String newDuplex) {
		if (!newDuplex.equals(this.duplex)) {
			this.duplex = newDuplex;
			setModified();
		}
	}

	/**
	 * Set the description for port.
	 */
	@Override
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Set the forceSync property.
	 * 
	 * @param doSync The value to set refresh
	 */
	public void setForceSync(final boolean doSync) {
		this.forceSync = doSync;
	}

	/**
	 * @return the accessVlan
	 */
	public int getAccessVlan() {
		return accessVlan;
	}
	/**
	 * @return the native Vlan
	 */
	public int getNativeVlan() {
		return nativeVlan;
	}

	/**
	 * @param interfaceName the interfaceName to set
	 */
	public void setInterfaceName(final String interfaceName) {
		this.interfaceName = interfaceName;
	}

	/**
	 * Get the description for port.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * @return the forceSync
	 */
	public boolean isForceSync() {
		return forceSync;
	}

	/**
	 * Get the defined VLANs for trunking.
	 * 
	 * @return the allowed vlans.
	 */
	public int[] getVlans() {
		return vlans;
	}

	/**
	 * Get the interface's VLAN mode to access or trunk.
	 * 
	 * @return the portMode, MODE_ACCESS or MODE_TRUNK.
	 */
	public int getMode() {
		return switchportMode;
	}

	/**
	 * Get the port protection status.
	 * 
	 * @return the protectedPort
	 */
	public boolean isProtected() {
		return protectedPort;
	}

	/**
	 * True only in access mode on VLAN 1.
	 */
	public boolean isDefaultAccess() {
		if ((this.getAccessVlan() == SwitchportConfig.DEFAULT_VLAN) && (this.isAccess()))
			return (true);
		else
			return (false);
	}

	/**
	 * @return the interfaceName
	 */
	@Override
	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * Get string representation of mode
	 * 
	 * @return Returns keyword "Access" or "Trunk"
	 */
	public String getModeName() {
		// Capitalised form used in the "switchport mode" line, unlike the lower-case modeKeyword.
		return (MODE_ACCESS == this.switchportMode) ? "Access" : "Trunk";
	}

	/**
	 * Return a key for this object.
	 * 
	 * @return Return the interface name.
	 */
	@Override
	public String getObjectKey() {
		return getInterfaceName();
	}

	/**
	 * @return the speed
	 */
	@Override
	public String getSpeed() {
		return speed;
	}

	/**
	 * @return the duplex
	 */
	@Override
	public String getDuplex() {
		return duplex;
	}

	/**
	 * Test if legacy identifier.
	 * @return Return true if interface name ends with legacy identifier "6" or "7"
	 */
	public boolean isLegacyIdentifier() {
		boolean isLegacy = false;
		if (null == getInterfaceName()) {
			isLegacy = false;
		} else {
			int slashIdx = getInterfaceName().lastIndexOf("/");
			// A name with no "/" or a leading "/" is never legacy.
			if (0 < slashIdx) {
				String portId = getInterfaceName().substring(slashIdx + 1);
				if (LEGACY_SUFFIX_ONE.equals(portId) || LEGACY_SUFFIX_TWO.equals(portId)) {
					isLegacy = true;
				}
			}
		}
		return isLegacy;
	}

	@Override
	public Object clone() {
		// The copy gets its own VLAN array, so writes through getVlans() on one object do not show
		// in the other.
		SwitchportConfig newConfig = (SwitchportConfig) super.clone();

		// Clone the arrays
		if (null != this.vlans && 0 < this.vlans.length) {
			newConfig.vlans = new int[this.vlans.length];
			System.arraycopy(this.vlans, 0, newConfig.vlans, 0,
					this.vlans.length);
		}

		// Copy items. String items are immutable and do not require clone.
		newConfig.accessVlan = this.accessVlan;
		newConfig.nativeVlan = this.nativeVlan;
		newConfig.protectedPort = this.protectedPort;
		newConfig.interfaceName = this.interfaceName;
		newConfig.switchportMode = this.switchportMode;
		newConfig.speed = this.speed;
		newConfig.duplex = this.duplex;
		newConfig.shutdown = this.shutdown;

		return newConfig;
	}

	@Override
	public boolean equals(final Object _other) {
		// Description, interface name and forceSync are not compared here. Only super.equals can
		// tell ports apart by them.
		boolean equalOnElements = this == _other;

		if (equalOnElements) {
			// Same instance.
		}
		else if (!super.equals(_other)) {
			equalOnElements = false;
		}
		else if (!(_other instanceof SwitchportConfig)) {
			equalOnElements = false;
		}
		else {
			final SwitchportConfig other = (SwitchportConfig) _other;
			if (getMode() != other.getMode()) {
				equalOnElements = false;
			}
			else if (isProtected() != other.isProtected()) {
				equalOnElements = false;
			}
			else if (allowedVlansDiffer(other)) {
				equalOnElements = false;
			}
			else if (nativeVlan != other.getNativeVlan()) {
				equalOnElements = false;
			}
			else if (!speed.equals(other.speed)) {
				equalOnElements = false;
			}
			else if (!duplex.equals(other.duplex)) {
				equalOnElements = false;
			}
			else if (shutdown != other.shutdown) {
				equalOnElements = false;
			}
			else {
				// All fields evaluate equal.
				equalOnElements = true;
			}
		}
	    return equalOnElements;
	}

	/**
	 * Use case insensitive comparison with null check.
	 * 
	 * @param fieldA
	 *            Value for compare
	 * @param fieldB
	 *            Value for compare
	 * @return True if different
	 */
	public static boolean differs(final String fieldA, final String fieldB) {
		// Null equals only null, and case is ignored, so "Auto" and "auto" do not differ.
		boolean fieldsDiffer;
		if (null == fieldA) {
			fieldsDiffer = (null != fieldB);
		} else if (fieldA.equalsIgnoreCase(fieldB)) {
			// Equals ignoring case...
			fieldsDiffer = false;
		} else {
			fieldsDiffer = true;
		}
		return fieldsDiffer;
	}
	@Override
	public int hashCode() {
		// Uses only the superclass hash, which agrees with equals because equals also requires
		// super.equals.
		return super.hashCode();
	}

	// The name other callers use for the port's interface name.
	public String getPortName() { return getInterfaceName(); }
}
