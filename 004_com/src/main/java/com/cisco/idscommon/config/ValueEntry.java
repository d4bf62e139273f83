/*
 * Holds one named value of a schema item: its type, name, description, display name, default,
 * version, platform capabilities, deprecation text and a selected flag. The Element constructor
 * reads these straight from attributes. The no-argument constructor leaves them null for the
 * setters to fill, as ListType does.
 */
package com.cisco.idscommon.config;

import org.jdom.Element;

public class ValueEntry {
  String type = null;
  String name = null;
  String descr = null;
  String guiName = null;
  String defaultValue = null;
  String version = null;
  String reqPlatformCaps = null;
  boolean selected = false;
  String deprecated = null;
  
  
  public ValueEntry(Element e) {
    type            = e.getAttributeValue(SchemaConstants.XML_TYPE);
    name            = e.getAttributeValue(SchemaConstants.XML_NAME_ATTRIBUTE);
    descr           = e.getAttributeValue(SchemaConstants.XML_DESCR);
    guiName         = e.getAttributeValue(SchemaConstants.XML_GUI_NAME);
    defaultValue    = e.getAttributeValue(SchemaConstants.XML_DEFAULT);
    reqPlatformCaps = e.getAttributeValue(SchemaConstants.XML_REQ_PLATFORM_CAPS);
    
    String deprecatedVal = e.getAttributeValue(SchemaConstants.XML_DEPRECATED);
    if(deprecatedVal != null) {
      deprecated = deprecatedVal;
    }
  
    String versionVal = e.getAttributeValue(SchemaConstants.XML_VERSION);
    if(versionVal != null) {
      version = versionVal;
    }
  }
  public ValueEntry() {
  }
  public String getDeprecated() {
  	return deprecated;
  }
  public String getGuiName() {
  	return guiName;
  }
  public void setGuiName(String guiName) {
  	// new String throws NullPointerException on null, so these string setters cannot clear a
  	// field; setVersion alone stores its argument as given.
  	this.guiName = new String(guiName);
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = new String(name);
  }
  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = new String(type);
  }
  public String getDescr() {
    return descr;
  }
  public void setDescr(String descr) {
    this.descr = new String(descr);
  }
  public String getDefaultValue() {
  	return defaultValue;
  }
  public boolean isSelected() {
    return selected;
  }
  public void setSelected(boolean selected) {
    this.selected = selected;
  }
  public String getReqPlatformCaps() {
    return reqPlatformCaps;
  }
  
  /**
   * Prefers a non-empty guiName and falls back to name; for example, with no guiName and name port
   * it returns port, and it returns null when both are missing.
   */
  public String getDisplayName() {
    String ret = null;
    if(guiName != null) {
      if(guiName.length()>0) {
        ret = guiName;
      }
    }
    if(ret == null) {
      ret = name;
    }
    return ret;
  }
  
  public String getVersion() {
    return version;
  }
  public void setVersion(String version) {
    this.version = version;
  }
  
}
