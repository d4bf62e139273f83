/*
 * Lists three states an endpoint item can take: enabled, disabled, absent.
 */
package com.cisco.pdm.accesspolicy.endpoint;

public enum EndpointState {
	ENABLED,
	DISABLED,
	ABSENT
}
