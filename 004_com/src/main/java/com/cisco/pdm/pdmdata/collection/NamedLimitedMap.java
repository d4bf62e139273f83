/*
 * Keeps a named map of entries in a HashMap, limits how many entries it may hold and turns its
 * contents into configuration commands. Each mutator calls propagateModified only when the content
 * really changes. put and putAll test the capacity on a copy first, so a call that would exceed it
 * throws IllegalAccessError and leaves the map as it was. The name held in key is the command
 * keyword. collectChanges emits a "no" command for every entry. diffAgainst emits "no" commands
 * for the other map's differing entries, then plain commands for this map's differing entries, all
 * through addNewMessage of ValidatorBase.
 */
package com.cisco.pdm.pdmdata.collection;

import com.cisco.pdm.pdmdata.OutputFilter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class NamedLimitedMap extends ValidatorBase
  implements Map
{
  /**
   * The backing map; putAll may swap in a different HashMap instance and clone gives the copy its
   * own, so views taken from entrySet, keySet or values stay tied to the instance that was current
   * when they were taken.
   */
  protected Map entries;
  /**
   * Used as the command keyword in every message this map emits, and also returned by
   * getObjectKey.
   */
  protected String key;
  /**
   * Highest number of entries allowed; the default equals Integer.MAX_VALUE, so a map built
   * without a capacity is bounded only by int size.
   */
  protected int capacity = 2147483647;

  public NamedLimitedMap(String key)
  {
    this(key, 2147483647);
  }

  public NamedLimitedMap(String key, int capacity)
  {
    this(null, key, capacity);
  }

  public NamedLimitedMap(ValidatorBase parent, String key, int capacity) {
    super(parent);
    this.entries = new HashMap();
    this.key = key;
    this.capacity = capacity;
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    // Only a real change, including one to or from null, marks the object modified.
    if (!equalsNullSafe(key, this.key)) {
      this.key = key;
      propagateModified();
    }
  }

  public int getCapacity()
  {
    return this.capacity;
  }

  public void clear()
  {
    // Clearing an already empty map is not reported as a modification.
    if (!this.entries.isEmpty()) {
      this.entries.clear();
      propagateModified();
    }
  }

  public boolean containsKey(Object key)
  {
    return this.entries.containsKey(key);
  }

  public boolean containsValue(Object value)
  {
    return this.entries.containsValue(value);
  }

  public Set entrySet() {
    return this.entries.entrySet();
  }

  public Object clone() {
    NamedLimitedMap clone = (NamedLimitedMap)super.clone();
    // Gives the clone its own HashMap, so puts on one map do not show in the other; key and value
    // objects are still shared, since the HashMap copy constructor copies references only.
    clone.entries = new HashMap(this.entries);
    return clone;
  }

  public boolean equals(Object rhs)
  {
    if (rhs == null) {
      return false;
    }
    if (!(rhs instanceof NamedLimitedMap)) {
      return false;
    }
    if (rhs == this) {
      return true;
    }

    // Maps are equal only when name, capacity and entries all match; hashCode uses entries alone,
    // which stays consistent with this.
    NamedLimitedMap rShortMap = (NamedLimitedMap)rhs;
    if (!equalsNullSafe(this.key, rShortMap.key)) {
      return false;
    }
    if (this.capacity != rShortMap.capacity) {
      return false;
    }
    return this.entries.equals(rShortMap.entries);
  }

  public Object get(Object key)
  {
    return this.entries.get(key);
  }

  public int hashCode() {
    return this.entries.hashCode();
  }

  public boolean isEmpty() {
    return this.entries.isEmpty();
  }

  public Set keySet() {
    return this.entries.keySet();
  }

  public Object put(Object key, Object value)
  {
    // check the capacity on a copy before touching the real map
    Map temp = new HashMap(this.entries);
    // Example: capacity 2 holding a and b; put(a, x) keeps size 2 and succeeds, while put(c, y)
    // gives size 3 and throws before entries is touched.
    temp.put(key, value);
    if (temp.size() > this.capacity) {
      throw new IllegalAccessError("Over capacity!");
    }
    Object result = this.entries.put(key, value);
    // The modification test compares only the returned old value with the new one; an absent key
    // returns null as its old value.
    if (!equalsNullSafe(result, value))
      propagateModified();
    return result;
  }

  public void putAll(Map map)
  {
    // Same copy-first capacity check as put; on success the copy itself becomes the map, but only
    // when its contents differ, so re-adding existing entries signals nothing.
    Map temp = new HashMap(this.entries);
    temp.putAll(map);
    if (temp.size() > this.capacity) {
      throw new IllegalAccessError("Over capacity!");
    }
    if (!this.entries.equals(temp)) {
      this.entries = temp;
      propagateModified();
    }
  }

  public int size()
  {
    return this.entries.size();
  }

  public Collection values() {
    return this.entries.values();
  }

  public Object remove(Object key)
  {
    Object result = this.entries.remove(key);
    // A null return, whether no entry existed or the entry held null, signals no modification.
    if (result != null)
      propagateModified();
    return result;
  }

  public String toString()
  {
    String resultStr = "";
    // Each entry prints as key=value on its own line; trim drops the final newline, and an empty
    // map gives an empty string.
    Iterator it = entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry thisEntry = (Map.Entry)it.next();
      resultStr = resultStr + thisEntry.toString() + '\n';
    }

    return resultStr.trim();
  }

  public String getObjectKey()
  {
    return this.key;
  }

  public void collectChanges(Vector message)
  {
    // Every entry becomes a removal command, e.g. entry k=v gives "no <key> k v".
    Iterator it = entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry thisEntry = (Map.Entry)it.next();
      addMissingEntry(message, thisEntry.getKey(), thisEntry.getValue());
    }
  }

  public void diffAgainst(ValidatorBase rhs, Vector message)
  {
    NamedLimitedMap rEntrySet = (NamedLimitedMap)rhs;
    // A null other side acts as an empty map: the first loop then adds nothing and every entry
    // here is reported as a plain command.
    if (rEntrySet == null) {
      rEntrySet = new NamedLimitedMap("dummy");
    }

    // Example with this {a=1, b=2}, other {a=1, b=3, c=4} and key K: this loop emits "no K b 3"
    // and "no K c 4", the next emits "K b 2", and a emits nothing. A key missing on one side gets
    // null from get and so counts as different; all removals come before all additions.
    Iterator it = rEntrySet.keySet().iterator();
    while (it.hasNext()) {
      Object thisKey = it.next();
      if (!rEntrySet.get(thisKey).equals(get(thisKey)))
        addMissingEntry(message, thisKey, rEntrySet.get(thisKey));
    }
    it = keySet().iterator();
    while (it.hasNext()) {
      Object thisKey = it.next();
      if (!get(thisKey).equals(rEntrySet.get(thisKey)))
        addChangedEntry(message, thisKey, get(thisKey));
    }
  }

  public void addChangedEntry(Vector message, Object key, Object value)
  {
    addNewMessage(message, this.key + " " + quoteIfSpaced(key.toString()) + ' ' + quoteIfSpaced(value.toString()));
  }

  public void addMissingEntry(Vector message, Object key, Object value)
  {
    addNewMessage(message, "no " + this.key + ' ' + quoteIfSpaced(key.toString()) + ' ' + quoteIfSpaced(value.toString()));
  }

  public static String quoteIfSpaced(String text)
  {
    // Only the space character triggers quoting: a b becomes "a b", a tab-separated text is left
    // as is.
    if (text.indexOf(' ') == -1)
      return text;
    return '"' + text + '"';
  }

  public void setOrigin(OutputFilter inOrigin)
  {
    // Makes the protected setOrigin of ValidatorBase callable publicly.
    super.setOrigin(inOrigin);
  }
}
