package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Enumeration;
import java.util.Iterator;

/** Represents a collection of never block configuration entries. */
public class NeverBlockCollection extends SortedObjectContainer {
  /** Create a never block collection object. */
  public NeverBlockCollection(IDSObject parent) {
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
    // Keys are parsed as long, so a non-numeric key throws NumberFormatException. Equal keys count
    // as ordered.
    return Long.parseLong((String) leftKey) <= Long.parseLong((String) rightKey);
  }

  /**
   * Read the configuration settings.
   *
   * @throws Exception for any error situation.
   */
  public void parse() throws Exception {
    ConfigManager idconf;
    IpNetmask entry;
    String spec;
    Iterator items;
    KeyedSet.KeyEntry mapEntry;

    /* Remove existing entries from the collection. */
    clear();
    /* Read configuration data. */
    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    // Pass 0 reads the host list and pass 1 the network list. Both kinds go into this one
    // collection.
    for (int entryType = 0; entryType < 2; entryType++) {
      spec = (entryType == 0) ? HOSTS_WILDCARD_KEY :
        NETWORKS_WILDCARD_KEY;
      items = idconf.getWorkingRoot().findItems(spec);
      while (items.hasNext()) {
        mapEntry = (KeyedSet.KeyEntry) items.next();
        entry = new IpNetmask(this);
        // xPath is set before parse because parse reads the entry from that path.
        entry.setXPath(mapEntry.getXPath());
        entry.parse();
        addObject(entry);
      }
    }
  }

  /**
   * Count the number of enabled entries in the collection.
   *
   * @return The number of entries.
   */
  public int countEnabledEntries() {
    Enumeration enum2;
    IpNetmask netmask;
    int count;

    count = 0;
    enum2 = elements();
    while (enum2.hasMoreElements()) {
      netmask = (IpNetmask) enum2.nextElement();
      if (netmask.getNetmask().getFlag()) {
        count++;
      }
    }
    return count;
  }

  /**
   * Count the number of disabled entries in the collection.
   *
   * @return The number of entries.
   */
  public int countDisabledEntries() {
    // Every entry that is not enabled counts as disabled, so the two counts always sum to size2().
    return size2() - countEnabledEntries();
  }

  /**
   * Fetch the number of entries for a list.
   *
   * @param isHost Whether to search the host list.
   * @return The number of entries.
   */
  public int getEntryCount(boolean isHost) {
    ConfigManager idconf;
    KeyedSet set;
    String xPath;

    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    xPath = (isHost) ? HOSTS_KEY :
      NETWORKS_KEY;
    set = (KeyedSet) idconf.getWorkingRoot().findItem(xPath);
    // This returns the list's minItems from the configuration, not the number of entries held in
    // this collection.
    return set.minItems();
  }

  /**
   * Fetch the maximum number of entries for a list.
   *
   * @param isHost Whether to search the host list.
   * @return The maximum number of entries.
   */
  public int getEntryTotal(boolean isHost) {
    ConfigManager idconf;
    KeyedSet set;
    String xPath;

    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    xPath = (isHost) ? HOSTS_KEY :
      NETWORKS_KEY;
    set = (KeyedSet) idconf.getWorkingRoot().findItem(xPath);
    // This returns the list's maxItems from the configuration.
    return set.maxItems();
  }

  /** Static property access. */
  static public String getListKey(boolean isHosts) {
    return (isHosts) ? HOSTS_KEY :
      NETWORKS_KEY;
  }

  private static final String HOSTS_KEY = "general/never-block-hosts";
  private static final String NETWORKS_KEY = "general/never-block-networks";

  /**
   * The "[*]" suffix makes findItems return every entry of the list.
   */
  private static final String HOSTS_WILDCARD_KEY = HOSTS_KEY + "[*]";
  private static final String NETWORKS_WILDCARD_KEY = NETWORKS_KEY + "[*]";
}
