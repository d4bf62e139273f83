/*
 * A port-security MAC and VLAN pair, keyed by its MAC address, that renders itself as a switchport
 * port-security mac-address CLI line. The setters mark the entry modified only on change, and
 * generateDelete negates the line. generateDelta emits the current line, first removing the old
 * one when the VLAN differs.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A port-security MAC address entry for an interface
 */
public class PortSecurityMacEntry
  extends ConfigObject
{
  public PortSecurityMacEntry()
  {
  }

  public PortSecurityMacEntry(String macAdd, int vlan)
  {
    macAddress = macAdd;
    this.vlan = vlan;
  }

  /**
   * The new entry copies only the MAC and VLAN values.
   */
  public PortSecurityMacEntry(PortSecurityMacEntry source)
  {
    macAddress = source.macAddress;
    vlan = source.vlan;
  }

  @Override
  public String getObjectKey()
  {
    return macAddress;
  }

  @Override
  public String toString()
  {
    // For example, MAC aaaa.bbbb.cccc with VLAN 10 gives "switchport port-security mac-address
    // aaaa.bbbb.cccc vlan 10".
    StringBuilder sb = new StringBuilder();
    sb.append("switchport port-security mac-address ");
    sb.append(macAddress);
    sb.append(" vlan " + vlan);
    return sb.toString();
  }

  public String getMacAddress()
  {
    return macAddress;
  }

  public void setMacAddress(String value)
  {
    if (!bothEqual(macAddress, value))
    {
      macAddress = value;
      setModified();
    }
  }

  public int getVlan()
  {
    return vlan;
  }

  public void setVlan(int value)
  {
    if (vlan != value)
    {
      vlan = value;
      setModified();
    }
  }

  @Override
  public boolean equals(Object o)
  {
    if (!super.equals(o))
    {
      return false;
    }
    // After the inherited check passes, both the MAC and the VLAN must match.
    PortSecurityMacEntry dst = (PortSecurityMacEntry) o;
    return bothEqual(dst.macAddress, macAddress)
      && bothEqual(dst.vlan, vlan);
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> v)
  {
    addLine(v, "no " + toString());
  }

  @Override
  public void generateDelta(ConfigObject pattern, Vector<ConfigSetting> v)
  {
    PortSecurityMacEntry src = (PortSecurityMacEntry) pattern;
    // With a null pattern or the same VLAN, only the current line is written. When the VLAN
    // changed, for example from 10 to 20, the old "... vlan 10" line is negated first and then
    // "... vlan 20" is added. The current line is emitted even when nothing changed.
    if (src != null && src.vlan != vlan)
    {
      addLine(v, "no " + src.toString());
    }
    addLine(v, toString());
  }

  private String macAddress;
  private int vlan;
}
