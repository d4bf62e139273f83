/*
 * Holds the string codes that label REST errors. IntegerDeserializer attaches JSON_MAPPING_ERROR
 * to a ValidationException, and NonDeletableEntry reports NON_DELETABLE. As interface constants
 * they are implicitly public static final, and an implementing class can use them unqualified.
 */
package com.cisco.pdm.rest.support;

public interface ErrorCodes {

    /**
     * Codes from here through INVALID_URL use hyphens in their values, while the later groups use
     * underscores. The value, not the constant name, is the text produced, so changing a value
     * changes what every user of that constant emits.
     */
    public static final String JSON_PARSE_ERROR = "JSON-PARSE-ERROR";
    public static final String JSON_MAPPING_ERROR = "JSON-MAPPING-ERROR";
    public static final String JSON_PROCESSING_ERROR = "JSON-PROCESSING-ERROR";
    public static final String IO_ERROR = "IO-ERROR";
    public static final String MISSING_URL_PARAMS = "MISSING-URL-PARAMS";
    public static final String INVALID_INPUT = "INVALID-INPUT";
    public static final String METHOD_NOT_ALLOWED = "METHOD-NOT-ALLOWED";
    public static final String RESOURCE_NOT_FOUND = "RESOURCE-NOT-FOUND";
    public static final String JSON_FORMAT_ERROR = "JSON-FORMAT-ERROR";
    public static final String MISSING_INPUT = "MISSING-INPUT";
    public static final String UNHANDLED_MODEL_VALIDATION = "UNHANDLED-MODEL-VALIDATION";
    public static final String INTERNAL_SERVER_ERROR = "INTERNAL-SERVER-ERROR";
    public static final String INPUT_DOES_NOT_EXIST = "INPUT-DOES-NOT-EXIST";
    public static final String DUPLICATE = "DUPLICATE";
    public static final String MAX_ENTRIES_LIMIT_EXCEEDED = "MAX-ENTRIES-LIMIT-EXCEEDED";
    public static final String READ_ONLY_FIELD = "READ-ONLY-FIELD";
    public static final String NON_DELETABLE = "NON-DELETABLE";
    public static final String INVALID_URL = "INVALID-URL";
    
    /**
     * Codes for an unauthenticated request and for a request body with an unsupported content
     * type.
     */
    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String INVALID_CONTENT_TYPE = "INVALID-CONTENT-TYPE";
    
    /**
     * The privilege codes carry the required level in the value itself: 15 to write, 5 to read, 3
     * to monitor.
     */
    public static final String PRIVILEGE_15_NEEDED_FOR_WRITE = "PRIVILEGE_15_NEEDED_FOR_WRITE";
    public static final String PRIVILEGE_5_NEEDED_FOR_READ = "PRIVILEGE_5_NEEDED_FOR_READ";
    public static final String PRIVILEGE_3_NEEDED_FOR_MONITOR = "PRIVILEGE_3_NEEDED_FOR_MONITOR";
    public static final String PRIVILEGE_INSUFFICIENT = "PRIVILEGE_INSUFFICIENT";
    
    /**
     * Codes for operations refused because of the security context or the current context mode:
     * single, system, multi-context, admin or transparent.
     */
    public static final String INVALID_SECURITY_CONTEXT = "INVALID_SECURITY_CONTEXT";
    public static final String CONTEXT_MISSING_CONFIG_URL = "CONTEXT_MISSING_CONFIG_URL";
    public static final String NOT_MULTI_CONTEXT = "NOT_MULTI_CONTEXT";
    public static final String NOT_AVAILABLE_IN_MULTI_CONTEXT = "NOT_AVAILABLE_IN_MULTI_CONTEXT";
    public static final String NOT_AVAILABLE_IN_SINGLE_CONTEXT = "NOT_AVAILABLE_IN_SINGLE_CONTEXT";
    public static final String NOT_AVAILABLE_IN_SYSTEM_CONTEXT_MODE = "NOT_AVAILABLE_IN_SYSTEM_CONTEXT_MODE";
    public static final String NOT_AVAILABLE_IN_CONTEXT_MODE = "NOT_AVAILABLE_IN_CONTEXT_MODE";
    public static final String NOT_AVAILABLE_IN_NON_ADMIN_CONTEXT = "NOT_AVAILABLE_IN_NON_ADMIN_CONTEXT";
    public static final String NOT_AVAILABLE_IN_ADMIN_CONTEXT = "NOT_AVAILABLE_IN_ADMIN_CONTEXT";
    public static final String NOT_AVAILABLE_IN_TRANSPARENT_MODE = "NOT_AVALIABLE_IN_TRANSPARENT_MODE";
    
    public static final String INVALID_QUERY_PARAMETER = "INVALID_QUERY_PARAMETER";

    /**
     * Kept apart from INTERNAL_SERVER_ERROR so that an out-of-memory failure has its own code.
     */
    public static final String OUT_OF_MEMORY_CONDITION = "OUTOFMEMORY_CONDITION_OCCURED";
}
