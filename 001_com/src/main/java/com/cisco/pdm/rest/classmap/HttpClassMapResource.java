/*
 * Binds every inherited class-map operation to the "http" inspect protocol by overriding
 * getInspectProtocol.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.rest.apidoc.Api;

@Api(tags={"classmaps.json", "HTTPmatches.json"})
public class HttpClassMapResource extends ClassMapResource {
	private String protocol = "http";
	
	@Override
	protected String getInspectProtocol() {
		return protocol;
	}
}
