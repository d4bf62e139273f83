/*
 * Fixed error-code strings for license validation failures, covering shared-license settings,
 * activation keys and permanent license operations. Each value is its constant's name with hyphens
 * in place of underscores, so changing a value changes the code text everywhere the constant is
 * used.
 */
package com.cisco.pdm.rest.license;

public class LicenseErrorCodes {

    /**
     * The shared-license codes name the setting that failed, such as the secret length, port,
     * role, refresh interval, backup address or serial, or interfaces.
     */
    public final static String SHARED_LICENSE_SECRET_LENGTH = "SHARED-LICENSE-SECRET-LENGTH";
    public final static String SHARED_LICENSE_PORT_VALUE = "SHARED-LICENSE-PORT-VALUE";
    public final static String SHARED_LICENSE_CLIENT_ROLE = "SHARED-LICENSE-CLIENT-ROLE";
    public final static String SHARED_LICENSE_ROLE_NOT_CONFIGURED = "SHARED-LICENSE-ROLE-NOT-CONFIGURED";
    public final static String SHARED_LICENSE_REFRESH_INTERVAL = "SHARED-LICENSE-REFRESH-INTERVAL";
    public final static String SHARED_LICENSE_MISSING_BACKUP_ADDRESS = "SHARED-LICENSE-MISSING-BACKUP-ADDRESS";
    public final static String SHARED_LICENSE_MISSING_BACKUP_SERIAL = "SHARED-LICENSE-MISSING-BACKUP-SERIAL";
    public final static String SHARED_LICENSE_LICENSE_INTERFACES = "SHARED-LICENSE-LICENSE-INTERFACES";
    public final static String SHARED_LICENSE_SERIAL_LENGTH = "SHARED-LICENSE-SERIAL-LENGTH";
    /**
     * The activation codes cover the key format, running flash, duplicate keys and device errors.
     */
    public final static String ACTIVATION_KEY_INVALID_FORMAT = "ACTIVATION-KEY-INVALID-FORMAT";
    public final static String ACTIVATION_KEY_RUNNING_FLASH = "ACTIVATION-KEY-RUNNING-FLASH";
    public final static String ACTIVATION_KEY_DUPLICATE = "ACTIVATION-KEY-DUPLICATE";
    public final static String ACTIVATION_LICENSE_DEVICE_ERROR = "ACTIVATION-LICENSE-DEVICE-ERROR";
    public final static String PERMANENT_LICENSE_UNSUPPORTED_OPERATION = "PERMANENT-LICENSE-UNSUPPORTED-OPERATION";
}
