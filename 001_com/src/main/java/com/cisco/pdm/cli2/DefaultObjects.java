/*
 * Builds a single shared command-line grammar for entries made of protocols, source and
 * destination addresses (any/any4/any6, host, address and mask, IPv6 forms, interface, object,
 * object-group), port operators, ICMP and ICMP6 types and codes, users and security tags. Each
 * grammar state is a private int id handed out in declaration order by a static counter. The
 * constructor of the one INSTANCE calls buildDefaultObjects, which wires those ids together
 * through the inherited StateMachine add* methods. The public FIELD_* and ADDRESS_* numbers
 * reappear as numeric arguments of those calls.
 */
package com.cisco.pdm.cli2;

public final class DefaultObjects extends StateMachine {

    /**
     * These match the number given after the field number in the any, any4 and any6 keyword
     * states, for example 3 in both any6 calls.
     */
    public static final int ADDRESS_ANY = 1;
    public static final int ADDRESS_ANY4 = 2;
    public static final int ADDRESS_ANY6 = 3;
    /**
     * These numbers reappear as arguments in buildDefaultObjects: 1 on the source host and
     * interface states, 5 on the protocol and port-operator states, and 22 and 23 on the source
     * and destination security states. Values such as 17, 20 and 21 are used there with no named
     * constant here.
     */
    public static final int FIELD_SRC_ADDRESS = 1;
    public static final int FIELD_SRC_MASK = 2;
    public static final int FIELD_DST_ADDRESS = 3;
    public static final int FIELD_DST_MASK = 4;
    public static final int FIELD_PROTOCOL = 5;
    public static final int FIELD_SRC_NETWORK_GROUP = 6;
    public static final int FIELD_DST_NETWORK_GROUP = 7;
    public static final int FIELD_SRC_SERVICE_GROUP = 8;
    public static final int FIELD_DST_SERVICE_GROUP = 9;
    public static final int FIELD_SERVICE_GROUP_FROM = 10;
    public static final int FIELD_SERVICE_GROUP_TO = 11;
    public static final int FIELD_SRC_SECURITY = 22;
    public static final int FIELD_DST_SECURITY = 23;
    private static final int FIRST_OPTION = 1;
    /**
     * Must stay declared above the ids. Static initializers run in text order, so each id below
     * takes the next value 0, 1, 2 and so on.
     */
    private static int ordinalCounter = 0;
    /**
     * Gets id 0. It is wired last in buildDefaultObjects, and no other call there refers to it.
     */
    private static final int PROTOCOL_OBJECT_GROUP = ordinalCounter++;
    private static final int IPV4_ADDRESS_MASK_ID = ordinalCounter++;
    private static final int IPV6_PREFIX = ordinalCounter++;
    private static final int ADDRESS_MASK = ordinalCounter++;
    private static final int HOST = ordinalCounter++;
    private static final int IPV4_HOST_ADDRESS = ordinalCounter++;
    private static final int IPV6_ADDRESS = ordinalCounter++;
    private static final int INTERFACE_IP = ordinalCounter++;
    private static final int INTERFACE_NAME = ordinalCounter++;
    private static final int ANY = ordinalCounter++;
    private static final int ANY4 = ordinalCounter++;
    private static final int ANY6 = ordinalCounter++;
    private static final int SRC_ADDRESS = ordinalCounter++;
    private static final int UDP_PROTOCOL = ordinalCounter++;
    private static final int PORT_EQ = ordinalCounter++;
    private static final int PORT_GT = ordinalCounter++;
    private static final int PORT_LT = ordinalCounter++;
    private static final int PORT_NEQ = ordinalCounter++;
    private static final int PORT_RANGE = ordinalCounter++;
    private static final int SRC_PORT = ordinalCounter++;
    private static final int TCP_PORT = ordinalCounter++;
    private static final int UDP_PORT = ordinalCounter++;
    private static final int DST_PORT_FIELD = ordinalCounter++;
    private static final int PORT_PROTOCOL = ordinalCounter++;
    private static final int TCP_PORT_DST = ordinalCounter++;
    private static final int UDP_PORT_DST = ordinalCounter++;
    private static final int IP_ADDRESS_ARG = ordinalCounter++;
    private static final int IPV6_PREFIX_ARG = ordinalCounter++;
    private static final int ADDRESS_MASK_ARG = ordinalCounter++;
    private static final int HOST_KW = ordinalCounter++;
    private static final int IP_ADDRESS_ARG2 = ordinalCounter++;
    private static final int IPV6_ADDRESS_ARG = ordinalCounter++;
    private static final int INTERFACE_KW = ordinalCounter++;
    private static final int INTERFACE_NAME_ARG = ordinalCounter++;
    private static final int ANY_KW = ordinalCounter++;
    private static final int ANY4_KW = ordinalCounter++;
    private static final int ANY6_KW = ordinalCounter++;
    private static final int ANY_ADDR_SET = ordinalCounter++;
    private static final int IP_PROTOCOL_17 = ordinalCounter++;
    private static final int PORT_EQ_KW = ordinalCounter++;
    private static final int PORT_GT_KW = ordinalCounter++;
    private static final int PORT_LT_KW = ordinalCounter++;
    private static final int PORT_NEQ_KW = ordinalCounter++;
    private static final int PORT_RANGE_KW = ordinalCounter++;
    private static final int PORT_RANGE_SET = ordinalCounter++;
    private static final int TCP_PORT_APP2 = ordinalCounter++;
    private static final int UDP_PORT_APP2 = ordinalCounter++;
    private static final int PORT_SET = ordinalCounter++;
    private static final int PORT_APP_SET = ordinalCounter++;
    private static final int TCP_PORT_APP = ordinalCounter++;
    private static final int UDP_PORT_APP = ordinalCounter++;
    private static final int ICMP_PROTOCOL = ordinalCounter++;
    private static final int ICMP_TYPE_GROUP_KW = ordinalCounter++;
    private static final int ICMP_TYPE_OBJ_GROUP_NAME = ordinalCounter++;
    private static final int ICMP_TYPE_SET = ordinalCounter++;
    private static final int ICMP_TYPE = ordinalCounter++;
    private static final int ICMP_CODE_SET = ordinalCounter++;
    private static final int ICMP_CODE = ordinalCounter++;
    private static final int ICMP6_PROTOCOL = ordinalCounter++;
    private static final int ICMP6_TYPE_GROUP_KW = ordinalCounter++;
    private static final int ICMP6_TYPE_OBJ_GROUP_NAME = ordinalCounter++;
    private static final int ICMP6_TYPE_GROUP = ordinalCounter++;
    private static final int ICMP6_TYPE = ordinalCounter++;
    private static final int ICMP6_TYPE_SET = ordinalCounter++;
    private static final int ICMP6_CODE = ordinalCounter++;
    private static final int SRC_GROUP_KEYWORD = ordinalCounter++;
    private static final int SRC_NETWORK_GROUP_NAME = ordinalCounter++;
    private static final int SRC_OBJECT_KW = ordinalCounter++;
    private static final int SRC_OBJECT = ordinalCounter++;
    private static final int OBJECT_KW = ordinalCounter++;
    private static final int NETWORK_OBJ_NAME = ordinalCounter++;
    private static final int OBJECT_GROUP_KW = ordinalCounter++;
    private static final int NETWORK_OBJ_GROUP_NAME = ordinalCounter++;
    private static final int SRC_SERVICE_GROUP_KW = ordinalCounter++;
    private static final int SRC_SERVICE_GROUP_NAME = ordinalCounter++;
    private static final int DST_SERVICE_GROUP_KW = ordinalCounter++;
    private static final int DST_SERVICE_GROUP_NAME = ordinalCounter++;
    private static final int DST_SERVICE_OBJECT_KEYWORD = ordinalCounter++;
    private static final int DST_SERVICE_OBJECT = ordinalCounter++;
    private static final int DST_NETWORK_GROUP_NAME = ordinalCounter++;
    private static final int SERVICE_GROUP_NAME_ARG = ordinalCounter++;
    private static final int SERVICE_GROUP_KW = ordinalCounter++;
    private static final int IP_PROTOCOL = ordinalCounter++;
    private static final int PROTOCOL_OBJECT_GROUP_NAME = ordinalCounter++;
    private static final int PROTOCOL_PARAM = ordinalCounter++;
    private static final int URL_NAME = ordinalCounter++;
    private static final int URL_KEYWORD = ordinalCounter++;
    private static final int SRC_USER_GROUP = ordinalCounter++;
    private static final int SRC_USER = ordinalCounter++;
    private static final int SRC_USER_GROUP_OBJECT = ordinalCounter++;
    private static final int SRC_USER_ANY = ordinalCounter++;
    private static final int SRC_USER_NONE = ordinalCounter++;
    private static final int SRC_USER_NAME = ordinalCounter++;
    private static final int SRC_SECURITY_OBJECT = ordinalCounter++;
    private static final int SRC_SECURITY_TAG_KW = ordinalCounter++;
    private static final int SRC_SECURITY_NAME = ordinalCounter++;
    private static final int SRC_SECURITY_TAG = ordinalCounter++;
    private static final int SRC_SECURITY_GROUP_KW = ordinalCounter++;
    private static final int DST_SECURITY_OBJECT = ordinalCounter++;
    private static final int DST_SECURITY_TAG_KW = ordinalCounter++;
    private static final int DST_SECURITY_NAME = ordinalCounter++;
    private static final int DST_SECURITY_TAG_VALUE = ordinalCounter++;
    private static final int DST_SECURITY_OBJECT_GROUP_KW = ordinalCounter++;
    /**
     * Takes the counter without incrementing, so it equals the number of ids. That is 103 here
     * (ids 0 to 102), one past the last id. Adding an id above this line moves TOP up
     * automatically.
     */
    private static final int TOP = ordinalCounter;

