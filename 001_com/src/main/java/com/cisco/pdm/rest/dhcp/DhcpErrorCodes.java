/*
 * Holds the string constants used as error identifiers and messages for DHCP validation. The
 * earlier values are readable sentences, while the later ones are upper-case hyphenated codes.
 * DhcpRelayAgent writes several of the same values, such as "TRANSPARENT-MODE",
 * "INVALID-INTERFACE" and "Invalid", as inline literals instead of referring to these fields.
 * Editing a value here therefore does not change what that class reports, so both places must be
 * kept in step by hand.
 */
package com.cisco.pdm.rest.dhcp;

public class DhcpErrorCodes {
    public static final String INVALID = "Invalid";
    public static final String INVALID_LEASE_LENGTH = "Invalid lease length";
    public static final String INVALID_PING_TIMEOUT = "Invalid ping timeout"; 
    public static final String INVALID_DNS1 = "Invalid DNS 1 value"; 
    public static final String INVALID_DNS2 = "Invalid DNS 2 value"; 
    public static final String INVALID_WINS_IP1 = "Invalid WINS IP1 value"; 
    public static final String INVALID_WINS_IP2 = "Invalid WINS IP2 value"; 
    public static final String INVALID_DOMAIN_NAME = "Invalid domain name"; 
    public static final String INVALID_POOL_START = "Invalid pool start address"; 
    public static final String INVALID_POOL_END = "Invalid pool end address";
    public static final String AUTO_CONFIG_INTERFACE_DISABLED = "Auto-configuration interface is disabled"; 
    public static final String AUTO_CONFIG_INTERFACE = "Auto-configuration interface"; 
    public static final String INVALID_OPTIONS = "Invalid Options";
    public static final String DUPLICATE_SERVER = "Duplicate Server";
    /**
     * From here on the values are upper-case hyphenated codes rather than sentences, and they are
     * compared as exact strings wherever they are matched.
     */
    public static final String INVALID_INTERFACE_NAME_CODE = "INVALID-INTERFACE-NAME";
    public static final String TRANSPARENT_MODE = "TRANSPARENT-MODE";
    public static final String INVALID_IPV6 = "INVALID-IPv6";
    public static final String INVALID_TIMEOUT = "INVALID-TIMEOUT";
    public static final String INVALID_INTERFACE = "INVALID-INTERFACE";
    public static final String INVALID_SERVERS = "INVALID-SERVERS";
    public static final String INVALID_IP = "INVALID-IP";
    public static final String DUPLICATE = "DUPLICATE";
}
