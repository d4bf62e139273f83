package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class ItemList extends ModelContainer
{
  public ItemList()
  {
    // This creates a list with no owner.
    this(null);
  }
  
  public ItemList(AbstractDMObject owner)
  {
    super(owner);
  }
  
  public AbstractDMObject addItem(ItemRef item)
  {
    // Null is rejected on add but silently ignored on remove.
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
