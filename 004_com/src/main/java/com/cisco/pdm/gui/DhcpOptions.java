/*
 * Keeps a static table of DHCP option definitions sorted by option code and checks user-entered
 * option values against it. Each DhcpOption row holds a code, a display label, a main value kind,
 * a bit mask of field kinds it accepts, and a label for each kind of field. Callers find a row
 * index with indexOfOption and pass that index, not the code, to the other static methods.
 * validateOptionValue first checks a value by its field kind through AddressValidator, then
 * applies rules keyed on the option code. Numeric error codes become messages through formatError
 * and getOptionDescription, and a null result means the value is valid.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.IpAddress;

/**
 * This class is an encapsulation of the DHCP options that
 * include non-trivial validation logic.
 */
public abstract class DhcpOptions {

    /**
     * Value kinds are bit flags, so one int can hold a single kind or a set of allowed kinds.
     */
    private static final int NONE = 0x0;
    private static final int IP_ADDRESS_1 = 0x1;
    private static final int IP_ADDRESS_2 = 0x2;
    private static final int ASCII_TYPE = 0x4;
    private static final int HEX_TYPE = 0x8;
    /**
     * Both IP flags together (1 | 2), used for options that take a first and an optional second
     * address.
     */
    private static final int IP_ADDRESS_ANY = 0x3;
    /**
     * Covers every flag, so rows built with it accept any field kind.
     */
    private static final int ALL_TYPES = 0xff;

    /**
     * DhcpOption constructors read these defaults while the options array is being built, so they
     * must stay declared above it. Changing them later does not change labels already stored in
     * rows, but it does change what getOptionDescription compares against dataLabel and
     * dataLabelAlt.
     */
    public static String primaryIpLabel = "IP Address 1";
    public static String secondaryIpLabel = "IP Address 2 (Optional)";

    public static String dataLabel = "Data";
    public static String dataLabelAlt = "Data";

