/*
 * Models the OSPF settings of one firewall interface: authentication type, key and key chain,
 * cost, priority, database filter, MTU ignore and broadcast mode. It also owns an MD5 key list and
 * a network child and turns all of this into interface-mode CLI lines. Setters call setModified
 * only when the value actually changes. With no previous state, generateDelta emits each
 * non-default setting and then delegates to both children. Otherwise it compares field by field
 * with the previous interface. Some validation limits depend on whether firewall feature 248 is
 * enabled.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.PasswordHasher;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Enumeration;
import java.util.Vector;

public final class OspfInterface extends AbstractDMObject
{
  private String interfaceName = "";
  private String authKey = "";
  private String authKeyChain = "";
  
  /**
   * -1 means no cost is configured: getCostText shows it as empty text and no cost line is emitted
   * on creation.
   */
  public static final int UNSET_COST = -1;
  
  private int authType = 0;
  /**
   * Copied from the static defaultCost when the object is built, so a later change to defaultCost
   * affects only objects built after it.
   */
  private int cost = defaultCost;
  public static boolean defaultMtuIgnore = false;
  public static boolean defaultBroadcast = true;
  public static boolean defaultPassive = false;
  public static boolean defaultDatabaseFilter = false;
  
  public static int defaultPriority = 1;
  public static int defaultCost = 10;
  
  private boolean broadcast = defaultBroadcast;
  private boolean passive = defaultPassive;
  
  public static final int MIN_COST = 1;
  public static final int MAX_COST = 65535;
  public static final int MIN_LINK_ID = 1;
  public static final int MIN_AREA_ID = 1;
  public static final int MIN_KEY_ID = 1;
  
  public static final int MIN_SEQUENCE_VALUE = 1;
  public static final int MIN_PRIORITY = 0;
  public static final int MAX_AUTH_KEY_LENGTH = 8;
  public static final int MIN_METRIC = 1;
  public static final int MAX_KEY_CHAIN_LENGTH = 63;
  public static final int NO_PRIORITY = 0;
  public static final int MAX_PRIORITY = 255;
  public static final int MIN_DEAD_INTERVAL = 3;
  public static final int MAX_DEAD_INTERVAL = 20;
  
  /**
   * The same code that validateKey, validateAuthKey and validateKeyChainName return for text that
   * is too long.
   */
  public static final int ERROR_CODE_TOO_LONG = 1001;
  
  /**
   * Reads firewall feature 248 on every call. Each getMax method below returns 8192 when it is on
   * and 65535 otherwise.
   */
  public static final boolean isLargeScaleSupported()
  {
    Firewall firewall = Firewall.getInstance();
    return firewall.isFeatureEnabled(248);
  }
  
  /**
   * For example, with the feature on validateMetric accepts 1 to 8192; with it off, 1 to 65535.
   */
  public static final int getMaxMetric() {
    if (isLargeScaleSupported())
      return 8192;
    return 65535;
  }
  
  public static final int getMaxLinkCount()
  {
    if (isLargeScaleSupported()) {
      return 8192;
    }
    return 65535;
  }
  
  public static final int getMaxAreaCount()
  {
    if (isLargeScaleSupported()) {
      return 8192;
    }
    return 65535;
  }
  
  public static final int getMaxNeighborCount()
  {
    if (isLargeScaleSupported()) {
      return 8192;
    }
    return 65535;
  }
  
  private boolean databaseFilterAllOut = defaultDatabaseFilter;
  private boolean mtuIgnore = defaultMtuIgnore;
  /**
   * defaultPriority is also the baseline that generateDelta compares against when the interface is
   * new.
   */
  private int priority = defaultPriority;
  
  /**
   * Owned child list; clone gives each copy its own list with the copy as owner.
   */
  private Md5KeyList md5Keys;
  public static final int AUTH_NOT_SET = 0;
  public static final int AUTH_SIMPLE = 1;
  public static final int AUTH_MESSAGE_DIGEST = 2;
  public static final int AUTH_NULL = 3;
  public static final int AUTH_KEY_CHAIN = 4;
  private Network network = null;
  
  /**
   * The name must resolve through getInterfaceByKey or findPort because the result is used
   * directly. The network child receives the same mode command, so its lines go under this
   * interface.
   */
  public OspfInterface(String interfaceName) {
    this.interfaceName = interfaceName;
    md5Keys = new Md5KeyList(this, interfaceName);
    network = new Network(this);
    
    Firewall firewall = Firewall.getInstance();
    FirewallInterface firewallInterface = firewall.getInterfaceByKey(interfaceName);
    // Falls back to a port lookup when no interface matches the key.
    if (firewallInterface == null) {
      firewallInterface = firewall.findPort(interfaceName);
    }
    String displayName = firewallInterface.getDisplayNameRaw();
    String modeCommand = "interface " + displayName;
    
    setModeCommand(modeCommand);
    
    network.setParentModeCommand(modeCommand);
  }
  
  public Network getNetwork() { return network; }
  
  public Md5KeyList getMd5Keys()
  {
    return md5Keys;
  }
  
  public int getAuthType() {
    return authType;
  }
  
  public String getAuthKey() {
    return authKey;
  }
  
  public String getAuthKeyChain() {
    return authKeyChain;
  }
  
  public String getCostText() {
    // For example, a cost of 25 gives "25" and -1 gives "".
    return cost == -1 ? "" : Integer.toString(cost);
  }
  
  public boolean isDatabaseFilterAllOut() {
    return databaseFilterAllOut;
  }
  
  public boolean isMtuIgnore() {
    return mtuIgnore;
  }
  
  /**
   * Returns null when the firewall has no interface under this key; otherwise returns that
   * interface's effective address.
   */
  public IpAddress getIpAddress() {
    Firewall firewall = Firewall.getInstance();
    FirewallInterface firewallInterface = firewall.getInterfaceByKey(interfaceName);
    if (firewallInterface == null)
      return null;
    return firewallInterface.getEffectiveAddress();
  }
  
  public SubnetMask getNetmask()
  {
    Firewall firewall = Firewall.getInstance();
    FirewallInterface firewallInterface = firewall.getInterfaceByKey(interfaceName);
    if (firewallInterface == null) {
      return null;
    }
    return firewallInterface.getIpMaskOrDefault();
  }
  
  public String getInterfaceName() {
    return interfaceName;
  }
  
  public int getPriority() {
    return priority;
  }
  
  public void setBroadcast(boolean value)
  {
    if (broadcast != value) {
      broadcast = value;
      setModified();
    }
  }
  
  public boolean isBroadcast() {
    return broadcast;
  }
  
  public void setPassive(boolean value) {
    passive = value;
  }
  
  public boolean isPassive() {
    return passive;
  }
  
  public void setAuthType(int value) {
    if (authType != value) {
      authType = value;
      setModified();
    }
  }
  
  /**
   * The new value must be non-null and is stored trimmed; setAuthKey below follows the same rule.
   */
  public void setAuthKeyChain(String value) {
    if (!authKeyChain.equals(value)) {
      authKeyChain = value.trim();
      setModified();
    }
  }
  
  public void setAuthKey(String value) {
    if (!authKey.equals(value)) {
      authKey = value.trim();
      setModified();
    }
  }
  
  public void setCost(int value) {
    if (cost != value) {
      cost = value;
      setModified();
    }
  }
  
  public void setDatabaseFilterAllOut(boolean value) {
    if (databaseFilterAllOut != value) {
      databaseFilterAllOut = value;
      setModified();
    }
  }
  
  public void setMtuIgnore(boolean value) {
    if (mtuIgnore != value) {
      mtuIgnore = value;
      setModified();
    }
  }
  
  public void setPriority(int value) {
    if (priority != value) {
      priority = value;
      setModified();
    }
  }
  
  public String getDeleteCommand() {
    return "no routing interface " + interfaceName;
  }
  
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Routing interface: ");
    buffer.append(interfaceName);
    buffer.append(" IP addr: " + getIpAddress());
    buffer.append(" netmask: " + getNetmask() + "\n");
    buffer.append("\tospf authentication-key " + authKey + "\n");
    buffer.append("\tospf authentication-key-name " + authKeyChain + "\n");
    buffer.append("\tospf authentication ");
    // Types 1 and 4 add nothing after "ospf authentication", 0 prints "not set", and any value
    // outside 0 to 4 prints "ERROR".
    switch (authType) {
    case 1: 
      buffer.append("\n");
      break;
    case 2: 
      buffer.append("message-digest\n");
      break;
    case 3: 
      buffer.append("null\n");
      break;
    case 4: 
      buffer.append("\n");
      break;
    case 0: 
      buffer.append("not set\n");
      break;
    default: 
      buffer.append("ERROR\n");
    }
    buffer.append("\tospf cost " + cost + "\n");
    buffer.append("\tospf database-filter all out: " + databaseFilterAllOut + "\n");
    buffer.append("\tospf mtu-ignore: " + mtuIgnore + "\n");
    buffer.append("\tospf priority " + priority + "\n");
    return buffer.toString();
  }
  
  @Override
  public Object clone() { OspfInterface copy = (OspfInterface)super.clone();
    copy.md5Keys = ((Md5KeyList)md5Keys.clone());
    copy.md5Keys.setOwner(copy);
    
    copy.network = ((Network)network.clone());
    copy.network.setOwner(copy);
    return copy;
  }
  
  public static int validateCost(String value)
  {
    // Blank text is accepted as an unset cost. Other text must be in 1 to 65535 whether or not the
    // feature is on.
    value = value.trim();
    if (value.length() == 0)
      return 0;
    return validateMinMaxValue(value, 1, 65535);
  }
  
  public static int validateMetric(String value) {
    return validateMinMaxValue(value, 1, getMaxMetric());
  }
  
  public static int validateLinkCount(String value) {
    return validateMinMaxValue(value, 1, getMaxLinkCount());
  }
  
  public static int validateDeadInterval(String value) {
    // Null or empty text is checked as "-1" against the range 3 to 20.
    if ((value == null) || (value.equals("")))
      value = "-1";
    return validateMinMaxValue(value, 3, 20);
  }
  
  public static int validateAuthKey(String value)
  {
    value = value.trim();
    int i = validateNotEmpty(value);
    if (i != 0) return i;
    // For example, an 8-character key gives 0 and a 9-character key gives 1001.
    return value.length() <= 8 ? 0 : 1001;
  }
  
  public static int validateKeyChainName(String value) {
    value = value.trim();
    int i = validateNotEmpty(value);
    if (i != 0) return i;
    return value.length() <= 63 ? 0 : 1001;
  }
  
  /**
   * Scans the firewall's getExEntries values for an entry whose interface key equals this
   * interface's name and stops at the first match.
   */
  public boolean isInterfaceDefined() {
    boolean defined = false;
    
    Firewall firewall = Firewall.getInstance();
    Enumeration enumeration = firewall.getExEntries().valueEnumeration();
    while (enumeration.hasMoreElements()) {
      PasswordHasher entry = (PasswordHasher)enumeration.nextElement();
      if (interfaceName.equals(entry.getInterfaceKey())) {
        defined = true;
        break;
      }
    }
    return defined;
  }
  
  @Override
  public boolean equals(Object object) {
    if (!(object instanceof OspfInterface))
      return false;
    OspfInterface other = (OspfInterface)object;
    if (!interfaceName.equals(other.interfaceName))
      return false;
    if (!authKey.equals(other.authKey))
      return false;
    if (!authKeyChain.equals(other.authKeyChain))
      return false;
    if (authType != other.authType)
      return false;
    if (cost != other.cost)
      return false;
    if (databaseFilterAllOut != other.databaseFilterAllOut)
      return false;
    if (mtuIgnore != other.mtuIgnore)
      return false;
    if (priority != other.priority)
      return false;
    if (broadcast != other.broadcast)
      return false;
    // The MD5 key lists are compared with a null-tolerant check, while network must be non-null.
    if (!equalsNullable(md5Keys, other.md5Keys))
      return false;
    if (!network.equals(other.network))
      return false;
    return true;
  }
  
  @Override
  public String getObjectKey()
  {
    return interfaceName;
  }
  
  public static int validatePriority(String value) {
    return validateMinMaxValue(value, 0, 255);
  }
  
  public static int validateAreaCount(String value)
  {
    return validateMinMaxValue(value, 1, getMaxAreaCount());
  }
  
  public static int validateNeighborCount(String value) {
    return validateMinMaxValue(value, 1, getMaxNeighborCount());
  }
  
  @Override
  public void generateDelete(Vector commands) {
    network.generateDelete(commands);
  }
  
  /**
   * For example, type 4 with key chain "kc" gives "ospf authentication key-chain kc". Type 0 and
   * any unknown value give "no ospf authentication".
   */
  private String getAuthCommand() {
    String command = null;
    switch (authType) {
    case 1: 
      command = "ospf authentication";
      break;
    case 2: 
      command = "ospf authentication message-digest";
      break;
    case 3: 
      command = "ospf authentication null";
      break;
    case 4: 
      command = "ospf authentication key-chain " + authKeyChain;
      break;
    case 0: 
    default: 
      command = "no ospf authentication";
    }
    
    return command;
  }
  
  @Override
  public void generateDelta(AbstractDMObject previous, Vector commands)
  {
    if ((previous != null) && (!(previous instanceof OspfInterface)))
      throw new IllegalArgumentException();
    OspfInterface oldInterface = (OspfInterface)previous;
    // With no previous interface, lines are emitted in a fixed order: key, authentication, cost,
    // database filter, MTU ignore, priority and broadcast, then network and MD5 keys.
    String command; if (oldInterface == null) {
      if (authKey.length() != 0) {
        // The key is passed through AsdmDeviceUtils.formatKey in both the creation and the update
        // lines.
        addLine(commands, "ospf authentication-key " + AsdmDeviceUtils.formatKey(authKey));
      }
      
      // AUTH_NOT_SET adds no authentication line when the interface is new.
      if (authType != 0) {
        addLine(commands, getAuthCommand());
      }
      if (cost != -1) {
        command = "ospf cost " + cost;
        addLine(commands, command);
      }
      if (databaseFilterAllOut) {
        addLine(commands, "ospf database-filter all out");
      }
      if (mtuIgnore) {
        addLine(commands, "ospf mtu-ignore");
      }
      if (priority != defaultPriority) {
        command = "ospf priority " + priority;
        addLine(commands, command);
      }
      // Broadcast is true by default, so this line is emitted only when broadcast has been set to
      // false.
      if (broadcast != defaultBroadcast) {
        command = "ospf network point-to-point non-broadcast";
        addLine(commands, command);
      }
      // previous is null on this path, so both children treat all of their content as new.
      network.generateDelta(previous, commands);
      md5Keys.generateDelta(previous, commands);
    } else {
      if (!authKey.equals(oldInterface.authKey)) {
        // Clearing the key builds the "no" line from the old key's value.
        if (authKey.equals(""))
          addLineDelta(commands, "no ospf authentication-key " + AsdmDeviceUtils.formatKey(oldInterface.authKey));
        else {
          addLineDelta(commands, "ospf authentication-key " + AsdmDeviceUtils.formatKey(authKey));
        }
      }
      
      // A key-chain change alone also re-emits the authentication line, because type 4 includes
      // the chain name.
      if ((oldInterface.authType != authType) || (!oldInterface.authKeyChain.equals(authKeyChain))) {
        String authCommand = getAuthCommand();
        addLine(commands, authCommand);
      }
      
      // -1 becomes empty text, so an old cost of 10 and a new unset cost pass "10" and "" to
      // addStringDeltaSimple.
      String oldCost = oldInterface.cost == -1 ? "" : String.valueOf(oldInterface.cost);
      String newCost = cost == -1 ? "" : String.valueOf(cost);
      addStringDeltaSimple(commands, oldCost, newCost, "ospf cost {0}", "no ospf cost");
      
      addFlagDeltaSimple(commands, oldInterface.databaseFilterAllOut, databaseFilterAllOut, "ospf database-filter all out");
      
      addFlagDeltaSimple(commands, oldInterface.mtuIgnore, mtuIgnore, "ospf mtu-ignore");
      
      addFlagDeltaSimple(commands, broadcast, oldInterface.broadcast, "ospf network point-to-point non-broadcast");
      
      String oldPriority = String.valueOf(oldInterface.priority);
      String newPriority = String.valueOf(priority);
      addValueDeltaSimple(commands, oldPriority, newPriority, "ospf priority  {0}");
      
      // On update the MD5 keys are diffed before the network, which is the reverse of the creation
      // order.
      md5Keys.generateDelta(oldInterface.md5Keys, commands);
      network.generateDelta(oldInterface.network, commands);
    }
  }
}
