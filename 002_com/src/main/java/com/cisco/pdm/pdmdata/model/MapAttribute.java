/*
 * Key-value configuration attribute that acts as a java.util.Map over its own HashMap while
 * tracking edits and writing command lines. Methods that change the contents enforce a size cap
 * and call setModified only when the contents really change; reads and views go straight to the
 * backing map. generateDelta compares this map with another instance. It writes "no keyword key
 * value" lines for entries to drop, then "keyword key value" lines for entries to set.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ResponseParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class MapAttribute extends ConfigObject implements Map {
    /**
     * Command word that starts every generated line; it is also returned as the object key.
     */
    protected String keyword;
    protected Map backing;
    /**
     * Upper bound on the number of entries; put and putAll reject any change that would go over
     * it.
     */
    protected int capacity = Integer.MAX_VALUE;

    public MapAttribute(String keyword) {
        this(keyword, Integer.MAX_VALUE);
    }

    public MapAttribute(String keyword, int capacity) {
        this((ConfigObject) null, keyword, capacity);
    }

    @SuppressWarnings("deprecation")
    public MapAttribute(ConfigObject parent, String keyword, int capacity) {
        super(parent);
        backing = new HashMap();
        this.keyword = keyword;
        this.capacity = capacity;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        if (!bothEqual(keyword, this.keyword)) {
            this.keyword = keyword;
            setModified();
        }
    }

    /**
     * Returns the maximum size allowed in this attribute
     */
    public int getCapacity() {
        return capacity;
    }

    @Override
    public void clear() {
        if (!backing.isEmpty()) {
            backing.clear();
            setModified();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        return backing.containsKey(key);
    }

    @Override
    public boolean containsValue(Object val) {
        return backing.containsValue(val);
    }

    /**
     * Returns the backing map's own view, so edits made through it reach the map without going
     * through put or remove.
     */
    @Override
    public Set entrySet() {
        return backing.entrySet();
    }

    @Override
    public Object clone() {
        // After the superclass copy, the clone gets a fresh HashMap so its entries can change on
        // their own; keys and values themselves are shared.
        MapAttribute ma = (MapAttribute)super.clone();
        ma.backing = new HashMap(backing);
        return ma;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MapAttribute)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        MapAttribute other = (MapAttribute)obj;
        // Equality also needs the same keyword and capacity. hashCode uses the contents alone,
        // which stays consistent because equal objects have equal contents.
        if (!bothEqual(this.keyword, other.keyword)) {
            return false;
        }
        if (this.capacity != other.capacity) {
            return false;
        }
        return backing.equals(other.backing);
    }

    @Override
    public Object get(Object key) {
        return backing.get(key);
    }

    @Override
    public int hashCode() {
        return backing.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Set keySet() {
        return backing.keySet();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object put(Object key, Object value) {
        // check capacity
        Map mpCopy = new HashMap(backing);
        // The change is tried on a copy first, so an over-capacity put throws
        // IllegalStateException and leaves the map untouched. Example: with capacity 2 holding a
        // and b, replacing a keeps size 2 and passes, but adding c reaches 3 and throws.
        mpCopy.put(key, value);
        if (mpCopy.size() > capacity) {
            throw new IllegalStateException("Over capacity!");
        }

        Object ov = backing.put(key, value);
        // Overwriting a key with an equal value returns the old value without marking the
        // attribute modified.
        if (!bothEqual(ov, value)) {
            setModified();
        }
        return ov;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void putAll(Map m) {
        // check capacity
        Map mpCopy = new HashMap(backing);
        // Same copy-first check as put. On success the copy itself becomes the backing map, and
        // nothing is flagged when the merge left the contents unchanged.
        mpCopy.putAll(m);
        if (mpCopy.size() > capacity) {
            throw new IllegalStateException("Over capacity!");
        }

        if (!backing.equals(mpCopy)) {
            backing = mpCopy;
            setModified();
        }
    }

    @Override
    public int size() {
        return backing.size();
    }

    @Override
    public Collection values() {
        return backing.values();
    }

    @Override
    public Object remove(Object name) {
        Object rv = backing.remove(name);
        // Only a non-null removed value counts as a change.
        if (rv != null) {
            setModified();
        }
        return rv;
    }

    @Override
    public String toString() {
        String br = "";
        Map.Entry me;
        // Each entry prints through its own toString, key=value for a HashMap entry, one per line.
        // trim drops the final newline, and an empty map gives an empty string.
        for (Iterator iter = entrySet().iterator(); iter.hasNext();) {
            me = (Map.Entry) iter.next();
            br += me.toString() + '\n';
        }
        return br.trim();
    }

    @Override
    public String getObjectKey() {
        return keyword;
    }

    /**
     * Only the entries are compared here, not keyword or capacity, and any object that is not a
     * MapAttribute counts as different.
     */
    protected boolean differsFrom(ConfigObject dmo) {
        if (!(dmo instanceof MapAttribute)) {
            return true;
        }
        MapAttribute other = (MapAttribute) dmo;
        return !backing.equals(other.backing);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void generateDelete(Vector commands) {
        for (Iterator iter = this.entrySet().iterator(); iter.hasNext();) {
            Map.Entry me = (Map.Entry) iter.next();
            generateRemove(commands, me.getKey(), me.getValue());
        }
    }

    /**
     * Generates the string-array replacement string required to reconcile the local member data with the remote string
     * (in the other DMObject instance.)
     */
    @Override
    public void generateDelta(ConfigObject dmo, Vector commands) {
        MapAttribute other = (MapAttribute)dmo;
        if (other == null) {
            // A null counterpart is treated as an empty map, so every local entry becomes an add.
            other = new MapAttribute("dummy");
        }
        // Removals go out before additions. Example: other {a=1, b=2} and this {a=1, b=3, c=4}
        // give "no kw b 2", then "kw b 3" and "kw c 4". Entries equal on both sides produce
        // nothing, and the order within each pass follows HashMap iteration.
        for (Iterator iter = other.keySet().iterator(); iter.hasNext();) {
            Object key = iter.next();
            if (!other.get(key).equals(this.get(key))) {
                this.generateRemove(commands, key, other.get(key));
            }
        }
        for (Iterator iter = this.keySet().iterator(); iter.hasNext();) {
            Object key = iter.next();
            if (!this.get(key).equals(other.get(key))) {
                this.generateAdd(commands, key, this.get(key));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void generateAdd(Vector commands, Object name, Object value) {
        // Key and value both go through quoteIfSpaced4, so multi-word tokens stay a single
        // argument.
        addLine(commands, keyword + ' ' + quoteIfSpaced4(name.toString()) + ' ' + quoteIfSpaced4(value.toString()));
    }

    @SuppressWarnings("unchecked")
    public void generateRemove(Vector commands, Object name, Object value) {
        addLine(commands, "no " + keyword + ' ' + quoteIfSpaced4(name.toString()) + ' ' + quoteIfSpaced4(value.toString()));
    }

    public static String quoteIfSpaced4(String text) {
        // Text that contains a space is wrapped in double quotes, so my host becomes "my host";
        // text without spaces comes back unchanged.
        if (text.indexOf(' ') == -1) {
            return text;
        }
        return '"' + text + '"';
    }

    public static String stripQuotes(String text) {
        // Each double quote becomes a space and then the ends are trimmed. A quoted a b comes back
        // as a b, while a quote inside the text leaves a space in its place.
        return text.replace('"', ' ').trim();
    }

    @Override
    public void setResponseParser(ResponseParser parser) {
        super.setResponseParser(parser);
    }
}
