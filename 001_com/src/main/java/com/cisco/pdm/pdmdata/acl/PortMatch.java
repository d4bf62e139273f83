/*
 * Models one port condition of a network service for TCP, UDP, SCTP or another protocol number: a
 * destination operator with low and high ports, plus a source operator and ports. Constructors
 * turn numbers or service names into ports through parsePort and the per-protocol name maps, check
 * the port against the protocol's bounds, and precompute a label and a display string. The same
 * static maps back the static parse and name-lookup helpers. Source ports start as the protocol's
 * full default range and are replaced through setSourcePorts, which marks sourceSet. contains and
 * overlaps compare two matches case by case on their operators, and several getters render the
 * match as keys, values and command-style text, some of them depending on device features and
 * login state.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.TreeMap;

/**
 * Every constructor ends in the five-argument int constructor, which validates the ports and fills
 * each field. The setters used afterwards change raw fields without recomputing label or
 * displayString.
 */
public class PortMatch extends ProtocolObject {

    /**
     * Operator codes index OPERATOR_SYMBOLS and OPERATOR_NAMES, so their order must match those
     * arrays. OP_NONE is rejected by the validating constructor, and parseOperator returns it for
     * unknown text.
     */
    public static final int OP_NONE = 0;
    public static final int OP_EQ = 1;
    public static final int OP_NEQ = 2;
    public static final int OP_GT = 3;
    public static final int OP_LT = 4;
    public static final int OP_RANGE = 5;
    public static final int OP_COUNT = 6;
    public static final long PORT_MIN = 0L;
    public static final long MAX_UINT32 = 0x00000000FFFFFFFFL;
    /**
     * Index 0 is empty and parseOperator starts its search at index 1, so no text ever maps to
     * OP_NONE. For example, "!=" resolves to 2 (OP_NEQ) and "range" resolves to 5.
     */
    public static final String[] OPERATOR_SYMBOLS = {"", "=", "!=",  ">", "<", "range"};
    public static final String[] OPERATOR_NAMES = {"", "eq", "ne",  "gt", "lt", "between"};
    /**
     * For OP_LT the bound lives in highPort, while lowPort holds the protocol's lowest port. For
     * EQ and NEQ both fields hold the same port, and for GT highPort is 65535.
     */
    private int operator;
    private int lowPort;
    private int highPort;
    private int sourceOperator;
    private int sourceLowPort;
    private int sourceHighPort;
    /**
     * label is the service name or number used by toString and isDynamic. displayString is the
     * expanded numeric span, such as 1024-65535.
     */
    private String label;
    private String displayString;
    /**
     * Text of the source condition that getObjectKey and getValue append. setSourcePorts builds
     * it, and setSourceSpec stores it exactly as given.
     */
    private String sourceSpec;
    /**
     * False for the protocol-default match or after setDisplay clears it. It decides whether copy
     * and getProtocolNameDisplay treat the destination as specified.
     */
    boolean destinationSet;
    boolean sourceSet;

    private static final int PROTO_TCP = 6;             // Transmission Control Protocol
    /**
     * Keyed by service name. Because TreeMap keeps its keys sorted, the entry arrays handed out
     * below come back in alphabetical order.
     */
    static Map<String, Integer> TCP_PORTS = new TreeMap<>();
    static Map<String, Integer> TCP_PORTS_DISPLAY;
    static Map<String, String> TCP_ALIASES;

    static {
        TCP_PORTS.put("aol", 5190);
        TCP_PORTS.put("bgp", 179);
        TCP_PORTS.put("chargen", 19);
        TCP_PORTS.put("cifs", 3020);
        TCP_PORTS.put("citrix-ica", 1494);
        TCP_PORTS.put("ctiqbe", 2748);
        TCP_PORTS.put("daytime", 13);
        TCP_PORTS.put("discard", 9);
        TCP_PORTS.put("domain", 53);
        TCP_PORTS.put("echo", 7);
        TCP_PORTS.put("exec", 512);
        TCP_PORTS.put("finger", 79);
        TCP_PORTS.put("ftp", 21);
        TCP_PORTS.put("ftp-data", 20);
        TCP_PORTS.put("gopher", 70);
        TCP_PORTS.put("h323", 1720);
        TCP_PORTS.put("hostname", 101);
        TCP_PORTS.put("http", 80);
        TCP_PORTS.put("https", 443);
        TCP_PORTS.put("ident", 113);
        TCP_PORTS.put("imap4", 143);
        TCP_PORTS.put("irc", 194);
        TCP_PORTS.put("kerberos", 750);
        TCP_PORTS.put("klogin", 543);
        TCP_PORTS.put("kshell", 544);
        TCP_PORTS.put("ldap", 389);
        TCP_PORTS.put("ldaps", 636);
        TCP_PORTS.put("login", 513);
        TCP_PORTS.put("lotusnotes", 1352);
        TCP_PORTS.put("lpd", 515);
        TCP_PORTS.put("rsh", 514);
        TCP_PORTS.put("netbios-ssn", 139);
        TCP_PORTS.put("nfs", 2049);
        TCP_PORTS.put("nntp", 119);
        TCP_PORTS.put("pcanywhere-data", 5631);
        TCP_PORTS.put("pim-auto-rp", 496);
        TCP_PORTS.put("pop2", 109);
        TCP_PORTS.put("pop3", 110);
        TCP_PORTS.put("pptp", 1723);
        TCP_PORTS.put("rtsp", 554);
        TCP_PORTS.put("sip", 5060);
        TCP_PORTS.put("smtp", 25);
        TCP_PORTS.put("sqlnet", 1521);
        TCP_PORTS.put("ssh", 22);
        TCP_PORTS.put("sunrpc", 111);
        TCP_PORTS.put("tacacs", 49);
        TCP_PORTS.put("talk", 517);
        TCP_PORTS.put("telnet", 23);
        TCP_PORTS.put("uucp", 540);
        TCP_PORTS.put("whois", 43);

        // This display copy drops entries, and getTcpPortEntries offers it in place of TCP_PORTS
        // when the device has feature 216 and a user is logged in. Parsing and naming still use
        // the full TCP_PORTS.
        TCP_PORTS_DISPLAY = new TreeMap<>(TCP_PORTS);
        TCP_PORTS_DISPLAY.remove("ctiqbe");
        TCP_PORTS_DISPLAY.remove("h323");
        TCP_PORTS_DISPLAY.remove("rtsp");
        TCP_PORTS_DISPLAY.remove("sip");

        // Alternative names passed to lookupProtocol together with TCP_PORTS, each pointing at a
        // TCP_PORTS key. Naming a port only consults TCP_PORTS, so these alias names are never
        // produced as output.
        TCP_ALIASES = new TreeMap<String, String>();
        TCP_ALIASES.put("cmd", "rsh");
        TCP_ALIASES.put("www", "http");
    }

