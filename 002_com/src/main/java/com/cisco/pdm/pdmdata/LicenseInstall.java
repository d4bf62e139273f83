/*
 * Carries a permanent license install request for the REST API, serialized as just "kind" and
 * "installCode" because the inherited license fields are ignored. The no-argument constructor
 * snapshots the device's current license config. It is refused unless the device is an ASAv model
 * with feature 337 on. The JSON constructor builds the object from a request body and requires an
 * ASAv model. It runs "show license status" on the device, so construction blocks on the CLI and
 * can be interrupted. validateInstall then judges the request against the device state captured at
 * that moment.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({ "kind", "installCode"})
@JsonIgnoreProperties({"objectId", "selfLink", "contexts", "strongEncryption","mobileSP", "licenseServerURL", "featureTier", "throughput", "enablePermanentLicense", "permanentLicenseAction" })
public class LicenseInstall extends LicenseConfig{
	
	public static final String SHOW_LICENSE_STATUS_COMMAND = "show license status";
	String licenseStatus;
	boolean unregistered;
	private static final String INSTALL_ACTION = "install";
	
	public LicenseInstall() throws ResourceException2{
		if( !MainFrameController.currentDevice().isAsavModel() || !Firewall.getInstance().isFeatureEnabled(337)){
			throw new ResourceException2("This operation is not supported on this platform.");			
		}
		
		this.permanentLicense = getSystemConf().isPermanentLicense();
		this.installCode = getSystemConf().installCode;
	}

	@JsonCreator
	public LicenseInstall(@JsonProperty("installCode") String installCode) throws ValidationException, InterruptedException{
		if (!MainFrameController.currentDevice().isAsavModel()) {
			throw new ValidationException("INVALID-INPUT", null, "This operation is not supported on this platform.");
		}
		
		this.licenseStatus = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_LICENSE_STATUS_COMMAND);
		// Only this exact, case-sensitive text marks the device as unregistered; any other status
		// output leaves the flag false.
		if (this.licenseStatus.contains("Status: UNREGISTERED")) {
			unregistered = true;
		}
		
		permanentLicenseAction = INSTALL_ACTION;
		this.installCode = installCode;
	}
	
	private LicenseConfig getSystemConf() {
		return MainFrameController.currentDevice().getLicenseConfig();
	}
	
	/**
	 * LicenseInstall uses only kind & installCode based on rest api.
	 */
	@Override
	public ObjectType getKind() {
		return ObjectType.PLR_LICENSE_INSTALL;
	}
	
	@Override
	public String getDMObjectKeyForRestApi() {
		return "";
	}

	@Override
	@JsonProperty("kind")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getKindForRestApi() {
		// UNKNOWN yields null, which NON_NULL drops from the JSON. Implicit and interface-IP kinds
		// use the bare display name, and all other kinds get the "object#" prefix.
		if (getKind() == ObjectType.UNKNOWN) {
			return null;
		}
		if (getKind().isImplicit() || getKind().isInterfaceIp()) {
			return getKind().getDisplayName();
		}
		else {
			return "object#" + getKind().getDisplayName();
		}
	}
		
	@Override
	@SuppressWarnings("unused")
	@JsonProperty("kind")
	public void setKindForRestApi(String value) {
	}
	
	// Checks run in a fixed order: blank code, permanent license not enabled, device unregistered,
	// then a code longer than 256 characters. The first failure adds one error entry and returns
	// false. Example: a 300-character code on an enabled, registered device fails only the length
	// check.
	public boolean validateInstall(LicenseInstall existing, ErrorResponse errors, String objName,
                                   LicenseInstall previousState) {
		
		if(isEmptyString(this.installCode)|| this.installCode.trim().isEmpty()){
			errors.addErrorEntry("Error", "INVALID-INPUT", null, "Permanent license install code is required.");
			return false;
		}else{
			
			if (!getSystemConf().isPermanentLicense()) { 
				   errors.addErrorEntry("Error", "INVALID-INPUT", null, "ASAv platform permanent license reservation is not enabled."); 
				   return false; 
			}			 
			if (unregistered) {
				errors.addErrorEntry("Error", "INVALID-INPUT", null,
						"License can be install only when the universal reservation is in progress.");
				return false;
			}
			
			if(getInstallCode().length() > 256){
				errors.addErrorEntry("Error", "INVALID-INPUT", null, "Permanent license install code cannot contain more than 256 characters.");
				return false;
			}
			
			return true;
		}
		
		
	}
	
}
