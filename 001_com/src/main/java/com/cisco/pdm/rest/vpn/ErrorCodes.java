/*
 * String constants for range error codes, each one holding exactly its own constant name as its
 * value.
 */
package com.cisco.pdm.rest.vpn;

public class ErrorCodes {
    public static final String COOKIE_CHALLENGE_OUT_OF_RANGE = "COOKIE_CHALLENGE_OUT_OF_RANGE";
    public static final String MAX_SAS_IN_NEGOTIATION_OUT_OF_RANGE = "MAX_SAS_IN_NEGOTIATION_OUT_OF_RANGE";
    public static final String MAX_SAS_OUT_OF_RANGE = "MAX_SAS_OUT_OF_RANGE";
}
