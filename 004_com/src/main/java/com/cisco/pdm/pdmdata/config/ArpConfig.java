/*
 * Holds the ARP settings of a configuration: a timeout in seconds and a keyed collection of
 * ArpEntry children that it inherits from HashCollection. The setter validates the timeout and
 * marks the model modified only when the value really changes. diffAgainst emits an arp timeout
 * command and then lets the collection logic handle added and removed entries.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public final class ArpConfig
extends HashCollection
{
	/**
	 * Starts at DEFAULT_TIMEOUT, which is 4 * 60 * 60 = 14400 seconds.
	 */
	private int arpTimeout = DEFAULT_TIMEOUT;
	
	public static final int MIN_TIMEOUT = 60;
	public static final int MAX_TIMEOUT = 4294967;
	public static final int DEFAULT_TIMEOUT = 4 * 60 * 60;
	public static final int SECONDS_PER_MINUTE = 60;

	public ArpConfig(ValidatorBase parent)
	{
		super(parent);
	}
	
	public ArpConfig()
	{
	}
	
	public int getArpTimeout()
	{
		return this.arpTimeout;
	}
	
	/**
	 * Throws IllegalArgumentException for values outside MIN_TIMEOUT..MAX_TIMEOUT before any state
	 * changes; setting the current value again does not propagate a modification.
	 */
	public void setArpTimeout(int timeout)
	{
		if (0 != validateTimeout(timeout))
		{
			throw new IllegalArgumentException();
		}
		if (this.arpTimeout != timeout)
		{
			this.arpTimeout = timeout;
			propagateModified();
		}
	}

	/**
	 * Text that is not a decimal int, such as "abc" or a value past int range, gives false; "30"
	 * parses but fails the range check because it is under 60.
	 */
	public static boolean isValidTimeoutString(String stringTimeout)
	{
		int i;
		try
		{
			i = Integer.parseInt(stringTimeout);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return 0 == validateTimeout(i);
	}
	
	public static int validateTimeout(int timeout)
	{
		// A zero result means the value is in range, which is how setArpTimeout and
		// isValidTimeoutString read it.
		return checkIntegerRange("" + timeout, MIN_TIMEOUT, MAX_TIMEOUT);
	}
	
	public ModelElement addEntry(ArpEntry entry)
	{
		return add(entry);
	}
	
	public void removeEntry(ArpEntry entryToRemove)
	{
		if (entryToRemove != null)
		{
			removeObject(entryToRemove);
		}
	}
	
	public void diffAgainst(ValidatorBase other, Vector messages)
	{
		if (other == null || !(other instanceof ArpConfig))
		{
			throw new IllegalArgumentException();
		}
		
		// Only a changed timeout produces a command, and the command carries this object's value,
		// not the running one.
		if (((ArpConfig)other).arpTimeout != arpTimeout) {
			String message = "arp timeout " + arpTimeout;
			messages.addElement(new CommandNode(objectName, message,OutputFilter.NEW_FILTER_GOTO, null));
		}
		// Allow the default behavior to decide how to handle the addition and removal of
		//   children.
		super.diffAgainst(other, messages);
	}
	
	public boolean hasEntryFor(String ifName, IpAddress target)
	{
		// Looks up the key made from the interface name, one space, and the address's string form,
		// so entries must be stored under that same format.
		return containsKey(ifName + " " + target);
	}
	
	public boolean hasArpEntry(String ifName, String macAddress)
	{
		// Scans every entry and casts each value to ArpEntry; it returns on the first entry that
		// matches both the interface and the MAC address.
		Enumeration keys = this.keyEnumerator();
		ArpEntry entry;
		while(keys.hasMoreElements())
		{
			entry = (ArpEntry) this.get((String) keys.nextElement());
			if (entry.getInterfaceName().equals(ifName))
			{
				if (entry.getMacAddress().equals(macAddress))
				{
					return true;
				}
			}
		}
		return false;
	}
}
