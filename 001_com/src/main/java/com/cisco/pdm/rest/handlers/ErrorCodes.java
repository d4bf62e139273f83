/*
 * Holds the string codes that the REST handlers in this package pass to
 * ErrorResponse.addErrorEntry or DuplicateException, so a client can tell failure kinds apart by a
 * fixed token instead of by message text; ExtendedAceResource, NetworkServiceGroupResource and
 * RegExClassResource each use some of them.
 */
package com.cisco.pdm.rest.handlers;

public class ErrorCodes
{
	public static final String OBJECT_USED = "OBJECT-USED";
	public static final String MIXED_ACE_ACTIONS = "MIXED-ACE-ACTIONS";
	public static final String NAME_NOT_EMPTY = "NAME-NOT_EMPTY";
	public static final String NAME_WITH_SPACES = "NAME-WITH-SPACES";
	public static final String INVALID_REGULAR_EXPRESSION = "INVALID-REGULAR-EXPRESSION";
	public static final String INVALID_REGULAR_EXPRESSION_NAME = "INVALID-REGULAR-EXPRESSION-NAME";
	public static final String DUPLICATE_REGULAR_EXPRESSION_NAME = "DUPLICATE-REGULAR-EXPRESSION-NAME";
	public static final String DUPLICATE_REGULAR_EXPRESSION_CLASS_NAME = "DUPLICATE-REGULAR-EXPRESSION-CLASS-NAME";
	public static final String INVALID_REGULAR_EXPRESSION_CLASS_NAME = "INVALID-REGULAR-EXPRESSION-CLASS-NAME";
	public static final String INVALID_REGULAR_EXPRESSION_CLASS_DESCRIPTION = "INVALID-REGULAR-EXPRESSION-CLASS-DESCRIPTION";
}
