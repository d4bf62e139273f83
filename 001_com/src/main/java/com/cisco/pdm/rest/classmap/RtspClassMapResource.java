/*
 * Binds every inherited class-map operation to the "rtsp" inspect protocol by overriding
 * getInspectProtocol.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.rest.apidoc.Api;

@Api(tags={"RTSPinspect.json"})
public class RtspClassMapResource extends ClassMapResource {
	private String protocol = "rtsp";
	
	@Override
	protected String getInspectProtocol() {
		return protocol;
	}
}
