/*
 * Holds a static table of DHCP option descriptors sorted by option code. Each descriptor carries a
 * display name, a type flag for the kind of value it expects, a mask of allowed kinds, and
 * captions for the ASCII, hex and two IP input fields. Callers turn a code into a table index with
 * indexOf, then pass that index to the getters and to validateValue. validateValue first runs
 * generic checks per value kind through checkAsciiValue and checkIpAddress from
 * com.cisco.pdm.pdmdata.config.DhcpOptions. It then applies rules for particular codes and turns
 * numeric error codes into messages with errorMessage and fieldLabel.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.IpAddress;

/**
 * Container for data about available DHCP options
 */
public abstract class DhcpOptions {
    /**
     * Every other member is static and is used through the class name, so no instance is needed.
     */
    protected DhcpOptions(){
    }

    /**
     * One table row. Its private fields are read directly by the outer class's static getters, and
     * nothing changes them after construction.
     */
    public static class DhcpOption {
        /**
         * The option code, which is the key the options array is sorted on and the value indexOf
         * searches for.
         */
        private int code;
        /**
         * The display text, for example "3 (Router)". Code-only rows use the bare number instead.
         */
        private String name;
        private int typeFlags; // one of the defined 
                                      // XXXFlag values
        private int allowedFlags; // the 'OR'ed combination
                                         // of allowable values
                                         // indicated by the
                                         // XXXFlag values
        private String asciiLabel = null;
        /**
         * Each label is the caption for one input field. The null initialisers run before the
         * constructor body, which then fills any slot still null from the class defaults.
         */
        private String hexLabel = null;
        private String ip1Label = null;
        private String ip2Label = null;

        /**
         * The name becomes the decimal code, so new DhcpOption(55) is named "55". Through the
         * two-argument constructor, the row then gets both IP flags and all default labels.
         */
        public DhcpOption(final int code) {
            this(code, Integer.toString(code));
        }

        /**
         * The type is both IP flags (0x03), the allowed mask is allFlags (0xFF), and no label is
         * given, so all four captions fall back to the defaults. Option 43 and the code-only rows
         * are built this way.
         */
        public DhcpOption(final int code, final String name) {
            this(code, name, 
                 (DhcpOptions.ip1Flag | DhcpOptions.ip2Flag),
                 DhcpOptions.allFlags, null);
        }

        /**
         * Allowed flags equal the type flags here, so only the declared kind passes hasFlag for
         * this row.
         */
        public DhcpOption(final int code, final String name, 
                          final int typeFlags) {
            this (code, name, typeFlags, typeFlags, null);
        }

        public DhcpOption(final int code, final String name,
                          final int typeFlags, final String label1) {
            this (code, name, typeFlags, typeFlags, label1, null);
        }

        public DhcpOption(final int code, final String name, 
                          final int typeFlags, final String label1, 
                          final String label2) {
            this (code, name, typeFlags, typeFlags, label1, label2);
        }

        /**
         * Most table rows use this form with allFlags, passing one caption for a single-kind
         * option.
         */
        public DhcpOption(final int code, final String name, 
                          final int typeFlags, final int allowedFlags, 
                          final String label1) {
            this (code, name, typeFlags, allowedFlags, label1, null);
        }

        /**
         * The switch matches typeFlags exactly. A combined value such as bothIpFlags (0x03) falls
         * to default, where label1 fills ip1Label and label2 fills ip2Label; Router (code 3) gets
         * "Router 1" and "Router 2 (Optional)" this way.
         */
        public DhcpOption(final int code, final String name, 
                          final int typeFlags, final int allowedFlags, 
                          final String label1, final String label2) {
            this.code = code;
            this.name = name;
            this.typeFlags = typeFlags;
            this.allowedFlags = allowedFlags;
            // set up the labels if they passed any ...
            // typeFlags indicates which one to set ...
            switch (typeFlags) {
            case asciiFlag:
                this.asciiLabel = label1;
                break;
            case hexFlag:
                this.hexLabel = label1;
                break;
            case ip1Flag:
                this.ip1Label = label1;
                break;
            // An ip2Flag-only type stores label2 here, not label1.
            case ip2Flag:
                this.ip2Label = label2;
                break;
            default:
                // at least, make sure label 1 and label 2 get set
                this.ip1Label = label1;
                this.ip2Label = label2;
            }
            // Any slot the switch left null takes the current public default. This works in the
            // static table because those defaults are declared above options and so are
            // initialised first.
            if (this.asciiLabel == null) {
                this.asciiLabel = defaultAsciiLabel;
            }
            if (this.hexLabel == null) {
                this.hexLabel = defaultHexLabel;
            }
            if (this.ip1Label == null) {
                this.ip1Label = defaultIp1Label;
            }
            if (this.ip2Label == null) {
                this.ip2Label = defaultIp2Label;
            }
        }

