/*
 * Declares a named, ordered container of ACL rules of a single rule type T, with positional and
 * element-based insert, replace, move and remove operations, plus capacity, flags and an
 * enumeration of its rules.
 */
package com.cisco.pdm.pdmdata.acl;

import java.util.Enumeration;

public interface AclList<T extends AclRule> {

    public String getName();

    public int size();

    public int getCapacity();

    public int indexOf(T element);

    public void add(T element);

    public void replace(T replaceThis, T replaceWithThis);

    public void insertBefore(T insertThisBefore, T insertThisAce);

    /**
     * Takes the new rule first and the position second, the reverse of the argument order in
     * java.util.List.add(int, E).
     */
    public void insertAt(T insertThisAce, int indexOfExistingAce);

    public void remove(T element);

    public void removeIfPresent(T element);

    public void removeAt(int seqNumber);

    public void moveUp(int x);

    public T get(int index);

    public Enumeration<T> elements2();

    void prepend(T ace);

    void setOrder(int order);

    void clear();

    boolean isEmpty();

    public int getFlags();

    public void setName(String string);

    public String getDescription();

}
