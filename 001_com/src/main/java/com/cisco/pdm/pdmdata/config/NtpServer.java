/*
 * Represents one NTP server (address, optional authentication key, optional source interface and
 * preferred flag), both as a REST/JSON object and as a generator of "ntp server" commands. A key
 * is held as a key id plus an NtpAuthKey reference: getKey looks the id up in the authentication
 * store, while getKeyRef returns the held reference. The store comes from the context session in
 * headless context mode, otherwise from the current device's extra settings. validate checks a
 * candidate server for an ADD or EDIT request. generateDelta emits either an add line or a
 * delete-then-add sequence.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * Fixes the JSON field order and ignores the "refLink" property.
 */
@JsonPropertyOrder({"ipAddress", "isPreferred", "interface", "key", "objectId"})
@JsonIgnoreProperties(value = {"refLink"})
public class NtpServer
  extends ConfigObject
{
  @JsonProperty(value = "ipAddress", required = true)
  private String ipAddress;
  private String keyId;
  private NtpAuthKey key;
  private String interfaceName;
  private boolean preferred;
  public int sequence;
  public NtpServer nextServer;
  
  // Sets only the address, leaving the key id, key and interface name null and preferred false.
  public NtpServer(String paramString)
  {
    this.ipAddress = paramString;
  }
  
  public NtpServer(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    // a non-blank fourth argument marks the server as preferred
    if (paramString4 != null) {
      paramString4 = paramString4.trim().length() > 0 ? paramString4.trim() : null;
    }
    // Null inputs become empty strings, so equals and buildCommand see no nulls from this
    // constructor.
    this.ipAddress = (paramString1 == null ? "" : paramString1);
    this.keyId = (paramString2 == null ? "" : paramString2);
    this.interfaceName = (paramString3 == null ? "" : paramString3);
    if (paramString4 != null) {
      this.preferred = true;
    }
    // The key lookup goes through the configuration store, so a non-null key id needs a current
    // device or context session. A null key id leaves the key null while keyId becomes "".
    this.key = (paramString2 == null ? null : getKey());
  }
  
  public NtpServer(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    this.ipAddress = (paramString1 == null ? "" : paramString1);
    this.keyId = (paramString2 == null ? "" : paramString2);
    this.interfaceName = (paramString3 == null ? "" : paramString3);
    this.preferred = paramBoolean;
    this.key = (paramString2 == null ? null : getKey());
  }
  
  // Jackson uses this constructor for REST input. Interface and key go through their setters, so
  // an unnamed interface fails here with ValidationException.
  @JsonCreator
  public NtpServer(@JsonProperty(value="ipAddress") String paramString, @JsonProperty(value="isPreferred") boolean paramBoolean, @JsonProperty(value="interface") FirewallInterface paramFirewallInterface, @JsonProperty(value="key") NtpAuthKey paramNtpAuthKey)
    throws ValidationException
  {
    this.ipAddress = paramString;
    this.preferred = paramBoolean;
    if (paramFirewallInterface != null) {
      setInterface(paramFirewallInterface);
    }
    if (paramNtpAuthKey != null) {
      setKey(paramNtpAuthKey);
    }
  }
  
  public String getKeyId()
  {
    return this.keyId;
  }
  
  @Override
  public String getDMObjectKeyForRestApi()
  {
    return this.ipAddress;
  }
  
  @Override
  public ObjectType getKind()
  {
    return ObjectType.NTP_SERVER;
  }
  
  @Override
  public String getObjectKey()
  {
    // The object key is the encoded address, while getDMObjectKeyForRestApi returns the raw
    // address.
    return encodeIpString(this.ipAddress);
  }
  
  public String getIpAddress()
  {
    return this.ipAddress;
  }
  
  public String getInterfaceName()
  {
    return this.interfaceName;
  }
  
  @JsonProperty(value="isPreferred")
  public boolean isPreferred()
  {
    return this.preferred;
  }
  
  @JsonProperty(value="isPreferred")
  public void setPreferred(boolean paramBoolean)
  {
    if (this.preferred != paramBoolean)
    {
      this.preferred = paramBoolean;
      setModified();
    }
  }
  
  @Codec(kind=ObjectType.INTERFACE)
  @JsonProperty(value="interface")
  @JsonInclude(value=JsonInclude.Include.NON_NULL)
  public FirewallInterface getInterface()
  {
    // The interface is resolved by name against the current device on each call. The result is
    // null when no device is current and otherwise whatever findInterface returns for that name.
    Firewall localFirewallConfig = MainFrameController.currentDevice();
    return localFirewallConfig == null ? null : localFirewallConfig.findInterface(this.interfaceName);
  }
  
  @JsonProperty(value="interface")
  public void setInterface(FirewallInterface paramFirewallInterface)
    throws ValidationException
  {
    if ((paramFirewallInterface != null) && (paramFirewallInterface.getNameIf() == null)) {
      throw new ValidationException("INVALID-INPUT", "interface", "Only named interface can be configured for NTP Server.");
    }
    // A null interface sets the name to null rather than ""; buildCommand treats both as no
    // source.
    this.interfaceName = (null == paramFirewallInterface ? null : paramFirewallInterface.getNameIf());
  }
  
  @JsonProperty(value="key")
  @JsonInclude(value=JsonInclude.Include.NON_NULL)
  public NtpAuthKey getKey()
  {
    // Looks the key id up in the store instead of returning the held reference, so the result
    // reflects the store's current entry for that id.
    return (NtpAuthKey)getConfigStore().getKey(this.keyId);
  }
  
  public void unbindKey()
  {
    if (null == this.key) {
      return;
    }
    // Hands the held key back to the store; does nothing when no key is held.
    getConfigStore().mergeKey(this.key);
  }
  
  public NtpAuthKey getKeyRef()
  {
    return this.key;
  }
  
  @JsonProperty(value="key")
  public void setKey(ConfigObject paramConfigObject)
  {
    if (null == paramConfigObject)
    {
      this.keyId = null;
      this.key = null;
      return;
    }
    // keyId and key are always set together, and both become null for a null argument; an argument
    // that is not an NtpAuthKey throws ClassCastException.
    this.keyId = ((NtpAuthKey)paramConfigObject).getNumber();
    this.key = ((NtpAuthKey)paramConfigObject);
  }
  
  public boolean validate(NtpServer paramNtpServer1, ErrorResponse paramErrorResponse, String paramString, NtpServer paramNtpServer2)
  {
    Object localObject;
    if ("ADD".equals(paramString))
    {
      // ADD checks, in order, that the address is present, that it is valid, and that no server
      // with the same object key exists. The first failure adds one message and returns false.
      localObject = paramNtpServer1.getIpAddress();
      if (localObject == null)
      {
        paramErrorResponse.addMessage("Error", "INVALID-INPUT", "ipAddress", "NTP server IP address 'ipAddress' must be specified");
        
        return false;
      }
      if (!IpAddress.isValidAddress((String)localObject))
      {
        paramErrorResponse.addMessage("Error", "INVALID-IP-ADDRESS", "ipAddress", "'" + paramNtpServer1.getIpAddress() + "' is not a valid IP address");
        
        return false;
      }
      NtpServer localNtpServer = getConfigStore().getEntry(paramNtpServer1.getObjectKey());
      if (localNtpServer != null)
      {
        paramErrorResponse.addMessage("Error", "INVALID-INPUT", "ipAddress", "NTP Server " + paramNtpServer1.getIpAddress() + " already exists");
        
        return false;
      }
    }
    else if ("EDIT".equals(paramString))
    {
      if (!IpAddress.isValidAddress(paramNtpServer1.getIpAddress()))
      {
        paramErrorResponse.addMessage("Error", "INVALID-IP-ADDRESS", "ipAddress", "'" + paramNtpServer1.getIpAddress() + "' is not a valid IP address");
        
        return false;
      }
      localObject = getConfigStore().getEntry(paramNtpServer1.getObjectKey());
      if ((localObject != null) && (!((NtpServer)localObject).getIpAddress().equals(paramNtpServer2.getIpAddress())))
      {
        paramErrorResponse.addMessage("Error", "INVALID-INPUT", "ipAddress", "NTP Server " + ((NtpServer)localObject).getIpAddress() + " already exists");
        
        return false;
      }
    }
    // The key checks run for every operation string. The key number must pass
    // NtpAuthKey.isValidNumber, and a non-null key value must be 1 to 32 characters long.
    if ((paramNtpServer1.getKeyRef() != null) && (!NtpAuthKey.isValidNumber(paramNtpServer1.getKeyRef().getNumber())))
    {
      paramErrorResponse.addMessage("Error", "INVALID-INPUT", "key", "Key number must be in the range between 1 and 4294967295.");
      
      return false;
    }
    if ((paramNtpServer1.getKeyRef() != null) && (paramNtpServer1.getKeyRef().getValue() != null)) {
      if (paramNtpServer1.getKeyRef().getValue().isEmpty())
      {
        paramErrorResponse.addMessage("Error", "INVALID-INPUT", "keyValue", "Key value cannot be empty.");
        
        return false;
      }
      if (paramNtpServer1.getKeyRef().getValue().length() > 32)
      {
        paramErrorResponse.addMessage("Error", "INVALID-INPUT", "keyValue", "Key value cannot be longer than 32 characters.");
        
        return false;
      }
    }
    return true;
  }
  
  // Uses the current context's configuration when headless in context mode, else the current device's.
  private NtpAuthentication getConfigStore()
  {
    SystemConfig localSystemConfig = null;
    if ((DeviceContext.isHeadless()) && (MainFrameController.isContextMode()))
    {
      localSystemConfig = ApiStartup.getInstance().getContextManager().getSession();
    }
    // Without a session, this dereferences the current device, so a device must be current.
    NtpAuthentication localNtpAuthentication = localSystemConfig != null ? localSystemConfig.getAuthConfig() : MainFrameController.currentDevice().getExtraSettings().getNtpAuthentication();
    
    return localNtpAuthentication;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == null) {
      return false;
    }
    if (!(paramObject instanceof NtpServer)) {
      return false;
    }
    try
    {
      NtpServer localNtpServer = (NtpServer)paramObject;
      // Each string field matches when both references are identical (including both null) or
      // equal by value. A null field on this side against a non-null field on the other throws,
      // and the catch turns that into false. Only the key id is compared, not the key reference.
      return ((this.ipAddress == localNtpServer.ipAddress) || (this.ipAddress.equals(localNtpServer.ipAddress))) && ((this.keyId == localNtpServer.keyId) || (this.keyId.equals(localNtpServer.keyId))) && ((this.interfaceName == localNtpServer.interfaceName) || (this.interfaceName.equals(localNtpServer.interfaceName))) && (this.preferred == localNtpServer.preferred);
    }
    catch (Exception localException)
    {
      return false;
    }
  }
  
  private String buildCommand()
  {
    String str = "ntp server " + this.ipAddress;
    if ((this.keyId != null) && (this.keyId.trim().length() > 0)) {
      str = str + " key " + this.keyId;
    }
    if ((this.interfaceName != null) && (this.interfaceName.trim().length() > 0)) {
      str = str + " source " + this.interfaceName;
    }
    if (this.preferred) {
      str = str + " prefer";
    }
    return str;
  }
  
  @Override
  public void generateDelete(Vector paramVector)
  {
    // Removal needs only the address.
    appendLine(paramVector, "no ntp server " + this.ipAddress);
  }
  
  @Override
  public void generateDelta(ConfigObject paramConfigObject, Vector paramVector)
  {
    if ((paramConfigObject != null) && (!(paramConfigObject instanceof NtpServer))) {
      throw new IllegalArgumentException();
    }
    NtpServer localNtpServer = (NtpServer)paramConfigObject;
    // A new server emits its full command. For a changed server, if the address changed, the old
    // object's generateDelete removes the old address first; either way, the full command for this
    // server is then emitted.
    if (null == localNtpServer) {
      appendLine(paramVector, buildCommand());
    } else if (!equals(localNtpServer)) {
      if (!this.ipAddress.equals(localNtpServer.ipAddress)) {
        paramConfigObject.generateDelete(paramVector);
      }
      appendLine(paramVector, buildCommand());
    }
  }
  
  public void setIpAddress(String paramString)
  {
    // Sets the address without marking the object modified, and the object key changes with it.
    this.ipAddress = paramString;
  }
}