        /**
         * Sets all four captions directly with no switch on typeFlags. Option 66 uses it to pair
         * the ASCII caption "Server Name" with two IP captions, and its null hex caption becomes
         * the default.
         */
        public DhcpOption(final int code, final String name, 
                          final int typeFlags, final int allowedFlags, 
                          final String asciiLabel, final String hexLabel, 
                          final String ip1Label, final String ip2Label) {
            this.code = code;
            this.name = name;
            this.typeFlags = typeFlags;
            this.allowedFlags = allowedFlags;
            this.asciiLabel = asciiLabel;
            this.hexLabel = hexLabel;
            this.ip1Label = ip1Label;
            this.ip2Label = ip2Label;
            if (this.asciiLabel == null) {
                this.asciiLabel = DhcpOptions.defaultAsciiLabel;
            }
            if (this.hexLabel == null) {
                this.hexLabel = DhcpOptions.defaultHexLabel;
            }
            if (this.ip1Label == null) {
                this.ip1Label = DhcpOptions.defaultIp1Label;
            }
            if (this.ip2Label == null) {
                this.ip2Label = DhcpOptions.defaultIp2Label;
            }
        }
    }

    // XXXFlags used in XXXAllowed for the 'allowed' value 
    // types and used as XXXType to indicate which value 
    // XXXType of the 'entered' value.
    private final static int ip1Flag = 0x01;
    private final static int ip2Flag = 0x02;
    /**
     * 0x01 | 0x02 = 0x03. It serves as the type of two-address options and is the fieldToCheck
     * value for IP input.
     */
    private final static int bothIpFlags = (ip1Flag | ip2Flag);
    private final static int asciiFlag = 0x04;
    private final static int hexFlag = 0x08;
    /**
     * 0xFF holds all four defined bits, so hasFlag is true for every defined flag on a row that
     * uses this mask.
     */
    private final static int allFlags = 0xFF;

    /**
     * These must stay declared before the options array, or the DhcpOption constructors would read
     * them as null while the table is built. fieldLabel also compares captions with the ASCII and
     * hex defaults to decide whether to add a kind prefix.
     */
    public static String defaultIp1Label = "IP Address 1";
    public static String defaultIp2Label = "IP Address 2 (Optional)";
    public static String defaultAsciiLabel = "Data";
    public static String defaultHexLabel = "Data";

