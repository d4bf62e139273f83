package com.cisco.pdm.pdmdata.auth;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/** AaaServerHost represents a single AAA server used by a server group.
 */
public abstract class AaaServerHost
  extends com.cisco.pdm.pdmdata.collection.ValidatorBase
{

//--------------------------------------------------------------------
// protected fields
//
  protected String  hostAddress = null;
  protected String  interfaceName = null;

//--------------------------------------------------------------------
// public fields 
//
  public static final String DEFAULT_INTERFACE = "inside";

//--------------------------------------------------------------------
// protected fields
//
  protected int  timeout = AuthManager.maxServers();
  protected String serverType = "";
  protected int    serverPort;
  protected int       retryInterval = 10;
  protected String  sharedKey = null;

//--------------------------------------------------------------------
// ctor
//
  AaaServerHost(String hostAddress, String serverType, String interfaceName)
  {
    // The host must be either a valid IP address or a valid DNS name; it is rejected only when
    // both checks fail. The type and interface must be non-null. The port default is taken from
    // the server type once the fields are set.
    super(null);
    //hostAddress is an IP address or a host name
    if ( ( (checkIpAddressRequired(hostAddress) != 0)  && 
           (ComponentUtils.validateDnsName(hostAddress) != null) 
           
           ) ||
           
         (serverType      == null) || 
         (interfaceName   == null)  ) {
           
      throw new IllegalArgumentException();
    }
    this.hostAddress = hostAddress;
    this.serverType = serverType;
    this.interfaceName = interfaceName;
    setServerPort(AuthManager.getDefaultPort(this.serverType));
  }

//--------------------------------------------------------------------
// public methods

  public String getObjectKey()
  {
    return isBlank(interfaceName) ? hostAddress : 
      hostAddress + "|" + interfaceName;
  }

  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!super.equals(obj)) return false;

    if (!(obj instanceof AaaServerHost)) return false;
    AaaServerHost that = (AaaServerHost)obj;

    // Equality covers timeout, interface, shared key, address and port only.
    if (that.timeout != timeout) return false;
    if (!equalsNullSafe(that.interfaceName, interfaceName)) return false;
    if (!equalsNullSafe(that.sharedKey, sharedKey)) return false;
    if (!equalsNullSafe(that.hostAddress, hostAddress)) return false;
    if (that.serverPort != serverPort) return false;
    return true;
  }

  protected String buildCommand()
  {
    return "aaa-server " + getServerGroupName() +
      (!isBlank(interfaceName) ? " (" + interfaceName + ") " : "  " ) +
      "host " + hostAddress;
  }

  protected String getCommand()
  {
    return "aaa-server " + getServerGroupName() +
      (!isBlank(interfaceName) ? " (" + interfaceName + ") " : "  " ) +
      "host " + hostAddress;
  }

  public void collectChanges(Vector debugList)
  {
    addNewMessage(debugList, "no " + buildCommand());
  }

  public void diffAgainst(ValidatorBase obj, Vector debugList)
  {
    if (obj != null && !(obj instanceof AaaServerHost)) {
      throw new IllegalArgumentException();
    }
    // The host must be attached to a server group, since every command needs the group name.
    if (!(getParent2() instanceof AaaServerGroup)) {
      throw new IllegalAccessError("wrong parent");
    }

    AaaServerHost that = (AaaServerHost)obj;
    if (that == null) {
      // With no reference, a host of the same subclass built by createHost stands in, so only
      // non-default settings produce lines.
      that = createHost(hostAddress, interfaceName);
    }

    int saveDebugListSize = debugList.size();
    // While the four common settings are compared, KeyFilter drops empty lines and "no encryption
    // key found" lines. The origin is reset before applyProtocolSettings, so protocol lines are
    // not filtered.
    setOrigin(new KeyFilter());
    setObjectName(getCommand());

    compareStringsDefaultMsg(debugList, "" + that.getServerPort(),
                             "" + getServerPort(), "server-port {0}");
    compareStringsDefaultMsg(debugList, "" + that.getTimeout(),
                             "" + getTimeout(), "timeout {0}");
    compareStringsDefaultMsg(debugList, "" + that.getRetryInterval(),
                             "" + getRetryInterval(), "retry-interval {0}");
    compareStringsDefaultMsg(debugList, that.getSharedKey(),
                             getSharedKey(), "key {0}");
    
    resetOrigin();

    applyProtocolSettings(that, debugList);

    // The object name is cleared before the header check, so the bare host command is not
    // prefixed.
    setObjectName(null);
    // A new host whose settings are all default still emits its host line.
    if (obj == null && saveDebugListSize == debugList.size()) {
      addNewMessage(debugList, buildCommand());
    }
  }

  /**
   * Applies additional settings in callers.
   * @param that Reference object to compare to
   * @param debugList differences descriptions are added to this list.
   */
  protected abstract void applyProtocolSettings(ValidatorBase that, Vector debugList);
  
  /**
   * Creates host object with specified parameters
   * @param host host name or IP
   * @param itf host interface
   * @return new host object
   */
  protected abstract AaaServerHost createHost(String host, String itf);

  /**
   * Get Host address (IP/name)
   * @return Host address in string format
   */
  public String getHostAddress() 
  {
    return hostAddress;
  }

  /**
   * Set Host address (IP/name)
   * @param hostAddress Host IP address
   */
  public void setHostAddress(String hostAddress)
  {
    if (hostAddress == null || 
       ((checkIpAddressRequired(hostAddress) != 0) &&
        (ComponentUtils.validateDnsName(hostAddress) != null)) ) {
      throw new IllegalArgumentException();
    }
    if (!hostAddress.equals(this.hostAddress)) {
      this.hostAddress = hostAddress;
      propagateModified();
    }
  }

  /**
   * Get interface name where the host is located.
   * @return interface name.
   */
  public String getInterfaceName() 
  {
    return interfaceName;
  }

  /**
   * Sets interface name for current host.
   * @param interfaceName interface name of server location.
   * @throws java.lang.IllegalArgumentException if interface name is null.
   */
  public void setInterfaceName(String interfaceName)
  {
    if (interfaceName == null) {
      throw new IllegalArgumentException();
    }
    if (!interfaceName.equals(this.interfaceName)) {
      this.interfaceName = interfaceName;
      propagateModified();
    }
  }

  /**
   * Get shared secret key
   * @return Shared secret key
   */
  public String getSharedKey() 
  {
    return sharedKey;
  }

  /**
   * Set shared secret key
   * @param sharkedKey Host shared secret key
   * @throws java.lang.IllegalArgumentException if key is more than
   * 128 characters long.
   */
  public void  setSharedKey(String sharkedKey) 
  {
    // Null is allowed; a key longer than 128 characters is rejected.
    if (sharkedKey != null && sharkedKey.length() > 128) {
      throw new IllegalArgumentException();
    }
    if (!equalsNullSafe(sharkedKey, this.sharedKey)) {
      this.sharedKey = sharkedKey;
      propagateModified();
    }
  }

  /**
   * Get host connection timeout.
   * @return host connection timeout.
   */
  public int getTimeout() 
  {
    return timeout;
  }

  /**
   * Set host connection timeout.
   * @param timeout host connection timeout.
   * @throws java.lang.IllegalArgumentException if timeout less than 1.
   */
  public void  setTimeout(int timeout) 
  {
    // The timeout must be at least 1.
    if (timeout < 1) {
      throw new IllegalArgumentException();
    }
    if (timeout != this.timeout) {
      this.timeout = timeout;
      propagateModified();
    }
  }

  public int getRetryInterval()
  {
    return retryInterval;
  }

  /**
   * Sets retry interval for current server.
   * @param retryInterval retry interval.
   * @throws java.lang.IllegalArgumentException if retry interval is less than 1.
   */
  public void setRetryInterval(int retryInterval)
  {
    // The retry interval must be at least 1.
    if (retryInterval < 1) {
      throw new IllegalArgumentException();
    }
    if (retryInterval != this.retryInterval) {
      this.retryInterval = retryInterval;
      propagateModified();
    }
  }

  /**
   * Get server port
   * @return Server port
   */
  public int  getServerPort() 
  {
    return serverPort;
  }

  /**
   * Set server port
   * @param port Server port
   */
  public void  setServerPort(int port) 
  {
    if (serverPort != port) {
      serverPort = port;
      propagateModified();
    }
  }

  public String getServerType()
  {
    return serverType;
  }
  
  public String getServerGroupName()
  {
    // A host not attached to a group, e.g. one just removed, throws here.
    if (!(getParent2() instanceof AaaServerGroup)) {
      throw new IllegalAccessError("wrong parent");
    }
    return ((AaaServerGroup)getParent2()).getServerGroup();
  }

  /**
   * Returning null drops the line from the output.
   */
  private class KeyFilter
    implements OutputFilter 
  {
    public String filter(String value)
    {
      //drops empty lines and the "no encryption key found" message
      if (value == null || value.equals("")) {
        return null;
      }
      if (value.startsWith("no encryption key found")) return null;
      return value;
    }
  }
    

}
