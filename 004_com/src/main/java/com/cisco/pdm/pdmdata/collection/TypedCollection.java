package com.cisco.pdm.pdmdata.collection;

/** A HashCollection that is typed.  We make type checks for insert
    and put.  */
public class TypedCollection extends HashCollection {
    
    /** The class of objects we accept. */
    private Class elementClass = null;

    /** This is the class we have to derive from. */
    private final static Class BASE_CLASS = ModelElement.class;
    
    /** Create a new HashCollection for the given type. */
    public TypedCollection(Class objectClass) {
        this(null, objectClass);
    }

    /** Return the class of this collection. */
    public Class getElementClass() { return elementClass; }
    

    /** Complete constructor. */
    public TypedCollection(ValidatorBase parent2, Class objectClass) {
        super(parent2);
        // The element class must be a ModelElement. A null class is rejected as well.
        if (objectClass != null && BASE_CLASS.isAssignableFrom(objectClass)) {
            elementClass = objectClass;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /** Add the ConfigObject's to the map. */
    public synchronized ModelElement add(ModelElement object) {
        // isInstance(null) is false, so a null object is rejected here before the superclass
        // check.
        if (! elementClass.isInstance(object))
            throw new IllegalArgumentException();
        
        // Unlike HashCollection, an existing key is never replaced, so add and put here always
        // return null.
        if (get(object.getObjectKey()) != null)
            throw new IllegalArgumentException();
        
        return super.add(object);
    }

    /** Put the key/object pair into the list of objects, fixing
        the upwards reference, and checking the key given with
        the key returned by getObjectKey for validity checking.
        @exception IllegalArgumentException If the object is not of the
        element class, if the key is already present, or if
        object doesn't have the same key as objectKey.
     */
    public synchronized ModelElement put(String objectKey, ModelElement object) {
        if (! elementClass.isInstance(object) || get(objectKey) != null)
            throw new IllegalArgumentException();
        
        // The key must match the object's own key, so that removeObject, which looks up by
        // getObjectKey(), finds the entry again.
        if (! object.getObjectKey().equals(objectKey))
            throw new IllegalArgumentException();
        
        return super.put(objectKey, object);
    }

    /** Remove this object ref from the collection.
        @exception IllegalArgumentException If object isn't an
        instance of the element class.
        @return The object, or null.
     */
    public synchronized Object removeObject(ModelElement object) {
        if (!elementClass.isInstance(object))
            throw new IllegalArgumentException();
        return super.removeObject(object);
    }

    /** Check another TypedCollection vs this one by comparing element types
        and contained objects. */
    public boolean equals(Object other) {
        if( this == other )
            return true;
        if( ! ( other instanceof TypedCollection ) )
            return false;
        // Element classes are compared first; super.equals then compares the parent state and
        // every contained object.
        if( ! elementClass.equals(((TypedCollection)other).getElementClass()) )
            return false;
        return super.equals(other);
    }
}
