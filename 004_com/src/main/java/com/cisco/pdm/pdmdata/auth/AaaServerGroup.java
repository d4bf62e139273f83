package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/** AaaServerGroup represents group of AAA servers: name and type, server
 *  reactivation and depletion type, etc. Contains AaaServerHost objects.
 */
public final class AaaServerGroup
  extends DiffableContainer
{

//--------------------------------------------------------------------
// private fields
//
  private String  serverGroup = null;
  private String  protocol = "";
  private String  reactivationMode = "depletion";
  //accounting mode is "single" by default
  private String  accountingMode = "single";
  /**
   * These defaults are what a group built for a null reference in diffAgainst holds. Changing any
   * of them changes which settings a new group emits.
   */
  private int     maxServers = 0;
  private int     maxFailedAttempts = 3;
  private int     deadtime = 10;
  private int     localMaxFail = 0;

//--------------------------------------------------------------------
// ctor
// 
  
  /**
   * Constructs server group with a specified name, protocol type and max.
   * server number.
   * @param serverGroup name of the group.
   * @param protocol type of the protocol used by the server group.
   * @param maxServers max. number oh the servers.
   * @throws java.lang.IllegalArgumentException if serverGroup name is invalid
   * or protocol type is not known.
   */
  public AaaServerGroup(String serverGroup, String protocol, int maxServers)
  {
    // this() must come first, so the session and depletion modes are looked up before the protocol
    // is checked. An unknown protocol still ends in IllegalArgumentException.
    this(null, serverGroup, protocol, 
         AuthManager.getSessionMode(protocol),
         AuthManager.getDepletionMode(protocol),
         maxServers);
    if (!AuthManager.isKnownProtocol(protocol)) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Constructs server group with a specified name, protocol type and max.
   * server number.
   * @param parent parent validator object
   * @param serverGroup name of the group.
   * @param maxServers max. number oh the servers.
   * @param protocol type of the protocol used by the server group.
   * @param accountingMode value of accounting-mode
   * @param reactivationMode value of reactivation-mode
   * @throws java.lang.IllegalArgumentException if serverGroup name is invalid.
   */
  public AaaServerGroup(ValidatorBase parent,
                        String serverGroup,
                        String protocol,
                        String accountingMode,
                        String reactivationMode,
                        int maxServers)
  {
    super(parent);
    
    // The name is validated before any field is set, so a rejected name leaves no partly built
    // group.
    if (AuthManager.validateName(serverGroup) != 0) {
      throw new IllegalArgumentException();
    }

    this.serverGroup = serverGroup;
    this.protocol = protocol;
    this.maxServers = maxServers;
    this.accountingMode = accountingMode;
    this.reactivationMode = reactivationMode;
    setMatchByKey(true);
  }

//--------------------------------------------------------------------
// public methods

  /**
   * Compares the current AaaServerGroup with specified object.
   * @param obj object to compare.
   * @return true if both objects are equal.
   */
  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!super.equals(obj)) return false;
    if (!(obj instanceof AaaServerGroup)) {
      return false;
    }
    AaaServerGroup that = (AaaServerGroup)obj;
    if (!equalsNullSafe(that.serverGroup, serverGroup)) return false;
    if (!that.protocol.equals(protocol)) return false;
    if (!that.accountingMode.equals(accountingMode)) return false;
    if (!that.reactivationMode.equals(reactivationMode)) return false;
    if (that.maxServers != maxServers) return false;
    if (that.maxFailedAttempts != maxFailedAttempts) return false;
    if (that.localMaxFail != localMaxFail) return false;
    if (AuthManager.isDepletion(reactivationMode)) {
      //deadtime is meaningful only if reactivation mode is depletion
      if (that.deadtime != deadtime) return false;
    } 
    return true;
  }

  /**
   * Method used to distinguish different objects of the same type.
   * In this case it returns server group name.
   * @return the server group name.
   */
  public String getObjectKey()
  {
    return serverGroup;
  }

  /**
   * Collects changes for command "no aaa-server server-group-name".
   * @param debugList debug messages are added in this array.
   */
  public void collectChanges(Vector debugList)
  {
    // The removal line names the protocol as well, e.g. "no aaa-server G1 protocol radius".
    addNewMessage(debugList, "no aaa-server " + serverGroup + " protocol " + protocol);
  }

  /**
   * Analyzes all differencies between server groups.
   * @param obj reference object to compare to.
   * @param debugList differences description is added into debugList.
   */
  public void diffAgainst(ValidatorBase obj, Vector debugList)
    {
      if (obj != null && !(obj instanceof AaaServerGroup)) {
        throw new IllegalArgumentException();
      }

    // With no reference, a default group of the same name, protocol and size stands in. Only
    // settings that differ from the defaults then produce lines.
    AaaServerGroup that = (AaaServerGroup)obj;
    if (that == null) {
      that = new AaaServerGroup(serverGroup, protocol, maxServers);
    }


    // The header becomes the object name so the group-mode lines below come out under "aaa-server
    // <name> protocol <protocol>".
    setObjectName("aaa-server " +
      serverGroup + " protocol " + protocol);

    int saveDebugListSize = debugList.size();

      compareStringsDefaultMsg(debugList, that.accountingMode,
        accountingMode, "accounting-mode {0}");

      // In depletion mode the deadtime goes on the same line as the mode. Example: depletion with
      // deadtime 5 against the default 10 differs in the second value only.
      if (AuthManager.isDepletion(reactivationMode)) {
        compareStringArraysDefaultMsg(debugList,
                                      new String[]{that.reactivationMode,
                                                   "" + that.deadtime},
                                      new String[]{reactivationMode,
                                                   "" + deadtime},
                                      "reactivation-mode {0} deadtime {1}");
      } else {
        compareStringsDefaultMsg(debugList, that.reactivationMode,
                                 reactivationMode, "reactivation-mode {0}");
      }

      compareStringsDefaultMsg(debugList, "" + that.maxFailedAttempts,
                               "" + maxFailedAttempts,
                               "max-failed-attempts {0}");

      // The header is kept before the object name is cleared. A new group whose group-mode
      // settings are all default still gets its header line.
      String oldPrefix = getObjectName();
      setObjectName("");
      if (saveDebugListSize == debugList.size() && obj == null) {
        addNewMessage(debugList, oldPrefix);
      }

      // The local max-fail lines come after the header check, so they never count toward it. A
      // zero here with a nonzero reference emits a "no" form carrying the old value; otherwise the
      // two values are compared normally.
      if( (localMaxFail == 0) && (that.localMaxFail != 0) ) {

          addMessage(debugList, "no aaa Local authentication attempts max-fail "
              + that.localMaxFail);
      } else {

          compareStringsDefaultMsg(debugList, "" + that.localMaxFail,
                               "" + localMaxFail,
                               "aaa Local authentication attempts max-fail {0}");
      }

    // Host diffs run last and receive the original reference, which may be null, so they follow
    // the group lines.
    super.diffAgainst(obj, debugList);
  }

  /**
   * Returns server group name.
   * @return server group name.
   */
  public String getServerGroup()
  {
    return serverGroup;
  }

  /**
   * Returns maximal number of servers in a group.
   * @return max. allowed number of servers.
   */
  public int getMaxServers() 
  {
    return maxServers;
  }

  /**
   * Gets the group protocol.
   * @return the group protocol.
   */
  public String getProtocol()
  {
    return protocol;
  }

  /**
   * Sets the group protocol.
   * @param protocol the group protocol.
   * @throws java.lang.IllegalArgumentException if protocol is unknown.
   */
  public void setProtocol(String protocol)
  {
    if (!AuthManager.isKnownProtocol(protocol)) {
      throw new IllegalArgumentException();
    }

    if (!protocol.equals(this.protocol)) {
      this.protocol = protocol;
      propagateModified();
    }
  }

  /**
   * Gets the reactivation mode for the group.
   * @return the reactivation mode for the group.
   */
  public String getReactivationMode()
  {
    return reactivationMode;
  }

  /**
   * Sets the reactivation mode for the group.
   * @param reactivationMode the reactivation mode for the group.
   */
  public void setReactivationMode(String reactivationMode)
  {
    if (!this.reactivationMode.equals(reactivationMode)) {
      this.reactivationMode = reactivationMode;
      propagateModified();
    }
  }

  /**
   * Gets accounting mode for current group.
   * @return the accounting mode for the group.
   */
  public String getAccountingMode()
  {
    return accountingMode;
  }

  /**
   * Sets accounting mode for current group.
   * @param accountingMode new mode for the group.
   */
  public void setAccountingMode(String accountingMode)
  {
    if (!this.accountingMode.equals(accountingMode)) {
      this.accountingMode = accountingMode;
      propagateModified();
    }
  }

  /**
   * Sets max. allowed number of failed attempts.
   * @param maxFailedAttempts max. allowed number of failed attempts.
   */
  public void setMaxFailedAttempts(int maxFailedAttempts)
  {
    if (this.maxFailedAttempts != maxFailedAttempts) {
      this.maxFailedAttempts = maxFailedAttempts;
      propagateModified();
    }
  }

  /**
   * Sets deadtime for current group. Used only if reactivation mode is depletion.
   * @param deadtime duration of the dead time period.
   */
  public void setDeadtime(int deadtime)
  {
    if (this.deadtime != deadtime) {
      this.deadtime = deadtime;
      propagateModified();
    }
  }

  /**
   * Gets max. number of failed attempts.
   * @return max. number of failed attempts.
   */
  public int getMaxFailedAttempts()
  {
    return maxFailedAttempts;
  }

  /**
   * Gets deadtime for current group.
   * @return deadtime for the server group.
   */
  public int getDeadtime()
  {
    return deadtime;
  }

  /**
   * Sets the max fail for local authentication
   * @param localMaxFail the max fail for local auth
   */
  public void setLocalMaxFail(int localMaxFail)
  {
    if (this.localMaxFail != localMaxFail) {
      this.localMaxFail = localMaxFail;
      propagateModified();
    }
  }

  /**
   * Gets the max fail for local authentication
   * @return the max fail for local authentication
   */
  public int getLocalMaxFail()
  {
    return localMaxFail;
  }

  /**
   * Searches server host object with specified address.
   * @param serverAddress host IP
   * @return server object or null if it's not found.
   */
  public AaaServerHost findServerHost(String serverAddress)
  {
    // Matches on address only, whatever the interface, although the object key also holds the
    // interface.
    for (int i = 0; i < size(); i++) {
      if ( ((AaaServerHost)childAt(i)).getHostAddress().equals(serverAddress) ) {
        return (AaaServerHost)childAt(i);
      }
    }
    return null;
  }

  /**
   * Removes element from a server group.
   * @param key Used as a hint - if the key valid then element with this key is removed.
   * @return removed element or null if it's not found.
   */
  public Object removeServerHost(String key)
  {
    if (key == null) {
      throw new IllegalArgumentException();
    }
    for (int i = 0; i < size(); i++) {
      if (((AaaServerHost)childAt(i)).getObjectKey().equals(key)) {
        AaaServerHost ret = (AaaServerHost)childAt(i);
        // The parent is cleared before removal. After that the detached host's getServerGroupName
        // throws.
        ret.setParent2(null);
        removeChildAt(i);
        return ret;
      }
    }
    return null;
  }

  /**
   * Removes element from a server group.
   * @param child - element of the group to remove.
   * @return whether the element was found and removed.
   */
  public boolean removeChild(ValidatorBase child)
  {
    if (child == null) {
      throw new IllegalArgumentException();
    }
    return removeServerHost(child.getObjectKey()) != null;
  }

  /**
   * Adds appropriate AaaServerHost object to the server group,
   * Throws IllegalAccessError if overflow occurs.
   * @param child object to add
   */
  public void addChild(ValidatorBase child)
  {
    if ( !(child instanceof AaaServerHost) ) {
      throw new IllegalArgumentException();
    }
    // The duplicate check uses the address only, so one address cannot be added on two interfaces
    // even though the keys differ.
    if (findServerHost(((AaaServerHost)child).getHostAddress()) != null) {
      //element with the same key already exists
      throw new IllegalArgumentException();
    }

    // A full group throws IllegalAccessError, an Error rather than an Exception, so callers
    // catching IllegalArgumentException will not see it.
    if (maxServers == size()) {
      //overflow
      throw new IllegalAccessError("overflow");
    }

    super.insertChild(child, size());
  }

  /**
   * Creates host with specified parameters.
   * @param host host ip address or name
   * @param itf AAA server interface name
   * @return created host object.
   * @throws IllegalAccessError if protocol is illegal.
   */
  public AaaServerHost createHost(String host, String itf)
  {
    AaaServerHost ash = null;

    // Picks the host class from the protocol string. The new host goes through addChild, so
    // duplicate and overflow errors apply here too. Any other protocol throws IllegalAccessError.
    if (getProtocol().equals("kerberos")) {
      ash = new KerberosAuthServer(host, itf);
    } else if (getProtocol().equals("ldap")) {
      ash = new LdapAuthServer(host, itf);
    } else if (getProtocol().equals("nt")) {
      ash = new NtAuthServer(host, itf);
    } else if (getProtocol().equals("radius")) {
      ash = new RadiusServer(host, itf);
    } else if (getProtocol().equals("sdi")) {
      ash = new SdiAuthServer(host, itf);
    } else if (getProtocol().equals("tacacs+")) {
      ash = new TacacsPlusAuthServer(host, itf);
    } else if (getProtocol().equals("http-form")) {
      ash = new HttpFormAuthServer(host, itf);
    }  else {
      throw new IllegalAccessError();
    }
    addChild(ash);
    return ash;
  }

}
