/*
 * Keeps a keyed collection of AaaClearConnConfig entries, each built from an application name, a
 * server address and a network mask. The string-based methods parse their arguments into IpAddress
 * and NetworkMask values and then work on entries through the inherited keyed-collection
 * operations. Lookups either match an entry's full object key or scan for a matching service and
 * address. Delta generation is inherited, but only against another EntryRegistry.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

public class EntryRegistry extends KeyedCollection
{
	/* Constructors */
	public EntryRegistry(ConfigObject parent) {
		super(parent);
	}

	/* Mutators */
	public void addEntry(String applicationName,String serverName,String groupName) {
		IpAddress tacacs_serveraddress = new IpAddress(serverName);
		NetworkMask tacacs_servernetmask = new NetworkMask(groupName);
		AaaClearConnConfig entry = new AaaClearConnConfig(applicationName,tacacs_serveraddress,tacacs_servernetmask);
		addObject(entry);
	}
	
	public void removeEntry(String applicationName,String serverName,String groupName) {
				
		/* Create an entry with the dummy values and search for it in the registry */
		IpAddress tacacs_serveraddress = new IpAddress(serverName);
		NetworkMask tacacs_servernetmask = new NetworkMask(groupName);
		AaaClearConnConfig entry = new AaaClearConnConfig(applicationName,tacacs_serveraddress,tacacs_servernetmask);
		
		removeEntryObject(entry);
	}
	
	public ConfigObject addEntryObject(AaaClearConnConfig entry) {		
		return addObject(entry);
	}
	
	public ConfigObject removeEntryObject(AaaClearConnConfig entry) {		
		return removeEntryObject(entry);
	}

	/* Accessors */	

	public boolean containsEntry(String applicationName,IpAddress tacacs_serveraddress,NetworkMask tacacs_servernetmask) {
		AaaClearConnConfig entry = new AaaClearConnConfig(applicationName,tacacs_serveraddress,tacacs_servernetmask);
		return containsKey(entry.getObjectKey());
	}
	
	/**
	 * Ignores the mask: it walks every key and matches on equal service name plus isSameAddress on
	 * the server address.
	 */
	public boolean containsMatch(String applicationName,IpAddress serverAddress) {
		for (Enumeration e = getKeyEnumeration() ; e.hasMoreElements() ;) {
			AaaClearConnConfig thisEntry = (AaaClearConnConfig)getObject((String)e.nextElement());
			if(thisEntry.getService().equals(applicationName) && thisEntry.getAddress().isSameAddress(serverAddress)) {
				return true;
			}
		}
		return false;
	}
	
  	@Override
  	public void generateDelta(ConfigObject targetAsConfig,Vector list) {
  		// Unlike the other generateDelta implementations, a null target is rejected here as well
  		// as a target of another type.
  		if(targetAsConfig == null || !(targetAsConfig instanceof EntryRegistry)) {
			throw new IllegalArgumentException();
  		}
		super.generateDelta(targetAsConfig,list);
  	}
  }
