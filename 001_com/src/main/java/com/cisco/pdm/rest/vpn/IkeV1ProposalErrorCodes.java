/*
 * Holds string error codes for IKEv1 proposal validation, each value equal to its constant's name.
 * Encryption, integrity hash, PRF hash and DH group each get both an invalid-value code and a
 * missing-value code, alongside codes for priority number, duplicate priority, incompatible
 * encryption types and lifetime.
 */
package com.cisco.pdm.rest.vpn;

public class IkeV1ProposalErrorCodes {

    public static final String INVALID_PRIORITY_NUMBER = "INVALID_PRIORITY_NUMBER";
    public static final String PRIORITY_NUMBER_ALREADY_EXISTS = "PRIORITY_NUMBER_ALREADY_EXISTS";
    public static final String INVALID_ENCRYPTION = "INVALID_ENCRYPTION";
    public static final String NO_ENCRYPTION_SPECIFIED = "NO_ENCRYPTION_SPECIFIED";
    public static final String INCOMPATIBLE_ENCRYPTION_TYPES = "INCOMPATIBLE_ENCRYPTION_TYPES";
    public static final String INVALID_INTEGRITY_HASH = "INVALID_INTEGRITY_HASH";
    public static final String NO_INTEGRITY_HASH_SPECIFIED = "NO_INTEGRITY_HASH_SPECIFIED";
    public static final String INVALID_PRF_HASH = "INVALID_PRF_HASH";
    public static final String NO_PRF_HASH_SPECIFIED = "NO_PRF_HASH_SPECIFIED";
    public static final String INVALID_DH_GROUP = "INVALID_DH_GROUP";
    public static final String NO_DH_GROUP_SPECIFIED = "NO_DH_GROUP_SPECIFIED";
    public static final String INVALID_LIFETIME = "INVALID_LIFETIME";

}
