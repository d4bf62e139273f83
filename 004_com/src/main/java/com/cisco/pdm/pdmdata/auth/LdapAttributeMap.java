/*
 * Holds one LDAP attribute map: its name plus two child collections, a map-name collection sized
 * by the number of ATTRIBUTE_NAMES and a typed collection of NamedLimitedMap map-value entries.
 * diffAgainst compares this map with a reference map, or with an empty map of the same name when
 * none is given. It emits the name change, then the map-name diffs, then diffs for map-value
 * entries whose attribute is present in this map-name collection. clearHandlers empties both
 * collections so that a repeated definition starts over.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class LdapAttributeMap
    extends ElementContainer
{
  /**
   * validateMapName checks the trimmed name against this limit and returns 16 when it is exceeded.
   */
  public static final int MAX_NAME_LENGTH = 64;
  /** LDAP attribute names.
   *  This list is alphabetically ordered.
   */
  public static final String[] ATTRIBUTE_NAMES = {
     "cVPN3000-Access-Hours",
     "cVPN3000-Allow-Network-Extension-Mode",
     "cVPN3000-Auth-Service-Type",
     "cVPN3000-Authenticated-User-Idle-Timeout",
     "cVPN3000-Authorization-Required",
     "cVPN3000-Authorization-Type",
     "cVPN3000-Cisco-AV-Pair",
     "cVPN3000-Cisco-IP-Phone-Bypass",
     "cVPN3000-Cisco-LEAP-Bypass",
     "cVPN3000-Client-Intercept-DHCP-Configure-Msg",
     "cVPN3000-Client-Type-Version-Limiting",
     "cVPN3000-Confidence-Interval",
     "cVPN3000-DHCP-Network-Scope",
     "cVPN3000-DN-Field",
     "cVPN3000-Firewall-ACL-In",
     "cVPN3000-Firewall-ACL-Out",
     "cVPN3000-IE-Proxy-Bypass-Local",
     "cVPN3000-IE-Proxy-Exception-List",
     "cVPN3000-IE-Proxy-Method",
     "cVPN3000-IE-Proxy-Server",
     "cVPN3000-IETF-Radius-Class",
     "cVPN3000-IETF-Radius-Filter-Id",
     "cVPN3000-IETF-Radius-Framed-IP-Address",
     "cVPN3000-IETF-Radius-Framed-IP-Netmask",
     "cVPN3000-IETF-Radius-Idle-Timeout",
     "cVPN3000-IETF-Radius-Session-Timeout",
     "cVPN3000-IKE-DPD-Retry-Interval",
     "cVPN3000-IKE-Keep-Alives",
     "cVPN3000-IPSec-Allow-Passwd-Store",
     "cVPN3000-IPSec-Auth-On-Rekey",
     "cVPN3000-IPSec-Authentication",
     "cVPN3000-IPSec-Backup-Server-List",
     "cVPN3000-IPSec-Backup-Servers",
     "cVPN3000-IPSec-Banner1",
     "cVPN3000-IPSec-Banner2",
     "cVPN3000-IPSec-Client-Firewall-Filter-Name",
     "cVPN3000-IPSec-Client-Firewall-Filter-Optional",
     "cVPN3000-IPSec-Default-Domain",
     "cVPN3000-IPSec-IKE-Peer-ID-Check",
     "cVPN3000-IPSec-IP-Compression",
     "cVPN3000-IPSec-Mode-Config",
     "cVPN3000-IPSec-Over-UDP-Port",
     "cVPN3000-IPSec-Over-UDP",
     "cVPN3000-IPSec-Required-Client-Firewall-Capability",
     "cVPN3000-IPSec-Sec-Association",
     "cVPN3000-IPSec-Split-DNS-Names",
     "cVPN3000-IPSec-Split-Tunnel-List",
     "cVPN3000-IPSec-Split-Tunneling-Policy",
     "cVPN3000-IPSec-Tunnel-Type",
     "cVPN3000-IPSec-User-Group-Lock",
     "cVPN3000-L2TP-Encryption",
     "cVPN3000-L2TP-MPPC-Compression",
     "cVPN3000-LDAP-Base-DN",
     "cVPN3000-LDAP-CRL-Data",
     "cVPN3000-LDAP-Filter",
     "cVPN3000-LDAP-Host-Name",
     "cVPN3000-LDAP-Host-Port",
     "cVPN3000-LDAP-Login",
     "cVPN3000-LDAP-Password",
     "cVPN3000-LDAP-Request-Type",
     "cVPN3000-LDAP-Scope",
     "cVPN3000-LDAP-Version",
     "cVPN3000-MS-Client-Subnet-Mask",
     "cVPN3000-PFS-Required",
     "cVPN3000-PPTP-Encryption",
     "cVPN3000-PPTP-MPPC-Compression",
     "cVPN3000-Primary-DNS",
     "cVPN3000-Primary-WINS",
     "cVPN3000-Require-HW-Client-Auth",
     "cVPN3000-Require-Individual-User-Auth",
     "cVPN3000-Required-Client-Firewall-Description",
     "cVPN3000-Required-Client-Firewall-Product-Code",
     "cVPN3000-Required-Client-Firewall-Vendor-Code",
     "cVPN3000-Secondary-DNS",
     "cVPN3000-Secondary-WINS",
     "cVPN3000-SEP-Card-Assignment",
     "cVPN3000-Simultaneous-Logins",
     "cVPN3000-Strip-Realm",
     "cVPN3000-TACACS-Authtype",
     "cVPN3000-TACACS-Privilege-Level",
     "cVPN3000-Tunnel-Group-Lock",
     "cVPN3000-Tunneling-Protocols",
     "cVPN3000-Use-Client-Address",
     "cVPN3000-User-Auth-Server-Name",
     "cVPN3000-User-Auth-Server-Port",
     "cVPN3000-User-Auth-Server-Secret",
     "cVPN3000-WebVPN-ACL-Filters",
     "cVPN3000-WebVPN-Apply-ACL-Enable",
     "cVPN3000-WebVPN-Citrix-Support-Enable",
     "cVPN3000-WebVPN-Content-Filter-Parameters",
     "cVPN3000-WebVPN-Enable-Functions",
     "cVPN3000-WebVPN-Exchange-NETBIOS-Name",
     "cVPN3000-WebVPN-Exchange-Server-Address",
     "cVPN3000-WebVPN-File-Access-Enable",
     "cVPN3000-WebVPN-File-Server-Browsing-Enable",
     "cVPN3000-WebVPN-File-Server-Entry-Enable",
     "cVPN3000-WebVPN-Forwarded-Ports",
     "cVPN3000-WebVPN-Homepage",
     "cVPN3000-WebVPN-Port-Forwarding-Auto-Download-Enable",
     "cVPN3000-WebVPN-Port-Forwarding-Enable",
     "cVPN3000-WebVPN-Port-Forwarding-Exchange-Proxy-Enable",
     "cVPN3000-WebVPN-Port-Forwarding-HTTP-Proxy-Enable",
     "cVPN3000-WebVPN-Port-Forwarding-Name",
     "cVPN3000-WebVPN-Single-Sign-On-Server-Name",
     "cVPN3000-WebVPN-SVC-Client-DPD",
     "cVPN3000-WebVPN-SVC-Compression",
     "cVPN3000-WebVPN-SVC-Enable",
     "cVPN3000-WebVPN-SVC-Gateway-DPD",
     "cVPN3000-WebVPN-SVC-Keep-Enable",
     "cVPN3000-WebVPN-SVC-Keepalive",
     "cVPN3000-WebVPN-SVC-Rekey-Method",
     "cVPN3000-WebVPN-SVC-Rekey-Period",
     "cVPN3000-WebVPN-SVC-Required-Enable",
     "cVPN3000-WebVPN-URL-Entry-Enable",
     "cVPN3000-WebVPN-URL-List",
     "cVPN3000-X509-Cert-Data",
  };

  /**
   * Holds the position that add returned for the map-name collection; getMapNameAttr reads the
   * child at this position.
   */
  private int mapNameIndex;
  /**
   * Holds the position of the map-value collection; getMapValueAttr casts the child at this
   * position to HashCollection.
   */
  private int mapValueIndex;
  private String mapName;
  /**
   * Prefix of every command that names this map, both in creation and in "no" messages.
   */
  private static final String LDAP_MAP_KEYWORD = "ldap attribute-map";
  /**
   * Leading word of map-value keys; buildMapValueKey prepends it and extractKey strips everything
   * up to the first space.
   */
  public static final String MAP_VALUE_KEYWORD = "map-value";