    /**
     * Rows must stay in ascending code order with no repeats, because indexOfOption does a binary
     * search. Codes left out, such as 12, are not found. Rows built from a bare number get the
     * number as their label and accept every field kind.
     */
    private static DhcpOption[] options = {
        new DhcpOption(2, "2 (Time Offset)", HEX_TYPE, "Offset"),
        new DhcpOption(3, "3 (Router)", IP_ADDRESS_ANY, "Router 1", "Router 2 (Optional)"),
        new DhcpOption(4, "4 (Time Server)", IP_ADDRESS_ANY, "Time Server 1", "Time Server 2 (Optional)"),
        new DhcpOption(5, "5 (Name Server)", IP_ADDRESS_ANY, "Name Server 1", "Name Server 2 (Optional)"),
        new DhcpOption(6, "6 (DNS Server)", IP_ADDRESS_ANY, "DNS Server 1", "DNS Server 2 (Optional)"),
        new DhcpOption(7, "7 (Log Server)", IP_ADDRESS_ANY, "Log Server 1", "Log Server 2 (Optional)"),
        new DhcpOption(8, "8 (Cookie Server)", IP_ADDRESS_ANY, "Cookie Server 1", "Cookie Server 2 (Optional)"),
        new DhcpOption(9, "9 (LPR Server)", IP_ADDRESS_ANY, "LPR Server 1", "LPR Server 2 (Optional)"),
        new DhcpOption(10, "10 (Impress Server)", IP_ADDRESS_ANY, "Impress Server 1", "Impress Server 2 (Optional)"),
        new DhcpOption(11, "11 (RL Server)", IP_ADDRESS_ANY, "RL Server 1", "RL Server 2 (Optional)"),
        new DhcpOption(13, "13 (Boot File Size)", HEX_TYPE, "File Size"),
        new DhcpOption(14, "14 (Merit Dump File)", ASCII_TYPE, "File Name"),
        new DhcpOption(15, "15 (Domain Name)", ASCII_TYPE, "Domain Name"),
        new DhcpOption(16, "16 (Swap Server)", IP_ADDRESS_1, "Swap Server"),
        new DhcpOption(17, "17 (Root Path)", ASCII_TYPE, "Root Disk"),
        new DhcpOption(18, "18 (Extension Path)", ASCII_TYPE, "Path Name"),
        new DhcpOption(19, "19 (IP Forwarding)", HEX_TYPE, "Enable/Disable (1/0)"),
        new DhcpOption(20, "20 (Source Routing)", HEX_TYPE, "Enable/Disable (1/0)"),
        new DhcpOption(21, "21 (Policy Filter)", IP_ADDRESS_ANY, "Address", "Mask"),
        new DhcpOption(22, "22 (Max. Datagram)", HEX_TYPE, "Size"),
        new DhcpOption(23, "23 (IP TTL)", HEX_TYPE, "TTL"),
        new DhcpOption(24, "24 (MTU Timeout)", HEX_TYPE, "Timeout"),
        new DhcpOption(25, "25 (MTU Plateau Size)", HEX_TYPE, "Size"),
        new DhcpOption(26, "26 (MTU Size)", HEX_TYPE, "Size"),
        new DhcpOption(27, "27 (Share Same MTU)", HEX_TYPE, "Yes/No (1/0)"),
        new DhcpOption(28, "28 (Broadcast Address)", IP_ADDRESS_1, "Address"),
        new DhcpOption(29, "29 (Discover Mask)", HEX_TYPE, "Yes/No (1/0)"),
        new DhcpOption(30, "30 (Respond to Mask Request)", HEX_TYPE, "Yes/No (1/0)"),
        new DhcpOption(31, "31 (Discover Router)", HEX_TYPE, "Yes/No (1/0)"),
        new DhcpOption(32, "32 (Router Solicitation Address)", IP_ADDRESS_1, "Solicit Server"),
        new DhcpOption(33, "33 (Static Route)", IP_ADDRESS_ANY, "Destination", "Gateway"),
        new DhcpOption(34, "34 (Trailer Encapsulation)", HEX_TYPE, "Yes/No (1/0)"),
        new DhcpOption(35, "35 (ARP Cache Timeout)", HEX_TYPE, "Timeout (Sec)"),
        new DhcpOption(36, "36 (Ethernet Encapsulation)", HEX_TYPE, "IEEE/v2 (1/0)"),
        new DhcpOption(37, "37 (TCP TTL)", HEX_TYPE, "TTL"),
        new DhcpOption(38, "38 (TCP Keepalive Interval)", HEX_TYPE, "Interval"),
        new DhcpOption(39, "39 (TCP Keepalive Garbage)", HEX_TYPE, "Yes/No (1/0)"),
        new DhcpOption(40, "40 (NIS Domain)", ASCII_TYPE, "Domain Name"),
        new DhcpOption(41, "41 (NIS Server)", IP_ADDRESS_ANY, "NIS Server 1", "NIS Server 2 (Optional)"),
        new DhcpOption(42, "42 (NTP Server)", IP_ADDRESS_ANY, "NTP Server 1", "NTP Server 2 (Optional)"),

        new DhcpOption(43, "43 (Vendor-specific)"),
        new DhcpOption(44, "44 (NetBIOS Name Server)", IP_ADDRESS_ANY, "Name Server 1", "Name Server 2 (Optional)"),
        new DhcpOption(45, "45 (NetBIOS Datagram Server)", IP_ADDRESS_ANY, "Datagram Server 1", "Datagram Server 2 (Optional)"),
        new DhcpOption(46, "46 (NetBIOS Node Type)", HEX_TYPE, "Node Type"),
        new DhcpOption(47, "47 (NetBIOS Scope)", ASCII_TYPE, "Scope"),

        new DhcpOption(48, "48 (X Font Server)", IP_ADDRESS_ANY, "Font Server 1", "Font Server 2 (Optional)"),
        new DhcpOption(49, "49 (X Display Server)", IP_ADDRESS_ANY, "Display Server 1", "Display Server 2 (Optional)"),

        new DhcpOption(55),
        new DhcpOption(56),            
        new DhcpOption(57),
        new DhcpOption(60),
        new DhcpOption(62),
        new DhcpOption(63),

        new DhcpOption(64, "64 (NIS+ Domain Name)", ASCII_TYPE, "Domain Name"),
        new DhcpOption(65, "65 (NIS+ Server)", IP_ADDRESS_ANY, "NIS+ Server 1", "NIS+ Server 2 (Optional)"),
        new DhcpOption(66, "66 (TFTP Server)", IP_ADDRESS_1, IP_ADDRESS_1 | ASCII_TYPE, "Server Name", null, "Server Address", null),

        new DhcpOption(68, "68 (Mobile Home Agent)", IP_ADDRESS_ANY, "Agent 1", "Agent 2 (Optional)"),
        new DhcpOption(69, "69 (SMTP Server)", IP_ADDRESS_ANY, "SMTP Server 1", "SMTP Server 2 (Optional)"),
        new DhcpOption(70, "70 (POP3 Server)", IP_ADDRESS_ANY, "POP3 Server 1", "POP3 Server 2 (Optional)"),
        new DhcpOption(71, "71 (NNTP Server)", IP_ADDRESS_ANY, "NNTP Server 1", "NNTP Server 2 (Optional)"),
        new DhcpOption(72, "72 (WWW Server)", IP_ADDRESS_ANY, "WWW Server 1", "WWW Server 2 (Optional)"),
        new DhcpOption(73, "73 (Finger Server)", IP_ADDRESS_ANY, "Finger Server 1", "Finger Server 2 (Optional)"),
        new DhcpOption(74, "74 (IRC Server)", IP_ADDRESS_ANY, "IRC Server 1", "IRC Server 2 (Optional)"),
        new DhcpOption(75, "75 (StreetTalk Server)", IP_ADDRESS_ANY, "Server 1", "Server 2 (Optional)"),
        new DhcpOption(76, "76 (STDA Server)", IP_ADDRESS_ANY, "STDA Server 1", "STDA Server 2 (Optional)"),
        new DhcpOption(77),
        new DhcpOption(78),
        new DhcpOption(79),
        new DhcpOption(80),
        new DhcpOption(81),
        new DhcpOption(82),
        new DhcpOption(83),
        new DhcpOption(84),
        new DhcpOption(85),
        new DhcpOption(86),
        new DhcpOption(87),
        new DhcpOption(88),
        new DhcpOption(89),
        new DhcpOption(90),
        new DhcpOption(91),
        new DhcpOption(92),
        new DhcpOption(93),
        new DhcpOption(94),
        new DhcpOption(95),
        new DhcpOption(96),
        new DhcpOption(97),
        new DhcpOption(98),
        new DhcpOption(99),
        new DhcpOption(100),
        new DhcpOption(101),
        new DhcpOption(102),
        new DhcpOption(103),
        new DhcpOption(104),
        new DhcpOption(105),
        new DhcpOption(106),
        new DhcpOption(107),
        new DhcpOption(108),
        new DhcpOption(109),
        new DhcpOption(110),
        new DhcpOption(111),
        new DhcpOption(112),
        new DhcpOption(113),
        new DhcpOption(114),
        new DhcpOption(115),
        new DhcpOption(116),
        new DhcpOption(117),
        new DhcpOption(118),
        new DhcpOption(119),
        new DhcpOption(120),
        new DhcpOption(121),
        new DhcpOption(122),
        new DhcpOption(123),
        new DhcpOption(124),
        new DhcpOption(125),
        new DhcpOption(126),
        new DhcpOption(127),
        new DhcpOption(128),
        new DhcpOption(129),
        new DhcpOption(130),
        new DhcpOption(131),
        new DhcpOption(132),
        new DhcpOption(133),
        new DhcpOption(134),
        new DhcpOption(135),
        new DhcpOption(136),
        new DhcpOption(137),
        new DhcpOption(138),
        new DhcpOption(139),
        new DhcpOption(140),
        new DhcpOption(141),
        new DhcpOption(142),
        new DhcpOption(143),
        new DhcpOption(144),
        new DhcpOption(145),
        new DhcpOption(146),
        new DhcpOption(147),
        new DhcpOption(148),
        new DhcpOption(149),
        new DhcpOption(150),
        new DhcpOption(151),
        new DhcpOption(152),
        new DhcpOption(153),
        new DhcpOption(154),
        new DhcpOption(155),
        new DhcpOption(156),
        new DhcpOption(157),
        new DhcpOption(158),
        new DhcpOption(159),
        new DhcpOption(160),
        new DhcpOption(161),
        new DhcpOption(162),
        new DhcpOption(163),
        new DhcpOption(164),
        new DhcpOption(165),
        new DhcpOption(166),
        new DhcpOption(167),
        new DhcpOption(168),
        new DhcpOption(169),
        new DhcpOption(170),
        new DhcpOption(171),
        new DhcpOption(172),
        new DhcpOption(173),
        new DhcpOption(174),
        new DhcpOption(175),
        new DhcpOption(176),
        new DhcpOption(177),
        new DhcpOption(178),
        new DhcpOption(179),
        new DhcpOption(180),
        new DhcpOption(181),
        new DhcpOption(182),
        new DhcpOption(183),
        new DhcpOption(184),
        new DhcpOption(185),
        new DhcpOption(186),
        new DhcpOption(187),
        new DhcpOption(188),
        new DhcpOption(189),
        new DhcpOption(190),
        new DhcpOption(191),
        new DhcpOption(192),
        new DhcpOption(193),
        new DhcpOption(194),
        new DhcpOption(195),
        new DhcpOption(196),
        new DhcpOption(197),
        new DhcpOption(198),
        new DhcpOption(199),
        new DhcpOption(200),
        new DhcpOption(201),
        new DhcpOption(202),
        new DhcpOption(203),
        new DhcpOption(204),
        new DhcpOption(205),
        new DhcpOption(206),
        new DhcpOption(207),
        new DhcpOption(208),
        new DhcpOption(209),
        new DhcpOption(210),
        new DhcpOption(211),
        new DhcpOption(212),
        new DhcpOption(213),
        new DhcpOption(214),
        new DhcpOption(215),
        new DhcpOption(216),
        new DhcpOption(217),
        new DhcpOption(218),
        new DhcpOption(219),
        new DhcpOption(220),
        new DhcpOption(221),
        new DhcpOption(222),
        new DhcpOption(223),
        new DhcpOption(224),
        new DhcpOption(225),
        new DhcpOption(226),
        new DhcpOption(227),
        new DhcpOption(228),
        new DhcpOption(229),
        new DhcpOption(230),
        new DhcpOption(231),
        new DhcpOption(232),
        new DhcpOption(233),
        new DhcpOption(234),
        new DhcpOption(235),
        new DhcpOption(236),
        new DhcpOption(237),
        new DhcpOption(238),
        new DhcpOption(239),
        new DhcpOption(240),
        new DhcpOption(241),
        new DhcpOption(242),
        new DhcpOption(243),
        new DhcpOption(244),
        new DhcpOption(245),
        new DhcpOption(246),
        new DhcpOption(247),
        new DhcpOption(248),
        new DhcpOption(249),
        new DhcpOption(250),
        new DhcpOption(251),
        new DhcpOption(252),
        new DhcpOption(253),
        new DhcpOption(254)
    };

