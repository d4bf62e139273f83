/*
 * Sorted collection of named URL lists, keyed by each list's object key. putEntry adds a URL entry
 * to the list of that name, creating and inserting the list first when the key is absent. The
 * remove and contains methods work by key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class UrlListGroup extends SortedCollection {

    public static final String URL_LIST_MODE = "url-list";

    public UrlListGroup(ConfigObject owner) {
        super(owner);
    }

    public ConfigObject addUrlList(NamedUrlList entry) {
        // A null entry is rejected before insertion.
        if (entry == null) {
            throw new IllegalArgumentException();

        }
        return addObject(entry);
    }

    public void removeByName(String key) {
        removeKey(key);
    }

    public void removeUrlList(NamedUrlList entry) {
        // A null entry is ignored here, while containsUrlList throws NullPointerException on null.
        if (entry != null) {
            removeKey(entry.getObjectKey());
        }
    }

    public boolean containsUrlList(NamedUrlList entry) {
        return containsKey(entry.getObjectKey());
    }

    public boolean containsName(String entryName) {
        return containsKey(entryName);
    }
    
    /**
     * Adds a url entry to the named list, creating the list if it does not exist yet.
     */
    public void putEntry(String urlListName, UrlList entry) {
        // For an absent name, a new list holding the entry is created and added; otherwise the
        // entry goes into the existing list.
        if (!containsKey(urlListName)) {
            NamedUrlList uEntry = new NamedUrlList(urlListName);
            uEntry.addEntry(entry);
            addUrlList(uEntry);
        } else {
            NamedUrlList uEntry = (NamedUrlList) get(urlListName);
            uEntry.addEntry(entry);
        }
    }
}
