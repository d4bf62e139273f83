/*
 * Shared constants for threat-detection statistics: XML tag names, the type keys that
 * ThreatStatistics uses as the first part of its bucket keys, display labels, and translation
 * tables that pair labels with the strings sent or stored for them. Fields declared without
 * modifiers in an interface are implicitly public static final. Each StringTranslationTable here
 * is therefore built once, when the interface is initialized, and shared by every implementing
 * class such as ThreatStatistics.
 */
package com.cisco.pdm.threatstats;

import com.cisco.applet.support.StringTranslationTable;

public interface ThreatDetectionConstants
{
    /*
     * xml related tags
     */
    public static final String THREAT_DETECTION_TAG = "threat-detection";
    /**
     * Written out literally, yet equal to THREAT_DETECTION_TAG wrapped as an opening and a closing
     * tag.
     */
    public static final String THREAT_DETECTION_OPEN_TAG = "<threat-detection>";
    public static final String THREAT_DETECTION_CLOSE_TAG = "</threat-detection>";
    public static final String TOP_N_TAG = "top-n";
    public static final String CLUSTER_TOP_N_TAG = "cluster-top-n";
    public static final String TOP_HOSTS_TAG = "top-hosts";
    public static final String TOP_SERVICES_TAG = "top-services";
    public static final String TOP_ACLS_TAG = "top-acls";
    public static final String TOP_TCP_INTERCEPT_TAG = "top-tcp-intercept";
    public static final String BASIC_THREAT_TAG = "basic-threat";
    public static final String CLUSTER_BASIC_THREAT_TAG = "cluster-basic-threat";
    public static final String TYPE_TAG = "type";
    /**
     * Underscore form, distinct from RATE_INTERVAL_TAG's hyphen form "rate-interval", so the two
     * cannot stand in for each other as keys or tag names.
     */
    public static final String RATE_INTERVAL_KEY = "rate_interval";
    public static final String RATE_INTERVAL_TAG = "rate-interval";
    public static final String SAMPLING_INTERVAL_TAG = "sampling-interval";
    public static final String UPDATE_INTERVAL_TAG = "update-intv-sec";
    public static final String UPDATE_TIMESTAMP_TAG = "update-timestamp";
    public static final String IP_ADDR_TAG  = "ip-addr";
    public static final String TOP = "top";
    public static final String RATE_TAG = "rate";
    public static final String TRIGGERED_TAG = "trig";
    public static final String TOTAL_TAG = "total";
    public static final String CURRENT_TAG = "current";
    public static final String PORT_TAG = "port";
    public static final String PROTOCOL_TAG = "protocol";
    public static final String ACCESS_LIST_TAG = "access-list";
    public static final String ACE_LINE_TAG = "ace-line";
    public static final String ACE_HASH_TAG = "ace-hash";
    public static final String XLATE_COUNT_TAG = "xlate-cnt";
    public static final String CONN_COUNT_TAG = "conn-cnt";
    public static final String VERSION_TAG = "version";
    public static final String TIME_STAMP_TAG = "time-stamp";
    public static final String LOG_RATE_EXCEED_TAG = "log-rate-exceed";
    public static final String LOG_DETECT_SCANNING_TAG = "log-detect-scanning";
    public static final String ATTACKER_TAG = "attacker";
    public static final String TARGET_TAG = "target";
    public static final String SUBNET_TAG = "subnet";
    public static final int ACL_FLAG = 1;

    public static final String TOP_N_STATISTICS_TAG = "topN-statistics";
    /**
     * Built by wrapping the tag name, so this is "<topN-statistics>"; the cluster, idfw,
     * platform-mem-check and dynamic-filter open and close pairs below follow the same pattern.
     */
    public static final String TOP_N_STATISTICS_OPEN_TAG  = "<" + TOP_N_STATISTICS_TAG + ">";
    public static final String TOP_N_STATISTICS_CLOSE_TAG  = "</" + TOP_N_STATISTICS_TAG + ">";

    public static final String CLUSTER_TOP_N_STATISTICS_TAG = "cluster-topN-statistics";
    public static final String CLUSTER_TOP_N_STATISTICS_OPEN_TAG  = "<" + CLUSTER_TOP_N_STATISTICS_TAG + ">";
    public static final String CLUSTER_TOP_N_STATISTICS_CLOSE_TAG  = "</" + CLUSTER_TOP_N_STATISTICS_TAG + ">";

