/*
 * Maps partition numbers, stored as decimal string keys, to TrackReachability entries whose rtr
 * value points at a KeyEntry in the firewall's partition size collection. Lookups by number go
 * through getEntry and then follow rtr into that collection to read the name, description or id.
 * Deleting or updating a partition removes the index entry only when at most one static route
 * still uses its number. It removes the linked size only when at most one index entry still points
 * at it. The short methods at the end forward to these under other names.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

public class PartitionIndex extends KeyedCollection<TrackReachability> {

  public PartitionIndex(final ConfigObject owner) {
    super(owner);
  }

  public void add(final TrackReachability entry) {
    addObject(entry);
  }

  public TrackReachability putEntry(final String key, final TrackReachability entry) {
    return super.putEntry(key, entry);
  }

  /*
   * This returns the entry with the matching key. The caller must know that the key will match the partition number.
   */
  public TrackReachability getEntry(final int partition) {
    // For example partition 3 is looked up under the key "3"; with no such entry the result is
    // null.
    return getObject(Integer.toString(partition));
  }

  public TrackReachability getEntryByKey(final String key) {
    return getObject(key);
  }

  public KeyEntry getPartitionSize(int partition) {
    final TrackReachability entry = getEntry(partition);
    if (null != entry) {
      long rtr = entry.getRtr();
      // The rtr value, written as a decimal string, is the key into the firewall's partition
      // sizes.
      return getFirewall().getPartitionSizes().getById(Long.toString(rtr));
    }
    else {
      return null;
    }
  }

  public KeyEntry getOrCreatePartitionSize(final int partition) {
    final KeyEntry existing = getPartitionSize(partition);
    if (null != existing) {
      return existing;
    }
    else {
      // When nothing is linked, the caller still receives a KeyEntry owned by the partition sizes
      // collection, so this never returns null.
      return new KeyEntry(getFirewall().getPartitionSizes());
    }
  }

  public String getPartitionName(int partition) {
    String name = "";
    final KeyEntry key = getPartitionSize(partition);
    if (null != key) {
      name = key.getName();
    }
    return name;
  }

  public String getPartitionDescription(final int partition) {
    String description = "";
    final KeyEntry key = getPartitionSize(partition);
    if (key != null)
      description = key.getDescription();
    return description;
  }

  public long getPartitionId(final int partition) {
    final KeyEntry entry = getPartitionSize(partition);
    if (null != entry) {
      return entry.getId();
    }
    else {
      // -1 covers both a missing index entry and an entry whose rtr matches no size.
      return -1;
    }
  }

  public void removeEntry(final int partition) {
    removeEntry(Integer.toString(partition));
  }

  public void deletePartition(int partition) {
    final TrackReachability entry = getEntry(partition);
    if (entry != null) {
      // The size check runs while the entry is still in the index, so the entry counts itself. If
      // one other entry shares the same rtr, the count is 2 and the size is kept. Removing the
      // entry first would leave a count of 1 and drop a size that is still in use.
      removeSizeIfUnused(entry.getRtr());
      removeEntryIfUnused(partition);
    }
  }

  public void updatePartition(int oldResource, int newResource, long partition) {
    // The old id is read before the old entry can be removed, because afterwards getPartitionId
    // would return -1.
    long oldPartition = getPartitionId(oldResource);
    if (oldResource != newResource) {
      removeEntryIfUnused(oldResource);
    }
    if (oldPartition != partition) {
      removeSizeIfUnused(oldPartition);
    }
  }

  private void removeEntryIfUnused(int partition) {
    // Counts static routes in dnsConfig2 whose track id equals this number. A count of 0 or 1 lets
    // the entry go; 2 or more keeps it.
    int count = 0;
    for (final StaticRoute2 route : getFirewall().dnsConfig2) {
      if (route.getTrackId() == partition) {
        ++count;
      }
    }
    if (count > 1) {
      return;
    }
    if (getEntry(partition) != null) {
      removeEntry(partition);
    }
  }

  private void removeSizeIfUnused(long partition) {
    // Counts index entries whose rtr equals this id. With 0 or 1 the size stored under the id's
    // decimal string is removed; with 2 or more it stays.
    int count = 0;
    for (final TrackReachability entry : getObjects()) {
      if (entry.getRtr() == partition) {
        ++count;
      }
    }
    if (count > 1) {
      return;
    }
    getFirewall().getPartitionSizes().removeEntry(Long.toString(partition));
  }

  public void setPartition(int number, long size) {
    TrackReachability entry = getEntry(number);
    if (entry == null) {
      // A missing entry is created here and then filled; an existing one is updated in place and
      // stored again under the same key.
      entry = new TrackReachability(this);
    }
    entry.setRtr(size);
    entry.setTrackIdRaw(number);
    putEntry(Integer.toString(number), entry);
  }

  public boolean canAssign(final int resource, final int partition, final int oldResource, final int oldPartition) {
    // Check if the resource name already exists
    if (resource != oldResource) {
      // Both checks read the current device's collections rather than this instance. Each check is
      // skipped when the value is unchanged, so keeping the old number or the old id always
      // passes.
      final PartitionIndex index = MainFrameController.currentDevice().getPartitionIndex();
      if (null != index && index.getEntryByKey(Integer.toString(resource)) != null) {
        return false;
      }
    }
    // Check if partition name already exists
    if (partition != oldPartition) {
      final PartitionSizes sizes = MainFrameController.currentDevice().getPartitionSizes();
      if (null != sizes && sizes.getById(Integer.toString(partition)) != null) {
        return false;
      }
    }
    return true;
  }

  // The names of 002's copy of this class (IndexedEntryMap) for the same members.
  public KeyEntry getDetail(int index) { return getPartitionSize(index); }
  public KeyEntry getDetailOrNew(int index) { return getOrCreatePartitionSize(index); }
  public String getPrimaryText(int index) { return getPartitionName(index); }
  public String getSecondaryText(int index) { return getPartitionDescription(index); }
  public long getLongValue(int index) { return getPartitionId(index); }
  public void deleteEntry(int index) { deletePartition(index); }
  public void updateEntry(int index, int newIndex, long value) { updatePartition(index, newIndex, value); }
  public void setEntry(int index, long value) { setPartition(index, value); }
  public boolean isAvailable(int name, int sla, int newName, int newSla) { return canAssign(name, sla, newName, newSla); }
  // The names other callers use (a route or interface that let go of its track: delete it if unused).
  public void removeTrack(int index) { deletePartition(index); }
  public void removeTrackItem(int index) { deletePartition(index); }
  public void removeById(int index) { deletePartition(index); }
  public void releaseTrack(int index) { deletePartition(index); }
  public void releaseTrackId(int index) { deletePartition(index); }
  public long findSlaMonitorId(int index) { return getPartitionId(index); }
  public long findSlaId(int index) { return getPartitionId(index); }
  public KeyEntry findEntryById(int index) { return getPartitionSize(index); }
  public KeyEntry getSlaMonitor(int index) { return getPartitionSize(index); }
  public TrackReachability addTrack(String key, TrackReachability entry) { return putEntry(key, entry); }
}
