/*
 * Holds a name together with an IpAddress and a MacAddress in final fields, set once by the
 * package-private constructor and returned by plain getters.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.IpAddress;

class NamedValueHolder{
	
	private final String name;
	private final  IpAddress profile;
	private final  MacAddress settings;
	
	NamedValueHolder(String id, IpAddress profile,  MacAddress settings){
		this.name=id;
		this.profile=profile;
		this.settings=settings;
	}

	public String getName() {
		return name;
	}

	public IpAddress getProfile() {
		return profile;
	}

	public MacAddress getSettings() {
		return settings;
	}

}
