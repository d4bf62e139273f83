/*
 * Keyed container restricted to one element class, which is fixed at construction and must be
 * IDSObject or a subclass of it. Additions must be instances of that class, stored under their own
 * object key and under an unused key, so existing children are never replaced. Removal by object
 * also checks the class.
 */
package com.cisco.idscommon.data.base;

public abstract class TypedObjectContainer extends KeyedObjectContainer {
	private Class objectClass;

	/**
	 * Resolved once by name during class initialization and stored in idsObjectClassCache as well;
	 * a missing class surfaces as NoClassDefFoundError.
	 */
	private static final Class idsObjectClass = idsObjectClassCache = (TypedObjectContainer.idsObjectClassCache == null ? loadClass("com.cisco.idscommon.data.base.IDSObject")
			: TypedObjectContainer.idsObjectClassCache);

	public TypedObjectContainer(Class obClass) {
		this(null, obClass);
	}

	public Class getObjectClass() {
		return objectClass;
	}

	public TypedObjectContainer(IDSObject parent, Class obClass) {
		super(parent);
		objectClass = null;
		if (obClass == null || !idsObjectClass.isAssignableFrom(obClass)) {
			throw new IllegalArgumentException();
		} else {
			objectClass = obClass;
			return;
		}
	}

	/**
	 * Duplicate keys are refused here; super.addObject then calls this class's put, which repeats
	 * the class and key checks.
	 */
	public synchronized IDSObject addObject(IDSObject element) {
		if (!objectClass.isInstance(element)) {
			throw new IllegalArgumentException();
		}
		if (get2(element.getObjectKey()) != null) {
			throw new IllegalArgumentException();
		} else {
			return super.addObject(element);
		}
	}

	public synchronized IDSObject put(String key, IDSObject element) {
		if (!objectClass.isInstance(element) || get2(key) != null) {
			throw new IllegalArgumentException();
		}
		// The key must equal the element's own object key, so put and addObject store elements the
		// same way.
		if (!element.getObjectKey().equals(key)) {
			throw new IllegalArgumentException();
		} else {
			return super.put(key, element);
		}
	}

	public synchronized Object removeObject(IDSObject element) {
		if (!objectClass.isInstance(element)) {
			throw new IllegalArgumentException();
		} else {
			return super.removeObject(element);
		}
	}

	/**
	 * After an identity check, compares only the element class.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TypedObjectContainer)) {
			return false;
		} else {
			TypedObjectContainer toc = (TypedObjectContainer) obj;
			return objectClass.equals(toc.getObjectClass());
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class idsObjectClassCache;
}
