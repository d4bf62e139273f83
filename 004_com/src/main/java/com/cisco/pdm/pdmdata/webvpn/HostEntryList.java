/*
 * Holds PortForward entries under a list name that is pushed into the entries: adding through
 * addEntryWithName, loading from strings and renaming the list all set an entry's name to the
 * list's name. Entries convert to and from semicolon-separated strings of local port, remote host,
 * remote port and description. Removal and lookup by key take the local port, as the parameter
 * names of removeByName and containsByName show.
 */
package com.cisco.pdm.pdmdata.webvpn;

import java.util.Enumeration;
import com.cisco.pdm.pdmdata.collection.HashCollection;

public class HostEntryList extends HashCollection {

    private String name;
    
    public final static int MAX_NAME_LENGTH = 64;

    public HostEntryList() {
        // The no-argument constructor starts with an empty name so that setName and equals compare
        // against a string rather than null.
        name = "";
    }

    public HostEntryList(String name) {
        if(name == null) {
            throw new NullPointerException();
        }
        this.name = name;
    }

    public void setName(String name) {
        // Only a real change marks the model modified and renames the entries; setting the same
        // name again does nothing.
        if (!this.name.equals(name)) {
            this.name = name;
            propagateModified();
            
            for (Enumeration e = valueEnumerator(); 
            e.hasMoreElements(); 
            ((PortForward)e.nextElement()).setName(name)
            );
        }
    }
    
    public String getName() {
        return name;
    }

    public String getObjectKey() {
        return name;
    }
    
    public boolean equals(Object obj) {
        if(obj == null || obj instanceof HostEntryList == false) {
            return false;
        }
        HostEntryList fb = (HostEntryList) obj;
        // Two lists are equal only when their names and their inherited contents both match.
        return name.equals(fb.name) && super.equals(obj);
    }
    
    public void addEntryWithName(PortForward entry) {
        if(entry == null) {
            throw new NullPointerException();
        }
        entry.setName(name);
        add(entry);
    }
    
    public String[] getEntriesAsStrings() {
        // Each string has the form localPort;remoteHost;remotePort;description, in enumeration
        // order, and is read back by setEntriesFromStrings.
        String[] entries = new String[size()];
        
        StringBuffer tmp_strbuf = null;
        PortForward tmp_pfwd = null;
        int idx = 0;
        for(Enumeration e = valueEnumerator(); e.hasMoreElements(); idx++) {
            tmp_pfwd = (PortForward) e.nextElement();
            tmp_strbuf = new StringBuffer(tmp_pfwd.getLocalPort());
            tmp_strbuf.append(';');
            tmp_strbuf.append(tmp_pfwd.getRemoteHost());
            tmp_strbuf.append(';');
            tmp_strbuf.append(tmp_pfwd.getRemotePort());
            tmp_strbuf.append(';');
            tmp_strbuf.append(tmp_pfwd.getDescription());
            entries[idx] = tmp_strbuf.toString();
        }

        return entries;
    }
    
    public void setEntriesFromStrings(String[] strEntries) {
        // Existing entries are cleared first, so the array replaces the list rather than extending
        // it.
        clear();
        String[] entries = null;
        PortForward tmp_pfwd = null;
        for(int idx = 0; idx < strEntries.length; idx++) {
        	int start = 0;
        	entries = new String[4];
        	for (int i = 0; i < 3; i++) {
        		// Takes the text up to each of the first three semicolons; a string with fewer
        		// than three semicolons makes substring throw.
        		entries[i] = strEntries[idx].substring(start,strEntries[idx].indexOf(';', start));
        		start = strEntries[idx].indexOf(';', start)+1;
        	}
        	// The rest of the string becomes the description, so the description may contain
        	// semicolons: 8080;srv;80;a;b gives the description a;b.
        	entries[3] = strEntries[idx].substring(start);
            tmp_pfwd =
                new PortForward(entries[0], entries[1], entries[2], entries[3]);
            tmp_pfwd.setName(name);
            add(tmp_pfwd);
        }
    }
    
    public void removeEntry(PortForward entry) {
    	if(entry == null) {
    		throw new NullPointerException();
    	}
    	removeObject(entry);
    }
    
    public void removeByName(String localPort) {
        remove2(localPort);
    }
    
    public boolean containsByName(String localPort) {
        return containsKey(localPort);
    }
}
