/*
 * Binds every inherited class-map operation to the "ftp" inspect protocol by overriding
 * getInspectProtocol.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.rest.apidoc.Api;

@Api(tags={"FTPinspect.json"})
public class FtpClassMapResource extends ClassMapResource {
	private String protocol = "ftp";
	
	@Override
	protected String getInspectProtocol() {
		return protocol;
	}
}
