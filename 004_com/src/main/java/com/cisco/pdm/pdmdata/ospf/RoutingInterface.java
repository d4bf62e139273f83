/*
 * Holds one interface's OSPF settings and turns a comparison with a previous snapshot into
 * interface-mode CLI lines. The constructor resolves the named interface in the current firewall
 * to build the 'interface ...' object name. Both this object and its InterfaceSettings use that
 * name as their mode. diffAgainst writes every non-default value when there is no previous state,
 * and otherwise compares field by field. It also delegates to the MD5 key list and to the options.
 * clone gives the copy its own key list and options. Static parse helpers range-check user input.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.RipConfig;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public final class RoutingInterface extends ValidatorBase {

  private String interfaceName = "";
  private String authKey = "";

  public static final int UNSET = -1;

  private int authType = AUTH_NONE;
  /**
   * UNSET (-1) means no 'ospf cost' line is written; parseCost returns 0 for blank text instead.
   */
  private int cost = UNSET;

  /**
   * These defaults are public, static and not final. Changing them alters the initial values of
   * objects built afterwards. For defaultPriority and defaultBroadcast, it also alters what
   * diffAgainst treats as the default.
   */
  public static boolean defaultMtuIgnore = false;
  /**
   * defaultBroadcast and defaultPassive are declared below, but they are static and set when the
   * class loads, so these fields read true and false here.
   */
  private boolean broadcastNetwork = defaultBroadcast;
  private boolean passive = defaultPassive;
  public static boolean defaultBroadcast = true;
  public static boolean defaultPassive = false;
  public static boolean defaultDatabaseFilter = false;
  public static int defaultPriority = 1;

  public static final int MIN_METRIC = 1;
  public static final int MAX_METRIC = 65535;

  public static final int MIN_INTERVAL = 1;
  public static final int MAX_INTERVAL = 65535;

  public static final int MIN_RETRANSMIT = 1;
  public static final int MAX_RETRANSMIT = 65535;

  public static final int MIN_AREA = 0;
  public static final int KEY_MAX_LENGTH = 8;

  public static final int MIN_PRIORITY = 0;
  public static final int MAX_PRIORITY = 255;
  public static final int MIN_DEAD = 1;
  public static final int MAX_DEAD = 65535;
  public static final int MIN_HELLO = 1;
  public static final int MAX_HELLO = 65535;
  /**
   * Error code that parseAuthKey returns for a key longer than KEY_MAX_LENGTH (8).
   */
  public static final int KEY_TOO_LONG = 1001;

  /**
   * Each instance takes the static default as it stands at construction; later changes to the
   * static do not reach existing objects.
   */
  private boolean databaseFilterOut = this.defaultDatabaseFilter;
  private boolean mtuIgnore = defaultMtuIgnore;
  private int priority = defaultPriority;

  private MessageDigestKeyList messageDigestKeys;

  public static final int AUTH_NONE = 0;
  public static final int AUTH_TEXT = 1;
  public static final int AUTH_MESSAGE_DIGEST = 2;
  public static final int AUTH_NULL = 3;
  /**
   * Created with a null parent; the constructor then sets its mode command to this interface's
   * object name.
   */
  private InterfaceSettings options = null;

  public RoutingInterface(String name) {
    interfaceName = name;
    messageDigestKeys = new MessageDigestKeyList(this, interfaceName);
    options = new InterfaceSettings(null);
    FirewallConfig firewall = FirewallConfig.getCurrentFirewall();
    // An unknown interface name leaves iface null and the next line throws NullPointerException,
    // so construction needs an existing interface.
    Interface iface = firewall.findInterfaceByNameliteral(interfaceName);
    String objectName = "interface " + iface.getObjectName();
    setObjectName(objectName);
    options.setModeCommand(objectName);
  }

  public InterfaceSettings getOptions() {
    return options;
  }

  public MessageDigestKeyList getMessageDigestKeys() {
    return(messageDigestKeys);
  }

  // Attributes Interface
  public int getAuthType() {
    return(authType);
  }

  public String getAuthKey() {
    return(authKey);
  }

  public int getCost() {
    return(cost);
  }

  public boolean isDatabaseFilterOut() {
    return(databaseFilterOut);
  }

  public boolean isMtuIgnore() {
    return(mtuIgnore);
  }

  /**
   * Looks the interface up again on each call and returns null once it no longer exists.
   */
  public IpAddress getIpAddress() {
    FirewallConfig firewall = FirewallConfig.getCurrentFirewall();
    Interface iface = firewall.findInterfaceByNameliteral(interfaceName);
    if (iface == null) {
      return(null);
    }
    return(iface.getEffectiveAddress());
  }

  public SubnetMask getNetmask() {
    FirewallConfig firewall = FirewallConfig.getCurrentFirewall();
    Interface iface = firewall.findInterfaceByNameliteral(interfaceName);
    if (iface == null)
      return(null);
    return(iface.getIpMask());
  }

  public String getInterfaceName() {
    return(interfaceName);
  }

  public int getPriority() {
    return priority;
  }

  public void setBroadcastNetwork(boolean value) {
    if (broadcastNetwork != value) {
      broadcastNetwork = value;
      propagateModified();
    }
  }

  public boolean isBroadcastNetwork() {
    return(broadcastNetwork);
  }

  public void setPassive(boolean value) {
    // Unlike the other setters, this stores the value without calling propagateModified.
    passive = value;
  }

  public boolean isPassive() {
    return(passive);
  }

  public void setAuthType(int value) {
    if (authType != value) {
      authType = value;
      propagateModified();
    }
  }

  public void setAuthKey(String value) {
    if (!authKey.equals(value)) {
      // The test compares the untrimmed value, while the stored value is trimmed. So setting ' k'
      // when 'k' is stored still calls propagateModified. A null value throws NullPointerException
      // on trim.
      authKey = value.trim();
      propagateModified();
    }
  }

  public void setCost(int value) {
    if (cost != value) {
      cost = value;
      propagateModified();
    }
  }

  public void setDatabaseFilterOut(boolean value) {
    if (databaseFilterOut != value) {
      databaseFilterOut = value;
      propagateModified();
    }
  }

  public void setMtuIgnore(boolean value) {
    if (mtuIgnore != value) {
      mtuIgnore = value;
      propagateModified();
    }
  }

  public void setPriority(int value) {
    if (priority != value) {
      priority = value;
      propagateModified();
    }
  }

  public String getRemoveCommand() {
    String output = "no routing interface " + interfaceName;
    return(output);
  }

  public String toString() {
    StringBuffer strBuffer = new StringBuffer();

    strBuffer.append("Routing interface: ");
    strBuffer.append(interfaceName);
    strBuffer.append(" IP addr: " + getIpAddress());
    strBuffer.append(" netmask: " + getNetmask() + "\n");
    strBuffer.append("\tospf authentication-key " + authKey + "\n");

    strBuffer.append("\tospf authentication ");
    switch (authType) {
    case AUTH_NONE:
      strBuffer.append("not set\n");
      break;
    case AUTH_TEXT:
      // AUTH_TEXT prints the bare 'ospf authentication' line with no suffix.
      strBuffer.append("\n");
      break;
    case AUTH_MESSAGE_DIGEST:
      strBuffer.append("message-digest\n");
      break;
    case AUTH_NULL:
      strBuffer.append("null\n");
      break;
    default:
      strBuffer.append("ERROR\n");
    }

    strBuffer.append("\tospf cost " + cost + "\n");

    strBuffer.append("\tospf database-filter all out: " + databaseFilterOut +
                     "\n");
    strBuffer.append("\tospf mtu-ignore: " + mtuIgnore + "\n");
    strBuffer.append("\tospf priority " + priority + "\n");
    return(strBuffer.toString());
  }

  public Object clone() {
    RoutingInterface b2 = (RoutingInterface)super.clone();

    // The copy gets its own key list whose parent is the copy, and its own options, rather than
    // sharing this object's.
    b2.messageDigestKeys = (MessageDigestKeyList)messageDigestKeys.clone();
    b2.messageDigestKeys.setParent2(b2);

    b2.options = (InterfaceSettings)options.clone();

    return(b2);
  }

  public static int parseCost(String value) {
    // A null value throws NullPointerException. Blank text returns 0 before any range check. Other
    // text is checked against the range 1..65535.
    value = value.trim();
    if (value.length() == 0)
      return 0;

    int result = checkIntegerRange(value, MIN_METRIC, MAX_METRIC);

    return (result);
  }

  public static int parseInterval(String value) {
    int result = 0;

    result = checkIntegerRange(value, MIN_INTERVAL, MAX_INTERVAL);
    return (result);
  }

  public static int parseRetransmit(String value) {
    int result = 0;

    result = checkIntegerRange(value, MIN_RETRANSMIT, MAX_RETRANSMIT);

    return (result);
  }

  public static int parseAuthKey(String value) {
    int result = 0;

    value = value.trim();
    // A nonzero result from checkRequired is returned as it is. Otherwise a trimmed key of 9
    // characters, such as 'abcdefghi', gives 1001, and one of 8 or fewer gives 0.
    result = checkRequired(value);
    if (result != 0) {
      return(result);
    }

    result = (value.length() > KEY_MAX_LENGTH) ? KEY_TOO_LONG : 0;

    return(result);
  }

  // Make sure the interface still exists
  public boolean interfaceExists() {
    FirewallConfig firewall = FirewallConfig.getCurrentFirewall();
    boolean exists = false;
    // Every cached object is cast to RipConfig, so an entry of any other type throws
    // ClassCastException. The match is by name.
    Enumeration enum1 = firewall.getObjectCache().valueEnumerator();
    while (enum1.hasMoreElements()) {
      RipConfig temp = (RipConfig)enum1.nextElement();
      if (interfaceName.equals(temp.getName())) {
        exists = true;
        break;
      }
    }
    return(exists);
  }

  public boolean equals(Object b1) {
    // The comparison covers the name, authentication, cost, database filter, MTU ignore, priority,
    // MD5 keys and options. broadcastNetwork and passive are not compared.
    if (!(b1 instanceof RoutingInterface))
      return false;
    RoutingInterface b2 = (RoutingInterface)b1;
    if (interfaceName.equals(b2.interfaceName) == false) {
      return(false);
    }
    if (authKey.equals(b2.authKey) == false) {
      return(false);
    }
    if (authType != b2.authType) {
      return(false);
    }
    if (cost != b2.cost) {
      return(false);
    }
    if (databaseFilterOut != b2.databaseFilterOut) {
      return(false);
    }
    if (mtuIgnore != b2.mtuIgnore) {
      return(false);
    }
    if (priority != b2.priority) {
      return(false);
    }

    // Message Digest keys
    if (!equalsNullSafe(messageDigestKeys, b2.messageDigestKeys)) {
      return(false);
    }

    // other
    if (!options.equals(b2.options))
      return false;

    return(true);
  }

  public String getObjectKey() {
    // The interface name is the collection key, so there can be only one settings object per
    // interface in a keyed collection.
    return(interfaceName);
  }

  // Intentionally emits nothing.
  public void collectChanges(Vector changes) {  }

  private String getAuthCommand() {
    String command = null;
    // Any unknown value goes to default together with AUTH_NONE and yields the 'no' form.
    switch (authType) {
    case AUTH_NONE:
    default:
      command = "no ospf authentication";
      break;
    case AUTH_TEXT:
      command = "ospf authentication";
      break;
    case AUTH_MESSAGE_DIGEST:
      command = "ospf authentication message-digest";
      break;
    case AUTH_NULL:
      command = "ospf authentication null";
      break;
    }
    return(command);
  }

  public void diffAgainst(ValidatorBase b1, Vector changes) {
    if (b1 != null && !(b1 instanceof RoutingInterface)) {
      throw new IllegalArgumentException();
    }

    // Without a previous state, output every attribute that is not
    // at its default.
    RoutingInterface b2 = (RoutingInterface)b1;
    if (b2 == null) {
      if (authKey.length() != 0) {
        addNewMessage(changes, "ospf authentication-key " + authKey);
      }
      if (authType != AUTH_NONE) {
        addNewMessage(changes, getAuthCommand());
      }
      if (cost != UNSET) {
        addNewMessage(changes, "ospf cost " + cost);
      }
      if (databaseFilterOut) {
        addNewMessage(changes, "ospf database-filter all out");
      }
      if (mtuIgnore) {
        addNewMessage(changes, "ospf mtu-ignore");
      }
      // This compares against the current static default rather than a fixed 1.
      if (priority != defaultPriority) {
        addNewMessage(changes, "ospf priority " + priority);
      }
      if (broadcastNetwork != defaultBroadcast) {
        // While broadcast stays true nothing is written; a false value writes the point-to-point
        // non-broadcast line.
        addNewMessage(changes, "ospf network point-to-point non-broadcast");
      }
      // The options are diffed against null here. The key list receives b1, which is null in this
      // branch.
      diffElement(options, null, changes);
      messageDigestKeys.diffAgainst(b1, changes);
    }
    else {
      // The previous key is passed first and the current key second; the helper fills {0} in the
      // pattern.
      compareStringsDefaultMsg(changes, b2.authKey, authKey,
                               "ospf authentication-key {0}");

      if (b2.authType != authType) {
        addNewMessage(changes, getAuthCommand());
      }

      // An unset cost (-1) is compared as an empty string rather than as '-1'. So a change from
      // UNSET to 10 compares '' with '10'.
      String val1 = "", val2 = "";
      if (b2.cost != UNSET) {
        val1 = String.valueOf(b2.cost);
      }
      if (cost != UNSET) {
        val2 = String.valueOf(cost);
      }
      compareStringsStrict(changes, val1, val2,
                           "ospf cost {0}", "no ospf cost");

      compareBooleans(changes, b2.databaseFilterOut, databaseFilterOut,
                      "ospf database-filter all out");
      compareBooleans(changes, b2.mtuIgnore, mtuIgnore,
                      "ospf mtu-ignore");
      compareBooleans(changes, broadcastNetwork, b2.broadcastNetwork,
                      "ospf network point-to-point non-broadcast");

      // Priority is compared as text, for example '1' against '5'.
      val1 = String.valueOf(b2.priority);
      val2 = String.valueOf(priority);
      compareStringsDefaultMsg(changes, val1, val2, "ospf priority  {0}");

      // In this branch the MD5 keys are diffed before the options, the reverse of the
      // no-previous-state branch.
      messageDigestKeys.diffAgainst(b2.messageDigestKeys, changes);
      diffElement(options, b2.options, changes);
    }
  }

  public static int parsePriority(String value) {
    int result = 0;
    // Accepts 0..255.
    result = checkIntegerRange(value, MIN_PRIORITY, MAX_PRIORITY);
    return (result);
  }

  public static int parseHelloInterval(String value) {
    int result = 0;

    // Accepts 1..65535, the same bounds as the dead interval.
    result = checkIntegerRange(value, MIN_HELLO, MAX_HELLO);

    return (result);
  }

  public static int parseDeadInterval(String value) {
    int result = 0;

    result = checkIntegerRange(value, MIN_DEAD, MAX_DEAD);

    return (result);
  }

}
