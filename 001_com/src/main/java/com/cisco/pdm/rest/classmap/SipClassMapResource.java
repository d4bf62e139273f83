/*
 * Binds every inherited class-map operation to the "sip" inspect protocol by overriding
 * getInspectProtocol.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.rest.apidoc.Api;

@Api(tags={"SIPmatches.json"})
public class SipClassMapResource extends ClassMapResource  {
	private String protocol = "sip";
	
	@Override
	protected String getInspectProtocol() {
		return protocol;
	}
}
