package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;

/**
 * Represents a collection of host access entries.
 */
public class HostCollection extends SortedObjectContainer {
  /** The wildcard suffix for a map. */
  private static final String WILDCARD_SUFFIX = "[*]";

  /** Create a host access collection object. */
  public HostCollection(IDSObject parent) {
    super(parent);
  }

  /**
   * Sort the objects based on their key.
   *
   * @param leftKey The key associated with the left (or first) object.
   * @param rightKey The key associated with the right (or second) object.
   * @return Whether the two objects are in order for sorting.
   */
  protected boolean isOrdered(Object leftKey, Object rightKey) {
    // Plain String.compareTo is used, so the order is case-sensitive and character-wise. For
    // example, "10" sorts before "9".
    return ((String) leftKey).compareTo((String) rightKey) <= 0;
  }

  /**
   * Read the configuration settings.
   *
   * @throws Exception for any error situation.
   */
  public void parse() throws Exception {
    ConfigManager idconf;
    InterfaceAccessEntry entry;
    String spec;
    MapData.MapEntry mapEntry;
    Iterator items;

    /* Remove existing entries from the collection. */
    clear();
    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    // xPath must be set before parse, because it is both the settings path and the wildcard base.
    // Any exception from parsing the list propagates, unlike in getHostList.
    hostList = new InterfaceSettings(idconf, xPath);
    hostList.parse();
    spec = xPath + WILDCARD_SUFFIX;
    items = idconf.getWorkingRoot().findItems(spec);
    while (items.hasNext()) {
      mapEntry = (MapData.MapEntry) items.next();
      entry = new InterfaceAccessEntry(this);
      entry.setXPath(mapEntry.getXPath());
      entry.parse();
      addObject(entry);
    }
  }

  /**
   * Fetch the index count for the collection.
   *
   * @return The index count.
   */
  public int getIndexCount() {
    ConfigManager idconf;
    MapData configMap;

    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    configMap = (MapData) idconf.getWorkingRoot().findItem(xPath);
    // getIndexCount returns maxItems2 and getTotalCount returns minItems2 of the map at xPath.
    return configMap.getMaxItems();
  }

  /**
   * Fetch the total count for the collection.
   *
   * @return The count.
   */
  public int getTotalCount() {
    ConfigManager idconf;
    MapData configMap;

    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    configMap = (MapData) idconf.getWorkingRoot().findItem(xPath);
    return configMap.getMinItems();
  }

  /**
   * Get the host list object associated with the collection.
   *
   * @return The host list.
   */
  public InterfaceSettings getHostList() {
    ConfigManager idconf;

    /* Create and parse the list on first use if it has not been parsed yet. */
    if (hostList == null) {
      idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
      hostList = new InterfaceSettings(idconf, xPath);
      try {
        hostList.parse();
      }
      catch (Exception exception) {
        /* Parse errors are ignored. */
      }
    }
    return hostList;
  }

  /** The host access list. */
  private InterfaceSettings hostList;
}
