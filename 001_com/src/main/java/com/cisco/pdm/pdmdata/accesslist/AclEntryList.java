package com.cisco.pdm.pdmdata.accesslist;

import java.util.Enumeration;

/**
 * An access list holding entries of type <code>T</code>.
 * 
 */
public interface AclEntryList<T extends AceEntry> {
	/** 
	 * Returns a description of the Access List.
	 * 
	 * @return The description of the Access List.
	 */	
	public String getDescription();
	/** 
	 * Returns the name of this Access List.
	 * 
	 * @return The name of the Access List.
	 */	
	public String getName();
	
	/** 
	 * Sets the name of the Access List.
	 * 
	 * @param name The name of the Access List.
	 */
	public void setName(String name);
	
	
	/**
	 * The number of entries held, which can differ from getEntryCount.
	 */
	public int size();
	/**
	 * The largest number of entries this list allows, as reported by the implementation.
	 */
	public int getMaxSize();
	/**
	 * The position used by get, removeAt and insertAt. Callers add 1 to show a 1-based number.
	 */
	public int indexOf(T obj);
	
	/**
	 * Adds the given ACE to the Access List.
	 * 
	 * @param ace The entry to add to the Access List.
	 */
	public void add(T ace);
	
	/**
	 * Replaces an existing ace of the Access List with a new one.
	 * 
	 * @param oldAce Existing Access List Entry to be swapped.
	 * @param newAce The Access List Entry to swap in as a replacement.
	 */
	public void replace(T oldAce, T newAce);
	
	/**
	 * Used to add ACEs sequentially into an Access List.
	 * 
	 * @param ace The ACE being added.
	 * @param beforeAce The ACE that the new ACE should come before.
	 */
	public void insertBefore(T ace, T beforeAce);
	
	/** 
	 * Adds an ACE at a given index into an Access List.
	 * 
	 * @param ace The ACE being added.
	 * @param index The index at which the ACE should be added.
	 */
	public void insertAt(T ace, int index);

	/**
	 * Adds an object at the last position
	 *
	 * @param o the object to add
	 */
	public void addLast(T o);

	
	/**
	 * Adds an object at the first position
	 *
	 * @param o the object to add
	 */
	public void addFirst(T o);

	
	/**
	 * Removes an object at the given index
	 * 
	 * @param index	The index of an ACE to remove
	 */
	public void removeAt(int index);
	
	/**
	 * Moves an object to the top of an Access List
	 * 
	 * @param index - The index of the object to move into the first position.
	 */
	public void moveToFront(int index);
	
	/**
	 * Retrieves the Ace at the given index.
	 * 
	 * @param index The index of the Ace to be retrieved.
	 * @return The Access Entry at the given index position.
	 */
	public T get(int index);
	
	/**
	 * This returns an enumeration of all ACEs added to the access list.
	 * 
	 * @return An enumeration of ACEs added to this Access List.
	 */
	public Enumeration<T> elements4();
	
	/**
	 * This will remove an ACE from the access list.
	 * @param ace
	 */
	public boolean remove(T ace);
	
	/**
	 * Moves an object at given index to the last position.
	 * 
	 * @param index The index of the object to move last. 
	 */
	public void moveToEnd(int index);
	
	/**
	 * Removes every entry, after which isEmpty holds.
	 */
	public void clear();
	public boolean isEmpty();

	/**
	 * Returns the number of entries in the ACL, which may not be equal to
	 * <code>size()</code>.
	 *
	 * @return the number of ACEs in the ACL.
	 */
	public int getEntryCount();
}
