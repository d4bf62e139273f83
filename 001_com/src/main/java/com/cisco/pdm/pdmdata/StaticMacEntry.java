/*
 * Represents one static mac-address-table entry that binds a MAC address to an interface, and
 * writes the commands to add, replace or remove it, with a bridge-table response filter in place
 * while each line is produced.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * Static bridge table entry. This structure handles the
 * configuration of mac-address-table.
 */
public final class StaticMacEntry extends ConfigObject {
  private String macAddress = "";
  private String interfaceName = "";

  public StaticMacEntry(String mac, String nif) {
    // Null values are rejected here, which lets equals and buildCommand use both fields without
    // null checks.
    if(mac == null || nif == null) throw new IllegalArgumentException();
    macAddress = mac;
    interfaceName = nif;
  }
  public String getInterfaceName() {
    return interfaceName;
  }
  public String getMacAddress() {
    return macAddress;
  }
  private String buildCommand() {
    return "mac-address-table static " + interfaceName + " " + macAddress;
  }
  public String getObjectKey() {
    // The key is the MAC alone, while equals also compares the interface, so a moved MAC keeps its
    // key but is not equal to its old entry.
    return macAddress;
  }
  public boolean equals(Object other) {
    if(other == null || !(other instanceof StaticMacEntry)) return false;
    StaticMacEntry _other = (StaticMacEntry) other;
    return interfaceName.equals(_other.interfaceName) && macAddress.equals(_other.macAddress);
  }

  public static BridgeTableMessageFilter bridgeTableFilter = new BridgeTableMessageFilter();

  public void generateDelete(java.util.Vector output) {
    // The bridge-table filter applies only while this line is generated; afterwards the default
    // parser is restored.
    setResponseParser(bridgeTableFilter);
    appendLine(output, "no " + buildCommand());
    setDefaultResponseParser();
  }

  public void generateDelta(ConfigObject other, java.util.Vector output)
  {
    if(other != null && !(other instanceof StaticMacEntry))
      throw new IllegalArgumentException();
    setResponseParser(bridgeTableFilter);
    if(other == null) appendLine(output, buildCommand());
    else
    if(!this.equals(other)) {
      // A change of interface for the same MAC removes the old binding first: old on inside and
      // new on outside give the "no ... inside" line, then the "... outside" line.
      other.generateDelete(output);
      appendLine(output, buildCommand());
    }
    setDefaultResponseParser();
  }
}