//--------------------------------------------------------------------
// public constructors
//
  public LdapAttributeMap(String mapName)
  {
    this.mapName = mapName;
    // The map-name collection is sized by the count of known LDAP attribute names.
    mapNameIndex = this.add(new NamedLimitedMap("map-name", ATTRIBUTE_NAMES.length));
    // The throwaway NamedLimitedMap exists only so its Class can be passed as the element type of
    // the typed collection.
    mapValueIndex =
        this.add(new TypedCollection(new NamedLimitedMap("dummy").getClass()) );
  }

//--------------------------------------------------------------------
// private methods

  private String attributeMapCommand()
  {
    // A map named corp gives "ldap attribute-map corp".
    return new StringBuffer().append(LDAP_MAP_KEYWORD).append(" ").append(mapName).toString();
  }

//--------------------------------------------------------------------
// public methods
//
  public boolean equals(Object obj)
  {
    // The superclass compares the container contents first; after that, only the map name is
    // checked, and two null names count as equal.
    if (!super.equals(obj)) return false;
    if ( !(obj instanceof LdapAttributeMap) ) return false;
    LdapAttributeMap map = (LdapAttributeMap) obj;
    if (!equalsNullSafe(this.mapName, map.mapName) ) return false;
    return true;
  }

  /**
   * The name is pushed to each child collection and, for hash collections, to every
   * NamedLimitedMap value inside them, so messages from nested diffs carry the map command. A
   * value that is not a NamedLimitedMap would fail the cast here.
   */
  public void setObjectName(String name)
  {
    Enumeration enm = elements();
    while (enm.hasMoreElements()) {
      ValidatorBase collection = (ValidatorBase)enm.nextElement();
      collection.setObjectName(name);
      if (collection instanceof HashCollection) {
        Enumeration enm2 = ((HashCollection)collection).valueEnumerator();
        while (enm2.hasMoreElements()) {
          ((NamedLimitedMap)enm2.nextElement()).setObjectName(name);
        }
      }
    }
  }

  public String getObjectKey()
  {
    return mapName;
  }

  public String getMapName()
  {
    return mapName;
  }

  public void setMapName(String mapName)
  {
    if (!this.mapName.equals(mapName)) {
      this.mapName = mapName;
      propagateModified();
    }
  }

  /**
   * Returns 0 when valid, 2 when empty, 16 when too long and 1 when it contains a space; null
   * counts as empty. Trimming comes first, so "  a b " becomes "a b", which has length 3 and a
   * space, giving 1.
   */
  public static int validateMapName(String mapName)
  {
    if (mapName == null) mapName = "";
    mapName = mapName.trim();
    if (mapName.length() == 0) return 2;
    if (mapName.length() > MAX_NAME_LENGTH) return 16;
    if (mapName.indexOf(' ') >= 0) return 1;
    return 0;
  }

  public NamedLimitedMap getMapNameAttr()
  {
    return (NamedLimitedMap)get(mapNameIndex);
  }

  public HashCollection getMapValueAttr()
  {
    return (HashCollection)get(mapValueIndex);
  }

  /**
   * Empties the map-name and map-value entries, so that a repeated map definition starts from an
   * empty map.
   */
  public void clearHandlers()
  {
    getMapNameAttr().clear();
    // Entries are removed through the enumerator's removeCurrent, not through the collection
    // itself, while the walk is still running.
    HashCollection.HashEnumerator values = getMapValueAttr().valueEnumerator();
    while (values.hasMoreElements()) {
      values.nextElement();
      values.removeCurrent();
    }
  }

  public void collectChanges(Vector $stringList)
  {
    addNewMessage($stringList, "no " + attributeMapCommand());
  }

  public void diffAgainst(ValidatorBase anObj, Vector $stringList)
  {
    if (anObj != null && !(anObj instanceof LdapAttributeMap))
      throw new IllegalArgumentException();
      
    // A map nested in a parent is rejected; only a top-level map is diffed here.
    if (isNestedInParent()) throw new IllegalArgumentException();

    int oldSize = $stringList.size();
    // With no reference map, the comparison runs against an empty map of the same name, so every
    // entry here is reported as new.
    LdapAttributeMap that =
      anObj == null ? new LdapAttributeMap(mapName) : (LdapAttributeMap)anObj;
    
    // When the names differ, the reference map's "no" command is passed along with the keyword.
    compareStringsStrict($stringList, that.mapName, mapName, LDAP_MAP_KEYWORD,
                         "no " + that.attributeMapCommand());
    // Both sides are named before the nested diffs run, so each side's messages use its own map
    // command.
    setObjectName(attributeMapCommand());
    that.setObjectName(that.attributeMapCommand());
    NamedLimitedMap thispa = getMapNameAttr();
    thispa.diffAgainst(that.getMapNameAttr(), $stringList);

    HashCollection thisval = getMapValueAttr();
    HashCollection thatval = that.getMapValueAttr();
    //first let's diff common ones
    Enumeration enm = thisval.valueEnumerator();
    while (enm.hasMoreElements()) {
      NamedLimitedMap valmap = (NamedLimitedMap)enm.nextElement();
      // The key's text after its first space is looked up in map-name; for example, "map-value
      // cVPN3000-Strip-Realm" is checked as "cVPN3000-Strip-Realm". The reference value from
      // thatval.get may be null when only this side has the entry.
      if (thispa.containsKey(extractKey(valmap.getObjectKey()))) {
        valmap.diffAgainst((NamedLimitedMap)thatval.get(valmap.getObjectKey()), $stringList);
      }
    }
    //now let's deal with ones either deleted in current config or
    //added to the new one
    enm = thatval.valueEnumerator();
    while (enm.hasMoreElements()) {
      NamedLimitedMap valmap = (NamedLimitedMap)enm.nextElement();
      String key = extractKey(valmap.getObjectKey());
      // Values found only on the reference side produce their removal changes, but only while
      // their attribute is still listed in this map-name collection.
      if (!thisval.containsKey(valmap.getObjectKey()) && thispa.containsKey(key)) {
        valmap.collectChanges($stringList);
      }
    }
    // When a new map produced no messages at all, the bare map command is still emitted so that
    // the map gets defined.
    if (oldSize == $stringList.size() && anObj == null)
      addNewMessage($stringList, attributeMapCommand());
  }

  /**
   * The attribute name goes through NamedLimitedMap.quoteIfSpaced before it is appended after
   * "map-value ".
   */
  public static String buildMapValueKey(String ldapName)
  {
    return new StringBuffer().append(MAP_VALUE_KEYWORD)
                             .append(" ")
                             .append(NamedLimitedMap.quoteIfSpaced(ldapName))
                             .toString();
  }
  
  /**
   * Returns the text after the first space. With no space, indexOf gives -1 and substring(0)
   * returns the whole key unchanged.
   */
  public static String extractKey(String key)
  {
    int firstSpace = key.indexOf(' ');
    return key.substring(firstSpace+1);
  }
}
