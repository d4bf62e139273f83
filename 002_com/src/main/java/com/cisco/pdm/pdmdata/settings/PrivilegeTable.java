package com.cisco.pdm.pdmdata.settings;

import com.cisco.common.util.AppPaths;
import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.CommandExecutor;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * PrivilegeTable maintains a list of privilege commands.
 */
public final class PrivilegeTable extends SortedCollection<PrivilegeCommand> {
	/**
	 * Set by fetchRunningConfig and cleared only by resetLoaded; it records that a fetch
	 * completed without throwing.
	 */
	private boolean loaded;
	/**
	 * Built on the first getEntries call that yields entries, then reused. Later changes to
	 * firewall state or features do not change it. While the merged set is empty it stays null and
	 * is rebuilt on every call.
	 */
	private PrivilegeCommand[] cachedEntries;

	/**
	 * Instantiates a new privilege table.
	 */
	public PrivilegeTable() {
	}

	/**
	 * Instantiates a new privilege table.
	 * 
	 * @param parent
	 *            the parent
	 */
	public PrivilegeTable(ConfigObject parent) {
		super(parent);
	}

	/**
	 * Creates an entry in this collection.
	 * 
	 * @param cmd
	 *            the command
	 * @param level
	 *            the level
	 * @param opt
	 *            the opt
	 * @param mode
	 *            the mode
	 * 
	 * @return the privilege command
	 */
	public PrivilegeCommand createEntry(String cmd, int level, int opt, int mode) {
		return add3(new PrivilegeCommand(this, cmd, level, opt, mode));
	}

	/**
	 * Duplicates are rejected rather than replaced. getEntries merges several fixed lists through
	 * this method, so every command in those lists must have a distinct object key, or building
	 * the entries throws.
	 */
	@Override
    public synchronized PrivilegeCommand  addObject(PrivilegeCommand dmObject) {
		if(containsKey(dmObject.getObjectKey()))
			throw new IllegalArgumentException("Entry already exists!");
		return super.add3(dmObject);
	}

	/**
	 * Same duplicate rule as add3. The key must also equal the object's own key, so the map can
	 * never hold an entry under a foreign key.
	 */
	@Override
    public synchronized PrivilegeCommand  put2(String key, PrivilegeCommand dmObject) {
		if(containsKey(key))
			throw new IllegalArgumentException("Entry already exists!");
		if(!key.equals(dmObject.getObjectKey()))
			throw new IllegalArgumentException();
		return super.put2(key, dmObject);
	}

	/**
	 * Fetch the privilege config from the device.
	 * 
	 * @param fullLoad
	 *            if true, skip the fetch when already loaded
	 * @param cmdExec
	 *            the command executor
	 * 
	 * @return the running configurations, or null if the fetch was skipped
	 * @throws InterruptedException 
	 */
	public synchronized String fetchRunningConfig(boolean fullLoad,
			CommandExecutor cmdExec) throws InterruptedException {
		// When fullLoad is false, the device is always queried again.
		if (loaded && fullLoad)
			return null;

		// The flag is set only after the device call returns, so it stays false if execute throws.
		String config = cmdExec.execute("show running-config all privilege");
		loaded = true;
		return config;
	}

	/**
	 * Populate this object by parsing the cli config.
	 * 
	 * @param cli
	 *            the cli
	 */
	public void populateData(String cli) {
		// A null config is only logged. The inspector is not marked finished and general settings
		// are not restored.
		if (cli == null) {
			System.out
					.println("PrivilegeTable.populateData: privilege data is null");
			return;
		}

		Firewall fp = getFirewall();
		// The config is split into lines, and each line goes to the current inspector against the
		// owning firewall.
		for (StringTokenizer st = new StringTokenizer(cli, "\n"); st
				.hasMoreElements();) {
			String line = st.nextToken();
			try {
				// Lines the inspector does not accept are kept as firewall messages. An exception
				// drops only that line, and parsing continues with the next one.
				if (!ComponentRegistry.getCurrent().inspect(fp, line))
					fp.addMessage(line);
			} catch (Exception ex) {
			}
		}

		// Marked finished only after every line has been offered. The restore step is skipped
		// while AppPaths suppresses refresh.
		InspectorFactory.getCurrent().setFinished(true);
		if (!AppPaths.isRefreshSuppressed())
			fp.restoreGeneralSettings();
	}

	/**
	 * Populates object with specified config then restore to the original
	 * state.
	 * 
	 * @param cli
	 *            the cli
	 */
	public void populateDataAndRestore(String cli) {
		// Clones are taken so that parsing cannot alter the snapshot through shared objects.
		Map<String, PrivilegeCommand> original = new HashMap<String, PrivilegeCommand>();
		Iterator<String> i = items.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			original.put(key, (PrivilegeCommand) items.get(key).clone());
		}
		populateData(cli);

