/*
 * Holds the features applied to one class inside a policy map, keyed by the name of the ClassMap
 * it refers to. Each add method builds a feature and stores it through addChild; the
 * connection-limit and timeout adders remove the stored feature instead when every value is a
 * default. Each getter fetches its feature by a key that the feature's class supplies.
 * setDescription and addChild keep each PolicyFeature's name in the form description, a 0xB1
 * character, then 'class <name>'. The object also emits a 'no class' removal, reports usages of
 * its class map and of inspect maps, and drops the class map's access list when nothing uses the
 * class map.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;

import java.util.Enumeration;
import java.util.Vector;

public class PolicyClassMap extends HashCollection
{
  private ClassMap classMap;
  private String description;

  public PolicyClassMap(ClassMap ruleTable) {
    classMap = ruleTable;
  }

  /**
   * Features added before setDescription are renamed by setDescription; those added after it get
   * their name here, so the two calls may come in either order.
   */
  public ModelElement addChild(ModelElement child) {
    add(child);
    if (description != null && child instanceof PolicyFeature)
      ((PolicyFeature) child).setName(description + (char)0xB1 + describe());
    return child;
  }

  public void addMatchPort(int tag, int port, String protocol, String version) {
    addChild(new PoliceAction(tag, port, protocol, version));
  }

  public void addInvertMatch(boolean inverted) {
    addChild(new PriorityPolicy(inverted));
  }

  /**
   * Returns null after removing any stored limits when every value equals its ConnectionLimits
   * default; otherwise it stores and returns a new ConnectionLimits.
   */
  public ConnectionLimits addMatchTcp(
    int maxConnections,
    int maxEmbryonic,
    int perClientMax,
    int perClientEmbryonic,
    boolean randomSequenceNum) {
    ConnectionLimits connLimits = null;

    // The randomization flag counts as default when it equals whether DEFAULT_RANDOMIZE_SEQ is
    // RANDOMIZE_ENABLE, so the boolean and the int constant are compared on the same footing.
    if (maxConnections == ConnectionLimits.DEFAULT_MAX_TCP_CONN
      && maxEmbryonic == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN
      && randomSequenceNum == (ConnectionLimits.DEFAULT_RANDOMIZE_SEQ == ConnectionLimits.RANDOMIZE_ENABLE)
      && perClientMax == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN
      && perClientEmbryonic == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN)
      remove2(ConnectionLimits.getKeyName());
    else {
      connLimits = new ConnectionLimits(
        maxConnections,
        maxEmbryonic,
        perClientMax,
        perClientEmbryonic,
        randomSequenceNum ? ConnectionLimits.RANDOMIZE_ENABLE : ConnectionLimits.RANDOMIZE_DISABLE);
      addChild(connLimits);
    }
    return connLimits;
  }

  public void addMatchString(String patternName) {
    addChild(new AdvancedConnectionOptions(patternName));
  }

  /**
   * Returns null after removing any stored timeouts when all four values equal the
   * ConnectionTimeoutPolicy defaults; embryonic, halfClosed and conn must be non-null because
   * equals is called on them.
   */
  public ConnectionTimeoutPolicy addMatchSignature(
    String embryonic,
    String halfClosed,
    String conn,
    boolean reset) {
    ConnectionTimeoutPolicy timeouts = null;

    if (embryonic.equals(ConnectionTimeoutPolicy.defaultEmbryonicTimeout)
      && halfClosed.equals(ConnectionTimeoutPolicy.defaultHalfClosedTimeout)
      && conn.equals(ConnectionTimeoutPolicy.defaultConnectionTimeout)
      && reset == ConnectionTimeoutPolicy.defaultResetOnIdle)
      remove2(ConnectionTimeoutPolicy.getTypeLabel());
    else {
      timeouts = new ConnectionTimeoutPolicy(embryonic, halfClosed, conn, reset);
      addChild(timeouts);
    }
    return timeouts;
  }

  public InspectProtocol addProtocol(String protocol) {
    return addProtocolInspection(protocol, null);
  }

  /**
   * 'ftp' and 'dns', in any letter case, get their own subclasses, and the dns one takes no map
   * name; any other protocol becomes a plain InspectProtocol carrying mapName.
   */
  public InspectProtocol addProtocolInspection(String protocol, String mapName) {
    InspectProtocol protocolInspection = null;
    if (protocol.equalsIgnoreCase("ftp"))
      protocolInspection = new FtpInspect(mapName);
    else if (protocol.equalsIgnoreCase("dns"))
      protocolInspection = new DnsInspect();
    else
      protocolInspection = new InspectProtocol(protocol, mapName);
    addChild(protocolInspection);
    return protocolInspection;
  }

  /**
   * Looks the inspection up under the key that InspectProtocol.inspectCommandFor derives from the
   * protocol name.
   */
  public InspectProtocol getProtocol(String protocol) {
    return (InspectProtocol) get(InspectProtocol.inspectCommandFor(protocol));
  }

  public PriorityPolicy getInvertMatch() {
    return (PriorityPolicy) get(PriorityPolicy.getTypeLabel());
  }

  public PoliceAction getMatchPort() {
    return (PoliceAction) get(PoliceAction.getTypeLabel());
  }

  public AdvancedConnectionOptions getMatchString() {
    return (AdvancedConnectionOptions) get(AdvancedConnectionOptions.getCommandPrefix());
  }

  public ConnectionLimits getMatchTcp() {
    return (ConnectionLimits) get(ConnectionLimits.getKeyName());
  }

  public ConnectionTimeoutPolicy getMatchSignature() {
    return (ConnectionTimeoutPolicy) get(ConnectionTimeoutPolicy.getTypeLabel());
  }

  public IpsFeature getMatchGeneric() {
    return (IpsFeature) get(IpsFeature.getDefaultKey());
  }

  public CscFeature getPolicyAction() {
    return (CscFeature) get(CscFeature.getDefaultKey());
  }

  public ClassMap getClassMap() {
    return classMap;
  }

  /**
   * The cast throws ClassCastException unless the parent is a PolicyMap.PolicyClasses.
   */
  public PolicyMap getMapRegistry() {
    return ((PolicyMap.PolicyClasses) getParent2()).getPolicyMap();
  }

  /**
   * Also renames every PolicyFeature already stored, e.g. description 'web' gives the name 'web',
   * then 0xB1, then 'class <class map name>'.
   */
  public void setDescription(String description) {
    this.description = description;
    setObjectName(description);
    Enumeration featureList = valueEnumerator();
    while (featureList.hasMoreElements()) {
      Object current = featureList.nextElement();
      if (current instanceof PolicyFeature)
        ((PolicyFeature) current).setName(description + (char)0xB1 + describe());
    }
  }

  public String describe() {
    return "class " + classMap.getName();
  }

  public String getObjectKey() {
    return classMap.getName();
  }

  /**
   * Lists 'class <name>' followed by one tab-indented line per stored feature, then the class
   * map's own text in double brackets.
   */
  public String toString() {
    String output = "";

    output += "\tclass " + classMap.getName() + "\n";
    Enumeration policyCollection = valueEnumerator();
    while (policyCollection.hasMoreElements()) {
      Object current = policyCollection.nextElement();
      output += "\t\t" + current + "\n";
    }

    return output + "   [[ " + classMap + " ]]\n";
  }

  /**
   * Compares the inherited part and then the class maps; the description is not part of equality.
   */
  public boolean equals(Object value) {
    if (value == null || !(value instanceof PolicyClassMap))
      return false;

    if (!super.equals(value))
      return false;

    PolicyClassMap other = (PolicyClassMap) value;

    if (!classMap.equals(other.classMap))
      return false;

    return true;
  }

  /**
   * After the inherited references are updated, the class map is swapped for the one the root
   * finds under the same name, so this object points at the current instance; a null class map is
   * left as it is.
   */
  public void updateReferences() {
    super.updateReferences();

    FirewallConfig root = getParentNode();

    if (classMap != null)
      classMap = root.getRouteByName(classMap.getName());
  }

  /**
   * The removal command names the class map, e.g. 'no class <name>'.
   */
  public void collectChanges(Vector allChanges) {
    addNewMessage(allChanges, "no class " + classMap.getName());
  }

  /**
   * Hands this object to the owning PolicyMap's applyStage2 only when the parent is a
   * PolicyClasses; with any other parent nothing happens.
   */
  public void registerInRegistry() {
    DataObject parent = getParent2();
    if (parent != null && parent instanceof PolicyMap.PolicyClasses) {
      PolicyMap map = ((PolicyMap.PolicyClasses) parent).getPolicyMap();
      map.applyStage2(this);
    }
  }

  /**
   * Type 16 matches this class map's name and is recorded under the policy map name; types 5, 2,
   * 4, 7 and 10 match the inspect map name of the http, ftp, gtp, mgcp and snmp inspections
   * respectively and are recorded as 'service policy <name>'.
   */
  public void findObjectUsage(int type, String object, Vector results) {
    super.findObjectUsage(type, object, results);

    if (type == 16 && classMap.getName().equals(object)) {
      ObjectUsage ref = new ObjectUsage();
      ref.setUsage(this, getMapRegistry().getPolicyMapName());
      results.add(ref);
    }
    else if (
      (type == 5
        && getProtocol("http") != null
        && getProtocol("http").getInspectMapName() != null
        && getProtocol("http").getInspectMapName().equals(object))
        || (type == 2
          && getProtocol("ftp") != null
          && getProtocol("ftp").getInspectMapName() != null
          && getProtocol("ftp").getInspectMapName().equals(object))
        || (type == 4
          && getProtocol("gtp") != null
          && getProtocol("gtp").getInspectMapName() != null
          && getProtocol("gtp").getInspectMapName().equals(object))
        || (type == 7
          && getProtocol("mgcp") != null
          && getProtocol("mgcp").getInspectMapName() != null
          && getProtocol("mgcp").getInspectMapName().equals(object))
        || (type == 10
          && getProtocol("snmp") != null
          && getProtocol("snmp").getInspectMapName() != null
          && getProtocol("snmp").getInspectMapName().equals(object))) {
      ObjectUsage ref = new ObjectUsage();
      ref.setUsage(this, "service policy " + getMapRegistry().getPolicyMapName());
      results.add(ref);
    }
  }

  /**
   * Asks the root for every use of the class map with type 16; only when it finds none does it
   * clear and detach the access list, if there is one, and then pass the class map to the route
   * table's updateRule.
   */
  public void removeIfUnused() {
    FirewallConfig router = getParentNode();
    
    Vector results = new Vector();
    router.findObjectUsage(16, classMap.getName(), results);
    
    if (results.size() ==0 ) {
      AccessControlList acl = classMap.getAccessControlList();
      if (acl != null) {
        acl.clear();
        classMap.setAccessList(null);
      }
      router.getRouteTable().updateRule(classMap);
    }
  }  
}
