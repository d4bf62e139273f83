/*
 * Keyed collection of KeyEntry objects stored under their id as a decimal string, with helpers to
 * pick a fresh id and to create or update an entry.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class PartitionSizes extends KeyedCollection<KeyEntry> {

  public PartitionSizes(final ConfigObject owner) {
    super(owner);
  }

  public void addSize(final KeyEntry entry) {
    addObject(entry);
  }

  public void putSize(final String key, final KeyEntry entry) {
    putObject(key, entry);
  }

  public KeyEntry getById(final String id) {
    return getObject(id);
  }

  public long nextId() {
    // Yields one more than the largest id and never less than 1. For ids 1 and 3 the value goes to
    // 2 and then 4; an empty collection gives 1.
    long id = 1;
    for (KeyEntry entry : getObjects()) {
      if (entry.getId() >= id) {
        id = entry.getId() + 1;
      }
    }
    return id;
  }

  public boolean updateSize(final long id, final String name, final String description, final KeyEntry original) {
    KeyEntry entry = getById(Long.toString(id));
    if (entry == null) {
      entry = new KeyEntry(this);
    }
    if (null != original) {
      // Values from original are copied first, so the id, name and description passed in override
      // them. The result is the entry's modified flag after the update.
      entry.copyFrom(original);
    }
    entry.setId(id);
    entry.setName(name);
    entry.setDescription(description);
    putSize(Long.toString(id), entry);
    return entry.isModified();
  }

  // The name of 002's copy of this class (EntryCollection) for updateSize.
  public boolean updateEntry(long id, String trackedIp, String interfaceVal, KeyEntry base) { return updateSize(id, trackedIp, interfaceVal, base); }
  public void addMonitor(String key, KeyEntry entry) { putSize(key, entry); }
}