    private static final int PROTO_UDP = 17;     // User Datagram Protocol
    static Map<String, Integer> UDP_PORTS;
    static Map<String, Integer> UDP_PORTS_DISPLAY;
    static Map<String, String> UDP_ALIASES;

    static {
        UDP_PORTS = new TreeMap<String, Integer>();
        UDP_PORTS.put("biff", 512);
        UDP_PORTS.put("bootpc", 68);
        UDP_PORTS.put("bootps", 67);
        UDP_PORTS.put("cifs", 3020);
        UDP_PORTS.put("discard", 9);
        UDP_PORTS.put("dnsix", 195);
        UDP_PORTS.put("domain", 53);
        UDP_PORTS.put("echo", 7);
        UDP_PORTS.put("http", 80);
        UDP_PORTS.put("isakmp", 500);
        UDP_PORTS.put("kerberos", 750);
        UDP_PORTS.put("mobile-ip", 434);
        UDP_PORTS.put("nameserver", 42);
        UDP_PORTS.put("netbios-dgm", 138);
        UDP_PORTS.put("netbios-ns", 137);
        UDP_PORTS.put("nfs", 2049);
        UDP_PORTS.put("ntp", 123);
        UDP_PORTS.put("pcanywhere-status", 5632);
        UDP_PORTS.put("pim-auto-rp", 496);
        UDP_PORTS.put("radius", 1645);
        UDP_PORTS.put("radius-acct", 1646);
        UDP_PORTS.put("rip", 520);
        UDP_PORTS.put("secureid-udp", 5510);
        UDP_PORTS.put("sip", 5060);
        UDP_PORTS.put("snmp", 161);
        UDP_PORTS.put("snmptrap", 162);
        UDP_PORTS.put("sunrpc", 111);
        UDP_PORTS.put("syslog", 514);
        UDP_PORTS.put("tacacs", 49);
        UDP_PORTS.put("talk", 517);
        UDP_PORTS.put("tftp", 69);
        UDP_PORTS.put("time", 37);
        UDP_PORTS.put("who", 513);
        UDP_PORTS.put("xdmcp", 177);

        // Same filtering as the TCP display map, but only sip is removed.
        UDP_PORTS_DISPLAY = new TreeMap<>(UDP_PORTS);
        UDP_PORTS_DISPLAY.remove("sip");

        UDP_ALIASES = new TreeMap<String, String>();
        UDP_ALIASES.put("www", "http");
    }

    static Map<String, Integer> OTHER_PORTS;
    static Map<String, Integer> OTHER_PORTS_DISPLAY;
    static Map<String, String> OTHER_ALIASES;

    static {
        // Fallback table for every protocol number other than 6, 17 and 132. parsePort,
        // serviceName and formatPort use it.
        OTHER_PORTS = new TreeMap<String, Integer>();
        OTHER_PORTS.put("cifs", 3020);
        OTHER_PORTS.put("discard", 9);
        OTHER_PORTS.put("domain", 53);
        OTHER_PORTS.put("echo", 7);
        OTHER_PORTS.put("http", 80);
        OTHER_PORTS.put("kerberos", 750);
        OTHER_PORTS.put("nfs", 2049);
        OTHER_PORTS.put("pim-auto-rp", 496);
        OTHER_PORTS.put("sip", 5060);
        OTHER_PORTS.put("sunrpc", 111);
        OTHER_PORTS.put("tacacs", 49);
        OTHER_PORTS.put("talk", 517);
        OTHER_PORTS_DISPLAY = new TreeMap<>(OTHER_PORTS);
        OTHER_PORTS_DISPLAY.remove("sip");

        OTHER_ALIASES = new TreeMap<String, String>();
        OTHER_ALIASES.put("www", "http");
    }

    // SCTP payload protocol identifiers
    public static Map<String, Integer> SCTP_PAYLOAD_TYPES;
    static {
        // These are payload identifiers, not ports. Only parseSctpPayloadType and sctpPayloadName
        // read this table, and no constructor consults it.
        SCTP_PAYLOAD_TYPES = new TreeMap<String, Integer>();
        SCTP_PAYLOAD_TYPES.put("3gpp-m2ap", 43);
        SCTP_PAYLOAD_TYPES.put("3gpp-m3ap", 44);
        SCTP_PAYLOAD_TYPES.put ("3gpp-pua", 55);
        SCTP_PAYLOAD_TYPES.put ("3gpp-rna", 42);
        SCTP_PAYLOAD_TYPES.put("asap", 11);
        SCTP_PAYLOAD_TYPES.put("bicc", 8);
        SCTP_PAYLOAD_TYPES.put("calcap", 34);
        SCTP_PAYLOAD_TYPES.put("chargen", 41);
        SCTP_PAYLOAD_TYPES.put("daytime", 40);
        SCTP_PAYLOAD_TYPES.put("ddp-sc", 16);
        SCTP_PAYLOAD_TYPES.put("ddp-ssc", 17);
        SCTP_PAYLOAD_TYPES.put("diameter", 46);
        SCTP_PAYLOAD_TYPES.put("diameter-dtls", 47);
        SCTP_PAYLOAD_TYPES.put("discard", 39);
        SCTP_PAYLOAD_TYPES.put("dua", 10);
        SCTP_PAYLOAD_TYPES.put("echo", 38);
        SCTP_PAYLOAD_TYPES.put("enrp", 12);
        SCTP_PAYLOAD_TYPES.put("fgp", 32);
        SCTP_PAYLOAD_TYPES.put("forces-hp", 21);
        SCTP_PAYLOAD_TYPES.put("forces-lp", 23);
        SCTP_PAYLOAD_TYPES.put("forces-mp", 22);
        SCTP_PAYLOAD_TYPES.put("h248", 7);
        SCTP_PAYLOAD_TYPES.put("h323", 13);
        SCTP_PAYLOAD_TYPES.put("hnbap", 20);
        SCTP_PAYLOAD_TYPES.put("ircp", 28);
        SCTP_PAYLOAD_TYPES.put("iua", 1);
        SCTP_PAYLOAD_TYPES.put("lcs-ap", 29);
        SCTP_PAYLOAD_TYPES.put("m2pa", 5);
        SCTP_PAYLOAD_TYPES.put("m2ua", 2);
        SCTP_PAYLOAD_TYPES.put("m3ua", 3);
        SCTP_PAYLOAD_TYPES.put("mpich2", 30);
        SCTP_PAYLOAD_TYPES.put("nbap", 25);
        SCTP_PAYLOAD_TYPES.put("npmp-cc", 36);
        SCTP_PAYLOAD_TYPES.put("npmp-dc", 37);
        SCTP_PAYLOAD_TYPES.put("ppp", 33);
        SCTP_PAYLOAD_TYPES.put("q-ipc", 14);
        SCTP_PAYLOAD_TYPES.put("r14p-ber", 48);
        SCTP_PAYLOAD_TYPES.put("rua", 19);
        SCTP_PAYLOAD_TYPES.put("s1ap", 18);
        SCTP_PAYLOAD_TYPES.put("sabp", 31);
        SCTP_PAYLOAD_TYPES.put("sbc-ap", 24);
        SCTP_PAYLOAD_TYPES.put("simco", 15);
        SCTP_PAYLOAD_TYPES.put("ssh", 45);
        SCTP_PAYLOAD_TYPES.put("ssp", 35);
        SCTP_PAYLOAD_TYPES.put("sua", 4);
        SCTP_PAYLOAD_TYPES.put("tali", 9);
        SCTP_PAYLOAD_TYPES.put("v5ua", 6);
        SCTP_PAYLOAD_TYPES.put("webrtc-bin", 53);
        SCTP_PAYLOAD_TYPES.put("webrtc-bin-empty", 57);
        SCTP_PAYLOAD_TYPES.put("webrtc-dcep", 50);
        SCTP_PAYLOAD_TYPES.put("webrtc-str", 51);
        SCTP_PAYLOAD_TYPES.put("webrtc-str-empty", 56);
        SCTP_PAYLOAD_TYPES.put("x2ap", 27);
    }

