/*
 * Holds the string codes that interface resources pass to ErrorResponse.addMessage, one public
 * static final String per failure. Clients receive the string value, so changing a value changes
 * what they see even when the constant name stays. Most values are the constant name with
 * underscores turned into hyphens, but some keep underscores, use other prefixes, change case or
 * end in a space. BviInterfaceResource and VlanInterfaceResource between them use four of the
 * codes.
 */
package com.cisco.pdm.rest.interfaces;

public class InterfaceErrorCodes {
    /**
     * Sent by the BVI resource when an EDIT changes the interface name, with "hardwareID" as the
     * field.
     */
    public static final String INTERFACE_OBJECT_AND_HW_ID_MISMATCH = "INTERFACE-OBJECT-AND-HW-ID-MISMATCH";
    /**
     * Sent by the VLAN resource when a name prefix is refused for the device model, with
     * "interface" as the field.
     */
    public static final String INTERFACE_HW_ID_INVALID = "INTERFACE-HW-ID-INVALID";
    public static final String INTERFACE_PHYSICAL_UNSUPPORTED_OPERATION = "INTERFACE-PHYSICAL-UNSUPPORTED-OPERATION";
    /**
     * INTERFACE_4 and INTERFACE_25 are the only names ending in a bare number; each value is the
     * name with its underscore turned into a hyphen.
     */
    public static final String INTERFACE_4 = "INTERFACE-4";
    public static final String INTERFACE_BASIC_DESC_EXCEED_200_CHAR = "INTERFACE-BASIC-DESC-EXCEED-200-CHAR";
    public static final String INTERFACE_NAME_INVALID = "INTERFACE-NAME-INVALID";
    public static final String INTERFACE_SECURITY_LEVEL_INVALID = "INTERFACE-SECURITY-LEVEL-INVALID";
    public static final String INTERFACE_PHYSICAL_MAC_ADDR_INVALID = "INTERFACE-PHYSICAL-MAC-ADDR-INVALID";
    public static final String INTERFACE_PHYSICAL_MAC_ADDR_EMPTY = "INTERFACE-PHYSICAL-MAC-ADDR-EMPTY";
    public static final String INTERFACE_LACP_PORT_PRIORITY_INVALID = "INTERFACE-LACP-PORT-PRIORITY-INVALID";
    public static final String INTERFACE_MTU_INVALID = "INTERFACE-MTU-INVALID";
    public static final String INTERFACE_MTU_MISSING_NAMEIF = "INTERFACE-MTU-MISSING-NAMEIF";
    public static final String INTERFACE_FREQUENCY_LESS_THAN_TIMEOUT = "INTERFACE-FREQUENCY-LESS-THAN-TIMEOUT";
    public static final String INTERFACE_CHANGE_STATIC_IP_OR_MASK_WHEN_USING_PPPOE = "INTERFACE-CHANGE-STATIC-IP-OR-MASK-WHEN-USING-PPPOE";
    public static final String INTERFACE_NAME_CONTRADICT_CHANNEL_GROUP_ID = "INTERFACE-NAME-CONTRADICT-CHANNEL-GROUP-ID";
    public static final String INTERFACE_CHANNEL_GROUP_ID_RANGE = "INTERFACE-CHANNEL-GROUP-ID-RANGE";
    public static final String INTERFACE_CHANNEL_GROUP_ID_INVALID = "INTERFACE-CHANNEL-GROUP-ID-INVALID";
    public static final String INTERFACE_PHYSICAL_DUPLEX_INVALID = "INTERFACE-PHYSICAL-DUPLEX-INVALID";
    public static final String INTERFACE_FLOW_CONTROL_NOT_CONFIGURABLE = "INTERFACE-FLOW-CONTROL-NOT-CONFIGURABLE";
    public static final String INTERFACE_PHYSICAL_SPEED_INVALID = "INTERFACE-PHYSICAL-SPEED-INVALID";
    public static final String INTERFACE_25 = "INTERFACE-25";
    public static final String INTERFACE_MODIFY_FAILOVER_INTF = "INTERFACE-MODIFY-FAILOVER-INTF";
    public static final String INTERFACE_FORWARD_CX_NOT_AVAILABLE = "INTERFACE-FORWARD-CX-NOT-AVAILABLE";
    public static final String INTERFACE_FORWARD_SFR_NOT_AVAILABLE = "INTERFACE-FORWARD-SFR-NOT-AVAILABLE";
    public static final String INTERFACE_CHANNEL_GROUP_MODE_INVALID = "INTERFACE-CHANNEL-GROUP-MODE-INVALID";
    public static final String INTERFACE_INVALID_FREQ = "INTERFACE-INVALID-FREQ";
    public static final String INTERFACE_INVALID_DATA_SIZE = "INTERFACE-INVALID-DATA-SIZE";
    public static final String INTERFACE_INVALID_THRESHOLD = "INTERFACE-INVALID-THRESHOLD";
    public static final String INTERFACE_INVALID_TOS = "INTERFACE-INVALID-TOS";
    public static final String INTERFACE_INVALID_TIMEOUT = "INTERFACE-INVALID-TIMEOUT";
    public static final String INTERFACE_INVALID_NUM_OF_PACKETS = "INTERFACE-INVALID-NUM-OF-PACKETS";
    /**
     * The three codes starting INTERFACE-DELETE- sit together here; the BVI resource's
     * bridge-group refusal uses INTERFACE-USED-BY-OTHER-INTERFACE instead.
     */
    public static final String INTERFACE_DELETE_EASY_VPN_ON = "INTERFACE-DELETE-EASY-VPN-ON";
    public static final String INTERFACE_DELETE_HAS_SUB_INTERFACE = "INTERFACE-DELETE-HAS-SUB-INTERFACE";
    public static final String INTERFACE_DELETE_USED_BY_FO = "INTERFACE-DELETE-USED-BY-FO";
    /**
     * Sent by the BVI delete when a bridge-group member still shares the target's group; the
     * message text names both interfaces.
     */
    public static final String INTERFACE_USED_BY_OTHER_INTERFACE = "INTERFACE-USED-BY-OTHER-INTERFACE";
    public static final String INTERFACE_REDUNDANT_ID_ALREADY_EXIST = "INTERFACE-REDUNDANT-ID-ALREADY-EXIST";
    /**
     * Every value from here through the standby MAC address code starts with INTERFACE-REDUNDANT-,
     * so a client can group them by that prefix.
     */
    public static final String INTERFACE_REDUNDANT_ADMIN_USER_CONTEXT_MEMBER_UNAVAILABLE = "INTERFACE-REDUNDANT-ADMIN-USER-CONTEXT-MEMBER-UNAVAILABLE";
    public static final String INTERFACE_REDUNDANT_MEMBER_TYPE_INVALID = "INTERFACE-REDUNDANT-MEMBER-TYPE-INVALID";
    public static final String INTERFACE_REDUNDANT_ID_RANGE = "INTERFACE-REDUNDANT-ID-RANGE";
    public static final String INTERFACE_REDUNDANT_MEMBER_INVALID = "INTERFACE-REDUNDANT-MEMBER-INVALID";
    public static final String INTERFACE_REDUNDANT_INVALID_MEMBER = "INTERFACE-REDUNDANT-INVALID-MEMBER";
    public static final String INTERFACE_REDUNDANT_MEMBER_IP_NOT_ALLOWED = "INTERFACE-REDUNDANT-MEMBER-IP-NOT-ALLOWED";
    public static final String INTERFACE_REDUNDANT_MEMBER_SECURITY_LEVEL_NOT_ALLOWED = "INTERFACE-REDUNDANT-MEMBER-SECURITY-LEVEL-NOT-ALLOWED";
    public static final String INTERFACE_REDUNDANT_MEMBER_NAMEIF_NOT_ALLOWED = "INTERFACE-REDUNDANT-MEMBER-NAMEIF-NOT-ALLOWED";
    public static final String INTERFACE_REDUNDANT_MEMBER_IPV6_NOT_ALLOWED = "INTERFACE-REDUNDANT-MEMBER-IPV6-NOT-ALLOWED";
    public static final String INTERFACE_REDUNDANT_MEMBER_MAC_ADDRESS_NOT_ALLOWED = "INTERFACE-REDUNDANT-MEMBER-MAC-ADDRESS-NOT-ALLOWED";
    public static final String INTERFACE_REDUNDANT_MANAGEMENT_ONLY_NOT_ALLOWED = "INTERFACE-REDUNDANT-MANAGEMENT-ONLY-NOT-ALLOWED";
    public static final String INTERFACE_REDUNDANT_MODIFY_MEMBER_INVALID = "INTERFACE-REDUNDANT-MODIFY-MEMBER-INVALID";
    public static final String INTERFACE_REDUNDANT_ACTIVEMACADDRESS_INVALID = "INTERFACE-REDUNDANT-ACTIVEMACADDRESS-INVALID";
    public static final String INTERFACE_REDUNDANT_STANDBYMACADDRESS_INVALID = "INTERFACE-REDUNDANT-STANDBYMACADDRESS-INVALID";
    /**
     * This value and the next two keep underscores instead of hyphens, so a client must match them
     * exactly as written.
     */
    public static final String INTERFACE_ETHERNET_SLOT_ID_RANGE = "INTERFACE_ETHERNET_SLOT_ID_RANGE";
    public static final String INTERFACE_ETHERNET_PORT_ID_RANGE = "INTERFACE_ETHERNET_PORT_ID_RANGE";
    public static final String INTERFACE_ETHERNET_SUB_PORT_ID_RANGE = "INTERFACE_ETHERNET_SUB_PORT_ID_RANGE";
    public static final String INTERFACE_STATIC_IPV6_NOT_ALLOWED = "INTERFACE-STATIC-IPV6-NOT-ALLOWED";
    public static final String INTERFACE_VLANID_NO_NAMEIF = "INTERFACE-VLANID-NO-NAMEIF";
    public static final String INTERFACE_VLANID_ALREADY_EXIST = "INTERFACE-VLANID-ALREADY-EXIST";
    public static final String INTERFACE_VLANID_INVALID = "INTERFACE-VLANID-INVALID";
    public static final String INTERFACE_VLANID_MAX_OUT = "INTERFACE-VLANID-MAX-OUT";
    /**
     * The three INTERFACE-PC- codes follow the usual hyphen form.
     */
    public static final String INTERFACE_PC_ACTIVE_MEMBER_OUT_OF_RANGE = "INTERFACE-PC-ACTIVE-MEMBER-OUT-OF-RANGE";
    public static final String INTERFACE_PC_ID_ALREADY_EXIST = "INTERFACE-PC-ID-ALREADY-EXIST";
    public static final String INTERFACE_PC_MEMBER_INVALID = "INTERFACE-PC-MEMBER-INVALID";
    public static final String INTERFACE_INTRA_NOT_SUPPORTED = "INTERFACE-INTRA-NOT-SUPPORTED";
    /**
     * The value keeps underscores throughout, unlike the hyphenated codes around it.
     */
    public static final String INTERFACE_JUMBO_FRAME_NOT_SUPPORTED = "INTERFACE_JUMBO_FRAME_NOT_SUPPORTED";
    /**
     * Sent by the BVI resource whenever the device is not in secondary state, with "hardwareID" as
     * the field.
     */
    public static final String INTERFACE_BVI_TRANSPARENT_ONLY = "INTERFACE-BVI-TRANSPARENT-ONLY";
    /**
     * Two codes named for BVI checks follow this one, with differing value forms.
     */
    public static final String INTERFACE_BVI_ID_RANGE = "INTERFACE-BVI-ID-RANGE";
    public static final String INTERFACE_BVI_MAX_MEMBER = "INTERFACE-BVI-MAX-MEMBER";
    /**
     * The value begins with BVI_ rather than INTERFACE- and uses underscores, so a prefix match on
     * INTERFACE- or a hyphen-only pattern misses it.
     */
    public static final String BVI_INTERFACE_ID_ALREADY_EXIST = "BVI_INTERFACE_ID_ALREADY_EXIST";
    /**
     * The six FLOW-CONTROL- values carry no INTERFACE- prefix.
     */
    public static final String FLOW_CONTROL_NOT_SUPPORTED = "FLOW-CONTROL-NOT-SUPPORTED";
    public static final String FLOW_CONTROL_WATERMARK_AND_PERIOD_NOT_SUPPORTED = "FLOW-CONTROL-WATERMARK-AND-PERIOD-NOT-SUPPORTED";
    public static final String FLOW_CONTROL_LOW_WATERMARK = "FLOW-CONTROL-LOW-WATERMARK";
    public static final String FLOW_CONTROL_HIGH_WATERMARK = "FLOW-CONTROL-HIGH-WATERMARK";
    public static final String FLOW_CONTROL_WATERMARK = "FLOW-CONTROL-WATERMARK";
    public static final String FLOW_CONTROL_PERIOD = "FLOW-CONTROL-PERIOD";
    /**
     * The value has two hyphens before VALUE, so it does not follow from the constant name.
     */
    public static final String INVALID_INTERFACE_DHCP_OPTION_VALUE = "INVALID-INTERFACE-DHCP-OPTION--VALUE";
    public static final String CANNOT_ENABLE_DHCP_IN_FO = "CANNOT-ENABLE-DHCP-IN-FO";
    public static final String CANNOT_ENABLE_DHCP_PPPOE_WITHOUT_INTF_NAME = "CANNOT-ENABLE-DHCP-PPPOE-WITHOUT-INTF-NAME";
    public static final String SLAMONITOR_TARGET_INTERFACE_CANNOT_CHANGE = "SLAMONITOR-TARGET-INTERFACE-CANNOT-CHANGE";
    public static final String INVALID_TRACK_ID = "INVALID-TRACK-ID";
    /**
     * The value ends with a space, and that space is part of the code a client receives.
     */
    public static final String DUP_TRACK_ID = "DUP-TRACK-ID ";
    public static final String INVALID_TRACK_IP = "INVALID-TRACK-IP";
    public static final String INVALID_SLA_ID = "INVALID-SLA-ID";
    public static final String DUP_SLA_ID = "DUP-SLA-ID";
    public static final String INVALID_METRIC = "INVALID-METRIC";
    public static final String MORE_THAN_ONE_DHCP_INTF_CONFIGED = "MORE-THAN-ONE-DHCP-INTF-CONFIGED";
    public static final String INVALID_GROUP_NAME = "INVALID-GROUP-NAME";
    public static final String INVALID_USER_NAME = "INVALID-USER-NAME";
    /**
     * This value also ends with a space that belongs to the code.
     */
    public static final String INVALID_PASSWORD = "INVALID-PASSWORD ";
    /**
     * The value spells PPPAuthentication in mixed case, unlike the all-upper-case constant name.
     */
    public static final String INVALID_INTERFACE_PPP_AUTHENTICATION_VALUE = "INVALID-INTERFACE-PPPAuthentication-VALUE";
    /**
     * The INVALID-IP- values and the two NO- values that follow carry no INTERFACE- prefix.
     */
    public static final String INVALID_IP_ADDRESS = "INVALID-IP-ADDRESS";
    public static final String INVALID_IP_SUBNET_MASK = "INVALID-IP-SUBNET-MASK";
    public static final String NO_IP_ASSIGNED = "NO-IP-ASSIGNED";
    public static final String NO_NETMASK_ASSIGNED = "NO-NETMASK-ASSIGNED";
    public static final String INVALID_IP_NETWORK_ADDRESS = "INVALID-IP-NETWORK-ADDRESS";
    public static final String INVALID_IP_BROADCAST_ADDRESS = "INVALID-IP-BROADCAST-ADDRESS";
    public static final String INVALID_IP_OVERLAPPED = "INVALID-IP-OVERLAPPED";
    public static final String INVALID_IP_FAILOVER = "INVALID-IP-FAILOVER";
    /**
     * The value ends in TRANSPARENT_MODE with an underscore, although the rest of it uses hyphens.
     */
    public static final String INTERFACE_IP_NOT_SUPPORTED_IN_TRANSPARENT_MODE = "INTERFACE-IP-NOT-SUPPORTED-IN-TRANSPARENT_MODE";
    /**
     * Every value from here to the end starts with IPV6- rather than INTERFACE-.
     */
    public static final String IPV6_NO_LINK_LOCAL_IN_TRANSPARENT_MODE = "IPV6-NO-LINK-LOCAL-IN-TRANSPARENT-MODE";
    public static final String IPV6_AUTOCONFIG_IN_TRANSPARENT_MODE = "IPV6-AUTOCONFIG-IN-TRANSPARENT-MODE";
    public static final String IPV6_SUPRESS_ROUTE_ADVERT_IN_TRANSPARENT_MODE = "IPV6-SUPRESS-ROUTE-ADVERT-IN-TRANSPARENT-MODE";
    public static final String IPV6_PREFIX_IN_TRANSPARENT_MODE = "IPV6-PREFIX-IN-TRANSPARENT-MODE";
    public static final String IPV6_ROUTE_ADVERT_INTERVAL_IN_TRANSPARENT_MODE = "IPV6-ROUTE-ADVERT-INTERVAL-IN-TRANSPARENT-MODE";
    public static final String IPV6_ROUTE_ADVERT_LIFETIME_IN_TRANSPARENT_MODE = "IPV6-ROUTE-ADVERT-LIFETIME-IN-TRANSPARENT-MODE";
    public static final String IPV6_PREFIX_VALID_AND_PREFERRED_LIFETIME_NOT_VALID = "IPV6-PREFIX-VALID-AND-PREFERRED-LIFETIME-NOT-VALID";
    public static final String IPV6_RA_INTERVAL_AND_LIFETIME_NOT_VALID = "IPV6-RA-INTERVAL-AND-LIFETIME-NOT-VALID";
    public static final String IPV6_INTERFACE_INVALID_LINK_LOCAL_ADDRESS = "IPV6-INTERFACE-INVALID-LINK-LOCAL-ADDRESS";
    public static final String IPV6_INTERFACE_INVALID_LINK_LOCAL_STANDBY_ADDRESS = "IPV6-INTERFACE-INVALID-LINK-LOCAL-STANDBY-ADDRESS";
    public static final String IPV6_INTERFACE_INVALID_ADDRESS = "IPV6-INTERFACE-INVALID-ADDRESS";
    public static final String IPV6_INTERFACE_INVALID_ADDRESS_MULTICAST_LOOPBACK = "IPV6-INTERFACE-INVALID-ADDRESS-MULTICAST-LOOPBACK";
    public static final String IPV6_INTERFACE_INVALID_ROUTER_ADVERT_LIFETIME = "IPV6-INTERFACE-INVALID-ROUTER-ADVERT-LIFETIME";
    public static final String IPV6_INTERFACE_INVALID_ROUTER_ADVERT_INTERVAL = "IPV6-INTERFACE-INVALID-ROUTER-ADVERT-INTERVAL";
    public static final String IPV6_INTERFACE_INVALID_REACHABLE_TIME = "IPV6-INTERFACE-INVALID-REACHABLE-TIME";
    public static final String IPV6_INTERFACE_INVALID_NEIGHBOR_SOLICIT_INTERVAL = "IPV6-INTERFACE-INVALID-NEIGHBOR-SOLICIT-INTERVAL";
    public static final String IPV6_INTERFACE_INVALID_NUMBER_SOLICIT_MESSAGES = "IPV6-INTERFACE-INVALID-NUMBER-SOLICIT-MESSAGES";
    public static final String IPV6_INTERFACE_INVALID_PREFIX_VALID_LIFETIME = "IPV6-INTERFACE-INVALID-PREFIX-VALID-LIFETIME";
    public static final String IPV6_INTERFACE_INVALID_PREFIX_PREFERRED_LIFETIME = "IPV6-INTERFACE-INVALID-PREFIX-PREFERRED-LIFETIME";
}
