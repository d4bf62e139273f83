/*
 * Models one "inspect <protocol>" policy entry with an optional parameter appended to its command.
 * The protocol name is lower-cased at construction, so the key and CLI text are always lower case.
 * The key omits the parameter while equals includes it. Two entries for the same protocol with
 * different parameters therefore share a key but are not equal, and PolicyFeature.diffAgainst
 * queues the old entry's no-form before the new command. The static arrays supply display names,
 * descriptions and the subset checked by isAlgProtocol.
 */
package com.cisco.pdm.pdmdata.policy;

public class InspectProtocol extends PolicyFeature
{
    public static String[] PROTOCOL_NAMES = {"CTIQBE", "DNS", "ESMTP", "FTP", "GTP", "H323 H225", 
        "H323 RAS", "HTTP", "ICMP", "ICMP Error", "ILS", "MGCP", "NETBIOS", "PPTP", "RSH", "RTSP",
        "SIP", "SKINNY", "SNMP", "SQLNET", "SUNRPC", "TFTP", "XDMCP"};

    /**
     * Parallel to PROTOCOL_NAMES: the description at each index belongs to the name at the same
     * index, and both arrays hold 23 entries, so inserting into one without the other shifts every
     * later pairing.
     */
    public static String[] PROTOCOL_DESCRIPTIONS = {"Computer Telephony Interface Quick Buffer Encoding. CTIQBE protocol is\n" +
        "used for Cisco IP SoftPhone or other Cisco TAPI/JTAPI applications to\n" +
        "communicate successfully with Cisco CallManager",
        "Domain Name Service",
        "Extended Simple Mail Transfer Protocol",
        "File Transfer Protocol",
        "GPRS Tunnelling Protocol",
        "H.323 is a suite of protocols defined by the International\n" +
        "Telecommunication Union (ITU) for the transmission of real-time audio,\n" +
        "video and data information over packet switching-based networks.\n" +
        "H.225 call control signaling is used to setup connections between\n" +
        "H.323 endpoints.",
        "H.323 is a suite of protocols defined by the International\n" +
        "Telecommunication Union (ITU) for the transmission of real-time audio,\n" +
        "video and data information over packet switching-based networks.\n" +
        "RAS (Registration, Admission and Status) is the protocol between\n" +
        "endpoints and gatekeepers.",
        "Hyper Text Transfer Protocol",
        "Internet Control Message Protocol",
        "Internet Control Message Protocol Error messages",
        "Internet Locator Service",
        "Media Gateway Control Protocol",
        "Network Basic Input/Output System",
        "Point-to-Point Tunneling Protocol",
        "Remote Shell (RSH) Traffic",
        "Real-Time Streaming Protocol",
        "Session Initiation Protocol",
        "Skinny Client Control Protocol is a protocol used between Cisco Call\n" +
        "Manager and Cisco VoIP phones.",
        "Simple Network Management Protocol",
        "SQL*Net Traffic",
        "SUN Remote Procedure Call (SUNRPC) Traffic",
        "Trivial File Transfer Protocol",
        "X Display Manager Control Protocol",
         };

    /**
     * Matched case-insensitively by isAlgProtocol.
     */
    public static String[] ALG_PROTOCOLS = {"FTP", "GTP", "HTTP", "MGCP", "SNMP"};

    // attributes
    private String protocolName;
    private String parameter = null;

    public InspectProtocol(String name)
    {
        this(name, null);
    }

    public InspectProtocol(String name, String parameter)
    {
        // name must be non-null; "H323 RAS" is stored as "h323 ras".
        this.protocolName = name.toLowerCase();
        this.parameter = parameter;
    }

    public String getProtocolName()
    {
        return protocolName;
    }

    public String getObjectKey()
    {
        return InspectProtocol.buildInspectKey(protocolName);
    }

    public static String buildInspectKey(String name)
    {
        // Lower-cases again so callers can pass any case; buildInspectKey("DNS") returns "inspect
        // dns".
        return "inspect " + name.toLowerCase();
    }

    public void setParameter(String parameter)
    {
        // When either the old or the new parameter is null, the value is stored and a change is
        // reported, even if both are null; two non-null strings count only when they differ.
        if (this.parameter == null || parameter == null || !this.parameter.equals(parameter))
        {
            this.parameter = parameter;
            propagateModified();
        }
    }

    /**
     * @see Object#equals
     */
    public boolean equals(Object o)
    {
        if(!(o instanceof InspectProtocol))
        {
            return false;
        }
        InspectProtocol b = (InspectProtocol)o;

        // Case-insensitive, although the stored name is already lower case.
        if(!this.protocolName.equalsIgnoreCase(b.getProtocolName()))
        {
            return false;
        }
        // equalsNullSafe lets two null parameters match.
        if(equalsNullSafe(this.parameter, b.parameter))
        {
            return true;
        }
        return false;
    }

    public String getParameter()
    {
        return parameter;
    }

    public static boolean isAlgProtocol(String protocol )
    {
        // A null protocol matches nothing, since equalsIgnoreCase returns false for null.
        for (int i = 0; i < ALG_PROTOCOLS.length; i++)
        {
            if (ALG_PROTOCOLS[i].equalsIgnoreCase(protocol))
            {
                return true;
            }
        }
        return false;
    }

    // PolicyFeature methods
    public String getCliString()
    {
        // With no parameter the result keeps a trailing space, as in "inspect ftp "; with
        // parameter "strict" it is "inspect ftp strict".
        return InspectProtocol.buildInspectKey(protocolName) + " " +
            (parameter != null? parameter : "");
    }

    public String getSummaryText()
    {
        return getCliString();
    }
    
    public String toString()
    {
        return getCliString();
    }


}