    static Map<String, Integer> SCTP_PORTS;
    static {
        // SCTP has no alias map and no display variant. parseSctpPort therefore passes null
        // aliases, and getSctpPortEntries always returns the full table.
        SCTP_PORTS = new TreeMap<String, Integer>();
        SCTP_PORTS.put("a25-fap-fgw", 4502);
        SCTP_PORTS.put("ads-c", 5913);
        SCTP_PORTS.put("ahsp", 4333);
        SCTP_PORTS.put("amqp", 5672);
        SCTP_PORTS.put("asap-sctp", 3863);
        SCTP_PORTS.put("asap-sctp-tls", 3864);
        SCTP_PORTS.put("aurora", 9084);
        SCTP_PORTS.put("bgp", 179);
        SCTP_PORTS.put("car", 5090);
        SCTP_PORTS.put("cisco-ipsla", 1167);
        SCTP_PORTS.put("cm", 5910);
        SCTP_PORTS.put("conductor-mpx", 6970);
        SCTP_PORTS.put("cpdlc", 5911);
        SCTP_PORTS.put("diameter", 3868);
        SCTP_PORTS.put("diameters", 5868);
        SCTP_PORTS.put("discard", 9);
        SCTP_PORTS.put("enrp-sctp", 9901);
        SCTP_PORTS.put("enrp-sctp-tls", 9902);
        SCTP_PORTS.put("exp1", 1021);
        SCTP_PORTS.put("exp2", 1022);
        SCTP_PORTS.put("fis", 5912);
        SCTP_PORTS.put("frc-hp", 6704);
        SCTP_PORTS.put("frc-lp", 6706);
        SCTP_PORTS.put("frc-mp", 6705);
        SCTP_PORTS.put("ftp", 21);
        SCTP_PORTS.put("ftp-data", 20);
        SCTP_PORTS.put("h248-binary", 2945);
        SCTP_PORTS.put("h323hostcall", 1720);
        SCTP_PORTS.put("http", 80);
        SCTP_PORTS.put("https", 443);
        SCTP_PORTS.put("ipfix", 4739);
        SCTP_PORTS.put("ipfixs", 4740);
        SCTP_PORTS.put("itu-bicc-stc", 3097);
        SCTP_PORTS.put("iua", 9900);
        SCTP_PORTS.put("iuhsctpassoc", 29169);
        SCTP_PORTS.put("lcs-ap", 9082);
        SCTP_PORTS.put("m2ap", 36443);
        SCTP_PORTS.put("m2pa", 3565);
        SCTP_PORTS.put("m2ua", 2904);
        SCTP_PORTS.put("m3ap", 36444);
        SCTP_PORTS.put("m3ua", 2905);
        SCTP_PORTS.put("megaco-h248", 2944);
        SCTP_PORTS.put("nfs", 2049);
        SCTP_PORTS.put("nfsrdma", 20049);
        SCTP_PORTS.put("noteza", 5215);
        SCTP_PORTS.put("pim-port", 8471);
        SCTP_PORTS.put("rcip-itu", 2225);
        SCTP_PORTS.put("rna", 25471);
        SCTP_PORTS.put("s1-control", 36412);
        SCTP_PORTS.put("sbcap", 29168);
        SCTP_PORTS.put("sctp-tunneling", 9899);
        SCTP_PORTS.put("sgsap", 29118);
        SCTP_PORTS.put("simco", 7626);
        SCTP_PORTS.put("sip", 5060);
        SCTP_PORTS.put("sips", 5061);
        SCTP_PORTS.put("smbdirect", 5445);
        SCTP_PORTS.put("ssh", 22);
        SCTP_PORTS.put("sua", 14001);
        SCTP_PORTS.put("v5ua", 5675);
        SCTP_PORTS.put("wmedistribution", 11998);
        SCTP_PORTS.put("wmereceiving", 11997);
        SCTP_PORTS.put("wmereporting", 11999);
        SCTP_PORTS.put("x2-control", 36422);
    }

    /**
     * These shared TCP matches are the reference set used by isEditable. They are built through
     * the validating constructor during class initialisation, which calls serviceName. Static
     * initialisers run in textual order, so TCP_PORTS is already filled when they are created.
     */
    public static final PortMatch HTTP = new PortMatch(PROTO_TCP, 80);
    public static final PortMatch HTTPS = new PortMatch(PROTO_TCP, 443);
    public static final PortMatch FTP = new PortMatch(PROTO_TCP, 21);
    public static final PortMatch TELNET = new PortMatch(PROTO_TCP, 23);
    public static final PortMatch SSH = new PortMatch(PROTO_TCP, 22);

