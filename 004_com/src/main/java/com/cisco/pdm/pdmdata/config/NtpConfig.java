/*
 * Models NTP settings as an authenticate flag, NtpServer entries held in this object's own
 * inherited collection, and a separate HashCollection of NtpAuthKey entries named servers. Server
 * entries are added, found and removed by building an NtpServer and using its object key, and
 * removing one also drops the authentication key it named once no remaining server refers to it.
 * clone gives the copy its own key table with the copy as its parent. diffAgainst emits a single
 * clear message when every server was removed; otherwise it diffs the inherited entries, the flag
 * and the key table.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class NtpConfig extends TokenComparator {
    private boolean authenticate;
    /**
     * Holds NtpAuthKey entries keyed by their object key, apart from the NtpServer entries in the
     * inherited collection; it is created with this object as its parent.
     */
    private HashCollection servers = new HashCollection(this);
    public NtpConfig (ValidatorBase par) {
        super(par);
    }

    public void setAuthenticate (boolean val) {
        if (authenticate != val) {
            authenticate = val;
            propagateModified();
        }
    }
    public boolean isAuthenticate() {
        return authenticate;
    }

    public void addServer(String server, String prefer, String source, String key) {
        insertServer(new NtpServer(server, prefer, source, key)); 
    }

    public ModelElement insertServer(NtpServer server) {
        if (server == null || !(server instanceof NtpServer)) {
            throw new IllegalArgumentException();
        }
        
        return add(server);
    }

    public void removeServer(String server, String prefer, String source, String key) {
        removeServerKey(new NtpServer(server, prefer, source, key));
    }

    public void removeServerKey(NtpServer server) {
        if (server != null) {
            remove2(server.getObjectKey());
        }
        // The auth key is found by the removed server's key id and deleted only when no server
        // still refers to it; because the server is removed first, it no longer counts.
        NtpAuthKey authKey = (NtpAuthKey)servers.get(server.getKeyId());
        if(authKey != null && !hasServerAddress(authKey)) {
            removeServerEntry(authKey);
        }
    }

    public boolean hasServer(String server, String source, String prefer, boolean isKeyKeyValue) {
        NtpServer iserver = new NtpServer(server, source, prefer, isKeyKeyValue);
        return containsKey(iserver.getObjectKey());
    }

    public void putServer (String keyid, String key, boolean trusted) {
        putServerEntry(new NtpAuthKey(keyid, key, trusted));
    }
    
    public void putServerEntry (NtpAuthKey keyEntry) {
        // An existing entry with the same key is updated in place rather than replaced: when the
        // two differ, the trusted flag follows the new entry, while a null value leaves the stored
        // value unchanged.
        NtpAuthKey tmp = (NtpAuthKey)servers.get(keyEntry.getObjectKey());
        if (tmp == null) {
            servers.add(keyEntry);
        } else {
            if (!tmp.equals(keyEntry)) {
                tmp.setTrusted(keyEntry.isTrusted());
                if (keyEntry.getValue() != null) {
                    tmp.setValue(keyEntry.getValue());
                }
            }
        }
    }

    public HashCollection getServerTable() {
        return servers;
    }

    private void deleteServer (String keyid, String key, boolean trusted) {
        NtpAuthKey tmp = new NtpAuthKey(keyid, key, trusted);
        servers.remove2(tmp.getObjectKey());
    }

    private void removeServerEntry(NtpAuthKey serverEntry) {
        servers.remove2(serverEntry.getObjectKey());
    }

    public ModelElement findServer(String keyid) {
        return servers.get(keyid);
    }
    
    public boolean containsServer(NtpAuthKey serverEntry) {
        return servers.containsKey(serverEntry.getObjectKey());
    }

    public Object clone () {
        NtpConfig other = (NtpConfig)super.clone();
        // The key table is cloned and given the copy as its parent, so the copy does not hold this
        // object's table.
        other.servers = (HashCollection)servers.clone();
        other.servers.setParent2(other);
        return other;
    }

    public ModelElement lookupServer(String server, String prefer) {
        NtpServer tmpServer = new NtpServer(server, "", prefer, "");
        return get(tmpServer.getObjectKey());
    }

    public boolean hasServerAddress(NtpAuthKey serverEntry) {
        // Scans every NtpServer in the inherited collection and compares its key with the auth
        // key's object key; servers with a null key are skipped.
        Enumeration items = valueEnumerator();
        while (items.hasMoreElements()) {
            NtpServer curServer = (NtpServer)items.nextElement();
            if (curServer.getKey() != null) {
                if (curServer.getKey().equals(serverEntry.getObjectKey())) {
                    return true;
                }
            }
        }
        return false;
    }    

    public boolean equals(Object other) {
        // Compares the flag and the key tables, then the server count, then each server against
        // the entry with the same object key in the other config.
        if (other == null || !(other instanceof NtpConfig)) {
            return false;
        }
        NtpConfig castOther = (NtpConfig)other;
        if (authenticate != castOther.authenticate) {
            return false;
        }
        if (!equalsNullSafe(servers, castOther.servers)) {
            return false;
        }
        if (size() != castOther.size()) {
            return false;
        }
        Enumeration items = valueEnumerator();
        while (items.hasMoreElements()) {
            NtpServer curServer = (NtpServer)items.nextElement();
            if (!curServer.equals(castOther.get(curServer.getObjectKey()))) {
                return false;
            }
        }

        return true;
    }

    public void resetModified () {
        // Clears the modified state of both the inherited entries and the key table.
        super.resetModified();
        servers.resetModified();
    }
        
    public void diffAgainst (ValidatorBase parent, Vector msgList) {
        if (parent == null || !(parent instanceof NtpConfig)) {
            throw new IllegalArgumentException();
        }
        NtpConfig castParent = (NtpConfig)parent;
        // When this config has no servers and the parent had some, one clear message replaces all
        // other output, and the flag and the key table are not compared.
        if (size() == 0 && castParent.size() != 0) {
            addNewMessage(msgList, "clear configure ntp");
        } else {
            super.diffAgainst(parent, msgList);
            compareBooleans (msgList, castParent.authenticate, authenticate, "ntp authenticate");
            servers.diffAgainst(castParent.servers, msgList);
        }
    }
}
