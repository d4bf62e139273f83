/*
 * Holds the certificate-authentication port set on one interface and turns a port change into CLI
 * lines. The interface name is the object key and the only thing equals compares, so two entries
 * for one interface are equal whatever their ports. generateDelta compares the old port with this
 * one, with -1 meaning unset. It emits a "no" line for an old port before the new port goes to
 * addStringDeltaSimple.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class HttpRedirection extends ConfigObject {

    public static final int MIN_PORT = 1;

    public static final int MAX_PORT = 65535;

    public static final int UNSET_PORT = -1;

    private String name;

    /**
     * Starts unset (UNSET_PORT). setPort takes any int, so range checks are left to callers
     * through isValidPort.
     */
    private int port = -1;

    public HttpRedirection() {
        // Always throws, so every instance gets its interface name from the other constructor.
        throw new IllegalArgumentException("HTTP Redirection must be linked to an interface");
    }

    public HttpRedirection(String ifName) {
        this.name = ifName;
    }

    public String getName() {
        return name;
    }

    public void setName(String theName) {
        // setModified is called only on a real change, so setting the same name again does not
        // mark the object dirty.
        if (!bothEqual(this.name, theName)) {
            this.name = theName;
            setModified();
        }
    }

    public int getPort() {
        return port;
    }

    public void setPort(int p) {
        if (this.port != p) {
            this.port = p;
            setModified();
        }
    }

    /**
     * Inclusive range 1..65535, so 0 and the unset value -1 are both invalid.
     */
    public static boolean isValidPort(int value) {
        if (value >= MIN_PORT &&
                value <= MAX_PORT) {
            return true;
        }
        return false;
    }

    @Override
    public String getObjectKey() {
        return getName();
    }

    /**
     * @return Returns true if name matches
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HttpRedirection)) {
            return false;
        }
        HttpRedirection dst = (HttpRedirection) obj;

        return getObjectKey().equals(dst.getObjectKey());
    }

    public String getCommandPrefix() {
        return "ssl certificate-authentication interface " + getName() +
               " port ";
    }

    @Override
    public void generateDelta(ConfigObject old, Vector out) {
        // Casting null gives null, so this cast runs safely before the null check. An old object
        // of another type would throw ClassCastException.
        HttpRedirection oldCham = (HttpRedirection) old;
        if (old == null) {
            return;
        }

        // Port removed, so only the removal line is emitted. For example, old 443 and new -1 give
        // "no ssl certificate-authentication interface <name> port 443".
        if ((oldCham.getPort() != UNSET_PORT) && (this.getPort() == UNSET_PORT)) {
            // port removed
            addLine(out, "no " + getCommandPrefix() + oldCham.getPort());
            return;
        }

        // Port changed from one set value to another: the old port is removed first, then the new
        // value is filled into the {0} placeholder.
        if( (oldCham.getPort() != UNSET_PORT) && (this.getPort() != UNSET_PORT) )
        {
            // remove the old port before setting the new one
            addLine(out, "no " + getCommandPrefix() + oldCham.getPort());
            addStringDeltaSimple(out, oldCham.getPort() + "", this.getPort() + "",
                    getCommandPrefix() + "{0}");
        }
        else
        {
            // Reached when the old port is unset. The "-1" text stands for the old value in the
            // comparison.
            addStringDeltaSimple(out, oldCham.getPort() + "", this.getPort() + "",
                    getCommandPrefix() + "{0}");
        }

    }

    @Override
    public void generateDelete(Vector out) {
        ;
    }

    // The names 002's NameIndexedList uses for the port (-1 = unset).
    public int getIndex() { return getPort(); }
    public void setIndex(int p) { setPort(p); }
}
