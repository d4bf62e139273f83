/*
 * Holds string error codes for ISAKMP policy validation, each equal to its constant's name. They
 * cover priority number range and duplication, authentication, hash, DH group, lifetime, and
 * cipher validity and permission.
 */
package com.cisco.pdm.rest.vpn;

public class IsakmpPolicyErrorCodes {

    public static final String INVALID_PRIORITY_NUMBER = "INVALID_PRIORITY_NUMBER";
    public static final String POLICY_WITH_PRIORITY_NUMBER_ALREADY_EXISTS = "POLICY_WITH_PRIORITY_NUMBER_ALREADY_EXISTS";
    public static final String INVALID_AUTHENTICATION = "INVALID_AUTHENTICATION";
    public static final String INVALID_HASH = "INVALID_HASH";
    public static final String INVALID_DH_GROUP = "INVALID_DH_GROUP";
    public static final String INVALID_LIFETIME = "INVALID_LIFETIME";
    public static final String INVALID_ENCRYPTION_CIPHER = "INVALID_ENCRYPTION_CIPHER";
    public static final String CIPHER_NOT_ALLOWED = "CIPHER_NOT_ALLOWED";

}
