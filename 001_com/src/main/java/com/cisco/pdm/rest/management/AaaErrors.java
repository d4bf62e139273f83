package com.cisco.pdm.rest.management;

/**
 * error codes for AAA resources
 */
public class AaaErrors {

	// UNSUPPORTED_OPERATION - Unsupported operation.
	public static final String UNSUPPORTED_OPERATION = "AAA-UNSUPPORTED-OPERATION";

	// UNSUPPORTED_SERVER_GROUP - Unsupported server group.
	public static final String UNSUPPORTED_SERVER_GROUP = "AAA-UNSUPPORTED-SERVER-GROUP";

	// BAD_SERVER_GROUP - Invalid server group.
	public static final String BAD_SERVER_GROUP = "AAA-BAD-SERVER-GROUP";

	// MISSING_SERVER_GROUP - Server group required. Must specify a server group.
	public static final String MISSING_SERVER_GROUP = "AAA-MISSING-SERVER-GROUP";

	// BAD_STANDBY_SERVER_GROUP - Invalid standby server group.
	public static final String BAD_STANDBY_SERVER_GROUP = "AAA-BAD-STANDBY-SERVER-GROUP";

	// INVALID_MODE_ENABLE_SHELL - invalid combination of shell access and enable exec mode.
	public static final String INVALID_MODE_ENABLE_SHELL = "INVALID-MODE-ENABLE-SHELL";

	// COMMAND_PRIVILEGE_OUT_OF_RANGE - privilege level out of range
	public static final String COMMAND_PRIVILEGE_OUT_OF_RANGE = "COMMAND-PRIVILEGE-OUT-OF-RANGE";

}
