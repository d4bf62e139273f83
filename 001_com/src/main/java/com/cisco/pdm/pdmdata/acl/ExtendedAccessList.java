/*
 * Keeps an access list as an ordered run of ExtendedAccessRule entries, plus a map from each
 * entry's nonzero key hash to the entry for lookup by id. Inserts, moves and removals change the
 * entry list, renumber positions from the point of change with reindexEntries, notify the
 * listeners registered through addChild, and mark the list modified. To produce device commands,
 * it diffs the current entries against an original list, or against a snapshot taken before the
 * first move. It adds a rename line when the name differs from the one recorded at the last
 * resetModified, and a "clear configure" line when the whole list is deleted.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ChildHolder;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.KeyedObject;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.DeviceContext;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExtendedAccessList extends AbstractMatcher implements ChildContainer, AclEntryList<ExtendedAccessRule>, ChildHolder, MessageCodes, KeyedObject, DeltaGenerator {
   @JsonProperty("name")
   private String aclName;
   /**
    * Name at construction or at the last resetModified; addKeyChangeDeltas compares aclName with
    * it to decide on a rename line, and getAlternateKey returns it.
    */
   private String originalName;
   /**
    * Set by addKeyChangeDeltas; generateDelta clears it before diffLists and adds the rename
    * afterwards only if it is still false.
    */
   private boolean renameEmitted;
   private boolean ipv6;
   private final List<ExtendedAccessRule> entries;
   /**
    * Null until the first move when DeviceContext.isDc() holds; resetModified sets it back to null
    * so the next move takes a fresh snapshot.
    */
   private List<ExtendedAccessRule> backupEntries;
   /**
    * Remarks waiting for the next entry added through addEntryWithRemarks; null until addRemark
    * receives a non-empty string.
    */
   private ArrayList<String> remarks;
   /**
    * Holds only entries whose getKeyHash is nonzero; it must be refreshed whenever a key hash can
    * change (rename, child change, insert).
    */
   private final Map<Long, ExtendedAccessRule> entriesById;
   private final ListenerList<ItemListener2> listeners;
   /**
    * Set through setName and read back through getDescription; when present it prefixes
    * getObjectKey and makes generateDelete switch into a session mode.
    */
   private String configSession;
   private boolean sealed;
   private boolean readOnly;

   public ExtendedAccessList(String name) {
      this(name, false);
   }

   public ExtendedAccessList(String name, boolean isv6Acl) {
      super(8);
      this.aclName = name;
      this.originalName = name;
      this.ipv6 = isv6Acl;
      // A CopyOnWriteArrayList lets the many iterator loops below walk a stable snapshot while
      // entries are added or moved.
      this.entries = new CopyOnWriteArrayList();
      this.listeners = new ListenerList();
      this.entriesById = new ConcurrentHashMap(16, 0.75F, 1);
      this.backupEntries = null;
   }

   /**
    * Deep copy: every rule is copied and re-owned by the new list and the id map is rebuilt from
    * the copies. Listeners are not carried over, and the move snapshot starts empty.
    */
   protected ExtendedAccessList(ExtendedAccessList src) {
      super(src.getType());
      this.aclName = src.aclName;
      this.originalName = src.originalName;
      this.configSession = src.configSession;
      this.ipv6 = src.ipv6;
      this.listeners = new ListenerList();
      this.entriesById = new ConcurrentHashMap(Math.max(16, src.entriesById.size()), 0.75F, 1);
      // Copies are collected in a plain ArrayList and wrapped once, because each add on a
      // CopyOnWriteArrayList would copy its whole array.
      List<ExtendedAccessRule> l = new ArrayList(src.entries.size());
      Iterator iterator = src.entries.iterator();

      while(iterator.hasNext()) {
         ExtendedAccessRule item = (ExtendedAccessRule)iterator.next();
         ExtendedAccessRule copy = item.copy();
         copy.setOwner(this);
         l.add(copy);
         long nextKey = copy.getKeyHash();
         if (nextKey != 0L) {
            this.entriesById.put(nextKey, copy);
         }
      }

      this.entries = new CopyOnWriteArrayList(l);
      this.backupEntries = null;
   }

   public ExtendedAccessList clone() {
      return this.copy();
   }

   public boolean isEmpty() {
      return this.ipv6;
   }

   public void setIpv6(boolean value) {
      this.ipv6 = value;
   }

   /**
    * Web-type and ethertype lists are kept in pdmdata/accesslist (WebTypeAce, EthertypeAce); this
    * list holds only ExtendedAccessRules, so it is neither.
    */
   public boolean isWebType() {
      return false;
   }

   public boolean isEtherType() {
      return false;
   }

   public int getEntryCount() {
      int size = 0;

      ExtendedAccessRule rule;
      for(Iterator iterator = this.entries.iterator(); iterator.hasNext(); size |= rule.getCombinedFlags()) {
         rule = (ExtendedAccessRule)iterator.next();
      }

      return size;
   }

   /**
    * Each entry refreshes its own references first, then is passed to ownObj so this list is
    * registered as its owner again.
    */
   public void updateReferences() {
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         ExtendedAccessRule entry = (ExtendedAccessRule)iterator.next();
         entry.updateReferences();
         this.ownObj(entry);
      }

   }

   /**
    * After the modified flags are cleared, the current name becomes the baseline for rename
    * detection and the move snapshot is dropped.
    */
   public void resetModified() {
      super.resetModified();
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         ExtendedAccessRule entry = (ExtendedAccessRule)iterator.next();
         entry.resetModified();
      }

      this.originalName = this.aclName;
      this.backupEntries = null;
   }

   public String getAclName() {
      return this.aclName;
   }
   public String getName() { return getAclName(); }

   /**
    * Only acts when the name really changes. An ancestor registry, if any, is told the old name,
    * and then every entry's cached key hash is cleared and recomputed so the id map holds keys
    * that match the new name.
    */
   public void setName4(String name) {
      if (!bothEqual(this.aclName, name)) {
         String oldName = this.aclName;
         this.aclName = name;
         if (oldName != null && this.getAclGroup() != null) {
            this.getAclGroup().registerPrimary(this, oldName);
         }

         this.entriesById.clear();
         Iterator iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            ExtendedAccessRule entry = (ExtendedAccessRule)iterator.next();
            entry.clearKeyHash();
            long nextKey = entry.getKeyHash();
            if (nextKey != 0L) {
               this.entriesById.put(nextKey, entry);
            }
         }

         this.setModified();
      }

   }

   public void setName(String session) {
      this.configSession = session;
   }

   public boolean isSealed() {
      return this.sealed;
   }

   public void setSealed(boolean sealed) {
      this.sealed = sealed;
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   public String getDescription() {
      return this.configSession;
   }

   public void addRemark(String remark) {
      if (remark != null && remark.length() > 0) {
         if (this.remarks == null) {
            this.remarks = new ArrayList();
         }

         this.remarks.add(remark);
      }

   }

   public ArrayList<String> getRemarks() {
      return this.remarks;
   }

   public ExtendedAccessRule[] getEntries() {
      return this.entries.toArray(new ExtendedAccessRule[this.entries.size()]);
   }

   /**
    * Example: session "s1" and name "outside" give "s1-outside"; with no session the key is just
    * "outside".
    */
   public String getObjectKey() {
      return this.getDescription() == null ? this.aclName : this.getDescription() + "-" + this.aclName;
   }

   /**
    * Returns true at the first entry whose isActive3 is false; an empty list gives false.
    */
   public boolean hasInactiveEntry() {
      Iterator iterator = this.entries.iterator();

      ExtendedAccessRule aclEntry;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         aclEntry = (ExtendedAccessRule)iterator.next();
      } while(aclEntry.isActive3());

      return true;
   }

   /**
    * True when an entry matches on a user identity (a user or user group address).
    */
   public boolean hasIriEntry() {
      for (ExtendedAccessRule aclEntry : this.entries) {
         if (aclEntry.hasUserAddress()) {
            return true;
         }
      }
      return false;
   }

   /**
    * True when an entry matches on a source or destination security group.
    */
   public boolean hasPsiEntry() {
      for (ExtendedAccessRule aclEntry : this.entries) {
         if (aclEntry.hasSrcSecurity() || aclEntry.hasDstSecurity()) {
            return true;
         }
      }
      return false;
   }

   /**
    * True as soon as one entry's logging mode is LogSettings.MODE_CUSTOM; empty list gives false.
    */
   public boolean hasLogEnabledEntry() {
      Iterator iterator = this.entries.iterator();

      ExtendedAccessRule aclEntry;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         aclEntry = (ExtendedAccessRule)iterator.next();
      } while(aclEntry.getRuleLogging().getLogMode() != LogSettings.MODE_CUSTOM);

      return true;
   }

   /**
    * Linear scan using other.keyEquals; returns the first matching entry or null. insertEntryAt
    * uses it to find a merge target.
    */
   public ExtendedAccessRule findEntry(ExtendedAccessRule other) {
      Iterator iterator = this.entries.iterator();

      ExtendedAccessRule item;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         item = (ExtendedAccessRule)iterator.next();
      } while(!other.keyEquals(item));

      return item;
   }

   public void addEntryWithRemarks(ExtendedAccessRule entry) {
      // The pending remarks go to this entry and the buffer is reset, so they are not attached to
      // a later entry as well; the entry is then appended without merging.
      if (this.remarks != null && this.remarks.size() > 0) {
         entry.setRemarks(this.remarks);
         this.remarks = null;
      }

      this.appendEntry(entry, false);
   }

   public void addOrMergeEntry(ExtendedAccessRule entry) {
      this.appendEntry(entry, true);
   }

   public void appendEntry(ExtendedAccessRule entry, boolean allowMerge) {
      this.insertEntryAt(this.entries.size(), entry, allowMerge);
   }

   public int insertEntry(int idx, ExtendedAccessRule entry) {
      return this.insertEntryAt(idx, entry, true);
   }

   /**
    * With allowMerge, an existing entry with an equal key absorbs the new entry's time range and
    * remarks, and its position is returned; in that case the given entry is not stored and idx is
    * ignored. Both getters on the existing entry must return non-null, since equals is called on
    * them.
    */
   public int insertEntryAt(int idx, ExtendedAccessRule entry, boolean allowMerge) {
      if (allowMerge) {
         ExtendedAccessRule mergeTo = this.findEntry(entry);
         if (mergeTo != null) {
            if (!mergeTo.getTimeRange().equals(entry.getTimeRange())) {
               mergeTo.setTimeRange(entry.getTimeRange());
            }

            if (!mergeTo.getRemarks().equals(entry.getRemarks())) {
               mergeTo.setRemarks(entry.getRemarks());
            }

            return this.entries.indexOf(mergeTo);
         }
      }

      // idx must lie in 0..size, or List.add throws IndexOutOfBoundsException before anything else
      // changes.
      this.entries.add(idx, entry);
      entry.setModified();
      this.ownObj(entry);
      // Renumbering runs before listeners are notified, so every entry from idx onward already
      // carries its new position when they see the insert.
      this.reindexEntries(idx);
      this.fireEntryAdded(entry, idx);
      this.setModified();
      long nextKey = entry.getKeyHash();
      if (nextKey != 0L) {
         this.entriesById.put(nextKey, entry);
      }

      return idx;
   }

   /**
    * Returns -1 when idx is at or past the end; otherwise asks that entry to process itself and
    * returns 0, without touching the list here. A negative idx reaches get and throws.
    */
   public int deleteEntryAt(int idx) {
      if (idx >= this.entries.size()) {
         return -1;
      } else if (this.entries.size() < 1) {
         return -1;
      } else {
         ExtendedAccessRule entry = this.entries.get(idx);
         entry.process();
         return 0;
      }
   }

   /**
    * move true shifts the entry up one place, false down one. Example: idx 3 with true moves it to
    * 2 and renumbers from 2; with false it moves to 4 and renumbers from 3. The snapshot is taken
    * before the change so it keeps the old order.
    */
   public void shiftEntry(int idx, boolean move) {
      this.createBackupSnapshot();
      ExtendedAccessRule entry = this.entries.remove(idx);
      int newIndex = move ? idx - 1 : idx + 1;
      this.entries.add(newIndex, entry);
      this.reindexEntries(move ? idx - 1 : idx);
      this.fireEntryMoved(entry, idx, newIndex);
      this.setModified();
   }

   public boolean hasBackupSnapshot() {
      return this.backupEntries != null;
   }

   // Keeps the order before the first move so the delta can be diffed against it.
   private void createBackupSnapshot() {
      // Taken at most once per baseline. Fresh entries are skipped because they have no earlier
      // device state; other entries contribute their stored backup, or a copy owned by this list
      // when they have none.
      if (this.backupEntries == null && DeviceContext.isDc()) {
         this.backupEntries = new ArrayList(this.entries.size());
         Iterator iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            ExtendedAccessRule item = (ExtendedAccessRule)iterator.next();
            if (item.getBackup() != null && !item.isFresh()) {
               this.backupEntries.add(item.getBackup());
               continue;
            }

            if (!item.isFresh()) {
               item = item.copy();
               item.setOwner(this);
               this.backupEntries.add(item);
            }
         }
      }
   }

   public void moveEntryTo(int currentPosition, int finalPosition) {
      this.createBackupSnapshot();
      // Clamps the target into 0..size-1, since getMaxSize is the entry count. With 5 entries, 9
      // becomes 4 and -2 becomes 0.
      finalPosition = finalPosition <= 0 ? 0 : (finalPosition >= this.getMaxSize() - 1 ? this.getMaxSize() - 1 : finalPosition);
      ExtendedAccessRule entry = this.entries.remove(currentPosition);
      this.entries.add(finalPosition, entry);
      // Renumbering starts at the smaller of the two positions, because every entry between them
      // shifts. Example: moving 1 to 3 renumbers from 1.
      this.reindexEntries(currentPosition > finalPosition ? finalPosition : currentPosition);
      this.fireEntryMoved(entry, currentPosition, finalPosition);
      this.setModified();
   }

   public boolean equals(Object obj) {
      // super.equals must pass before the cast, so obj is known to be of a compatible type here.
      if (!super.equals(obj)) {
         return false;
      } else {
         ExtendedAccessList other = (ExtendedAccessList)obj;
         return this.aclName.equals(other.aclName) && this.entries.equals(other.entries);
      }
   }

   /**
    * Identity for keyed lookups is the name alone; entries are ignored.
    */
   public boolean keyEquals(Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else {
         ExtendedAccessList other = (ExtendedAccessList)obj;
         return this.aclName.equals(other.aclName);
      }
   }

   public ExtendedAccessList copy() {
      return new ExtendedAccessList(this);
   }

   /**
    * Deletes the whole list. The clear command goes into the firewall's changedObjects, then each
    * entry is released, processed and reported to listeners at its position. The size is read once
    * beforehand, and the listeners are dropped before the parent's process runs.
    */
   public void process() {
      this.generateDelete(this.getFirewall().changedObjects);
      int size = this.entries.size();

      for(int i = 0; i < size; ++i) {
         ExtendedAccessRule item = this.entries.get(i);
         this.unOwnObj(item);
         item.process();
         this.fireEntryRemoved(item, i);
      }

      this.clearListeners();
      super.process();
   }

   protected NamedObjectRegistry getOwnerGroup() {
      return (NamedObjectRegistry)this.getOwner();
   }

   public int getEntryCount2() {
      return this.entries.size();
   }

   public boolean matchesDeep(AbstractMatcher other, boolean ignoreActions) {
      Iterator iterator = this.entries.iterator();

      ExtendedAccessRule item;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         item = (ExtendedAccessRule)iterator.next();
      } while(!item.matchesDeep(other, ignoreActions));

      return true;
   }

   public int getLineNumber(int idx) {
      if (idx >= this.entries.size()) {
         throw new IllegalArgumentException();
      } else {
         int lineNumber = 0;

         for(int i = 0; i < idx; ++i) {
            ExtendedAccessRule entry = this.entries.get(i);
            if (entry.hasRemarks()) {
               lineNumber += entry.getRemarksCount();
            }

            ++lineNumber;
         }

         return lineNumber;
      }
   }

   public ExtendedAccessRule findEntryById(long lineNumber) {
      return this.entriesById.get(lineNumber);
   }

   public NamedObjectRegistry getAclGroup() {
      return this.findAncestorGroup(this.getOwner());
   }

   /**
    * Walks up the owner chain recursively and returns the first NamedObjectRegistry, or null when
    * the chain ends without one.
    */
   private NamedObjectRegistry findAncestorGroup(ModelObject mo) {
      if (mo == null) {
         return null;
      } else {
         return (mo instanceof NamedObjectRegistry ? (NamedObjectRegistry)mo : this.findAncestorGroup(mo.getOwner()));
      }
   }

   public boolean isCollection() {
      return true;
   }

   public ModelObject getContext() {
      return this.getAclGroup();
   }

   /**
    * With no config, returns this list. Otherwise it moves into the config's extended-list
    * registry through addPrimary, but only when that registry is not already its ancestor.
    */
   public ValidatedModel bind(Firewall config) {
      if (config == null) {
         return this;
      } else {
         NamedObjectRegistry newOwner = config.getExtendedAccessLists();
         return newOwner != this.getAclGroup() ? newOwner.addPrimary(this) : this;
      }
   }

   /**
    * The parent test must pass first; after that, a single matching entry is enough, and an empty
    * list gives false.
    */
   public boolean compareTo2(TypedValue type, boolean matchAll) {
      if (!super.compareTo2(type, matchAll)) {
         return false;
      } else {
         Iterator iterator = this.entries.iterator();

         ExtendedAccessRule rule;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            rule = (ExtendedAccessRule)iterator.next();
         } while(!rule.compareTo2(type, matchAll));

         return true;
      }
   }

   public String getLabel() {
      return "access-list " + this.aclName;
   }

   /**
    * Example: an IPv6 list named "in" yields "clear configure ipv6 access-list in". With a session
    * set, the mode command is switched to that session before the line is added.
    */
   public void generateDelete(Vector<ConfigSetting> commands) {
      StringBuilder sb = new StringBuilder("clear configure ");
      if (this.ipv6) {
         sb.append("ipv6 ");
      }

      sb.append(this.getLabel());
      if (this.configSession != null) {
         this.setModeCommand("configure session  " + this.getDescription());
      }

      this.appendLine(commands, sb.toString());
   }

   /**
    * A null original diffs against null, so every current entry is treated as new.
    */
   public void generateDelta(ConfigObject orig, Stack<ConfigSetting> commands, Vector<ConfigSetting> commands2) {
      ExtendedAccessList od = (ExtendedAccessList)orig;
      this.renameEmitted = false;
      this.diffLists(od == null ? null : od.entries, this.entries, commands, commands2, true);
      if (!this.renameEmitted) {
         this.addKeyChangeDeltas(commands2);
      }

   }

   /**
    * The rename line comes first. With a snapshot, the diff against it also covers reordering;
    * without one, only modified entries emit commands. Fresh entries are diffed against null (a
    * full add) and the rest against their own backup.
    */
   public void generateModifiedDelta(Stack<ConfigSetting> commands, Vector<ConfigSetting> commands2) {
      this.addKeyChangeDeltas(commands2);
      if (this.backupEntries != null) {
         this.diffLists(this.backupEntries, this.entries, commands, commands2, true);
      } else {
         Iterator iterator = this.entries.iterator();

         while(true) {
            while(iterator.hasNext()) {
               ExtendedAccessRule entry = (ExtendedAccessRule)iterator.next();
               if (entry.isModified()) {
                  if (entry.isFresh()) {
                     entry.generateFullDelta((ConfigObject)null, commands, commands2);
                  } else {
                     entry.generateFullDelta(entry.getBackup(), commands, commands2);
                  }
               }
            }

            return;
         }
      }
   }

   public void generateDelta(ConfigObject orig, Vector<ConfigSetting> newLines) {
   }

   /**
    * Example: originalName "old" and aclName "new" add "access-list old rename new". The flag is
    * set even when no line is added.
    */
   public void addKeyChangeDeltas(Vector<ConfigSetting> commands2) {
      if (this.originalName != null && !this.aclName.equals(this.originalName)) {
         this.appendLine(commands2, "access-list " + this.originalName + " rename " + this.aclName);
      }

      this.renameEmitted = true;
   }

   /**
    * A null listener throws NullPointerException; a listener already registered is not added
    * twice.
    */
   public void addChild(ItemListener2 listener) {
      if (listener == null) {
         throw new NullPointerException();
      } else {
         if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
         }

      }
   }

   public void removeChild(ItemListener2 listener) {
      this.listeners.remove(listener);
   }

   public boolean hasChildren() {
      return !this.listeners.isEmpty();
   }

   protected void clearListeners() {
      this.listeners.clear();
   }

   protected void fireEntryAdded(ValidatedModel source, int position) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ItemListener2 l = (ItemListener2)iterator.next();
         l.onItemAdded(this, source, position);
      }

   }

   protected void fireEntryMoved(ValidatedModel source, int currentPosition, int finalPosition) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ItemListener2 l = (ItemListener2)iterator.next();
         l.onItemMoved(this, source, currentPosition, finalPosition);
      }

   }

   protected void fireEntryReplaced(ValidatedModel source, int position) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ItemListener2 l = (ItemListener2)iterator.next();
         l.onItemRemoved(this, source, position);
      }

   }

   protected void fireEntryRemoved(ValidatedModel source, int position) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ItemListener2 l = (ItemListener2)iterator.next();
         l.onItemChanged(this, source, position);
      }

   }

   /**
    * The map entry whose rule sits at the child's index is dropped, at most one of them, and the
    * child is re-added under its current key hash. A change can alter the hash, so the old key
    * must not keep pointing at it.
    */
   public void childChanged(ValidatedModel child) {
      ExtendedAccessRule re = (ExtendedAccessRule)child;
      this.fireEntryReplaced(child, re.getIndex());
      Iterator iterator = this.entriesById.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry<Long, ExtendedAccessRule> entry = (Entry)iterator.next();
         ExtendedAccessRule ace = entry.getValue();
         if (ace.getIndex() == re.getIndex()) {
            this.entriesById.remove(entry.getKey());
            break;
         }
      }

      long nextKey = re.getKeyHash();
      if (nextKey != 0L) {
         this.entriesById.put(nextKey, re);
      }

      this.setModified();
   }

   /**
    * Removes the child from the map and the list, renumbers the later entries (each index drops by
    * one) and detaches the child. When the last entry goes, the whole list is processed as a
    * deletion instead of just being marked modified.
    */
   public void childRemoved(ValidatedModel child) {
      ExtendedAccessRule re = (ExtendedAccessRule)child;
      this.entriesById.remove(re.getKeyHash());
      int idx = re.getIndex();
      this.entries.remove(idx);
      this.reindexEntries(idx);
      child.setOwner((ModelObject)null);
      this.fireEntryRemoved(child, idx);
      if (this.entries.size() == 0) {
         this.process();
      } else {
         this.setModified();
      }

   }

   public int childIndex(ValidatedModel child) {
      return this.entries.size() == 1 ? this.validate() : 0;
   }

   /**
    * Sets each entry's index to its list position from idx to the end; entries before idx keep
    * their numbers.
    */
   private void reindexEntries(int idx) {
      int size = this.entries.size();

      for(int i = idx; i < size; ++i) {
         this.entries.get(i).setIndex(i);
      }

   }

   public int size() {
      return AccessListManager.TYPE_SERVICE;
   }

   public int getMaxSize() {
      return this.entries.size();
   }

   public int indexOf(ExtendedAccessRule entry) {
      return this.entries.indexOf(entry);
   }

   public void add(ExtendedAccessRule entry) {
      this.addOrMergeEntry(entry);
   }

   public void insertAt(ExtendedAccessRule entry, int idx) {
      this.insertEntry(idx, entry);
   }

   public void addLast(ExtendedAccessRule entry) {
      this.shiftEntry(this.indexOf(entry), true);
   }

   public void addFirst(ExtendedAccessRule entry) {
      this.shiftEntry(this.indexOf(entry), false);
   }

   public void removeAt(int idx) {
      this.shiftEntry(idx, true);
   }

   public void moveToFront(int idx) {
      this.shiftEntry(idx, true);
   }

   public ExtendedAccessRule get(int idx) {
      return this.entries.get(idx);
   }

   public boolean remove(ExtendedAccessRule item) {
      this.deleteEntryAt(this.indexOf(item));
      return true;
   }

   public void moveToEnd(int idx) {
      this.deleteEntryAt(idx);
   }

   public void clear() {
      this.entries.clear();
   }

   public Enumeration<ExtendedAccessRule> elements4() {
      // Enumerates a Vector copy, so later changes to the list do not affect the caller's
      // enumeration.
      return (new Vector(this.entries)).elements();
   }

   public void replace(ExtendedAccessRule x, ExtendedAccessRule y) {
      this.insertAt(x, this.indexOf(y) + 1);
   }

   public void insertBefore(ExtendedAccessRule x, ExtendedAccessRule y) {
      int idx = this.indexOf(y);
      this.insertAt(x, idx > 0 ? idx - 1 : 0);
   }

   /**
    * Forwards the query to each entry in list order; all of them add to the same results vector.
    */
   public void dispatch(int mode, String value, Vector<Assignment> results) {
      Iterator iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         ExtendedAccessRule ale = (ExtendedAccessRule)iterator.next();
         ale.dispatch(mode, value, results);
      }

   }

   public String getKey() {
      return this.aclName;
   }

   public String getAlternateKey() {
      return this.originalName;
   }

   public String getLabel2() {
      return "";
   }

   public boolean isKeyChanged() {
      return false;
   }

   public ObjectType getKind() {
      return ObjectType.EXTENDED_ACL;
   }

    // The names other callers use for the list's name and its rules.
    public String getId() { return getAclName(); }
    public ExtendedAccessRule getRule(int idx) { return get(idx); }

   /** The number of rules (access-list lines), as the policy screens name it. */
   public int getRuleCount() {
      return getEntryCount2();
   }
}
