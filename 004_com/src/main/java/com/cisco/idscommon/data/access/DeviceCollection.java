package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Enumeration;
import java.util.Iterator;

/** Represents a collection of device configurations. */
public class DeviceCollection extends SortedObjectContainer {
  /** Create a device collection object. */
  public DeviceCollection(IDSObject parent) {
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
    // Keys are parsed as int, so a non-numeric key or one beyond the int range throws
    // NumberFormatException.
    return Integer.parseInt((String) leftKey) <= Integer.parseInt((String) rightKey);
  }

  /**
   * Read the configuration settings.
   *
   * @throws Exception for any error situation.
   */
  public void parse() throws Exception {
    ConfigManager idconf;
    DeviceConfig entry;
    String spec;
    int deviceType;
    Iterator items;
    MapData.MapEntry mapEntry;

    /* Remove existing entries from the collection. */
    clear();
    /* Read configuration data. */
    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    /* Create lists for each device type. */
    routerList = new ResponseActions(idconf, ACL_ROUTER_DEVICES_KEY);
    // The lists are parsed before the devices. getDeviceList and isTypeEnabled return these lists,
    // which are null before parse.
    routerList.parse();
    cat6kList = new ResponseActions(idconf, ACL_CAT6K_DEVICES_KEY);
    cat6kList.parse();
    firewallList = new ResponseActions(idconf, ACL_FIREWALL_DEVICES_KEY);
    firewallList.parse();
    /* Create devices for each device type. */
    for (int type = 0; type < DEVICE_TYPE_COUNT; type++) {
      // The loop index selects both the key and the type: 0 is router/TYPE_INTERFACES, 1 is
      // cat6k/TYPE_VLANS, and 2 is firewall/TYPE_MAX. DEVICE_TYPE_COUNT must match these branches.
      spec = (type == 0) ? ACL_ROUTER_DEVICES_WILDCARD_KEY :
        (type == 1) ? ACL_CAT6K_DEVICES_WILDCARD_KEY : ACL_FIREWALL_DEVICES_WILDCARD_KEY;
      deviceType = (type == 0) ? DeviceConfig.TYPE_INTERFACES :
        (type == 1) ? DeviceConfig.TYPE_VLANS : DeviceConfig.TYPE_MAX;
      items = idconf.getWorkingRoot().findItems(spec);
      while (items.hasNext()) {
        mapEntry = (MapData.MapEntry) items.next();
        entry = new DeviceConfig(this);
        // Type and xPath are both set before parse runs.
        entry.setType(deviceType);
        entry.setXPath(mapEntry.getXPath());
        entry.parse();
        addObject(entry);
      }
    }
  }

