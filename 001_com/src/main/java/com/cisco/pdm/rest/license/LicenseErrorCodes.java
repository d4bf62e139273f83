/*
 * Holds the string error codes for license requests. Each value is its constant's name with
 * underscores turned into hyphens; for example, ACTIVATION_KEY_DUPLICATE is
 * "ACTIVATION-KEY-DUPLICATE".
 */
package com.cisco.pdm.rest.license;

/**
 * Only static constants are declared here; there is no instance state and no method.
 */
public class LicenseErrorCodes {

	// Shared Licensing Error Codes
	public static final String SHARED_LICENSE_SECRET_LENGTH = "SHARED-LICENSE-SECRET-LENGTH";
	public static final String SHARED_LICENSE_PORT_VALUE = "SHARED-LICENSE-PORT-VALUE";
	public static final String SHARED_LICENSE_CLIENT_ROLE = "SHARED-LICENSE-CLIENT-ROLE";
	public static final String SHARED_LICENSE_ROLE_NOT_CONFIGURED = "SHARED-LICENSE-ROLE-NOT-CONFIGURED";
	public static final String SHARED_LICENSE_REFRESH_INTERVAL = "SHARED-LICENSE-REFRESH-INTERVAL";
	public static final String SHARED_LICENSE_MISSING_BACKUP_ADDRESS = "SHARED-LICENSE-MISSING-BACKUP-ADDRESS";
	public static final String SHARED_LICENSE_MISSING_BACKUP_SERIAL = "SHARED-LICENSE-MISSING-BACKUP-SERIAL";
	public static final String SHARED_LICENSE_LICENSE_INTERFACES = "SHARED-LICENSE-LICENSE-INTERFACES";
	public static final String SHARED_LICENSE_SERIAL_LENGTH = "SHARED-LICENSE-SERIAL-LENGTH";
	
	/**
	 * The codes from here on are grouped by prefix, and the same naming rule holds for each of
	 * them.
	 */
	public static final String ACTIVATION_KEY_INVALID_FORMAT = "ACTIVATION-KEY-INVALID-FORMAT";
	public static final String ACTIVATION_KEY_RUNNING_FLASH = "ACTIVATION-KEY-RUNNING-FLASH";
	public static final String ACTIVATION_KEY_DUPLICATE = "ACTIVATION-KEY-DUPLICATE";
	
	public static final String ACTIVATION_LICENSE_DEVICE_ERROR = "ACTIVATION-LICENSE-DEVICE-ERROR";
	
	public static final String PERMANENT_LICENSE_UNSUPPORTED_OPERATION = "PERMANENT-LICENSE-UNSUPPORTED-OPERATION";

}
