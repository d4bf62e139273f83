/*
 * Checked exception for failed schema validation that carries the offending type's name and a
 * hint, which stays null until setHint.
 */
package com.cisco.idscommon.config;

public class ValidationException extends java.lang.Exception
{
  String typeName;
  String hint;
  
  public ValidationException(String msg, String name) {
    super(msg);
    typeName = name;
    hint     = null;
  }
  
  public String getTypeName() { 
    return typeName; 
  }
  
  public String getHint() { 
    return hint; 
  }
  public void setHint(String h) {
    hint = h; 
  }
}
