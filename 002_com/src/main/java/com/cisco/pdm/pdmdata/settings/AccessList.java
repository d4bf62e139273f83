package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

import java.util.Vector;

@SuppressWarnings("serial")
public class AccessList extends ModelContainer<ManagementAccess> {

	final private String contextName;

	public AccessList(AbstractDMObject p, String contextName) {
		super(p);
		this.contextName = contextName;
	}

	public AbstractDMObject createEntry(IpAddress ip, SubnetMask netmask, String ifc) {
		ManagementAccess a = new ManagementAccess(contextName, ip, netmask, ifc);
		return addItem(a);
	}

	public AbstractDMObject addEntry(ManagementAccess a) {
		if ((a == null) || !a.getType().equals(contextName)) { 
			throw new IllegalArgumentException();
		}
		return addItem(a);
	}

	public void deleteEntry(IpAddress ip, SubnetMask netmask, String ifc) {
		// A temporary entry with the same fields is built only to match the stored item by key.
		ManagementAccess tmp = new ManagementAccess(contextName, ip,  netmask, ifc);
		this.removeItem(tmp);
	}

	/**
	 * Only removes the given entry. A null argument is ignored.
	 */
	public void replaceEntry(ManagementAccess a) {
		if (a != null) {
			this.removeItem(a);
		}
	}

	/**
	 * Test if entry exists.
	 */
	public boolean removeEntry(IpAddress ip, SubnetMask netmask, String ifc) {
		// Does not remove anything. It reports whether an entry with the same key exists.
		ManagementAccess tmp = new ManagementAccess(contextName, ip, netmask, ifc);
		return this.containsKey(tmp.getObjectKey());
	}

	/**
	 * Overriding super class method.
	 */
	@Override
	public void generateDelta(AbstractDMObject old, Vector<CliCommand> result) {
		// && binds tighter than ||, so a backup container always throws, whatever old is.
		if (old != null && !(old instanceof AccessList) || isBackup()) {
			throw new IllegalArgumentException();
		}
		boolean hasManualCommit = getFirewall().isManualCommitEnabled();

		Vector aclCommands = new Vector<>();
		super.generateDelta(old, aclCommands);
		// With no ACL changes nothing is emitted, not even the commit-mode wrapper.
		if( aclCommands.size() >0) {
			if(hasManualCommit) {
				// The order is: switch to manual commit, send the ACL lines, commit, then return
				// to auto-commit.
				AsdmDeviceUtils.addCommand(result, "access-list mode manual-commit");
			}
			AsdmDeviceUtils.addCommands(result, aclCommands);
			if(hasManualCommit) {
				AsdmDeviceUtils.addCommand(result, "access-list commit");
				AsdmDeviceUtils.addCommand(result, "access-list mode auto-commit");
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
		for(ManagementAccess a: this) {
			FirewallInterface ifc = getFirewall().findInterface(a.getInterfaceName());
			// Interfaces that cannot be found are skipped; only a known interface that is down
			// fails.
			if ((ifc != null) && !ifc.isUp()) {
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
		for(ManagementAccess a: this) {
			// Entries without an interface name are skipped.
			if ((a.getInterfaceName() != null) && a.getInterfaceName().equals(ifName)) {
				return false;
			}
		}
		return true;
	}
}
