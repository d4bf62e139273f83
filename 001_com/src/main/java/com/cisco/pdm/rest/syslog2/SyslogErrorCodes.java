/*
 * String constants used as error codes for syslog validation. The prefixes group them by area:
 * SYSLOG-SERVER for server entries and their queue settings, SYSLOG-MSG for individual messages,
 * and SYSLOG-CONFIG-SETTINGS for the global options.
 */
package com.cisco.pdm.rest.syslog2;

/**
 * Constants for SysLogs
 */
public class SyslogErrorCodes
{
    public final static String TCP_PORT_INVALID = "SYSLOG-SERVER-INVALID-TCP-PORT";
    public final static String UDP_PORT_INVALID = "SYSLOG-SERVER-INVALID-UDP-PORT";
    public final static String PORT_RANGE_INVALID = "SYSLOG-SERVER-INVALID-PORT-RANGE";
    public final static String PROTOCOL_INVALID = "SYSLOG-SERVER-INVALID-PROTOCOL";
    public final static String EMBLEM_WITH_DEVICE_ID = "SYSLOG-SERVER-EMBLEM-WITH-DEVICE-ID";
    public final static String DUPLICATE_ENTRY = "SYSLOG-SERVER-DUPLICATE-ENTRY";
    public final static String IP_INVALID = "SYSLOG-SERVER-INVALID-IP";
    public final static String MAX_REACHED = "SYSLOG-SERVER-MAX-REACHED";
    public final static String EMBLEM_NOT_SUPPORTED = "SYSLOG-SERVER-EMBLEM-NOT-SUPPORTED";
    public final static String SECURE_NOT_SUPPORTED = "SYSLOG-SERVER-SECURE-NOT-SUPPORTED";
    /**
     * The two SYSLOG-MSG codes concern single messages, the objects SyslogServerIdResource updates
     * by log level.
     */
    public final static String LOG_LEVEL_INVALID = "SYSLOG-MSG-INVALID-LOG-LEVEL";
    public final static String MISSING_ATTRIBUTE = "SYSLOG-MSG-MISSING-ATTRIBUTE";
    /**
     * Uses the SERVER-SETTINGS prefix, which fits the server settings that SyslogSettingsResource
     * edits, including queue size.
     */
    public final static String QUEUE_RANGE = "SYSLOG-SERVER-SETTINGS-QUEUE-RANGE";
    public final static String SETTINGS_FEATURE_NOT_SUPPORTED =
        "SYSLOG-SERVER-SETTINGS-FEATURE-NOT-SUPPORTED";
    /**
     * From here on the codes use the CONFIG-SETTINGS prefix, matching the global options that
     * SyslogConfigResource edits, such as facility level, device id type and cluster IP.
     */
    public final static String CONTEXT_NAME_NOT_SUPPORTED =
        "SYSLOG-CONFIG-SETTINGS-CONTEXT-NAME-NOT-SUPPORTED";
    public final static String CLUSTER_NAME_NOT_SUPPORTED =
        "SYSLOG-CONFIG-SETTINGS-CLUSTER-NAME-NOT-SUPPORTED";
    public final static String STRING_MISCONFIGURED =
        "SYSLOG-CONFIG-SETTINGS-STRING-MISCONFIGURED";
    public final static String CLUSTER_IP_NOT_ENABLED =
        "SYSLOG-CONFIG-SETTINGS-CLUSTER-IP-NOT-ENABLED";
    public final static String UNSUPPORTED_FACILITY_LEVEL =
        "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-FACILITY-LEVEL";
    public final static String UNSUPPORTED_DEVICE_ID_TYPE =
        "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-DEVICE-ID-TYPE";
}
