package com.cisco.idscommon.config;

import java.util.Iterator;

/**
 * This interface is to be implemented for any object 
 * containing the set of all types.
 *
 */
public interface TypeContainer {  
  
  /**
   * All three methods work on the one set of all types the container holds.
   */
  public SchemaItem findType(String typeName);
  public Iterator iterator2();
  public int size();
}
