/*
 * Keyed store of TcpMap objects: addMap files a map under its getObjectKey value, which is its
 * name, removeMap drops it by that key and ignores null, and hasMap and getMap look maps up by
 * name.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class MapRegistry extends HashCollection
{
  public MapRegistry() {
    super();
  }

  public MapRegistry(ValidatorBase parent) {
    super(parent);
  }

  public ModelElement addMap(TcpMap map) {
    return put(map.getObjectKey(), map);
  }

  public void removeMap(TcpMap map) {
    if (map != null)
      remove2(map.getObjectKey());
  }

  public boolean hasMap(String name) {
    return containsKey(name);
  }

  public ModelElement getMap(String name) {
    return get(name);
  }
}
