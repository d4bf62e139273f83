/*
 * Narrows the model KeyedCollection to MountPoint objects. putEntry keys each entry by its
 * getName, and the name-based lookup, removal and contains checks use that same key. deleteEntry
 * removes by object instead.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;

public class KeyedCollection extends com.cisco.pdm.pdmdata.model.KeyedCollection
{
  public KeyedCollection(ConfigObject owner)
  {
    super(owner);
  }
  
  public ConfigObject putEntry(MountPoint e)
  {
    // Null entries throw rather than being stored under a missing name.
    if (e == null)
      throw new IllegalArgumentException();
    return put2(e.getName(), e);
  }
  
  public void deleteEntry(MountPoint e)
  {
    if (e == null)
      throw new IllegalArgumentException();
    removeObject(e);
  }

  public ConfigObject removeEntry(String name) 
  {
    return removeKey(name);
  }
  
  public boolean containsEntry(String name) 
  {
    return containsKey(name); 
  }
  
  public ConfigObject getEntry(String name)
  {
    return get(name);
  }

}
