/*
 * Holds the DHCP relay settings: a timeout and an owned EmptyConfigItem of DhcpRelayServer
 * records, each keyed by that record's object key. The add, remove and lookup helpers reach that
 * key by building a DhcpRelayServer from an address and an interface name. clone, resetModified
 * and diffAgainst each forward to the child collection, so the copy, the modified state and the
 * emitted commands cover both the timeout and the servers.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class DhcpRelay extends ValidatorBase
{
	public static final int DEFAULT_TIMEOUT = 60;
	public static final int MAX_TIMEOUT = 3600;
	public static final int MAX_ADDRESSES = 4;
	
	/**
	 * The value 60 is also the baseline that diffAgainst uses when there is no running copy.
	 */
	private int timeout = DEFAULT_TIMEOUT;
	/**
	 * Created with this object as its parent; clone re-parents the copy's collection.
	 */
	private EmptyConfigItem entries = new EmptyConfigItem(this);
	
	public DhcpRelay(ValidatorBase parent)
	{
		super(parent);
	}
	
	public int getTimeout()
	{
		return timeout;
	}
	
	public void setTimeout(int newTimeout)
	{
	   if(this.timeout != newTimeout)
	   {
	      this.timeout = newTimeout;
	      propagateModified();
	   }
	}
	
	public DhcpRelayServer getEntry(String key)
	{
		return (DhcpRelayServer)entries.get(key);
	}
	
	public EmptyConfigItem getEntries()
	{
		return entries;
	}
	
	public int getEntryCount()
	{
		return entries.size();
	}
	
	public Enumeration getEntryKeys()
	{
		return entries.keyEnumerator();
	}
	
	public void addEntryByText(String serverIP, String interfaceName)
	{
		// The IpAddress constructor parses the text before the record is built.
		IpAddress server = new IpAddress(serverIP);
		addEntryRecord(new DhcpRelayServer(server, interfaceName));
	}
	
	public void addEntryForAddress(IpAddress server, String interfaceName)
	{
		addEntryRecord(new DhcpRelayServer(server, interfaceName));
	}
	
	public void addEntryRecord(DhcpRelayServer server)
	{
		if (server == null || !(server instanceof DhcpRelayServer))
		{
			throw new IllegalArgumentException();
		}
		entries.add(server);
	}
	
	public void removeEntryByText(String serverIP, String interfaceName)
	{
		IpAddress server = new IpAddress(serverIP);
		removeEntryRecord(new DhcpRelayServer(server, interfaceName));
	}
	
	public void removeEntryForAddress(IpAddress server, String interfaceName)
	{
		removeEntryRecord(new DhcpRelayServer(server, interfaceName));
	}
	
	/**
	 * Removes by key, so a newly built record with the same address and interface removes the
	 * stored one; null does nothing.
	 */
	public void removeEntryRecord(DhcpRelayServer server)
	{
		if (server != null)
		{
			entries.remove2(server.getObjectKey());
		}
	}
	
	public boolean hasEntryForAddress(IpAddress server, String interfaceName)
	{
		// This temporary record is used only to compute the key.
		DhcpRelayServer record = new DhcpRelayServer(server, interfaceName);
		return entries.containsKey(record.getObjectKey());
	}
	
	public boolean hasEntryNamed(String ifName)
	{
		// Scans every key and returns true on the first server whose interface name matches.
		Enumeration keys = entries.keyEnumerator();
		DhcpRelayServer entry;
		while(keys.hasMoreElements())
		{
			entry = getEntry((String)keys.nextElement());
			if (entry.getInterfaceName().equals(ifName))
			{
				return true;
			}
		}
		return false;
	}
	
	public Object clone()
	{
		DhcpRelay that = (DhcpRelay)super.clone();
		// Gives the copy its own collection, whose parent is the copy and not this object.
		that.entries = (EmptyConfigItem)this.entries.clone();
		that.entries.setParent2(that);
		return that;
	}
	
	public void resetModified()
	{
		// Also clears the child collection, so both levels start unmodified.
		super.resetModified();
		entries.resetModified();
	}
	
	/**
	 * This object never needs to be deleted, because the contents are
	 * either changed with new commands or deleted from the child collections.
	 */
	public void collectChanges(Vector messages)
	{
	}

	public void diffAgainst(ValidatorBase other, Vector messages)
	{
		if (other != null && !(other instanceof DhcpRelay))
		{
			throw new IllegalArgumentException();
		}
		DhcpRelay that = (DhcpRelay)other;
		// A null running copy counts as timeout 60 with no servers; a new relay with the default
		// timeout then compares "60" with "60", and only its servers are diffed.
		int oldTimeout = (that != null) ? that.timeout : DEFAULT_TIMEOUT;
		EmptyConfigItem oldEntries = (that != null) ? that.entries : new EmptyConfigItem(this);
		compareStringsDefaultMsg(messages, String.valueOf(oldTimeout), 
				String.valueOf(this.timeout), "dhcprelay timeout {0}"); 
		entries.diffAgainst(oldEntries, messages);
	}
}