    /**
     * Every member is static; the protected constructor only allows subclassing.
     */
    protected DhcpOptions() {
    }

    /**
     * Valid row indices run from 0 to this count minus one.
     */
    public static int getOptionCount() {
        return options.length;
    }

    /**
     * Returns the row index for a DHCP code, or -1; for example, code 2 gives 0 and code 12, which
     * sits between 11 and 13 in the table, gives -1.
     */
    public static int indexOfOption(int code) {
        return binarySearchOption(0, options.length, code);
    }

    /**
     * does binary search of option code
     */
    private static int binarySearchOption(int begin, int end, int code) {
        if (begin > end) {
            return -1;
        }
        int middle = (end + begin) / 2;

        if (code > getOptionCode(middle)) {
            // recursive search of second half
            return binarySearchOption(middle + 1, end, code);
        } else if (code < getOptionCode(middle)) {
            // recursive search in first half
            return binarySearchOption(begin, middle - 1, code);
        } else {
            return middle;
        }
    }

    /**
     * Takes a row index, not a DHCP code; past the end of the table it returns -1.
     */
    public static int getOptionCode(int option) {
        if (option >= options.length) {
            return -1;
        }
        return options[option].code;
    }
    
    public static String getOptionLabel(int option) {
        if (option >= options.length) {
            return null;
        }
        return options[option].label;
    }

