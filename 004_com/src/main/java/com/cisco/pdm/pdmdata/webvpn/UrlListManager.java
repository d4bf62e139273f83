/*
 * Keeps BookmarkList objects in a keyed TokenComparator collection and adds, removes and looks
 * them up by the list key. addEntry puts an item into the list with the given name. When no list
 * with that key exists yet, it first creates and registers that list.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class UrlListManager extends TokenComparator {

    
	public static final String URL_LIST_TYPE = "url-list";
	
    public UrlListManager(ValidatorBase parent) {
        super(parent);
    }
    
    // Type-checked variant of add
    public ModelElement addList(BookmarkList list) {
        if(list == null || !(list instanceof BookmarkList)) {
            throw new IllegalArgumentException();
        }
        return add(list);
    }
    
    public void removeListByName(String name) {
        remove2(name);
    }
    
    public void removeList(BookmarkList list) {
        if(list != null) {
            // Removal goes by the list's own key, so whatever stored list has that key is removed;
            // a null list is ignored.
            remove2(list.getObjectKey());
        }
    }
        
    public boolean containsList(BookmarkList list) {
        return containsKey(list.getObjectKey());
    }
    
    public boolean containsListByName(String name) {
        return containsKey(name);
    }
    
    /*
     * add an url to a list, create it if it does not exist
     */
    public void addEntry(String name, UrlList entry) {
        if(containsKey(name) == false) {
            BookmarkList uList = new BookmarkList(name);
            // The new list receives the entry before the list is added to this manager.
            uList.addEntry(entry);
            addList(uList);
        } else {
            BookmarkList uList = (BookmarkList) get(name);
            uList.addEntry(entry);
        }
    }
}
