package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Client-role (and backup-role) shared license settings, the counterpart of SharedLicense for a
 * device that takes its licenses from a server (SharedLicenseConfig.createTypedCopy). The overrides
 * exist only to attach the JSON name to the inherited server address accessors.
 */
public class ClientSharedLicense extends SharedLicenseConfig {

	@Override
	@JsonProperty("serverAddress")
	public IpAddress getServerAddress() {
		return super.getServerAddress();
	}

	@Override
	@JsonProperty("serverAddress")
	public void setServerAddress(IpAddress address) {
		super.setServerAddress(address);
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.CLIENT_SHARED_LICENSE;
	}

}