    public static final String TOP_200_HOSTS_TAG = "top200-hosts";
    /**
     * The value "TYPE_N_200_HOSTS" differs from the constant name; LABEL_TABLE maps it to "Top 200
     * Hosts".
     */
    public static final String TYPE_200_HOSTS = "TYPE_N_200_HOSTS";
    public static final String TOP_200_HOSTS_LABEL = "Top 200 Hosts";

    public static final String TOP_10_USERS_LABEL = "Top 10 Users";
    public static final String RECEIVED_PACKET_LABEL = "Received Packet";
    public static final String SENT_PACKET_LABEL = "Sent Packet";
    public static final String SENT_ATTACK_LABEL = "Sent Attack";

    /**
     * ThreatStatistics puts this plus a dash at the front of every user bucket key, and
     * clearUserStats finds those buckets by that prefix.
     */
    public static final String TYPE_USER = "TYPE_USER";
    /**
     * These three tags are the only keys getOrCreateUserStat accepts, compared exactly;
     * RECEIVE_SEND_TYPES maps the three labels above to them.
     */
    public static final String RECEIVE_PACKET_TAG = "receive-packet";
    public static final String SEND_PACKET_TAG = "send-packet";
    public static final String SEND_ATTACK_TAG = "send-attack";


    public static final String IDFW_TAG = "idfw";
    public static final String IDFW_OPEN_TAG  = "<" + IDFW_TAG + ">";
    public static final String IDFW_CLOSE_TAG  = "</" + IDFW_TAG + ">";

    public static final String TOP_USERS_TAG = "top-users";

    public static final String USER_TAG = "user";
    public static final String USER_NAME_TAG = "user-name";

    public static final String PLATFORM_MEM_CHECK_TAG = "platform-mem-check";
    public static final String PLATFORM_MEM_CHECK_OPEN_TAG  = "<" + PLATFORM_MEM_CHECK_TAG + ">";
    public static final String PLATFORM_MEM_CHECK_CLOSE_TAG  = "</" + PLATFORM_MEM_CHECK_TAG + ">";
    public static final String MEMORY_REQUIRED_TAG  = "memory-required";

    public static final String DYNAMIC_FILTER_TAG = "dynamic-filter";
    public static final String DYNAMIC_FILTER_OPEN_TAG  = "<" + DYNAMIC_FILTER_TAG + ">";
    public static final String DYNAMIC_FILTER_CLOSE_TAG  = "</" + DYNAMIC_FILTER_TAG + ">";
    public static final String TOP_BOTNET_SITES_TAG = "top-botnet-sites";
    public static final String TOP_BOTNET_PORTS_TAG = "top-botnet-ports";
    public static final String TOP_INFECTED_HOSTS_TAG = "top-infected-hosts";
    public static final String STATISTICS_TAG = "statistics";
    public static final String SITE_TAG = "site";
    /**
     * Same value "port" as PORT_TAG.
     */
    public static final String PORT_ATTR_TAG = "port";
    public static final String HOST_TAG = "host";
    public static final String INTERFACE_TAG = "interface";
    public static final String NAME_TAG = "name";
    public static final String CONN_TAG = "conn";
    public static final String DROP_TAG = "drop";
    public static final String CATEGORY_TAG = "category";
    public static final String THREAT_LEVEL_TAG = "threat-level";
    public static final String BLACKLIST_HIT_TAG = "blacklist-hit";
    /**
     * Underscore form like RATE_INTERVAL_KEY, unlike the hyphenated tag names around it.
     */
    public static final String LAST_CLEAR_TIME_KEY = "last_clear_time";
    public static final String TOP_INFECTED_HOSTS_NOTE =
        "<html>Top infected hosts report does not show data beyond last one hour.</html>";

    /*
     * Keys
     */
    public static final String TYPE_SERVICE_SENT = "TYPE_SERVICE_SENT";
    public static final String TYPE_SERVICE_RECV = "TYPE_SERVICE_RECV";
    public static final String TYPE_SOURCE_HOST = "TYPE_SOURCE_HOST";
    public static final String TYPE_DEST_HOST = "TYPE_DEST_HOST";
    public static final String TYPE_RULE = "TYPE_RULE";
    public static final String TYPE_BASIC_THREAT = "TYPE_BASIC_THREAT";
    public static final String TYPE_TCP_INTERCEPT = "TYPE_TCP_INTERCEPT";
    public static final int NO_INDEX = -1;
    public static final String TYPE_TCP_INTERCEPT_DETAIL = TYPE_TCP_INTERCEPT+ "_DETAIL";
    public static final String TYPE_TCP_INTERCEPT_SAMP_HIST = TYPE_TCP_INTERCEPT+ "_SAMP_HIST";
    /**
     * Equals the key that ThreatStatistics.getOrCreateStat builds for TYPE_TCP_INTERCEPT with
     * interval -1: the type, a dash, the text "null" from the null count type, a dash, then -1.
     */
    public static final String TYPE_TCP_INTERCEPT_NULL_KEY = TYPE_TCP_INTERCEPT+ "-null--1";

