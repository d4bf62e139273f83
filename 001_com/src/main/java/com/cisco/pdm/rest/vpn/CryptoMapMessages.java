/*
 * Holds the message strings for crypto map rule errors as public constants; each value is the
 * constant's name with underscores turned into spaces, and CANNOT written as CAN'T.
 */
package com.cisco.pdm.rest.vpn;

public class CryptoMapMessages {
    public static final String INVALID_RULE_PRIORITY = "INVALID RULE PRIORITY";

    public static final String INVALID_MAP_NAME = "INVALID MAP NAME";

    public static final String CANNOT_EDIT_PRIORITY_AND_MAP_NAME = "CAN'T EDIT PRIORITY AND MAP NAME";

    public static final String RULE_ALREADY_EXISTS = "RULE ALREADY EXISTS";

    public static final String INVALID_RULE_CRITERIA_VALUE = "INVALID RULE CRITERIA VALUE";

    public static final String INVALID_RULE_CRITERIA_OPERATOR = "INVALID RULE CRITERIA OPERATOR";

    public static final String INVALID_RULE_CRITERIA_FIELD_COMPONENT   = "INVALID RULE CRITERIA FIELD COMPONENT";

    public static final String INVALID_RULE_CRITERIA_FIELD = "INVALID RULE CRITERIA FIELD";
}
