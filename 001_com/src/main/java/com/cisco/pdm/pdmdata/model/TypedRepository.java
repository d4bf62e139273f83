/*
 * Holds configuration objects of one declared class, keyed by object key. Each add, put and remove
 * first checks the item against that class and throws IllegalArgumentException on a mismatch, and
 * additions also refuse a key that is already present. The constructor fixes the class, which must
 * derive from the superclass of KeyedCollection.
 */
package com.cisco.pdm.pdmdata.model;

public class TypedRepository<T extends ConfigObject> extends KeyedCollection<T> {
    public TypedRepository(Class<T> itemType) {
        this(null, itemType);
    }
    public Class<T> getItemType() {
        return itemType;
    }
    public TypedRepository(ConfigObject parent, Class<T> itemType) {
        super(parent);
        // The class is checked once here, so the isInstance tests below can rely on a non-null
        // itemType.
        if (itemType == null || !baseType.isAssignableFrom(itemType)) {
            throw new IllegalArgumentException();
        }
        this.itemType = itemType;
    }
    @Override
    public synchronized T add2(T item) {
        if (!itemType.isInstance(item)) {
            throw new IllegalArgumentException();
        }
        // A duplicate key fails here instead of replacing the stored item.
        if (get3(item.getObjectKey()) != null) {
            throw new IllegalArgumentException();
        }
        return super.add2(item);
    }
    /**
     * Places the object in the map with the specified key.
     */
    @Override
    synchronized public T put2(String key, T item) {
        if (!itemType.isInstance(item) || get3(key) != null) {
            throw new IllegalArgumentException();
        }

        // The map key must equal the item's own key, so that later lookups by getObjectKey find
        // it.
        if (!item.getObjectKey().equals(key)) {
            throw new IllegalArgumentException();
        }

        return super.put2(key, item);
    }

    @Override
    public synchronized T removeObject(T item) {
        if (!itemType.isInstance(item)) {
            throw new IllegalArgumentException();
        }
        return super.removeObject(item);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TypedRepository))
            return false;
        // Two repositories with the same items are still unequal if their declared classes differ.
        if (!itemType.equals(((TypedRepository)obj).getItemType()))
            return false;

        return super.equals(obj);
    }

    private Class<T> itemType = null;

    // superclass of KeyedCollection; item types must derive from it
    private static final Class baseType = (new KeyedCollection<>()).getClass().getSuperclass();
}
