/*
 * Holds one optional auth-proxy port for a parent config object and turns it into CLI text.
 * generateDelta passes the old and new port, with the set and "no" command patterns, to
 * addStringDelta. getCommand builds the plain command line. The setter marks the object modified.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AuthProxyPort extends ConfigObject {
    private String authProxyPort;

    public AuthProxyPort(ConfigObject parent) {
        super(parent);
    }

    public String getAuthProxyPort() {
        return authProxyPort;
    }

    public void setAuthProxyPort(String nr) {
        this.authProxyPort = nr;
        setModified();
    }

    @Override
    public void generateDelete(Vector v) {
    }

    @Override
    public void generateDelta(ConfigObject old, Vector v) {
        // A null old object counts as having no earlier port. Only an old object of another type
        // is rejected.
        if (old != null && !(old instanceof AuthProxyPort)) {
            throw new IllegalArgumentException();
        }
        addStringDelta(v, old == null ? null : ((AuthProxyPort) old).authProxyPort, authProxyPort, "cxsc auth-proxy port {0}", "no cxsc auth-proxy port {0}", false);
    }

    public String getCommand() {
        // A null or empty port gives no command. Otherwise the value is trimmed, so " 8080 " gives
        // "cxsc auth-proxy port 8080".
        if (authProxyPort == null || authProxyPort.length() == 0) {
            return null;
        }
        return "cxsc auth-proxy port " + authProxyPort.trim();
    }

    @Override
    public boolean equals(Object ob) {
        if (!(ob instanceof AuthProxyPort)) {
            return false;
        }
        AuthProxyPort other = (AuthProxyPort) ob;
        if (!ConfigObject.bothEqual(authProxyPort, other.authProxyPort)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object clone() {
        return (AuthProxyPort) super.clone();
    }
}