    /**
     * Maps the option's value type to a field type:
     * 0 for ASCII, 1 for hex, 2 for IP addresses.
     */
    public static int getValueKind(int option) {
        // Uses the row's main kind, not its allowed mask. Option 66 (kind IP_ADDRESS_1, also
        // accepting ASCII) gives 2, rows built from a bare number give 2, and a kind that matches
        // no case leaves -1.
        int kind = getValueType(option);
        int result = -1;

        switch (kind) {
            case IP_ADDRESS_1:
            case IP_ADDRESS_2:
            case IP_ADDRESS_ANY:
                result = 2;
                break;
            case ASCII_TYPE:
                result = 0;

                break;
            case HEX_TYPE:
                result = 1;

                break;
        }
        return result;
    }

    private static int getValueType(int option) {
        if (option >= options.length) {
            return -1;
        }
        return options[option].valueKind;
    }

    public static boolean supportsType(int type, int option) {
        // Every bit of type must be allowed. For example, supportsType(IP_ADDRESS_ANY, row of
        // option 16) is false, because 3 & 1 is 1, not 3. option must be a valid row index here.
        return ((type & options[option].allowedTypes) == type);
    }
    
    public static boolean supportsAscii(int option) {
        return supportsType(ASCII_TYPE, option);
    }
    
