/*
 * Holds string error codes for IKEv1 validation failures. Each constant's value equals its own
 * name, so the text seen in an error entry maps straight back to the constant. The codes cover
 * priority range, peer addresses, peer counts and duplicates, Diffie-Hellman group choice and
 * support, SA lifetime and volume limits, DF policy, TFC packet burst, payload and timeout,
 * connection type, pre-shared key length, trustpoint certificate, and phase 1 mode and group. The
 * class has only constants, with no state or methods.
 */
package com.cisco.pdm.rest.vpn;

public class IkeV1ErrorCodes {

    public static final String PRIORITY_OUT_OF_RANGE = "PRIORITY_OUT_OF_RANGE";
    public static final String INVALID_PEER_IP_ADDRESS = "INVALID_PEER_IP_ADDRESS";
    public static final String INVALID_NUMBER_OF_PEERS = "INVALID_NUMBER_OF_PEERS";
    public static final String INVALID_DH_GROUP = "INVALID_DH_GROUP";
    public static final String DH_GROUP_IS_NOT_SUPPORTED_BY_IKE_V1_PROPOSALS = "DH_GROUP_IS_NOT_SUPPORTED_BY_IKE_V1_PROPOSALS";
    public static final String SALIFETIME_OUT_OF_RANGE = "SALIFETIME_OUT_OF_RANGE";
    public static final String SAVOLUME_OUT_OF_RANGE = "SAVOLUME_OUT_OF_RANGE";
    public static final String SAVOLUME_UNLIMITED_NOT_AVAILABLE = "SAVOLUME_UNLIMITED_NOT_AVAILABLE";
    public static final String INVALID_DF_POLICY = "INVALID_DF_POLICY";
    public static final String TFC_PACKETS_BURST_OF_RANGE = "TFC_PACKETS_BURST_OF_RANGE";
    public static final String TFC_PACKETS_PAYLOAD_OF_RANGE = "TFC_PACKETS_PAYLOAD_OF_RANGE";
    public static final String TFC_PACKETS_TIMEOUT_OF_RANGE = "TFC_PACKETS_TIMEOUT_OF_RANGE";
    public static final String INVALID_CONNECTION_TYPE = "INVALID_CONNECTION_TYPE";
    public static final String MAX_NUMBER_OF_PEERS_REACHED = "MAX_NUMBER_OF_PEERS_REACHED";
    public static final String ANSWER_ONLY_CANNOT_HAVE_MULTIPLE_PEERS = "ANSWER_ONLY_CANNOT_HAVE_MULTIPLE_PEERS";
    public static final String DUPLICATE_PEER = "DUPLICATE_PEER";
    public static final String MIXED_PEER_IP_ADDRESS_TYPES = "MIXED_PEER_IP_ADDRESS_TYPES";
    public static final String PRE_SHARED_KEY_LENGTH_EXCEEDED = "PRE_SHARED_KEY_LENGTH_EXCEEDED";
    public static final String INVALID_TRUSTPOINT_CERTIFICATE = "INVALID_TRUSTPOINT_CERTIFICATE";
    public static final String INVALID_PHASE1_MODE = "INVALID_PHASE1_MODE";
    public static final String INVALID_PHASE1_GROUP = "INVALID_PHASE1_GROUP";

}
