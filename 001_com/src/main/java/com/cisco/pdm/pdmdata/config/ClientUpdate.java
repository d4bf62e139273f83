/*
 * Holds one client-update entry (selector fields, load type, revision and URL) and renders it as a
 * client-update command for additions, deletions and deltas. A selector code picks which of
 * family, device id or component type is written after "client-update". The load type is kept as
 * "boot" or "asdm" and is written as component "image" or "asdm". String setters ignore null and
 * unchanged values and mark the object modified only on a real change. Two URL helpers split the
 * stored URL into scheme and path.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ClientUpdate
  extends ConfigObject
{
  public static final int MAX_SELECTOR_MASK = 127;
  public static final int MAX_FAMILY_MASK = 63;
  public static final int LOW_BITS_MASK = 7;
  public static final int NIBBLE_MASK = 15;
  public static final String TYPE_ASDM = "asdm";
  public static final String TYPE_BOOT = "boot";
  /**
   * These are the selector codes buildSelector reads; 0 or any other value writes no selector
   * word.
   */
  public static final int SELECTOR_NONE = 0;
  public static final int SELECTOR_FAMILY = 1;
  public static final int SELECTOR_DEVICE_ID = 2;
  public static final int SELECTOR_TYPE = 3;
  private String deviceId = "";
  private String loadType = "";
  private String revision = "";
  private String family = "";
  private String componentType = "";
  private String url = "";
  private int selector = 0;
  
  public ClientUpdate(ConfigObject paramConfigObject)
  {
    super(paramConfigObject);
  }
  
  public ClientUpdate(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    this.deviceId = paramString1;
    this.loadType = paramString2;
    this.revision = paramString3;
    this.family = paramString4;
    this.componentType = paramString5;
    this.url = paramString6;
  }
  
  @Override
  public String getObjectKey()
  {
    // The four fields are joined with no separator. For example, device id "", family "5500", type
    // "" and load "boot" give "5500boot".
    return getDeviceId() + getFamily() + getComponentType() + getLoadType();
  }
  
  private String buildCommand()
  {
    // With selector 2, device id "abc" and load "boot", this yields "client-update device-id abc
    // component image url <url> rev-nums <rev>".
    return "client-update " + buildSelector() + " component " + getComponent() + " url " + getUrl() + " rev-nums " + getRevision();
  }
  
  @Override
  public void generateDelete(Vector paramVector)
  {
    addLine(paramVector, "no " + buildCommand());
  }
  
  @Override
  public void generateDelta(ConfigObject paramConfigObject, Vector paramVector)
  {
    if ((null != paramConfigObject) && (!(paramConfigObject instanceof ClientUpdate))) {
      throw new IllegalArgumentException();
    }
    Object localObject = null;
    if (null != paramConfigObject) {
      localObject = (ClientUpdate)paramConfigObject;
    } else {
      // With no previous entry, the base for comparison is a fresh ClientUpdate built from this
      // object's owner, with every string field empty and selector 0.
      localObject = new ClientUpdate((ConfigObject)getOwner());
    }
    // The old and new argument arrays fill {0} component, {1} url and {2} revision. The selector
    // text comes from this object alone, so it is not among the compared arguments.
    addArrayDeltaSimple(paramVector, ((ClientUpdate)localObject).buildArguments(), buildArguments(), "client-update " + buildSelector() + " component {0} url {1} rev-nums {2}");
  }
  
  private String[] buildArguments()
  {
    String[] arrayOfString = new String[4];
    arrayOfString[0] = getComponent();
    arrayOfString[1] = this.url;
    arrayOfString[2] = this.revision;
    return arrayOfString;
  }
  
  private String buildSelector()
  {
    // Selector 0 or an unknown code leaves a single space, so the command carries extra spaces, as
    // in "client-update   component asdm ...".
    String str = " ";
    if (getSelector() == 1) {
      str = "family " + getFamily();
    } else if (getSelector() == 2) {
      str = "device-id " + getDeviceId();
    } else if (getSelector() == 3) {
      str = "type " + getComponentType();
    }
    return str;
  }
  
  /**
   * Empties the three selector strings directly, so neither the selector code nor the modified
   * flag changes.
   */
  public void clearSelector()
  {
    this.deviceId = "";
    this.family = "";
    this.componentType = "";
  }
  
  public void setDeviceId(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(this.deviceId)))
    {
      this.deviceId = paramString;
      setModified();
    }
  }
  
  public void setFamily(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(this.family)))
    {
      this.family = paramString;
      setModified();
    }
  }
  
  public void setComponentType(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(this.componentType)))
    {
      this.componentType = paramString;
      setModified();
    }
  }
  
  public void setLoadType(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(this.loadType)))
    {
      this.loadType = paramString;
      setModified();
    }
  }
  
  /**
   * Unlike the string setters, this accepts any int; only codes 1 to 3 are rendered by
   * buildSelector.
   */
  public void setSelector(int paramInt)
  {
    if (paramInt != this.selector)
    {
      this.selector = paramInt;
      setModified();
    }
  }
  
  public void setRevision(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(this.revision)))
    {
      this.revision = paramString;
      setModified();
    }
  }
  
  public void setUrl(String paramString)
  {
    if ((paramString != null) && (!paramString.equals(this.url)))
    {
      this.url = paramString;
      setModified();
    }
  }
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  public boolean isBoot()
  {
    // The comparison ignores case, so "BOOT" counts too.
    if (this.loadType.equalsIgnoreCase("boot")) {
      return true;
    }
    return false;
  }
  
  public String getFamily()
  {
    return this.family;
  }
  
  public String getComponentType()
  {
    return this.componentType;
  }
  
  public String getLoadType()
  {
    return this.loadType;
  }
  
  public int getSelector()
  {
    return this.selector;
  }
  
  public String getRevision()
  {
    return this.revision;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public String getUrlScheme()
  {
    int i = this.url.indexOf(':');
    if (i != -1) {
      return this.url.substring(0, i);
    }
    return "";
  }
  
  public String getUrlPath()
  {
    String str = getUrlScheme();
    if (this.url.startsWith(str + "://")) {
      return this.url.substring(str.length() + "://".length());
    }
    if (this.url.indexOf(':') != -1) {
      return this.url.substring(str.length() + 1);
    }
    return this.url;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == null) {
      return false;
    }
    ClientUpdate localClientUpdate = (ClientUpdate)paramObject;
    // All seven fields must match, including the selector code and the selector fields it does not
    // render.
    if ((this.deviceId.equals(localClientUpdate.deviceId)) && (this.loadType.equals(localClientUpdate.loadType)) && (this.revision.equals(localClientUpdate.revision)) && (this.family.equals(localClientUpdate.family)) && (this.componentType.equals(localClientUpdate.componentType)) && (this.url.equals(localClientUpdate.url)) && (this.selector == localClientUpdate.selector)) {
      return true;
    }
    return false;
  }
  
  public static String toLoadType(String paramString)
  {
    // Maps a component word back to a load type: "image" in any case gives "boot", and anything
    // else, including null, gives "asdm". getComponent does the reverse mapping.
    if ((paramString == null) || (!paramString.equalsIgnoreCase("image"))) {
      return "asdm";
    }
    return "boot";
  }
  
  public String getComponent()
  {
    if (this.loadType.equalsIgnoreCase("boot")) {
      return "image";
    }
    return "asdm";
  }
}
