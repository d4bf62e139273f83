/*
 * Enumerated schema type. The constructor reads the min, max and default attributes, then turns
 * each child element into a TypedefProperty, rejecting a child whose name or display name collides
 * with an earlier child's name or display name. Accepted values go into valuesByName,
 * valuesByGuiName and valueOrder, the last keeping document order. validate splits a value on
 * pipes and commas, checks the token count against minCount and maxCount, and checks each token
 * against valuesByName. setValues and removeValue change only valuesByName, which is the map
 * validate consults.
 */
package com.cisco.idscommon.config;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Element;

public class EnumType extends BaseType {
  
  TreeMap valuesByName          = new TreeMap();
  TreeMap valuesByGuiName       = new TreeMap();

  Vector  valueOrder            = new Vector();
  
  /**
   * Both start at 1, so an enum with no min or max attribute accepts exactly one token.
   */
  int     minCount              = 1;
  int     maxCount              = 1;
  String  defaultValue          = null;
  
  public EnumType(Element namespace) throws ValidationException {
    super(namespace);
    
    String maxAttr = namespace.getAttributeValue("max");
    String minAttr = namespace.getAttributeValue("min");
    defaultValue   = namespace.getAttributeValue("default");
    
    if(maxAttr != null) {
      // Integer.parseInt throws an unchecked NumberFormatException on non-numeric text, which
      // escapes this constructor.
      maxCount = Integer.parseInt(maxAttr);
    }
    
    if(minAttr != null) {
      minCount = Integer.parseInt(minAttr);
    }
    
  	List l = namespace.getChildren();
  
  	Iterator it = l.iterator();
  	while(it.hasNext()) {
  	  Element e = (Element)it.next();
  	  
  	  String name        = e.getAttributeValue(SchemaConstants.XML_NAME_ATTRIBUTE);
  	  String descr       = e.getAttributeValue(SchemaConstants.XML_DESCR);
  	  String guiName     = e.getAttributeValue(SchemaConstants.XML_GUI_NAME);
  	  String reqPlatform = e.getAttributeValue(SchemaConstants.XML_REQ_PLATFORM_CAPS);
  	  String deprecated  = e.getAttributeValue(SchemaConstants.XML_DEPRECATED);
  	  
  	  // A missing or empty guiName falls back to the name, so the checks below then compare the
  	  // name against both indexes.
  	  if(guiName == null || guiName.length() == 0) {
  	    guiName = name;
  	  }
  	  
  	  TypedefProperty val = new TypedefProperty(name, descr, guiName, reqPlatform, deprecated);
  	  
  	  
  	  // VALIDATION CHECK
  	  // Ensure there is no guiName that matches another enum value name.
  	  if(valuesByName.get(guiName) != null) {
  	    // For example, children a and b where b has guiName a fail here when b is read, because a
  	    // is already a key of valuesByName.
  	    throw new ValidationException(SchemaConstants.MSG_VALIDATION_ERROR+
  	                                  "The value "+name+" has a guiName"+
  	                                  " ["+guiName+"]"+
  	                                  " that matches another enum value name.", 
  	                                  getTypeName());
  	  }
  	  
  	  // VALIDATION CHECK
  	  // Ensure there is no guiName that matches another enum value guiName.
  	  if(valuesByGuiName.get(guiName) != null) {
  	    throw new ValidationException(SchemaConstants.MSG_VALIDATION_ERROR+
  	                                  "The value "+name+" has a guiName"+
  	                                  " ["+guiName+"]"+
  	                                  " that matches another enum value guiName.", 
  	                                  getTypeName());
  	  }
  	  
  	  // VALIDATION CHECK
  	  // Ensure there is no symbol/enum-value that matches another enum value name.
  	  if(valuesByName.get(name) != null) {
  	    throw new ValidationException(SchemaConstants.MSG_VALIDATION_ERROR+
  	                                  "The value "+name+" matches another enum value name.", 
  	                                  getTypeName());
  	  }
  	  
  	  // VALIDATION CHECK
  	  // Ensure there is no symbol/enum-value that matches another enum value guiName.
  	  
  	  if(valuesByGuiName.get(name) != null) {
  	    throw new ValidationException(SchemaConstants.MSG_VALIDATION_ERROR+
  	                                  "The value "+name+" matches another enum value guiName.", 
  	                                  getTypeName());
  	  }
  	  
      // Values are stored only after all four checks pass, so a failure leaves earlier children
      // stored and later ones unread.
      valuesByName.put(name, val);
      // Stores the property's getKey result under its getValue result; the checks above look up
      // guiName and name in this map.
      valuesByGuiName.put(val.getValue(), val.getKey());
      valueOrder.add(val.getValue());
  	}
  }

  /**
   * Returns the live Vector, so changes made by a caller show up in this object.
   */
  public Vector getValueOrder() {
  	return valueOrder;
  }
  
  
  public TreeMap getValuesByGuiName() {
  	return valuesByGuiName;
  }

  public int getMinCount() {
    return minCount;
  }
  
  public int getMaxCount() {
    return maxCount;
  }
  
  public String getDefault() {
    return defaultValue;
  }
    
  public String getDefaultValue() {
    return defaultValue;
  }    
  
  /**
   * Clears the name index and refills it from TypedefProperty objects keyed by getKey;
   * valuesByGuiName and valueOrder keep their old contents.
   */
  public void setValues(Vector v) {
    valuesByName.clear();
    Iterator it = v.iterator();
    while(it.hasNext()) {
      TypedefProperty tp = (TypedefProperty)it.next();
      valuesByName.put(tp.getKey(), tp);
    }
  }
  
  public Iterator valueIterator() {
    return valuesByName.values().iterator();
  }
  
  public void removeValue(String value) {
    valuesByName.remove(value);
  }
  

  /**
   * StringTokenizer drops empty tokens, so a|,b yields two tokens.
   */
  public void validate(String value) throws ValidationException {

    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(value, "|,");
 
    while(st.hasMoreTokens()) {
      v.add(st.nextToken());
    }
    
    // Need to check for default...
    if(v.size()<minCount && attributes.get("default")==null) {
      // Reached only when no default attribute exists at all; for example, with min 2 the value a
      // gives one token and fails here.
      throw new ValidationException("Validation Error: There must be at least "+minCount+
                                    " values provided, there are only "+v.size()+
                                    " .", getTypeName());
    }
    
    // For example, with maxCount 1 the value a,b gives two tokens and fails here before any token
    // is looked up.
    if(v.size()>maxCount) {
      throw new ValidationException("Validation Error: There are "+v.size()+
                                    " values defined, the maximum is "+maxCount+
                                    ".", getTypeName());
    }
    
    Iterator it = v.iterator();
    while(it.hasNext()) {
      String val = (String)it.next();
      // The TreeMap lookup uses String order, so it is case-sensitive and a display name that is
      // not also a name is rejected.
      TypedefProperty tp = (TypedefProperty)valuesByName.get(val);
      if(tp == null) {
        throw new ValidationException("Validation Error: The value "+val+" is not a valid value.", 
                                      getTypeName());
      }
    }
  }
}