    public String getLabel() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {
        return null;
    }

    /**
     * Declared after every id so the constructor sees their final values. Placed above them,
     * buildDefaultObjects would run while every id was still 0.
     */
    public static final DefaultObjects INSTANCE = new DefaultObjects();

    private DefaultObjects() {
        buildDefaultObjects();
    }

    /**
     * Because INSTANCE is the last static initializer, the whole grammar has been built by the
     * time this call returns.
     */
    public static void initDefaults() {
        // Calling this triggers the class's static initialization.
        return;
    }

    /**
     * Works back to front: leaf states such as the ICMP6 code come first and id 0 comes last.
     * Apart from two keyword calls that name themselves, every id passed as a later argument was
     * wired by an earlier call, so moving a block can change what it links to.
     */
    public void buildDefaultObjects() {

        // TOP is passed as a target by many later calls, so it is set up before any of them.
        resetToAlwaysMatch(TOP);

        // ICMP6 chain: an optional code in 0 to 255, an optional type, or an icmp6-type object
        // group. The repeat with 58 sits on the ICMP6 protocol id, and 58 is the standard IP
        // protocol number of ICMPv6.
        addRange(ICMP6_CODE, TOP, TOP, 19, 0, 255, "ICMP6 code");
        addOptional(ICMP6_TYPE_SET, ICMP6_CODE, 19, -1);
        addAny(ICMP6_TYPE, ICMP6_TYPE_SET, TOP, 3, "ICMP6 type");
        addOptional(ICMP6_TYPE_GROUP, ICMP6_TYPE, 3, -1);
        addNot(ICMP6_TYPE_OBJ_GROUP_NAME, TOP, -1, 11, "dst icmp6-type object group name");
        addLiteralRange(ICMP6_TYPE_GROUP_KW, ICMP6_TYPE_OBJ_GROUP_NAME, ICMP6_TYPE_GROUP, 12, 1, "object-group", "icmp6-type");
        addRepeat(ICMP6_PROTOCOL, ICMP6_TYPE_GROUP_KW, TOP, 1, 58);

        // Same layout for ICMP. Its repeat carries 1, the standard ICMP protocol number, and names
        // the ICMP6 repeat as its third argument.
        addRange(ICMP_CODE, TOP, TOP, 19, 0, 255, "ICMP code");
        addOptional(ICMP_CODE_SET, ICMP_CODE, 19, -1);
        addStar(ICMP_TYPE, ICMP_CODE_SET, TOP, 3, 3, "ICMP type");
        addOptional(ICMP_TYPE_SET, ICMP_TYPE, 3, -1);
        addNot(ICMP_TYPE_OBJ_GROUP_NAME, TOP, -1, 11, "dst icmp-type object group name");
        addLiteralRange(ICMP_TYPE_GROUP_KW, ICMP_TYPE_OBJ_GROUP_NAME, ICMP_TYPE_SET, 12, 1, "object-group", "icmp-type");
        addRepeat(ICMP_PROTOCOL, ICMP_TYPE_GROUP_KW, ICMP6_PROTOCOL, 1, 1);
        // Port or application states ending at TOP are paired by repeats carrying 6 and 17, the
        // standard TCP and UDP protocol numbers. They feed PORT_SET, which the earlier port states
        // lead into.
        addPlus(UDP_PORT_APP, TOP, -1, 4, 7, "udp port or application");
        addCount(TCP_PORT_APP, TOP, -1, 4, 7, "tcp port or application");
        addRepeat(PORT_APP_SET, TCP_PORT_APP, UDP_PORT_APP, 1, 6);
        addRepeat(PORT_SET, PORT_APP_SET, TOP, 5, 5);
        addPlus(UDP_PORT_APP2, PORT_SET, -1, 3, 6, "udp port or application");
        addCount(TCP_PORT_APP2, PORT_SET, -1, 3, 6, "tcp port or application");
        addRepeat(PORT_RANGE_SET, TCP_PORT_APP2, UDP_PORT_APP2, 1, 6);
        addNot(DST_SERVICE_GROUP_NAME, TOP, -1, 9, "dst service object group name");
        addLiteralRange(DST_SERVICE_GROUP_KW, DST_SERVICE_GROUP_NAME, TOP, 11, 1, "object-group", "service group to");
        // Through their third arguments the keywords chain eq → gt → lt → neq → range →
        // object-group. eq, neq, gt, lt and range carry 1, 2, 3, 4 and 5 after the shared 5.
        addLiteralRange(PORT_RANGE_KW, PORT_RANGE_SET, DST_SERVICE_GROUP_KW, 5, 5, "range", "range from");
        addLiteralRange(PORT_NEQ_KW, PORT_RANGE_SET, PORT_RANGE_KW, 5, 2, "neq", "not equal to");
        addLiteralRange(PORT_LT_KW, PORT_RANGE_SET, PORT_NEQ_KW, 5, 4, "lt", "less than");
        addLiteralRange(PORT_GT_KW, PORT_RANGE_SET, PORT_LT_KW, 5, 3, "gt", "greater than");
        addLiteralRange(PORT_EQ_KW, PORT_RANGE_SET, PORT_GT_KW, 5, 1, "eq", "equal to");
        // 17 sits with the UDP-named id here, and 6 with the TCP-paired port states.
        addRepeat(IP_PROTOCOL_17, PORT_EQ_KW, ICMP_PROTOCOL, 1, 17);
        addRepeat(ANY_ADDR_SET, PORT_EQ_KW, IP_PROTOCOL_17, 1, 6);

        // The addresses
        addLiteralRange(ANY6_KW, ANY_ADDR_SET, TOP, 21, 3, "any6", "Any IPv6 hosts");
        addLiteralRange(ANY4_KW, ANY_ADDR_SET, ANY6_KW, 21, 2, "any4", "Any IPv4 hosts");
        addLiteralRange(ANY_KW, ANY_ADDR_SET, ANY4_KW, 21, 1, "any", "Any hosts");
        addString(INTERFACE_NAME_ARG, ANY_ADDR_SET, -1, 3, "interface name");
        addLiteral(INTERFACE_KW, INTERFACE_NAME_ARG, ANY_KW, "interface", "use interface name as IP");
        addOptionalSpace(IPV6_PREFIX_ARG, ANY_ADDR_SET, INTERFACE_KW, 3, 4, "ipv6 address/prefix");
        addLetter(ADDRESS_MASK_ARG, ANY_ADDR_SET, -1, 4, "address mask");
        addChar(IP_ADDRESS_ARG, ADDRESS_MASK_ARG, IPV6_PREFIX_ARG, 3, "ip address");
        addSpace(IPV6_ADDRESS_ARG, ANY_ADDR_SET, -1, 3, "ipv6 address");
        addChar(IP_ADDRESS_ARG2, ANY_ADDR_SET, IPV6_ADDRESS_ARG, 3, "ip address");
        addLiteral(HOST_KW, IP_ADDRESS_ARG2, IP_ADDRESS_ARG, "host", "single host");

        // Destination object and object-group names use 14 and 7, with keywords 15 and 9.
        addNot(NETWORK_OBJ_NAME, ANY_ADDR_SET, -1, 14, "network object name");
        addLiteralRange(OBJECT_KW, NETWORK_OBJ_NAME, HOST_KW, 15, 1, "object", "object keyword");
        addNot(NETWORK_OBJ_GROUP_NAME, ANY_ADDR_SET, -1, 7, "network object group name");
        addLiteralRange(OBJECT_GROUP_KW, NETWORK_OBJ_GROUP_NAME, OBJECT_KW, 9, 1, "object-group", "object-group keyword");
        addEscaped(DST_NETWORK_GROUP_NAME, ANY_ADDR_SET, -1, 7, 9, 1, "dst network group name");

        // Security name or tag
        addNot(DST_SECURITY_TAG_VALUE, OBJECT_GROUP_KW, -1, 23, "Value of security tag, name or object group");
        addLiteralRange(DST_SECURITY_OBJECT_GROUP_KW, DST_SECURITY_TAG_VALUE, OBJECT_GROUP_KW, 23, 11, "object-group-security", "destination Security name");
        addLiteralRange(DST_SECURITY_NAME, DST_SECURITY_TAG_VALUE, DST_SECURITY_NAME, 23, 10, "name", "destination Security name");
        addLiteralRange(DST_SECURITY_TAG_KW, DST_SECURITY_TAG_VALUE, DST_SECURITY_NAME, 23, 9, "tag", "destination Security Tag");
        addLiteralRange(DST_SECURITY_OBJECT, DST_SECURITY_TAG_KW, DST_SECURITY_OBJECT_GROUP_KW, 23, 9, "security-group", "destination Security object");

        // Destination port states lead into DST_SECURITY_OBJECT, so the destination security part
        // can follow a destination port.
        addPlus(UDP_PORT_DST, DST_SECURITY_OBJECT, -1, 2, 4, "udp port or application name");
        addCount(TCP_PORT_DST, DST_SECURITY_OBJECT, -1, 2, 4, "tcp port or application name");
        addRepeat(PORT_PROTOCOL, TCP_PORT_DST, UDP_PORT_DST, 1, 6);
        addRepeat(DST_PORT_FIELD, PORT_PROTOCOL, DST_SECURITY_OBJECT, 2, 5);
        addPlus(UDP_PORT, DST_PORT_FIELD, -1, 1, 3, "udp port or application name");
        // The tcp port or application name
        addCount(TCP_PORT, DST_PORT_FIELD, -1, 1, 3, "tcp port or application name");
        // One or the other
        addRepeat(SRC_PORT, TCP_PORT, UDP_PORT, 1, 6);

        // where the parsing of port ranges goes
        addLiteralRange(PORT_RANGE, SRC_PORT, DST_SECURITY_OBJECT, 2, 5, "range", "range from");
        // Same eq → gt → lt → neq → range order as the earlier operator block. Here they lead into
        // SRC_PORT, and range's third argument is DST_SECURITY_OBJECT.
        addLiteralRange(PORT_NEQ, SRC_PORT, PORT_RANGE, 2, 2, "neq", "not equal to");
        addLiteralRange(PORT_LT, SRC_PORT, PORT_NEQ, 2, 4, "lt", "less than");
        addLiteralRange(PORT_GT, SRC_PORT, PORT_LT, 2, 3, "gt", "greater than");
        addLiteralRange(PORT_EQ, SRC_PORT, PORT_GT, 2, 1, "eq", "equal to");

        // Source service group name carries 8 (FIELD_SRC_SERVICE_GROUP). Its keyword carries 10
        // (FIELD_SERVICE_GROUP_FROM).
        addNot(SRC_SERVICE_GROUP_NAME, DST_SECURITY_OBJECT, -1, 8, "src service object group name");
        addLiteralRange(SRC_SERVICE_GROUP_KW, SRC_SERVICE_GROUP_NAME, PORT_EQ, 10, 1, "object-group", "service group from");
        addQuoted(SERVICE_GROUP_NAME_ARG, DST_SECURITY_OBJECT, DST_NETWORK_GROUP_NAME, 8, 10, 1, "service group name");
        addLiteral(SERVICE_GROUP_KW, SERVICE_GROUP_NAME_ARG, PORT_EQ, "object-group", "keyword object-group");

        // Repeats with 17 and 6 both lead into SERVICE_GROUP_KW. SRC_ADDRESS names UDP_PROTOCOL as
        // its third argument.
        addRepeat(UDP_PROTOCOL, SERVICE_GROUP_KW, DST_SECURITY_OBJECT, 1, 17);
        addRepeat(SRC_ADDRESS, SERVICE_GROUP_KW, UDP_PROTOCOL, 1, 6);
        // Source any keywords carry 20 and then 3, 2 or 1, the ADDRESS_ANY6, ADDRESS_ANY4 and
        // ADDRESS_ANY values.
        addLiteralRange(ANY6, SRC_ADDRESS, -1, 20, 3, "any6", "Any IPv6 hosts");
        addLiteralRange(ANY4, SRC_ADDRESS, ANY6, 20, 2, "any4", "Any IPv4 hosts");
        addLiteralRange(ANY, SRC_ADDRESS, ANY4, 20, 1, "any", "Any hosts");
        addString(INTERFACE_NAME, SRC_ADDRESS, -1, 1, "interface name");
        addLiteral(INTERFACE_IP, INTERFACE_NAME, ANY, "interface", "use interface name as IP");
        addOptionalSpace(IPV6_PREFIX, SRC_ADDRESS, INTERFACE_IP, 1, 2, "ipv6-address/prefix");
        addLetter(ADDRESS_MASK, SRC_ADDRESS, -1, 2, "address mask");
        addChar(IPV4_ADDRESS_MASK_ID, ADDRESS_MASK, IPV6_PREFIX, 1, "ip address");
        addSpace(IPV6_ADDRESS, SRC_ADDRESS, -1, 1, "ipv6 address");
        addChar(IPV4_HOST_ADDRESS, SRC_ADDRESS, IPV6_ADDRESS, 1, "ip address");
        // host → single address. Its third argument links to the address-and-mask state, then IPv6
        // prefix, interface and the any keywords.
        addLiteral(HOST, IPV4_HOST_ADDRESS, IPV4_ADDRESS_MASK_ID, "host", "single host");
        addNot(SRC_OBJECT, SRC_ADDRESS, -1, 13, "network object name");
        addLiteralRange(SRC_OBJECT_KW, SRC_OBJECT, HOST, 14, 1, "object", "object keyword");
        addNot(SRC_NETWORK_GROUP_NAME, SRC_ADDRESS, -1, 6, "network object group name");
        addLiteralRange(SRC_GROUP_KEYWORD, SRC_NETWORK_GROUP_NAME, SRC_OBJECT_KW, 8, 1, "object-group", "object-group keyword");

        // Source security states carry 22 (FIELD_SRC_SECURITY), with 6 to 8 as the second number,
        // against 9 to 11 on the destination side.
        addNot(SRC_SECURITY_TAG, SRC_GROUP_KEYWORD, -1, 22, "Value of security tag, name or object group");
        addLiteralRange(SRC_SECURITY_GROUP_KW, SRC_SECURITY_TAG, SRC_GROUP_KEYWORD, 22, 8, "object-group-security", "source Security name");
        addLiteralRange(SRC_SECURITY_NAME, SRC_SECURITY_TAG, SRC_SECURITY_NAME, 22, 7, "name", "source Security name");
        addLiteralRange(SRC_SECURITY_TAG_KW, SRC_SECURITY_TAG, SRC_SECURITY_NAME, 22, 6, "tag", "source Security Tag");
        addLiteralRange(SRC_SECURITY_OBJECT, SRC_SECURITY_TAG_KW, SRC_SECURITY_GROUP_KW, 22, 6, "security-group", "source Security object");

        // User states all carry 17. user-group and object-group-user lead to a name; user leads to
        // the any and none keywords.
        addStrictIdentifier(SRC_USER_NAME, SRC_SECURITY_OBJECT, -1, 17, "User (or group) name for source address");
        addLiteralRange(SRC_USER_GROUP_OBJECT, SRC_USER_NAME, SRC_SECURITY_OBJECT, 17, 3, "object-group-user", "User object group for source address");
        addLiteralRange(SRC_USER_NONE, SRC_SECURITY_OBJECT, SRC_USER_NAME, 17, 5, "none", "Match no user");
        addLiteralRange(SRC_USER_ANY, SRC_SECURITY_OBJECT, SRC_USER_NONE, 17, 4, "any", "Match any user");
        addLiteralRange(SRC_USER, SRC_USER_ANY, SRC_USER_GROUP_OBJECT, 17, 2, "user", "User for source address");
        addLiteralRange(SRC_USER_GROUP, SRC_USER_NAME, SRC_USER, 17, 1, "user-group", "User group for source address");

        // IP_PROTOCOL carries 5 (FIELD_PROTOCOL) and names HOST as its third argument.
        addBounded(IP_PROTOCOL, SRC_USER_GROUP, HOST, 5, 1, "ip protocol, e.g. tcp, udp, etc");
        addNot(DST_SERVICE_OBJECT, SRC_USER_GROUP, -1, 16, "dst service object name");
        addLiteralRange(DST_SERVICE_OBJECT_KEYWORD, DST_SERVICE_OBJECT, IP_PROTOCOL, 16, 1, "object", "service object");

        // A url name ends at TOP. Its keyword names DST_SERVICE_OBJECT_KEYWORD as its third
        // argument.
        addNot(URL_NAME, TOP, -1, 15, "url name");
        addLiteralRange(URL_KEYWORD, URL_NAME, DST_SERVICE_OBJECT_KEYWORD, 14, 1, "url", "url keyword");

        // The various protocol param forms
        addOptional(PROTOCOL_PARAM, SRC_USER_GROUP, 1, 6);
        addNot(PROTOCOL_OBJECT_GROUP_NAME, PROTOCOL_PARAM, -1, 12, "protocol object group name");
        // Following third arguments from here gives url → object → IP_PROTOCOL → HOST → address
        // forms.
        addLiteralRange(PROTOCOL_OBJECT_GROUP, PROTOCOL_OBJECT_GROUP_NAME, URL_KEYWORD, 13, 1, "object-group", "object-group keyword");
    }


}
