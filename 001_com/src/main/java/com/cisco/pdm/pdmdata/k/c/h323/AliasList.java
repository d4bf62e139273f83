/*
 * Holds HsiGroup entries keyed by their object key, capped at five. Before add stores an entry, it
 * stamps that entry with the list's prefix as its parent mode.
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 *
 * keyed collection with convenience methods, limited to five entries
 *
 */
public class AliasList extends KeyedCollection
{
    /**
     * Parent mode handed to each entry that add stores. The field is package-private, so only code
     * in this package can set it.
     */
    String prefix;

    public AliasList()
    {
    }

    public AliasList(ConfigObject parent)
    {
        super(parent);
    }

    public void addEntry(HsiGroup entry)
    {
        // A null group is ignored; otherwise any entry stored under this group's object key is
        // removed from the list.
        if(entry != null)
            this.remove(entry.getObjectKey());
    }
    // entries are stored under a decorated key
    public ConfigObject findEntry(String key)
    {
        return get("%d\u00b3" + key + "\u00b2");
    }

    public ConfigObject add(ConfigObject object)
    {
        // The cap is checked before storing, so a list that already holds five entries rejects
        // even a group whose key is present. An object that is not an HsiGroup fails the cast with
        // ClassCastException.
        if(this.size() < 5) {
            ((HsiGroup) object).setParentMode(this.prefix);
            return super.put(((HsiGroup) object).getObjectKey(), object);
        }
        else
            throw new IllegalArgumentException("Max entries exceeded");
    }
}
