/*
 * Models ARP inspection for one interface, holding an enabled flag and a flood mode, and turns a
 * difference from a previous instance into one set-or-remove command line. Setters change a field
 * and mark the object modified only when the value really differs. Equality compares the interface
 * name and both flags, and the interface name also serves as the object key.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class ArpInspection
  extends ConfigObject
{
  private String interfaceName = "";
  private boolean enabled;
  private boolean flood;
  
  /**
   * A null interface name is rejected, so the name and the object key are never null; both flags
   * start false.
   */
  public ArpInspection(String paramString)
  {
    if (paramString == null) {
      throw new IllegalArgumentException();
    }
    this.interfaceName = paramString;
    this.enabled = false;
    this.flood = false;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    if (this.enabled != paramBoolean)
    {
      this.enabled = paramBoolean;
      setModified();
    }
  }
  
  public boolean isFlood()
  {
    return this.flood;
  }
  
  public void setFlood(boolean paramBoolean)
  {
    if (this.flood != paramBoolean)
    {
      this.flood = paramBoolean;
      setModified();
    }
  }
  
  public String getInterfaceName()
  {
    return this.interfaceName;
  }
  
  @Override
  public String getObjectKey()
  {
    return this.interfaceName;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && ((paramObject instanceof ArpInspection)))
    {
      ArpInspection localArpInspection = (ArpInspection)paramObject;
      return (this.interfaceName.equals(localArpInspection.interfaceName)) && (this.enabled == localArpInspection.enabled) && (this.flood == localArpInspection.flood);
    }
    return false;
  }
  
  @Override
  public void generateDelete(Vector paramVector)
  {
    throw new IllegalArgumentException();
  }
  
  @Override
  public void generateDelta(ConfigObject paramConfigObject, Vector paramVector)
  {
    if ((paramConfigObject == null) && (!(paramConfigObject instanceof MacLearnConfig))) {
      throw new IllegalArgumentException();
    }
    if (!equals(paramConfigObject))
    {
      String str1 = null;
      String str2 = null;
      ArpInspection localArpInspection = (ArpInspection)paramConfigObject;
      // Each side maps to a mode word: null when disabled, otherwise "flood" or "no-flood". The
      // flood flag therefore has no effect while disabled. For example, old enabled without flood
      // and new disabled gives "no-flood" and null.
      if (localArpInspection.enabled) {
        if (localArpInspection.flood) {
          str1 = "flood";
        } else {
          str1 = "no-flood";
        }
      }
      if (this.enabled) {
        if (this.flood) {
          str2 = "flood";
        } else {
          str2 = "no-flood";
        }
      }
      // The ARP-specific response parser is set just for the lines this delta adds, and the
      // default parser is restored right after.
      setResponseParser(new com.cisco.pdm.pdmdata.settings.ArpInspectionResponseParser());
      // The {0} in the set template takes the new mode word, e.g. "arp-inspection outside enable
      // flood"; the second template is the matching removal form.
      addStringDeltaPlain(paramVector, str1, str2, "arp-inspection " + this.interfaceName + " enable {0}", "no arp-inspection " + this.interfaceName + " enable");
      setDefaultResponseParser();
    }
  }
}