    static {

        HTTP.setEnabled(false);
        HTTPS.setEnabled(false);
        FTP.setEnabled(false);
        TELNET.setEnabled(false);
        SSH.setEnabled(false);
    }

    /**
     * Protocol-default match covering the full port range: 0-65535 for UDP and SCTP, 1-65535
     * otherwise. It is labelled "default", and destinationSet is false, so renderers and copy
     * treat the destination as unspecified.
     */
    public PortMatch(int protocolNum) {
        this(protocolNum, OP_RANGE, ((protocolNum == 17 || protocolNum == 132) ? 0 : 1), 65535);
        label = "default";
        // displayString already holds the range text set by the delegated constructor, so for TCP
        // it becomes "default (1-65535)".
        displayString = "default (" + displayString + ")";
        destinationSet = false;
    }

    /**
     * Single-port EQ match. The port is range-checked like any other.
     */
    public PortMatch(int protocolNum, int fixedPort) {

        this(protocolNum, OP_EQ, fixedPort, fixedPort);
    }

    /**
     * The one port is passed as both ends. For OP_RANGE this gives a one-port range, and for OP_GT
     * the high end is replaced with 65535 regardless.
     */
    public PortMatch(int protocolNum, int operator, int port) {

        this(protocolNum, operator, port, port);
    }

    /**
     * Accepts a number or a service name for the given protocol. An unknown name parses to -1, and
     * the constructor then throws.
     */
    public PortMatch(int protocolNum, String portSpec) {

        this(protocolNum, OP_EQ, portSpec, portSpec);
    }

    public PortMatch(int protocolNum, int operator, String portLowSpec, String portHighSpec) {

        this(protocolNum, operator, portLowSpec, portHighSpec, false);
    }

    /**
     * Both specs go through parsePort, which returns -1 for anything it cannot resolve instead of
     * throwing. Only the low port is validated afterwards, plus the high port for OP_RANGE.
     */
    public PortMatch(int protocolNum, int operator, String portLowSpec, String portHighSpec, boolean source) {

        this(protocolNum, operator,
            parsePort(protocolNum, portLowSpec), parsePort(protocolNum, portHighSpec), source);
    }

    public PortMatch(int protocolNum, int operator, int lowPort, int highPort) {
        this(protocolNum, operator, lowPort, highPort, false);
    }

    /**
     * Main constructor. It hands the superclass the fixed value 2; contains and overlaps only
     * compare port-wise against services whose getFlags() is 2. It then validates the operator and
     * ports, fills the destination fields according to the operator, and resets the source to the
     * protocol's full default range.
     */
    public PortMatch(int protocolNum, int operator, int lowPort, int highPort, boolean source) {
        super(2, protocolNum);

        if (operator == OP_NONE)
            throw new IllegalArgumentException("Invalid operator");

        // Lowest legal port: 0 for UDP (17) and SCTP (132), and 1 for everything else, including
        // TCP.
        int min = ((protocolNum == 17 || protocolNum == 132) ? 0 : 1);
        int max = 65535;
        if (protocolNum == 6) {
            // TCP source ports shift the allowed bounds for GT and LT
            if (source) {
                // Worked bounds for a TCP source: GT accepts 0 to 65534, and LT accepts 2 to
                // 65536. So gt 0 and lt 65536 pass here, while gt 65535 and lt 1 throw.
                if (operator == OP_GT) {
                    min--;
                    max--;
                } else if (operator == OP_LT) {
                    min++;
                    max++;
                }
            }
        }
        this.operator = operator;
        int checkedLow = lowPort;
        // Only the OP_RANGE high end is tested by the check below; for the other operators this
        // value is not consulted.
        int checkedHigh = operator == OP_RANGE ? highPort : (operator == OP_GT ? max : lowPort);
        // EQ, NEQ, GT and LT must have their port within [min, max], and RANGE must have both ends
        // within it. A name that parsePort could not resolve arrives as -1 and fails here, hence
        // the wording about known services.
        if (checkedLow < min || checkedLow > max || (operator == OP_RANGE && (checkedHigh < min || checkedHigh > max))) {
            throw new IllegalArgumentException("must be known service or must be in the range of " + min + " to " + max + ".");
        }
        // Equal ends are allowed and give a one-port range. For example, 200 then 100 throws here,
        // while 100 and 100 passes.
        if (operator == OP_RANGE && checkedHigh < checkedLow) {
            throw new IllegalArgumentException("lower port cannot be more than higher port.");
        }

        switch (operator) {
            case OP_EQ:
                this.lowPort = lowPort;
                this.highPort = lowPort;
                // label is the service name when the protocol's table has one, and otherwise the
                // number as text, e.g. "8080".
                label = serviceName(this.lowPort);
                displayString = String.valueOf(this.lowPort);
                break;
            case OP_NEQ:
                this.lowPort = lowPort;
                this.highPort = lowPort;
                label = serviceName(this.lowPort);
                // displayString spells out every port except the excluded one, as up to two spans.
                // For TCP, 80 gives 1-79,81-65535; 1 gives 2-65535; 2 gives 1,3-65535; and 65535
                // gives 1-65534.
                int defaultDestLow = ((protocolNum == 17 || protocolNum == 132) ? 0 : 1);
                int defaultDestHigh = 65535;
                if (lowPort == defaultDestLow)
                    displayString = String.valueOf(lowPort + 1) + "-65535";
                else if (lowPort == defaultDestLow+1)
                    displayString = String.valueOf(lowPort - 1) + "," + String.valueOf(lowPort + 1) + "-65535";
                else if (lowPort == defaultDestHigh)
                    displayString = String.valueOf(defaultDestLow) + "-65534";
                else
                    displayString = String.valueOf(defaultDestLow) + "-" + String.valueOf(lowPort-1) + "," + String.valueOf(lowPort+1) + "-65535";
                break;
            case OP_GT:
                this.lowPort = lowPort;
                this.highPort = 65535;
                label = serviceName(this.lowPort);
                // The display starts one above the given port, so gt 1023 shows 1024-65535. Only
                // gt 65535 shows the port itself, as 65535-65535.
                int displayPort = this.lowPort == this.highPort ? this.lowPort : this.lowPort + 1;
                displayString =  String.valueOf(displayPort) + "-65535";
                break;
            case OP_LT:
                // The unqualified lowPort on the next line is the constructor parameter. So
                // highPort takes the requested bound, while this.lowPort becomes the protocol
                // minimum.
                this.lowPort = ((protocolNum == 17 || protocolNum == 132) ? 0 : 1);
                this.highPort = lowPort;
                label = serviceName(this.highPort);
                // Shows the ports below the bound, e.g. TCP lt 1024 displays 1-1023. When the
                // bound equals the minimum, that single port is shown, e.g. TCP lt 1 displays 1-1.
                displayPort = this.lowPort == this.highPort ? this.highPort : this.highPort - 1;
                displayString =  String.valueOf(this.lowPort) + '-' + String.valueOf(displayPort);
                break;
            case OP_RANGE:
                this.lowPort = lowPort;
                this.highPort = highPort;
                // RANGE never looks up service names. label and displayString are both "low-high",
                // e.g. 1000-2000.
                label = String.valueOf(this.lowPort) + '-' + this.highPort;
                displayString = label;
                break;
        }

        // The destination counts as explicit from here on; the one-argument constructor clears
        // this flag again afterwards.
        destinationSet = true;

        // Source defaults to the full port range until it is set.
        sourceOperator = OP_RANGE;
        sourceLowPort = ((protocolNum == 17 || protocolNum == 132) ? 0 : 1);
        sourceHighPort = 65535;
        // Gives "default (1-65535)" for TCP and "default (0-65535)" for UDP or SCTP.
        sourceSpec = "default (" + String.valueOf(sourceLowPort) + "-" + String.valueOf(sourceHighPort) + ")";
        sourceSet = false;
    }

