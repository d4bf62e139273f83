/*
 * Limits a keyed collection to one element class. The class is checked on every add, put and
 * remove, and collections compare by element class as well as by contents.
 */
package com.cisco.pdm.pdmdata.model;

/**
 * Specific instances of {@code ModelContainer} limited to the same element type.
 * 
 */
public class TypedCollection<T extends ConfigObject> extends KeyedCollection<T> {
	
	public TypedCollection(Class<T> elementType) {
		this(null, elementType);
	}
	
	public Class<T> getElementType()
	{
		return elementType;
	}
	
	public TypedCollection(ConfigObject owner, Class<T> elementType) {
		super(owner);
		// The element class must be assignable to the direct superclass of KeyedCollection, and
		// null is rejected.
		if (elementType == null || !BASE_CLASS.isAssignableFrom(elementType))
			throw new IllegalArgumentException();
		this.elementType = elementType;
	}
	
	protected boolean isDifferent(ConfigObject base) {
		boolean invalidBase = false;
		// A base that is not typed is swapped for an empty typed collection and always reported as
		// different.
		if (!(base instanceof TypedCollection)) {
			base = new TypedCollection(elementType);
			invalidBase = true;
		}
		TypedCollection typedBase = (TypedCollection) base;
		// The non-short-circuit | evaluates all three tests even when an earlier one is already
		// true.
		return invalidBase 
				| (this.elementType != typedBase.elementType)
				| !super.equals(typedBase);
	}
	
	public synchronized T add3(T element) {
		// Elements of the wrong class are rejected, and so is any key that is already present.
		if (!elementType.isInstance(element) || get(element.getObjectKey()) != null)
			throw new IllegalArgumentException();
		return super.addEntry(element);
	}
	
	public synchronized T put2(String key, T element) {
		if (!elementType.isInstance(element) || get(key) != null)
			throw new IllegalArgumentException();
		// The key must match the element's own object key, which keeps key lookups and
		// getObjectKey in agreement.
		if (!element.getObjectKey().equals(key))
			throw new IllegalArgumentException();
		return super.put2(key, element);
	}

	public synchronized T removeItem(T element) {
		if (!elementType.isInstance(element))
			throw new IllegalArgumentException();
		return super.removeObject(element);
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof TypedCollection))
			return false;
		if (!elementType.equals(((TypedCollection) other).getElementType()))
			return false;
		return super.equals(other);
	}
	
    private Class<T> elementType =  null;
	/**
	 * Found through a throwaway KeyedCollection instance as its direct superclass.
	 */
	private static final Class BASE_CLASS = 
			new KeyedCollection().getClass().getSuperclass();
}
