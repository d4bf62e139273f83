package com.cisco.pdm.pdmdata.model;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/** A capacity-limited set of unique items that generates keyword lines.
 */
public class LimitedStringSet extends ConfigObject implements Set
{
    /**
     * Uniqueness follows the members' equals and hashCode.
     */
    protected Set items;
    protected String keyword;
    protected String suffix = "";

    /**
     * Lists can be aggregate or non-aggregate.
     */
    protected boolean aggregate = false;

    /**
     * When aggregate, delete the old line before writing the new one even if the set is not empty.
     */
    protected boolean resetOnEmpty = false;

    /**
     * Capacity limit for the collection.
     */
    protected int capacity = Integer.MAX_VALUE;


    public LimitedStringSet(String keyword)
    {
        this(keyword, Integer.MAX_VALUE);
    }

    public LimitedStringSet(ConfigObject parent, String keyword)
    {
        this(parent, keyword, Integer.MAX_VALUE);
    }

    public LimitedStringSet(String keyword, int capacity)
    {
        this(null, keyword, capacity);
    }

    public LimitedStringSet(ConfigObject parent, String keyword, int capacity)
    {
        super(parent);
        items = newSet();
        this.keyword = keyword;
        this.capacity = capacity;
    }


    /**
     * Change list keyword.
     */
    public void setKeyword(String text)
    {
        keyword = text;
    }