    /**
     * Looks the port up in the table for this object's protocol number, which comes from the
     * superclass. It falls back to the decimal string, so it never returns null.
     */
    private String serviceName(int port) {
        int prot = getNumber();
        String serviceName;
        if ( prot == PROTO_TCP ) {
            serviceName = findNameByNumber(port, TCP_PORTS);
        } else if (prot == PROTO_UDP) {
            serviceName = findNameByNumber(port, UDP_PORTS);
        } else if (prot == 132) {
            serviceName = findNameByNumber(port, SCTP_PORTS);
        } else {
            serviceName = findNameByNumber(port, OTHER_PORTS);
        }
        if (serviceName == null) {
            serviceName = String.valueOf(port);
        }
        return serviceName;
    }

    public int getOperator() {
        return operator;
    }

    public int getSourceOperator() {
        return sourceOperator;
    }

    /**
     * For OP_LT the meaningful port is the bound kept in highPort; every other operator keeps it
     * in lowPort. copy and getProtocolNameDisplay rely on this when they pass the port to a
     * constructor or renderer.
     */
    public int getDestinationPort() {
        return operator != OP_LT ? getLowPort() : getHighPort();
    }

    public int getLowPort() {
        return this.lowPort;
    }

    public int getHighPort() {
        return this.highPort;
    }

    public String getPortLabel() {
        return this.label;
    }

    public String getDisplayString() {
        return displayString;
    }

    /**
     * Overwrites the rendered texts and the destination flag directly, without validation or
     * setModified. isDynamic reads label, so a label starting with a digit turns dynamic off.
     */
    public void setDisplay(String label, String displayString, boolean destinationSet) {
        this.label = label;
        this.displayString = displayString;
        this.destinationSet = destinationSet;
    }

    /**
     * Like setDisplay, this bypasses setSourcePorts. The source operator and ports stay as they
     * are, and no modification is recorded.
     */
    public void setSourceSpec(String sourceSpec, boolean set) {
        this.sourceSpec = sourceSpec;
        this.sourceSet = set;
    }

    /**
     * These field setters record a change only when the value differs. None of them recompute
     * label or displayString, so those keep describing the values from construction.
     */
    public void setOperator(int operator) {
        if (this.operator != operator) {
            this.operator = operator;
            setModified();
        }
    }

    public void setLowPort(int port) {
        if (lowPort != port) {
            lowPort = port;
            setModified();
        }
    }

    public void setHighPort(int port) {
        if (highPort != port) {
            highPort = port;
            setModified();
        }
    }

    public void setSourceOperator(int operator) {
        if (this.sourceOperator != operator) {
            this.sourceOperator = operator;
            setModified();
        }
    }

    /**
     * Names resolve against this object's protocol. An unresolvable name becomes -1, which
     * setSourcePorts stores without any range check.
     */
    public void setSourcePortsFromStrings(int operator, String lowSpec, String highSpec) {
        setSourcePorts(operator, parsePort(getNumber(), lowSpec), parsePort(getNumber(), highSpec));
    }

    /**
     * Unlike the constructor, this method checks no bounds, and setModified runs even when nothing
     * changed. An operator outside EQ to RANGE only replaces sourceOperator and leaves the ports
     * and spec as they were, yet still marks the source as set.
     */
    public void setSourcePorts(int operator, int lowPort, int highPort) {
        this.sourceOperator = operator;

        // Examples: GT 1023 stores 1023 and 65535 with spec ">1023", and LT 1024 keeps the bound
        // in sourceHighPort with spec "<1024".
        switch (operator) {
            case OP_EQ:
                sourceLowPort = lowPort;
                sourceHighPort = lowPort;
                sourceSpec = String.valueOf(lowPort);
                break;
            case OP_NEQ:
                this.sourceLowPort = lowPort;
                this.sourceHighPort = lowPort;
                sourceSpec = "!=" + String.valueOf(lowPort);
                break;
            case OP_GT:
                this.sourceLowPort = lowPort;
                this.sourceHighPort = 65535;
                sourceSpec = ">" + String.valueOf(lowPort);
                break;
            case OP_LT:
                // As in the constructor, LT takes the protocol's minimum as its low end and the
                // bound as its high end.
                sourceLowPort = ((protocolNumber == 17 || protocolNumber == 132) ? 0 : 1);
                sourceHighPort = lowPort;
                sourceSpec = "<" + String.valueOf(lowPort);
                break;
            case OP_RANGE:
                sourceLowPort = lowPort;
                sourceHighPort = highPort;
                sourceSpec = String.valueOf(lowPort) + "-" + String.valueOf(highPort);
                break;
        }

        sourceSet = true;
        setModified();
    }

    /**
     * Mirror of getDestinationPort for the source side: the LT bound comes from sourceHighPort.
     */
    public int getSourcePort() {
        return sourceOperator != OP_LT ? getSourceLowPort() : getSourceHighPort();
    }

