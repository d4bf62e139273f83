package com.cisco.pdm.pdmdata.collection;

import com.cisco.dmcommon.data.ObjectUsageFinder;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/** A wrapper around a Map of objects keyed by their object key.  This Class
    maintains the setParent2() upwards link for the Objects inserted, and can
    provide a list of the map's values. */
public class HashCollection extends ValidatorBase implements ObjectUsageFinder {
    
    /** The underlying map of objects. */
    protected Map map = null;

    /** Set while an enumerator removes its current object.  The remove
        code is implemented once in remove2(); while this flag is set it
        leaves the underlying map alone, and the enumerator removes the
        entry through its own iterator instead. */
    private boolean removing = false;
    
    /** Static singleton version. */
    private static EmptyEnumerator EMPTY_ENUMERATOR = new EmptyEnumerator();

    
    /** Create a new empty HashCollection. */
    public HashCollection() {
        super();
        this.map = new HashMap();
    }
    
    /** Create a new empty HashCollection with a parent. */
    public HashCollection(ValidatorBase parent2) {
        super(parent2);
        this.map = new HashMap();
    }


    /** Constructor for subclasses, who want to use their own maps. */
    protected HashCollection(boolean newMap) {
        super();
        // The newMap flag is ignored and the map is left null. The subclass must assign a map, for
        // example through useSortedMap(), before any other method is called, or they throw
        // NullPointerException.
        this.map = null;
    }
    
    /** Constructor for subclasses, who want to use their own maps.
        Also pass in a parent2. */
    protected HashCollection(boolean newMap, ValidatorBase parent2) {
        super(parent2);
        this.map = null;
    }

    /** Set the map to be a TreeMap that sorts according to the
        passed-in Comparator.  Does nothing if a map is already set. */
    protected void useSortedMap(Comparator comparator) {
        // Only the first call takes effect, so a subclass picks its ordering once, in its
        // constructor.
        if (map == null)
            map = new TreeMap(comparator);
    }

    /** Is the Collection empty? */
    public boolean isEmpty() {
        return map.isEmpty();
    }


    /** Get the number of elements in this unordered collection. */
    public int size() {
        return map.size();
    }


    /** Does this collection contain this object? */
    public synchronized boolean containsObject(ModelElement object) {
        return map.containsValue(object);
    }
    
    /** Does this collection contain this key? */
    public synchronized boolean containsKey(String objectKey) {
        return map.containsKey(objectKey);
    }

    /** Get the object with the corresponding key. */
    public synchronized ModelElement get(String objectKey) {
        return (ModelElement)map.get(objectKey);
    }

    /** Put the key/object pair into the list of objects, fixing
        the upwards reference.
        @param objectKey The name of the object, used for searches.
        @param object    The object to insert.
        @return The object already there, or null.
        @thrown IllegalArgumentException If the key or the object is null.
     */
    public synchronized ModelElement put(String objectKey, ModelElement object) {
        if (objectKey == null || object == null)
            throw new IllegalArgumentException();
        
        // Any entry already under this key is replaced, and the replaced object is handed back
        // unchanged.
        Object old = map.put(objectKey, object);
        if (object instanceof ValidatorBase) {
            ((ValidatorBase)object).setParent2(this);
            ((ValidatorBase)object).propagateModified();
        } else
            this.propagateModified();
        
        if (old != null)
            return (ModelElement)old;
        else
            return null;
    }
    
    /** Add the ConfigObject's to the map. */
    public synchronized ModelElement add(ModelElement object) {
        if (object == null)
            throw new IllegalArgumentException();
        
        // The key comes from the object itself, so a null object key ends in put's
        // IllegalArgumentException.
        return this.put(object.getObjectKey(), object);
    }


