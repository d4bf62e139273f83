/*
 * Keeps the port-forwarding entries of one named list, keyed by the list's key, and keeps every
 * entry's interface name equal to that key. addEntry and parseEntries stamp new entries with the
 * key, and setKey restamps all existing ones. serializeEntries and parseEntries convert entries to
 * and from "localPort;remoteHost;remotePort;description" strings, and parseEntries replaces the
 * whole content.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

public class ServerEntryList extends KeyedCollection<PortForwardConfig> {
    
    private String key;
    public final static int MAX_KEY_LENGTH = 64;
    
    public ServerEntryList() {
        key = "";
    }
    
    /**
     * Null is rejected here; the no-argument constructor starts with an empty key.
     */
    public ServerEntryList(String key) {
        if(key == null)
            throw new NullPointerException();
        this.key = key;
    }
    
    public void setKey(String key) {
        // Nothing happens when the key is unchanged, so entries are restamped only on a real
        // rename.
        if(!this.key.equals(key)) {
            this.key = key;
            setModified();
            Enumeration<PortForwardConfig> enm = getValueEnumeration();
            while (enm.hasMoreElements()) {
				PortForwardConfig pfc = enm.nextElement();
				pfc.setInterfaceName(key);				
			}
        }
    }
    
    public String getKey() {
        return key;
    }
    
    public String getObjectKey() {
        return key;
    }
    
    @Override
    public String toString() {
        return getObjectKey();
    }
    
    @Override
    public int hashCode() {
        // Depends on the key alone while equals also compares entries; lists that are equal always
        // share a key and therefore a hash.
        return getObjectKey().hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof ServerEntryList))
            return false;
        return key.equals(((ServerEntryList)o).key) && super.equals(o);
    }
    
    public PortForwardConfig addEntry(PortForwardConfig entry) {
        if(entry == null)
            throw new NullPointerException();
        entry.setInterfaceName(key);
        return super.addEntry(entry);
    }

    public String [] serializeEntries() {
        // Sized by entryCount and filled in enumeration order, one record per entry.
        String[] serval = new String[this.entryCount()];
        Enumeration<PortForwardConfig> enm = this.getValueEnumeration();
        int i = 0;
        PortForwardConfig pfc = null;
        while (enm.hasMoreElements()) {        	
        	 pfc = enm.nextElement();
        	 StringBuffer sb = new StringBuffer(pfc.getLocalPort().getValue());
        	 sb.append(';');
        	 sb.append(pfc.getRemoteHost());
        	 sb.append(';');
        	 sb.append(pfc.getRemotePort().getValue());
        	 sb.append(';');
        	 sb.append(pfc.getDescription());
        	 serval[i] =  sb.toString();
        	 i++;
		}
        return serval;
    }

    public void parseEntries(String[] servers) {
        this.clearEntries();
        for(int i = 0; i < servers.length; i++) {
            String [] record = new String[4];
            int index = 0;
            // Each pass takes the text up to the next ';' and moves index past it, so
            // "22;host;2222;ssh;tunnel" yields "22", "host" and "2222", and the rest,
            // "ssh;tunnel", becomes the description. A record with fewer than three ';' makes
            // substring throw.
            for(int j = 0; j < 3; index = servers[i].indexOf(';', index) + 1, j++)
                record[j] = servers[i].substring(index, servers[i].indexOf(';', index));
            record[3] = servers[i].substring(index);
            PortForwardConfig pfc = new PortForwardConfig(record[0], record[1], record[2], record[3]);
            pfc.setInterfaceName(key);
            // The interface name is stamped above because this call goes to the base addEntry, not
            // to this class's override.
            super.addEntry(pfc);
        }
    }
    
    public void removeEntry(PortForwardConfig pfc) {
    	if (pfc == null)
    		throw new NullPointerException();
    	removeObject(pfc);
    }
    
    /**
     * Remove entry indexed by key
     * @param key
     */
    public PortForwardConfig removeEntry(String key) {
    	return super.removeEntry(key);
    }
    
    /**
     * 
     * @param key of the entry
     * @return true, if the entry already contained in the list
     */
    public boolean containsEntry(String key) {
    	return containsKey(key);
    }
}
