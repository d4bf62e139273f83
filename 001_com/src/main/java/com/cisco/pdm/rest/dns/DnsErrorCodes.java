/*
 * Holds string error codes that go into ErrorResponse messages as the code argument, as
 * DnsServerGroupResource.delete does with INVALID. Each constant's value is its name with
 * underscores turned into hyphens.
 */
package com.cisco.pdm.rest.dns;

/**
 * The values are sent back inside error messages, so renaming a constant only changes code, but
 * changing one of its strings changes what callers of the REST API receive.
 */
public class DnsErrorCodes {
    
    public static final String INVALID = "INVALID";
    public static final String INVALID_METHOD = "INVALID-METHOD";
    public static final String INVALID_INTERFACE = "INVALID-INTERFACE";
    
    public static final String INVALID_HOSTNAME = "INVALID-HOSTNAME";
    public static final String INVALID_DAYS = "INVALID-DAYS";
    public static final String INVALID_HOURS = "INVALID-HOURS";
    public static final String INVALID_MINUTES = "INVALID-MINUTES";
    public static final String INVALID_SECONDS = "INVALID-SECONDS";
    
    public static final String INVALID_NAME = "INVALID-NAME";
    public static final String INVALID_DNS_SERVERS = "INVALID-DNS-SERVERS";
    public static final String INVALID_TIMEOUT = "INVALID-TIMEOUT";
    public static final String INVALID_RETRIES = "INVALID-RETRIES";
    public static final String INVALID_POLLTIMER = "INVALID-POLLTIMER";
    public static final String INVALID_IP = "INVALID-IP";
    
    public static final String INVALID_DOMAIN_NAME = "INVALID-DOMAIN-NAME";
    
    public static final String INVALID_EXPIRE_ENTRY_TIMER = "INVALID-EXPIRE-ENTRY-TIMER";
    
    public static final String INVALID_NOT_ACTIVE = "INVALID-NOT-ACTIVE";
    public static final String INVALID_DUPLICATE = "INVALID-DUPLICATE";
    public static final String TRANSPARENT_MODE = "TRANSPARENT-MODE";
}
