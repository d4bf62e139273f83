/*
 * Keyed store of ConfigObject entries built on SortedCollection. A key arrives either as a plain
 * string or as the object key of a CryptoCaReferenceIdentity, and every lookup or removal ends in
 * get or removeKey.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class ConfigRepository extends SortedCollection
{
  public ConfigRepository(ConfigObject aPrototype)
  {
    super(aPrototype);
  }
  
  public ConfigObject getByKey(String aKey)
  {
    return getByRequest(new CryptoCaReferenceIdentity(this, aKey));
  }
  
  /**
   * A null request throws IllegalArgumentException here, while removeByRequest quietly skips a
   * null request.
   */
  public ConfigObject getByRequest(CryptoCaReferenceIdentity request)
  {
    if (request == null) {
      throw new IllegalArgumentException();
    }
    return get(request.getObjectKey());
  }
  
  public void removeByKey(String aKey)
  {
    removeKey(aKey);
  }
  
  public void removeByRequest(CryptoCaReferenceIdentity request)
  {
    if (request != null)
    {
      String key = request.getObjectKey();
      removeKey(key);
    }
  }
  
  public ConfigObject lookupByKey(String aKey)
  {
    return get(aKey);
  }
}
