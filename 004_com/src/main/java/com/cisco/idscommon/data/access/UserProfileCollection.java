package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;

/**
 * Represents a collection of user profile configurations.
 */
public class UserProfileCollection extends SortedObjectContainer {
  /** Create a user profile collection object. */
  public UserProfileCollection(IDSObject parent) {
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
    // Plain String.compareTo is used, so profile names sort case-sensitively.
    return ((String) leftKey).compareTo((String) rightKey) <= 0;
  }

  /**
   * Read the configuration settings.
   *
   * @throws Exception for any error situation.
   */
  public void parse() throws Exception {
    ConfigManager idconf;
    UserProfile entry;
    String spec;
    MapData.MapEntry mapEntry;
    Iterator items;

    /* Remove existing entries from the collection. */
    clear();
    idconf = ((Sensor) getRoot()).getComponentIdconf("networkAccess");
    // xPath is fixed here. getIndexCount, getTotalCount and UserProfile.generateDelta read it, so
    // they need parse to have run first.
    xPath = UserProfileCollection.USER_PROFILES_KEY;
    profileList = new TypedefSettings(idconf, xPath);
    // Any exception from the profile list parse propagates before any entry is read.
    profileList.parse();
    spec = UserProfileCollection.USER_PROFILES_WILDCARD_KEY;
    items = idconf.getWorkingRoot().findItems(spec);
    while (items.hasNext()) {
      mapEntry = (MapData.MapEntry) items.next();
      entry = new UserProfile(this);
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
   * Get the profile list.
   *
   * @return The profile list.
   */
  public TypedefSettings getProfileList() {
    // This is null until parse has run.
    return profileList;
  }

  private static final String USER_PROFILES_KEY = "user-profiles";
  private static final String USER_PROFILES_WILDCARD_KEY = USER_PROFILES_KEY + "[*]";

  /** The profile list. */
  private TypedefSettings profileList;
}