    /*
     * Labels
     */
    public static final String HOST_LABEL = "host";
    /**
     * Same value as INTERFACE_TAG, just as HOST_LABEL matches HOST_TAG.
     */
    public static final String INTERFACE_LABEL = "interface";
    public static final String AVERAGE_RATE_TAG = "average-rate";
    public static final String CURRENT_RATE_TAG = "current-rate";
    public static final String VARIOUS_LABEL = "various";
    public static final String LAST_ATTACKER_IP_LABEL = "last-attacker-ip";
    public static final String TIMESTAMP_LABEL = "timestamp";
    /**
     * Among the tables below, this label has a row only in INTERVAL_OPTIONS.
     */
    public static final String LAST_20_MINS_LABEL = "Last 20 mins";
    public static final String LAST_1_HOUR_LABEL = "Last 1 hour";
    public static final String LAST_8_HOUR_LABEL = "Last 8 hour";
    public static final String LAST_24_HOUR_LABEL = "Last 24 hour";
    public static final String PACKET_HITS_LABEL = "Packet Hits";
    public static final String BYTES_LABEL = "Bytes";
    public static final String TOP_10_SERVICES_LABEL = "Top 10 Services";
    public static final String TOP_10_SOURCES_LABEL = "Top 10 Sources";
    public static final String TOP_10_DESTINATIONS_LABEL = "Top 10 Destinations";
    public static final String TOP_10_ACCESS_RULES_LABEL = "Top 10 Access Rules";
    public static final String TOP_10_TCP_INTERCEPT_LABEL = "Top 10 Protected Servers by TCP Intercept under Attack";
    public static final String LAST_UPDATED_PREFIX = "Last updated: ";
    public static final String BOTNET_FILTER_LABEL = "Botnet Traffic Filter";
    public static final String TOP_10_MALWARE_SITES_LABEL = "Top 10 Malware Sites";
    public static final String TOP_10_MALWARE_PORTS_LABEL = "Top 10 Malware Ports";
    public static final String TOP_10_INFECTED_HOSTS_LABEL = "Top 10 Infected Hosts";
    /**
     * HTML paragraphs whose links use "!"-separated navigation paths as href values; the A and B
     * forms differ only in the last segment of the first link, "Traffic Classification" versus
     * "Traffic Settings".
     */
    public static final String BOTNET_NOT_CONFIGURED_HTML_A =
            "<p>Botnet Traffic Filter is not configured on this Security Appliance." +
            " To configure Botnet Traffic Filter, specify which " +
            "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Classification'>traffic</a>" +
            " should be monitored, and enable the " +
            "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a>" +
            " and/or define your own " +
            "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
    public static final String BOTNET_NOT_CONFIGURED_HTML_B =
            "<p>Botnet Traffic Filter is not configured on this Security Appliance." +
            " To configure Botnet Traffic Filter, specify which " +
            "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a>" +
            " should be monitored, and enable the " +
            "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a>" +
            " and/or define your own " +
            "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
    // translation tables

    public static final String[][] INTERVAL_TABLE =
    {
        {LAST_1_HOUR_LABEL, "3600" },
        {LAST_8_HOUR_LABEL, "28800" },
        {LAST_24_HOUR_LABEL, "86400" },
        {PACKET_HITS_LABEL, "packet" },
        {BYTES_LABEL, "byte" },
        {TYPE_SOURCE_HOST, "send"},
        {TYPE_DEST_HOST, "receive"}
    };


    /**
     * INTERVAL_TABLE pairs each hour label with its length in seconds (1 hour 3600, 8 hours 8 ×
     * 3600 = 28800, 24 hours 24 × 3600 = 86400). It pairs the two count labels with "packet" and
     * "byte", and the host types with "send" and "receive", the two prefixes getOrCreateSendStat
     * accepts. ThreatStatistics looks up "Packet Hits" here and uses the result as the count type
     * for rule and basic-threat buckets.
     */
    public StringTranslationTable INTERVAL_LOOKUP = new
        StringTranslationTable(INTERVAL_TABLE);

