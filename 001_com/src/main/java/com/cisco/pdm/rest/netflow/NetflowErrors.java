package com.cisco.pdm.rest.netflow;

/**
 * Message texts for Netflow validation errors. These are readable sentences, not hyphenated codes.
 * UPDATE_INTERVAL_TOO_SHORT states the rule that the update interval must exceed the flow create
 * delay by at least 5 seconds; for example, a delay of 10 requires an interval of at least 15.
 */
public class NetflowErrors {

	/*
	 * Invalid value for template timeout rate.
	 */
	public static final String INVALID_TEMPLATE_TIMEOUT_RATE = "Invalid template timeout rate";
	/*
	 * Invalid flow update interval.
	 */
	public static final String INVALID_FLOW_UPDATE_INTERVAL = "Invalid flow update interval";
	/*
	 * Invalid flow create delay value.
	 */
	public static final String INVALID_FLOW_CREATE_DELAY = "Invalid flow create delay";
	/*
	 * Maximum number of Netflow collectors reached.
	 */
	public static final String MAX_COLLECTOR_COUNT_REACHED = "Reached maximum collector count";
	/*
	 * Collector already exists.
	 */
	public static final String COLLECTOR_EXISTS = "Collector exists";
	/*
	 * Netflow collector IP is not valid
	 */
	public static final String INVALID_IP = "Invalid IP";
	/*
	 * Netflow collector port number is not valid.
	 */
	public static final String INVALID_UDP_PORT = "Invalid UDP port";
	/*
	 * Netflow collector interface is not valid.
	 */
	public static final String INVALID_INTERFACE = "Invalid interface";

	/**
	 * UPDATE_INTERVAL_TOO_SHORT: The update interval should be at least 5 seconds longer than the flow creation delay
	 * interval.
	 */
	public static final String UPDATE_INTERVAL_TOO_SHORT = "The update interval should be at least 5 seconds longer than the flow creation delay interval";

}
