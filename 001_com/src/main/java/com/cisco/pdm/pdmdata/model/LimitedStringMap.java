/*
 * Wraps a HashMap of key/value entries behind the raw Map interface, capping the entry count and
 * marking the object modified only when a mutation really changes its contents. generateDelta
 * compares the map with an earlier snapshot and appends "no keyword key value" lines for entries
 * that vanished or changed, then "keyword key value" lines for entries that are new or changed.
 * generateDelete writes a delete line for every entry. Keys and values that contain a space are
 * wrapped in quotation marks.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ResponseParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A capacity-limited map that generates keyword lines for its entries.
 */
public class LimitedStringMap extends ConfigObject implements Map
{
	/**
	 * entrySet, keySet and values return live views of this map, so changes made through them skip
	 * the capacity check and setModified.
	 */
	protected Map entries;
    protected String keyword;

	/**
     * Capacity limit for the collection.
     */
    protected int capacity = Integer.MAX_VALUE;

    public LimitedStringMap(String keyword)
    {
        this(keyword, Integer.MAX_VALUE);
    }

    public LimitedStringMap(String keyword, int capacity)
    {
        this(null, keyword, capacity);
    }

    public LimitedStringMap(ConfigObject parent, String keyword, int capacity)
    {
        super(parent);
        entries = new HashMap();
        this.keyword = keyword;
        this.capacity = capacity;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
    	// Modified only when the keyword really changes; setting the same keyword again is a
    	// no-op.
    	if (!bothEqual(keyword, this.keyword)) {
    		this.keyword = keyword;
    		setModified();
    	}
    }

    /**
     * Current max number.
     */
    public int getCapacity()
    {
    	return capacity;
    }

	public void clear()
	{
    	if (!entries.isEmpty()) {
    		entries.clear();
    		setModified();
    	}
	}

	public boolean containsKey(Object key)
	{
		return entries.containsKey(key);
	}

	public boolean containsValue(Object value)
	{
		return entries.containsValue(value);
	}

	public Set entrySet()
	{
		return entries.entrySet();
	}

	/**
	 * Clone with a copy of the entries map.
	 */
	@Override
	public Object clone()
	{
		LimitedStringMap result = (LimitedStringMap) super.clone();
		// Gives the copy its own HashMap, so a later put on either map leaves the other unchanged.
		// The keys and values themselves are shared.
		result.entries = new HashMap(entries);
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
        // Equality compares keyword, capacity and entries. hashCode uses entries alone, which
        // stays consistent because equal maps have equal entries.
        if (o == null)
            return false;

        if (!(o instanceof LimitedStringMap))
            return false;

        if (o == this)
            return true;

        LimitedStringMap other = (LimitedStringMap) o;
        if (!bothEqual(keyword, other.keyword))
            return false;

        if (capacity != other.capacity)
            return false;

        return entries.equals(other.entries);
	}

	public Object get(Object key)
	{
		return entries.get(key);
	}

	public int hashCode()
	{
		return entries.hashCode();
	}

	public boolean isEmpty()
	{
		return entries.isEmpty();
	}

	public Set keySet()
	{
		return entries.keySet();
	}

	public Object put(Object key, Object value)
	{
		// The put is first tried on a copy, so an over-capacity call throws before the real
		// entries change. With capacity 2 and keys a and b, put(a, x) keeps the size at 2 and
		// succeeds, while put(c, y) reaches 3 and throws IllegalAccessError.
		HashMap test = new HashMap(entries);
		test.put(key, value);
		if (test.size() > capacity)
            throw new IllegalAccessError("Over capacity!");

		Object result = entries.put(key, value);
		// Re-putting an equal value leaves the modified flag alone.
		if (!bothEqual(result, value))
			setModified();

		return result;
	}

	public void putAll(Map values)
	{
		HashMap test = new HashMap(entries);
		test.putAll(values);
		if (test.size() > capacity)
            throw new IllegalAccessError("Over capacity!");

		// The trial copy becomes the live map only when it differs, so adding entries that already
		// exist with the same values is not a change.
		if (!entries.equals(test)) {
			entries = test;
			setModified();
		}
	}

	public int size()
	{
		return entries.size();
	}

	public Collection values()
	{
		return entries.values();
	}

	public Object remove(Object key)
	{
		Object result = entries.remove(key);
		// A null result, either an absent key or one mapped to null, leaves the modified flag
		// unset.
		if (result != null)
			setModified();
		return result;
	}

	/**
	 * Each entry on its own line.
	 */
	public String toString()
	{
		// Builds one "key=value" line per entry; the final trim drops the trailing newline.
		String buf = "";
		Set entries = this.entrySet();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Entry) iterator.next();
			buf += entry.toString() + '\n';
		}
		return buf.trim();
	}

    public String getObjectKey()
    {
        return keyword;
    }

	/**
	 * Write a delete statement to settings collection
	 * for each entry in the map.
	 */
	public void generateDelete(Vector settings)
	{
		Set entries = this.entrySet();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Entry) iterator.next();
			writeDelete(settings, entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Delete old entries whose value changed or vanished,
	 * then add entries that are new or changed.
	 */
	public void generateDelta(ConfigObject old, Vector settings)
	{
		// Initialize to dummy.
		LimitedStringMap oldMap = (LimitedStringMap) old;
		// A missing old map counts as empty, so every current entry is written as an add.
		if (oldMap == null)
			oldMap = new LimitedStringMap("dummy");

		Iterator iterator;

		// loop through old looking for missing in news
		iterator = oldMap.keySet().iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();

			// Deletes are written before adds. Old {a=1, b=2} against new {a=1, b=3, c=4} writes
			// "no kw b 2", then "kw b 3" and "kw c 4"; a is unchanged and writes nothing.
			if (!oldMap.get(obj).equals( this.get(obj) ) )
				writeDelete(settings, obj, oldMap.get(obj));
		}

		// loop through news checking for same value against old by key reference
		iterator = this.keySet().iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();

			if (!this.get(obj).equals( oldMap.get(obj) ) )
				writeAdd(settings, obj, this.get(obj));
		}
	}

	public void writeAdd(Vector settings, Object key, Object value)
	{
		appendLine(settings,	this.keyword + ' ' +
						quote(key.toString()) + ' ' +
						quote(value.toString()));
	}

    public void writeDelete(Vector settings, Object key, Object value)
    {
        appendLine(settings,	"no " +
	                   			this.keyword + ' ' +
						 quote(key.toString()) + ' ' +
						 quote(value.toString()));

    }

    /**
     * Quote text for console by enclosing string in quotation marks.
     */
    public static String quote(String name)
    {
    	// Only a space triggers quoting: my name becomes "my name", while x stays x.
    	return name.indexOf(' ') == -1 ? name :'"' + name + '"';
    }

    /**
     * Remove quotes from text value.
     */
    public static String unquote(String name)
    {
        // Every quotation mark is turned into a space before trimming, so any inner quote becomes
        // a space, not just the outer pair.
        return name.replace('"', ' ').trim();
    }

	public void setResponseParser(ResponseParser parser)
	{
		super.setResponseParser(parser);
	}
}
