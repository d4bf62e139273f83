/*
 * Schema list type built on ChoiceSetting. The constructor reads the min and max entry counts, the
 * value type, name, description and display name, and the notOrderSensitive flag from the element.
 * It then registers one ValueEntry carrying the value type and value name in the inherited items
 * map and orderedItems collection.
 */
package com.cisco.idscommon.config;

import org.jdom.Element;

public class ListType extends ChoiceSetting {
  int    minCount  = 0;
  /**
   * With no max attribute the list is in effect unbounded at nine nines, the same figure as
   * SchemaConstants.INT_MAX_DIGITS.
   */
  int    maxCount  = 999999999;
  String valType   = null;
  String valName   = null;
  String valDescr  = null;
  String valGuiName = null;
  // True when the order of the list entries does not matter
  boolean notOrderSensitive = false; 
  
  public ListType(Element list) { 
    super(list);
    
    String minAttr = list.getAttributeValue(SchemaConstants.XML_MIN);
    if(minAttr != null) {
      minCount = Integer.parseInt(minAttr);
    }
  
    String maxAttr = list.getAttributeValue(SchemaConstants.XML_MAX);
    if(maxAttr != null) {
      maxCount = Integer.parseInt(maxAttr);
    }

    valType     = list.getAttributeValue(SchemaConstants.XML_VAL_TYPE);
    valName     = list.getAttributeValue(SchemaConstants.XML_VAL_NAME);
    valDescr    = list.getAttributeValue(SchemaConstants.XML_VAL_DESCR);
    valGuiName  = list.getAttributeValue(SchemaConstants.XML_VAL_GUI_NAME);
    
    String notOrderVal = list.getAttributeValue(SchemaConstants.XML_NOT_ORDER_SENSITIVE);
    if(notOrderVal != null && SchemaConstants.VALUE_TRUE.equals(notOrderVal)) {
      notOrderSensitive = true;
    }
    
    // valType and valName must be present: setType and setName pass their argument to new String,
    // which throws NullPointerException on null.
    ValueEntry ve = new ValueEntry();
    ve.setType(valType);
    ve.setName(valName);
    items.put(ve.getName(), ve);
    orderedItems.add(ve);
  }
    
  public int getMinCount() { 
    return minCount; 
  }
    
  public int getMaxCount() { 
    return maxCount; 
  }
    
  public String getValType() { 
    return valType; 
  }
    
  public String getValName() { 
    return valName; 
  }
    
  public String getValDescr() { 
    return valDescr; 
  }
  
  /**
   * True when the list must hold exactly one count of entries (min equals max).
   */
  public boolean isFixed() {
    return minCount == maxCount;
  }

  public boolean isNotOrderSensitive() {
    return notOrderSensitive;
  }
}
