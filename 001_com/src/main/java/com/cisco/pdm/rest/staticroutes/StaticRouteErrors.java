/*
 * Defines the string error codes for static routes. Each value is the constant's name with the
 * STATIC-ROUTES- prefix and with hyphens in place of underscores; for example, INVALID_GATEWAY is
 * "STATIC-ROUTES-INVALID-GATEWAY".
 */
package com.cisco.pdm.rest.staticroutes;

/**
 * Holds only static String constants, with no state and no methods.
 */
public class StaticRouteErrors {

    /**
     * Changing one of these strings changes the code itself, while renaming a constant keeps the
     * same code.
     */
    public static final String INVALID_GATEWAY = "STATIC-ROUTES-INVALID-GATEWAY";

    public static final String INVALID_INTERFACE_NAME = "STATIC-ROUTES-INVALID-INTERFACE-NAME";

    public static final String INVALID_METRIC = "STATIC-ROUTES-INVALID-METRIC";

    public static final String INVALID_NETWORK = "STATIC-ROUTES-INVALID-NETWORK";

    public static final String INVALID_ROUTE = "STATIC-ROUTES-INVALID-ROUTE";

    public static final String INVALID_TYPE = "STATIC-ROUTES-INVALID-TYPE";

    public static final String INVALID_IP_ADDRESS = "STATIC-ROUTES-INVALID-IP-ADDRESS";

    /**
     * Track ids have two codes, one for an invalid id and one for a duplicate. SLA ids below
     * follow the same pattern.
     */
    public static final String INVALID_TRACK_ID = "STATIC-ROUTES-INVALID-TRACK-ID";

    public static final String DUP_TRACK_ID = "STATIC-ROUTES-DUP-TRACK-ID";

    public static final String INVALID_SLA_ID = "STATIC-ROUTES-INVALID-SLA-ID";

    public static final String DUP_SLA_ID = "STATIC-ROUTES-DUP-SLA-ID";

    public static final String INVALID_FREQ = "STATIC-ROUTES-INVALID-FREQ";

    public static final String INVALID_DATA_SIZE = "STATIC-ROUTES-INVALID-DATA-SIZE";

    public static final String INVALID_THRESHOLD = "STATIC-ROUTES-INVALID-THRESHOLD";

    public static final String INVALID_TOS = "STATIC-ROUTES-INVALID-TOS";

    public static final String INVALID_TIMEOUT = "STATIC-ROUTES-INVALID-TIMEOUT";

    public static final String INVALID_TRACK_IP = "STATIC-ROUTES-INVALID-TRACK-IP";

    public static final String INVALID_TUNNEL = "STATIC-ROUTES-INVALID-TUNNEL";

    public static final String INVALID_EQUAL_ROUTE = "STATIC-ROUTES-INVALID-EQUAL-ROUTE";

    /**
     * The three DUP codes here are separate values for duplicates by metric on an interface, by
     * network and metric, and by network alone.
     */
    public static final String DUP_METRIC_ON_INTF = "STATIC-ROUTES-DUP-METRIC-ON-INTF";

    public static final String DUP_ROUTE_ON_NETWORK_METRIC = "STATIC-ROUTES-DUP-ROUTE-ON-NETWORK-METRIC";

    public static final String DUP_ROUTE_ON_NETWORK = "STATIC-ROUTES-DUP-ROUTE-ON-NETWORK";

    public static final String INVALID_NUM_OF_PACKETS = "STATIC-ROUTES-INVALID-NUM-OF-PACKETS";

    /**
     * The last three codes cover tracked and tunneled routes: each kind not allowed, and both set
     * at once.
     */
    public static final String TUNNELED_NOT_ALLOWED = "STATIC-ROUTES-TUNNELED-NOT-ALLOWED";

    public static final String TRACKED_NOT_ALLOWED = "STATIC-ROUTES-TRACKED-NOT-ALLOWED";

    public static final String TRACKED_TUNNELED_BOTH_SET = "STATIC-ROUTES-TRACKED-TUNNELED-BOTH-SET";
}
