/*
 * Holds one permit or deny rule of a MAC list, with source and destination MAC addresses, and
 * renders it as a mac-list command using the owning AccessRuleList's key. Setters mark the entry
 * modified only when a value actually changes. The two generateDelta variants compare with a
 * previous entry to decide whether to emit a delete, nothing, or the current command.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Stack;
import java.util.Vector;

public class MacAclEntry extends ValidatedModel {
	private boolean permit;
	private MacAddress source;
	private MacAddress destination;

	public MacAclEntry(boolean permit, MacAddress source, MacAddress destination) {
		this.permit = permit;
		this.source = source;
		this.destination = destination;
	}

	/**
	 * Source and destination are cloned as well, so the copy does not share address objects with
	 * the original.
	 */
	public Object clone() {
		MacAclEntry ret = (MacAclEntry)super.clone();
		ret.source = (MacAddress)source.clone();
		ret.destination = (MacAddress)destination.clone();
		return ret;
	}

	/**
	 * The owner must be an AccessRuleList, whose key names the mac-list in commands.
	 */
	public AccessRuleList getOwnerList() {
		return (AccessRuleList)getOwner();
	}

	public boolean isPermit() {
		return permit;
	}

	public void setPermit(boolean permit) {
		if(this.permit != permit) {
			this.permit = permit;
			setModified();
		}
	}
	
	public MacAddress getSource() {
		return source;
	}
	
	/**
	 * Replaces the address and marks the entry modified only when equalsAddress reports a
	 * difference; setDestination works the same way.
	 */
	public void setSource(MacAddress source) {
		if(!this.source.equalsAddress(source)) {
			this.source = source;
			setModified();
		}
	}

	public MacAddress getDestination() {
		return destination;
	}
	
	public void setDestination(MacAddress destination) {
		if(!this.destination.equalsAddress(destination)) {
			this.destination = destination;
			setModified();
		}
	}	
	
	public boolean equals(Object obj) {
		if(!super.equals(obj)) return false;
		MacAclEntry other = (MacAclEntry)obj;
		return (permit == other.permit &&
				source.equalsAddress(other.source) &&
				destination.equalsAddress(other.destination));
	}

	public MacAclEntry copy() {
		return new MacAclEntry(permit, new MacAddress(source.toString()), new MacAddress(destination.toString()));
	}

	/**
	 * Produces "mac-list <key> permit <source> <destination>", or deny, with "no " in front when
	 * reverse is true.
	 */
	public String toCommand(boolean reverse) {
		String command = "mac-list " + getOwnerList().getKey()+ " " + (permit ? "permit" : "deny") + " " + source + " " + destination;		
		return reverse ? "no " + command : command;
	}

	public void generateDelete(Vector lines) {
		appendLine(lines, toCommand(true));
	}

	/**
	 * A previous entry with another key has its delete lines pushed onto the reverse stack. An
	 * identical previous entry clears the modified flag and emits nothing. In every other case the
	 * current command is added.
	 */
	public void generateDelta(ConfigObject previous, Stack reverse, Vector lines) {
		if (previous != null) {
			if(!keyEquals(previous)) {
				previous.generateDelete(reverse);
			} else if (equals(previous)) {
				resetModified();
				return;
			}
		}		

		if(toCommand(false).length() > 0)
			addLine(lines, toCommand(false));
	}
	
	/**
	 * Unlike the three-argument form, this always appends the current command. When the previous
	 * key differs, it first writes a delete built from this entry's own fields.
	 */
	public void generateDelta(ConfigObject previous, Vector lines) {
		if (previous != null) {
			if (!keyEquals((MacAclEntry)previous)) {
				generateDelete(lines);
			}
		}
		appendLine(lines, toCommand(false));
	}
}
