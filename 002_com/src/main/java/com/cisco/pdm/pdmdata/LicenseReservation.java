/*
 * Models the permanent license reservation page for the REST layer. Both constructors first call
 * checkSupported, so no object is built unless the current device is an ASAv model and passes the
 * feature check. The no-arg constructor copies the permanent-license flag from the current
 * device's license config. The JSON constructor takes the requested flag and runs "show license
 * status" to detect a Smart License registration, which checkUpdate then uses to reject enabling
 * reservation.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The content of the license reservation page
 */

@JsonPropertyOrder({ "kind", "enablePermanentLicense" })
@JsonIgnoreProperties({ "objectId", "selfLink", "contexts", "strongEncryption", "mobileSP", "licenseServerURL", "featureTier", "throughput", "permanentLicenseAction", "installCode" })
public class LicenseReservation extends LicenseConfig {

	public final static String SHOW_LICENSE_STATUS = "show license status";
	// Raw CLI output, filled only by the JSON constructor and null otherwise.
	String licenseStatus;
	boolean smartRegistered;
	boolean permanentLicenseEnabled;

	/**
	 * Constructor
	 * 
	 * @throws ResourceException2
	 */
	public LicenseReservation() throws ResourceException2 {

		checkSupported();
		// smartRegistered stays false here, so checkUpdate on an instance built this way returns
		// true.
		permanentLicense = getSystemConf().isPermanentLicense();
	}

	private LicenseConfig getSystemConf() {
		return MainFrameController.currentDevice().getLicenseConfig();

	}

	/**
	 * JSON constructor used to populate fields
	 * 
	 * @throws InterruptedException
	 */
	@JsonCreator
	public LicenseReservation(@JsonProperty("enablePermanentLicense") boolean permanentLicense) throws ResourceException2, InterruptedException {

		checkSupported();
		licenseStatus = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_LICENSE_STATUS);
		// Registered counts only when reservation is not already on, e.g. output holding both
		// "Status: REGISTERED" and "License Reservation is ENABLED" leaves smartRegistered false.
		if (licenseStatus.contains("Status: REGISTERED") && !licenseStatus.contains("License Reservation is ENABLED")) {
			smartRegistered = true;
		}
		this.permanentLicense = permanentLicense;
	}

	public void checkSupported() throws ResourceException2 {

		// Each failed check throws ResourceException2 with a message meant for the user, so no
		// object is built.
		if (!MainFrameController.currentDevice().isAsavModel()) {
			throw new ResourceException2("This operation is not supported on this platform.");
		}

		if (!MainFrameController.currentDevice().isFeatureEnabled(337)) {
			throw new ResourceException2("Permanent License Reservation is not supported with this ASAv version");

		}

	}

	@Override
	public ObjectType getKind() {

		return ObjectType.PLR_LICENSE;
	}

	@Override
	public String getDMObjectKeyForRestApi() {
		return "";
	}

	@JsonProperty(value = "kind")
	@Override
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getKindForRestApi() {

		if (getKind() == ObjectType.UNKNOWN) {
			return null;
		}
		// Implicit and interface-IP kinds go out as the bare display name; every other kind gets
		// the "object#" prefix.
		if (getKind().isImplicit() || getKind().isInterfaceIp()) {
			return getKind().getDisplayName();
		} else {
			return "object#" + getKind().getDisplayName();
		}
	}

	// The body is empty, so a kind sent in JSON is accepted but ignored, and getKind alone fixes
	// the kind.
	@Override
	@JsonProperty(value = "kind")
	public void setKindForRestApi(String kind) {
	}

	/**
	 * Checks whether the requested change can be applied.
	 * 
	 * @return = true if the change is allowed, false otherwise
	 */
	public boolean checkUpdate(LicenseReservation fromObject, ErrorResponse errors, String appUrl, LicenseReservation originalObject) {
		// The request is refused only when the device is Smart registered and the request asks to
		// enable permanent reservation.
		if (smartRegistered && permanentLicense) {
			errors.addErrorEntry("Error", "INVALID-INPUT", null, "To enable permanent license reservation, deregister the current Smart License first.");
			return false;
		}
		return true;
	}
}