    public int getSourceLowPort() {
        return sourceLowPort;
    }

    /** With a source object (operator 5) the low port slot holds the object's id; -1 when none. */
    public int getSourceObjectId() {
        return sourceLowPort;
    }

    public int getSourceHighPort() {
        return sourceHighPort;
    }

    public String getSourceSpec() {
        return sourceSpec;
    }

    public boolean isDestinationSet() {
        return destinationSet;
    }

    public boolean isSourceSet() {
        return sourceSet;
    }

    public boolean isTcp() {
        return protocolNumber == PROTO_TCP;
    }

    public boolean isUdp() {
        return protocolNumber == PROTO_UDP;
    }

    public boolean isSpecialProtocol() {
        return protocolNumber == -6;
    }

    /**
     * At least one of the five shared TCP constants must pass contains. On the port side, an EQ 80
     * match covers HTTP, and a RANGE 20-443 covers all five.
     */
    @Override
    public boolean isEditable() {
        return super.isEditable() && (contains(HTTP) || contains(HTTPS) || contains(FTP) || contains(TELNET) || contains(SSH));
    }

    /**
     * Static counterpart of serviceName. It picks the table by protocol number the same way and
     * falls back to the decimal port the same way.
     */
    public static String formatPort(int protocolNum, int port) {
        String serviceName;
        if (protocolNum == PROTO_TCP)
            serviceName = tcpServiceName(port);
        else if (protocolNum == PROTO_UDP)
            serviceName = udpServiceName(port);
        else if (protocolNum == 132)
            serviceName = sctpServiceName(port);
        else
            serviceName = otherServiceName(port);
        if (serviceName != null)
            return serviceName;
        return Integer.toString(port);
    }

    /**
     * Hands the UI the filtered display table when the current device has feature 216 and a user
     * is logged in, and the full table otherwise; both are ordered by name. The UDP and
     * other-protocol variants below follow the same rule, while SCTP has no filtered table.
     */
    public static Map.Entry<String, Integer>[] getTcpPortEntries() {
        return MainFrameController.currentDevice().hasFeature(216) && AppState.isLoggedIn() ? TCP_PORTS_DISPLAY.entrySet().toArray(new Map.Entry[TCP_PORTS_DISPLAY.size()]) : TCP_PORTS.entrySet().toArray(new Map.Entry[TCP_PORTS.size()]);
    }

    public static int parseTcpPort(String text) {

        // Resolves a name, including the TCP aliases, through lookupProtocol. parsePort calls this
        // for non-numeric TCP text.
        return lookupProtocol(text, TCP_PORTS, TCP_ALIASES);
    }

    public static String tcpServiceName(int port) {
        return findNameByNumber(port, TCP_PORTS);
    }

    public static Map.Entry<String, Integer>[] getSctpPortEntries() {

        return SCTP_PORTS.entrySet().toArray(new Map.Entry[SCTP_PORTS.size()]);
    }

    public static String sctpServiceName(int port) {
        return findNameByNumber(port, SCTP_PORTS);
    }

    public static Map.Entry<String, Integer>[] getUdpPortEntries() {
        return MainFrameController.currentDevice().hasFeature(216) && AppState.isLoggedIn() ? UDP_PORTS_DISPLAY.entrySet().toArray(new Map.Entry[UDP_PORTS_DISPLAY.size()]) : UDP_PORTS.entrySet().toArray(new Map.Entry[UDP_PORTS.size()]);
    }

    public static int parseUdpPort(String text) {

        return lookupProtocol(text, UDP_PORTS, UDP_ALIASES);
    }

    public static int parseSctpPort(String text) {

        return lookupProtocol(text, SCTP_PORTS, null);
    }

    public static String udpServiceName(int port) {
        return findNameByNumber(port, UDP_PORTS);
    }

    public static int parseSctpPayloadType(String text) {

        // Payload-type lookup has no aliases, and unlike the port parsers it is never reached
        // through parsePort.
        return lookupProtocol(text, SCTP_PAYLOAD_TYPES, null);
    }

    public static String sctpPayloadName(int payloadType) {
        return findNameByNumber(payloadType, SCTP_PAYLOAD_TYPES);
    }

    public static Map.Entry<String, Integer>[] getOtherPortEntries() {
        return MainFrameController.currentDevice().hasFeature(216) && AppState.isLoggedIn() ? OTHER_PORTS_DISPLAY.entrySet().toArray(new Map.Entry[OTHER_PORTS_DISPLAY.size()]) : OTHER_PORTS.entrySet().toArray(new Map.Entry[OTHER_PORTS.size()]);
    }

    public static int parseOtherPort(String text) {

        return lookupProtocol(text, OTHER_PORTS, OTHER_ALIASES);
    }

    public static String otherServiceName(int port) {
        return findNameByNumber(port, OTHER_PORTS);
    }

