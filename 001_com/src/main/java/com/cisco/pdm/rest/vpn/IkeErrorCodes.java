/*
 * Collects IKE validation error codes as string constants whose values equal their names, grouped
 * by topic: TCP port lists, NAT keep-alive range, identity, and key ID. Because each value is its
 * own name, a code can be compared or logged as-is without a lookup table.
 */
package com.cisco.pdm.rest.vpn;

public class IkeErrorCodes {
    public static final String INVALID_NUMBER_OF_TCP_PORTS =  "INVALID_NUMBER_OF_TCP_PORTS";
    public static final String INVALID_TCP_PORT_FORMAT =  "INVALID_TCP_PORT_FORMAT";
    public static final String TCP_PORT_OUT_OF_RANGE = "TCP_PORT_OUT_OF_RANGE";
    public static final String DUPLICATE_TCP_PORTS = "DUPLICATE_TCP_PORTS";
    public static final String TCP_NOT_ENABLED = "TCP_NOT_ENABLED";

    public static final String NAT_KEEP_ALIVE_OUT_OF_RANGE = "NAT_KEEP_ALIVE_OUT_OF_RANGE";

    public static final String INVALID_IDENTITY = "INVALID_IDENTITY";

    public static final String KEY_ID_OUT_OF_RANGE = "KEY_ID_OUT_OF_RANGE";
    public static final String KEY_ID_NOT_ENABLED = "KEY_ID_NOT_ENABLED";
    public static final String KEY_ID_CANNOT_BE_EMPTY = "KEY_ID_CANNOT_BE_EMPTY";

}
