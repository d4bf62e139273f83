package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.util.Vector;

@SuppressWarnings("serial")
public class AccessList extends KeyedCollection<MgmtAccessRule> {

	final private String contextName;

	public AccessList(ConfigObject p, String contextName) {
		super(p);
		this.contextName = contextName;
	}

	public ConfigObject createEntry(IpAddress ip, NetworkMask netmask, String ifc) {
		MgmtAccessRule a = new MgmtAccessRule(contextName, ip, netmask, ifc);
		return addObject(a);
	}

	public MgmtAccessRule addEntry(MgmtAccessRule a) {
		if ((a == null) || !a.getType().equals(contextName)) { 
			throw new IllegalArgumentException();
		}
		return super.addEntry(a);
	}

	public void deleteEntry(IpAddress ip, NetworkMask netmask, String ifc) {
		// A temporary entry with the same fields is built only to match the stored item by key.
		MgmtAccessRule tmp = new MgmtAccessRule(contextName, ip,  netmask, ifc);
		this.removeObject(tmp);
	}

	/**
	 * Only removes the given entry. A null argument is ignored.
	 */
	public void replaceEntry(MgmtAccessRule a) {
		if (a != null) {
			this.removeObject(a);
		}
	}

	/**
	 * Test if entry exists.
	 */
	public boolean removeEntry(IpAddress ip, NetworkMask netmask, String ifc) {
		// Does not remove anything. It reports whether an entry with the same key exists.
		MgmtAccessRule tmp = new MgmtAccessRule(contextName, ip, netmask, ifc);
		return this.containsKey(tmp.getObjectKey());
	}

	/**
	 * Overriding super class method.
	 */
	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> result) {
		// && binds tighter than ||, so a backup container always throws, whatever old is.
		if (old != null && !(old instanceof AccessList) || isBackup()) {
			throw new IllegalArgumentException();
		}
		boolean hasManualCommit = getFirewall().supportsFeature38();

		Vector aclCommands = new Vector<>();
		super.generateDelta(old, aclCommands);
		// With no ACL changes nothing is emitted, not even the commit-mode wrapper.
		if( aclCommands.size() >0) {
			if(hasManualCommit) {
				// The order is: switch to manual commit, send the ACL lines, commit, then return
				// to auto-commit.
				AsdmDeviceUtils.addComment(result, "access-list mode manual-commit");
			}
			AsdmDeviceUtils.appendAll(result, aclCommands);
			if(hasManualCommit) {
				AsdmDeviceUtils.addComment(result, "access-list commit");
				AsdmDeviceUtils.addComment(result, "access-list mode auto-commit");
			}
		}
	}

	/**
	 * Checks if all the interfaces referenced in the ACL are running
	 *
	 * @return true if all interfaces are running (or the ACL is empty)
	 */
	public boolean allInterfacesUp() {
		if (isEmpty()) {
			return true;
		}
		for(MgmtAccessRule a: this) {
			FirewallInterface ifc = getFirewall().findInterface(a.getInterfaceName());
			// Interfaces that cannot be found are skipped; only a known interface that is down
			// fails.
			if ((ifc != null) && !ifc.isEnabledState()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if an interface is referenced in the ACL
	 *
     * @param ifName interface name
     * @return true if the interface is not yet used in the ACL or the ACL is empty
	 */
	public boolean isInterfaceFree(String ifName) {
		if (ifName == null) {
			throw new IllegalArgumentException();
		}
		if (isEmpty()) {
			return true;
		}
		for(MgmtAccessRule a: this) {
			// Entries without an interface name are skipped.
			if ((a.getInterfaceName() != null) && a.getInterfaceName().equals(ifName)) {
				return false;
			}
		}
		return true;
	}
}