    /**
     * Matches the exact symbol text, not the word forms in OPERATOR_NAMES. For example, "<"
     * returns 4, while "lt" or "" returns 0 (OP_NONE). A null text throws NullPointerException at
     * equals.
     */
    public static int parseOperator(String text) {

        for (int i = 1; i < OPERATOR_SYMBOLS.length; i++) {
            if (text.equals(OPERATOR_SYMBOLS[i]) ) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares only the destination and source operators and ports. The protocol number, labels
     * and set flags are not part of the check.
     */
    @Override
    public boolean isSameProtocol(Object object) {

        if (!(object instanceof TcpUdpServiceObject) && !(object instanceof PortMatch))
            return false;

        PortMatch other = (PortMatch) object;
        return this.operator == other.operator && this.lowPort == other.lowPort && this.highPort == other.highPort &&
            this.sourceOperator == other.sourceOperator && this.sourceLowPort == other.sourceLowPort && this.sourceHighPort == other.sourceHighPort;
    }

    /**
     * Superclass equality must hold first, then the same six port fields as isSameProtocol. label,
     * displayString and the set flags are ignored.
     */
    @Override
    public boolean equals(Object object) {

        if (!super.equals(object))
            return false;
        if (!(object instanceof PortMatch))
            return false;
        PortMatch other = (PortMatch)object;
        return this.operator == other.operator && this.lowPort == other.lowPort && this.highPort == other.highPort &&
            this.sourceOperator == other.sourceOperator && this.sourceLowPort == other.sourceLowPort && this.sourceHighPort == other.sourceHighPort;
    }

    /**
     * Rebuilds through the constructors rather than copying fields. Labels and display texts are
     * therefore recomputed, and anything stored by setDisplay or setSourceSpec is not carried
     * over. getDestinationPort passes the LT bound in the low position, which the constructor
     * reads as the bound. The copy goes through full validation, so fields pushed out of bounds by
     * the raw setters make this throw.
     */
    @Override
    public PortMatch copy() {

        PortMatch copy = destinationSet ? new PortMatch(protocolNumber, operator, getDestinationPort(), getHighPort()) :
            new PortMatch(protocolNumber);
        // The source is copied only when it was explicitly set; otherwise the copy keeps the
        // constructor's default source.
        if (sourceSet)
            copy.setSourcePorts(sourceOperator, getSourcePort(), sourceHighPort);
        return copy;
    }

    /**
     * True when every port the inner match allows is also allowed by this one. After the
     * superclass check, any service whose getFlags() is not 2 is rejected, and the rest is treated
     * as a PortMatch.
     */
    @Override
    public boolean contains(NetworkService inner) {

        if (!super.contains(inner))
            return false;

        if (inner.getFlags() != 2)
            return false;
        PortMatch other = (PortMatch)inner;
        switch (this.operator) {
            case OP_EQ:
                if (other.operator == OP_EQ) {
                    return other.lowPort == this.lowPort;
                }
                return false;
            // NEQ contains inner matches that avoid the excluded port. For example, neq 80
            // contains gt 80, lt 80 and range 81-90, but not range 70-90.
            case OP_NEQ:
                if (other.operator == OP_EQ) {
                    return other.lowPort != this.lowPort;
                } else if (other.operator == OP_NEQ) {
                    return other.lowPort == this.lowPort;
                } else if (other.operator == OP_GT) {
                    return other.lowPort > this.lowPort;
                } else if (other.operator == OP_LT) {
                    return other.highPort < this.lowPort;
                } else if (other.operator == OP_RANGE) {
                    return other.lowPort > this.lowPort || other.highPort < this.lowPort;
                }
                return false;
            // GT bounds are exclusive: gt 1023 contains eq 1024, gt 1023 itself and range
            // 1024-2000. It never contains a NEQ or LT match.
            case OP_GT:
                if (other.operator == OP_EQ) {
                    return other.lowPort > this.lowPort;
                } else if (other.operator == OP_NEQ) {
                    return false;
                } else if (other.operator == OP_GT) {
                    return other.lowPort >= this.lowPort;
                } else if (other.operator == OP_LT) {
                    return false;
                } else if (other.operator == OP_RANGE) {
                    return other.lowPort > this.lowPort;
                }
                return false;
            // LT bounds are exclusive too: lt 1024 contains eq 1023 but not eq 1024, and it
            // contains lt 1000 as well as range 1-1023.
            case OP_LT:
                if (other.operator == OP_EQ) {
                    return other.lowPort < this.highPort;
                } else if (other.operator == OP_NEQ) {
                    return false;
                } else if (other.operator == OP_GT) {
                    return false;
                } else if (other.operator == OP_LT) {
                    return other.highPort <= this.highPort;
                } else if (other.operator == OP_RANGE) {
                    return other.highPort < this.highPort;
                }
                return false;
            // For GT and LT inner matches the stored low and high fields are compared. For
            // example, range 1-65535 contains a TCP lt 1024, which stores 1 and 1024.
            case OP_RANGE:
                if (other.operator == OP_EQ) {
                    return other.lowPort >= this.lowPort && other.lowPort <= this.highPort;
                }  else if (other.operator == OP_NEQ) {
                    return false;
                } else if (other.operator == OP_RANGE || other.operator == OP_GT || other.operator == OP_LT) {
                    return other.lowPort >= this.lowPort && other.highPort <= this.highPort;
                }
                return false;
        }
        return false;
    }

    /**
     * True when the two matches can share a port. After the superclass check, a service whose
     * getFlags() is not 2 counts as overlapping. Pairs not listed under an operator fall back to
     * true, e.g. two NEQ matches or two GT matches.
     */
    @Override
    public boolean overlaps(NetworkService other) {

        if (!super.overlaps(other))
            return false;

        if (other.getFlags() != 2)
            return true;
        PortMatch pm = (PortMatch)other;
        switch (this.operator) {
            // The checks follow the exclusive bounds used in contains: eq 80 overlaps gt 79 and lt
            // 81, but not gt 80 or lt 80.
            case OP_EQ:
                if (pm.operator == OP_EQ) {
                    return pm.lowPort == this.lowPort;
                } else if (pm.operator == OP_NEQ) {
                    return pm.lowPort != this.lowPort;
                } else if (pm.operator == OP_GT) {
                    return this.lowPort > pm.lowPort;
                } else if (pm.operator == OP_LT) {
                    return pm.highPort > this.lowPort;
                } else if (pm.operator == OP_RANGE) {
                    return this.lowPort >= pm.lowPort && this.lowPort <= pm.highPort;
                }
                return true;
            case OP_NEQ:
                if (pm.operator == OP_EQ) {
                    return pm.lowPort != this.lowPort;
                }
                return true;
            case OP_GT:
                if (pm.operator == OP_NEQ) {
                    return true;
                } else if (pm.operator == OP_GT) {
                    return true;
                } else if (pm.operator == OP_LT) {
                    return pm.highPort > this.lowPort;
                } else if (pm.operator == OP_RANGE) {
                    return this.lowPort < pm.highPort;
                }
                return true;
            case OP_LT:
                if (pm.operator == OP_NEQ) {
                    return true;
                } else if (pm.operator == OP_GT) {
                    return this.highPort > pm.lowPort;
                } else if (pm.operator == OP_LT) {
                    return true;
                } else if (pm.operator == OP_RANGE) {
                    return this.highPort > pm.lowPort;
                }
                return true;
            case OP_RANGE:
                if (pm.operator == OP_EQ) {
                    return pm.lowPort >= this.lowPort && pm.lowPort <= this.highPort;
                } else if (pm.operator == OP_NEQ) {
                    return true;
                } else if (pm.operator == OP_GT) {
                    return pm.lowPort < this.highPort;
                } else if (pm.operator == OP_LT) {
                    return pm.highPort > this.lowPort;
                } else if (pm.operator == OP_RANGE) {
                    // The three tests cover this range's low end lying inside the other, its high
                    // end lying inside the other, and this range enclosing the other. For example,
                    // 100-200 against 150-300 passes on the second test.
                    return (this.lowPort >= pm.lowPort && this.lowPort <= pm.highPort) ||
                            (this.highPort >= pm.lowPort && this.highPort <= pm.highPort) ||
                            (this.lowPort <= pm.lowPort && this.highPort >= pm.highPort);
                }
                return true;
        }
        return false;
    }

    @Override
    public String toString() {

        StringBuilder buf = new StringBuilder();
        // The operator symbol is prefixed only for NEQ, GT and LT; protocol name, a slash and the
        // label follow. A TCP gt 1023 thus renders as ">" plus the protocol name plus "/1023", and
        // a RANGE label already reads like 1000-2000.
        if (operator == OP_NEQ || operator == OP_GT || operator == OP_LT) {
            buf.append(OPERATOR_SYMBOLS[operator]);
        }
        buf.append(protocolName);
        buf.append('/');
        buf.append(this.label);
        return buf.toString();
    }

    // Display information about a port.

    @Override
    public String getObjectKey() {

        // Appends the source text whenever sourceLowPort is not -1, without checking sourceSet. So
        // a TCP match with the default source still carries ",source=default (1-65535)".
        if (sourceLowPort != -1) {
            return toString() + ",source=" + String.valueOf(sourceSpec);
        } else
            return toString();
    }

    @Override
    public String getLabel() {

        // Ports are shown as service names where the tables know them, and as numbers otherwise.
        // LT shows its bound from highPort, e.g. "lt 1024".
        String lowString = formatPort(getNumber(), this.lowPort);
        String highString = formatPort(getNumber(), this.highPort);

        switch (this.operator) {
            case OP_NONE:
                return "";
            case OP_EQ:
                return "eq " + lowString;
            case OP_NEQ:
                return "neq " + lowString;
            case OP_GT:
                return "gt " + lowString;
            case OP_LT:
                return "lt " + highString;
            case OP_RANGE:
                return "range " + lowString + " " + highString;
        }
        return "";
    }

    /** The service as a member line writes it: protocol, then source and destination ports. */
    @Override
    public String getDisplayName() {
        return getProtocolNameDisplay();
    }

    /**
     * Produces the protocol name, then "source" plus its spec when a source was set, then the
     * destination spec. The destination spec is prefixed with "destination " only on devices with
     * feature 169. With neither side set, only the name and a trailing space remain.
     */
    public String getProtocolNameDisplay() {

        StringBuilder buf = new StringBuilder();
        buf.append(getProtocolName());
        buf.append(' ');
        if (sourceSet) {
            buf.append("source ");
            appendPortSpec(buf, sourceOperator, getSourcePort(), sourceHighPort);
            buf.append(' ');
        }
        if (destinationSet) {
            if(MainFrameController.currentDevice().hasFeature(169)) {
                buf.append("destination ");
            }
            appendPortSpec(buf, operator, getDestinationPort(), highPort);
        }
        return buf.toString();
    }

    /**
     * RANGE prints both ports as numbers. Every other operator prints one port through formatPort,
     * so it may appear as a service name. An unknown operator adds no keyword.
     */
    private void appendPortSpec(StringBuilder buf, int operator, int port, int highPort) {
        switch(operator) {
            case OP_EQ:
                buf.append("eq ");
                break;
            case OP_NEQ:
                buf.append("neq ");
                break;
            case OP_GT:
                buf.append("gt ");
                break;
            case OP_LT:
                buf.append("lt ");
                break;
            case OP_RANGE:
                buf.append("range ");
                break;
        }

        if (operator == OP_RANGE) {
            buf.append(port);
            buf.append(' ');
            buf.append(highPort);
        } else {
            buf.append(formatPort(getNumber(), port));
        }
    }

    @Override
    public String getPortSpec() {

        // Numeric-only twin of getLabel: same keywords and layout, but ports are never replaced by
        // service names.
        String lowString = String.valueOf(this.lowPort);
        String highString = String.valueOf(this.highPort);

        switch (this.operator) {
            case OP_NONE:
                return "";
            case OP_EQ:
                return "eq " + lowString;
            case OP_NEQ:
                return "neq " + lowString;
            case OP_GT:
                return "gt " + lowString;
            case OP_LT:
                return "lt " + highString;
            case OP_RANGE:
                return "range " + lowString + " " + highString;
        }
        return "";
    }

    @Override
    public String getNumberString() {

        // Renders the unique name, a slash, and the numeric port or span. For GT the printed
        // number is the exclusive lower bound itself, and NEQ or NONE yields an empty string.
        String name = getUniqueName() + '/';
        switch (this.operator) {
            case OP_EQ:
            case OP_GT:
                return name + Integer.toString(this.lowPort);
            case OP_LT:
                return name + Integer.toString(this.highPort);
            case OP_RANGE:
                return name + Integer.toString(this.lowPort) + '-' + Integer.toString(this.highPort);
        }
        return "";
    }

    @Override
    @JsonProperty("value")
    // A named destination EQ port without a source uses the plain representation; otherwise the source is appended.
    public String getValue() {

        if (isDynamic())
            return toString();
        // The source suffix needs both an explicitly set source and a low source port other than
        // -1; dynamic matches never reach this test.
        if (sourceSet && sourceLowPort != -1) {
            return toString() + ",source=" + sourceSpec;
        } else
            return toString();
    }

    @Override
    public boolean isDynamic() {
        // Dynamic means an explicit EQ destination with no source set, whose label came out as a
        // service name rather than digits. For example, eq 8080 labelled "8080" is not dynamic.
        return !sourceSet && destinationSet && operator == OP_EQ && !Character.isDigit(label.charAt(0));
    }

    /**
     * Returns -1 for null, empty or unparseable text rather than throwing, and leaves range checks
     * to callers. Text starting with a digit must be a whole decimal integer: "80" gives 80, but
     * "80a" or a value beyond int range gives -1. Any other text, including a leading minus sign,
     * is looked up as a name in the protocol's table.
     */
    public static int parsePort(int protocolNum, String s) {

        if (s == null || s.length() == 0)
            return -1;
        if (Character.isDigit(s.charAt(0))) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        if (protocolNum == PROTO_TCP)
            return parseTcpPort(s);
        if (protocolNum == PROTO_UDP)
            return parseUdpPort(s);
        if (protocolNum == 132)
            return parseSctpPort(s);
        return parseOtherPort(s);
    }
}
