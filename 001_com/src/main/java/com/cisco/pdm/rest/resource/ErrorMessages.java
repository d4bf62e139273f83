/*
 * Holds error codes that resources add to an ErrorResponse when a request cannot be served.
 */
package com.cisco.pdm.rest.resource;

public class ErrorMessages {
    public static final String SYSTEM_CONTEXT_NOT_SUPPORTED = "NOT_SUPPORTED_IN_SYSTEM_CONTEXT";
    public static final String METRIC_NOT_SUPPORTED = "MONITORING_METRIC_NOT_SUPPORTED";
}