    //
    // NOTE: The options array must remain sorted by the code 
    //       value, as indexOf does a binary search on it.
    //
    // This is the static array definition of DHCP descriptors
    private static DhcpOption options[] = {
        new DhcpOption(2,  "2 (Time Offset)", hexFlag, allFlags, 
                       "Offset"),
        new DhcpOption(3,  "3 (Router)", bothIpFlags, allFlags, 
                       "Router 1", "Router 2 (Optional)"),
        new DhcpOption(4,  "4 (Time Server)", bothIpFlags, allFlags, 
                       "Time Server 1", "Time Server 2 (Optional)"),
        new DhcpOption(5,  "5 (Name Server)", bothIpFlags, allFlags, 
                       "Name Server 1", "Name Server 2 (Optional)"),
        new DhcpOption(6,  "6 (DNS Server)", bothIpFlags, allFlags, 
                       "DNS Server 1", "DNS Server 2 (Optional)"),
        new DhcpOption(7,  "7 (Log Server)", bothIpFlags, allFlags, 
                       "Log Server 1", "Log Server 2 (Optional)"),
        new DhcpOption(8,  "8 (Cookie Server)", bothIpFlags, allFlags, 
                       "Cookie Server 1", "Cookie Server 2 (Optional)"),
        new DhcpOption(9,  "9 (LPR Server)", bothIpFlags, allFlags, 
                       "LPR Server 1", "LPR Server 2 (Optional)"),
        new DhcpOption(10, "10 (Impress Server)", bothIpFlags, allFlags, 
                       "Impress Server 1", "Impress Server 2 (Optional)"),
        new DhcpOption(11, "11 (RL Server)", bothIpFlags, allFlags, 
                       "RL Server 1", "RL Server 2 (Optional)"),
        new DhcpOption(13, "13 (Boot File Size)", hexFlag, allFlags, 
                       "File Size"),
        new DhcpOption(14, "14 (Merit Dump File)", asciiFlag, allFlags, 
                       "File Name"),
        new DhcpOption(15, "15 (Domain Name)", asciiFlag, allFlags, 
                       "Domain Name"),
        new DhcpOption(16, "16 (Swap Server)", bothIpFlags, allFlags, 
                       "Swap Server 1", "Swap Server 2 (Optional)"),
        new DhcpOption(17, "17 (Root Path)", asciiFlag, allFlags, 
                       "Root Disk"),
        new DhcpOption(18, "18 (Extension Path)", asciiFlag, allFlags, 
                       "Path Name"),
        new DhcpOption(19, "19 (IP Forwarding)", hexFlag, allFlags, 
                       "Enable/Disable (1/0)"),
        new DhcpOption(20, "20 (Source Routing)", hexFlag, allFlags, 
                       "Enable/Disable (1/0)"),
        new DhcpOption(21, "21 (Policy Filter)", bothIpFlags, allFlags, 
                       "Address", "Mask"),
        new DhcpOption(22, "22 (Max. Datagram)", hexFlag, allFlags,
                       "Size"),
        new DhcpOption(23, "23 (IP TTL)", hexFlag, allFlags, 
                       "TTL"),
        new DhcpOption(24, "24 (MTU Timeout)", hexFlag, allFlags, 
                       "Timeout"),
        new DhcpOption(25, "25 (MTU Plateau Size)", hexFlag, allFlags, 
                       "Size"),
        new DhcpOption(26, "26 (MTU Size)", hexFlag, allFlags, 
                       "Size"),
        new DhcpOption(27, "27 (Share Same MTU)", hexFlag, allFlags, 
                       "Yes/No (1/0)"),
        new DhcpOption(28, "28 (Broadcast Address)", bothIpFlags, allFlags, 
                       "Address 1", "Address 2 (Optional)"),
        new DhcpOption(29, "29 (Discover Mask)", hexFlag, allFlags, 
                       "Yes/No (1/0)"),
        new DhcpOption(30, "30 (Respond to Mask Request)", hexFlag, allFlags, 
                       "Yes/No (1/0)"),
        new DhcpOption(31, "31 (Discover Router)", hexFlag, allFlags, 
                       "Yes/No (1/0)"),
        new DhcpOption(32, "32 (Router Solicitation Address)", bothIpFlags, 
                       allFlags, 
                       "Solicit Server 1", "Solicit Server 2 (Optional)"),
        new DhcpOption(33, "33 (Static Route)", bothIpFlags, allFlags, 
                       "Destination", "Gateway"),
        new DhcpOption(34, "34 (Trailer Encapsulation)", hexFlag, allFlags, 
                       "Yes/No (1/0)"),
        new DhcpOption(35, "35 (ARP Cache Timeout)", hexFlag, allFlags,
                       "Timeout (Sec)"),
        new DhcpOption(36, "36 (Ethernet Encapsulation)", hexFlag, allFlags, 
                       "IEEE/v2 (1/0)"),
        new DhcpOption(37, "37 (TCP TTL)", hexFlag, allFlags, 
                       "TTL"),
        new DhcpOption(38, "38 (TCP Keepalive Interval)", hexFlag, allFlags, 
                       "Interval"),
        new DhcpOption(39, "39 (TCP Keepalive Garbage)", hexFlag, allFlags, 
                       "Yes/No (1/0)"),
        new DhcpOption(40, "40 (NIS Domain)", asciiFlag, allFlags, 
                       "Domain Name"),
        new DhcpOption(41, "41 (NIS Server)", bothIpFlags, allFlags, 
                       "NIS Server 1", "NIS Server 2 (Optional)"),
        new DhcpOption(42, "42 (NTP Server)", bothIpFlags, allFlags, 
                       "NTP Server 1", "NTP Server 2 (Optional)"),
        new DhcpOption(43, "43 (Vendor-specific)"),
        new DhcpOption(44, "44 (NetBIOS Name Server)", bothIpFlags, allFlags, 
                       "Name Server 1", "Name Server 2 (Optional)"),
        new DhcpOption(45, "45 (NetBIOS Datagram Server)", bothIpFlags, 
                       allFlags, 
                       "Datagram Server 1", "Datagram Server 2 (Optional)"),
        new DhcpOption(46, "46 (NetBIOS Node Type)", hexFlag, allFlags,
                       "Node Type"),
        new DhcpOption(47, "47 (NetBIOS Scope)", asciiFlag, allFlags, 
                       "Scope"),
        new DhcpOption(48, "48 (X Font Server)", bothIpFlags, allFlags, 
                       "Font Server 1", "Font Server 2 (Optional)"),
        new DhcpOption(49, "49 (X Display Server)", bothIpFlags, allFlags, 
                       "Display Server 1", "Display Server 2 (Optional)"),
        // Options without specific labels.
        new DhcpOption(55),
        new DhcpOption(56),
        new DhcpOption(57),
        new DhcpOption(60),
        new DhcpOption(62),
        new DhcpOption(63),
        new DhcpOption(64, "64 (NIS+ Domain Name)", asciiFlag, allFlags, 
                       "Domain Name"),
        new DhcpOption(65, "65 (NIS+ Server)", bothIpFlags, allFlags, 
                       "NIS+ Server 1", "NIS+ Server 2 (Optional)"),
        new DhcpOption(66, "66 (TFTP Server)", bothIpFlags, allFlags, 
                       "Server Name", null, "Server Address 1", 
                       "Server Address 2 (Optional)"),
        new DhcpOption(68, "68 (Mobile Home Agent)", bothIpFlags, allFlags, 
                       "Agent 1", "Agent 2 (Optional)"),
        new DhcpOption(69, "69 (SMTP Server)", bothIpFlags, allFlags, 
                       "SMTP Server 1", "SMTP Server 2 (Optional)"),
        new DhcpOption(70, "70 (POP3 Server)", bothIpFlags, allFlags, 
                       "POP3 Server 1", "POP3 Server 2 (Optional)"),
        new DhcpOption(71, "71 (NNTP Server)", bothIpFlags, allFlags, 
                       "NNTP Server 1", "NNTP Server 2 (Optional)"),
        new DhcpOption(72, "72 (WWW Server)", bothIpFlags, allFlags, 
                       "WWW Server 1", "WWW Server 2 (Optional)"),
        new DhcpOption(73, "73 (Finger Server)", bothIpFlags, allFlags, 
                       "Finger Server 1", "Finger Server 2 (Optional)"),
        new DhcpOption(74, "74 (IRC Server)", bothIpFlags, allFlags, 
                       "IRC Server 1", "IRC Server 2 (Optional)"),
        new DhcpOption(75, "75 (StreetTalk Server)", bothIpFlags, allFlags, 
                       "Server 1", "Server 2 (Optional)"),
        new DhcpOption(76, "76 (STDA Server)", bothIpFlags, allFlags, 
                       "STDA Server 1", "STDA Server 2 (Optional)"),
        // Options without specific labels.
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
     * The table has 243 rows: index 0 is code 2 and index 242 is code 254.
     */
    public static int getOptionCount() {
        return options.length;
    }

    /**
     * The upper bound passed is options.length, one past the last index, so getCode's range guard
     * ends searches for codes above 254. Tracing 255: the middles probe codes 133, 194, 225, 240,
     * 248, 252 and 254, then index 243, where getCode returns -1. Since 255 > -1 the search moves
     * to (244, 243) and returns -1. A code that falls in a gap, such as 12, also ends with start >
     * end and -1.
     */
    public static int indexOf(int code) {
        return binarySearch(0, options.length, code);
    }

    /**
     * Both bounds are inclusive. Each step compares the code with the middle row and discards half
     * the range, recursing at most about eight times for 243 rows.
     */
    private static int binarySearch(int start, int end, int code) {
        if (start > end) {
            return -1;
        }
        // Integer division rounds down, so for (0, 243) the middle is 121, which holds code 133.
        int middle = (end + start) / 2;

        if (code > getCode(middle)) {
            return binarySearch(middle + 1, end, code);
        } else if (code < getCode(middle)) {
            return binarySearch(start, middle - 1, code);
        } else {
            return middle;
        }
    }

    /**
     * Only indexes at or past the end are mapped to -1. binarySearch relies on this when middle
     * reaches options.length.
     */
    public static int getCode(int index) {
        if (index >= options.length) {
            return -1;
        }
        return options[index].code;
    }

    public static String getName(int index) {
        if (index >= options.length) {
            return null;
        }
        return options[index].name;
    }

    /**
     * Returns 0 for ASCII, 1 for hex and 2 for IP values, 
     * or -1 if the type is not known.
     */
    public static int getValueKind(int index) {
        // Tracing: option 2 has typeFlags hexFlag and gives 1; option 15 gives 0; option 3
        // (bothIpFlags) and option 43 (both IP flags by default) give 2. An index past the end
        // gets -1 from getTypeFlags, which no case matches, so the result is -1.
        int kind = -1;
        switch (getTypeFlags(index)) {
        case hexFlag:
            kind = 1;
            break;
        case asciiFlag:
            kind = 0;
            break;
        case ip1Flag:
        case ip2Flag:
        case bothIpFlags:
            kind = 2;
            break;
        default:
            // just return invalid for all the
            // rest of the possibilities ...
            break;
        }
        return kind;
    }

    /**
     * Out-of-range indexes return -1, which matches no flag case in getValueKind.
     */
    private static int getTypeFlags(int index) {
        if (index >= options.length) {
            return -1;
        }
        return options[index].typeFlags;
    }

    /**
     * The result is true only if every bit of flag is present in the row's allowed mask. For
     * example, bothIpFlags (0x03) against a mask of 0x01 gives 0x01, which is not equal to 0x03,
     * so the result is false. Every row in the table uses allFlags, so any defined flag passes for
     * them.
     */
    public static boolean hasFlag(int flag, int index) {
        return ((flag & options[index].allowedFlags) == flag);
    }

    /**
     * These wrappers test one flag against the allowed mask, not against the row's type flag.
     */
    public static boolean isAsciiAllowed(int index) {
        return hasFlag(asciiFlag, index);
    }

    public static boolean isHexAllowed(int index) {
        return hasFlag(hexFlag, index);
    }

    public static boolean isIp1Allowed(int index) {
        return hasFlag(ip1Flag, index);
    }

    public static boolean isIp2Allowed(int index) {
        return hasFlag(ip2Flag, index);
    }

    /**
     * Past the end the result is null. Otherwise the stored caption is returned, which the
     * constructors have replaced with a default if it was given as null.
     */
    public static String getAsciiLabel(int index) {
        if (index >= options.length) {
            return null;
        }
        return options[index].asciiLabel;
    }

    public static String getHexLabel(int index) {
        if (index >= options.length) {
            return null;
        }
        return options[index].hexLabel;
    }

    public static String getIp1Label(int index) {
        if (index >= options.length) {
            return null;
        }
        return options[index].ip1Label;
    }

    public static String getIp2Label(int index) {
        if (index >= options.length) {
            return null;
        }
        return options[index].ip2Label;
    }

    /**
     * The second value is passed as an empty string, so for IP options any second address counts
     * as blank and is not checked.
     */
    public static String validate(int index, int kind, String value) {
        return validateValue(index, kind, value, "");
    }

    /**
     * Validates a value; kind is as returned by getValueKind 
     * (0 ASCII, 1 hex, 2 IP). Returns an error message, or 
     * null if the value is valid.
     */
    public static String validateValue(int index, int kind, String value, 
                                       String value2) {
        // This stays ip1Flag when kind is not 0, 1 or 2. In that case no format check runs, the
        // allowed-mask check uses 0x01, and the per-code checks skip because of their kind guards,
        // so the method returns null.
        int fieldToCheck = DhcpOptions.ip1Flag;
        String errorValue = null;
        // This stays -1 unless the hex text parses as base-16, and the 0/1 and node-type checks
        // compare against it. For example, "a" becomes 10, while "zz" or "1.2" stays -1; both fail
        // those checks.
        long tmpEnteredValue = -1;
        int tmpRetval = -1;
        if (kind == 0) {
            fieldToCheck = DhcpOptions.asciiFlag;
            tmpRetval = 
                com.cisco.pdm.pdmdata.config.DhcpOptions.
                checkAsciiValue(value);
            // A nonzero status from checkAsciiValue is passed to errorMessage as an error code. A
            // status that errorMessage does not list produces "is not a valid data."
            if (0 != tmpRetval) {
                return errorMessage(index, fieldToCheck, tmpRetval);
            }
        } else {
            // The blank check must come first, because the checks that follow call startsWith on
            // the value.
            if (kind == 1) {
                fieldToCheck = DhcpOptions.hexFlag;
                // Only limited checking is done on hex values: 
                // it must not be blank, must not start or end 
                // with '.', must not contain '..', and cannot 
                // exceed 100 characters in length.
                if ((null == value) || value.equals("")) {
                    // For option 2 this gives "Offset cannot be empty." The caption is not a
                    // default, so fieldLabel adds no "Hex " prefix.
                    return errorMessage(index, fieldToCheck, 
                                        BLANK_NOT_ALLOWED);
                }
                // Note: No tmpRetval here in the Hex case!
                try {
                    // A failed parse leaves the value at -1.
                    tmpEnteredValue = Long.parseLong(value, 16);
                } catch (Exception e) {
                    // No actions required ...
                }
                // The format check runs before the length check, so a 101-character value starting
                // with '.' reports the format error.
                if (value.startsWith(".") || value.endsWith(".") || 
                    (value.indexOf("..") != -1)) {
                    return errorMessage(index, fieldToCheck, 
                                        BAD_HEX_VALUE_FORMAT);
                }
                // This message is built here rather than through errorMessage and always starts
                // with "Hex ". For option 2 it reads "Hex Offset is limited to 100 characters".
                if (value.length() > 100) {
                    return "Hex " + DhcpOptions.getHexLabel(index) + 
                        " is limited to 100 characters";
                }
            } else if (kind == 2) {
                // bothIpFlags (0x03) is used later only for the allowed-mask test. Errors name
                // ip1Flag or ip2Flag directly so the message uses the matching field caption.
                fieldToCheck = DhcpOptions.bothIpFlags;
                // For option 3, a blank first address gives "Router 1 cannot be empty."
                if ((null == value) || value.equals("")) {
                    return errorMessage(index, DhcpOptions.ip1Flag, 
                                        BLANK_NOT_ALLOWED);
                }
                // Validate the first field, whether or not it is 
                // needed, as it should still be 'valid'.
                tmpRetval = 
                    com.cisco.pdm.pdmdata.config.DhcpOptions.
                    checkIpAddress(value);
                if (0 != tmpRetval) {
                    return errorMessage(index, DhcpOptions.ip1Flag, tmpRetval);
                }
                // Second field is only validated if it is 
                // allowed for this option and not blank.
                if (DhcpOptions.hasFlag(DhcpOptions.ip2Flag, index) && 
                    (!value2.equals(""))) {
                    // The check just above calls value2.equals, so callers must pass "" rather
                    // than null whenever the row allows a second address.
                    tmpRetval = 
                        com.cisco.pdm.pdmdata.config.DhcpOptions.
                        checkIpAddress(value2);
                    if (0 != tmpRetval) {
                        return errorMessage(index, DhcpOptions.ip2Flag, 
                                            tmpRetval);
                    }
                }
            }
        }
        //
        // fieldToCheck is set properly for each type entered, 
        // now validate (further) that the user is not entering 
        // a value of an invalid type.
        //
        if (0 == 
            (fieldToCheck & DhcpOptions.options[index].allowedFlags)) {
                // This test passes if fieldToCheck shares any bit with the allowed mask. Because
                // every row uses allFlags, it throws only if a row is given a narrower mask that
                // excludes the entered kind.
                throw new IllegalArgumentException();
        }
        ///////////////////////////////////////////////
        // What remains is further type-dependent 
        // validations ...
        ///////////////////////////////////////////////
        switch (getCode(index)) {
        //////////////////
        // IP type values
        /////////////////
        case 3:
        // This group lists the server-address options. Codes 28, 32 and 66 are not listed and rely
        // only on the generic IP checks above.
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
            // Both fields must be valid IP addresses; 
            // field 2 may be left blank.
            if (kind != 2) {
                break;
            }
            // The first address is checked again the same way as above. The second is checked
            // whenever it is non-blank, whatever the ip2 allowed flag says.
            tmpRetval = 
                com.cisco.pdm.pdmdata.config.DhcpOptions.
                checkIpAddress(value);
            if (0 != tmpRetval) {
                return errorMessage(index, DhcpOptions.ip1Flag, 
                                    tmpRetval);
            }
            // A blank second address is accepted, which matches the "(Optional)" captions on these
            // rows.
            if ((null == value2) || value2.equals("")) {
                break;
            }
            tmpRetval = 
                com.cisco.pdm.pdmdata.config.DhcpOptions.
                checkIpAddress(value2);
            if (0 != tmpRetval) {
                return errorMessage(index, DhcpOptions.ip2Flag, 
                                    tmpRetval);
            }
            break;
        //////////////////
        // Hex type values
        //////////////////
        case 19: // IP Forwarding
        case 20: // Source Routing
        case 27: // Share Same MTU
        case 29: // Discover Mask
        case 30: // Respond to Mask Request
        case 31: // Discover Router
        case 34: // Trailer Encapsulation
        case 36: // Ethernet Encapsulation
        case 39: // TCP Keepalive Garbage
            // Only valid values are '0' and '1'!
            if (1 != kind) {
                break;
            }
            // Tracing option 19: "01" parses to 1 and passes, while "2" gives "Enable/Disable
            // (1/0) must be either 0 or 1." The caption is not the default, so no "Hex " prefix is
            // added.
            if (!(((tmpEnteredValue == 0) || (tmpEnteredValue == 1))) ) {
                return fieldLabel(index, fieldToCheck) + 
                    " must be either 0 or 1.";
            }
            break;
        ////////////////////////////////
        // Static route option handling
        ////////////////////////////////
        case 21: // Policy Filter
            // Field 2 must not be blank, and the 
            // address must match the mask.
            if (2 != kind) {
                break;
            }
            // The mask is required for a Policy Filter. A blank one gives "Mask cannot be empty."
            if ((null == value2) || value2.equals("")) {
                return errorMessage(index, DhcpOptions.ip2Flag, 
                                    BLANK_NOT_ALLOWED);
            }
            // IpAddress.isInSubnet is given the address and the mask. A false result returns the
            // fixed message explaining host and network masks.
            if (!IpAddress.isInSubnet(value, value2)) {
                    return "The address mask does not match the IP address. \n"
                        +"To specify a host, use address mask 255.255.255.255. To "
                        +"specify a network, for example 192.168.0.0/16, use "
                        +"address mask 255.255.0.0.";
            }
            break;
        case 33: // Static Route
            // Field 2 must not be blank.
            if (2 != kind) {
                break;
            }
            // The gateway is required for a Static Route. A blank one gives "Gateway cannot be
            // empty." Both addresses have already passed the generic IP checks.
            if ((null == value2) || value2.equals("")) {
                return errorMessage(index, DhcpOptions.ip2Flag, 
                                    BLANK_NOT_ALLOWED);
            }
        break;
        case 46: // NetBIOS Node Type
            // Check for '1', '2', '4', or '8'
            // If not --> error message
            if ((1 == kind) &&
                 !( (tmpEnteredValue == 1) || (tmpEnteredValue == 2) || 
                    (tmpEnteredValue == 4) || (tmpEnteredValue == 8) )){
                // Values are parsed as hex, so "8" gives 8 and passes, while "10" gives 16 and
                // fails. This case stores its message in errorValue instead of returning it
                // straight away.
                errorValue = fieldLabel(index, fieldToCheck) + 
                               " must be one of the following: \n" + 
                    "\t '1' for B-node \n" +
                    "\t '2' for P-node \n" +
                    "\t '4' for M-node \n" +
                    "\t '8' for H-node.";
            }
            break;
        default:
            // All other values (with valid labels) can just 
            // be blindly accepted.
        }
        // Only the NetBIOS node type case sets errorValue. Every other path that reaches this
        // point returns null.
        if (null != errorValue) {
            return errorValue;
        }
        return null;
    }

    /**
     * These are the codes that errorMessage switches on. The literal codes 0x05, 0x09, 0x0B and
     * 1001 are matched there without names.
     */
    private static final int BAD_HEX_VALUE_FORMAT = 0x03;
    private static final int INVALID_IP_ADDR = 0x04;
    private static final int BLANK_NOT_ALLOWED = 0x02;
    private static final int IP_0 = 0x06;
    private static final int SHARED_IP_ADDR = 0x07;
    private static final int BAD_IP_ADDR_BITS = 0x08;
    private static final int IP_ALL_1s = 0x0A;
    private static final int BAD_VALUE_RANGE = 0x01;

    /**
     * The hex and ASCII prefixes are added only when the caption is the shared default "Data". A
     * code-only row such as 55 gives "ASCII Data", while option 14 gives "File Name". Any other
     * flag value, bothIpFlags included, gives "Option info".
     */
    private static String fieldLabel(int index, int fieldToCheck) {
        String retVal = "Option info";
        switch (fieldToCheck) {
        case hexFlag:
            if (getHexLabel(index).equals(DhcpOptions.defaultHexLabel)) {
                retVal = "Hex " + getHexLabel(index);
            } else {
                retVal = getHexLabel(index);
            }
            break;
        case asciiFlag:
            if (getAsciiLabel(index).equals(DhcpOptions.defaultAsciiLabel)) {
                retVal = "ASCII " + getAsciiLabel(index);
            } else {
                retVal = getAsciiLabel(index);
            }
            break;
        case ip1Flag:
            retVal = getIp1Label(index);
            break;
        case ip2Flag:
            retVal = getIp2Label(index);
            // Only the text before "(Optional)" is kept, so "Router 2 (Optional)" becomes "Router
            // 2 " with its trailing space.
            int idx = retVal.indexOf("(Optional)");
            if (idx >= 0) {
                retVal = retVal.substring(0, idx);
            }
            break;
        default:
            break;
        }
        return retVal;
    }

    /**
     * The message is the caption from fieldLabel followed by a phrase chosen by the code. For
     * option 6 with INVALID_IP_ADDR on ip1Flag it reads "DNS Server 1 is not a valid IP address."
     */
    private static String errorMessage(int index, int fieldToCheck, 
                                       int errorCode) {
        String retVal = null;
        String label = fieldLabel(index, fieldToCheck);
        switch (errorCode) {
        case BAD_VALUE_RANGE:
            retVal = label + " is not in the valid range.";
            break;
        case BAD_HEX_VALUE_FORMAT:
            retVal = label + " is not in valid format.";
            break;
        case INVALID_IP_ADDR:
        case SHARED_IP_ADDR:
            retVal = label + " is not a valid IP address.";
            break;
        case BLANK_NOT_ALLOWED:
        case 0x05:
        case 0x09:
            retVal = label + " cannot be empty.";
            break;
        case IP_ALL_1s:
            retVal = label + " cannot be 255.255.255.255.";
            break;
        case IP_0:
            retVal = label + " cannot be 0.0.0.0.";
            break;
        case BAD_IP_ADDR_BITS:
        case 0x0B:
            retVal = label + " is not a valid mask.";
            break;
        case 1001:
            retVal = label + " cannot contain spaces.";
            break;
        // Any code not listed here, including a status value this class does not know, gives the
        // generic message.
        default:
            retVal = label + " is not a valid data.";
        }
        return retVal;
    }
}
