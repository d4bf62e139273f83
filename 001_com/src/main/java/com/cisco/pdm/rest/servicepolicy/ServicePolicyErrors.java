/*
 * Holds the string error codes for service policy rule requests, grouped as rule type and action
 * problems, rule name checks, lookups of interfaces, policies, inspect maps and rules, and generic
 * operation and data errors. In the shown code ServicePolicyRuleResource reports nameEmpty and
 * GlobalConnectionLimitResource reports invalidOperation from here.
 */
package com.cisco.pdm.rest.servicepolicy;

public class ServicePolicyErrors
{
    public static final String undefinedType =
        "SERVICE-POLICY-RULE-UNDEFINED-TYPE";
    public static final String undefinedAction =
        "SERVICE-POLICY-RULE-UNDEFINED-ACTION";
    public static final String undefinedAccessList =
        "SERVICE-POLICY-RULE-UNDEFINED-ACCESS-LIST";
    public static final String missingAccessList =
        "SERVICE-POLICY-RULE-MISSING-ACCESS-LIST";
    public static final String missingInspectProtocol =
        "SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL";
    public static final String multipleInspectAccessList =
        "SERVICE-POLICY-RULE-MULTIPLE-INSPECT-ACCESS-LIST";
    public static final String nameEmpty =
        "SERVICE-POLICY-RULE-NAME-EMPTY";
    public static final String nameNotEditable =
        "SERVICE-POLICY-RULE-NAME-NOT-EDITABLE";
    public static final String nameHasSpace =
        "SERVICE-POLICY-RULE-NAME-HAS-SPACE";
    public static final String nameExceedMaxSize =
        "SERVICE-POLICY-RULE-NAME-EXCEED_MAX_SIZE";
    public static final String nameExist = 
        "SERVICE-POLICY-RULE-NAME-EXIST";
    
    
    /**
     * The connection limit resources write the literals UNKNOWN-RULE, UNKNOWN-INTERFACE and
     * NO-POLICY-MAP directly, not these constants, so changing a value here leaves those messages
     * as they are.
     */
    public final static String noPolicyMap = "NO-POLICY-MAP";
    public final static String unknownInterface = "UNKNOWN-INTERFACE";
    public final static String unknownInspectMap = "UNKNOWN-INSPECT-MAP";
    
    public static final String unknownInspectProtocol = "UNKNOWN-INSPECT-PROTOCOL";
    public static final String unknownActionDataProperty = "UNKNOWN-ACTION-DATA-PROPERTY";
    public static final String emptyRuleAction = "EMPTY-RULE-ACTION";
    public static final String mismatchRuleActionAndInspectMap = "MISMATCH-RULE-ACTION-AND-INSPECT-MAP";
    public static final String multipleInspectAction = "MULTIPLE-INPECT-ACTION";
    public static final String unknownRule = "UNKNOWN-RULE";

    public static final String invalidOperation = "INVALID-OPERATION";
    public static final String invalidData = "INVALID-DATA";
}
