/*
 * Sorted collection of the MD5 keys for one interface, owned by a config object. createMd5Key
 * builds a key bound to the list's interface name. Lookups use each key's object key (interface
 * plus sequence), so a probe with the same interface and sequence finds the stored entry whatever
 * its key text.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.ospf.InterfaceMd5Key;

public class Md5KeyList extends SortedCollection
{
  private String interfaceName;
  
  /**
   * The no-argument constructor leaves interfaceName null, so createMd5Key needs a list built with
   * the two-argument constructor.
   */
  public Md5KeyList() {}
  
  public Md5KeyList(ConfigObject owner, String interfaceName)
  {
    super(owner);
    
    this.interfaceName = interfaceName;
  }
  
  public void addMd5Key(InterfaceMd5Key md5Key) {
    if (md5Key == null)
      throw new IllegalArgumentException();
    addObject(md5Key);
  }
  
  public void createMd5Key(int sequence, String key) {
    InterfaceMd5Key md5Key = new InterfaceMd5Key(interfaceName, sequence, key);
    addMd5Key(md5Key);
  }
  
  public void removeMd5Key(InterfaceMd5Key md5Key) {
    if (md5Key != null) {
      removeObject(md5Key);
    }
  }
  
  /**
   * Returns null for a null argument or when no entry has the same object key.
   */
  public InterfaceMd5Key findMd5Key(InterfaceMd5Key md5Key) {
    InterfaceMd5Key found = null;
    if (md5Key != null) {
      found = (InterfaceMd5Key)get(md5Key.getObjectKey());
    }
    
    return found;
  }
  
  public boolean containsMd5Key(InterfaceMd5Key md5Key) {
    // Unlike findMd5Key, this needs a non-null argument.
    return containsKey(md5Key.getObjectKey());
  }
}
