/*
 * Exposes the shared-license server settings to JSON under the REST field names
 * refreshIntervalSeconds, backupSerial, failoverBackupSerial and licenseInterfaces. The accessor
 * overrides only delegate to the inherited ones. isFieldAllowed checks the whole object and
 * records each problem in the given ErrorResponse under a message key and a field name, then
 * returns whether the response is still valid. getKind tags the object as SERVER_SHARED_LICENSE.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class SharedLicense extends SharedLicenseConfig {

	/**
	 * Bean validation limits the interval to 10 through 300 seconds; isFieldAllowed repeats the
	 * same range check by hand.
	 */
	@Override
	@JsonProperty("refreshIntervalSeconds")
	@Min(value=10, message="SHARED-LICENSE-REFRESH-INTERVAL")
	@Max(value=300, message="SHARED-LICENSE-REFRESH-INTERVAL")
	public int getRefreshInterval() {
		return super.getRefreshInterval();
	}

	@Override
	@JsonProperty("refreshIntervalSeconds")
	public void setRefreshInterval(int interval) {
		super.setRefreshInterval(interval);
	}

	@Override
	@JsonProperty("backupSerial")
	public String getBackupSerial() {
		return super.getBackupSerial();
	}

	@Override
	@JsonProperty("backupSerial")
	public void setBackupSerial(String backupSerial) {
		super.setBackupSerial(backupSerial);
	}

	@Override
	@JsonProperty("failoverBackupSerial")
	public String getFailoverBackupSerial() {
		return super.getFailoverBackupSerial();
	}

	@Override
	@JsonProperty("failoverBackupSerial")
	public void setFailoverBackupSerial(String failoverBackupSerial) {
		super.setFailoverBackupSerial(failoverBackupSerial);
	}

	/**
	 * required=true makes licenseInterfaces mandatory in the JSON, and the ContentCodec annotation
	 * tags the set's members with ObjectType.INTERFACE.
	 */
	@Override
	@JsonProperty(value="licenseInterfaces", required=true)
	@ContentCodec (kind=ObjectType.INTERFACE)
	public HashSet<ConfigObject> getEnabledServerObjects() {
		return super.getEnabledServerObjects();
	}

	@Override
	@JsonProperty(value="licenseInterfaces", required=true)
	public void setEnabledServerObjects(HashSet<ConfigObject> enabledServerObjects) {
		super.setEnabledServerObjects(enabledServerObjects);
	}

	@Override
	public boolean isFieldAllowed(ErrorResponse errors, String userName) {
		// A range failure returns at once, so no other check runs. For example, an interval of 5
		// or 301 records only the interval error.
		if(getRefreshInterval() < 10 || getRefreshInterval() > 300) {
			errors.addErrorEntry("Error", "SHARED-LICENSE-REFRESH-INTERVAL", "refreshIntervalSeconds", null);
			return errors.isValid();
		}

		
		// The remaining checks apply only when the current device's client settings are in
		// LicenseMode.SERVER. Any other mode records a role error with no field and stops.
		if(MainFrameController.currentDevice().getWebVpnConfig().getClientSettings().getLicenseMode() != LicenseMode.SERVER) {
			errors.addErrorEntry("Error", "SHARED-LICENSE-ROLE-NOT-CONFIGURED", null, null);
			return errors.isValid();
		}
	
		//----- check secret
		validateSecret(errors);
		
		//----- check enabledServers
		if(getEnabledServers().size() == 0) {
			// An empty interface set is an error, but the checks that follow still run.
			errors.addErrorEntry("Error", "SHARED-LICENSE-LICENSE-INTERFACES", "licenseInterfaces", null);
		}
		
		// The backup address and backup serial must be given together. An address with an empty
		// serial, or a serial with no address, each records one error naming the missing field.
		if(getBackupAddress() != null && getBackupSerial().length() == 0) {
			errors.addErrorEntry("Error", "SHARED-LICENSE-MISSING-BACKUP-SERIAL", "backupSerial", null);
		} else if(getBackupAddress() == null && getBackupSerial().length() > 0) {
			errors.addErrorEntry("Error", "SHARED-LICENSE-MISSING-BACKUP-ADDRESS", "backupAddress", null);
		}
			
		//----- check backup serial
		if(getBackupSerial().length() > SharedLicenseConfig.DEFAULT_CHECK_INTERVAL) { 
			errors.addErrorEntry("Error", "SHARED-LICENSE-SERIAL-LENGTH", "backupSerial", null);
		}

		if(getFailoverBackupSerial().length() > SharedLicenseConfig.DEFAULT_CHECK_INTERVAL) { 
			errors.addErrorEntry("Error", "SHARED-LICENSE-SERIAL-LENGTH", "failoverBackupSerial", null);
		}
		
		// Unlike the early exits, every check from the secret onward runs, so a single call can
		// collect several errors.
		return errors.isValid();
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.SERVER_SHARED_LICENSE;
	}

}