    public static boolean supportsHex(int option) {
        return supportsType(HEX_TYPE, option);
    }
    
    public static boolean supportsIp1(int option) {
        return supportsType(IP_ADDRESS_1, option);
    }
    
    public static boolean supportsIp2(int option) {
        return supportsType(IP_ADDRESS_2, option);
    }

    /**
     * For a valid index the label getters never return null, because every constructor fills in
     * defaults.
     */
    public static String getAsciiLabel(int option) {
        if (option >= options.length) {
            return null;
        }
        return options[option].asciiLabel;
    }

    public static String getHexLabel(int option) {
        if (option >= options.length) {
            return null;
        }
        return options[option].hexLabel;
    }

    public static String getIp1Label(int option) {
        if (option >= options.length) {
            return null;
        }
        return options[option].ip1Label;
    }

    public static String getIp2Label(int option) {
        if (option >= options.length) {
            return null;
        }
        return options[option].ip2Label;
    }


    /**
     * Used for validating the setting of a DHCP option value.
     */
    public static String validateOption(int option, int fieldType, String value) {
        // Passes "" as the second value, so second-address checks are skipped. Options 21 and 33
        // therefore report a missing second address, for example "Mask cannot be empty." for
        // option 21.
        return validateOptionValue(option, fieldType, value, "");
    }

