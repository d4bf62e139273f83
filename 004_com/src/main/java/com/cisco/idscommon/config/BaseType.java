/*
 * Abstract base for schema type definitions built from a JDOM element. The constructor copies
 * every attribute of the element into a string table, pulls out the type name, description and
 * platform-capability attributes, then sets the protected and deprecated flags from that table.
 * Subclasses add their own parsing and override validate and getDefaultValue. The no-argument
 * constructor leaves every field at its initial value.
 */
package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public abstract class BaseType {
  boolean   deprecatedFlag  = false;
  String    typeName        = null;
  String    descr           = null;
  String    reqPlatformCaps = null;
  boolean   protectedFlag   = false; // True to protect config getting changed...
  /**
   * Raw copy of the element's attributes keyed by attribute name; getAttribute and
   * EnumType.validate read from it.
   */
  Hashtable attributes      = new Hashtable();
  
  public String getAttribute(String key) {
    return (String)attributes.get(key);
  }
  
  public boolean isProtected() { 
    return protectedFlag; 
  }
  
  public boolean isDeprecated() { 
    return deprecatedFlag; 
  }
  
  public String getTypeName() {
    return typeName; 
  }
  
  public String getDefaultValue() { 
    return null; 
  }
  
  public String getReqPlatformCaps() { 
    return reqPlatformCaps; 
  }
 
  public String getDescr() { 
    return descr; 
  }
  
  /**
   * Accepts any value here; subclasses such as EnumType throw ValidationException to reject one.
   */
  public void validate(String value) throws ValidationException {
  }
  
  public BaseType(Element element) {
    typeName        = element.getAttributeValue(SchemaConstants.XML_TYPE_NAME);
    descr           = element.getAttributeValue(SchemaConstants.XML_DESCR);
    reqPlatformCaps = element.getAttributeValue(SchemaConstants.XML_REQ_PLATFORM_CAPS);
    
    List attrList = element.getAttributes(); 
    Iterator it = attrList.iterator();
    while(it.hasNext()) {
      Attribute attr = (Attribute)it.next();
      String key = attr.getName();
      String val = attr.getValue();
      attributes.put(key, val);
    }
        
    // Only the exact lowercase text true sets a flag, so a missing attribute or the text True
    // leaves it false.
    String protectedVal = (String)attributes.get(SchemaConstants.XML_PROTECTED);
    if(protectedVal != null && protectedVal.equals(SchemaConstants.VALUE_TRUE)) {
      protectedFlag = true;
    }
    
    String deprecatedVal = (String)attributes.get(SchemaConstants.XML_DEPRECATED);
    if(deprecatedVal != null && deprecatedVal.equals(SchemaConstants.VALUE_TRUE)) {
      deprecatedFlag = true;
    }
  }
  public BaseType() {
    
  }
}
