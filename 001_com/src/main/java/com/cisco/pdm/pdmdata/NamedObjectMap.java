package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * Sorted collection of named objects. Supports ability to add new objects.
 */
public class NamedObjectMap
  extends SortedCollection<TimeRange3> {

  public NamedObjectMap(ConfigObject owner) {
    super(owner);
  }

  /**
   * Returns the existing entry for id, or creates one owned by this map and stores it. Repeated
   * calls with one id return the same instance.
   */
  public TimeRange3 getOrCreate(String id) {
    TimeRange3 result;
    result = getItem(id);
    if(result == null) {
      result = new TimeRange3(this, id);
      putEntry(id, result);
    }
    return result;
  }
}