    /** Remove the object with that key.
        @return The object, or null if none. */
    public synchronized Object remove2(String objectKey) {
        if (objectKey == null)
            throw new IllegalArgumentException();

        // put never stores a null value, so a present key always yields a non-null result here.
        if (map.containsKey(objectKey)) {
            ModelElement result = get(objectKey);
            this.propagateModified();
            if (result instanceof ValidatorBase)
                ((ValidatorBase)result).setParent2(null);
            // While an EntryEnumerator is removing, the entry is left in the map. Removing it
            // directly would make that enumerator's iterator fail on its next use; the enumerator
            // removes the entry through iterator.remove() instead.
            if (!removing)
                map.remove(objectKey);
            return result;
        } else
            return null;
    }

    /** Remove this object from the collection.
        @see #remove2
        @return The object, or null if none. */
    public synchronized Object removeObject(ModelElement object) {
        if (object == null)
            throw new IllegalArgumentException();
        return remove2(object.getObjectKey());
    }
    
    /** Removes all elements in the map. */
    public synchronized void clear() {
        // Clearing an empty collection returns before propagateModified, so it never marks
        // anything modified.
        if (map.size() <= 0) return;
        
        // first fix up all the back references.
        Iterator itr = map.values().iterator();
        Object element = null;
        while (itr.hasNext()) {
            element = itr.next();
            
            if (element instanceof ValidatorBase)
                ((ValidatorBase)element).setParent2(null);
        }
        
        this.propagateModified();
        map.clear();
    }

    /** Get the values of this HashCollection. */
    public synchronized Collection values() {
        return map.values();
    }

    /** Tell all subcomponents that we're not dirty. */
    public void resetModified() {
        super.resetModified();
        for(Iterator i=map.values().iterator(); i.hasNext(); ) {
            ((ModelElement)i.next()).resetModified();
        }
    }

    /** Tell all subcomponents that we're dirty. */
    public void setModified() {
        super.setModified();
        for(Iterator i=map.values().iterator(); i.hasNext(); ) {
            ((ModelElement)i.next()).setModified();
        }
    }

    /** Deep equality of HashCollections.  Compares all contained objects, too. */
    public boolean equals( Object other ) {
        if( other == null || ! (other instanceof HashCollection) )
            return false;
        if( !super.equals(other) )
            return false;
        HashCollection otherHC = (HashCollection) other;
        // With equal sizes, finding every one of our keys in the other map proves that both maps
        // have the same key set, so the keys are only walked one way.
        if( this.map.size() != otherHC.map.size() )
            return false;
        Object ourEntry;
        Object otherEntry;
        for(Iterator i=map.keySet().iterator(); i.hasNext(); ) {
            Object key = i.next();
            if( !otherHC.map.containsKey(key) )
                return false;
            ourEntry = this.map.get(key);
            otherEntry = otherHC.map.get(key);
            if( ourEntry != null && otherEntry != null ) {
                if( !ourEntry.equals(otherEntry) )
                    return false;
            } else if ( ourEntry == null && otherEntry == null ) {
                // Both null, fine
            } else // One key null, the other not
                return false;
        }
        return true;
    }


    /** Make a deep copy.  Liberal use of clone() for subclasses.  Subclasses which
        use a sorted map must implement Comparator themselves, since the copy
        is used as its own comparator. */
    public Object clone() {
        HashCollection newCopy = (HashCollection) super.clone();
        // super.clone() copies the map reference, so it is reset here. It must be null before
        // useSortedMap() or that call would keep the shared map.
        newCopy.map = null;
        if( map instanceof HashMap )
            newCopy.map = new HashMap();
        else
            newCopy.useSortedMap((Comparator) newCopy);
        String key;
        ModelElement obj, newObj;
        for(Iterator i=map.keySet().iterator(); i.hasNext(); ) {
            key = (String) i.next();
            obj = get(key);
            // Each element is cloned and linked to the copy. Writing straight into the map skips
            // put(), so copying calls no propagateModified.
            newObj = (ModelElement) obj.clone();
            if (newObj instanceof ValidatorBase)
                ((ValidatorBase)newObj).setParent2(newCopy);
            newCopy.map.put(key, newObj);
        }
        return newCopy;
    }

