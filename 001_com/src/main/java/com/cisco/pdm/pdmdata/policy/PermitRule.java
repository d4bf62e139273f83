/*
 * Policy action that permits a named target: the command, key and string form are all "permit "
 * followed by the target, and the display upper-cases it.
 */
package com.cisco.pdm.pdmdata.policy;

public class PermitRule extends ConfigObject {

    /**
     * Protocol names in alphabetical order, spelled as they appear in the command text.
     */
    public static String[] protocolNames = { "bgp", "bittorrent", "citrix", "cuseeme", "dhcp", "directconnect", "dns",
            "edonkey", "egp", "eigrp", "exchange", "fasttrack", "finger", "ftp", "gnutella", "gopher", "gre", "h323",
            "http", "imap", "ipinip", "ipsec", "irc", "kazaa2", "kerberos", "l2tp", "ldap", "mgcp", "netbios",
            "netshow", "nfs", "nntp", "none", "notes", "novadigm", "ntp", "ospf", "pcanywhere", "pop3", "pptp",
            "printer", "rcmd", "rip", "rsvp", "rtcp", "rtp", "rtsp", "secure-ftp", "secure-http", "secure-imap",
            "secure-irc", "secure-ldap", "secure-nntp", "secure-pop3", "secure-telnet", "sip", "skinny", "smtp", "snmp",
            "socks", "sqlnet", "sqlserver", "ssh", "streamwork", "sunrpc", "syslog", "telnet", "tftp", "vdolive",
            "winmx", "xwindows" };

    private String target;
    /**
     * Stored by the constructor and read by isEnabled; it plays no part in the command, key or
     * display.
     */
    private boolean enabled;

    public PermitRule(String target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String toCommand() {
        return "permit " + target;
    }

    public String getDisplay() {
        // Keeps a leading space; a null target throws NullPointerException here, while toCommand
        // prints "permit null".
        return " Permit " + target.toUpperCase();
    }

    public String getObjectKey() {
        return permitCommand(target);
    }

    /**
     * Static, so a lookup key can be built from a target without creating a rule.
     */
    public static String permitCommand(String target) {
        return "permit " + target;
    }

    public String toString() {
        return permitCommand(target);
    }
}
