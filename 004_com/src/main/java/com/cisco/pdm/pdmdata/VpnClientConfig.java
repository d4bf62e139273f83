/*
 * Models the VPN client settings (mode, group and user credentials, up to ten servers, MAC
 * exemptions and management tunnels). generateDelta turns the difference from the copy held in the
 * old FirewallConfig into vpnclient CLI lines. Servers are kept packed from index 0, with slot 0
 * the primary and the backups following, and the first null ends the list. The defaults flag marks
 * a resetToDefaults state, which generateDelta answers with a single clear command.
 */
package com.cisco.pdm.pdmdata;

import java.util.StringTokenizer;
import java.util.Vector;

public final class VpnClientConfig extends ConfigItem implements Cloneable {
	public static final int MAX_SERVERS = 10;

	public static final int MODE_NONE = 0;

	public static final int MODE_CLIENT = 1;

	public static final int MODE_NETWORK_EXTENSION = 2;

	public static final int GROUP_TYPE_1 = 1;

	public static final int GROUP_TYPE_2 = 2;

	private boolean enabled;

	private boolean defaults;

	/**
	 * reset leaves groupType alone, so it keeps its last value; a fresh object starts at
	 * GROUP_TYPE_2.
	 */
	private int mode, groupType = GROUP_TYPE_2;

	private String groupName, groupPassword, username, password;

	private IpAddress servers[];

	/**
	 * Entries are "first/second" strings. generateDelta emits the two parts separated by a space
	 * and throws NoSuchElementException if either part is missing.
	 */
	private Vector macExempt = new Vector();

	/**
	 * Uses the same "first/second" form as macExempt.
	 */
	private Vector managementTunnels = new Vector();

	private boolean managementClear = false;

	private boolean managementEnabled = false;

	public VpnClientConfig() {
		reset();
		setOrigin(OutputFilter.KEY_EXCHANGE_FILTER);
	}

	/**
	 * The array and both vectors are fresh, so edits to the clone's containers leave this object
	 * untouched. Servers are cloned one by one, while the vector elements are shared strings.
	 */
	public Object clone() {
		VpnClientConfig result = (VpnClientConfig) super.clone();
		result.servers = new IpAddress[MAX_SERVERS];
		for (int i = 0; i < MAX_SERVERS; i++)
			if (this.servers[i] != null)
				result.servers[i] = (IpAddress) this.servers[i].clone();
		result.macExempt = new Vector();
		for (int i = 0; i < this.macExempt.size(); i++)
			result.macExempt.addElement(this.macExempt.elementAt(i));
		result.managementTunnels = new Vector();
		for (int i = 0; i < this.managementTunnels.size(); i++)
			result.managementTunnels.addElement(this.managementTunnels
					.elementAt(i));
		return result;
	}

	public void reset() {
		enabled = false;
		defaults = false;
		mode = MODE_NONE;
		password = username = groupPassword = groupName = null;
		servers = new IpAddress[MAX_SERVERS];
		// The vectors are emptied in place, so a Vector handed in through setMacExempt or
		// setManagementTunnels, or taken from a getter, is cleared too. The server array is
		// replaced instead.
		macExempt.removeAllElements();
		managementTunnels.removeAllElements();
		managementClear = false;
		managementEnabled = false;
	}

	public void resetToDefaults() {
		reset();
		defaults = true;
	}

	public boolean isDefaults() {
		return defaults;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		// o must be a VpnClientConfig. Every field must match, including defaults and server
		// order.
		VpnClientConfig c = (VpnClientConfig) o;
		if (enabled != c.enabled || groupType != c.groupType
				|| defaults != c.defaults || mode != c.mode
				|| !equalsNullSafe(groupName, c.groupName)
				|| !equalsNullSafe(groupPassword, c.groupPassword)
				|| !equalsNullSafe(username, c.username)
				|| !equalsNullSafe(password, c.password))
			return false;
		if (!serversEqual(c.servers))
			return false;
		if (!FirewallUtils.equalVectors(macExempt, c.macExempt))
			return false;
		if (!FirewallUtils.equalVectors(managementTunnels, c.managementTunnels))
			return false;
		if (managementClear != c.managementClear)
			return false;
		if (managementEnabled != c.managementEnabled)
			return false;
		return true;
	}

	public boolean serversEqual(IpAddress c[]) {
		// Compares slot by slot, so the same servers in a different order count as different. c
		// needs at least MAX_SERVERS entries.
		for (int i = 0; i < MAX_SERVERS; i++) {
			if (!equalsNullSafe(this.servers[i], c[i]))
				return false;
		}
		return true;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Only this setter and setGroupType clear the defaults flag.
		defaults = false;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
		defaults = false;
	}

	public int getMode() {
		return mode;
	}

	public boolean isClientMode() {
		return mode == MODE_CLIENT;
	}

