/*
 * Models a permanent-license reservation action (request, cancel or return) for the REST API,
 * usable only on ASAv models. Jackson builds it through the String constructor. When feature 337
 * is enabled and the action is not request, that constructor reads the device's license status
 * over the CLI and records whether a universal reservation or a registration is in progress.
 * validateAction then checks the action against the current license configuration and those flags,
 * adding an error and returning false at the first failure. The no-argument constructor instead
 * copies the action from the device's current license configuration.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Serializes kind first, then permanentLicenseAction; the ignored names keep the inherited license
 * settings out of this action's JSON in both directions.
 */
@JsonPropertyOrder({ "kind", "permanentLicenseAction" })
@JsonIgnoreProperties({ "objectId", "selfLink", "contexts", "strongEncryption", "mobileSP", "licenseServerURL", "featureTier",
	"throughput", "enablePermanentLicense", "installCode" })
public class PermanentLicenseAction extends LicenseConfig {
	private static final String REQUEST_ACTION = "request";
	private static final String CANCEL_ACTION = "cancel";
	private static final String RETURN_ACTION = "return";
	private static final String SHOW_STATUS_COMMAND="show license status";
	
	// Set only by the JSON constructor, from the show license status output.
	boolean universalReservationInProgress;
	boolean registrationInProgress;
	String licenseStatus;
	
	// Null unless the status query ran; validateAction skips the membership check when it is null.
	List<String> allowedActions;
	
	// Throws ResourceException2 unless the device is an ASAv model with feature 337 enabled.
	public PermanentLicenseAction() throws ResourceException2 {
		if (MainFrameController.currentDevice().isAsavModel() && Firewall.getInstance().isFeatureEnabled(337)) {
	        this.permanentLicense = currentLicenseConfig().isPermanentLicense();
	        this.permanentLicenseAction = currentLicenseConfig().permanentLicenseAction;
		} else {
			throw new ResourceException2("This operation is not supported on this platform.");
		}
    }

    @JsonCreator
    public PermanentLicenseAction(@JsonProperty("permanentLicenseAction") String permanentLicenseAction) throws ValidationException, InterruptedException {
    	if (!MainFrameController.currentDevice().isAsavModel()) {
    		throw new ValidationException("INVALID-INPUT", null, "This operation is not supported on this platform.");
    	}
    	
		if (Firewall.getInstance().isFeatureEnabled(337)) {
			// A request in any letter case skips the status query, so allowedActions stays null
			// and no membership check follows.
			if (permanentLicenseAction != null && !REQUEST_ACTION.equalsIgnoreCase(permanentLicenseAction)) {
				allowedActions = new ArrayList<String>();
				allowedActions.add(REQUEST_ACTION);
				allowedActions.add(CANCEL_ACTION);
				allowedActions.add(RETURN_ACTION);
					
				licenseStatus = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_STATUS_COMMAND);
				// Both flags come from plain substring matches on the CLI output.
				if (licenseStatus.contains("UNIVERSAL RESERVATION IN PROGRESS")) {
					universalReservationInProgress = true;
				}
				if (licenseStatus.contains("REGISTRATION IN PROGRESS") ||
					licenseStatus.contains("Status: REGISTERED - UNIVERSAL LICENSE RESERVATION")) {
					registrationInProgress = true;
				}
			}
		}
    	this.permanentLicenseAction = permanentLicenseAction;
    }

	private LicenseConfig currentLicenseConfig() {
        return MainFrameController.currentDevice().getLicenseConfig();
    }

	/**
	 * Get the kind of data object model that is modeled with this class.
	 *
	 * @return the corresponding kind
	 */
	@Override
	public ObjectType getKind() {
		return ObjectType.PLR_LICENSE_ACTION;
	}

	@Override
	public String getDMObjectKeyForRestApi() {
		return "";
	}
	
	// UNKNOWN yields null, which NON_NULL omits from the JSON. Implicit and interface-IP kinds use
	// the bare display name; other kinds are prefixed, so display name X becomes object#X.
	@Override
	@JsonProperty("kind")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getKindForRestApi() {

		if (getKind() == ObjectType.UNKNOWN) {
			return null;
		}

		if (getKind().isImplicit() || getKind().isInterfaceIp()) {
			return getKind().getDisplayName();
		} else {
			return "object#" + getKind().getDisplayName();
		}
	}

	// Accepts an incoming kind and discards it, so clients may send kind without any effect.
	@Override
	@JsonProperty("kind")
	public void setKindForRestApi(String kind) {
	}

	// Checks run in order and stop at the first failure; parent, deviceId and newObject are not
	// read.
	public boolean validateAction(PermanentLicenseAction parent, ErrorResponse errors, String deviceId, PermanentLicenseAction newObject) {
		if (this.getPermanentLicenseAction() == null || this.getPermanentLicenseAction().isEmpty()) {
			errors.addMessage("Error", "INVALID-INPUT", null, "PermanentLicense action cannot be empty.");
			return false;
		}
		  
		if (!currentLicenseConfig().isPermanentLicense() && getPermanentLicenseAction() != null) {
			errors.addMessage("Error", "INVALID-INPUT", null, "ASAv platform permanent license reservation is not enabled.");
			return false;
		}
		
		// Membership is checked on the lowercased action, so 'Cancel' passes.
		if (allowedActions != null && !allowedActions.contains(getPermanentLicenseAction().toLowerCase())) {
			errors.addMessage("Error", "INVALID-INPUT", null, "PermanentLicense action must be one of 'request', 'cancel' and 'return'.");
			return false; 
		}
		  
		if (this.getPermanentLicenseAction() != null) {
			// cancel requires a universal reservation in progress and return requires a
			// registration in progress, as recorded by the constructor.
			if (CANCEL_ACTION.equals(this.getPermanentLicenseAction()) && !universalReservationInProgress) {
				errors.addMessage("Error", "INVALID-INPUT", null, "License can be cancelled only when the universal reservation is in progress.");  				
			    return false;
			}  else if (RETURN_ACTION.equals(this.getPermanentLicenseAction()) && !registrationInProgress) {
				errors.addMessage("Error", "INVALID-INPUT", null, "License can be returned only when the registration is in progress."); 			
			    return false;
			}
		}
		return true;
		
	}
}
