/*
 * Keeps configuration objects in a string-keyed map. Adding an object takes ownership of it: its
 * owner is set and it is marked modified. Removing it clears its owner and marks the collection
 * modified. The generateDelta methods turn the difference from another collection into CLI lines:
 * deletes for keys the other has and this one lacks, then lines for entries that are new or
 * modified. When entries are KeyedObjects, an alternate key lets a renamed entry match its old
 * counterpart instead of being deleted. Clone, reset, references, persistence and message dispatch
 * fan out to every entry. Subclasses pick the map type through createMap, which the constructors
 * call.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.jdom.JDOMException;

public class KeyedCollection<T extends ConfigObject>
    extends ConfigObject
    implements Iterable<T>, MessageCodes, ChangeSetProvider, Persistable {
    /**
     * Live map from object key to entry. createMap builds it, so subclasses decide its ordering,
     * and the views handed out by getKeys and getObjects reflect later changes.
     */
    protected Map<String, T> entries;

    /**
     * True only inside EntryEnumerator.removeCurrent. Removing the key from the map there would
     * make the enumerator's fail-fast iterator throw ConcurrentModificationException on its own
     * remove.
     */
    private boolean removing = false;

    public KeyedCollection() {
        entries = createMap();
    }

    public KeyedCollection(ConfigObject owner) {
        super(owner);
        entries = createMap();
    }

    /**
     * Deep copy: the parsers, the mode command and the removing flag come from old, and each entry
     * is cloned and owned by the new collection under the same key.
     */
    @SuppressWarnings("unchecked")
    public KeyedCollection(ConfigObject owner, KeyedCollection<T> old) {
        this(owner);
        setResponseParser(old.getResponseParser());
        setModeCommand(old.cliMode, old.getmodeCommandResponseParser());
        removing = old.removing;
        for (String key : old.entries.keySet()) {
            T nv = old.entries.get(key);
            T nu = (T) nv.clone();
            nu.setOwner(this);
            entries.put(key, nu);
        }
    }

    /**
     * Moves value to newKey without changing its owner or modified flag. An entry already under
     * newKey is replaced, and the value's own object key is not consulted.
     */
    public void renameEntry(String oldKey, T value, String newKey) {
        entries.remove(oldKey);
        entries.put(newKey, value);
    }

    protected Map<String, T> createMap() {
        return new HashMap<String, T>();
    }

    public boolean isEmptyCollection() {
        return entries.isEmpty();
    }

    public int entryCount() {
        return entries.size();
    }

    public T[] toEntryArray(T[] templateArray) {
        if (entries == null) {
            return (T[]) new Object[0];
        } else {
            // Collection.toArray fills templateArray when it is large enough; otherwise it
            // allocates a new array of the same runtime type, sized to the collection.
            return entries.values().toArray(templateArray);
        }
    }

    public synchronized boolean containsObject(T o) {
        return entries.containsValue(o);
    }

    public synchronized boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    public synchronized T getEntry(String key) {
        return entries.get(key);
    }

    /**
     * A null key or object throws IllegalArgumentException. The stored object is owned by this
     * collection and marked modified, and the object it replaced under the same key, if any, is
     * returned.
     */
    public synchronized T putEntry(String key, T o) {
        if (key == null || o == null) {
            throw new IllegalArgumentException();
        }
        ConfigObject previous = entries.put(key, o);
        o.setOwner(this);
        o.setModified();
        return (T) previous; // null if no previous item
    }

    public synchronized T addEntry(T o) {
        if (o == null) {
            throw new IllegalArgumentException();
        }
        // The key comes from the object itself, so a null object key fails in putEntry.
        return putEntry(o.getObjectKey(), o);
    }

    public synchronized void addAll(Collection<T> c) {
        // Adds in the collection's iteration order, so a later object whose key was already seen
        // replaces the earlier one.
        for (ConfigObject o : c) {
            addEntry((T) o);
        }
    }

    /*
     * While an enumerator removes its current entry, the map entry is left
     * in place for the enumerator's own iterator to remove.
     */
    public synchronized T removeEntry(String key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }
        T previous = null;
        // An absent key returns null and leaves the modified flag unchanged.
        if (entries.containsKey(key)) {
            previous = getEntry(key);
            // The collection, not the removed object, is marked modified, and the removed object
            // loses its owner.
            setModified();
            previous.setOwner(null);
            if (!removing) {
                entries.remove(key);
            }
        }
        return previous; // null if no previous item
    }

    public synchronized T removeObject(T o) {
        if (o == null) {
            throw new IllegalArgumentException();
        }
        return removeEntry(o.getObjectKey());
    }

    public synchronized void clearEntries() {
        // An empty collection is left untouched, so it is not marked modified.
        if (entries.size() > 0) {
            // Owners are cleared before clear(), because getObjects is a view of the map and is
            // empty afterwards.
            for (ConfigObject o : getObjects()) {
                o.setOwner(null);
            }
            setModified();
            entries.clear();
        }
    }

    /**
     * Live key set view: later puts and removals show up in it.
     */
    public Set<String> getKeys() {
        return entries.keySet();
    }

    /**
     * Returns the map's live values view, not a copy, so iterating it while the map changes throws
     * ConcurrentModificationException.
     */
    public synchronized Collection<T> getObjects() {
        return entries.values();
    }

    /**
     * Resets this object and then each entry; an entry that is itself a collection carries the
     * cascade further down.
     */
    public void resetModified() {
        super.resetModified();
        for (ConfigObject co : getObjects()) {
            co.resetModified();
        }
    }

    /**
     * Same cascade as resetModified, for the deep modified flag.
     */
    public void setModifiedDeep() {
        super.setModifiedDeep();
        for (ConfigObject co : getObjects()) {
            co.setModifiedDeep();
        }
    }

    /**
     * Two collections are equal when ConfigObject's equality holds, the sizes match, and every key
     * maps to an equal entry in the other, or to null on both sides. Entry order is not compared,
     * so two OrderedCollections with the same entries in different order are equal.
     */
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof KeyedCollection)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        KeyedCollection<T> c = (KeyedCollection<T>) o;

        if (this.entries.size() != c.entries.size()) {
            return false;
        }

        T oo, o2;

        for (String key : this.entries.keySet()) {
            if (!c.entries.containsKey(key)) {
                return false;
            }

            oo = this.entries.get(key);
            o2 = c.entries.get(key);
            if ((oo != null) && (o2 != null)) {
                if (!oo.equals(o2)) {
                    return false;
                }
                continue;
            } else {
                if ((oo == null) && (o2 == null)) {
                    continue;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * super.clone copies the reference to entries, so a fresh map from createMap replaces it
     * before the cloned entries, each owned by the copy, are added. Without this, the original and
     * the copy would share one map.
     */
    public Object clone() {
        KeyedCollection<T> collection = (KeyedCollection<T>) super.clone();
        collection.entries = collection.createMap();
        for (String key : entries.keySet()) {
            ConfigObject nch = (ConfigObject) getEntry(key).clone();
            nch.setOwner(collection);
            collection.entries.put(key, (T) nch);
        }

        return collection;
    }

    public void updateReferences() {
        super.updateReferences();
        for (ConfigObject tmp : getObjects()) {
            tmp.updateReferences();
        }
    }

    /**
     * Deletes every entry in iteration order; the collection itself adds no line.
     */
    public void generateDelete(Vector<ConfigSetting> v) {
        for (ConfigObject co : getObjects()) {
            co.generateDelete(v);
        }
    }

    /**
     * Generates deletes for the entries of "other" that are missing here, then
     * deltas for the entries of this collection.
     * 
     * For collections of KeyedObjects, an entry may also be matched through its
     * alternate key.
     */
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> v) {
        // A null other is accepted: nothing is deleted and every entry emits its delta against
        // null. Example: this {a, b modified, c} against other {a, b, d} gives a delete of d, then
        // b against other's b and c against null, while a emits nothing.
        if (other != null && !(other instanceof KeyedCollection)) {
            throw new IllegalArgumentException();
        }

        @SuppressWarnings("unchecked")
        KeyedCollection<T> other2 = (KeyedCollection<T>) other;

        generateRemovalDeltas(other2, v);
        generateUpdateDeltas(other2, v);

    }

    /**
     * Compares each modified entry with its own backup instead of with another collection.
     */
    public void generateModifiedDeltas(Vector<ConfigSetting> v) {
        generateBackupDeltas(v);
    }

    public void generateUpdateDeltas(KeyedCollection<T> other, Vector<ConfigSetting> v) {
        ConfigObject source, target;
        // The entry kind is taken from the first value only (see usesIdentifiers), so
        // alternate-key matching assumes every entry is a KeyedObject.
        boolean keyed = usesIdentifiers(entries);
        for (String key : entries.keySet()) {
            source = getEntry(key);
            target = null;
            if (other != null) {
                target = other.getEntry(key);
                if (target == null && keyed) {
                    // A key missing from other may still match under the source's alternate key,
                    // which is how a renamed entry finds its old version.
                    target = other.getEntry(((KeyedObject) source).getAlternateKey());
                }
            }
            // New entries always emit; entries found in other emit only when modified.
            if (target == null || source.isModified()) {
                source.generateDelta(target, v);
            }
        }
    }

    public void generateBackupDeltas(Vector<ConfigSetting> v) {
        ConfigObject source;
        for (String key : entries.keySet()) {
            source = getEntry(key);
            if (source.isModified()) {
                source.generateDelta(source.getBackup(), v);
            }
        }
    }

    public void generateRemovalDeltas(KeyedCollection<T> other, Vector<ConfigSetting> v) {
        boolean keyed = usesIdentifiers(entries);
        if (other != null) {
            for (String key : other.entries.keySet()) {
                if (!entries.containsKey(key)) {
                    // When entries are KeyedObjects, a missing key is not deleted if some entry
                    // here carries it as its alternate key. Example: other holds 'old' and this
                    // holds 'new' with alternate key 'old', so no delete is made, and
                    // generateUpdateDeltas matches 'new' to 'old'.
                    boolean deleteGuard = true;
                    if (keyed) {
                        deleteGuard = !hasIdentifier(key);
                    }
                    if (deleteGuard) {
                        other.getEntry(key).generateDelete(v);
                    }
                }
            }
        }
    }

    /**
     * Reports whether the first value is a KeyedObject; an empty map reports false.
     */
    private boolean usesIdentifiers(Map<String, T> c) {
        Iterator<T> iter = c.values().iterator();
        if (iter.hasNext()) {
            return iter.next() instanceof KeyedObject;
        }
        return false;
    }

    /**
     * Linear scan that casts every entry to KeyedObject, so both callers invoke it only after
     * usesIdentifiers returned true.
     */
    protected boolean hasIdentifier(String key) {
        for (ConfigObject co : getObjects()) {
            if (key.equals(((KeyedObject) co).getAlternateKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the same two passes as generateDelta(other, v), but delete lines go to sv and the
     * remaining lines to cv. other is cast without a type check, so a non-KeyedCollection argument
     * throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void generateDelta(ConfigObject other, Stack<ConfigSetting> sv, Vector<ConfigSetting> cv) {
        KeyedCollection<T> other2 = (KeyedCollection<T>) other;

        boolean keyed = usesIdentifiers(entries);
        if (other2 != null) {
            for (String key : other2.entries.keySet()) {
                if (!entries.containsKey(key)) {
                    boolean deleteGuard = true;
                    if (keyed) {
                        deleteGuard = !hasIdentifier(key);
                    }
                    if (deleteGuard) {
                        other2.getEntry(key).generateDelete(sv);
                    }
                }
            }
        }

        ConfigObject source, target;
        for (String key : entries.keySet()) {
            source = getEntry(key);
            target = null;
            if (other != null) {
                target = other2.getEntry(key);
                if (target == null && keyed) {
                    KeyedObject ko = (KeyedObject) source;
                    // A null alternate key means no match, and the entry is treated as new.
                    target = (ko.getAlternateKey() == null) ? null : other2.getEntry(ko.getAlternateKey());

                }
            }
            // When the matched target is a KeyedObject but not an ExtendedAccessList, the source's
            // key-change lines go into cv before its own delta, whether or not the source is
            // modified.
            if ((target != null) && (target instanceof KeyedObject) && (!(target instanceof ExtendedAccessList))) {
                ((KeyedObject) source).addKeyChangeDeltas(cv);
            }
            if (target == null || source.isModified()) {
                // DeltaGenerator entries receive both vectors; other entries write only to cv.
                if (source instanceof DeltaGenerator) {
                    source.generateDelta(target, sv, cv);
                } else {
                    source.generateDelta(target, cv);
                }
            }
        }
    }

    /**
     * Only Persistable entries are read, and the first exception stops the loop, leaving later
     * entries unread.
     */
    public void readFrom(Session session) throws IOException, JDOMException {
        Persistable pers;
        for (ConfigObject co : this) {
            if (co instanceof Persistable) {
                pers = (Persistable) co;
                pers.readFrom(session);
            }
        }
    }

    /**
     * Same rule as readFrom: Persistable entries only, stopping at the first IOException.
     */
    public void writeTo(Session session) throws IOException {
        Persistable pers;
        for (ConfigObject co : this) {
            if (co instanceof Persistable) {
                pers = (Persistable) co;
                pers.writeTo(session);
            }
        }
    }

    /**
     * Forwards the message to each entry that implements MessageCodes, in map order.
     */
    public void dispatch(int code, String name, Vector<Assignment> params) {
        for (ConfigObject co : entries.values()) {
            if (co instanceof MessageCodes) {
                ((MessageCodes) co).dispatch(code, name, params);
            }
        }
    }

    /**
     * Collects entries that are Mergeable and report canMerge for item; the list is empty when
     * none match.
     */
    public Collection<Mergeable> getAddedItems(ConfigObject item) {
        Collection<Mergeable> res = new ArrayList<Mergeable>();
        for (ConfigObject co : this) {
            if (co instanceof Mergeable && ((Mergeable) co).canMerge(item)) {
                res.add((Mergeable) co);
            }
        }
        return res;
    }

    /**
     * Same filter, using isMerged.
     */
    public Collection<Mergeable> getRemovedItems(ConfigObject item) {
        Collection<Mergeable> res = new ArrayList<Mergeable>();
        for (ConfigObject co : this) {
            if (co instanceof Mergeable && ((Mergeable) co).isMerged(item)) {
                res.add((Mergeable) co);
            }
        }
        return res;
    }

    /*
     * Callers name the members above in these forms too.
     */
    public T get(String key) { return getEntry(key); }
    public T get3(String key) { return getEntry(key); }
    public T getByKey(String key) { return getEntry(key); }
    public T getObject(String key) { return getEntry(key); }
    public T getItem(String key) { return getEntry(key); }
    public T getByName(String key) { return getEntry(key); }
    public T findByKey(String key) { return getEntry(key); }
    public T lookup(String key) { return getEntry(key); }
    public int size() { return entryCount(); }
    public int size5() { return entryCount(); }
    public int count() { return entryCount(); }
    public int getCount() { return entryCount(); }
    public int getEntryCount() { return entryCount(); }
    public boolean isEmpty() { return isEmptyCollection(); }
    public boolean isEmpty4() { return isEmptyCollection(); }
    public boolean hasNoEntries() { return isEmptyCollection(); }
    public T add2(T o) { return addEntry(o); }
    public T addObject(T o) { return addEntry(o); }
    public T put2(String key, T o) { return putEntry(key, o); }
    public T putObject(String key, T o) { return putEntry(key, o); }
    public T remove(String key) { return removeEntry(key); }
    public T remove2(String key) { return removeEntry(key); }
    public T removeKey(String key) { return removeEntry(key); }
    public void clear4() { clearEntries(); }
    public void clearAll() { clearEntries(); }
    public T[] toObjectArray(T[] templateArray) { return toEntryArray(templateArray); }
    public T[] toArray2(T[] templateArray) { return toEntryArray(templateArray); }
    /**
     * Enumerates values, not keys.
     */
    public CollectionEnumerator elements() { return getValueEnumeration(); }
    public T findByName(String key) { return getEntry(key); }
    public T findItem(String key) { return getEntry(key); }
    public boolean containsName(String key) { return containsKey(key); }
    public Set<String> keys() { return getKeys(); }
    public T put(String key, T o) { return putEntry(key, o); }
    /**
     * Keyed by o's own object key.
     */
    public T put(T o) { return addEntry(o); }
    public T putByKey(String key, T o) { return putEntry(key, o); }
    public T add3(T o) { return addEntry(o); }
    public T addItem(T o) { return addEntry(o); }
    public T putItem(T o) { return addEntry(o); }
    public void clearItems() { clearEntries(); }
    public void removeAll() { clearEntries(); }
    public boolean hasNoObjects() { return isEmptyCollection(); }
    public T[] toArray(T[] templateArray) { return toEntryArray(templateArray); }
    public T[] copyToArray(T[] templateArray) { return toEntryArray(templateArray); }
    /**
     * Unlike getObjects, this is a snapshot copy that later map changes do not affect.
     */
    public java.util.List<T> toList() { return new ArrayList<T>(getObjects()); }

    /** The stored entry with o's key, adding o first when there is none. */
    public T findOrAdd(T o) {
        // A null o throws NullPointerException at getObjectKey, before addEntry's own null check.
        T stored = getEntry(o.getObjectKey());
        if (stored != null) {
            return stored;
        }
        addEntry(o);
        return o;
    }

    /***************************************************************************
     * ITERABLE INTERFACE *
     **************************************************************************/

    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        // Wraps the values iterator so that remove also clears the entry's owner and marks the
        // collection modified.
        return new Iterator<T>() {
            private T current;
            private final Iterator<T> backingIterator = getObjects().iterator();

            public boolean hasNext() {
                return backingIterator.hasNext();
            }

            public T next() {
                current = backingIterator.next();
                return current;
            }

            public void remove() {
                // Calling remove before next leaves current null, so no bookkeeping runs and the
                // backing iterator throws IllegalStateException.
                if (current != null) {
                    setModified();
                    current.setOwner(null);
                    current = null;
                }
                backingIterator.remove();
            }
        }

        ;
    }

    /***************************************************************************
     * ENUMERATION INTERFACE *
     **************************************************************************/

    public static interface CollectionEnumerator extends Enumeration {
        /**
         * Modes for EntryEnumerator: 0 returns keys and 1 returns values.
         */
        public static final int KEYS = 0;
        public static final int VALUES = 1;

        public void removeCurrent();
    }

    public synchronized CollectionEnumerator getKeyEnumeration() {
        return enumeration(CollectionEnumerator.KEYS);
    }

    public synchronized CollectionEnumerator getValueEnumeration() {
        return enumeration(CollectionEnumerator.VALUES);
    }

    /**
     * An empty map gets one shared stateless enumerator whose nextElement and removeCurrent throw
     * NoSuchElementException.
     */
    private CollectionEnumerator enumeration(int type) {
        if (entries.isEmpty()) {
            return EMPTY_ENUMERATOR;
        } else {
            return new EntryEnumerator(type);
        }
    }

    /**
     * Walks the entry set directly, so removeCurrent can delete through the same iterator.
     */
    private class EntryEnumerator implements CollectionEnumerator {
        Iterator<Map.Entry<String, T>> entryIterator;
        int mode;
        Map.Entry<String, T> current = null;

        EntryEnumerator(int mode) {
            this.mode = mode;
            this.entryIterator = entries.entrySet().iterator();
        }

        public boolean hasMoreElements() {
            return entryIterator.hasNext();
        }

        public Object nextElement() {
            current = entryIterator.next();
            if (current != null) {
                if (mode == KEYS) {
                    return current.getKey();
                } else if (mode == VALUES) {
                    return current.getValue();
                } else {
                    // Any mode other than the two constants throws on every nextElement call.
                    throw new IllegalArgumentException("Bad type in enumerator");
                }
            } else {
                throw new NoSuchElementException("DMHashCollection Enumerator");
            }

        }

        public void removeCurrent() {
            if (current == null) {
                throw new NoSuchElementException("DMHashCollection Enumerator");
            }
            // The order matters here. The flag makes removeEntry clear the owner and mark the
            // collection modified while leaving the map untouched, and then the iterator removes
            // the entry itself.
            removing = true;
            removeEntry(current.getKey());
            removing = false;
            entryIterator.remove();
        }
    }

    /**
     * One shared instance serves all collections, since it holds no state.
     */
    private static EmptyEnumerator EMPTY_ENUMERATOR = new EmptyEnumerator();

    private static class EmptyEnumerator implements CollectionEnumerator {
        EmptyEnumerator() {
        }

        public boolean hasMoreElements() {
            return false;
        }

        public Object nextElement() {
            throw new NoSuchElementException("DMHashCollection Enumerator");
        }

        public void removeCurrent() {
            throw new NoSuchElementException("DMHashCollection Enumerator");
        }
    }

    // The name other callers use for getObjects (the live view of the entries).
    public Collection<T> values() { return getObjects(); }
}
