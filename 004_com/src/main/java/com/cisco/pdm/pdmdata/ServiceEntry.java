package com.cisco.pdm.pdmdata;

/**
	The service entry object is effectively a struct that pairs a
	service, ICMP type or IP protocol name with its number.

	See ServiceNameTables.java for the tables built from these entries.
 */
public class ServiceEntry {
	public String name;
	/**
	 * Holds a port, ICMP type or protocol number; -1 marks the end-of-table entry in
	 * ServiceNameTables.
	 */
	public int port;
		
	public ServiceEntry( String name, int port ) {
		this.name = name;
		this.port = port;
	}
	
	// same entry, with the number given first
	public ServiceEntry( int port, String name ) {
		this( name, port );
	}
	
	public String getName() {
		return( this.name );
	}
	
	public int getPort() {
		return( this.port );
	}
};