    /**
     * Set the suffix appended to generated lines.
     */
    public void setSuffix(String text)
    {
        suffix = text;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public int getCapacity()
    {
        return capacity;
    }

    /**
     * Clone with a copy of the item set.
     */
    @Override
    public Object clone()
    {
        LimitedStringSet result = (LimitedStringSet) super.clone();
        result.items = copySet(items);
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (!(o instanceof LimitedStringSet))
            return false;

        if (o == this)
            return true;

        LimitedStringSet other = (LimitedStringSet) o;
        if (!bothEqual(keyword, other.keyword))
            return false;

        if (aggregate != other.aggregate)
            return false;

        if (resetOnEmpty != other.resetOnEmpty)
            return false;

        if (capacity != other.capacity)
            return false;

        return items.equals(other.items);
    }

    @Override
    public int hashCode()
    {
        // Only items feed the hash; objects equal under equals have equal items, so equal objects
        // hash alike.
        return items.hashCode();
    }

    @Override
    public int size()
    {
        return items.size();
    }

    @Override
    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    @Override
    public Iterator iterator()
    {
        return items.iterator();
    }

    @Override
    public boolean contains(Object o)
    {
        return items.contains(o);
    }

    @Override
    public boolean containsAll(Collection c)
    {
        return items.containsAll(c);
    }

    @Override
    public boolean add(Object s)
    {
        // The add is tried on a copy, so a rejected add leaves items unchanged. A duplicate does
        // not grow the set, so a full set accepts it: with capacity 2 and {a,b}, adding a passes
        // and adding c throws.
        Set test = copySet(items);
        test.add(s);
        if (test.size() > capacity)
            throw new IllegalAccessError("Over capacity!");

        boolean result = items.add(s);
        // The set is marked modified only when it actually changed.
        if (result) setModified();
        return result;
    }

    @Override
    public boolean addAll(Collection c)
    {
        // The same trial copy applies to a collection; duplicates within it and members already
        // present do not count against the capacity.
        Set test = copySet(items);
        test.addAll(c);
        if (test.size() > capacity)
            throw new IllegalAccessError("Over capacity!");

        boolean result = items.addAll(c);
        if (result) setModified();
        return result;
    }

    public boolean addAllFrom(LimitedStringSet other)
    {
        return addAll(other.items);
    }

    public boolean setFromString(String text, String delimiter)
    {
        // Empty text clears instead of splitting, because split on "" yields one empty entry. The
        // result is true even when the set was already empty.
        if (text.length() == 0) {
            clear();
            return true;
        }

        // The delimiter is a regular expression, and trailing empty entries are dropped by split.
        String[] entries = text.split(delimiter);
        return setFromArray(entries);
    }

    public boolean setFromArray(Object[] entries)
    {
        Set newvalues = newSet();
        for (Object entry : entries) {
            newvalues.add(entry);
        }
        return replaceItems(newvalues);
    }

    /**
     * Split a set from a pasted buffer where one or more line breaks occur between data.
     */
    public boolean setFromLines(String buf)
    {
        // A run of line breaks counts as one break, so blank lines add no empty entry. A leading
        // break still yields one empty entry.
        return setFromString(buf, "\n+");
    }

    /**
     * Replace all list items with an entirely new set of arrayed items.
     */
    public boolean replaceItems(Set items)
    {
        // The argument is copied, so later changes to it do not reach this set. Equal content
        // returns false and leaves the modified flag alone.
        Set newvalue = copySet(items);
        if (this.items.equals(newvalue))
            return false;
        this.items = newvalue;
        setModified();
        return true;
    }

    @Override
    public boolean remove(Object s)
    {
        boolean result = items.remove(s);
        if (result) setModified();
        return result;
    }

    @Override
    public boolean removeAll(Collection c)
    {
        boolean result = items.removeAll(c);
        if (result) setModified();
        return result;
    }

    @Override
    public boolean retainAll(Collection c)
    {
        boolean result = items.retainAll(c);
        if (result) setModified();
        return result;
    }

    @Override
    public void clear()
    {
        if (!items.isEmpty()) {
            items.clear();
            setModified();
        }
    }


    @Override
    public Object[] toArray(Object[] a)
    {
        return items.toArray(a);
    }

    @Override
    public Object[] toArray()
    {
        return items.toArray();
    }

    /**
     * Copy set for use in clone, compare and validation tasks.
     */
    protected Set copySet(Set s)
    {
        // A null source gives an empty set.
        return (s == null)? new HashSet() : new HashSet(s);
    }

    /**
     * Create a new empty set.
     */
    protected Set newSet()
    {
        return copySet(null);
    }

    @Override
    public void generateDelete(Vector settings)
    {
        // An aggregate set deletes all members on one line, e.g. "no kw a b"; the member order
        // follows set iteration.
        if (aggregate)
            appendLine(settings, "no " + keyword + ' ' + this.toString());

        else {
            for (Object s : this) {
                writeDelete(settings, s);
            }
        }
    }

    /**
     * Delta-generator for set members. Aggregate sets are written as a single line,
     * other sets write one line per removed or added member.
     */
    @Override
    public void generateDelta(ConfigObject obj, Vector settings)
    {
        LimitedStringSet old = (LimitedStringSet) obj;

        // lists are identical and do not need update.
        if (this.equals(old))
            return;

        if (aggregate) {

            // generate a delete for missing data
            if (old!=null && !old.isEmpty() && (isEmpty() || resetOnEmpty)) {
                appendLine(settings, "no " + keyword + ' ' + old.toString());
            }

            if (!isEmpty()) {
                appendLine(settings, keyword + ' ' + this.toString());
            }
        }
        else {

            // Deletes for dropped members come before adds for new ones, and members in both emit
            // nothing: old {a,b} and new {b,c} give "no kw a", then "kw c".
            if (old != null) {
                for (Object s : old) {
                    if (!this.contains(s)) {
                        writeDelete(settings, s);
                    }
                }
            }

            for (Object s : this) {

                if (old != null && old.contains(s))
                    continue;

                writeAdd(settings, s);
            }
        }
    }

    public void writeAdd(Vector settings, Object s)
    {
        appendLine(settings, keyword + ' ' + quoteIfSpaced(s.toString()) + suffix);
    }

    public void writeDelete(Vector settings, Object s)
    {
        appendLine(settings, "no " + keyword + ' ' + quoteIfSpaced(s.toString()) + suffix);
    }

    public boolean isAggregate()
    {
        return aggregate;
    }

    public void setAggregate(boolean flag)
    {
        aggregate = flag;
    }

    public boolean isResetOnEmpty()
    {
        return resetOnEmpty;
    }

    public void setResetOnEmpty(boolean flag)
    {
        resetOnEmpty = flag;
    }


    @Override
    public String toString()
    {
        return joinWith(" ");
    }

    public String joinWith(String delimiter)
    {
        return join(items, delimiter);
    }

    public static String joinSpaced(Set items)
    {
        return join(items, " ");
    }

    /**
     * Join the string forms of the items.
     * @param items Set of values to join.
     * @param delimiter Text placed between items.
     * @return the items separated by the delimiter, trimmed.
     */
    public static String join(Set items, String delimiter)
    {
        // A null result means no item has been seen yet, so the delimiter goes only between items.
        // An empty set returns "". {x,y} with ", " gives "x, y" in set order. Trimming affects
        // only the outer ends.
        String result = null;
        for (Object item : items) {
            String text = item.toString();
            if (result == null) {
                result = text;
                continue;
            }
            result += delimiter + text;
        }

        if (result == null)
            result = "";
        else
            result = result.trim();
        return result;
    }
}
