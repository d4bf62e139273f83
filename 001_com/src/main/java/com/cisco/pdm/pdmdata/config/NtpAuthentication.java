/*
 * Holds the NTP configuration: a sorted collection of NtpServer entries, the global authenticate
 * flag, and a keyed collection of NtpAuthKey objects that servers refer to by key ID. Servers and
 * keys are linked only through that ID. Removing a server also drops its key once no remaining
 * server uses that ID, and mergeKey updates an existing key in place. generateDelta diffs the
 * servers, then the flag, then the keys, unless every server was removed, in which case a single
 * clear command replaces all of it. clone, resetModified and equals each handle the key collection
 * explicitly because it lives outside the base collection.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.Vector;

public class NtpAuthentication extends SortedCollection<NtpServer> {
    private static final String ENABLE_AUTHENTICATION_PROPERTY = "enableAuthentication";
    @JsonProperty(value = ENABLE_AUTHENTICATION_PROPERTY, required = true)
    private boolean authenticationEnabled;
    /**
     * Created with this object as its owner; clone gives the copy its own cloned collection and
     * re-owns it.
     */
    private KeyedCollection<NtpAuthKey> keys = new KeyedCollection(this);

    public NtpAuthentication(ConfigObject owner) {
        super(owner);
    }

    /**
     * Deserialization entry point: the flag is required in the JSON, and the owner is the device
     * that MainFrameController reports as current.
     */
    @JsonCreator
    public NtpAuthentication(@JsonProperty(required = true, value = ENABLE_AUTHENTICATION_PROPERTY) boolean enableAuthentication) {
        this(MainFrameController.currentDevice());
        this.authenticationEnabled = enableAuthentication;
    }

    public void setAuthenticationEnabled(boolean enabled) {
        if (this.authenticationEnabled != enabled) {
            this.authenticationEnabled = enabled;
            setModified();
        }
    }

    public boolean isAuthenticationEnabled() {
        return this.authenticationEnabled;
    }

    public void addKey(String ipAddress, String keyId, String serverName, String prefer) {
        this.addKeyObject(new NtpServer(ipAddress, keyId, serverName, prefer));
    }

    public ConfigObject addKeyObject(NtpServer newKey) {
        if (newKey == null) {
            throw new IllegalArgumentException();
        }
        return this.addObject(newKey);
    }

    public void removeKey(String ipAddress, String keyId, String serverName, String prefer) {
        this.removeKeyObject(new NtpServer(ipAddress, keyId, serverName, prefer));
    }

    public void removeKeyObject(NtpServer key) {
        if (key != null) {
            this.removeEntry(key.getObjectKey());
            // The key is looked up by the key ID of the server object passed in.
            NtpAuthKey curentKey = this.keys.getObject(key.getKeyId());
            // Drop the authentication key once no server refers to it
            if (curentKey != null && !this.hasMatchingKey(curentKey)) this.removeKeyEntry(curentKey);
        }
    }

    /**
     * Membership is decided by the object key of a server built from these four values.
     */
    public boolean hasKey(String ipAddress, String keyId, String serverName, boolean prefer) {
        NtpServer key = new NtpServer(ipAddress, keyId, serverName, prefer);
        return this.containsKey(key.getObjectKey());
    }

    public void addKeyEntry(String number, String value, int encryptionType, boolean trusted) {
        this.mergeKey(new NtpAuthKey(number, value, encryptionType, trusted));
    }

    /**
     * A new number is added as given. For an existing number with different contents, trust is
     * always copied, while value and encryption type change together and only when the incoming
     * value is non-null, so a merge without a value keeps the stored secret.
     */
    public void mergeKey(NtpAuthKey newKey) {
        NtpAuthKey curentKey = this.keys.getObject(newKey.getNumber());
        if (curentKey == null) this.keys.addObject(newKey);
        else if (!curentKey.equals(newKey)) {
            curentKey.setTrusted(newKey.isTrusted());
            if (newKey.getValue() != null) {
                curentKey.setValue(newKey.getValue());
                curentKey.setEncryptionType(newKey.getEncryptionType());
            }
        }
    }

    public KeyedCollection getAuthKeys() {
        return this.keys;
    }

    private void removeKeyEntry(NtpAuthKey key) {
        this.keys.removeEntry(key.getObjectKey());
    }

    public ConfigObject getKey(String keyId) {
        return this.keys.getObject(keyId);
    }

    public boolean containsKeyEntry(NtpAuthKey key) {
        return this.keys.containsKey(key.getObjectKey());
    }

    @Override
    public Object clone() {
        NtpAuthentication ntpAuthentication = (NtpAuthentication) super.clone();
        ntpAuthentication.keys = (KeyedCollection) this.keys.clone();
        ntpAuthentication.keys.setOwner(ntpAuthentication);
        return ntpAuthentication;
    }

    public ConfigObject findKey(String ipAddress, String serverName) {
        // The probe server carries an empty key ID and prefer value, and only its object key is
        // used for the lookup.
        return this.getObject(new NtpServer(ipAddress, "", serverName, "").getObjectKey());
    }

    /** The server with this address, or null (the startup wizard's clock page finds servers by address). */
    public NtpServer getServer(String ipAddress) {
        Enumeration servers = this.getValueEnumeration();
        while (servers.hasMoreElements()) {
            NtpServer server = (NtpServer) servers.nextElement();
            if (server.getIpAddress() != null && server.getIpAddress().equals(ipAddress)) return server;
        }
        return null;
    }

    public boolean containsServer(String ipAddress) {
        return getServer(ipAddress) != null;
    }

    public void addServer(NtpServer server) {
        addKeyObject(server);
    }

    public void removeServer(String ipAddress) {
        removeKeyObject(getServer(ipAddress));
    }

    /**
     * Servers without a key ID are skipped; matching compares the server's key ID text with the
     * key's number.
     */
    public boolean hasMatchingKey(NtpAuthKey key) {
        Enumeration servers = this.getValueEnumeration();
        while (servers.hasMoreElements()) {
            NtpServer server = (NtpServer) servers.nextElement();
            if (server.getKeyId() == null) continue;
            if (server.getKeyId().equals(key.getNumber())) return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof NtpAuthentication)) {
            return false;
        }
        NtpAuthentication ntpAuthentication = (NtpAuthentication) object;
        if (this.authenticationEnabled != ntpAuthentication.authenticationEnabled) {
            return false;
        }
        return bothEqual(this.keys, ntpAuthentication.keys);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void resetModified() {
        // The key collection is a separate object, so its modified flags are cleared explicitly.
        super.resetModified();
        this.keys.resetModified();
    }


    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> lines) {
        // Requires a non-null NtpAuthentication snapshot; anything else throws.
        if (previous == null || !(previous instanceof NtpAuthentication)) {
            throw new IllegalArgumentException();
        }
        NtpAuthentication ntpAuthentication = (NtpAuthentication) previous;
        // When every server is gone but some existed before, one "clear configure ntp" line is
        // written and the flag and key deltas are skipped.
        if (this.getCount() == 0 && ntpAuthentication.getCount() != 0)
            appendLine(lines, "clear configure ntp");
        else {
            // Order of output: server changes first, then "ntp authenticate" from the old flag to
            // the new one, then keys diffed against the old key collection.
            super.generateDelta(previous, lines);
            this.addFlagDelta(lines, ntpAuthentication.authenticationEnabled, this.authenticationEnabled, "ntp authenticate");
            this.keys.generateDelta(ntpAuthentication.keys, lines);
        }
    }
}
