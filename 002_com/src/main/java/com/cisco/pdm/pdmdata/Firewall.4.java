package com.cisco.pdm.pdmdata;

import com.cisco.common.model.ItemContainer;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatGroup;
import com.cisco.pdm.pdmdata.nat.NatRuleSet;
import com.cisco.pdm.pdmdata.nat.NatTable;
import com.cisco.pdm.pdmdata.nat.ObjectManager;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.SxpConnectionMap;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.filesystem.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * A firewall's configuration: interface slots, nat and object tables, version and model strings,
 * and command rules, plus an optional backup firewall that some calls read from or write to. Slots
 * 0 to interfaceCount-1 of interfaces are the used ones; most lookups skip null slots, but the
 * count methods do not.
 */
public final class Firewall extends ConfigNode implements ItemContainer, DeltaCollector {
  private String prompt = "";
  private int platformType = 0;
  private int configMode;

  public String version;
  /**
   * The firewall model String
   * 
   */
  public String model;

  /**
   * The number of used entries in the interface list
   * 
   */
  public int interfaceCount;

  /**
   * The Firewall interface list.
   * 
   */
  private FirewallInterface[] interfaces;

  
  private FirewallInterface[] auxContexts;
  /**
   * the backup firewall element for use with failover environments
   * 
   */
  private Firewall backup = null;

  private DeviceCapabilities settings;

  private AceTypes backupState;
  private AceTypes neighborSettings;

  /**
   * the Firewall defaultVersion numeric value
   * 
   */
  public static final int defaultVersion = 430;

  
  private DhcpModule              dhcpModule;
  
  private NatConfig              contextDb;
  private NatConfig              ddSecondary;
  private PolicyContainer            policyContainer;
  private NatGroup srcMappingDefaultObjects;
  private NatGroup srcMappingDefaultObjects2;
  private ObjectManager             hostRules;
  private SxpConnectionMap               gatewayDefs;
  private NatRuleSet           banners;
  private boolean                configEnabled;
  private boolean                packetCaptureEnabled;

  private NatTable                aclOptimization;

  private boolean forwardReferenceEnabled = false;

  private ClusterReplicationDelayStore dynamicRoutes;

  private TypedKeyMap<SourceGroup> sourceGroups;

  private boolean inlineFlag = false;
  private boolean extendedMode = false;

  /**
   * Command prefixes that isAllowedCommand rejects. Each entry is trimmed before matching, so the
   * trailing space does not require a word break, and short entries such as "sh", "mk" or "who"
   * cover every command that starts with those letters.
   */
  private final String [] blockedPrefixes = {
      "wr ",
      "write ",
      "asdm disconnect ",
      "ping ",
      "sh",
      "clear ",
      "who",
      "reload",
      "vpn-sessiondb max-session-limit ?",
      "dir",
      "cop",
      "del",
      "mk",
      "ren",
      "session",
      "import hotfix-package",
      "revert hotfix-package"
  };

  private boolean multiContext = false;

  private HardwareInfo memoryInfo;
  
  private PlatformResourceParser hcHelper;

