/*
 * Keyed collection of ItemRef objects: addItem rejects null with IllegalArgumentException and
 * stores the item through addObject, while removeItem ignores null and removes by object key.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ItemList extends KeyedCollection
{
  public ItemList()
  {
    this(null);
  }
  
  public ItemList(ConfigObject owner)
  {
    super(owner);
  }
  
  public ConfigObject addItem(ItemRef item)
  {
    if (item == null) {
      throw new IllegalArgumentException();
    }
    return addObject(item);
  }
  
  public void removeItem(ItemRef item)
  {
    if (item != null) {
      removeKey(item.getObjectKey());
    }
  }
}
