/*
 * Keeps the set of AAA server groups for one configuration node and offers static validators and
 * protocol defaults for them. The constructor builds a private ServerList, seeds it with the LOCAL
 * group and keeps the list's index in this container. Every server accessor then fetches the list
 * back through that index. New groups enter through ServerList.add, which refuses elements that
 * are not groups, duplicate group names and growth past getDefaultMaxConnections. A new group's
 * session and depletion modes come from its protocol name through getSessionMode and
 * getDepletionMode. Its connection and pool limits depend on whether the parent node reports
 * extended limits.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public final class AuthManager extends ElementContainer {
  public static final int RADIUS_ACCT_PORT = 1646;

  public static final int RADIUS_AUTH_PORT = 1645;

  public static final int TACACS_PORT = 49;

  public static final int NT_PORT = 139;

  public static final int SDI_PORT = 5500;

  public static final int KERBEROS_PORT = 88;

  public static final int LDAP_PORT = 389;

  public static final int LDAPS_PORT = 636;

  public static final String SESSION_SINGLE = "single";

  public static final String SESSION_DEPLETION = "depletion";

  public static final String SDI_VERSION_5_NAME = "sdi-5";

  public static final int DEFAULT_TIMEOUT = 10;

  public static final int DEFAULT_RETRIES = 10;

  public static final int MIN_RETRIES = 1;

  public static final int DEFAULT_MAX_ATTEMPTS = 10;

  public static final int MAX_TIMEOUT = 16;

  public static final int MAX_RETRIES = 5;

  public static final int MAX_ATTEMPTS = 16;

  public static final int MIN_PASSWORD_LENGTH = 4;

  /**
   * Position of the ServerList inside this container, as returned by add in the constructor; every
   * server accessor casts the element at this index back to ServerList.
   */
  private int serverListIndex;

  public AuthManager() {
    this(null);
  }

  public AuthManager(ValidatorBase parentBase) {
    super(parentBase);

    // the LOCAL group always exists
    ServerList serverList = new ServerList(this, this);
    // LOCAL is passed as both the name and the protocol, so getSessionMode gives "" (it is not
    // radius or tacacs+) and getDepletionMode gives "" (it equals LOCAL ignoring case); this group
    // counts toward the size limit in ServerList.add.
    serverList.newServer(LOCAL_NAME, LOCAL_NAME, 0);
    serverListIndex = add(serverList);
  }

  /**
   * A fixed 10 whatever the platform; ServerList.add checks size against getDefaultMaxConnections,
   * not this value.
   */
  public static int maxServers() {
    return (10);
  }

  public int getServerCount() {
    return (((ServerList) get(serverListIndex)).size());
  }

  /**
   * The array is sized from the list and filled in enumerator order, so the LOCAL group is
   * included.
   */
  public AaaServerGroup[] getServers() {
    ServerList list = (ServerList) get(serverListIndex);
    AaaServerGroup[] ret = new AaaServerGroup[list.size()];
    int i = 0;
    for (Enumeration en = list.valueEnumerator(); en.hasMoreElements();) {
      ret[i] = (AaaServerGroup) en.nextElement();
      i++;
    }
    return (ret);
  }

  public HashCollection getServerList() {
    return (HashCollection) get(serverListIndex);
  }

  public Enumeration enumerateServers() {
    return (((ServerList) get(serverListIndex)).valueEnumerator());
  }

  /**
   * Collects only the groups whose isEmpty() returns false; the result is a HashSet, so the list
   * order is not kept.
   */
  public Set getEnabledServers() {
    Set servers = new HashSet();
    ServerList list = (ServerList) get(serverListIndex);
    for (Enumeration en = list.valueEnumerator(); en.hasMoreElements();) {
      AaaServerGroup server = (AaaServerGroup) en.nextElement();
      if (!server.isEmpty()) {
        servers.add(server);
      }
    }
    return (servers);
  }

  /**
   * Looks the group up by name in the ServerList; ServerList.add reads a null result for a name as
   * meaning no such group.
   */
  public AaaServerGroup findServer(String serverName) {
    ServerList list = (ServerList) get(serverListIndex);
    return ((AaaServerGroup) list.get(serverName));
  }

  /**
   * Builds a group without attaching it to the ServerList, so no name or size check runs until it
   * is passed to addServerInstance; its last argument is getDefaultMaxConnections, whereas
   * addServer passes getDefaultPoolSize.
   */
  public AaaServerGroup createServer(String serverName, String protocol) {
    return (new AaaServerGroup(serverName, protocol, getDefaultMaxConnections()));
  }

  /**
   * Modes are derived from the protocol: addServer("g1", "radius") on a node without extended
   * limits gives session "single", depletion "depletion" and 4. Throws as ServerList.add does when
   * the name is a duplicate or the list is full.
   */
  public AaaServerGroup addServer(String serverName, String protocol) {
    return (((ServerList) get(serverListIndex)).newServer(serverName, protocol,
        getDefaultPoolSize()));
  }

  /**
   * Same as addServer, but the session and failover modes come from the caller instead of from the
   * protocol.
   */
  public AaaServerGroup addServerWithType(String serverName, String protocol, String serverMode,
      String failoverMode) {
    return (((ServerList) get(serverListIndex)).createServerEntry(serverName, protocol, serverMode,
        failoverMode, getDefaultPoolSize()));
  }

  public AaaServerGroup addServerInstance(AaaServerGroup group) {
    return (((ServerList) get(serverListIndex)).addExisting(group));
  }

  /**
   * Also caps the number of groups in ServerList.add, LOCAL included: 16 with extended limits,
   * else 5.
   */
  public int getDefaultMaxConnections() {
    if (getParentNode().supportsExtendedLimits()) {
      return (16);
    } else {
      return (5);
    }
  }

  /**
   * Passed to each group that addServer or addServerWithType creates: 16 with extended limits,
   * else 4.
   */
  public int getDefaultPoolSize() {
    if (getParentNode().supportsExtendedLimits()) {
      return (16);
    } else {
      return (4);
    }
  }

  public void removeServer(String serverName) {
    ((ServerList) get(serverListIndex)).remove2(serverName);
  }

  /**
   * Case-sensitive exact match against seven protocol names, so LOCAL and "RADIUS" are not known;
   * a null protocol throws NullPointerException.
   */
  public static final boolean isKnownProtocol(String protocol) {
    if (protocol.equals(RADIUS_NAME) || protocol.equals(TACACS_PLUS_NAME)
        || protocol.equals(SDI_NAME) || protocol.equals(NT_NAME) || protocol.equals(KERBEROS_NAME)
        || protocol.equals(LDAP_NAME) || protocol.equals(HTTP_FORM_NAME)) {
      return (true);
    }
    return (false);
  }

  /**
   * Name-keyed collection of the groups; it keeps the owning AuthManager only to read the platform
   * size limit in add.
   */
  static private class ServerList extends HashCollection {
    private final AuthManager authManager;

    ServerList(AuthManager newAuthManager, ValidatorBase parent) {
      super(parent);
      authManager = newAuthManager;
    }

    /**
     * The modes come from the protocol; type2 is passed to the group unchanged.
     */
    AaaServerGroup newServer(String serverName, String protocol, int type2) {
      AaaServerGroup group = new AaaServerGroup(this, serverName, protocol, getSessionMode(
          protocol), getDepletionMode(protocol), type2);
      add(group);
      return (group);
    }

    AaaServerGroup createServerEntry(String serverName, String protocol, String serverMode,
        String failoverMode, int type2) {
      AaaServerGroup group = new AaaServerGroup(this, serverName, protocol, serverMode,
          failoverMode, type2);
      add(group);
      return (group);
    }

    AaaServerGroup addExisting(AaaServerGroup group) {
      add(group);
      return (group);
    }

    // rejects duplicate names and adding beyond the platform limit
    public ModelElement add(ModelElement base) {
      if (!(base instanceof AaaServerGroup)) {
        throw new IllegalArgumentException();
      }
      AaaServerGroup group = (AaaServerGroup) base;
      // Groups are keyed by getServerGroup(), so a second group with the same name throws
      // IllegalArgumentException.
      if (get(group.getServerGroup()) != null) {
        throw new IllegalArgumentException();
      }
      // With a limit of 5, the LOCAL group plus four more fill the list and the sixth add throws
      // IllegalAccessError, which is an Error, so handlers for Exception do not catch it.
      if (size() == authManager.getDefaultMaxConnections()) {
        throw new IllegalAccessError("Overflow");
      }
      return super.add(group);
    }
  }

  public static final String TACACS_PLUS_NAME = "tacacs+";

  public static final String HTTP_FORM_NAME = "http-form";

  public static final String KERBEROS_NAME = "kerberos";

  public static final String RADIUS_NAME = "radius";

  public static final String LOCAL_NAME = "LOCAL";

  public static final String LDAP_NAME = "ldap";

  public static final String SDI_NAME = "sdi";

  public static final String NT_NAME = "nt";

  public static final String TACACS_PLUS_LABEL = "TACACS+";

  public static final String RADIUS_LABEL = "RADIUS";

  public static final String LOCAL_LABEL = "LOCAL";

  public static final int MIN_TIMEOUT = 1;

  public static final int MIN_ATTEMPTS = 1;

  public static final int DEFAULT_SESSION_TIMEOUT = 300;

  public static final int MIN_PORT = 1;

  public static final int MAX_PORT = 65535;

  public static final int MIN_SERVER_COUNT = 1;

  public static final int ERROR_TOO_LONG = 2;

  public static final int ERROR_INVALID_CHARS = 3;

  public static final int ERROR_CODE_4 = 4;

  public static final int ERROR_CODE_5 = 5;

  public static final int ERROR_CODE_6 = 6;

  public static final int ERROR_CODE_3_ALT = 3;

  public static final int MIN_ENTRY_COUNT = 1;

  public static final int DEFAULT_MAX_CONNECTIONS = 5;

  public static final int DEFAULT_POOL_SIZE = 10;

  public static final int NO_ERROR = 0;

  public static final int MINUTES_PER_DAY = 1440;

  public static final int MIN_MINUTES = MIN_TIMEOUT;

  public static final int MAX_LOGIN_ATTEMPTS = 16;

  public static final int MAX_LOGIN_ATTEMPTS_ALT = 15;

  /**
   * Returns 1 for null or empty, ERROR_TOO_LONG over 16 characters, 6 when the name contains a
   * space, else 0. The checks run in that order, so a 20-character name with a space returns 2,
   * and exactly 16 characters passes.
   */
  public static final int validateName(String name) {
    if (name == null || name.length() == 0) {
      return (1);
    }
    if (name.length() > 16) {
      return (ERROR_TOO_LONG);
    }
    if (name.indexOf(" ") >= 0) {
      return (6);
    }
    return (0);
  }

  /**
   * Case-sensitive, so "local" gives false, unlike getDepletionMode, which ignores case.
   */
  public static final boolean isLocalName(String groupName) {
    if (groupName == null) {
      return (false);
    }
    if (groupName.equals(LOCAL_NAME)) {
      return (true);
    }
    return (false);
  }

  /**
   * Null or empty is accepted with 0, over 128 characters gives ERROR_TOO_LONG, and a space or '?'
   * gives ERROR_INVALID_CHARS.
   */
  public static final int validateAccountName(String accountName) {
    if (accountName == null || accountName.length() == 0) {
      return (0);
    }
    if (accountName.length() > 128) {
      return (ERROR_TOO_LONG);
    }
    if (accountName.indexOf(' ') != -1 || accountName.indexOf('?') != -1) {
      return (ERROR_INVALID_CHARS);
    }
    return (0);
  }

  /**
   * Range MIN_TIMEOUT 1 to MAX_TIMEOUT 16; the inherited checkIntegerRange decides and its code is
   * returned unchanged.
   */
  public static int validateTimeout(String value) {
    return (checkIntegerRange(value, MIN_TIMEOUT, MAX_TIMEOUT));
  }

  /**
   * Range MIN_RETRIES 1 to MAX_RETRIES 5, checked the same way.
   */
  public static int validateRetries(String value) {
    return (checkIntegerRange(value, MIN_RETRIES, MAX_RETRIES));
  }

  /**
   * Range 0 to MINUTES_PER_DAY, the 1440 minutes in a day.
   */
  public static int validateMinutes(String value) {
    return (checkIntegerRange(value, 0, MINUTES_PER_DAY));
  }

  /**
   * Gives "single" for radius or tacacs+ in any letter case, else an empty string.
   */
  public static String getSessionMode(String protocol) {
    if (isSingleSessionProtocol(protocol)) {
      return (SESSION_SINGLE);
    }
    return ("");
  }

  /**
   * Every protocol except LOCAL (in any case) gets "depletion"; a null protocol throws
   * NullPointerException.
   */
  public static String getDepletionMode(String protocol) {
    if (!protocol.equalsIgnoreCase(LOCAL_NAME)) {
      return (SESSION_DEPLETION);
    }
    return ("");
  }

  public static boolean isSingleSessionProtocol(String protocol) {
    if (protocol.equalsIgnoreCase(RADIUS_NAME) || protocol.equalsIgnoreCase(TACACS_PLUS_NAME)) {
      return (true);
    }
    return (false);
  }

  /**
   * Exact, case-sensitive match, so the empty mode given to LOCAL yields false.
   */
  public static boolean isDepletion(String depletionMode) {
    return (depletionMode.equals(SESSION_DEPLETION));
  }

  /**
   * Case-sensitive: radius maps to the authentication port 1645, not the accounting port 1646, and
   * http-form, LOCAL or any unknown name gives 0.
   */
  public static int getDefaultPort(String protocol) {
    if (protocol.equals(RADIUS_NAME)) {
      return (RADIUS_AUTH_PORT);
    } else if (protocol.equals(NT_NAME)) {
      return (NT_PORT);
    } else if (protocol.equals(SDI_NAME)) {
      return (SDI_PORT);
    } else if (protocol.equals(KERBEROS_NAME)) {
      return (KERBEROS_PORT);
    } else if (protocol.equals(LDAP_NAME)) {
      return (LDAP_PORT);
    } else if (protocol.equals(TACACS_PLUS_NAME)) {
      return (TACACS_PORT);
    }
    return (0);
  }
}
