/*
 * Unordered set of string-like entries tied to a command keyword, exposed as a java.util.Set over
 * a HashSet and turned into command lines. Methods that change the contents call setModified, and
 * add and addAll first test the change against a capacity. generateDelta works in one of two
 * styles. It writes a "keyword entry suffix" or "no keyword entry suffix" line for each entry, or,
 * in combined mode, a single line holding the whole space-joined set. The replace helpers build a
 * new set from split text or an array and swap it in only when the contents differ.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Contains a list of elements which can be directly added, removed, or the entire collection replaced through an encompassing
 * string. StringSetAttribute can optionally be configured in "combined" mode, when it can be configured to always
 * generate the delta as a complete replacement of the command being edited instead of an incremental change when any
 * entry is added or removed.
 */

@SuppressWarnings("rawtypes")
public class StringSetAttribute extends AbstractDMObject implements Set {
    protected Set elements;
    protected String keyword;
    /**
     * Appended after each per-entry line; combined lines do not use it.
     */
    protected String suffix = "";
    protected boolean combined = false;
    /**
     * In combined mode, makes the old entries be withdrawn before the new line is written, even
     * when this set is not empty.
     */
    protected boolean replaceOnEmpty = false;
    // Capacity in Number of Entries
    protected int capacity = Integer.MAX_VALUE;

    public StringSetAttribute(String keyword) {
        this(keyword, Integer.MAX_VALUE);
    }

    @SuppressWarnings("deprecation")
    public StringSetAttribute(AbstractDMObject parent, String keyword) {
        this(parent, keyword, Integer.MAX_VALUE);
    }

    public StringSetAttribute(String keyword, int capacity) {
        this((AbstractDMObject) null, keyword, capacity);
    }