    /** Update references of this collection and of all contained objects. */
    public void updateReferences() {
        super.updateReferences();
        for(Iterator i=map.values().iterator(); i.hasNext(); ) {
            ((ModelElement)i.next()).updateReferences();
        }
    }
    
    /** Collect the change reports of all contained objects. */
    public void collectChanges(Vector results) {
        for(Iterator i=map.values().iterator(); i.hasNext(); ) {
            collectElement((ModelElement)i.next(), results);
        }
    }

    /** Diff the objects in this HashCollection against what's in the
        passed in Object, adding the differences to results.
        @thrown IllegalArgumentException If otherC is not a HashCollection. */
    public void diffAgainst( ValidatorBase otherC, Vector results ) {
        HashCollection other = null;
        // A null otherC is allowed: nothing is reported as removed, and every entry is diffed
        // against null.
        if( otherC != null ) {
            if( !(otherC instanceof HashCollection) )
                throw new IllegalArgumentException();
            other = (HashCollection) otherC;
        }
        // Removed entries are reported before changed and new ones.
        collectRemoved(other, results);
        compareEntries(other, results);
    }

    /** Diff each object in this HashCollection against the object with the
        same key in the passed in HashCollection.  Entries present in both
        collections are skipped when ours is not modified. */
    public void compareEntries(HashCollection other, Vector results) {
        ModelElement ours, theirs;
        for( Iterator i=map.keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            ours = get(key);
            theirs = null;
            if( other != null )
                theirs = other.get(key);
            // An entry missing from the other collection is always diffed, with theirs null. An
            // unmodified entry found in both is skipped without looking at its contents.
            if( theirs != null && !( ours.isModified() ) ) {
                // Not dirty, and both collections have this key...
                // no change.
            } else {
                // Some change in this entry, including being created,
                // or something here has changed.
                diffElement(ours, theirs, results);
            }
        }
    }

    /** The part of compareEntries for entries the old copy lacks: each reports its creation. */
    public void generateAdditionCommands(HashCollection other, Vector results) {
        for( Iterator i=map.keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            if( other == null || other.get(key) == null )
                diffElement(get(key), null, results);
        }
    }

    /** The part of compareEntries for entries in both copies: modified ones are diffed. */
    public void generateUpdateCommands(HashCollection other, Vector results) {
        for( Iterator i=map.keySet().iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            ModelElement theirs = (other == null) ? null : other.get(key);
            if( theirs != null && get(key).isModified() )
                diffElement(get(key), theirs, results);
        }
    }

    /** Make a change report for objects removed since the old copy.
        Subclasses should override this method to supply a different
        error report for removed entries, and then call this parent
        method to error out for any leftover entries. */
    public void collectRemoved(HashCollection other, Vector results) {
        if( other != null ) {
            String key;
            for( Iterator i=other.map.keySet().iterator(); i.hasNext(); ) {
                key = (String) i.next();
                if( !map.containsKey(key) ) {
                    // A key found only in the old copy reports the old object's own changes.
                    collectElement(other.get(key), results);
                }
            }
        }
    }

    /** Go looking for usages of a given DMObject.
        @param objType The type of the objects we're looking for.
        @param objName The name of the objects we're looking for.
        @param results A Vector that we append names of things
        that use this object.  This vector isn't initialized beforehand,
        so that if this method is called a bunch of times, the same data
        structure can be used. */
    public void findObjectUsage(int objType, String objName, Vector results) {
        for( Iterator i=map.values().iterator(); i.hasNext(); ) {
            Object vb = i.next();
            // Elements that are not ObjectUsageFinders are skipped; results is only appended to.
            if( vb instanceof ObjectUsageFinder )
                ((ObjectUsageFinder)vb).findObjectUsage(objType, objName, results);
        }
    }
    