  /**
   * Return whether a device with the name is present in the collection.
   *
   * @param name The device name.
   * @return Whether a device is present.
   */
  public boolean containsDevice(String name) {
    Enumeration enum2;

    if (name == null) {
      throw new NullPointerException();
    }
    enum2 = elements();
    while (enum2.hasMoreElements()) {
      // Every entry must have a non-null profile name, since equals is called on it. The match is
      // case-sensitive.
      if (((DeviceConfig) enum2.nextElement()).getProfileName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Count the number of entries for a device type.
   *
   * @param type The device type. Must be a fixed type, excluding ANY.
   */
  public int countByType(int type) {
    Enumeration enum2;
    DeviceConfig entry;
    int count;

    // Only the three fixed types are accepted. Unlike isTypeEnabled, -1 is rejected here.
    if (type != DeviceConfig.TYPE_INTERFACES && type != DeviceConfig.TYPE_VLANS &&
        type != DeviceConfig.TYPE_MAX) {
      throw new IllegalArgumentException();
    }
    count = 0;
    enum2 = elements();
    while (enum2.hasMoreElements()) {
      entry = (DeviceConfig) enum2.nextElement();
      if (entry.getType() == type) {
        count++;
      }
    }
    return count;
  }

  /**
   * Fetch the total count for a device type.
   *
   * @return The count.
   */
  public int getTypeTotal(int type) {
    ConfigManager idconf;
    String spec;
    MapData configMap;

    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    /* Select the list for the specified type. */
    spec = null;
    if (type == DeviceConfig.TYPE_INTERFACES) {
      spec = ACL_ROUTER_DEVICES_KEY;
    }
    else if (type == DeviceConfig.TYPE_VLANS) {
      spec = ACL_CAT6K_DEVICES_KEY;
    }
    else if (type == DeviceConfig.TYPE_MAX) {
      spec = ACL_FIREWALL_DEVICES_KEY;
    }
    else {
      throw new IllegalArgumentException();
    }
    configMap = (MapData) idconf.getWorkingRoot().findItem(spec);
    // getTypeTotal returns minItems2 and getTypeIndex returns maxItems2, the same pairing the
    // other collections use.
    return configMap.getMinItems();
  }

  /**
   * Fetch the index count for a device type.
   *
   * @return The index count.
   */
  public int getTypeIndex(int type) {
    ConfigManager idconf;
    String spec;
    MapData configMap;

    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    /* Select the list for the specified type. */
    spec = null;
    if (type == DeviceConfig.TYPE_INTERFACES) {
      spec = ACL_ROUTER_DEVICES_KEY;
    }
    else if (type == DeviceConfig.TYPE_VLANS) {
      spec = ACL_CAT6K_DEVICES_KEY;
    }
    else if (type == DeviceConfig.TYPE_MAX) {
      spec = ACL_FIREWALL_DEVICES_KEY;
    }
    else {
      throw new IllegalArgumentException();
    }
    configMap = (MapData) idconf.getWorkingRoot().findItem(spec);
    return configMap.getMaxItems();
  }

  /**
   * Get the list key for a type.
   *
   * @param type The device type.
   * @return The key for the list.
   */
  public static String getTypeKey(int type) {
    // This is static and reads no parsed state, so it works before parse.
    if (type == DeviceConfig.TYPE_INTERFACES) {
      return ACL_ROUTER_DEVICES_KEY;
    }
    else if (type == DeviceConfig.TYPE_VLANS) {
      return ACL_CAT6K_DEVICES_KEY;
    }
    else if (type == DeviceConfig.TYPE_MAX) {
      return ACL_FIREWALL_DEVICES_KEY;
    }
    throw new IllegalArgumentException();
  }

  /**
   * Get the device list that a type is associated with.
   *
   * @return The device list.
   */
  public ResponseActions getDeviceList(int type) {
    if (type == DeviceConfig.TYPE_INTERFACES) {
      return routerList;
    }
    else if (type == DeviceConfig.TYPE_VLANS) {
      return cat6kList;
    }
    else if (type == DeviceConfig.TYPE_MAX) {
      return firewallList;
    }
    throw new IllegalArgumentException();
  }

  /** Whether the list for a device type is configured; -1 checks all types. */
  public boolean isTypeEnabled(int type) {
    if (type == DeviceConfig.TYPE_INTERFACES) {
      return routerList.isConfigured();
    }
    else if (type == DeviceConfig.TYPE_VLANS) {
      return cat6kList.isConfigured();
    }
    else if (type == DeviceConfig.TYPE_MAX) {
      return firewallList.isConfigured();
    }
    else if (type == -1) {
      // For -1, the result is true if any one of the three lists is configured.
      return routerList.isConfigured() || cat6kList.isConfigured() || firewallList.isConfigured();
    }
    throw new IllegalArgumentException();
  }

  /** The number of device types. */
  private static final int DEVICE_TYPE_COUNT = 3;

  /** The router device list. */
  private ResponseActions routerList;
  private static final String ACL_ROUTER_DEVICES_KEY = "router-devices";
  private static final String ACL_ROUTER_DEVICES_WILDCARD_KEY = ACL_ROUTER_DEVICES_KEY + "[*]";

  /** The cat6k device list. */
  private ResponseActions cat6kList;
  private static final String ACL_CAT6K_DEVICES_KEY = "cat6k-devices";
  private static final String ACL_CAT6K_DEVICES_WILDCARD_KEY = ACL_CAT6K_DEVICES_KEY + "[*]";

  /** The firewall device list. */
  private ResponseActions firewallList;
  private static final String ACL_FIREWALL_DEVICES_KEY = "firewall-devices";
  private static final String ACL_FIREWALL_DEVICES_WILDCARD_KEY = ACL_FIREWALL_DEVICES_KEY + "[*]";
}
