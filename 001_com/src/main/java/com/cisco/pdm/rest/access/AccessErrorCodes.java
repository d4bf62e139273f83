/*
 * Holds the string error codes for access-group and access-rule requests; AccessGroupBase passes
 * DIRECTION_UNKNOWN and INTERFACE_UNKNOWN to ErrorResponse.addMessage, so editing a value changes
 * the code that request reports.
 */
package com.cisco.pdm.rest.access;

/**
 * Constants for ACL resources
 */
public class AccessErrorCodes
{
    public final static String DIRECTION_UNKNOWN = "ACCESS-DIRECTION-UNKOWN";
    public final static String INTERFACE_UNKNOWN = "ACCESS-INTERFACE-UNKOWN";
    public final static String FIELD_EMPTY = "ACCESS-FIELD-EMPTY";
    public final static String EMPTY_GROUP = "ACCESS-EMPTY-GROUP";
    public final static String SRC_DST_SAME_IP_VER = "ACCESS-SRC-DST-SAME-IP-VER";
    public final static String SRC_DST_SERVICE_SAME_TYPE = "ACCESS-SRC-DST-SERVICE-SAME-TYPE";
    public final static String SRC_SERVICE_GROUP = "ACCESS-SRC-SERVICE-GROUP";
    public final static String DUPLICATE = "ACCESS-DUPLICATE";
}
