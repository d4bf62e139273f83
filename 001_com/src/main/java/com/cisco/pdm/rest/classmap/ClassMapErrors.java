/*
 * Holds the error-code strings that the class-map resources put into ErrorResponse entries, each
 * paired there with a field name and a message.
 */
package com.cisco.pdm.rest.classmap;

public class ClassMapErrors {
	public static final String ERR_INVALID_PROTOCOL = "CLASS-MAP-INVALID-PROTOCOL";
	public static final String ERR_DUPLICATE_MAP = "DUPLICATE-CLASS-MAP";
	public static final String ERR_MAP_NOT_FOUND = "CLASS-MAP-NOT-FOUND";
	public static final String ERR_MAP_NAME_NOT_EDITABLE = "MAP-NAME-NOT-EDITABLE";
	public static final String ERR_MAP_DELETE = "CLASS-MAP-DELETE";
	public static final String ERR_INVALID_MAP_NAME = "INVALID-CLASS-MAP-NAME";
	public static final String ERR_INVALID_MAP_DESCRIPTION = "INVALID-CLASS-MAP-DESCRIPTION";
	public static final String ERR_INCOMPATIBLE_MATCH="INCOMPATIBLE-MATCH-CRITERIA";
	/**
	 * Reported by ClassMapResource.validateOperation when a body's inspect type differs from the
	 * resource's protocol.
	 */
	public static final String ERR_INVALID_KIND = "CLASS-MAP-INVALID-KIND";
	
}
