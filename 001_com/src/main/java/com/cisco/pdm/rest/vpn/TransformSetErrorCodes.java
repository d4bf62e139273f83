/*
 * Holds string error codes for transform set validation, each equal to its constant's name. They
 * cover name rules, mode, ESP authentication and cipher (including a license check), default sets
 * that cannot be edited or deleted, and sets still used by a crypto map.
 */
package com.cisco.pdm.rest.vpn;

public class TransformSetErrorCodes {
    public static final String INVALID_NAME = "INVALID_NAME";
    public static final String NAME_ALREADY_EXISTS = "NAME_ALREADY_EXISTS";
    public static final String NAME_TOO_LONG = "NAME_TOO_LONG";
    public static final String NAME_CANNOT_CONTAIN_SPACES = "NAME_CANNOT_CONTAIN_SPACES";
    public static final String INVALID_MODE = "INVALID_MODE";
    public static final String INVALID_ESP_AUTHENTICATION = "INVALID_ESP_AUTHENTICATION";
    public static final String INVALID_ESP_CIPHER = "INVALID_ESP_CIPHER";
    public static final String INVALID_ESP_CIPHER_LICENSE = "INVALID_ESP_CIPHER_LICENSE";
    /**
     * IkeV1ProposalResource passes these two texts as string literals rather than through these
     * constants, so each literal and its constant must stay equal for the codes to match.
     */
    public static final String DEFAULT_TRANSFORM_SET_NOT_EDITABLE = "DEFAULT_TRANSFORM_SET_NOT_EDITABLE";
    public static final String DEFAULT_TRANFORM_SET_NOT_DELETEABLE = "DEFAULT_TRANFORM_SET_NOT_DELETEABLE";
    public static final String TRANSFORM_SET_USED_BY_CRYPTO_MAP = "TRANSFORM_SET_USED_BY_CRYPTO_MAP";
}
