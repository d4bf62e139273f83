/*
 * Models one LDAP attribute-map block of a firewall configuration as a ModelList with two
 * children: a LimitedStringMap of map-name entries and a typed repository of LimitedStringMap
 * map-value entries, both reached later through handles saved by the constructor. generateDelta
 * compares this map against a previous one, or against a freshly built empty map of the same name,
 * and appends CLI lines to a Vector. Before the children produce their lines, it pushes the
 * block's "ldap attribute-map" header down to every child as its mode command. Static arrays hold
 * attribute-name lists for different firewall levels, and selectAttributeNames picks one from the
 * firewall's version and feature flags.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.TypedRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class LdapAttributeMap extends ModelList {
   public static final int MAX_NAME_LENGTH = 64;
   public static final String MAP_VALUE_PREFIX = "map-value";
   public static final String[] ATTRIBUTES_LEGACY;
   public static final String[] ATTRIBUTES_V8_2;
   public static final String[] ATTRIBUTES_V9_0;
   public static final String[] ATTRIBUTES_LATEST;
   public static final String[] ATTRIBUTES_BASIC;
   /**
    * Index returned by addChild for the map-name LimitedStringMap; getMapNameAttribute passes it
    * to get() to fetch that child.
    */
   private int nameHandle;
   /**
    * Index returned by addChild for the map-value repository; getAttributeList uses it the same
    * way, so neither handle may change after construction.
    */
   private int attributesHandle;
   /**
    * Key of this map: getObjectKey, equals and hashCode all read it, and the header command quotes
    * it.
    */
   private String name;
   private static final String MODE_PREFIX = "ldap attribute-map";

   public LdapAttributeMap(String name) {
      this.name = name;
      // The numeric argument is the length of ATTRIBUTES_LATEST. Because static initialization
      // finishes before any instance exists, that array is already filled here.
      this.nameHandle = this.addChild(new LimitedStringMap("map-name", ATTRIBUTES_LATEST.length));
      // A throwaway LimitedStringMap is built only to supply its runtime class, so the repository
      // is typed to LimitedStringMap entries.
      this.attributesHandle = this.addChild(new TypedRepository<>(new LimitedStringMap("dummy").getClass()));
   }

   private String buildModeCommand() {
      return "ldap attribute-map " + LimitedStringMap.quote(this.name);
   }

   @Override
   public boolean equals(Object other) {
      // ModelList equality is checked first and the name second. Two maps with equal children but
      // different names are therefore unequal.
      if (!super.equals(other)) {
         return false;
      } else if (!(other instanceof LdapAttributeMap)) {
         return false;
      } else {
         LdapAttributeMap otherMap = (LdapAttributeMap)other;
         if (!bothEqual(this.name, otherMap.name)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public void setModeCommand(String modeCommand) {
      // Walks the direct children and gives each the same mode command. For keyed collections it
      // also reaches one level deeper into their values, so every map-value entry nests its lines
      // under the same header.
      Enumeration children = this.elements();

      while(children.hasMoreElements()) {
         ConfigObject child = (ConfigObject)children.nextElement();
         child.setModeCommand(modeCommand);
         if (child instanceof KeyedCollection) {
            // Every value in a keyed child is cast to LimitedStringMap; a value of any other type
            // would throw ClassCastException here.
            Enumeration values = ((KeyedCollection)child).getValueEnumeration();

            while(values.hasMoreElements()) {
               LimitedStringMap value = (LimitedStringMap)values.nextElement();
               value.setModeCommand(modeCommand);
            }
         }
      }

   }

   @Override
   public String getObjectKey() {
      return this.name;
   }

   @Override
   public int hashCode() {
      // The hash depends only on the name, which keeps it consistent with equals, since equal maps
      // must have equal names.
      return this.getObjectKey().hashCode();
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      // Setting the same name again does nothing, so no modification is flagged when the value is
      // unchanged.
      if (!this.name.equals(name)) {
         this.name = name;
         this.setModified();
      }

   }

   /**
    * A null input is treated as empty. Leading and trailing whitespace is trimmed before the
    * length checks.
    */
   public static int validateName(String value) {
      if (value == null) {
         value = "";
      }

      String trimmed = value.trim();
      if (trimmed.length() == 0) {
         return 2;
      } else {
         // Example: "  ab  " trims to length 2 and returns 0, a whitespace-only string returns 2,
         // and a 65-character name returns 16; exactly 64 characters is still accepted.
         return trimmed.length() > 64 ? 16 : 0;
      }
   }

   /**
    * Empties the map-name entries and the map-value repository, keeping this object (cli2
    * LdapCommands re-parses an existing "ldap attribute-map" block into it).
    */
   public void reset() {
      this.getMapNameAttribute().clear();
      this.getAttributeList().clearEntries();
   }

   public LimitedStringMap getMapNameAttribute() {
      return (LimitedStringMap)this.get(this.nameHandle);
   }

   public KeyedCollection getAttributeList() {
      return (KeyedCollection)this.get(this.attributesHandle);
   }

   @Override
   public void generateDelete(Vector commands) {
      // Removes the whole block with a single "no" line. The children emit no separate delete
      // lines.
      this.appendLine(commands, "no " + this.buildModeCommand());
   }

   @Override
   public void generateDelta(ConfigObject previous, Vector commands) {
      // A previous object of another type is rejected, and so is a call on a backup copy.
      if (previous != null && !(previous instanceof LdapAttributeMap)) {
         throw new IllegalArgumentException();
      } else if (this.isBackup()) {
         throw new IllegalArgumentException();
      } else {
         int initialSize = commands.size();
         // With no previous map, an empty map of the same name is compared against, so every
         // current map-name and map-value entry comes out as new.
         LdapAttributeMap old = previous == null ? new LdapAttributeMap(this.name) : (LdapAttributeMap)previous;
         // This helper receives the old and new names, the header prefix and the line that would
         // remove the old block.
         addStringDeltaPlain(commands, old.name, this.name, "ldap attribute-map", "no " + old.buildModeCommand());
         // Both sides get their own header as mode command before any child delta runs, so child
         // lines are emitted under the right block.
         this.setModeCommand(this.buildModeCommand());
         old.setModeCommand(old.buildModeCommand());
         LimitedStringMap mapNames = this.getMapNameAttribute();
         // Map-name changes are appended before any map-value lines. The map-value passes below
         // test their attributes against this current map-name set.
         mapNames.generateDelta(old.getMapNameAttribute(), commands);
         KeyedCollection currentValues = this.getAttributeList();
         KeyedCollection oldValues = old.getAttributeList();
         Enumeration values = currentValues.getValueEnumeration();

         LimitedStringMap value;
         // only emit map-value entries whose attribute is still mapped
         while(values.hasMoreElements()) {
            value = (LimitedStringMap)values.nextElement();
            // Entries are paired across the two maps by their full object key. The map-name test
            // uses only the part that parseAttributeKey extracts from that key.
            if (mapNames.containsKey(parseAttributeKey(value.getObjectKey()))) {
               value.generateDelta((LimitedStringMap)oldValues.getByKey(value.getObjectKey()), commands);
            }
         }

         values = oldValues.getValueEnumeration();

         while(values.hasMoreElements()) {
            value = (LimitedStringMap)values.nextElement();
            String attributeKey = parseAttributeKey(value.getObjectKey());
            // Deletes an old map-value entry only when its full key is gone from the current
            // repository and its attribute is still a current map-name. Old entries whose
            // attribute is no longer mapped get no delete line from this loop.
            if (!currentValues.containsKey(value.getObjectKey()) && mapNames.containsKey(attributeKey)) {
               value.generateDelete(commands);
            }
         }

         // If comparing against an empty map produced no lines, which happens when the new map has
         // no entries, the bare header is still emitted so the empty block is created.
         if (commands.size() == initialSize && previous == null) {
            this.appendLine(commands, this.buildModeCommand());
         }

      }
   }

   public static String buildMapValueCommand(String value) {
      // Builds "map-value " followed by the quoted value. Quoting goes through
      // LimitedStringMap.quote, which parseAttributeKey's unquote step reverses.
      return "map-value " + LimitedStringMap.quote(value);
   }

   // drops everything up to the first space and unquotes the remainder
   public static String parseAttributeKey(String key) {
      // 32 is the space character. When no space exists, indexOf gives -1 and substring(0) keeps
      // the whole key. Example: "a b c" becomes "b c" before unquoting.
      int spaceIndex = key.indexOf(32);
      String rest = key.substring(spaceIndex + 1);
      return LimitedStringMap.unquote(rest);
   }

   public static String[] selectAttributeNames(Firewall config) {
      // The checks run in order and the first match wins. Anything for which compareVersion(8.0F,
      // 2, 0) is at most 0 gets the legacy list whatever its feature flags.
      if (config.compareVersion(8.0F, 2, 0) <= 0) {
         return ATTRIBUTES_LEGACY;
      } else if (config.compareVersion(8.2F, 0, 182) < 0) {
         return ATTRIBUTES_V8_2;
      } else if (!config.isFeatureEnabled(15)) {
         return ATTRIBUTES_BASIC;
      } else if (config.compareVersion(9.0F, 0, 0) < 0) {
         return ATTRIBUTES_V9_0;
      } else {
         // Only when every earlier test fails is feature flag 298 consulted. It chooses between
         // the latest list and the latest list plus the macro names.
         return config.isFeatureEnabled(298) ? getAttributeNamesWithMacros() : ATTRIBUTES_LATEST;
      }
   }

   public static String[] getAttributeNamesWithMacros() {
      // Builds a new array on each call, so callers may change the result. Its length is
      // ATTRIBUTES_LATEST.length plus 4, and the four extra names come after the latest list
      // rather than in sorted order.
      List names = new ArrayList();
      Collections.addAll(names, ATTRIBUTES_LATEST);
      names.add("WebVPN-Macro-Substitution-List1");
      names.add("WebVPN-Macro-Substitution-List2");
      names.add("WebVPN-Macro-Substitution-Dynamic-Url1");
      names.add("WebVPN-Macro-Substitution-Dynamic-Url2");
      String[] result = new String[names.size()];
      return (String[])names.toArray(result);
   }

   static {
      // The lists are kept in near-alphabetical order and differ by the names each firewall level
      // accepts. They are filled in this static block, which runs when the class is initialized,
      // before any constructor reads ATTRIBUTES_LATEST.
      ATTRIBUTES_LEGACY = new String[]{"Access-Hours", "Allow-Network-Extension-Mode", "Auth-Service-Type", "Authenticated-User-Idle-Timeout", "Authorization-Required", "Authorization-Type", "Cisco-AV-Pair", "Cisco-IP-Phone-Bypass", "Cisco-LEAP-Bypass", "Client-Intercept-DHCP-Configure-Msg", "Client-Type-Version-Limiting", "Confidence-Interval", "DHCP-Network-Scope", "DN-Field", "Firewall-ACL-In", "Firewall-ACL-Out", "IE-Proxy-Bypass-Local", "IE-Proxy-Exception-List", "IE-Proxy-Method", "IE-Proxy-Server", "IETF-Radius-Class", "IETF-Radius-Filter-Id", "IETF-Radius-Framed-IP-Address", "IETF-Radius-Framed-IP-Netmask", "IETF-Radius-Idle-Timeout", "IETF-Radius-Service-Type", "IETF-Radius-Session-Timeout", "IKE-DPD-Retry-Interval", "IKE-Keep-Alives", "IPSec-Allow-Passwd-Store", "IPSec-Auth-On-Rekey", "IPSec-Authentication", "IPSec-Backup-Server-List", "IPSec-Backup-Servers", "IPSec-Banner1", "IPSec-Banner2", "IPSec-Client-Firewall-Filter-Name", "IPSec-Client-Firewall-Filter-Optional", "IPSec-Default-Domain", "IPSec-IKE-Peer-ID-Check", "IPSec-IP-Compression", "IPSec-Mode-Config", "IPSec-Over-UDP", "IPSec-Over-UDP-Port", "IPSec-Required-Client-Firewall-Capability", "IPSec-Sec-Association", "IPSec-Split-DNS-Names", "IPSec-Split-Tunnel-List", "IPSec-Split-Tunneling-Policy", "IPSec-Tunnel-Type", "IPSec-User-Group-Lock", "L2TP-Encryption", "L2TP-MPPC-Compression", "LDAP-Base-DN", "LDAP-CRL-Data", "LDAP-Filter", "LDAP-Host-Name", "LDAP-Host-Port", "LDAP-Login", "LDAP-Password", "LDAP-Request-Type", "LDAP-Scope", "LDAP-Version", "MS-Client-Subnet-Mask", "PFS-Required", "PPTP-Encryption", "PPTP-MPPC-Compression", "Primary-DNS", "Primary-WINS", "Privilege-Level", "Require-HW-Client-Auth", "Require-Individual-User-Auth", "Required-Client-Firewall-Description", "Required-Client-Firewall-Product-Code", "Required-Client-Firewall-Vendor-Code", "SEP-Card-Assignment", "Secondary-DNS", "Secondary-WINS", "Simultaneous-Logins", "Strip-Realm", "TACACS-Authtype", "TACACS-Privilege-Level", "Tunnel-Group-Lock", "Tunneling-Protocols", "Use-Client-Address", "User-Auth-Server-Name", "User-Auth-Server-Port", "User-Auth-Server-Secret", "WebVPN-ACL-Filters", "WebVPN-Apply-ACL-Enable", "WebVPN-Citrix-Support-Enable", "WebVPN-Content-Filter-Parameters", "WebVPN-Enable-Functions", "WebVPN-Exchange-NETBIOS-Name", "WebVPN-Exchange-Server-Address", "WebVPN-File-Access-Enable", "WebVPN-File-Server-Browsing-Enable", "WebVPN-File-Server-Entry-Enable", "WebVPN-Forwarded-Ports", "WebVPN-Homepage", "WebVPN-Port-Forwarding-Enable", "WebVPN-Port-Forwarding-Exchange-Proxy-Enable", "WebVPN-Port-Forwarding-HTTP-Proxy-Enable", "WebVPN-Port-Forwarding-Name", "WebVPN-SVC-Client-DPD", "WebVPN-SVC-Compression", "WebVPN-SVC-Enable", "WebVPN-SVC-Gateway-DPD", "WebVPN-SVC-Keep-Enable", "WebVPN-SVC-Keepalive", "WebVPN-SVC-Rekey-Method", "WebVPN-SVC-Rekey-Period", "WebVPN-SVC-Required-Enable", "WebVPN-Single-Sign-On-Server-Name", "WebVPN-URL-Entry-Enable", "WebVPN-URL-List", "WebVPN-Macro-Substitution-Value1", "WebVPN-Macro-Substitution-Value2", "WebVPN-Unix-GID", "WebVPN-Unix-UID", "X509-Cert-Data"};
      ATTRIBUTES_V8_2 = new String[]{"Access-Hours", "Allow-Network-Extension-Mode", "Auth-Service-Type", "Authenticated-User-Idle-Timeout", "Authorization-Required", "Authorization-Type", "Banner1", "Banner2", "Cisco-AV-Pair", "Cisco-IP-Phone-Bypass", "Cisco-LEAP-Bypass", "Client-Intercept-DHCP-Configure-Msg", "Client-Type-Version-Limiting", "Confidence-Interval", "DHCP-Network-Scope", "DN-Field", "Firewall-ACL-In", "Firewall-ACL-Out", "IE-Proxy-Bypass-Local", "IE-Proxy-Exception-List", "IE-Proxy-Method", "IE-Proxy-Server", "IETF-Radius-Class", "IETF-Radius-Filter-Id", "IETF-Radius-Framed-IP-Address", "IETF-Radius-Framed-IP-Netmask", "IETF-Radius-Idle-Timeout", "IETF-Radius-Service-Type", "IETF-Radius-Session-Timeout", "IKE-DPD-Retry-Interval", "IKE-Keep-Alives", "IPSec-Allow-Passwd-Store", "IPSec-Auth-On-Rekey", "IPSec-Authentication", "IPSec-Backup-Server-List", "IPSec-Backup-Servers", "IPSec-Client-Firewall-Filter-Name", "IPSec-Client-Firewall-Filter-Optional", "IPSec-Default-Domain", "IPSec-IKE-Peer-ID-Check", "IPSec-IP-Compression", "IPSec-Mode-Config", "IPSec-Over-UDP", "IPSec-Over-UDP-Port", "IPSec-Required-Client-Firewall-Capability", "IPSec-Split-DNS-Names", "IPSec-Split-Tunnel-List", "IPSec-Split-Tunneling-Policy", "IPSec-Tunnel-Type", "IPSec-User-Group-Lock", "L2TP-Encryption", "L2TP-MPPC-Compression", "MS-Client-Subnet-Mask", "PFS-Required", "PPTP-Encryption", "PPTP-MPPC-Compression", "Primary-DNS", "Primary-WINS", "Privilege-Level", "Require-HW-Client-Auth", "Require-Individual-User-Auth", "Required-Client-Firewall-Description", "Required-Client-Firewall-Product-Code", "Required-Client-Firewall-Vendor-Code", "Secondary-DNS", "Secondary-WINS", "Simultaneous-Logins", "Strip-Realm", "TACACS-Authtype", "TACACS-Privilege-Level", "Tunnel-Group-Lock", "Tunneling-Protocols", "Use-Client-Address", "User-Auth-Server-Name", "User-Auth-Server-Port", "User-Auth-Server-Secret", "VPN-Smartcard-Removal-Disconnect", "WebVPN-ACL-Filters", "WebVPN-Apply-ACL-Enable", "WebVPN-Citrix-Support-Enable", "WebVPN-Content-Filter-Parameters", "WebVPN-Enable-Functions", "WebVPN-Exchange-NETBIOS-Name", "WebVPN-Exchange-Server-Address", "WebVPN-File-Access-Enable", "WebVPN-File-Server-Browsing-Enable", "WebVPN-File-Server-Entry-Enable", "WebVPN-Forwarded-Ports", "WebVPN-Homepage", "WebVPN-Macro-Substitution-Value1", "WebVPN-Macro-Substitution-Value2", "WebVPN-Port-Forwarding-Enable", "WebVPN-Port-Forwarding-Exchange-Proxy-Enable", "WebVPN-Port-Forwarding-HTTP-Proxy-Enable", "WebVPN-Port-Forwarding-Name", "WebVPN-SVC-Client-DPD", "WebVPN-SVC-Compression", "WebVPN-SVC-Enable", "WebVPN-SVC-Gateway-DPD", "WebVPN-SVC-Keep-Enable", "WebVPN-SVC-Keepalive", "WebVPN-SVC-Rekey-Method", "WebVPN-SVC-Rekey-Period", "WebVPN-SVC-Required-Enable", "WebVPN-Single-Sign-On-Server-Name", "WebVPN-URL-Entry-Enable", "WebVPN-URL-List", "WebVPN-Unix-GID", "WebVPN-Unix-UID", "WebVPN-VLAN"};
      ATTRIBUTES_V9_0 = new String[]{"Access-Hours", "Allow-Network-Extension-Mode", "Auth-Service-Type", "Authenticated-User-Idle-Timeout", "Authorization-Required", "Authorization-Type", "Banner1", "Banner2", "Cisco-AV-Pair", "Cisco-IP-Phone-Bypass", "Cisco-LEAP-Bypass", "Client-Intercept-DHCP-Configure-Msg", "Client-Type-Version-Limiting", "Confidence-Interval", "DHCP-Network-Scope", "DN-Field", "Disable-Always-On-VPN", "Firewall-ACL-In", "Firewall-ACL-Out", "Group-Policy", "IE-Proxy-Bypass-Local", "IE-Proxy-Exception-List", "IE-Proxy-Method", "IE-Proxy-Server", "IETF-Radius-Filter-Id", "IETF-Radius-Framed-IP-Address", "IETF-Radius-Framed-IP-Netmask", "IETF-Radius-Idle-Timeout", "IETF-Radius-Service-Type", "IETF-Radius-Session-Timeout", "IKE-DPD-Retry-Interval", "IKE-Keep-Alives", "IPSec-Allow-Passwd-Store", "IPSec-Auth-On-Rekey", "IPSec-Authentication", "IPSec-Backup-Server-List", "IPSec-Backup-Servers", "IPSec-Client-Firewall-Filter-Name", "IPSec-Client-Firewall-Filter-Optional", "IPSec-Default-Domain", "IPSec-Extended-Auth-On-Rekey", "IPSec-IKE-Peer-ID-Check", "IPSec-IP-Compression", "IPSec-Mode-Config", "IPSec-Over-UDP", "IPSec-Over-UDP-Port", "IPSec-Required-Client-Firewall-Capability", "IPSec-Split-DNS-Names", "IPSec-Split-Tunnel-List", "IPSec-Split-Tunneling-Policy", "IPSec-Tunnel-Type", "IPSec-User-Group-Lock", "L2TP-Encryption", "L2TP-MPPC-Compression", "MS-Client-Subnet-Mask", "PFS-Required", "PPTP-Encryption", "PPTP-MPPC-Compression", "Primary-DNS", "Primary-WINS", "Privilege-Level", "Require-HW-Client-Auth", "Require-Individual-User-Auth", "Required-Client-Firewall-Description", "Required-Client-Firewall-Product-Code", "Required-Client-Firewall-Vendor-Code", "Secondary-DNS", "Secondary-WINS", "Simultaneous-Logins", "Strip-Realm", "TACACS-Authtype", "TACACS-Privilege-Level", "Tunnel-Group-Lock", "Tunneling-Protocols", "Use-Client-Address", "User-Auth-Server-Name", "User-Auth-Server-Port", "User-Auth-Server-Secret", "VPN-Smartcard-Removal-Disconnect", "WebVPN-ACL-Filters", "WebVPN-Apply-ACL-Enable", "WebVPN-Citrix-Support-Enable", "WebVPN-Content-Filter-Parameters", "WebVPN-Enable-Functions", "WebVPN-Exchange-NETBIOS-Name", "WebVPN-Exchange-Server-Address", "WebVPN-File-Access-Enable", "WebVPN-File-Server-Browsing-Enable", "WebVPN-File-Server-Entry-Enable", "WebVPN-Forwarded-Ports", "WebVPN-Homepage", "WebVPN-Macro-Substitution-Value1", "WebVPN-Macro-Substitution-Value2", "WebVPN-Port-Forwarding-Enable", "WebVPN-Port-Forwarding-Exchange-Proxy-Enable", "WebVPN-Port-Forwarding-HTTP-Proxy-Enable", "WebVPN-Port-Forwarding-Name", "WebVPN-SVC-Client-DPD", "WebVPN-SVC-Compression", "WebVPN-SVC-DF-Bit-Ignore", "WebVPN-SVC-Enable", "WebVPN-SVC-Gateway-DPD", "WebVPN-SVC-Keep-Enable", "WebVPN-SVC-Keepalive", "WebVPN-SVC-Rekey-Method", "WebVPN-SVC-Rekey-Period", "WebVPN-SVC-Required-Enable", "WebVPN-SVC-Routing-Filtering-Ignore", "WebVPN-Single-Sign-On-Server-Name", "WebVPN-URL-Entry-Enable", "WebVPN-URL-List", "WebVPN-Unix-GID", "WebVPN-Unix-UID", "WebVPN-VLAN"};
      ATTRIBUTES_LATEST = new String[]{"Access-Hours", "Allow-Network-Extension-Mode", "Auth-Service-Type", "Authenticated-User-Idle-Timeout", "Authorization-Required", "Authorization-Type", "Banner1", "Banner2", "Cisco-AV-Pair", "Cisco-IP-Phone-Bypass", "Cisco-LEAP-Bypass", "Client-Bypass-Protocol", "Client-Intercept-DHCP-Configure-Msg", "Client-Type-Version-Limiting", "Confidence-Interval", "DHCP-Network-Scope", "DN-Field", "Disable-Always-On-VPN", "Firewall-ACL-In", "Firewall-ACL-Out", "Group-Policy", "IE-Proxy-Bypass-Local", "IE-Proxy-Exception-List", "IE-Proxy-Method", "IE-Proxy-Server", "IETF-Radius-Class", "IETF-Radius-Filter-Id", "IETF-Radius-Framed-IP-Address", "IETF-Radius-Framed-IP-Netmask", "IETF-Radius-IPv6-Prefix", "IETF-Radius-Idle-Timeout", "IETF-Radius-Interface-Id", "IETF-Radius-Service-Type", "IETF-Radius-Session-Timeout", "IKE-DPD-Retry-Interval", "IKE-Keep-Alives", "IPSec-Allow-Passwd-Store", "IPSec-Auth-On-Rekey", "IPSec-Authentication", "IPSec-Backup-Server-List", "IPSec-Backup-Servers", "IPSec-Client-Firewall-Filter-Name", "IPSec-Client-Firewall-Filter-Optional", "IPSec-Default-Domain", "IPSec-Extended-Auth-On-Rekey", "IPSec-IKE-Peer-ID-Check", "IPSec-IP-Compression", "IPSec-IPv6-Split-Tunneling-Policy", "IPSec-Mode-Config", "IPSec-Over-UDP", "IPSec-Over-UDP-Port", "IPSec-Required-Client-Firewall-Capability", "IPSec-Split-DNS-Names", "IPSec-Split-Tunnel-All-DNS", "IPSec-Split-Tunnel-List", "IPSec-Split-Tunneling-Policy", "IPSec-Tunnel-Type", "IPSec-User-Group-Lock", "IPv6-Primary-DNS", "IPv6-Secondary-DNS", "L2TP-Encryption", "L2TP-MPPC-Compression", "MS-Client-Subnet-Mask", "PFS-Required", "PPTP-Encryption", "PPTP-MPPC-Compression", "Primary-DNS", "Primary-WINS", "Privilege-Level", "Require-HW-Client-Auth", "Require-Individual-User-Auth", "Required-Client-Firewall-Description", "Required-Client-Firewall-Product-Code", "Required-Client-Firewall-Vendor-Code", "Secondary-DNS", "Secondary-WINS", "Simultaneous-Logins", "Strip-Realm", "TACACS-Authtype", "TACACS-Privilege-Level", "Tunnel-Group-Lock", "Tunneling-Protocols", "Use-Client-Address", "User-Auth-Server-Name", "User-Auth-Server-Port", "User-Auth-Server-Secret", "VPN-Smartcard-Removal-Disconnect", "WebVPN-ACL-Filters", "WebVPN-Apply-ACL-Enable", "WebVPN-Citrix-Support-Enable", "WebVPN-Content-Filter-Parameters", "WebVPN-DTLS-Compression", "WebVPN-Enable-Functions", "WebVPN-Exchange-NETBIOS-Name", "WebVPN-Exchange-Server-Address", "WebVPN-File-Access-Enable", "WebVPN-File-Server-Browsing-Enable", "WebVPN-File-Server-Entry-Enable", "WebVPN-Forwarded-Ports", "WebVPN-Homepage", "WebVPN-Idle-Timeout-Alert-Interval", "WebVPN-Macro-Substitution-Value1", "WebVPN-Macro-Substitution-Value2", "WebVPN-Port-Forwarding-Enable", "WebVPN-Port-Forwarding-Exchange-Proxy-Enable", "WebVPN-Port-Forwarding-HTTP-Proxy-Enable", "WebVPN-Port-Forwarding-Name", "WebVPN-SVC-Client-DPD", "WebVPN-SVC-Compression", "WebVPN-SVC-DF-Bit-Ignore", "WebVPN-SVC-Enable", "WebVPN-SVC-Gateway-DPD", "WebVPN-SVC-Keep-Enable", "WebVPN-SVC-Keepalive", "WebVPN-SVC-Rekey-Method", "WebVPN-SVC-Rekey-Period", "WebVPN-SVC-Required-Enable", "WebVPN-SVC-Routing-Filtering-Ignore", "WebVPN-Session-Timeout-Alert-Interval", "WebVPN-Single-Sign-On-Server-Name", "WebVPN-URL-Entry-Enable", "WebVPN-URL-List", "WebVPN-Unix-GID", "WebVPN-Unix-UID", "WebVPN-VLAN"};
      // A short list of seven names, returned by selectAttributeNames once the version checks pass
      // but feature flag 15 is off.
      ATTRIBUTES_BASIC = new String[]{"Cisco-AV-Pair", "Firewall-ACL-In", "Firewall-ACL-Out", "IETF-Radius-Filter-Id", "IETF-Radius-Service-Type", "Privilege-Level", "TACACS-Privilege-Level"};
   }
}
