package com.cisco.pdm.pdmdata.acl;

import java.util.Enumeration;

/**
 * Base interface for Access lists. Each entry
 * in the list is called an ACE.
 */
public interface AclEntryList 
{

    /**
     * Gets the name of the Access List
     *
     * @returns name of Access List
     */
    public String getName();

    /**
     * Gets the type of the Access List
     *
     * @returns the type of the ACL
     */
    public int getAclType();

    /**
     * Count the number of entries. Remarks are ignored.
     * @return number of entries (ACEs)
     */
    public int countAces();

    /**
     * Find where an entry in in the list and return that index.
     *
     * @param ace ACE whose index we are trying to find
     * @return index of the ACE: -1 if not found
     */
    public int indexOfAce(AclEntry ace);

    /**
     * Add an entry to the end of list.
     *
     * @param ace ACE to add.
     */
    public void addAce(AclEntry ace);

    /**
     * Insert an ACE after an existing ACE. If existing ACE does not exist,
     * do not insert new ACE
     *
     * @param ace ACE to insert.
     * @param existing insert after this ACE.
     */
    public void insertAceAfter(AclEntry ace, AclEntry existing);

    /**
     * Insert an ACE before an existing ACE. If existing ACE does not exist,
     * do not insert new ACE
     *
     * @param ace ACE to insert.
     * @param existing insert before this ACE.
     */
    public void insertAceBefore(AclEntry ace, AclEntry existing);


    /**
     * Insert an ACE at the given index. If the index equals the number
     * of ACEs, add it to the end.
     *
     * @param ace ACE to insert.
     * @param index index of the ACE
     */
    public void insertAceAt(AclEntry ace, int index);

    /**
     * Move the ACE Up one position.
     *
     * @param ace
     */
    public void moveAceUp(AclEntry ace);
     /**
     * Move the ACE Down one position.
     *
     * @param ace
     */
    public void moveAceDown(AclEntry ace);

    /**
     * Move the group of ACEs at the given index up one position.
     *
     * @param index
     */
    public void moveUp(int index);
     /**
     * Move the ACE at the given index down one position.
     *
     * @param index of ACE to move
     */
    public void moveDown(int index);

    /**
     * Get the ACE at a particular index.
     *
     * @param index index of ACE.
     */
    public AclEntry getAce(int index);

    /**
     * In AccessList, the indexes used by indexOfAce, insertAceAt, moveUp, moveDown and getAce
     * count ACEs only and skip remarks, while removeAt takes a physical child index as returned by
     * indexOf. aces() there returns a snapshot enumeration of the non-remark entries only, so
     * remarks never appear in it.
     */
    public Enumeration aces();
    /**
     * Remove an ACE
     *
     * @param ace ACE to remove
     */
    public void removeAce(AclEntry ace);

    /**
     * Remove the ACE at the given index
     *
     * @param index index of the ACE to remove
     */
    public void removeAt(int index);

    /**
     * Remove all entries.
     */
    public void clear();


}
