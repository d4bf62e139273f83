/*
 * Represents one IPv6 summary-prefix entry, with an optional tag, held by an
 * Ipv6UnicastAddressFamily and keyed by its prefix text. Commands run in a full mode made of the
 * router command and the address-family mode command. generateDelta builds old and new command
 * lines under a summary response parser and restores the default parser afterwards. generateDelete
 * removes the entry by prefix alone.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SummaryPrefix extends ConfigObject implements MessageCodes {
	
	/**
	 * Starts true and has no setter in this class. The copy constructor leaves it at this initial
	 * value.
	 */
	private boolean active = true;
	
	private String prefix;
	private String tag;
	
	public SummaryPrefix() {
		super();
		prefix = "";
		tag = "";
	}
	
	/**
	 * Copies prefix and tag from source and attaches the copy to the given owner.
	 */
	public SummaryPrefix(ConfigObject owner, SummaryPrefix source) {
		super(owner);
		this.prefix = source.prefix;
		this.tag = source.tag;
	}
	
	/**
	 * @param prefix the prefix to set
	 */
	public void setPrefix(String prefix) {
		// Null is stored as "", so getPrefix never returns null after this setter. As elsewhere,
		// the comparison is by reference.
		if (this.prefix != prefix) {
			if (prefix == null) {
				this.prefix = "";
			} else {
				this.prefix = prefix;
			}
			setModified();
		}
	}
	/**
	 * @return the prefix
	 */
	public String getPrefix() {
		return prefix;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		if (this.tag != tag) {
			if (tag == null) {
				this.tag = "";
			} else {
				this.tag = tag;
			}
			setModified();
		}
	}
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	@Override
	public boolean equals(Object other_) {
		if (other_==this) {
			return true;
		}
		if (!(other_ instanceof SummaryPrefix)) {
			return false;
		}
		SummaryPrefix other = (SummaryPrefix) other_;
		// Both prefix and tag are compared, while the key below uses only the prefix. An entry
		// whose tag changed therefore keeps its key but is no longer equal.
		return bothEqual(prefix, other.prefix) && bothEqual(tag,other.tag);
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> cliCommands) {
		String modeCommand = getFullModeCommand();
		setModeCommand(modeCommand);
		// Only the prefix is needed to remove the entry; the tag is not repeated.
		String prefixCommand = "summary-prefix " + getPrefix();
		addLine(cliCommands, "no " + prefixCommand);
	}

	@Override
	public String getObjectKey() {
		return prefix;
	}

	@Override
	public boolean keyEquals(Object other_) {
		if (other_==this) {
			return true;
		}
		if (!(other_ instanceof SummaryPrefix)) {
			return false;
		}
		SummaryPrefix other = (SummaryPrefix) other_;
		return bothEqual(getObjectKey(), other.getObjectKey());
	}

	@Override
	public Ipv6UnicastAddressFamily getOwner() {
		return (Ipv6UnicastAddressFamily) super.getOwner();
	}
	
	// router command and address family mode joined by the separator character
	public String getFullModeCommand() {
		return getOwner().getRouter().getCommand() + '\u012c' + getOwner().getModeCommand();
	}
	
	
	private String buildPrefixCommand() {
		StringBuilder sb = new StringBuilder();
		// Example: prefix P with tag T gives "summary-prefix P T". A tag of "-- None --" is left
		// out. An empty tag still appends a space. An empty prefix gives "".
		if (getPrefix() != "" && getPrefix() != null) {
			sb.append("summary-prefix " + prefix);
			
			if (getTag() != null && !"-- None --".equals(getTag())) {
				sb.append(" ");
				sb.append(tag);
			}
		}
		return sb.toString();
	}

	@Override
	public void generateDelta(ConfigObject lastObject,
			Vector<ConfigSetting> cliCommands) {
		if (bothEqual(this, lastObject)) {
			return;
		}	
		
		String modeCommand = getFullModeCommand();
		setModeCommand(modeCommand);
				
		// The response parser in force when addStringDelta runs is SUMMARY_FILTER. The default
		// parser is restored at the end.
		setResponseParser(ResponseParser.NO_FILTER);
		
		SummaryPrefix otherPrefix = (SummaryPrefix) lastObject;
		// With no previous object the old command is null, which addStringDelta receives as the
		// old value.
		String oldCommand = otherPrefix == null ? null : otherPrefix.buildPrefixCommand();
		String newCommand = buildPrefixCommand();
		
		setResponseParser(ResponseParser.SUMMARY_FILTER);
		
		// The undo line names the current prefix, which equals the previous prefix whenever the
		// two objects share a key.
		String undo = "no summary-prefix " + getPrefix();
		addStringDelta(cliCommands, oldCommand, newCommand, "{0}", undo, true);
	
		setDefaultResponseParser();
	}

	@Override
	public void dispatch(int indent, String parent,
			Vector<Assignment> configEntries) {
	}

}
