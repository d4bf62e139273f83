package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Keyed collection of trustpoint entries attached to an owning config object.
 */
public class TrustpointMap extends KeyedCollection {

  /**
   * Constructor.
   * 
   * @param owner
   *            the parent config object
   */
  public TrustpointMap(ConfigObject owner) {
    super(owner);
  }

  /**
   * Only stored here; nothing in this class checks it before adding or removing entries.
   */
  public boolean readOnly = false;

  /**
   * This method will get an existing trustpoint with the same name as this key
   * or else it will add it if a trustpoint with that name does not exist.
   */
  public ConfigObject getTrustpoint(CryptoKey key) {
    // A null key is rejected rather than passed on to addEntry.
    if (key == null) {
      throw new IllegalArgumentException();
    }

    return addEntry(key);
  }

  /**
   * This method will return a trustpoint if found.
   * 
   * @param trustpoint
   *            the name of the trustpoint to get
   * @return the reference to the found trustpoint, null if not found
   */
  public ConfigObject getTrustpointByName(String trustpoint) {
    return getEntry(trustpoint);
  }

  /**
   * This method will remove the trustpoint specified.
   * 
   * @param trustpoint
   *            the name of the trustpoint to remove
   */
  public void removeTrustpointByName(String trustpoint) {
    removeEntry(trustpoint);
  }

  /**
   * This method will remove the trustpoint specified.
   * 
   * @param key
   *            the trustpoint to remove
   */
  public void removeTrustpoint(CryptoKey key) {
    // A null key is ignored, and the entry is removed under the key's object key.
    if (key != null) {
      removeTrustpointByName(key.getObjectKey());
    }
  }

  /**
   * Marks this map modified while detached from its owner.
   */
  @Override
  public void setModified() {
    // The owner is cleared only while super.setModified() runs and is put back right after, so
    // that call sees this map with no owner.
    ModelObject o = getOwner();

    setOwner(null);
    super.setModified();
    setOwner(o);
  }

  public void setReadOnly(boolean ro) {
    readOnly = ro;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

}
