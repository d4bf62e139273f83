/*
 * Holds the bookmark entries of one named group as an unkeyed child list with sorted diffs, and
 * keeps each child's list name in step with the group name. Entries come in as UrlList objects or
 * as "name;url;position" strings, and getEntryStrings writes that same string form back, so the
 * two string methods round-trip. nextEntryIndex gives the position for a new entry and renumbers
 * the existing entries when the last one already sits at MAX_INDEX.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ChildList;

import java.util.Enumeration;

public class BookmarkList extends ChildList {

    private String groupName;

    public static final int MAX_NAME_LENGTH = 64;
    public static final int MIN_INDEX = 1;
    /**
     * Highest position an entry may hold, 2^16 - 1 = 65535; nextEntryIndex also refuses a new
     * entry once the list holds this many children.
     */
    public static final int MAX_INDEX = (1 << 16) - 1;
    
    /**
     * Starts with an empty group name so that equals and setGroupName can call equals on it
     * without a null check.
     */
    public BookmarkList() {
        groupName = "";  //$NON-NLS-1$
        setSortedDiff(true);
        setKeyed(false);
    }

    public BookmarkList(final String name) {
        if (name == null) {
            throw new NullPointerException();
        }

        setSortedDiff(true);
        setKeyed(false);
        groupName = name;
    }

    public void setGroupName(final String argName) {
        // An unchanged name does nothing, so the list is not marked modified and the children are
        // not touched.
        if (!groupName.equals(argName)) {
            groupName = argName;
            setModified();

            // Each child is a UrlList whose list name must follow the group, so a rename rewrites
            // it on every child.
            final Enumeration nameElts = children();

            while(nameElts.hasMoreElements())
                ((UrlList)nameElts.nextElement()).setListName(argName);
        }
    }
    
    public String getGroupName() {
        return groupName;
    }
    
    public String getObjectKey() {
        return groupName;
    }
    
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof BookmarkList)) {
            return false;
        }
        final BookmarkList bl = (BookmarkList)obj;
        return groupName.equals(bl.groupName) && super.equals(obj);
    }
    
    public void addEntry(final UrlList url) {
        if (url == null) {
            throw new NullPointerException();
        }
        url.setListName(groupName);
        add(url);
    }
    
    public String[] getEntryStrings() {
        final String[] strAry = new String[childCount()];
        int i = 0;
        final Enumeration elts = children();
        
        while (elts.hasMoreElements()) {
            final UrlList url = (UrlList)elts.nextElement();
            strAry[i] = url.getDisplayName();
            // Each entry becomes displayName;url;position, e.g. display name Home, url u and
            // position 3 give Home;u;3, which setEntryStrings splits back apart.
            strAry[i] += (";" + url.getUrl());
            strAry[i] += (";" + url.getPosition());
            i++;
        }
        return strAry;
    }

    public void setEntryStrings(final String[] entries) {
        // The old children are cleared first, so a malformed string (fewer than three fields, or a
        // position that is not a number) throws after the earlier entries have already been
        // replaced.
        clear();
        for (int i = 0; i < entries.length; ++i) {
            final String[] strAry = entries[i].split(";");
            final String displayName = strAry[0];
            final String url = strAry[1];
            final int position = Integer.parseInt(strAry[2]);
            final UrlList entry = new UrlList(displayName, url, position);
            entry.setListName(groupName);
            add(entry);    
        }
    }

    public void setEntries(final UrlList[] entries) {
        clear();
        for (int i = 0; i < entries.length; ++i) {
            final UrlList entry = entries[i];
            entry.setListName(groupName);
            add(entry);
        }
    }
    
    public void removeEntry(final UrlList url) {
        if (url == null) {
            throw new NullPointerException();
        }
        remove(url);
    }

    public void removeEntryByName(final String name) {
        for (int i = 0; i < childCount(); ++i) {
            // Only the first child with a matching display name is removed; the break stops the
            // loop before the shifted indexes matter.
            if (((UrlList)childAt(i)).getDisplayName().equals(name)) {
                removeAt(i);
                break;
            }
        }
    }

    public boolean hasEntry(final String name) {
        for (int i = 0, e = childCount(); i < e; ++i) {
            // equals is called on the argument, so a null name throws NullPointerException unless
            // the list is empty.
            if (name.equals(((UrlList)childAt(i)).getDisplayName()))
                return true;
        }
         return false;
    }

    public int nextEntryIndex() throws Exception {
        int index;

        // An empty list starts numbering at MIN_INDEX, 1.
        if (childCount() == 0)
            return MIN_INDEX;

        if (childCount() == MAX_INDEX)
            throw new Exception("Maximum number of URL entries already reached.");

        // Continue after the last assigned position
        index = ((UrlList)childAt(childCount() - 1)).getPosition();

        // Check if indexes need renumbering
        if (index == MAX_INDEX) {
            // Example: with three entries whose last position is 65535, positions become 1, 2, 3,
            // index becomes 3 and the method returns 4; otherwise it returns the last child's
            // position plus one.
            for (int i = 0; i < childCount(); i++)
                ((UrlList)childAt(i)).setPosition(i + 1);
            index = childCount();
            }
        
        return index + 1;
    }
}
