/*
 * Keeps the boot settings, namely the boot config file, the ASDM image and an ordered list of at
 * most four boot system entries, and produces the CLI lines that move an older copy to these
 * values. The single-value settings are compared as strings. The list is diffed in order, so a
 * reorder shows up as removals followed by re-additions. Both this object and its list install a
 * response parser that passes on only "Unable to set this url" responses.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Used to hold boot file settings.
 */
public class BootSettings extends ConfigObject {

  private String bootConfig = "";
  private String asdmImage = "";
  private BootSystemList bootSystemSettings = new BootSystemList(this);
  private UrlResponseParser urlResponseParser = new UrlResponseParser();

  public BootSettings(ConfigObject owner) {
    super(owner);
    // Device responses for this object pass through the URL filter, so every other response text
    // is dropped.
    setResponseParser(urlResponseParser);
  }
  public String getBootConfig() {
    return bootConfig;
  }
  public void setBootConfig(String bootFile) {
    // Marks the object modified only when the new file differs from the current one.
    if(!bothEqual(bootConfig, bootFile)) {
      bootConfig = bootFile;
      setModified();
    }
  }
  public String getAsdmImage() {
    return asdmImage;
  }
  public void setAsdmImage(String asdmImage) {
    if(!bothEqual(this.asdmImage, asdmImage)) {
      this.asdmImage = asdmImage;
      setModified();
    }
  }
  public BootSystemList getBootSystemSettings() {
    return bootSystemSettings;
  }
  /**
   * addSystem refuses a new entry once the list holds this many.
   */
  public static final int MAX_BOOT_SYSTEMS = 4;
  public Vector getBootSystems() {
    return bootSystemSettings.getSystems();
  }
  public void addBootSystem(String system) {
    bootSystemSettings.addSystem(system);
  }
  public void removeBootSystem(int pos) {
    bootSystemSettings.removeSystem(pos);
  }
  public void setBootSystem(String system, int pos) {
    bootSystemSettings.setSystem(system, pos);
  }
  public void insertBootSystem(String system, int pos) {
    bootSystemSettings.insertSystem(system, pos);
  }
  public boolean containsBootSystem(String system) {
    return bootSystemSettings.containsSystem(system);
  }

  public int indexOfBootSystem(String system) {
    return bootSystemSettings.indexOfSystem(system);
  }

  // Response parser that passes on only the url errors
static class UrlResponseParser implements ResponseParser {
    @Override
    public String filter(String msg) {
      String retMsg = null;
      // Null, empty and unrelated messages all yield null; only a message that contains the URL
      // error comes back unchanged.
      if(msg != null && msg.length() != 0) {
        if(msg.indexOf("Unable to set this url") >= 0) retMsg = msg;
      }
      return retMsg;
    }
  }

  public void generateDelta(ConfigObject otherObj, java.util.Vector output) {
    if(otherObj != null && !(otherObj instanceof BootSettings))
      throw new IllegalArgumentException();
    // With no older copy, the delta is taken against a fresh BootSettings with empty strings and
    // an empty list, so every non-empty current value is written as an addition.
    BootSettings other = new BootSettings(otherObj);
    if(otherObj != null) other = (BootSettings) otherObj;
    addStringDelta(output, other.asdmImage, asdmImage,
      "asdm image {0}", "no asdm image", false);
    addStringDelta(output, other.bootConfig, bootConfig,
      "boot config {0}", "no boot config", false);
    // The boot system lines are written only when the list itself was changed.
    if(bootSystemSettings.isModified()) { 
      bootSystemSettings.generateDelta(other.bootSystemSettings, output);
    }
  }

  public void generateDelete(java.util.Vector output) {
  }

  public Object clone() {
    BootSettings clone = (BootSettings) super.clone();
    // setup references, cloning etc.
    clone.bootSystemSettings = (BootSystemList) bootSystemSettings.clone();
    // The copied list is owned by the copy instead of by this object.
    clone.bootSystemSettings.setOwner(clone);
    return clone;
  }

  public void updateReferences() {
    super.updateReferences();
    bootSystemSettings.updateReferences();
  }

