package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class UrlListCollection extends SortedCollection {
    public static final String URL_LIST_KEYWORD = "url-list"; //$NON-NLS-1$

    /**
     * Creates an empty collection.
     */
    public UrlListCollection(ConfigObject owner) {
        super(owner);
    }

    /**
     * Adds a entry to the collection, returns any current entry with
     * the same index values replaced by the new entry.
     */
    public ConfigObject addEntry(BookmarkList entry) {
        // Null entries are rejected here. removeEntry ignores null, while containsEntry needs a
        // non-null entry.
        if (entry == null) throw new IllegalArgumentException();
        return super.addEntry(entry);
    }

    /**
     * Removes the entry with the specified name.
     */
    public void removeByName(String name) {
        remove(name);
    }

    /**
     * Removes specified object.
     */
    public void removeEntry(BookmarkList e) {
        if (e != null) {
            remove(e.getObjectKey());
        }
    }

    /**
     * Returns true if the specified entry is currently present.
     */
    public boolean containsEntry(BookmarkList entry) {
        return containsKey(entry.getObjectKey());
    }

    /**
     * Returns true if an entry with the specified name is present.
     */
    public boolean containsName(String name) {
        return containsKey(name);
    }

    /**
     * Adds the value to the named list, creating the list if it is not
     * present yet.
     *
     * @param name
     * @param ma
     */
    public void setEntryValue(String name, UrlList ma) {

        // A new list gets the value before it is added to the collection.
        if (!containsKey(name)) {
            // we need to add an entry to the url list collection.
            BookmarkList w = new BookmarkList(name);
            w.addEntry(ma);
            addEntry(w);
        }
        // otherwise just add the value to the existing list.
        else {
            // The cast holds for children added through addEntry, which only accepts BookmarkList.
            BookmarkList w = (BookmarkList) getByKey(name);
            w.addEntry(ma);
        }
    }
}