		// Every snapshotted key gets its pre-parse object back. Keys first added during parsing
		// are not in the snapshot and stay in the table.
		items.putAll(original);
	}

	/**
	 * Update the local settings using the information from pdm policy.
	 */
	public void applyPdmProfile() {
		// Copies the expected level onto the live entry with the same key. A missing live entry is
		// only logged, and nothing is created for it.
		for (PrivilegeCommand epc : this.getEntries()) {
			PrivilegeCommand cmd = get(epc.getObjectKey());
			if (cmd != null)
				cmd.setLevel(epc.getLevel());
			else {
				String s = "PrivilegeTable.applyPDMPrivilegeProfile: cannot find cmd: "
						+ epc.getCommand()
						+ ", of variant: "
						+ PrivilegeCommand.variantToString(epc.getVariant());
				System.out.println(s);
			}
		}
	}

	/**
	 * Returns true if this PrivilegeTable objects has been full loaded from
	 * device at least once since object creation.
	 * 
	 * @return boolean
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Reset the loaded flag so the isLoaded method will return false.
	 */
	public void resetLoaded() {
		loaded = false;
	}

	/**
	 * Checks if is synchronized.
	 * 
	 * @return true, if is synchronized
	 */
	public boolean isSynchronized() {
		// Live entries that are absent do not count as out of sync. Only a present entry with a
		// different level makes this false.
		for (PrivilegeCommand epc : this.getEntries()) {
			PrivilegeCommand cmd = (PrivilegeCommand) get(epc.getObjectKey());
			if (cmd != null && cmd.getLevel() != epc.getLevel())
				return false;
		}
		return true;
	}

	/**
	 * Gets the collection's privilege command entries.
	 * 
	 * @return the entries
	 */
	public PrivilegeCommand[] getEntries() {
		if (cachedEntries == null) {
			PrivilegeCommand[] bels = baseEntries();
			PrivilegeCommand[] mels = null;
			PrivilegeCommand[] cels = null;
			Firewall fp = getFirewall();

			// Normal state picks the routed lists and failover state picks the transparent lists.
			// Any other state adds no mode entries. Mode primary selects the HA variant in both
			// cases.
			if (fp.isPrimaryState()) {
				if (fp.isModePrimary())
					mels = routedHaEntries();
				else
					mels = routedModeEntries();
			} else if (fp.isSecondaryState()) {
				if (fp.isModePrimary())
					mels = transparentHaEntries();
				else
					mels = transparentModeEntries();
			}

			// The vpnclient entry is added only on singleton platforms.
			if (fp.isPlatformSingleton())
				cels = vpnClientEntries();

			// merge entries and create table
			PrivilegeTable plt = new PrivilegeTable();
			for (PrivilegeCommand p : bels)
				if (p != null)
					plt.add3(p);
			if (mels != null) {
				for (PrivilegeCommand p : mels)
					if (p != null)
						plt.add3(p);
			}
			if (cels != null) {
				for (PrivilegeCommand p : cels)
					if (p != null)
						plt.add3(p);
			}
			// If nothing was merged, the cache stays null and this method returns null.
			if (!plt.isEmpty())
				cachedEntries = plt.toArray2(new PrivilegeCommand[plt.size5()]);
		}
		return cachedEntries;
	}

    /** Vpn Session DB level 2. */
    private static final PrivilegeCommand vpnSessionDbLevel2 = new PrivilegeCommand(
			"vpn-sessiondb", 2, PrivilegeCommand.MODE_EXEC, 3);
    
    /** Vpn Session DB level 1. */
    private static final PrivilegeCommand vpnSessionDbLevel1 = new PrivilegeCommand(
			"vpn-sessiondb", 1, PrivilegeCommand.MODE_EXEC, 3);

	/**
	 * BaseEntries is used by getEntries to return the set of PrivilegeCommands
	 * that are always included.
	 * 
	 * @return the privilege command[]
	 */
	private PrivilegeCommand[] baseEntries() {
		// Disabled features leave null slots in the array, and getEntries skips them.
		PrivilegeCommand servicePolicyHack = null,
                sessionLevel = null,
                sessionLevel1 = null;
		if (getFirewall().isFeatureEnabled(210))
			servicePolicyHack = new PrivilegeCommand("service-policy", 2,
					PrivilegeCommand.MODE_EXEC, 3);
		// The static shared instances are reused, so every cached entry array refers to the same
		// two vpn-sessiondb objects.
		if (getFirewall().isFeatureEnabled(220)) {
			sessionLevel = vpnSessionDbLevel2;
			sessionLevel1 = vpnSessionDbLevel1;
		}
		// One command appears with several level and mode pairs, for example "aaa-server" at
		// levels 0 and 2 in both configure and exec. Each pair must produce its own object key.
		PrivilegeCommand cels[] = { 
				new PrivilegeCommand("curpriv", 2,
				PrivilegeCommand.MODE_EXEC, 0),
				new PrivilegeCommand("version", 2,
						PrivilegeCommand.MODE_EXEC, 0),
				new PrivilegeCommand("aaa", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("aaa", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("aaa-server", 0,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("aaa-server", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("aaa-server", 0,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("aaa-server", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("access-list", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("access-list", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("arp", 0,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("arp", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("arp", 0,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("arp", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("asp", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("blocks", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("clock", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("crypto", 0,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("crypto", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("crypto", 0,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("crypto", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("cpu", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("dhcpd", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("dhcpd", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("dns-hosts", 0,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("dns-hosts", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("dynamic-filter", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("dynamic-filter", 0,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("failover", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("interface", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("interface", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("ipv6", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("firewall", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("logging", 0,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("logging", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("logging", 0,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("logging", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("mode", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("module", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("packet-tracer", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("ping", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("perfmon", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("asdm", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("reload", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("route", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("route", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				servicePolicyHack,
				new PrivilegeCommand("ssh", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("ssh", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("uauth", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				sessionLevel,
				sessionLevel1,
				new PrivilegeCommand("wccp", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("who", 1,
						PrivilegeCommand.MODE_EXEC, 3),
                                new PrivilegeCommand("privilege", 2,
                                                PrivilegeCommand.MODE_CONFIGURE, 5),
				new PrivilegeCommand("asdm", 2,
                                                PrivilegeCommand.MODE_CONFIGURE, 5),
				new PrivilegeCommand("running-config", 2,
                                                PrivilegeCommand.MODE_EXEC, 5),
                                new PrivilegeCommand("more", 1,
                                                PrivilegeCommand.MODE_EXEC, 5)
		};
		return cels;
	}

	/**
	 * RoutedHaEntries is used by getEntries when the firewall is in normal
	 * state and mode primary.
	 * 
	 * @return the privilege command[]
	 */
	private PrivilegeCommand[] routedHaEntries() {
		// These are merged after the base entries. "failover" at level 1 exec and "logging" at
		// level 1 exec extend base entries for the same command, so their keys must differ from
		// the base ones.
		PrivilegeCommand cels[] = {
				new PrivilegeCommand("clock", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("compression", 2,
                                                PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("eigrp", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("failover", 1,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("failover", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("failover", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("ip", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("ip", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("logging", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("ospf", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("vlan", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("vpn", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("webvpn", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("dir", 1,
						PrivilegeCommand.MODE_EXEC, 5),
				new PrivilegeCommand("import", 2,
						PrivilegeCommand.MODE_EXEC, 5),
				new PrivilegeCommand("export", 1,
						PrivilegeCommand.MODE_EXEC, 5)
		};
		return cels;
	}

	/**
	 * TransparentHaEntries is used by getEntries when the firewall is in
	 * failover state and mode primary.
	 * 
	 * @return the privilege command[]
	 */
	private PrivilegeCommand[] transparentHaEntries() {
		PrivilegeCommand cels[] = {
				new PrivilegeCommand("failover", 1,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("failover", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("failover", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("ip", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("ip", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("local-host", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("logging", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("mac-address-table", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("mac-address-table", 2,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("vlan", 2,
						PrivilegeCommand.MODE_EXEC, 3)
		};
		return cels;
	}

	/**
	 * RoutedModeEntries is used by getEntries when the firewall is in normal
	 * state but not mode primary.
	 * 
	 * @return the privilege command[]
	 */
	private PrivilegeCommand[] routedModeEntries() {
		PrivilegeCommand cels[] = {
				new PrivilegeCommand("changeto", 1,
						PrivilegeCommand.MODE_EXEC, 3)
		};

		return cels;
	}

	/**
	 * TransparentModeEntries is used by getEntries when the firewall is in
	 * failover state but not mode primary.
	 * 
	 * @return the privilege command[]
	 */
	private PrivilegeCommand[] transparentModeEntries() {
		// Repeats the "mac-address-table" pair from transparentHaEntries, because only one mode
		// list is merged per call.
		PrivilegeCommand cels[] = {
				new PrivilegeCommand("changeto", 1,
						PrivilegeCommand.MODE_EXEC, 3),
				new PrivilegeCommand("mac-address-table", 2,
						PrivilegeCommand.MODE_CONFIGURE, 3),
				new PrivilegeCommand("mac-address-table", 2,
						PrivilegeCommand.MODE_EXEC, 3),
		};

		return cels;
	}

	/**
	 * VpnClientEntries is used by getEntries to return the set of
	 * PrivilegeCommands that are used on singleton platform devices.
	 * 
	 * @return the privilege command[]
	 */
	private PrivilegeCommand[] vpnClientEntries() {
		PrivilegeCommand cels[] = { 
				new PrivilegeCommand("vpnclient", 2,
						PrivilegeCommand.MODE_EXEC, 3),
		};

		return cels;
	}

}
