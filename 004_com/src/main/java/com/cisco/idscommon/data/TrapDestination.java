/*
 * Represents one trap destination: an address plus a port and community name held as strings. It
 * maps to an entry of the trap-destinations map in the notification component's working
 * configuration. The xPath field must point at that entry before parse() or generateDelete() runs.
 * generateDelta() either creates a new entry keyed by the address text or updates the entry found
 * at the old copy's xPath.
 */
package com.cisco.idscommon.data;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

public class TrapDestination extends IDSObject
{
	public final static int RETRY_COUNT = 10;
	public final static int TRAP_PORT = 162;
	public static int MIN_PORT = 1, MAX_PORT = 65535;
	
	public static final String EMPTY = "";
	private DMCommonIPAddressType address;
	private String port = EMPTY;
	private String communityName = EMPTY;


	
	public String getPort() {
		return port;
	}

	public DMCommonIPAddressType getAddress() {
		return address;
	}


	
	public void setCommunityName(String _communityName) {
		// Unlike NotificationConfig, null is rejected with IllegalArgumentException. An equal
		// value does not call propagateModified().
		if(_communityName==null)
			throw new IllegalArgumentException();
		if(!_communityName.equals(this.communityName)) {
			this.communityName = _communityName;
			propagateModified();
		}		
	}

	public void setPort(String _port) {
		if(_port==null)
			throw new IllegalArgumentException();
		if(!_port.equals(this.port)) {
			this.port = _port;
			propagateModified();
		}
	}

	public void setAddress(DMCommonIPAddressType _address) {
		// Stores the reference as given, with no null check and no propagateModified() call.
		this.address = _address;		
	}

	
	public String getCommunityName() {
		return communityName;
	}

	public TrapDestination(IDSObject parent) 
	{
		super(parent);
	}

	public Object clone()
	{
		TrapDestination copy = (TrapDestination)super.clone();
		// The address gets its own copy, so changing it on the clone does not affect the original.
		// This needs a non-null address.
		copy.address = (DMCommonIPAddressType)this.address.clone();
		return copy;
	}

	public boolean equals(Object toCompare)
	{
		if(toCompare==null || !(toCompare instanceof TrapDestination))
			return false;
		TrapDestination configCompare = (TrapDestination)toCompare;
		// Addresses are compared with sameAddress rather than equals, then port and community name
		// as exact text.
		if(!this.address.sameAddress(configCompare.address))
			return false;
		if(!this.port.equals(configCompare.port))
			return false;
		if(!this.communityName.equals(configCompare.communityName)) 
			return false;																																
		return true;
	}
	
	public int hashCode()
	{
		return getObjectKey().hashCode();
	}

	public String getObjectKey() 
	{
    	// The key is only the address text, so destinations with the same address share a key and
    	// hash even when port or community differ.
    	return this.address.toString();
	}
	
	public void resetModified() 
	{
		super.resetModified();
	}
	
	public void parse() throws Exception
	{
		// The map entry found at xPath gives the address from its value and a trapCommunication
		// struct that holds trap-port and trap-community-name.
		MapData.MapEntry mapEntry = (MapData.MapEntry)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot().findItem(xPath);
		address = new DMCommonIPAddressType( mapEntry.getValue() );
		StructData data = (StructData)mapEntry.findItem("trapCommunication");
		VariableItem item = (VariableItem)data.findItem( "trap-port" );
		port = item.getValue();
		item = (VariableItem)data.findItem( "trap-community-name" );
		communityName = item.getValue();
	}
	
	public void generateDelete() throws Exception
	{
		MapData.MapEntry mapEntry = (MapData.MapEntry)((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification").getWorkingRoot().findItem(xPath);
		MapData parentData = (MapData)mapEntry.getParent();
		parentData.isVisible(mapEntry );
	}
	
	public void generateDelta(IDSObject old) throws Exception
	{
		TrapDestination oldTrapDestination = (TrapDestination)old;
		// No change means no write. A null old copy fails equals() and takes the creation path.
		if(equals(oldTrapDestination))
			return;
		ConfigManager componentIdconf = ((com.cisco.idscommon.data.Sensor)getRoot()).getComponentIdconf("notification");
    	MapData.MapEntry mapEntry = null;
		// A new destination creates a map entry named by the address text and records its xPath on
		// this object, so later parse() or generateDelete() calls find it.
		if(null==oldTrapDestination)
		{
			TrapDestinationList list = (TrapDestinationList)getParent2();
			MapData mapData = (MapData)componentIdconf.getWorkingRoot().findItem("trap-destinations");
			mapEntry = (MapData.MapEntry)mapData.createItem(address.toString());
			mapData.isDeletable(mapEntry );
			xPath = mapEntry.getXPath();
		}
		else
		{
			// An existing destination reuses the old copy's xPath, so the entry is found under its
			// original key.
			xPath = oldTrapDestination.xPath;
			mapEntry = (MapData.MapEntry)componentIdconf.getWorkingRoot().findItem(xPath);
		}
		StructData data = (StructData)mapEntry.findItem("trapCommunication");
		VariableItem item = null;
		// A new entry gets both fields written; an existing one gets only the fields that differ
		// from the old copy.
		if(null==oldTrapDestination || !this.communityName.equals(oldTrapDestination.communityName))
		{
			item = (VariableItem)data.findItem( "trap-community-name" );
			item.setValue(this.communityName);
		}
		if(null==oldTrapDestination|| !this.port.equals(oldTrapDestination.port))
		{
			item = (VariableItem)data.findItem( "trap-port" );
			item.setValue(this.port);
		}		
	}
}