    /**
     * option is a row index and fieldType is 0 for ASCII, 1 for hex or 2 for IP. The method
     * returns null when the value is valid and a message otherwise, and throws
     * IllegalArgumentException when the row does not accept that field kind.
     */
    public static String validateOptionValue(int option, int fieldType, String value, String value2) {
        // Stays -1 unless the field is hex, so the numeric rules below only mean something for hex
        // fields.
        long hexValue = -1;
        // A fieldType outside 0–2 skips the first switch and keeps this IP_ADDRESS_1 label for the
        // allowed-type test.
        int labelId = IP_ADDRESS_1;

        switch  (fieldType) {
            case 0:
                labelId = ASCII_TYPE;
                int error = com.cisco.pdm.pdmdata.config.AddressValidator.validateDescription(value);
                // AddressValidator reports success as 0; any other code is turned into text by
                // formatError.
                if (0 != error) {
                    return formatError(option, labelId, error);
                }
                break;
            case 1:
                labelId = HEX_TYPE;
                if ((value == null) || value.equals("")) {
                    // An empty hex value is reported with code 2, which formatError words as
                    // "cannot be empty".
                    return formatError(option, labelId, 2);
                }
                error = com.cisco.pdm.pdmdata.config.AddressValidator.validateHexPort(value);
                if (0 != error) {
                    return formatError(option, labelId, error);
                }
                // Runs only after validateHexPort returned 0; for example, "240" parses to 576.
                hexValue = Long.parseLong(value, 16);
                break;
            case 2:
                // IP_ADDRESS_ANY lets the allowed-type test pass for rows accepting either address
                // bit, while errors name the exact field through IP_ADDRESS_1 or IP_ADDRESS_2.
                labelId = IP_ADDRESS_ANY;
                if ((value == null) || value.equals("")) {
                    return formatError(option, IP_ADDRESS_1, 2);
                }
                error = com.cisco.pdm.pdmdata.config.AddressValidator.validateValue(value);
                if (0 != error) {
                    return formatError(option, IP_ADDRESS_1, error);
                }
                // The second address is only checked when the row accepts IP_ADDRESS_2 and a value
                // was entered.
                if (supportsIp2(option) && !value2.equals("")) {
                    error = com.cisco.pdm.pdmdata.config.AddressValidator.validateValue(value2);
                    if (0 != error) {
                        return formatError(option, IP_ADDRESS_2, error);
                    }
                }
                break;
        }
        // See what the option supports
        if ((labelId & options[option].allowedTypes ) != 0) {
            // Switches on the DHCP code of the row, not on the row index.
            switch(getOptionCode(option)) {
                // Server address options: validate both addresses
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 16:
                case 41:
                case 42:
                case 44:
                case 45:
                case 48:
                case 49:
                case 65:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                    int error = com.cisco.pdm.pdmdata.config.AddressValidator.validateValue(value);
                    if (0 != error) {
                        return formatError(option, IP_ADDRESS_1, error);
                    }
                    if (value2 != null && !value2.equals("")) {
                        error = com.cisco.pdm.pdmdata.config.AddressValidator.validateValue(value2);
                        if (0 != error) {
                            return formatError(option, IP_ADDRESS_2, error);
                        }
                    }
                    break;

                // Options that must not be negative
                case 13:
                case 24:
                case 25:
                case 35:
                case 38:
                    if (hexValue < 0) {
                        return getOptionDescription(option, labelId) + " cannot be negative.";
                    }
                    break;
                // Options that must be binary
                case 19:
                case 20:
                case 27:
                case 29:
                case 30:
                case 31:
                case 34:
                case 36:
                case 39:
                    if (hexValue != 0 && hexValue != 1) {
                        return getOptionDescription(option, labelId) + " must be either 0 or 1.";
                    }
                    break;
                case 21:
                    // Option 21 needs both an address and a mask, and IpAddress.isInNetwork must
                    // accept the pair.
                    if (value2 == null || value2.equals("")) {
                        return formatError(option, IP_ADDRESS_2, 2);
                    }
                    if (!IpAddress.isInNetwork(value, value2)) {
                        return "The address mask does not match the IP address. \n"
                               + "To specify a host, use address mask 255.255.255.255. "
                               + "To specify a network, for example 192.168.0.0/16, "
                               + "use address mask 255.255.0.0.";

                    }
                    break;
                case 22:
                    // Hex "240" is 576 and passes, while "23f" is 575 and fails.
                    if (hexValue < 576) {
                        return getOptionDescription(option, labelId) + " must be greater than 0x2A3.";
                    }
                    break;
                case 23:
                    // Hex "ff" is 255 and passes, while "100" is 256 and fails.
                    if (hexValue < 1 || hexValue > 255) {
                        return getOptionDescription(option, labelId) + " must be between 0x1 and 0xff.";
                    }
                    break;
                case 26:
                    // Hex "44" is 68 and passes, while "43" is 67 and fails.
                    if (hexValue < 68) {
                        return getOptionDescription(option, labelId) + " must be greater than 0x44.";
                    }
                    break;
                case 33:
                    // Option 33 needs a second address; its format was already checked in the
                    // first switch, since this row accepts IP_ADDRESS_2.
                    if (value2 == null || value2.equals("")) {
                        return formatError(option, IP_ADDRESS_2, 2);
                    }
                    break;
                // Options that must be greater than 0
                case 37:
                    // Hex "0" fails here, while "1" passes.
                    if (hexValue < 1) {
                        return getOptionDescription(option, labelId) + " must be greater than 0.";
                    }
                    break;
                // Enums
                case 46:
                    // Only 1, 2, 4 and 8 are accepted, so "8" passes and "3" fails.
                    if (hexValue != 1 && hexValue != 2 && hexValue != 4 && hexValue != 8) {
                        return getOptionDescription(option, labelId) + " must be one of the following: \n"
                               + "\t '1' for B-node \n"
                               + "\t '2' for P-node \n"
                               + "\t '4' for M-node \n"
                               + "\t '8' for H-node.";
                    }
                    break;
                default:
                    // No additional checks for other options.
                    break;
            }
        } else {
            throw new IllegalArgumentException();
        }
        return null;
    }