    /** An interface that allows iteration over keys or values, and is
        removal safe.  Note that you should NOT remove yourself using
        methods that modify the underlying collection, e.g. managing
        methods in this class -- use the removeCurrent method below. */
    public interface HashEnumerator extends Enumeration {
        public static final int KEYS   = 0;
        public static final int VALUES = 1;
        
        /** Remove the current element from the collection. */
        public void removeCurrent();
    }
    
    /** Return an enumerator over the keys of this collection.
        You may safely remove an element using this method:

        <pre>
    HashEnumerator enumerator = collection.keyEnumerator();
    while (enumerator.hasMoreElements()) {
	Object key = enumerator.nextElement();
	if (...) enumerator.removeCurrent();
    }
        </pre>
     */
    public synchronized HashEnumerator keyEnumerator() {
        return enumerator(HashEnumerator.KEYS);
    }

    /** Return an enumerator over the values of the collection.
        You may safely remove an element using this method:

        <pre>
    HashEnumerator enumerator = collection.valueEnumerator();
    while (enumerator.hasMoreElements()) {
	Object value = enumerator.nextElement();
	if (...) enumerator.removeCurrent();
    }
        </pre>
     */
    public synchronized HashEnumerator valueEnumerator() {
        return enumerator(HashEnumerator.VALUES);
    }
    
    /** Create enumerator for type. */
    private HashEnumerator enumerator(int type) {
        // The shared empty enumerator never sees later insertions, and its removeCurrent always
        // throws.
        if (map.isEmpty())
            return EMPTY_ENUMERATOR;
        else
            return new EntryEnumerator(type);
    }
    
    /** An Enumerator that deals with empty HashCollections. */
    private static class EmptyEnumerator implements HashEnumerator {
        EmptyEnumerator() { }
        public boolean hasMoreElements() { return false; }
        
        public Object nextElement() {
            throw new NoSuchElementException("DMHashCollection Enumerator");
        }
        
        public void removeCurrent() {
            throw new NoSuchElementException("DMHashCollection Enumerator");
        }
    }

    /** Class EntryEnumerator.  An implementation that supports keys
	or values. */
    private class EntryEnumerator implements HashEnumerator {

	/** An iterator over the map's entries. */
        Iterator iterator;

	/** The type of the enumerator (KEYS or VALUES). */
        int kind;

	/** The current entry being enumerated. */
        Map.Entry current = null;
        
        /** Construct an enumerator for a map. */
        EntryEnumerator(int kind) {
            this.kind = kind;
            iterator = map.entrySet().iterator();
        }

	/** Are there any more elements? */
        public boolean hasMoreElements() {
            return iterator.hasNext();
        }

	/** Get the next element. */
        public Object nextElement() {
            // iterator.next() throws NoSuchElementException itself once the entries are used up.
            current = (Map.Entry)iterator.next();
            
            if (current != null) {
                if (kind == HashEnumerator.KEYS)
                    return current.getKey();
                else if (kind == HashEnumerator.VALUES)
                    return current.getValue();
                else
                    throw new IllegalArgumentException("Bad type in enumerator");
            } else {
                throw new NoSuchElementException("DMHashCollection Enumerator");
            }
        }

	/** Removes the current element.  It handles both "removing" and
	    "not removing" cases.
	    @see HashCollection#removing 
	    @thrown NoSuchElementException If there is no current
	    element. */
        public void removeCurrent() {
            // current is not cleared after a removal. A second removeCurrent for the same element
            // finds no key in remove2, and then iterator.remove() throws IllegalStateException.
            if (current == null)
                throw new NoSuchElementException("DMHashCollection Enumerator");
            
            // remove2 unlinks the object and propagates the change while leaving the map alone.
            // The entry itself is removed afterwards by iterator.remove().
            synchronized (HashCollection.this) {
                removing = true;
                HashCollection.this.remove2((String)current.getKey());
                removing = false;
            }
            
            // Always do this.
            iterator.remove();
        }
    }
}
