/*
 * Models one inspect line under a policy-map class, holding a lowercase protocol key, a mixed-case
 * display name and an optional inspect map name. The static name tables drive the lookups: the
 * constructor finds the display name in allProtocolNames, and isBasicProtocol and isAllowed test a
 * protocol name against lists chosen by Firewall feature flags, device family and licence.
 * toCommand builds the CLI text from the key and the map name, and getObjectKey, toString and
 * parseProtocolKeyword are all derived from it. putProtocol then hands the parsed keyword to a
 * caller-supplied map.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class represents a single inspect protocol command under "policy map", e.g.:<p>
 * <code>
 * policy-map global_policy<br>
 * class inspection_default<br>
 *   inspect ftp strict <i>MapName</i><br>
 *   inspect h323 h323-annexe<br>
 *   inspect nbns<br>
 *   inspect netbios<br>
 * </code>
 **/

public class InspectProtocol extends ConfigObject {
    
    /**
     * Mixed-case names that the constructor matches ignoring case to set canonicalName, so "h323
     * ras" is shown as "H323 RAS". A key found in none of these entries is shown in its lowercase
     * form.
     */
    public static String[] allProtocolNames = new String[] {
        "CTIQBE",
        "Cloud Web Security",
        "DCERPC",
        "Diameter",
        "DNS",
        "ESMTP",
        "FTP",
        "GTP",
        "H323 H225",
        "H323 RAS",
        "HTTP",
        "ICMP",
        "ICMP Error",
        "ILS",
        "IM",
        "IP-Options",
        "IPSec-Pass-Thru",
        "IPv6",
        "LISP",
        "MMP",
        "MGCP",
        "NETBIOS",
        "PPTP",
        "RSH",
        "RTSP",
        "SCTP",
        "SKINNY",
        "SIP",
        "SMTP",
        "SNMP",
        "SQLNET",
        "SUNRPC",
        "TFTP",
        "VXLAN",
        "WAAS",
        "XDMCP",
    };

    /**
     * A smaller set of names kept beside allProtocolNames. It lacks the entries that also appear
     * in specialProtocolNames except SIP and GTP, and it lacks SMTP-free gaps such as CTIQBE, RTSP
     * and WAAS.
     */
    public static String[] legacyProtocolNames = new String[] {
        "DCERPC",
        "Diameter",
        "DNS",		
        "ESMTP",
        "FTP",
        "GTP",
        "HTTP",
        "ICMP",
        "ICMP Error",
        "ILS",
        "IM",
        "IP-Options",
        "IPv6",
        "LISP",
        "NETBIOS",
        "PPTP",
        "RSH",
        "SCTP",
        "SIP",
        "SMTP",
        "SNMP",
        "SQLNET",
        "SUNRPC",
        "TFTP",
	"VXLAN",
        "XDMCP",
    };

    //FIXME: Move some of this to protocol handler objects        
    public static String[] specialProtocolNames = {
        "CTIQBE",
        "WAAS",
        "MGCP",
        "MMP",
        "RTSP",
        "SIP",
        "SKINNY",
        "H323 H225",
        "H323 RAS",
        "GTP",
        "IPSec-Pass-Thru"
    };

    /**
     * Returns a fresh array copy of specialProtocolNames. When feature 297 is enabled, the entry
     * at index 9 is dropped; in the current table that is "GTP", leaving ten names.
     */
    public static String[] filteredSpecialProtocols() {
        List<String> answer = new ArrayList<String>();
        Collections.addAll(answer, specialProtocolNames);
        if (Firewall.getInstance().isFeatureEnabled (297)) {
            // Removes by position, not by value, so this index must be kept in step with the order
            // of specialProtocolNames.
            answer.remove (9);
        }
        return answer.toArray(new String[answer.size()]);
    }

    /**
     * Filled once when the class is initialised, so the feature-297 test is made against whatever
     * Firewall.getInstance() returns at that moment and is not repeated later. isAllowed looks
     * names up here case-sensitively.
     */
    public static HashSet<String> unsupportedProtocols = new HashSet<>(Arrays.asList(filteredSpecialProtocols()));

