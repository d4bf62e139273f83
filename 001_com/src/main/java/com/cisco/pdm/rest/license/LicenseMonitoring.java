package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * License monitoring state: parses the license output into a list of
 * entitlements, each described by a {@link LicenseEntitlement}.
 */
@JsonIgnoreProperties(value= {"maxVCPU"})
public class LicenseMonitoring extends LicenseStatusBase {

    /**
     * This is the only constructor of this class.
     * @throws InterruptedException
     */
    public LicenseMonitoring() throws InterruptedException {
		// normalize fills the static LicenseStatusBase.entitlements, so a new instance replaces
		// the entries that earlier instances return.
		parser = new LicenseEntitlement();
		parser.normalize(showLicenseOutput);
    }
    
	/**
	 * A single entitlement, which also exposes its handle and request status.
	 */

	public static class LicenseEntitlement extends LicenseParser {

		/**
		 * handle defaults to null, so NON_NULL drops it from the JSON when the output had no
		 * Handle line.
		 */
		@JsonProperty("handle")
		@JsonInclude(JsonInclude.Include.NON_NULL)	
		public String getHandle() {
			return handle;
		}
				
		@JsonProperty("requestStatus")	
		public String getRequestStatus() {
			return requestStatus;
		}
	}
	
	// This returns the shared static list, not a per-instance copy.
	@JsonProperty("entitlement")
	public List<LicenseEntitlement> getEntitlements() {
		return entitlements;
	}
	
		
	/** @inheritDoc */
	@Override
	public ObjectType getKind() {
		return ObjectType.SSP_MONITORING_SMART_LICENSEING;
	}	
}