  public Vector<String> getEnabledInterfaceNames() {
    Vector<String> interfaceNames = null;
    // The result is null rather than an empty vector when interfaceCount is 0.
    if(interfaceCount > 0) {
      interfaceNames = new Vector<String>(interfaceCount);
    }
    // Shutdown interfaces are kept here; getNamedInterfaceNames drops them as well.
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null && interfaces[i].getDisplayNameRaw() != null
          && (!interfaces[i].isManaged()) && (!interfaces[i].isAbstract())) {
        interfaceNames.add(interfaces[i].getDisplayNameRaw());
      }
    }
    return interfaceNames;
  }
	
  public Vector<String> getNamedInterfaceNames() {
    Vector<String> interfaceNames = null;
    if(interfaceCount > 0) {
      interfaceNames = new Vector<String>(interfaceCount);
    }
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null && interfaces[i].getDisplayNameRaw() != null
          && (!interfaces[i].isShutdown()) && (!interfaces[i].isManaged()) && (!interfaces[i].isAbstract())) {
        interfaceNames.add(interfaces[i].getDisplayNameRaw());
      }
    }
    return interfaceNames;
	}
	
  public Vector<String> getActiveInterfaceNames() {
    Vector<String> interfaceNames = null;
    if(interfaceCount > 0) {
      interfaceNames = new Vector<String>(interfaceCount);
    }
    // Only shutdown interfaces and those without a display name are dropped; managed and abstract
    // ones are kept, unlike the two methods above.
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null && interfaces[i].getDisplayNameRaw() != null
          && (!interfaces[i].isShutdown())) {
        interfaceNames.add(interfaces[i].getDisplayNameRaw());
      }
    }
    return interfaceNames;
  }

  /**
   * Retrieve a list of the named physical interfaces that are not of a special kind
   * 
   * @return an array of the matching interfaces, unused slots are null.
   */
  public FirewallInterface[] getUsableInterfaces() {
    // The array has a slot for every used interface, and matches are packed at the front, so
    // callers must stop at the first null.
    FirewallInterface[] ifCopy = new FirewallInterface[interfaceCount];
    int portIndex = 0;
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null
          && interfaces[i].getDisplayNameRaw() != null
          && interfaces[i].isPhysical()
          && !interfaces[i].isLoopback()
          && !interfaces[i].isTunnel()
          && !interfaces[i].isVirtual()
          && !interfaces[i].isBackup()
          && !interfaces[i].isPortChannel()
          && !interfaces[i].isMemberInterface()
          && !interfaces[i].isRedundant()){
        ifCopy[portIndex] = interfaces[i];
        portIndex++;
      }
    }

    return ifCopy;
  }

  @Override
  public void setItemValue(InterfaceBase p, String value) {
    // The value goes to the backup firewall's port with the same display name, not to this
    // firewall's port. Nothing happens without a backup or a matching port.
    if(this.backup == null || p == null)
      return;

    final String name = p.getDisplayNameRaw();
    final InterfaceBase port = backup.findPort(name);
    if(port != null)
      port.setValue(value);
  }

  /**
   * Determine if a non physical interface exists with this name alias
   * 
   * @param physicalName
   *            the name alias to match
   * 
   * @return true if the designated interface exists
   */
  public boolean hasNamedUpInterface(String physicalName) {
    // Names containing a '.' are never matched
    if(physicalName.indexOf('.') != -1)
      return false;

    for(int i = 0; i < interfaceCount; i++) {
      if( interfaces[i] != null 
            && !interfaces[i].isPhysical()
            && interfaces[i].getNameAlias() != null
            && interfaces[i].getNameAlias().equalsIgnoreCase(physicalName))
        return true;
    }
    return false;
  }

  /**
   * Get the vector of interfaces assigned to a particular security value
   * 
   * @param needle
   * 
   * @return the vector of interfaces with security values matching the needle
   */
  public Vector<FirewallInterface> getInterfacesBySecurity(int needle) {
    Vector<FirewallInterface> interfacesFound = new Vector<FirewallInterface>();
    for(int i = 0;i < interfaceCount ; i++
      ) {
      if( interfaces[i] != null  && !interfaces[i].isIgnored()
          && interfaces[i].getVlanIdValue() == needle)
        interfacesFound.addElement(interfaces[i]);
    }

    return interfacesFound;
  }

  /**
   * Get the vector of interfaces with security levels assigned to them
   */
  public Vector<FirewallInterface> getSecuredInterfaces() {
    Vector<FirewallInterface> interfacesFound = new Vector<FirewallInterface>();
    for(int i = 0; i < interfaceCount; i++) {
      if( interfaces[i] != null
          && !interfaces[i].isIgnored()
          && interfaces[i].getVlanIdValue() > 0)
        interfacesFound.addElement(interfaces[i]);
    }
    return interfacesFound;
  }

  /**
   * 
   * @return true if there is at least one virtual interface with a security value assigned
   */
  public boolean hasSecuredInterfaces() {
    return countSecuredInterfaces() > 0;
  }
  /**
   * 
   * @return the number of virtual interfaces with a security value assigned
   */
  public int countSecuredInterfaces() {
    
    int secInterfaces = 0;
    // Every slot below interfaceCount must be filled here, since a null slot throws; the same
    // holds for the two count methods below.
    for (int i=0; i < interfaceCount ; ++i) {
      if (interfaces[i].isVirtual() &&
          !interfaces[i].isIgnored() && 
          interfaces[i].getVlanIdValue() > 0)
            ++secInterfaces;
    }
    return secInterfaces;
  }
  /**
   * 
   * @return the number of managed interfaces
   */ 
  public int countManagedInterfaces() {
    int instances = 0;
    for (int i=0;i<interfaceCount;++i)
      if (interfaces[i].isManaged() && !interfaces[i].isIgnored())
        ++instances;
    return instances;
  }
  /**
   * 
   * @return the number of interfaces that are not disabled
   */
  public int countUnshutInterfaces() {
    int instances = 0;
    for (int i=0;i<interfaceCount;++i)
      if (!interfaces[i].isDisabled())
        ++instances;
    return instances;
  }
  
  /**
   * @return a sorted vector of all security level values for the configured interfaces 
   */
  public Vector<String> getSecurityLevelStrings() {
    final Vector<String> securityLevels;
    final FirewallInterface interfaces[] = getConfiguredInterfaces();
    if (null != interfaces) {
      
      securityLevels = new Vector<String>(interfaces.length); 
      for (int i = 0; i < interfaces.length; i++) {
        final FirewallInterface iface = interfaces[i];
        if (null != iface) {
          securityLevels.add(Integer.toString(iface.getVlanIdValue()));
        }
      }
      
      // Sorting is on strings, so levels 0, 50 and 100 come out as "0", "100", "50";
      // getSecurityLevels sorts numerically.
      Collections.sort(securityLevels);
    } else {
      securityLevels = null;        
    }

    return securityLevels;
  }

  /**
   * 
   * @return a sorted array of the security levels other than -1.
   */
  public Integer[] getSecurityLevels() {
    final FirewallInterface interfaces[] = getConfiguredInterfaces();
    if (null == interfaces)
      return null;
    final Vector<Integer> levels = new Vector<Integer>();

    
    for (int i=0; i < interfaces.length; ++i) {
      final FirewallInterface iface = interfaces[i];
      if (null != iface && iface.getVlanIdValue() != -1 )
       levels.add(new Integer(iface.getVlanIdValue()));
    }
    Collections.sort(levels);
    final Integer[] keys = new Integer[levels.size()];
    levels.toArray(keys); 
    return keys;
  }

  /**
   * Retrieve interface(s) using their hardware names
   * 
   * @param hwName
   * @return a the vector of interfaces matching the hardware interface name
   */
  public Vector<FirewallInterface> getInterfacesNamed(String hwName) {
    
    Vector<FirewallInterface> hits = new Vector<FirewallInterface>();
    for (int i=0; i < interfaceCount; ++i)
      if (ProductInfo.matches(interfaces[i].getDisplayNameRaw(), hwName))
        hits.addElement(interfaces[i]);
    return hits;
  }


  public FirewallInterface getInterfaceByKey(String key) {
    for (int i = 0; i < interfaceCount; i++) {
      // The nameif match is exact and case-sensitive; ignored interfaces are skipped, and the
      // first match wins.
      final FirewallInterface aPortIf = interfaces[i];
      if( aPortIf != null
          && !aPortIf.isIgnored()
          && aPortIf.getNameIf() != null
          && aPortIf.getNameIf().equals(key))
        return aPortIf;
    }
    return null;
  }

  /**
   * Retrieve a port by the IP address
   * 
   * @param addr
   *            the IP address
   * 
   * @return a the interface that uses this address
   */
  public FirewallInterface findInterfaceForAddress(IpAddress addr) {
    for (int i = 0; i < interfaceCount; i++) {
      final FirewallInterface nPort = interfaces[i];
      if( nPort != null && !nPort.isIgnored()) {
        // An IPv6 address matches any of the port's IPv6 addresses, while an IPv4 address matches
        // only the effective address; addr must be non-null.
        if(addr.isIPv6()) {
          for (Ipv6InterfaceAddress e : nPort.ipv6Config.getAddresses()){
            if(e.getAddress().equalsAddress(addr)) {
              return nPort;
            }
          }
        } else if(nPort.getEffectiveAddress() != null
          && nPort.getEffectiveAddress().equalsAddress(addr)) {
          return nPort;
        }
      }
    }
    return null;
  }

  /**
   * return the interface with a particular object key
   * @param key
   *            the key to match
   * @return the node with that key - or null if it cannot be found
   */
  @Override
  public FirewallInterface findItem(String key) {
    for (int i = 0 ; i < this.interfaceCount; i++) {
      final FirewallInterface iface = interfaces[i];
      // key must be non-null.
      if (iface != null && key.equals(iface.getObjectKey()))
        return iface;
    }
    return null;
  }

  /**
   * 
   * @param hwName
   * @return the interface in the backup firewall matching the supplied name.
   */
  public FirewallInterface getInterfaceFromParent(String hwName) {
    // backup must be set.
    return backup.findPort(hwName);
  }
  /**
   * 
   * @param tail the number part of the port-channel name
   * @return the port-channel interface with that number
   * 
   */
  public FirewallInterface getPortChannel(String tail) {
    for (int i=0; i < interfaceCount ; ++i) {
        final FirewallInterface iface = interfaces[i];
      // The name comparison ignores case, so tail "1" matches both "Port-channel1" and
      // "port-channel1".
      if (iface != null && iface.isPortChannel() && iface.getDisplayNameRaw().equalsIgnoreCase("port-channel" + tail))
        return iface;
    }
    return null;
  }
  /**
   * 
   * @param tail the number part of the port channel group 
   * @return the unnamed physical interfaces of the backup firewall assigned to this channel group,
   *         or null if tail is empty
   */
  public Vector<FirewallInterface> getUnaddressedInterfaces(String tail) {
    final Vector<FirewallInterface> answer = new Vector<FirewallInterface>();
    // An empty tail gives null, not an empty vector. The scan covers the backup firewall's ports,
    // so backup must be set.
    if (tail.isEmpty())
      return null;
    for (final FirewallInterface iface : backup.copyPorts())
      if ( iface.isPhysical() && !iface.isPortChannel() && !iface.isBackup() && (iface.getNameIf() == null || iface.getNameIf().equals("")) && (iface.getGroupName() == null || iface.getGroupName().equals("")) && !iface.isDefault() && !iface.isFailover() && !iface.isTunnel() && !iface.isRedundant() &&  !iface.portForwarding() && !iface.isReserved() && !iface.equals(backup.getFirewall().getCommandSet().getReservedInterface()) && !iface.equals(backup.getFirewall().getCommandSet().getSecondaryReservedInterface()) && iface.getVirtualIp().equalsAddress(new IpAddress("0.0.0.0")) && iface.channelGroup().equals(tail))
        answer.add(iface);
    return answer;
  }

  /**
   * Determine if a configured interface that is not a port-channel belongs to this channel group
   * 
   * @param portGroup
   *            the channel group
   * 
   * @return true if such an interface exists
   */
  public boolean isChannelGroupInUse(String portGroup) {
    if (portGroup.isEmpty())
      return false;
    // Unlike getUnaddressedInterfaces, this scans this firewall's own ports.
    for (final FirewallInterface iface : copyPorts())
      if (!iface.isPortChannel() && iface.channelGroup().equals(portGroup) && iface.isConfigured())
        return true;
    return false;
  }

  /**
   * @return the first entry of the secondary interface list
   */
  public FirewallInterface getFirstInterface() {
    // auxContexts must be set and non-empty; the same holds for getLastInterface.
    return auxContexts[0];
  }

  /**
   * @return the last entry of the secondary interface list
   */
  public FirewallInterface getLastInterface() {
    return auxContexts[auxContexts.length - 1];
  }

  /**
   * 
   * @return the lowest security level interface among all interfaces
   */
  public FirewallInterface getOutsideInterface() {
    return findLowestSecurityInterface(true);
  }
  
  /**
   * 
   * @return a list of interface names with security level 0
   */
  public ArrayList<String> getNameifs() {
    final ArrayList<String> nameifValues = new ArrayList<String>();
    // This reads getSecurityLevel rather than getVlanIdValue, and it expects
    // getConfiguredInterfaces to return a non-null array with no null entries.
    for (FirewallInterface interfaceValue: getConfiguredInterfaces()) {
      if (interfaceValue.getSecurityLevel()==0) {
        nameifValues.add(interfaceValue.getNameIf());
      }
    }
    return nameifValues;
  }

  /**
   * @return the lowest security level interface among the configured interfaces
   */
  public FirewallInterface getInsideInterface() {
    return findLowestSecurityInterface(false);
  }
  
  /** 
   * @param reserved true to search through all interfaces, false to search only the configured interfaces
   * @return the lowest security level interface, or "outside" if it has the same level
   */
  public FirewallInterface findLowestSecurityInterface(boolean reserved) {
    FirewallInterface interf = null;
    FirewallInterface [] ifLoop;
    int structSize;
    if (reserved) {
      ifLoop = interfaces;
      structSize = interfaceCount;
    } else {
      ifLoop = getConfiguredInterfaces();
      structSize = ifLoop.length;
    }
    for (int i = 0; i < structSize; ++i) {
      final FirewallInterface candidate = ifLoop[i];
      // A level of 0 ends the scan, but the "outside" check below may still swap in the interface
      // keyed "outside" if it also has level 0.
      if (candidate.getSecurityLevel() == 0) {
        interf = candidate;
        break;
      } else if (interf == null || candidate.isLowerLevelThan(interf)) {
        interf = candidate;
      }
    }
    final FirewallInterface outside = getInterfaceByKey("outside");
    if (outside != null) {
      // Ties go to the interface keyed "outside". With nothing scanned, interf stays null: the
      // result is null when there is no "outside" interface, and this comparison throws when there
      // is one.
      return outside.getSecurityLevel() == interf.getSecurityLevel() ? outside: interf;
    } else {
      return interf;
    }
    
  }

  public FirewallInterface getInsideCandidate() {
    return findHighestSecurityInterface(false);
  }


  /**
   * 
   * @param reserved false to search through all interfaces, true to search only the configured interfaces 
   * @return the highest security level interface, or "inside" if it has the same level
   */
  public FirewallInterface findHighestSecurityInterface(boolean reserved) {
    FirewallInterface interf = null;
    FirewallInterface [] ifLoop;
    int structSize;
    // The flag reads the opposite way from findLowestSecurityInterface: here false scans every
    // used slot and true scans only the configured interfaces.
    if (!reserved) {
      ifLoop = interfaces;
      structSize = interfaceCount;
    } else {
      ifLoop = getConfiguredInterfaces();
      structSize = ifLoop.length;
    }
    for (int i = 0; i < structSize ; ++i) {
      final FirewallInterface candidate = ifLoop[i];
      // A level of 100 returns at once, so the "inside" tie-break below applies only when no
      // interface reaches 100.
      if (candidate.getSecurityLevel() == 100) {
        return candidate;
      } else if (interf == null || candidate.isHigherLevelThan(interf)) {
        interf = candidate; 
      }
    }
    final FirewallInterface inside = getInterfaceByKey("inside");
    if (inside != null) {
      return inside.getSecurityLevel() == interf.getSecurityLevel() ? inside: interf; 
    } else {
      return interf;
    }
  }

  public boolean isOutsideInterface(FirewallInterface interf) {
    boolean isContextOutside = false;
    final FirewallInterface insideInterface = getInsideCandidate();
    if (null != insideInterface) {
      // True when interf shares its display name with the highest-security candidate from
      // getInsideCandidate.
      if (insideInterface.getDisplayNameRaw().equals(interf.getDisplayNameRaw()))
        isContextOutside = true;
    }
    return isContextOutside;
  }

  public boolean isInsideInterface(FirewallInterface interf) {
    boolean isInside = false;
    final FirewallInterface outsideValue = getOutsideInterface();
    if (null != outsideValue) {
      // True when interf shares its display name with the interface getOutsideInterface returns.
      if (outsideValue.getDisplayNameRaw().equals(interf.getDisplayNameRaw()))
        isInside = true;
    }
    return isInside;
  }

  public AceTypes getPrimaryTable() {
    return backupState;
  }

  public AceTypes getSecondaryTable() {
    return neighborSettings;
  }

  /**
   * @param postfix the name to look up
   * @return true if an object, group, service object or host rule uses this name
   */
  public boolean isNameInUse(String postfix) {
    // contextDb and hostRules must both be set; a name counts as taken if any of the four lookups
    // finds it.
    return contextDb.findObjectByName(postfix)!=null ||
           contextDb.getGroup(postfix)!=null ||
           contextDb.getServiceObject(postfix) != null ||
           hostRules.findByName(postfix)!=null ;
  }
  /**
   * @param postfix
   *            the part of the name between "DM_INLINE_" and the index
   * @param inlineIndex
   *            the first index to try
   * @return the first index from inlineIndex on whose DM_INLINE name is not in use
   */
  public int nextInlineIndex(String postfix, int inlineIndex) {
    int match = inlineIndex;
    // Postfix and index are joined with no separator, so postfix "1" with index 23 and postfix
    // "12" with index 3 both test "DM_INLINE_123".
    while (isNameInUse("DM_INLINE_" + postfix + match)) {
      ++match;
    }
    return match;
  }

  /**
   * 
   * @return the active nat configuration
   */
  public NatConfig getContextDb() {
    return contextDb;
  }

  public NatConfig getSecondaryContextDb() {
    return ddSecondary;
  }

  public void setContextDb(NatConfig contextDb) {
    // The field is assigned before setOwner runs, so a null argument is stored first and then
    // throws.
    this.contextDb = contextDb;
    contextDb.setOwner(this);
  }

  public PolicyContainer getPolicyContainer() {
    return policyContainer;
  }

  public NatGroup getZoneOne() {
    return srcMappingDefaultObjects;
  }

  public NatGroup getZoneTwo() {
    return srcMappingDefaultObjects2;
  }

  /**
   * @return the host rules registry
   */
  public ObjectManager getObjectTable() {
    return hostRules;
  }

  public DhcpModule getDhcpModule() {
    return dhcpModule;
  }

  public ClusterReplicationDelayStore getReplicationDelayStore() {
    return dynamicRoutes;
  }

  public NatTable getNatTable() {
    return aclOptimization;
  }

  public SxpConnectionMap getSxpConnectionMap() {
    return gatewayDefs;
  }

  public NatRuleSet getNatRuleSet() {
    return banners;
  }

  public TypedKeyMap<SourceGroup> getSourceGroups() {
    return sourceGroups;
  }
  
  public boolean isConfigEnabled() {
    return configEnabled;
  }

  /**
   * @param configEnabled the new value; marks this object modified when it changes
   */
  public void setConfigEnabled(boolean configEnabled) {
    // setModified runs only on a real change, so setting the current value again leaves the object
    // unmodified; the two setters below follow the same rule.
    if(this.configEnabled != configEnabled) {
      this.configEnabled = configEnabled;
      setModified();
    }
  }

  /**
   * @return the packet capture flag
   */
  public boolean isPacketCaptureEnabled() {
    return packetCaptureEnabled;
  }

  /**
   * @param packetCaptureEnabled the new value; marks this object modified when it changes
   */
  public void setPacketCaptureEnabled(boolean packetCaptureEnabled) {
    if(this.packetCaptureEnabled != packetCaptureEnabled) {
      this.packetCaptureEnabled = packetCaptureEnabled;
      setModified();
    }
  }


  public boolean isForwardReferenceEnabled() {
    return forwardReferenceEnabled;
  }

  /**
   * @param value the new value; marks this object modified when it changes
   */
  public void setForwardReferenceEnabled(boolean value) {
    if(forwardReferenceEnabled != value) {
      forwardReferenceEnabled = value;
      setModified();
    }
  }


  /**
   * Get if the value is in the range
   * 
   * @param value
   *            the value to test
   * @param min
   *            the minimum valid entry
   * @param max
   *            the maximum valid entry - if this value is not positive, there is no upper bound.
   * 
   * @return true if min <= value and (max <= 0 or value <= max) else false
   */
  public static boolean isInRange(int value, int min, int max) {
    // Example: isInRange(5000, 1, 0) is true, because a max of 0 means no upper bound, while
    // isInRange(5000, 1, 4096) is false.
    if( max > 0) {
      if((value < min) || (value > max)) {
        return false;
      }
    } else {
      if(value < min)
        return false;
    }
    return true;
  }

  public boolean isMultiContext() {
    return multiContext;
  }

  /**
   * Sets the multi context flag here and on the backup firewall, if any.
   */
  public void setMultiContext(boolean multiContext) {
    this.multiContext = multiContext;
    if (backup != null) {
      // This writes the backup's field directly, so the change reaches one level down and goes no
      // further.
      backup.multiContext = multiContext;
    }
  }

  public boolean isAllowedCommand(String candidate) {
    for (int i=0; i < blockedPrefixes.length; ++i)
      if (candidate.trim().toUpperCase().startsWith(blockedPrefixes[i].trim().toUpperCase()))
        return false;
    return true;
  }
  /**
   * 
   * @return true if feature 38 is enabled and tracing is on.
   */
  public boolean supportsFeature38() {
    // Both feature 38 and trace logging must be on.
    return isFeatureEnabled(38) && Log.isTraceEnabled();
  }
  
  /**
   * For access-list commit support surrounds all the access-list commands with lines that turn commits off,
   * VERY IMPORTANT
   * @param lines The set of commandlines generated by possibly multiple PixPropertObjects
   * @param startingPoint Leave the prior sections alone, you only want to build these lines around the new commandlines.
   * @return the number of lines from startingPoint to the end of the buffer.
   */
  public static int wrapWithCommitCommands(Vector<CliCommand> lines,int startingPoint) {
    // Nothing is added when no lines follow startingPoint, and the result is then 0 or negative.
    if (lines.size() - startingPoint > 0) {
      // The manual-commit line goes before the new lines and the commit after them, so the whole
      // block is applied in one commit; auto-commit is restored only after that commit.
      lines.insertElementAt(new CliCommand("access-list mode manual-commit" ,LineFilter.NONE,null),startingPoint);
      lines.addElement(new CliCommand("access-list commit",LineFilter.NONE,null));
      lines.addElement(new CliCommand("access-list mode auto-commit",LineFilter.NONE,null));
    }
       // Example: 10 lines with startingPoint 7 become 13 after wrapping, and 6 is returned,
       // counting the three added lines.
       return (lines.size() - startingPoint);
  }

  @Override
  public DeviceCapabilities getCommandBuilder() {
    return settings;
  }

  public HardwareInfo getTransport() {
    return memoryInfo;
  }

  public void setModuleSet(PlatformResourceParser caps) {
    hcHelper = caps;
  }

  public PlatformResourceParser getModuleSet() {
    return hcHelper; 
  }
  /**
   * @param prompt
   *            the device prompt
   */
  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  /**
   * @return the device prompt
   */
  public String getPrompt() {
    return prompt;
  }

  /**
   * @return the Platform type the Firewall implements
   */
  public int getPlatformType() {
    return platformType;
  }

  /**
   * @return the name of the Platform type the Firewall implements
   */
  public String getPlatformName() {
    return platformNameOf(platformType);
  }

  public static String platformNameOf(int pt){
    switch (pt) {
    case 1:
      return "PIX";
    case 2:
      return "FWSM";
    case 3:
      return "ASA";
    case 4:
      return "ASA-SM1";
    case 5:
      return "N7K ASA Module";
    case 6:
      return "ISA";
    case 7:
      return "1783-SAD";
    default:
      // Unknown values, including the initial platformType 0, map to "Undefined".
      return "Undefined";
    }
  }

  /**
   * @return the model of the hardware info
   */
  public String getTransportName() {
    // memoryInfo must be set.
    return memoryInfo.getModel();
  }

  public int getConfigMode() {
    return configMode;
  }

  /**
   * @return the full version string major.minor(build)sub
   */
  public String getVersion() {
    return version;
  }

  /**
   * @return the major-minor versions string major.minor
   */
  public String getVersionMajorMinor() {
    // Example: "9.2(4)5" gives "9.2". A version without '(' throws, because indexOf returns -1.
    return version.substring(0, version.indexOf('('));
  }

  /**
   * @return the major version substring
   */
  public String getVersionMajor() {
    // Example: "9.2(4)5" gives "9"; version must contain '.'.
    return version.substring(0, version.indexOf('.'));
  }

  /**
   * @return the submajor or Minor part of the Version string
   */
  public String getVersionMinor() {
    // Example: "9.2(4)5" gives "2"; version must contain both '.' and '('.
    return version.substring(version.indexOf('.') + 1, version.indexOf('('));
  }

  /**
   * Compare a version with the running firewall software version.
   * 
   * @param version
   *            the version to be compared.
   * @return -1 if the major part of the given version is greater or the running version is unknown,
   *         1 if it is less, -2 or 2 likewise for the minor part, and 0 if both are equal
   */
  public static int compareVersion(float version) {

    // The float is turned into text first, so 9.2f becomes "9.2", giving major 9 and subMajor 2.
    // Because 9.10f also prints as "9.1", a minor written with a trailing zero compares as the
    // shorter number.
    String verStr  = String.valueOf(version);
    int major      = 0;
    int subMajor   = 0;

    try {
      if (verStr.contains(".")) {
        // "8.5.1".split("\\.") returns a String[] with {"8", "5", "1"}
        final String verStrElementArray[] = verStr.split("\\.");
        major    = Integer.parseInt(verStrElementArray[0]);
        subMajor = Integer.parseInt(verStrElementArray[1]);
      } else {
        major = Integer.parseInt(verStr);
      }
    } catch (Exception ex) {
      Log.error("Error While getting Major and subMajor Version: " + version);
      ex.printStackTrace();
    }

    final String currentVer = parseVersionString();
    // An unknown running version returns -1, the same value as a given major that is newer.
    if (currentVer == null)
      return -1;

    final int currentMajor = majorVersionOf(currentVer);
    final int currentMinor = minorVersionOf(currentVer);

    // A negative result means the given version is newer than the running one, and a positive
    // result means it is older; a magnitude of 1 comes from the major part, 2 from the minor.
    if(major > currentMajor)
      return -1;
    else if(major < currentMajor)
      return 1;

    if(subMajor > currentMinor)
      return -2;
    else if(subMajor < currentMinor)
      return 2;
    return 0;
  }

  public static int majorVersionOf(final String ver) {
    int major = 0;
    try {
      // Example: "9.2(4)" gives 9; a missing '.' or a non-number gives 0.
      major    = Integer.valueOf(ver.substring(0, ver.indexOf('.')));
    } catch (Exception ex) {

    } 
    return major;
  }
  
  public static int minorVersionOf(final String ver) {
    int minor = 0;
    try {
      // Example: "9.2(4)" gives 2; the string must have a '(' after the '.', or the result is 0.
      minor    = Integer.valueOf(ver.substring(ver.indexOf('.') + 1, ver.indexOf('(')));
    } catch (Exception ex) {

    }
    return minor;
  }


  /**
   * @return the major.minor part of the software version string as a Float, -1.0f if there is
   *         no version string and 0.0f if the conversion fails.
   */
  public static float getSoftwareVersionFloat() {
    final String ver = parseVersionString(); 
    if (ver == null) {
      return -1.0f;
    }
    
    float version = 0.0f;
    try {
      // Example: "9.2(4)" gives 9.2f.
      version = new Float(ver.substring(0, ver.indexOf('(')));
    } catch (Exception ex) {
      System.err.println("Firewall Software Version: " + ver);
      ex.printStackTrace();
    }
    return version;
  }

  /**
   * @return the major.minor part of the version as a float, or 0.0f if it cannot be converted.
   */
  public float getVersionFloat() {
    float version = 0.0f;
    try {
      // A null version, or one without '(', gives 0.0f.
      version    = Float.valueOf(getVersionMajorMinor());
    } catch (Exception ex) {
    }
    return version;
  }

  /**
   * @return an integer representation of version major.
   */
  public int getVersionMajorInt() {
    int major = 0;
    try {
      major = Integer.valueOf(getVersionMajor());
    } catch (Exception ex) {

    }
    return major;
  }

  /**
   * @return an integer representation of version minor.
   */
  public int getVersionMinorInt() {
    int minor = 0;
    try {
      minor = Integer.valueOf(getVersionMinor());
    } catch (Exception ex) {

    }
    return minor;
  }

  /**
   * @return the build number between the parentheses of the version string, or 0
   */
  public int getVersionBuild() {
    int buildInt = 0;
    try {
      // Example: "9.2(4)5" gives 4; any parse failure, including a null version, gives 0.
      buildInt = Integer.parseInt(version.substring(version.indexOf('(') + 1, version
              .indexOf(')')));
    } catch (Exception ex) {
    }
    return buildInt;
  }

  /**
   * 
   * @return the number following the closing parenthesis of the version string, or 0
   */
  public int getVersionSuffix() {
    int suffix = 0;
    try {
      // Example: "9.2(4)5" gives 5; an empty or non-numeric tail gives 0.
      suffix = Integer.parseInt(version.substring(version.indexOf (')') + 1));
    } catch (Exception ex) {
    }
    return suffix;
  }


  /**
   * this method decides if the firewall is version 8.4(3) or higher
   * 
   * @return true is that is true or false in any other case including an exception case
   */
  public boolean isVersion84Plus() {
    boolean version84plus = false;
    // Example: "8.4(3)" and "8.5(1)" pass and "8.4(2)" does not; a version that cannot be read
    // gives 0.0f and so false.
    if(getVersionFloat() > 8.4f)
      version84plus = true;
    else if( (getVersionFloat() == 8.4f) && getVersionBuild() >= 3)
      version84plus = true;
    return version84plus;
  }
  
  /**
   * 
   * @return true if the firewall is at version 9.2 or above
   */
  public boolean isVersion92Plus() {
    boolean version92plus = false;
    if ((compareVersionFloat(9.2f, 0, 0) <= 0) && (compareVersionFloat(100, 0, 0) <= 0)) {
      if ((compareVersionFloat(9.2f, 0, 0) == 0) && getVersionBuild() >= 0)
        version92plus = true;
    } else
      version92plus = true;
    return version92plus;
  }
  

  /**
   * @return the build number between the parentheses of the model string, or 0
   * 
   */
  public int getModelBuild() {
    try {
      // Example: model "AB(12)" gives 12; missing parentheses or a non-number gives 0.
      final String buildString = model.substring(model.indexOf('(') + 1, model.indexOf(')'));
      return Integer.parseInt(buildString);
    } catch (Exception ex) {
    }
    return 0;
  }

  /**
   * @return model string from the CLI
   * 
   */
  public String getModel() {
    return model;
  }
    
  /**
   * 
   * @return true if inline mode is set, which it is for product type 4 at version 8.4(3) or higher
   */
  public boolean isInlineMode() {
    // The flag is set only here and never cleared, so once true it stays true even if the product
    // type or version changes later.
    if (ProductInfo.getProductType() == 4 && isVersion84Plus())
        inlineFlag = true;
    return inlineFlag;
  }
  
 
  /**
   * @return true for product type 5 at version 9.2 or above when not in legacy mode.
   */
  public boolean isVersion5Special() {
   return (ProductInfo.getProductType() == 5 && isVersion92Plus() && !Log.isLegacyMode());
  }
  
  /**
   * @return the model string up to the first '(', followed by its last character if that is a
   *         letter, or "" if the model has no '('
   */
  public String getModelPrefix() {
    // Example: "AB12(3)C" gives "AB12C" and "AB12(3)" gives "AB12"; a null model throws.
    int index = model.indexOf('(');
    if (index < 0)
      return "";
    String gstring = model.substring(0, index);
    char xg = model.charAt(model.length()-1);
    if (Character.isLetter(xg))
      gstring += xg;
    return gstring;
  }

  public boolean isExtendedMode() {
    return extendedMode;
  }

  public void setExtendedMode(boolean flag) {
    extendedMode = flag;
  }

 }