    /**
     * Each entry lines up by index with allProtocolNames (36 entries each, same order), so adding
     * or moving a protocol name needs the matching description at the same index.
     */
    public static String[] protocolDescriptions = {
        "<html>Computer Telephony Interface Quick Buffer Encoding. CTIQBE protocol is<br>"+
            "used for Cisco IP SoftPhone or other Cisco TAPI/JTAPI applications to<br>"+
            "communicate successfully with Cisco CallManager</html>",
            "Cloud Web Security",            
            "Distributed Computing Environment Remote Procedure Call",
            "Diameter",
            "Domain Name Service",
            "Extended Simple Mail Transfer Protocol",
            "File Transfer Protocol",
            "GPRS Tunnelling Protocol",
            "<html>H.323 is a suite of protocols defined by the International<br>"+
            "Telecommunication Union (ITU) for the transmission of real-time audio,<br>"+
            "video and data information over packet switching-based networks.<br>"+
            "H.225 call control signaling is used to setup connections between<br>"+
            "H.323 endpoints.</html>",
            "<html>H.323 is a suite of protocols defined by the International<br>"+
            "Telecommunication Union (ITU) for the transmission of real-time audio,<br>"+
            "video and data information over packet switching-based networks.<br>"+
            "RAS (Registration, Admission and Status) is the protocol between<br>"+
            "endpoints and gatekeepers.</html>",
            "Hyper Text Transfer Protocol",
            "Internet Control Message Protocol",
            "Internet Control Message Protocol Error messages",
            "Internet Locator Service",
            "Instant Messenger",
            "IP Options",
            "IPSec Pass Thru",
            "Internet Protocol version 6",
            "Locator/ID Separation Protocol",
            "Mobility Multiplexing Protocol",
            "Media Gateway Control Protocol",
            "Network Basic Input/Output System",
            "Point-to-Point Tunneling Protocol",
            "Remote Shell (RSH) Traffic",
            "Real-Time Streaming Protocol",
            "SCTP",
            "<html>Skinny Client Control Protocol is a protocol used between Cisco<br>"+
            "CallManager and Cisco VoIP phones.</html>",
            "Session Initiation Protocol",
            "Simple Mail Transfer Protocol",
            "Simple Network Management Protocol",
            "SQL*Net Traffic",
            "SUN Remote Procedure Call (SUNRPC) Traffic",
            "Trivial File Transfer Protocol",
	    "Virtual eXtensible Local Area Network Traffic",
            "Wide Area Application Services",
            "X Display Manager Control Protocol",
    };

    /**
     * Used by getShortName and isAllowed so the pass-through name is spelled the same way in both
     * places.
     */
    static final String ipsecPassThruProtocol = "IPSec-Pass-Thru";

    /**
     * The only protocols isAlgProtocol accepts, and the fallback list isBasicProtocol uses when
     * feature 72 is off.
     */
    public static String[] basicInspectProtocols = {
        "FTP", "GTP", "HTTP", "MGCP", "SNMP"
    };
    /**
     * Used by isBasicProtocol when feature 72 is on and the device is not isOldAsaSm. It also
     * holds "Radius-Accounting", which is not in allProtocolNames.
     */
    public static String[] extendedProtocols = {
        "Cloud Web Security",
        "DCERPC",
        "DNS",
        "ESMTP",
        "FTP",
        "GTP",
        "H323 H225",
        "H323 RAS",
        "HTTP",
        "Diameter",
        "SCTP",
        "IM",
        "IP-Options",
        "IPSec-Pass-Thru",
        "IPv6",
	"LISP",
        "MMP",
        "MGCP",
        "NETBIOS",
        "SKINNY",
        "SIP",
        "SNMP",
        "Radius-Accounting",
        "RTSP",
    };

    /**
     * The isOldAsaSm variant of extendedProtocols, without Cloud Web Security, Diameter, SCTP and
     * IPSec-Pass-Thru.
     */
    public static String[] reducedProtocols = {
        "DCERPC",
        "DNS",
        "ESMTP",
        "FTP",
        "GTP",
        "H323 H225",
        "H323 RAS",
        "HTTP",
        "IM",
        "IP-Options",
        "IPv6",
	"LISP",
        "MMP",
        "MGCP",
        "NETBIOS",
        "SKINNY",
        "SIP",
        "SNMP",
        "Radius-Accounting",
        "RTSP",
    };

