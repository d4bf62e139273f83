/*
 * Jackson-mapped address entry with a required ipAddress and an optional interface name; a null
 * name on read and the "-- None --" choice on write both become an empty string.
 */
package com.cisco.pdm.pdmdata.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class InterfaceAddress {
  @JsonProperty(value = "ipAddress", required = true)
  private String ipAddress;
  @JsonProperty("interface")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String interfaceName;

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public String getInterfaceName() {
    // The getter also stores the empty string, so the field is non-null after the first read.
    interfaceName = interfaceName == null ? "" : interfaceName;
    return interfaceName;
  }

  public void setInterfaceName(String interfaceName) {
    if ("-- None --".equals(interfaceName)) {
      this.interfaceName = "";
    }else {
      this.interfaceName = interfaceName;
    }
  }
}
