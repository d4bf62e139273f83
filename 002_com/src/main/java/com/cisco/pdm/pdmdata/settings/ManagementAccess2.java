/*
 * Exposes management-access settings as a JSON model: the HTTP server and its timeouts, the
 * interfaces allowed for HTTP, and telnet and SSH settings. The annotated getters fix the field
 * order and value ranges. The Firewall constructor copies each value from a device getter, and
 * writeTo pushes it back through the matching setter, so the two must stay in step field by field.
 * Interfaces are kept as names; getInterfaces and setInterfaces convert between names and
 * interface objects of the shared device. validateSettings repeats the range checks by hand and
 * records errors.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.rest.annotation.ReferenceType;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@JsonPropertyOrder({"httpServerEnabled", "httpServerPort", "httpIdleTimeout", "enableHttpSessionTimeout", "httpSessionTimeout", "interfaces", "telnetTimeout", "sshVersion","sshTimeout"})
public class ManagementAccess2 extends ConfigObject
{
  
  private boolean httpServerEnabled;
  // This default only survives the no-argument constructor; the Firewall constructor overwrites
  // it.
  private int httpServerPort = 443;
  private int httpIdleTimeout;
  private boolean enableHttpSessionTimeout;
  private int httpSessionTimeout;
  // Holds names rather than objects; the JSON "interfaces" property is converted on each read and
  // write.
  private HashSet<String> interfaceNames = new HashSet<String>(2);
  private int telnetTimeout;
  private String sshVersion;
  private int sshTimeout;
  
  @JsonProperty(value = "httpServerEnabled", required = true) 
  public boolean getHttpServerEnabled()
  { 
     return httpServerEnabled; 
  }
  @JsonProperty("httpServerEnabled") 
  public void setHttpServerEnabled(boolean newValue)
  {  
		httpServerEnabled = newValue; 
  }

  @JsonProperty("httpServerPort") 
  @Min(value = 1, message = "MGMT-ACCESS-PORT-RANGE")
  @Max(value = 65535, message = "MGMT-ACCESS-PORT-RANGE")
  public int getHttpServerPort() 
  { 
     return httpServerPort; 
  }
  @JsonProperty("httpServerPort") 
  public void setHttpServerPort(int newValue) 
  {
		httpServerPort = newValue; 
  }
  
  @JsonProperty("httpIdleTimeout") 
  @Min(value = 1, message = "MGMT-ACCESS-HTTP-IDLE-TIMEOUT")
  @Max(value = 86400, message = "MGMT-ACCESS-HTTP-IDLE-TIMEOUT")
  public int getHttpIdleTimeout() 
  { 
     return httpIdleTimeout; 
  }
  @JsonProperty("httpIdleTimeout") 
  public void setHttpIdleTimeout(int newValue)
  {
		httpIdleTimeout = newValue; 
  }


  @JsonProperty(value = "enableHttpSessionTimeout", required = true) 
  public boolean getEnableHttpSessionTimeout() 
  { 
     return enableHttpSessionTimeout; 
  }

  @JsonProperty("enableHttpSessionTimeout") 
  public void setEnableHttpSessionTimeout(boolean newValue)
  {  
		enableHttpSessionTimeout = newValue;
  }    
  
  @JsonProperty("httpSessionTimeout") 
  public int getHttpSessionTimeout()
  { 
     return httpSessionTimeout; 
  }
  @JsonProperty("httpSessionTimeout") 
  public void setHttpSessionTimeout(int newValue) 
  { 
		httpSessionTimeout = newValue; 
  } 

  @JsonProperty("interfaces") 
  @ReferenceType(kind = ObjectType.INTERFACE)
  public HashSet<ConfigObject> getInterfaces()
  { 
	  // Builds a new set on each call by looking up every stored name on the shared device, so the
	  // result follows the device's current interfaces.
	  HashSet<ConfigObject> interfaces = new HashSet<ConfigObject>(2);
	  Firewall fwdevice = AsdmMainWindow.getFirePowerDevice();
	  for (String ifName: interfaceNames) {
		  ConfigObject ifObj = fwdevice.findInterface(ifName);
	      interfaces.add(ifObj);
	  }	  
     return interfaces; 
  }
  
  public HashSet<String> getInterfaceNames()
  { 
     return interfaceNames; 
  }
  
  public void setInterfaceNames(HashSet<String> ifNames) { 
	  // Stores the given set itself, so setInterfaces later clears and refills the caller's set.
	  interfaceNames = ifNames;
  }

  @JsonProperty("interfaces") 
  public void setInterfaces(HashSet<ConfigObject> newValues)
  { 
	  // Refills the existing set in place. Each item must be a FirewallInterface or the cast
	  // throws, and a null newValues throws only after the set has been cleared.
	  interfaceNames.clear();
	  for (ConfigObject interfaceItem : newValues){
		  String name = ((FirewallInterface)interfaceItem).getNameIf();
		  interfaceNames.add(name);
	  }
  }
  
  @JsonProperty("telnetTimeout") 
  @Min(value = 1, message = "MGMT-ACCESS-TELNET-TIMEOUT")
  @Max(value = 1440, message = "MGMT-ACCESS-TELNET-TIMEOUT")
  public int getTelnetTimeout() 
  { 
     return telnetTimeout; 
  }
  @JsonProperty("telnetTimeout") 
  public void setTelnetTimeout(int newValue) 
  {
		telnetTimeout = newValue; 
  }

  @JsonProperty("sshVersion") 
  @InList(value = { "1 & 2", "1", "2" }, message = "MGMT-ACCESS-SSH-VERSION")
  public String getSshVersion() 
  { 
     return sshVersion; 
  }
  @JsonProperty("sshVersion") 
  public void setSshVersion(String newValue) 
  { 
		sshVersion = newValue; 
  }

  @JsonProperty("sshTimeout") 
  @Min(value = 1, message = "MGMT-ACCESS-SSH-TIMEOUT")
  @Max(value = 60, message = "MGMT-ACCESS-SSH-TIMEOUT")
  public int getSshTimeout() 
  {
     return sshTimeout;
  }
  @JsonProperty("sshTimeout") 
  public void setSshTimeout(int newValue) 
  { 
		sshTimeout = newValue; 
  }  
  
  public ManagementAccess2() {
	  
  }
  
  public ManagementAccess2(Firewall fwDevice) {
	 // Each field is read from one device getter and written back by the matching setter in
	 // writeTo. httpServerEnabled pairs with CompressionEnabled, the session values with
	 // MaxAuthTries, telnetTimeout with HostKeyIndex, sshVersion with KeyExchangeName, and
	 // sshTimeout with KeyIndex.
	 httpServerEnabled = fwDevice.isCompressionEnabled();
	 httpServerPort = fwDevice.getHttpServerPort();
	 httpIdleTimeout = fwDevice.getHttpIdleTimeout();

	 // A stored value of 1 or more turns the session timeout on, and anything lower turns it off;
	 // writeTo reverses this by storing 0 when it is disabled.
	 enableHttpSessionTimeout = fwDevice.getMaxAuthTries() >= 1;
	 httpSessionTimeout =fwDevice.getMaxAuthTries();

	 // Reads from the shared device, not from the fwDevice argument.
	 interfaceNames = getEnabledHttpInterfaces();
	 
	 telnetTimeout =fwDevice.getHostKeyIndex();

	 sshVersion = fwDevice.getKeyExchangeName();

	 sshTimeout = fwDevice.getKeyIndex();
  }

  // Both methods produce no commands; these settings reach the device through writeTo.
  @Override
  public void generateDelete(Vector<ConfigSetting> cmds) {
  }

 
  @Override
  public void generateDelta(ConfigObject prev, Vector<ConfigSetting> cmds) {	 
  }
  
  // An interface with an "http" management-access rule counts as enabled if its named-interface
  // entry exists with a value other than -1. When HttpAuthCertificate is supported, a key for the
  // name in the attribute object map also counts. For example, "inside" with an entry value of -1
  // but present in the map is enabled only when that support is reported.
  public static HashSet<String> getEnabledHttpInterfaces() { 
      HashSet<String> result = new HashSet<String>();
      Firewall fwdevice = AsdmMainWindow.getFirePowerDevice();
      KeyedCollection configMap = fwdevice.getAttributes().getObjectMap(); 
      
      NameIndexedList namedInterfaces = fwdevice.getCommandRegistry().getNamedInterfaces();
      Set<String> httpInterfaces = getHttpServiceInterfaces();
      for (String ifname : httpInterfaces) { 
          HttpRedirection ifentry = namedInterfaces.get(ifname);
          if (HttpAuthCertificate.isSupported(fwdevice)) { 
              if (configMap.get(ifname) != null || (ifentry != null && ifentry.getValue() != -1)) {
                  result.add(ifname);
              }
          } else {
              if (ifentry != null && ifentry.getValue() != -1) {
                  result.add(ifname); 
              }
          }
      }
      return result;
  }

  // Makes the device's HTTP-enabled interfaces match the given names in two passes. The first pass
  // turns on each requested name that is not yet enabled. The second turns off each enabled name
  // that was not requested, by removing its map key and setting its port to -1. Names both enabled
  // and requested are left untouched.
  public static void applyHttpInterfaces(HashSet<String> interfaces) { 
      Firewall fwdevice = AsdmMainWindow.getFirePowerDevice();
      KeyedCollection config = fwdevice.getAttributes().getObjectMap(); 
      NameIndexedList namedInterfaces = fwdevice.getCommandRegistry().getNamedInterfaces();
      
      // Computed once before any change, so both passes compare against the state at entry.
      Set<String> enabledInterfaces = getEnabledHttpInterfaces();
      for (String name : interfaces) {
          boolean enabled = enabledInterfaces.contains(name);
          if (enabled) { 
              continue;
          }
          HttpRedirection nie = namedInterfaces.get(name);
          if (HttpAuthCertificate.isSupported(fwdevice)) { 
              // With certificate support, enabling adds an HttpAuthCertificate object and sets any
              // existing redirection entry's port to -1.
              config.addObject(new HttpAuthCertificate(name.toString()));
              if (nie != null) { 
                  nie.setPort(-1);
              }
              continue;
          } else {
              if (nie == null) { 
                  // Without that support, a missing redirection entry is created and registered
                  // before its port is set to the device's HTTP server port.
                  nie = new HttpRedirection(name);
                  namedInterfaces.addObject(nie);
              }
              nie.setPort(fwdevice.getHttpServerPort());
          }
      }
      for (String key : enabledInterfaces) { 
          if (interfaces.contains(key)) { 
              continue;
          }
          HttpRedirection nie = namedInterfaces.get(key);
          config.removeKey(key.toString());
          if (nie != null) { 
              nie.setPort(-1);
          }
      }
  }

  public static HashSet<String> getHttpServiceInterfaces() { 
	Firewall fwdevice = AsdmMainWindow.getFirePowerDevice();
    HashSet<String> result = new HashSet<String>();
    Vector<MgmtAccessRule> mgmtAccesses =fwdevice.getAttributes().getManagementAccesses();
    for (MgmtAccessRule mgmtAccess : mgmtAccesses) {
        // Only rules whose type is exactly "http" count, and repeated interface names collapse in
        // the set.
        if ("http".equals(mgmtAccess.getType())) { 
            result.add(mgmtAccess.getInterfaceName());
        }
    }
    return result;
  }
  
  public void writeTo(Firewall fwdevice) { 
	  fwdevice.setCompressionEnabled(httpServerEnabled);
	  fwdevice.setHttpServerPort(httpServerPort);
	  fwdevice.setHttpIdleTimeout(httpIdleTimeout);
	  
	  if(enableHttpSessionTimeout) {
		  fwdevice.setMaxAuthTries(httpSessionTimeout);
	  }
	  else {
		  fwdevice.setMaxAuthTries(0);
	  }
	  
	  // Runs after the port is written, because applyHttpInterfaces reads the device's HTTP server
	  // port for new redirection entries.
	  applyHttpInterfaces(interfaceNames);
	  fwdevice.setHostKeyIndex(telnetTimeout);
	  fwdevice.setKeyExchangeName(sshVersion);
	  fwdevice.setKeyIndex(sshTimeout);
  }
  
  public boolean validateSettings(ErrorResponse errors, String urlPath) {
	  // Marks the response modified before any check runs; the result is whatever isModified
	  // reports afterwards.
	  errors.setModified(true);
	  Firewall fwDevice = AsdmMainWindow.getFirePowerDevice();
	  // These bounds match the @Min and @Max annotations on the getters; every failing field adds
	  // its own entry, so several errors can be reported together.
	  if(httpServerPort <1 || httpServerPort >65535) {
		  errors.addErrorEntry("Error", "MGMT-ACCESS-PORT-RANGE", "httpServerPort", "");
	  }
	  if(httpIdleTimeout <1 || httpIdleTimeout >86400) {
		  errors.addErrorEntry("Error", "MGMT-ACCESS-HTTP-IDLE-TIMEOUT", "httpIdleTimeout", "");
	  }
	  if(telnetTimeout <1 || telnetTimeout >1440) {
		  errors.addErrorEntry("Error", "MGMT-ACCESS-TELNET-TIMEOUT", "telnetTimeout", "");
	  }
	  List<String> sshVersionList = new ArrayList<String>();
	  sshVersionList.add("1");
	  sshVersionList.add("2");
	  sshVersionList.add("1 & 2");
	  // The match is exact, so a null version or "1&2" without spaces fails the check.
	  if(!(sshVersionList.contains(sshVersion))){ 
		  errors.addErrorEntry("Error", "MGMT-ACCESS-SSH-VERSION", "sshVersion", ""); 
	  }
	  if(sshTimeout <1 || sshTimeout >60) {
		  errors.addErrorEntry("Error", "MGMT-ACCESS-SSH-TIMEOUT", "sshTimeout", "");
	  }
	  // The session timeout is checked only when the device reports this feature enabled and the
	  // timeout is switched on, and then through ManagementAccessSettings.isValidSessionTime
	  // rather than a fixed range.
	  if(fwDevice.isFeatureEnabled(140)){
          if(enableHttpSessionTimeout && !ManagementAccessSettings.isValidSessionTime(httpSessionTimeout))
          {
              errors.addErrorEntry("Error", "MGMT-ACCESS-HTTP-SESSION-TIMEOUT", "httpSessionTimeout", null);
          }
      }
	  return errors.isModified();
  }
}