    /**
     * Extra protocols isBasicProtocol accepts on isFwsmFamily devices when feature 122 is off;
     * fallbackInspectProtocols below adds ESMTP when it is on.
     */
    public static String[] defaultInspectProtocols = {
        "DCERPC", "H323 H225", "SIP" };

    public static String[] fallbackInspectProtocols =  {
	"DCERPC", "ESMTP", "H323 H225", "SIP" };

    //~ Instance variables ----------------------------------------------------

    private String protocolKey;
    private String canonicalName; // mixed case version ...
    private String inspectMapName = null;
    //~ Constructors ----------------------------------------------------------

    public InspectProtocol (String protocol)
    {
        this(protocol, null);
    }

    public InspectProtocol (String protocol, String inspectMap)
    {
        // The key is always stored in lowercase, so getProtocol, getObjectKey and toCommand
        // produce lowercase text whatever case the caller passed.
        protocolKey = protocol.toLowerCase();
        inspectMapName = inspectMap;
        canonicalName = protocolKey;

        // Update canonical name to the mixed-case form if one matches
        for (int i = 0; i < allProtocolNames.length; i++)
            {
            // The first case-insensitive match wins and ends the loop.
            if (allProtocolNames[i].equalsIgnoreCase(protocolKey))
                {
                canonicalName = allProtocolNames[i];
                break;
                }
            }
    }

    //~ Methods ---------------------------------------------------------------

    /**
     * Simple accessor.
     *
     * @return protocol key, in all-lowercase string.
     **/
    public String getProtocol()
    {
        return protocolKey;
    }

    /**
     * Chooses a display label by the feature-72 flag. Example: the key "h323 ras" gives "H.323"
     * with the flag and "H323 RAS" without it, because only H225 is mapped in the second branch.
     */
    public String getShortName(Firewall config) {
        if (config.isFeatureEnabled(72)) {
            if(protocolKey.equalsIgnoreCase("H323 H225") ||
               protocolKey.equalsIgnoreCase("H323 RAS")) {
                return "H.323";
            } else if(protocolKey.equalsIgnoreCase("SKINNY")) {
                return "SCCP (Skinny)";
            } else if(protocolKey.equalsIgnoreCase(InspectProtocol.ipsecPassThruProtocol)) {
                return "IPSec-Pass-Thru";
            } else if(protocolKey.equalsIgnoreCase("IP-Options")) {
                return "IP-Options";
            } else if(protocolKey.equalsIgnoreCase("Cloud Web Security")) {
                return "scansafe";
            }
            // For any key not listed above, the label is the key in uppercase, e.g. "ftp" gives
            // "FTP".
            return protocolKey.toUpperCase();
        } else {
            if (protocolKey.equalsIgnoreCase("SKINNY")) {
                return "SCCP (Skinny)";
            }
            if (protocolKey.equalsIgnoreCase("H323 H225")) {
                return "H.225";
            }
            if(protocolKey.equalsIgnoreCase("Cloud Web Security")) {
                return "scansafe";
            }
            return protocolKey.toUpperCase();
        }
    }

    @Override
    public String getObjectKey()
    {
        return inspectCommandFor(protocolKey);
    }

    public static String inspectCommandFor (String protocol)
    {
        // Lowercases again so static callers get the same form as getObjectKey, e.g. "FTP" gives
        // "inspect ftp".
        return "inspect " + protocol.toLowerCase();
    }

    public void setInspectMapName(String name) {
        // A call where either the current or the new name is null counts as a change and calls
        // setModified; two equal non-null names leave the object untouched.
        if (inspectMapName == null ||
            name == null ||
            !inspectMapName.equals(name)) {
            inspectMapName = name;
            setModified();
        }
    }

    @Override
    public boolean equals (Object obj)
    {
        InspectProtocol other;

        if (!(obj instanceof InspectProtocol))
            return false;
        other = (InspectProtocol) obj;
        // Compares the protocol key ignoring case, then the map names through bothEqual, so the
        // same protocol with a different map is not equal.
        if (!protocolKey.equalsIgnoreCase(other.getProtocol()))
            return false;
        if (!bothEqual(inspectMapName, other.inspectMapName))
            return false;
        return true;
    }