    /**
     * Builds the field name used at the start of error messages, chosen by which field the error
     * concerns.
     */
    private static String getOptionDescription(int option, int labelId) {
        String result = "Option info";
        switch(labelId) {
            case IP_ADDRESS_1:
                result = getIp1Label(option);
                break;
            case IP_ADDRESS_2:
                result = getIp2Label(option);
                // Cuts the label at "(Optional)", so "Router 2 (Optional)" becomes "Router 2 "
                // with its trailing space kept.
                int pos = result.indexOf("(Optional)");
                if (pos >= 0) {
                    result = result.substring(0, pos);
                }
                break;
            case ASCII_TYPE:
                // The default label "Data" becomes "ASCII Data", so it differs from the hex
                // field's "Hex Data"; custom labels are used unchanged.
                if (getAsciiLabel(option).equals(dataLabel)) {
                    result = "ASCII " + getAsciiLabel(option);
                } else {
                    result = getAsciiLabel(option);
                }
                break;
            case HEX_TYPE:
                if (getHexLabel(option).equals(dataLabelAlt)) {
                    result = "Hex " + getHexLabel(option);
                } else {
                    result = getHexLabel(option);
                }
                break;
            // Any other labelId, such as IP_ADDRESS_ANY, keeps the generic "Option info".
            default:
                // It is a combination. Return a generic message
                break;
        }
        return result;
    }

    /**
     * Maps AddressValidator error codes to text after the field name. Codes 1 and 3 have
     * hex-specific wording, and unlisted codes give the generic message. For example, row of
     * option 23 with HEX_TYPE and code 1 gives "TTL must be between 0 and 0xffff."
     */
    private static String formatError(int option, int labelId, int errorCode) {
        String name = getOptionDescription(option, labelId);

        switch (errorCode) {
            case 2:
            case 5:
            case 9:
                return name + " cannot be empty.";
            case 3:
                if (labelId == HEX_TYPE) {
                    return name + " must be an integer in hexadecimal (base 16) format.";
                } else {
                    return name + " is not in valid format.";
                }
            case 4:
            case 7:
                return name + " is not a valid IP address.";
            case 6:
                return name + " cannot be 0.0.0.0.";
            case 10:
                return name + " cannot be 255.255.255.255.";
            case 8:
            case 11:
                return name + " is not a valid mask.";
            case 1:
                if (labelId == HEX_TYPE) {
                    return name + " must be between 0 and 0xffff.";
                } else {
                    return name + " is not in the valid range.";
                }

            case 1001:
                return name + " cannot contain spaces.";
            default:
                return name + " is not a valid data.";
        }
    }

    /**
     *  Helper class for definitions for dhcp options.
     *  Provide various constructors for initializing members
     */
    public static class DhcpOption {

        private int code;
        private String label;
        /**
         * A single kind flag or IP_ADDRESS_ANY; getValueKind maps it to a field type.
         */
        private int valueKind;
        /**
         * The mask tested by supportsType and by the allowed-type test in validateOptionValue.
         */
        private int allowedTypes;

        /**
         * Stay null only until the constructor finishes; any label not given falls back to a class
         * default.
         */
        private String asciiLabel = null;
        private String hexLabel = null;
        private String ip1Label = null;
        private String ip2Label = null;

