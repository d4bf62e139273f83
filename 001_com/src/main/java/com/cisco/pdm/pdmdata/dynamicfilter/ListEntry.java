/*
 * One whitelist or blacklist entry, either a name entry or an address entry. Before emitting, it
 * takes its mode command from its owner container, and listType decides which container type the
 * owner is cast to. It adds its command only when other is null, deletes with a "no" prefix, and
 * keys itself by name, mask and address joined together.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ListEntry extends ConfigObject {
	private String name;

	private IpAddress mask;

	private Netmask address;

	private int kind;

	// 1 selects the whitelist container as owner, anything else the blacklist
	private int listType;

	public ListEntry(int kind, int listType) {
		this.kind = kind;
		this.listType = listType;
		name = "";
		mask = new IpAddress("0.0.0.0");
		address = new Netmask("0.0.0.0");
	}

	public void generateDelete(Vector deltas) {
		// The owner must be of the container type matching listType, or the cast fails.
		if (listType == 1)
			setModeCommand(((WhitelistContainer) getOwner()).getModeCommand());
		else
			setModeCommand(((BlacklistContainer) getOwner()).getModeCommand());
		appendLine(deltas, "no " + buildCommandArgs());
	}

	// kind 1 is a name entry, otherwise an address entry
	private String buildCommandArgs() {
		if (kind == 1)
			return "name " + name;
		// Example: kind 2 with name h1 gives "address h1 " followed by the address field's string
		// form.
		return "address " + name + " " + address.toString();
	}

	public void generateDelta(ConfigObject other, Vector deltas) {
		if (other != null && !(other instanceof ListEntry))
			throw new IllegalArgumentException();

		if (listType == 1)
			setModeCommand(((WhitelistContainer) getOwner()).getModeCommand());
		else
			setModeCommand(((BlacklistContainer) getOwner()).getModeCommand());

		// With a non-null other no line is emitted here.
		if (other == null) {
			addLine(deltas, buildCommandArgs());
		}

	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		if (!this.name.equals(name)) {
			this.name = name;
		}
		setModified();
	}

	public String toString() {
		return this.name;
	}

	public boolean equals(Object o) {

		if (!(o instanceof ListEntry))
			return false;
		ListEntry other = (ListEntry) o;
		// Both the inherited ConfigObject equality and a matching name are required.
		return super.equals(o) && this.name.equals(other.name);
	}

	public String getObjectKey() {
		// Parts are concatenated with no separator, e.g. name h1 followed directly by the mask and
		// address strings.
		return this.name + this.mask + this.address;
	}

	public IpAddress getMask() {
		return mask;
	}

	public void setMask(IpAddress mask) {
		if (!this.mask.sameAddress(mask)) {
			this.mask = mask;
		}
		setModified();
	}

	public Netmask getAddress() {
		return address;
	}

	public void setAddress(Netmask address) {
		if (!this.address.sameMaskAs(address)) {
			this.address = address;
		}
		setModified();
	}

	public int getEntryKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

}