	public boolean isNetworkExtensionMode() {
		return mode == MODE_NETWORK_EXTENSION;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getGroupName() {
		return nullToEmpty(groupName);
	}

	public String getGroupPassword() {
		return nullToEmpty(groupPassword);
	}

	public void setGroup(String groupName, String groupPassword) {
		this.groupName = groupName;
		this.groupPassword = groupPassword;
	}

	public String getUsername() {
		return nullToEmpty(username);
	}

	public String getPassword() {
		return nullToEmpty(password);
	}

	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public int getServerCount() {
		int i;

		// Counts up to the first empty slot: [A, B, null, C] gives 2.
		for (i = 0; i < MAX_SERVERS && servers[i] != null; i++)
			;
		return i;
	}

	public String getServer0() {
		return ipToString(servers[0]);
	}

	public String getBackupServer(int number) {
		// Backup number n sits in slot n + 1, so valid numbers run from 0 to 8.
		return ipToString(servers[1 + number]);
	}

	public String getServer(int number) {
		return ipToString(servers[number]);
	}

	public void setServer0(String server) {
		servers[0] = new IpAddress(server);
	}

	public void setServer0(IpAddress server) {
		servers[0] = server;
	}

	public void setBackupServer(int number, String server) {
		servers[1 + number] = new IpAddress(server);
	}

	public void setBackupServer(int number, IpAddress server) {
		servers[1 + number] = server;
	}

	public void setServer(int index, String server) {
		servers[index] = new IpAddress(server);
	}

	public void setServer(int index, IpAddress server) {
		servers[index] = server;
	}

	public void removeServer(int index) {
		// Shifts later servers down one slot until it reaches a null or the last slot: removing
		// index 0 from [A, B, C] leaves [B, C, null].
		while (index < MAX_SERVERS - 1 && servers[index] != null) {
			servers[index] = servers[index + 1];
			index++;
		}
		servers[index] = null;
	}

	public void clearServers() {
		servers = new IpAddress[MAX_SERVERS];
	}

	public Vector getMacExempt() {
		return macExempt;
	}

	public void setMacExempt(Vector macExempt) {
		this.macExempt = macExempt;
	}

	public void addMacExempt(String item) {
		macExempt.addElement(item);
	}

	public Vector getManagementTunnels() {
		return managementTunnels;
	}

	public void setManagementTunnels(Vector tunnels) {
		managementTunnels = tunnels;
	}

	public void addManagementTunnel(String item) {
		managementTunnels.addElement(item);
	}

	public void setManagementClear(boolean clear) {
		managementClear = clear;
	}

	public boolean isManagementClear() {
		return managementClear;
	}

	public void setManagementEnabled(boolean enabled) {
		managementEnabled = enabled;
	}

	public boolean isManagementEnabled() {
		return managementEnabled;
	}

	public void generateDelta(Vector commands, FirewallConfig oldConfig) {
		VpnClientConfig old = oldConfig.eventLog;
		// Returning to defaults yields only "clear vpnclient"; no other difference is emitted.
		if (old.defaults != defaults && defaults) {
			addMessage(commands, "clear vpnclient");
			return;
		}
		// Only the two named modes produce a line; a change to MODE_NONE produces none.
		if (this.mode != old.mode) {
			if (mode == MODE_CLIENT)
				addMessage(commands, "vpnclient mode client-mode");
			else if (mode == MODE_NETWORK_EXTENSION)
				addMessage(commands, "vpnclient mode network-extension-mode");
		}
		// Moving to GROUP_TYPE_2 removes the vpngroup instead of comparing the name and password.
		if (this.groupType != old.groupType && groupType == GROUP_TYPE_2) {
			addMessage(commands, "no vpnclient vpngroup");
		} else {
			this.comparePairsStrict(commands, old.groupName, this.groupName,
					old.groupPassword, this.groupPassword,
					"vpnclient vpngroup {0} password {1}",
					"no vpnclient vpngroup");
		}
		this.comparePairsStrict(commands, old.username, this.username,
				old.password, this.password,
				"vpnclient username {0} password {1}",
				"no vpnclient username");
		if (!serversEqual(old.servers)) {
			StringBuffer out = new StringBuffer("vpnclient server");
			int i;

			for (i = 0; i < MAX_SERVERS && servers[i] != null; i++) {
				out.append(' ');
				out.append(servers[i].toString());
			}
			if (i == 0)
				out.insert(0, "no ");
			addMessage(commands, out.toString());
		}
		// Each "first/second" entry becomes "first second"; an empty list becomes "no vpnclient
		// mac-exempt".
		if (!FirewallUtils.equalVectors(macExempt, old.macExempt)) {
			StringBuffer out = new StringBuffer("vpnclient mac-exempt");
			int i;

			for (i = 0; i < macExempt.size(); i++) {
				out.append(' ');
				StringTokenizer st = new StringTokenizer((String) macExempt
						.elementAt(i), "/");
				out.append(st.nextToken());
				out.append(' ');
				out.append(st.nextToken());
			}
			if (i == 0)
				out.insert(0, "no ");
			addMessage(commands, out.toString());
		}
		// Tunnels are sent only while management is enabled and not set to clear, and an empty
		// list sends nothing.
		if (managementEnabled && !managementClear
				&& !FirewallUtils.equalVectors(managementTunnels, old.managementTunnels)) {
			StringBuffer out = new StringBuffer("vpnclient management tunnel");
			int i;

			for (i = 0; i < managementTunnels.size(); i++) {
				out.append(' ');
				StringTokenizer st = new StringTokenizer((String) managementTunnels
						.elementAt(i), "/");
				out.append(st.nextToken());
				out.append(' ');
				out.append(st.nextToken());
			}
			if (i > 0) addMessage(commands, out.toString());
		}
		// The clear line appears only when clear turns on while management is enabled.
		if (managementEnabled && old.managementClear != managementClear
				&& managementClear)
			addMessage(commands, "vpnclient management clear");
		if (old.managementEnabled != managementEnabled && !managementEnabled)
			addMessage(commands, "no vpnclient management");
		// Runs last, so the enable line follows every other change added to commands.
		this.compareBooleans(commands, old.enabled, this.enabled,
				"vpnclient enable");
	}
}
