/*
 * Extends SmartLicenseInfo for SSP monitoring. It parses the "show license all" output again with
 * an Entitlement parser and exposes a handle and request status for each entitlement. The maxVCPU
 * property is excluded from JSON.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties({"maxVCPU"})
public class SmartLicenseDetails extends SmartLicenseInfo
{
	public static class Entitlement extends LicenseEntry
	{
		@JsonProperty("handle")
		@JsonInclude(JsonInclude.Include.NON_NULL)
		public String getHandle()
		{
			return this.handle;
		}

		@JsonProperty("requestStatus")
		public String getRequestStatus()
		{
			return this.status;
		}
	}

	@Override
	public ObjectKind getKind()
	{
		return ObjectKind.SSP_MONITORING_SMART_LICENSEING;
	}

	public SmartLicenseDetails() throws InterruptedException 
	{
		// Runs after the superclass constructor has fetched licenseAllOutput and parsed it once.
		// The entitlements list it exposes is static, so all instances share it.
		this.parser = new Entitlement(); 
		this.parser.normalizeAndParse(licenseAllOutput);
	}

	@JsonProperty("entitlement")
	public List<Entitlement> getEntitlements()
	{
		return entitlements;
	}

}
