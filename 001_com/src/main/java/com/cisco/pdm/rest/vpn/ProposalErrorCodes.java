/*
 * Collects error codes for IPsec and IKE proposal validation as string constants whose values
 * equal their names, covering priority and name edits, name length and uniqueness, protection of
 * default proposals, and encryption and integrity-hash checks. Ikev2Proposal passes the
 * DEFAULT_PROPOSAL texts as literals rather than through these constants.
 */
package com.cisco.pdm.rest.vpn;

public class ProposalErrorCodes {
    public static final String CANNOT_EDIT_PRIORITY = "CANNOT_EDIT_PRIORITY";
    public static final String INVALID_NAME_LENGTH = "INVALID_NAME_LENGTH";
    public static final String NAME_ALREADY_EXISTS = "NAME_ALREADY_EXISTS";
    public static final String DEFAULT_PROPOSAL_NOT_EDITABLE = "DEFAULT_PROPOSAL_NOT_EDITABLE";
    public static final String DEFAULT_PROPOSAL_NOT_DELETEABLE = "DEFAULT_PROPOSAL_NOT_DELETEABLE";
    public static final String CANNOT_EDIT_NAME = "CANNOT_EDIT_NAME";
    public static final String INVALID_ENCRYPTION = "INVALID_ENCRYPTION";
    public static final String NO_ENCRYPTION_SPECIFIED = "NO_ENCRYPTION_SPECIFIED";
    public static final String INCOMPATIBLE_ENCRYPTION_TYPES = "INCOMPATIBLE_ENCRYPTION_TYPES";
    public static final String INVALID_INTEGRITY_HASH = "INVALID_INTEGRITY_HASH";
    public static final String NO_INTEGRITY_HASH_SPECIFIED = "NO_INTEGRITY_HASH_SPECIFIED";
}
