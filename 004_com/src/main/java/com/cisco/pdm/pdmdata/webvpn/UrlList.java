/*
 * Holds the UrlEntry children of one named URL list in a DiffableContainer set to diff mode, with
 * matching by key turned off. Adding entries through attachEntry, setEntries or
 * setEntriesFromStrings stamps the list's name onto each entry, and renaming the list renames all
 * of its children. Entries round-trip through url;host;index strings. nextIndex hands out the
 * index for the next entry and renumbers the entries when the last one has reached 65535.
 */
package com.cisco.pdm.pdmdata.webvpn;

import java.util.Enumeration;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;

public class UrlList extends DiffableContainer {
    
    private String name;
    
    public final static int MAX_NAME_LENGTH = 64;
    
    public final static int MIN_INDEX = 1;
    public final static int MAX_INDEX = 65535;

    public UrlList() {
        // The no-argument constructor uses an empty name so that setName compares against a string
        // rather than null.
        name = "";
        setDiffMode(true);
        setMatchByKey(false);
    }

    public UrlList(String name) {
        if(name == null) {
            throw new NullPointerException();
        }
        setDiffMode(true);
        setMatchByKey(false);
        this.name = name;
    }

    public void setName(String name) {
        if (!this.name.equals(name)) {
            this.name = name;
            propagateModified();
            for (Enumeration e = elements(); e.hasMoreElements(); ((UrlEntry)e.nextElement()).setName(name));
        }
    }
    
    public String getName() {
        return name;
    }

    public String getObjectKey() {
        return name;
    }
    
    public boolean equals(Object obj) {
        if(obj == null || obj instanceof UrlList == false) {
            return false;
        }
        UrlList fb = (UrlList) obj;
        return name.equals(fb.name) && super.equals(obj);
    }
    
    public void attachEntry(UrlEntry entry) {
        if(entry == null) {
            throw new NullPointerException();
        }
        entry.setName(name);
        addChild(entry);
    }
    
    public String[] getEntriesAsStrings() {
        String[] entries = new String[size()];
        
        UrlEntry tmp_fb = null;
        int idx = 0;
        for(Enumeration e = elements(); e.hasMoreElements(); idx++) {
            tmp_fb = (UrlEntry) e.nextElement();
            entries[idx] = tmp_fb.getUrl();
            entries[idx] = entries[idx]+";"+tmp_fb.getHost();
            entries[idx] = entries[idx]+";"+tmp_fb.getIndex();
        }

        return entries;
    }
    
    public void setEntriesFromStrings(String[] strEntries) {
        // All children are removed first, so the array replaces the current contents.
        removeAll();
        String[] entries = null;
        for(int idx = 0; idx < strEntries.length; idx++) {
            // A string with fewer than three fields makes the array access throw, and a
            // non-numeric third field makes parseInt throw NumberFormatException.
            entries = strEntries[idx].split(";");
            String url = entries[0];
            String host = entries[1];
            int index = Integer.parseInt(entries[2]);
            UrlEntry tmp_fb =
                new UrlEntry(url, host, index);
            tmp_fb.setName(name);
            addChild(tmp_fb);
        }
    }
    
    public void setEntries(UrlEntry[] entries) {
        // Each given entry is renamed to this list before it is added.
        removeAll();
        UrlEntry tmp_fb = null;
        for(int idx = 0; idx < entries.length; idx++) {
            tmp_fb = entries[idx];
            tmp_fb.setName(name);
            addChild(tmp_fb);
        }
    }
    
    public void removeEntry(UrlEntry entry) {
    	if(entry == null) {
    		throw new NullPointerException();
    	}
    	removeChild(entry);
    }
    
    public void removeEntryByUrl(String url) {
        // Only the first child with a matching URL is removed.
        for(int i = 0; i < size(); i++) {
            if(((UrlEntry)childAt(i)).getUrl().equals(url)) {
                removeChildAt(i);
                return;
            }
        }
    }
    
    public boolean containsUrl(String url) {
        int sz = size();
        for(int i = 0; i < sz; i++) {
        	if (url.equals(((UrlEntry) childAt(i)).getUrl())) {
        		return true;
        	}
        }
        return false;
    }
    
    /*
     * Returns the next free index; the indexes are renumbered
     * if the maximum is reached.
     */
    public int nextIndex() throws Exception {
    	int last;
    	int sz = size();
    	if (sz != 0) {
    		// With 65535 entries no index can be free, so an exception is thrown instead.
    		if (sz == MAX_INDEX) {
    			throw new Exception("Maximum number of URL entries already reached.");
    		} else {
    			// The next index follows the last child's index, not the largest one; if the last
    			// index is 7, the result is 8.
    			last = ((UrlEntry) childAt(size() - 1)).getIndex();
    			// When the last child holds 65535, every child is renumbered from 1 up to the
    			// size, so three entries become 1, 2 and 3 and the result is 4.
    			if (last == MAX_INDEX) {
    				last = 0;
    				int i;
        			for (i = 0; i < sz; i++) {
        				((UrlEntry) childAt(i)).setIndex(i + 1);
        			}
        			last = i;
    			}
    			return (last + 1);
    		}
    	} else {
    		// An empty list starts at 1.
    		return MIN_INDEX;
    	}
    }
}
