/*
 * Binds every inherited class-map operation to the "gtp" inspect protocol by overriding
 * getInspectProtocol.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.rest.apidoc.Api;

@Api(tags = { "classmaps.json", "gtp_options.json" })
public class GtpClassMapResource extends ClassMapResource {
	private String protocol = "gtp";

	@Override
	protected String getInspectProtocol() {
		return protocol;
	}
}
