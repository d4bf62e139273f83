/*
 * Models one interface's HTTP redirect setting (enabled flag, port, certificate flag) and turns
 * changes into "http redirect" command lines. Each setter marks the object modified only when the
 * value actually changes. generateDelta compares against a previous snapshot to decide between
 * adding, re-issuing or negating the command. The interface name is the object key, so it is what
 * identifies an entry.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class HttpRedirect extends ConfigObject {
    private String interfaceName;
    private boolean enabled;
    private int port;
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    public static final boolean DEFAULT_ENABLED = false;
    public static final int DEFAULT_PORT = 80;
    public static final boolean DEFAULT_SECURE = false;

    /* The HTTP authentication certificate default state. */
    public static final boolean DEFAULT_CERT_AUTH = false;
    private boolean certificateAuth = DEFAULT_CERT_AUTH;

    /**
     * Always throws after setting the defaults, so an instance can only be made through the
     * constructor that names an interface.
     */
    public HttpRedirect() {
        this.enabled = false;
        this.port = 80;
        throw new IllegalArgumentException("HTTP Redirection must be linked to an interface");
    }

    public HttpRedirect(String interfaceName) {
        this.enabled = false;
        this.port = 80;
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return this.interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        if (!ConfigObject.bothEqual(this.interfaceName, interfaceName)) {
            this.interfaceName = interfaceName;
            setModified();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        if (this.port != port) {
            this.port = port;
            setModified();
        }
    }

    /** Returns the authentication certificate state for the HTTP 
     * Redirection configuration.
     * @return true if authentication certificate are to be 
     * required for HTTP Redirection.
     */
    public boolean isCertificateAuth() {
        return certificateAuth;
    }
        
    /** Sets the authentication certificate state.
     * @param newFullCert - true if users must supply a 
     * authentication certficate on connection.
     */
    public void setCertificateAuth(final boolean newFullCert) {
        if (certificateAuth != newFullCert) {
            certificateAuth = newFullCert;
            setModified();
        }        
    }

    /**
     * Accepts ports 1 through 65535, inclusive at both ends, which matches MIN_PORT and MAX_PORT;
     * 0 and 65536 fail.
     */
    public static boolean isValidPort(int port) {
        return port >= 1 && port <= 65535;
    }

    @Override
    public String getObjectKey() {
        return this.getInterfaceName();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof HttpRedirect)) {
            return false;
        }
        HttpRedirect httpRedirect = (HttpRedirect) object;
        return this.getObjectKey().equals(httpRedirect.getObjectKey()) && this.enabled == httpRedirect.enabled && this.port == httpRedirect.port;
    }

    private String buildCommand() {
        return this.buildCommand(this.port);
    }

    private String buildCommand(int port) {
        return "http redirect " + this.getInterfaceName() + " " + port;
    }

    /**
     * Picks the line for a change from previous. Disabling negates the previous port: enabled on
     * 80 and then disabled gives "no http redirect <iface> 80". A port change while enabled, say
     * 80 to 8080, re-issues "http redirect <iface> 8080".
     */
    private String buildDeltaCommand(HttpRedirect previous) {
        if (previous.enabled && !this.enabled) {
            return "no " + this.buildCommand(previous.port);
        }
        if (previous.port == this.port && (previous.enabled || !this.enabled)) {
            return null;
        }
        return this.buildCommand();
    }

    @Override
    public void generateDelete(Vector lines) {
        // Removal passes the current enabled state as the old value and false as the new one,
        // together with the command for the current port.
        this.addFlagDelta(lines, this.enabled, false, this.buildCommand());
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector lines) {
        // Anything other than null or another HttpRedirect is rejected, because the fields below
        // are read through a cast.
        if (previous != null && !(previous instanceof HttpRedirect)) {
            throw new IllegalArgumentException();
        }
        if (previous == null) {
            this.addFlagDelta(lines, false, this.enabled, this.buildCommand());
        } else {
            HttpRedirect httpRedirect = (HttpRedirect) previous;
            if (httpRedirect.enabled != this.enabled || httpRedirect.port != this.port) {
                this.appendLine(lines, this.buildDeltaCommand(httpRedirect));
            }
        }
    }
}
