/*
 * Binds every inherited class-map operation to the "dns" inspect protocol by overriding
 * getInspectProtocol.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.rest.apidoc.Api;

@Api(tags={"classmaps.json", "DNSinspect.json"})
public class DnsClassMapResource extends ClassMapResource {
	private String protocol = "dns";
	
	@Override
	protected String getInspectProtocol() {
		return protocol;
	}
}