        // no label or type passed as construction argument
        public DhcpOption(int optionCode) {
            // The label is the code's decimal text, so DhcpOption(55) is labelled "55".
            this(optionCode, Integer.toString(optionCode));
        }

        // only the label passed in; default type, all types allowed
        public DhcpOption(int optionCode, String optionLabel) {
            // Kind IP_ADDRESS_ANY with every field kind allowed, and all field labels left at
            // their defaults.
            this(optionCode, optionLabel, IP_ADDRESS_ANY, ALL_TYPES, (String)null);
        }

        public DhcpOption(int optionCode, String optionLabel, int optionType) {
            // The allowed mask is the same as the value kind.
            this(optionCode, optionLabel, optionType, optionType, (String)null);
        }

        // only one value label passed in
        public DhcpOption(int optionCode, String optionLabel, int optionType, String oneLabel) {
            this(optionCode, optionLabel, optionType, optionType, oneLabel);
        }

        // two value labels passed in
        public DhcpOption(int optionCode, String optionLabel, int optionType, String firstLabel, String secondLabel) {
            this(optionCode, optionLabel, optionType, optionType, firstLabel, secondLabel);
        }

        // only one value label passed in, in addition to the allowed types
        public DhcpOption(int optionCode, String optionLabel,
                          int optionType, int optionAllowedTypes, String oneLabel) {
            this(optionCode, optionLabel, optionType, optionAllowedTypes, oneLabel, null);
        }

        // two value labels passed in, in addition to the allowed types
        public DhcpOption(int optionCode, String optionLabel, int optionType, int optionAllowedTypes,
                          String firstLabel, String secondLabel ) {
            // The kind decides which slot gets the given labels: a single kind stores firstLabel
            // in its own slot, IP_ADDRESS_2 takes secondLabel, and any other kind stores both as
            // IP labels. So (3, "3 (Router)", IP_ADDRESS_ANY, "Router 1", "Router 2 (Optional)")
            // sets ip1Label and ip2Label and leaves the ASCII and hex labels to default to "Data".
            code = optionCode;
            label = optionLabel;
            valueKind = optionType;
            allowedTypes = optionAllowedTypes;
            switch (optionType) {
                case IP_ADDRESS_1:
                    ip1Label = firstLabel;
                    break;
                case IP_ADDRESS_2:
                    ip2Label = secondLabel;
                    break;
                case HEX_TYPE:
                    hexLabel = firstLabel;
                    break;
                case ASCII_TYPE:
                    asciiLabel = firstLabel;
                    break;
                default:  // a combination: both labels are IP address labels
                    ip1Label = firstLabel;
                    ip2Label = secondLabel;
                    break;
            }
            // Defaults are read from the class fields at construction time, so they are fixed into
            // the row.
            if (asciiLabel == null) {
                asciiLabel = dataLabel;
            }
            if (hexLabel == null) {
                hexLabel = dataLabelAlt;
            }

            if (ip1Label == null) {
                ip1Label = primaryIpLabel;
            }
            if (ip2Label == null) {
                ip2Label = secondaryIpLabel;
            }
        }

        // all four value labels passed in
        public DhcpOption(int optionCode, String optionLabel, int optionType,
                          int optionAllowedTypes, String asciiLabel, String hexLabel,
                          String ip1Label, String ip2Label) {
            // Takes each field label for its own slot instead of choosing by kind, which option 66
            // uses to pair an ASCII label with an IP label; null slots still get defaults.
            super();
            code = optionCode;
            label = optionLabel;
            valueKind = optionType;
            allowedTypes = optionAllowedTypes;

            this.asciiLabel = asciiLabel;
            this.hexLabel = hexLabel;
            this.ip1Label = ip1Label;
            this.ip2Label = ip2Label;

            if (this.asciiLabel == null) {
                this.asciiLabel = dataLabel;
            }
            if (this.hexLabel == null) {
                this.hexLabel = dataLabelAlt;
            }
            if (this.ip1Label == null) {
                this.ip1Label = primaryIpLabel;
            }
            if (this.ip2Label == null) {
                this.ip2Label = secondaryIpLabel;
            }
        }
    }

}