    @JsonProperty(value = "inspectMap")
    @Codec(kind = ObjectType.INSPECT_MAP)
    public InspectPolicyMap getInspectMap() {
        // The protocol key in lowercase and the map name together form the lookup on the current
        // device.
        if (inspectMapName == null)
            return null;
        // The map is looked up by name on the current device at each call and is not cached. A
        // name that no longer resolves gives null.
        return MainFrameController.currentDevice().getPolicy(protocolKey.toLowerCase(), inspectMapName);
    }

    public String getInspectMapName() {
        return inspectMapName;
    }
    
    /**
     * True for the protocols that take an inspect map (basicInspectProtocols), matched ignoring case.
     */
    public static boolean isAlgProtocol(String protocol)
    {
        for (int i = 0; i < basicInspectProtocols.length; i++) {
            if (basicInspectProtocols[i].equalsIgnoreCase(protocol)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBasicProtocol(String protocol,
                                          Firewall firewallConfig)
    {
        String protocols[];
        int i;

        // Feature 72 selects extendedProtocols or reducedProtocols by isOldAsaSm; without it only
        // basicInspectProtocols count. In both cases a miss falls through to the isFwsmFamily
        // check below.
        if (firewallConfig.isFeatureEnabled(72)) {
            if (firewallConfig.isOldAsaSm()) {
                for (i = 0; i < reducedProtocols.length; i++) {
                    if (reducedProtocols[i].equalsIgnoreCase(protocol)) {
                        return true;
                    }
                }
            } else {
                for (i = 0; i < extendedProtocols.length; i++) {
                    if (extendedProtocols[i].equalsIgnoreCase(protocol)) {
                        return true;
                    }
                }
            }
        } else {
            for (i = 0; i < basicInspectProtocols.length; i++) {
                if (basicInspectProtocols[i].equalsIgnoreCase(protocol)) {
                    return true;
                }
            }
        }
        // Checked even when the lists above already missed. Example: "ESMTP" on an isFwsmFamily
        // device without feature 72 fails basicInspectProtocols but passes when feature 122
        // selects fallbackInspectProtocols.
        if (firewallConfig.isFwsmFamily()) {
	    if (firewallConfig.isFeatureEnabled(122))
	        protocols = fallbackInspectProtocols;
	    else
	        protocols = defaultInspectProtocols;
            for (i = 0; i < protocols.length; i++) {
                if (protocols[i].equalsIgnoreCase(protocol)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Names are compared with equals, so case matters: callers must pass the forms used in
     * allProtocolNames, such as "ICMP Error". The only exception is SIP, which is matched ignoring
     * case.
     */
    public static boolean isAllowed(String protocol, 
                                    Firewall firewalConfig) {
        // Without feature 72, IM, IPSec-Pass-Thru and MMP are refused before any other test.
        if(!firewalConfig.isFeatureEnabled(72)) {            
            if(protocol.equals("IM") ||
               protocol.equals(ipsecPassThruProtocol) ||
               protocol.equals("MMP")) {
                return false;
            }                
        } 
        // Diameter and SCTP each need both their own feature flag and a carrier licence on the
        // config root.
        if(protocol.equals("Diameter") && 
           (!firewalConfig.isFeatureEnabled(318) || !firewalConfig.getConfigRoot().hasCarrierLicense())) {
            
            return false;
        }

        if(protocol.equals("SCTP") && 
          (!firewalConfig.isFeatureEnabled(314) || !firewalConfig.getConfigRoot().hasCarrierLicense())) {
            
            return false;
        }
        if(!firewalConfig.isFeatureEnabled(155)) {						   
            if(protocol.equals("MMP"))
                return false;
        }            
        // This is a single else-if chain, so only the first matching branch decides the result,
        // and a protocol that matches none of them is allowed.
        if(protocol.equals("ICMP Error") && 
           firewalConfig.isSecondaryState() &&
           firewalConfig.isAsaFamily()) {
            return false;
        } else if(protocol.equals("GTP") && 
                 !firewalConfig.getConfigRoot().hasCarrierLicense()){
            return false;
        } else if(protocol.equals("SMTP") && !firewalConfig.isFwsmFamily()) {
            return false;
        } else if(protocol.equals("WAAS") && !firewalConfig.isFeatureEnabled(119)) {
            return false;
        } else if(protocol.equals("IPv6") && !firewalConfig.isFeatureEnabled(131)) {
            return false;
        } else if(protocol.equals("IP-Options") && !firewalConfig.isFeatureEnabled(180)) {
	    return false;
	} else if(firewalConfig.isOldAsaSm() &&
                  protocol.equals(ipsecPassThruProtocol)) {
            return false;
        } else if(protocol.equalsIgnoreCase("SIP") &&
                  AppState.isLoggedIn() &&
                  Firewall.getInstance().isFeatureEnabled(288)) {
            // This test comes before the unsupportedProtocols check, so SIP, which is in
            // specialProtocolNames, stays allowed when feature 288 is on. The feature is read from
            // Firewall.getInstance(), not from the config passed in.
            return true;
        } else if(firewalConfig.isFeatureEnabled(216) && AppState.isLoggedIn() && 
                  unsupportedProtocols.contains(protocol)) {
            // Refuses any name in the set built at class load, but only while logged in and with
            // feature 216 on.
            return false;
        } else if((protocol.equals("scansafe") || protocol.equals("Cloud Web Security")) 
                   && !firewalConfig.isFeatureEnabled(231)) {
            return false;
        } else if (protocol.equals("VXLAN") && !firewalConfig.isFeatureEnabled(281)) {
            return false;
        } else if(protocol.equals("LISP") && !firewalConfig.isFeatureEnabled(320)) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toCommand()
    {
        // Always ends with a space, so without a map name the text is "inspect ftp " and with map
        // M1 it is "inspect ftp M1".
        return inspectCommandFor(protocolKey) + " " +
            ((inspectMapName != null) ? inspectMapName : "");
    }

    @Override
    public String getDisplay() {
        // canonicalName is the lowercase key when no allProtocolNames entry matched, which is why
        // "scansafe" is caught here and given the longer label.
        String result = "Inspect " + canonicalName;
        if(canonicalName.equalsIgnoreCase("scansafe")) {
            result = "Inspect Cloud Web Security";
        }
        if (inspectMapName != null) {
            result = result + " Map " + inspectMapName;
        }
        return result;
    }

    @Override
    public String toString() {
      return toCommand();
    } // end of public String toString()

    private String parseProtocolKeyword () {
      String result;
      // Works from the command text, so the trailing space that toCommand leaves when there is no
      // map is trimmed before splitting. An empty key leaves no second token, and nextToken then
      // throws NoSuchElementException.
      String text = this.toCommand().trim();
      StringTokenizer brokenDown = new StringTokenizer(text, " ");
      // skip "inspect"
      brokenDown.nextToken();
      result = brokenDown.nextToken();
      if(brokenDown.hasMoreTokens()){
          String protocolAddition = brokenDown.nextToken();
          // A third token is kept only for h323. Example: "inspect h323 ras M1" gives "h323 ras",
          // but "inspect ftp M1" gives just "ftp".
          if(result.equalsIgnoreCase("h323")){
              result += (" " + protocolAddition);
          } else {            
              // The remaining cases replace the keyword outright. "inspect icmp error" becomes
              // "icmp error", and "inspect ftp strict" becomes "ftp strict".
              if(this instanceof DnsSnoop){
                  result = "dns dynamic-filter-snoop";
              } else if(result.equals("ftp") && protocolAddition.equals("strict")){
                  result = "ftp strict";
              } else if(text.startsWith("inspect icmp error")){
                  result = "icmp error";
              }              
          }                    
      }
      return result;
    } // end of private String parseProtocolKeyword ()

	public void putProtocol(HashMap<String, Object> cwsData) {
		// Writes the keyword under the "protocol" key, replacing any value the map already holds
		// there.
		String protocolKeyword = this.parseProtocolKeyword();
		cwsData.put("protocol", protocolKeyword);
	}
} // end of public class InspectProtocol extends ConfigObject