    /**
     * Maps type keys to report titles, except the three botnet rows, which map their own titles to
     * the shared "Botnet Traffic Filter" heading.
     */
    public static final String[][] LABEL_TABLE =
    {
        {TYPE_SERVICE_SENT, TOP_10_SERVICES_LABEL },
        { TYPE_SOURCE_HOST, TOP_10_SOURCES_LABEL},
        { TYPE_DEST_HOST, TOP_10_DESTINATIONS_LABEL },
        { TYPE_USER, TOP_10_USERS_LABEL },
        {TYPE_RULE, TOP_10_ACCESS_RULES_LABEL },
        {TYPE_TCP_INTERCEPT, TOP_10_TCP_INTERCEPT_LABEL },
        {TOP_10_MALWARE_PORTS_LABEL, BOTNET_FILTER_LABEL},
        {TOP_10_MALWARE_SITES_LABEL, BOTNET_FILTER_LABEL},
        {TOP_10_INFECTED_HOSTS_LABEL, BOTNET_FILTER_LABEL},
        {TYPE_200_HOSTS, TOP_200_HOSTS_LABEL }
    };

    public StringTranslationTable LABEL_LOOKUP = new
        StringTranslationTable(LABEL_TABLE);

    public static final String CONNECTIONS_LABEL = "Connections";
    public static final String NAT_XLATES_LABEL = "NAT Xlates";
    public static final String ACL_DROPPED_LABEL = "ACL Dropped";
    public static final String INSPECTION_DROPPED_LABEL = "Inspection Dropped";
    public static final String SCANNING_ATTACKS_LABEL = "Scanning Attacks";
    public static final String SYN_ATTACKS_LABEL = "Syn Attacks";
    public static final String BAD_PACKETS_LABEL = "Bad Packets";
    public static final String INTERFACE_DROPS_LABEL = "Interface Drops";
    public static final String FIREWALL_DROPS_LABEL = "Firewall Drops";

    /**
     * Pairs each drop display label with a short hyphenated identifier; the connection and NAT
     * xlate labels above have no row here.
     */
    public static final String[][] DROP_TYPE_TABLE =
    {
        {ACL_DROPPED_LABEL, "acl-drop" },
        {INSPECTION_DROPPED_LABEL, "inspect-drop" },
        {SCANNING_ATTACKS_LABEL, "scanning-threat" },
        {SYN_ATTACKS_LABEL, "syn-attack" },
        {BAD_PACKETS_LABEL, "bad-pkts" },
        {INTERFACE_DROPS_LABEL, "interface-drop"},
        {FIREWALL_DROPS_LABEL, "fw-drop"}
    };

    public StringTranslationTable DROP_TYPE_LOOKUP = new
        StringTranslationTable(DROP_TYPE_TABLE);

    /**
     * Same hour rows as INTERVAL_TABLE plus 20 minutes as 1200 seconds; the explicit final changes
     * nothing, since interface fields are final anyway.
     */
    public final StringTranslationTable INTERVAL_OPTIONS =
        new StringTranslationTable(new String[][]
            {
                {LAST_20_MINS_LABEL, "1200" },
                {LAST_1_HOUR_LABEL, "3600"},
                {LAST_8_HOUR_LABEL, "28800"},
                {LAST_24_HOUR_LABEL, "86400"},
            }
        );

    /**
     * Maps the three user-list labels to the exact tags getOrCreateUserStat accepts, so a label
     * translated here yields a valid user key.
     */
    public final StringTranslationTable RECEIVE_SEND_TYPES =
        new StringTranslationTable(new String[][]
            {
                {RECEIVED_PACKET_LABEL, RECEIVE_PACKET_TAG },
                {SENT_PACKET_LABEL, SEND_PACKET_TAG},
                {SENT_ATTACK_LABEL, SEND_ATTACK_TAG},
            }
        );

    /**
     * Default interval for each user list: 3600 seconds (1 hour) for both packet lists and 1200
     * seconds (20 minutes, as in INTERVAL_OPTIONS) for sent attacks.
     */
    public final StringTranslationTable DEFAULT_INTERVALS =
        new StringTranslationTable(new String[][]
            {
                {RECEIVED_PACKET_LABEL, "3600" },
                {SENT_PACKET_LABEL, "3600"},
                {SENT_ATTACK_LABEL, "1200"},
            }
        );

}
