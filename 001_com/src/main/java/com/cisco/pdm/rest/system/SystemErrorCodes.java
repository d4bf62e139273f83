/*
 * Holds the code strings that the system REST resources place before their error messages. For
 * example, SYSTEM-10 marks a missing context, SYSTEM-11 a context that already exists, and
 * SYSTEM-113 or SYSTEM-114 a resource class that already exists or is missing. SYSTEM-15 is
 * reported when a request arrives outside headless mode or, for resource classes, without the
 * "system" query.
 */
package com.cisco.pdm.rest.system;

public class SystemErrorCodes {
    public static final String SYSTEM_ERROR_15 = "SYSTEM-15";
    public static final String SYSTEM_ERROR_10 = "SYSTEM-10";
    public static final String SYSTEM_ERROR_11 = "SYSTEM-11";
    public static final String SYSTEM_ERROR_12 = "SYSTEM-12";
    public static final String SYSTEM_ERROR_13 = "SYSTEM-13";
    public static final String SYSTEM_ERROR_14 = "SYSTEM-14";
    /**
     * This holds the same "SYSTEM-15" string as SYSTEM_ERROR_15.
     */
    public static final String SYSTEM_ERROR_15_DUPLICATE = "SYSTEM-15";
    public static final String SYSTEM_ERROR_16 = "SYSTEM-16";
    public static final String SYSTEM_ERROR_17 = "SYSTEM-17";
    public static final String SYSTEM_ERROR_18 = "SYSTEM-18";
    public static final String SYSTEM_ERROR_19 = "SYSTEM-19";
    public static final String SYSTEM_ERROR_20 = "SYSTEM-20";
    public static final String SYSTEM_ERROR_21 = "SYSTEM-21";
    public static final String SYSTEM_ERROR_22 = "SYSTEM-22";
    public static final String SYSTEM_ERROR_23 = "SYSTEM-23";
    public static final String SYSTEM_ERROR_110 = "SYSTEM-110";
    public static final String SYSTEM_ERROR_111 = "SYSTEM-111";
    public static final String SYSTEM_ERROR_112 = "SYSTEM-112";
    public static final String SYSTEM_ERROR_113 = "SYSTEM-113";
    public static final String SYSTEM_ERROR_114 = "SYSTEM-114";

}
