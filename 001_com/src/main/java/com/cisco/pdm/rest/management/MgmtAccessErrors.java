package com.cisco.pdm.rest.management;

/**
 * Error codes for management access validation. Each value is "MGMT-ACCESS-" followed by the
 * hyphenated constant name, e.g. PORT_RANGE is "MGMT-ACCESS-PORT-RANGE".
 */
public class MgmtAccessErrors {

	/*
	 * Not a valid type
	 */
	public static final String INVALID_TYPE = "MGMT-ACCESS-INVALID-TYPE";

	/*
	 * The port is out of range
	 */
	public static final String PORT_RANGE = "MGMT-ACCESS-PORT-RANGE";

	/*
	 * The HTTP idle timeout is not valid
	 */
	public static final String HTTP_IDLE_TIMEOUT = "MGMT-ACCESS-HTTP-IDLE-TIMEOUT";

	/*
	 * The telnet timeout is not valid
	 */
	public static final String TELNET_TIMEOUT = "MGMT-ACCESS-TELNET-TIMEOUT";

	/*
	 * The SSH timeout is not valid.
	 */
	public static final String SSH_TIMEOUT = "MGMT-ACCESS-SSH-TIMEOUT";

	public static final String DISABLE_HTTP = "MGMT-ACCESS-DISABLE-HTTP";

	public static final String CHANGE_PORT = "MGMT-ACCESS-CHANGE-PORT";

	/*
	 * WebVPN is configured on the HTTPS management port.
	 */
	public static final String WEBVPN_PORT_CONFLICT = "MGMT-ACCESS-WEBVPN-PORT-CONFLICT";

	/*
	 * HTTP session timeout is not valid.
	 */
	public static final String HTTP_SESSION_TIMEOUT = "MGMT-ACCESS-HTTP-SESSION-TIMEOUT";

	/*
	 * Duplicated host configuration.
	 */
	public static final String DUPLICATE_HOST = "MGMT-ACCESS-DUPLICATE-HOST";

	/*
	 * SSH version is not supported.
	 */
	public static final String SSH_VERSION = "MGMT-ACCESS-SSH-VERSION";

}