    public StringSetAttribute(AbstractDMObject parent, String keyword, int capacity) {
        super(parent);
        elements = newSet();
        this.keyword = keyword;
        this.capacity = capacity;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Returns the maximum size allowed in this attribute
     */
    public int getCapacity() {
        return capacity;
    }

    @Override
    public Object clone() {
        // The clone gets its own HashSet, so adding or removing entries does not affect this
        // instance; the entries themselves are shared.
        StringSetAttribute rv = (StringSetAttribute) super.clone();
        rv.elements = copySet(elements);
        return rv;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean differsFrom(AbstractDMObject ado) {
        // Starts from plain inequality, then calls setModifiedDeep(null) on every entry that is an
        // AbstractDMObject. Because |= does not short-circuit, each such call happens even after
        // result is already true.
        boolean result = !StringSetAttribute.this.equals(ado);
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            Object entry = iter.next();
            if (entry instanceof AbstractDMObject) {
                result |= ((AbstractDMObject) entry).setModifiedDeep(null);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof StringSetAttribute)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        StringSetAttribute other = (StringSetAttribute) obj;
        // Equality covers keyword, both mode flags, capacity and contents; hashCode uses the
        // contents alone, which equal objects share.
        if (!StringSetAttribute.equalsNullable(this.keyword, other.keyword)) {
            return false;
        }
        if (this.combined != other.combined) {
            return false;
        }
        if (this.replaceOnEmpty != other.replaceOnEmpty) {
            return false;
        }
        if (this.capacity != other.capacity) {
            return false;
        }
        return this.elements.equals(other.elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return elements.iterator();
    }

    @Override
    public boolean contains(Object entry) {
        return elements.contains(entry);
    }

    @Override
    public boolean containsAll(Collection entry) {
        return elements.containsAll(entry);
    }

    @Override
    public boolean add(Object entry) {
        // Allow Exception to be thrown on capacity overflow
        Set setCopy = copySet(elements);
        // The entry is tried on a copy, so an over-capacity add leaves the set untouched, and
        // adding an entry already present never overflows. The failure comes as
        // IllegalAccessError, which is an Error, so a catch for Exception does not see it.
        setCopy.add(entry);
        if (setCopy.size() > capacity) {
            throw new IllegalAccessError("Over capacity!");
        }

        boolean result = elements.add(entry);
        if (result) {
            setModified();
        }
        return result;
    }

    @Override
    public boolean addAll(Collection newItems) {
        // Allow Exception to be thrown on capacity overflow
        Set setCopy = copySet(elements);
        // Same copy-first capacity test as add, done for the whole collection at once.
        setCopy.addAll(newItems);
        if (setCopy.size() > capacity) {
            throw new IllegalAccessError("Over capacity!");
        }

        boolean result = elements.addAll(newItems);
        if (result) {
            setModified();
        }
        return result;
    }

    public boolean mergeFrom(StringSetAttribute other) {
        // Goes through addAll, so the other set's entries are held to this set's capacity.
        return addAll(other.elements);
    }

    public boolean setFromSplit(String text, String delimiter) {
        // Empty text clears the set and returns true even when it was already empty.
        if (text.length() == 0) {
            clear();
            return true;
        }
        // The delimiter is a regular expression. String.split drops trailing empty pieces but
        // keeps a leading one, so text that starts with a delimiter gives an empty-string entry.
        return setFromArray(text.split(delimiter));
    }

    public boolean setFromArray(Object[] array) {
        Set temp = newSet();
        for (Object o : array) {
            temp.add(o);
        }
        return setElements(temp);
    }

    public boolean setFromLines(String text) {
        // The pattern treats a run of newlines as one break, so a, blank line, b becomes {a, b}.
        return setFromSplit(text, "\n+");
    }

    public boolean setElements(Set newItems) {
        Set copy = copySet(newItems);
        // Returns false and leaves the flag alone when the contents already match. Otherwise a
        // copy is stored, so later changes to the caller's set do not reach this one.
        if (elements.equals(copy)) {
            return false;
        }
        elements = copy;
        setModified();
        return true;
    }

    @Override
    public boolean remove(Object entry) {
        boolean result = elements.remove(entry);
        if (result) {
            setModified();
        }
        return result;
    }

    @Override
    public boolean removeAll(Collection entry) {
        boolean result = elements.removeAll(entry);
        if (result) {
            setModified();
        }
        return result;
    }

    @Override
    public boolean retainAll(Collection newItems) {
        boolean result = elements.retainAll(newItems);
        if (result) {
            setModified();
        }
        return result;
    }

    @Override
    public void clear() {
        if (!elements.isEmpty()) {
            elements.clear();
            setModified();
        }
    }

    @Override
    public Object[] toArray(Object[] array) {
        return elements.toArray(array);
    }

    @Override
    public Object[] toArray() {
        return elements.toArray();
    }

    protected Set copySet(Set newItems) {
        // A null source gives an empty HashSet, which is how newSet builds the starting set.
        return newItems == null ? new HashSet() : new HashSet(newItems);
    }

    protected Set newSet() {
        return copySet(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void generateDelete(Vector commands) {
        // Combined mode withdraws everything in one line; otherwise each entry gets its own no
        // line.
        if (combined) {
            addLine(commands, "no " + keyword + " " + this.toString());
        }
        else {
            for (Iterator iter = iterator(); iter.hasNext();) {
                generateRemove(commands, iter.next());
            }
        }
    }

    /**
     * Generates the string-array replacement string required to reconcile the local member data with the remote string
     * (in the other DMObject instance.)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void generateDelta(AbstractDMObject dmo, Vector commands) {
        StringSetAttribute other = (StringSetAttribute) dmo;
        // Nothing is written when the two sides are equal in the equals sense, which also compares
        // keyword, flags and capacity.
        if (this.equals(other)) {
            return;
        }
        if (combined) {
            // Example: other {a, b} and this {a, c}. Without replaceOnEmpty only "kw a c" is
            // written; with it, "no kw a b" comes first. An empty local set writes only "no kw a
            // b". Join order follows HashSet iteration.
            if (other != null && !other.isEmpty() && (isEmpty() || replaceOnEmpty)) {
                addLine(commands, "no " + keyword + " " + other.toString());
            }
            if (!isEmpty()) {
                addLine(commands, keyword + " " + this.toString());
            }
        }
        else {
            // Removals for entries found only in other come before additions for entries found
            // only here; a null other means every entry is added.
            if (other != null) {
                for (Iterator iter = other.iterator(); iter.hasNext();) {
                    Object o = iter.next();
                    if (!this.contains(o)) {
                        generateRemove(commands, o);
                    }
                }
            }
            for (Iterator iter = this.iterator(); iter.hasNext();) {
                Object o = iter.next();
                if (other == null || !other.contains(o)) {
                    generateAdd(commands, o);
                }
            }
        }
    }

    public void generateAdd(Vector commands, Object item) {
        // The entry text goes through quoteTrimmed, then the suffix is appended with no separator.
        addLine(commands, keyword + ' ' + quoteTrimmed(item.toString()) + suffix);
    }

    public void generateRemove(Vector commands, Object item) {
        addLine(commands, "no " + keyword + ' ' + quoteTrimmed(item.toString()) + suffix);
    }

    /**
     * Returns whether or not add/remove deltas are generated as a combined add/remove of the entire options string.
     */
    public boolean isCombined() {
        return combined;
    }

    /**
     * Set whether or not add/remove deltas are generated as a single add/remove of the entire options string.
     */
    public void setCombined(boolean combined) {
        this.combined = combined;
    }

    public boolean isReplaceOnEmpty() {
        return replaceOnEmpty;
    }

    public void setReplaceOnEmpty(boolean replaceOnEmpty) {
        this.replaceOnEmpty = replaceOnEmpty;
    }

    /**
     * Returns the entire string converted to a single, space-delimited string.
     */
    @Override
    public String toString() {
        return joinWith(" ");
    }

    public String joinWith(String delimiter) {
        return join(elements, delimiter);
    }

    public static String joinWithSpace(Set obj) {
        return join(obj, " ");
    }

    public static String join(Set obj, String delimiter) {
        // A null starting value avoids a leading delimiter. An empty set gives "", and the joined
        // text is trimmed at both ends. Example: {x, y} with "," gives x,y in iteration order.
        String rv = null;
        for (Iterator iter = obj.iterator(); iter.hasNext();) {
            String token = iter.next().toString();
            if (rv == null) {
                rv = token;
            }
            else {
                rv += delimiter + token;
            }
        }
        return rv == null ? "" : rv.trim();
    }
}