  public boolean equals(Object other) {
    if(!(other instanceof BootSettings)) return false;
    BootSettings bs = (BootSettings) other;
    if(!asdmImage.equals(bs.asdmImage)) return false;
    if(!bootConfig.equals(bs.bootConfig)) return false;
    // The list comparison follows the order of the entries, so the same systems in another order
    // are not equal.
    if(!bs.bootSystemSettings.equals(bootSystemSettings)) return false;
    return true;
  }

  public static class BootSystemList extends ConfigObject {
    protected static final String BOOT_SYSTEM_PREFIX = "boot system ";
    protected static final String NO_BOOT_SYSTEM_PREFIX = "no boot system ";

    private Vector systems;

    public BootSystemList(ConfigObject owner) {
      super(owner);
      // The initial capacity matches the limit that addSystem enforces.
      systems = new Vector(MAX_BOOT_SYSTEMS);
      // Field initializers run before the constructor body, so responseParser is already set here
      // even though it is declared below.
      setResponseParser(responseParser);
    }

    UrlResponseParser responseParser = new UrlResponseParser();

    public void insertSystem(String system, int pos) {
      systems.insertElementAt(system, pos);
      setModified();
    }
    public int addSystem(String system) {
      // Returns -1 for a duplicate, throws when the list is full, and otherwise returns the new
      // index; for example, a list of three takes a new entry at index 3, and a fifth distinct
      // entry throws.
      if(!containsSystem(system)) {
        if (systems.size() < MAX_BOOT_SYSTEMS) {
          systems.addElement(system);
          setModified();
          return systems.size()-1;
        }
      	else throw new IllegalArgumentException();
      }
      else
        return -1;
    }
    protected void setSystem(String system, int pos) {
      systems.setElementAt(system, pos);
      setModified();
    }
    public void removeSystem(int pos) {
      // Rejects a position past the last entry, with a message that shows both the position and
      // the last valid index.
      if(pos > systems.size()-1) {
       throw new ArrayIndexOutOfBoundsException(pos+" > "+(systems.size()-1));
      }
      systems.remove(pos);
      setModified();
    }
    public boolean containsSystem(String system) {
      return systems.contains(system);
    }

    public int indexOfSystem(String system) {
      return systems.indexOf(system);
    }

    public boolean equals(Object other) {
      if(other == null || !(other instanceof BootSystemList)) return false;
      if(!super.equals(other)) return false;
      BootSystemList bsl = (BootSystemList) other;
      return systems.equals(bsl.systems);
    }

    public Object clone() {
      BootSystemList clone = (BootSystemList) super.clone();
      // Copying the Vector gives the clone its own list, so adding or removing entries in one list
      // does not affect the other.
      clone.systems = (Vector) systems.clone();
      return clone;
    }

    public void updateReferences() {}

    public void generateDelete(java.util.Vector output) {
    }

    public void generateDelta(ConfigObject otherObj, java.util.Vector output) {
      if(otherObj != null && !(otherObj instanceof BootSystemList))
        throw new IllegalArgumentException();
      int ptr2 = 0;
      int ptr1 = 0;
      // The order of the items does matter!
      BootSystemList other = new BootSystemList(otherObj);
      if(otherObj != null) other = (BootSystemList) otherObj;
      int len2 = other.systems.size();
      int len1 = systems.size();
      // Compare item by item, removing the mismatched items of Other
      while (ptr2 < len2 && ptr1 < len1) {
        String item2 = (String) other.systems.get(ptr2);
        if(!((String)systems.get(ptr1)).equals(item2)) {
          addLine(output, NO_BOOT_SYSTEM_PREFIX + item2);
          ptr2++;
        }
        else {
          ptr2++;
          ptr1++;
        }
      }
      // Old entries left after the new list runs out are all removed.
      while (ptr2 < len2) {
        String item2 = (String) other.systems.get(ptr2);
        addLine(output, NO_BOOT_SYSTEM_PREFIX + item2);
        ptr2++;
      }
      // New entries that had no match in the old list are appended in their current order.
      while (ptr1 < len1) {
        String item1 = (String) systems.get(ptr1);
        addLine(output, BOOT_SYSTEM_PREFIX + item1);
        ptr1++;
      }
    }

    public Vector getSystems() {
      return systems;
    }
  }
}
